/* Stand-in for the Facebook SDK's SessionState: the states the app checks. */
package com.facebook;

public enum SessionState {
    /**
     * The SDK also has OPENING, which this stub never uses.
     */
    CREATED, CREATED_TOKEN_LOADED, OPENED, OPENED_TOKEN_UPDATED, CLOSED_LOGIN_FAILED, CLOSED
}
