/*
 * Holds one lazily created Volley queue for the whole process. The synchronized getter ensures
 * that concurrent first calls build only one queue, and the Context passed on later calls is
 * ignored.
 */
package pl.valtelor.tracker.api;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

public class ValtelorApiRequestQueue {

    private static RequestQueue mQueue;

    public static synchronized RequestQueue getRequestQueue(Context context) {
        if (mQueue == null)
            mQueue = Volley.newRequestQueue(context, null);
        return mQueue;
    }
}
