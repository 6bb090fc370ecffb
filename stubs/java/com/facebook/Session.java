/*
 * Stand-in for the Facebook SDK's Session, which does not exist here: only the members the app
 * calls. A session opens at once when asked and tells its callbacks; no network, no real login.
 */
package com.facebook;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class Session {

    private static Session sActiveSession;

    private final List<StatusCallback> mCallbacks = new ArrayList<StatusCallback>();
    private SessionState mState = SessionState.CREATED;

    Session() {
    }

    public static Session getActiveSession() {
        return sActiveSession;
    }

    public static void setActiveSession(Session session) {
        sActiveSession = session;
    }

    public final void addCallback(StatusCallback callback) {
        mCallbacks.add(callback);
    }

    public final boolean isOpened() {
        return mState == SessionState.OPENED || mState == SessionState.OPENED_TOKEN_UPDATED;
    }

    /** Opens at once; the request's callback is told, or the session's own when it has none. */
    public final void openForRead(OpenRequest openRequest) {
        setState(SessionState.OPENED, openRequest != null ? openRequest.mCallback : null);
    }

    /** Every permission is granted here, so there is nothing to ask. */
    public final void requestNewPublishPermissions(NewPermissionsRequest request) {
    }

    public final void closeAndClearTokenInformation() {
        close();
    }

    /**
     * Only sets CLOSED. The SDK's Session also tells its status callbacks of the change; this stub
     * tells no one.
     */
    public final void close() {
        mState = SessionState.CLOSED;
    }

    private void setState(SessionState state, StatusCallback requestCallback) {
        mState = state;
        List<StatusCallback> told = new ArrayList<StatusCallback>(mCallbacks);
        // The SDK adds an open request's callback to the session's callbacks and tells them all.
        // Here only the request's callback hears of the open when one is given, and it is not
        // kept.
        if (requestCallback != null) {
            told.clear();
            told.add(requestCallback);
        }
        for (StatusCallback callback : told) {
            callback.call(this, state, null);
        }
    }

    public interface StatusCallback {
        void call(Session session, SessionState state, Exception exception);
    }

    public static final class Builder {
        public Builder(Context context) {
        }

        public Builder setApplicationId(String applicationId) {
            return this;
        }

        public Session build() {
            return new Session();
        }
    }

    public static final class OpenRequest {
        private StatusCallback mCallback;

        public OpenRequest(Activity activity) {
        }

        public OpenRequest setLoginBehavior(SessionLoginBehavior loginBehavior) {
            return this;
        }

        public OpenRequest setCallback(StatusCallback callback) {
            mCallback = callback;
            return this;
        }
    }

    public static final class NewPermissionsRequest {
        public NewPermissionsRequest(Activity activity, List<String> permissions) {
        }
    }
}
