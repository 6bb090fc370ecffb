/*
 * Server reply holding a single numeric status code.
 */
package pl.valtelor.tracker.api;

public class Status {
    private int status;

    public int getStatus() {
        return status;
    }

    public boolean isStatusSuccess() {
        // Zero is the only success code; any other value, such as 1, counts as failure.
        return status == 0;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder();
        sb.append("Status is ").append(status).append(" and is successful ").append(isStatusSuccess());
        return sb.toString();
    }
}
