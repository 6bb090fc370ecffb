/* Stand-in for the Facebook SDK's UiLifecycleHelper: there is no login activity to return from. */
package com.facebook;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class UiLifecycleHelper {

    public UiLifecycleHelper(Activity activity, Session.StatusCallback callback) {
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    /**
     * Ignores the result, which the SDK passes on to the active session.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
