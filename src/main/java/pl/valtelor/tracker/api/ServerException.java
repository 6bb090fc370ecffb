/*
 * Exception that keeps its message in its own field and returns it from getMessage.
 */
package pl.valtelor.tracker.api;

public class ServerException extends Exception {

    private final String mMessage;

    public ServerException(String message) {
        mMessage = message;
    }

    @Override
    public String getMessage() {
        return mMessage;
    }
}
