/*
 * User account states paired with the numeric codes the server uses: -1, 0 and 1.
 */
package pl.valtelor.tracker.api;

public enum UserStatus {

    NOT_LOGGED_IN(-1),
    NOT_ACTIVE(0),
    ACTIVE(1);

    private final int mApiValue;

    UserStatus(int apiValue) {
        mApiValue = apiValue;
    }

    public final int getApiValue() {
        return mApiValue;
    }

    public static UserStatus fromApiValue(int apiValue) {
        switch (apiValue) {
            case 0:
                return NOT_ACTIVE;
            case 1:
                return ACTIVE;
            case -1:
                return NOT_LOGGED_IN;
            default:
                // Codes outside -1, 0 and 1, such as 2, return null, so callers must handle a null
                // result.
                return null;
        }
    }
}
