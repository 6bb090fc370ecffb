/* Stand-in for the Facebook SDK's FacebookRequestError: an error code. */
package com.facebook;

public class FacebookRequestError {
    private final int mErrorCode;

    public FacebookRequestError(int errorCode) {
        mErrorCode = errorCode;
    }

    public int getErrorCode() {
        return mErrorCode;
    }
}
