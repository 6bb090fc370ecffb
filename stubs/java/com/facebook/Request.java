/*
 * Stand-in for the Facebook SDK's Request. There is no Graph API here: a POST to "me/feed" on an
 * open session is kept in this class's memory and answered with the new post's id.
 */
package com.facebook;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Request {

    private static final int PERMISSION_ERROR = 200;
    private static final List<Bundle> sFeed = new ArrayList<Bundle>();

    private final Session mSession;
    private final String mGraphPath;
    private final Bundle mParameters;
    private final HttpMethod mMethod;
    private final Callback mCallback;

    public Request(Session session, String graphPath, Bundle parameters, HttpMethod method, Callback callback) {
        mSession = session;
        mGraphPath = graphPath;
        mParameters = parameters;
        mMethod = method;
        mCallback = callback;
    }

    /** The posts made so far, oldest first. */
    public static List<Bundle> getFeed() {
        return sFeed;
    }

    final Response execute() {
        if (mSession == null || !mSession.isOpened() || !"me/feed".equals(mGraphPath)
                || mMethod != HttpMethod.POST) {
            // Any path other than "me/feed", any method other than POST, or a session that is not
            // open gets error code 200 here, where the SDK would send the request to the Graph
            // API.
            return new Response(null, new FacebookRequestError(PERMISSION_ERROR));
        }
        synchronized (sFeed) {
            sFeed.add(mParameters);
            try {
                return new Response(new JSONObject().put("id", "me_" + sFeed.size()), null);
            } catch (JSONException e) {
                return new Response(null, new FacebookRequestError(PERMISSION_ERROR));
            }
        }
    }

    final Callback getCallback() {
        return mCallback;
    }

    public interface Callback {
        void onCompleted(Response response);
    }
}
