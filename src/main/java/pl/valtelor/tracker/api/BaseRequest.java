/*
 * Subclasses choose the HTTP method, URL and body. This class adds the Authorization header, the
 * content type, the retry policy, a Gson instance and the session id. The session is a single
 * static value: setSession writes it, and getSessionId reads it whenever a body or URL is built.
 * Failures skip Volley's error listener and go to a per-request exception handler, which can
 * re-add the same request to the queue after a session refresh.
 */
package pl.valtelor.tracker.api;

import android.content.Context;
import android.util.Base64;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.Response.ErrorListener;
import com.android.volley.VolleyError;
import com.google.gson.Gson;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Base of every API call: Basic authorization, JSON content type, a 30 second timeout, and errors
 * routed to ValtelorExceptionHandler.
 */
abstract public class BaseRequest<T> extends Request<T> {

    private final static String TAG = BaseRequest.class.getSimpleName();

    private static final String API_KEY = "YOUR_API_KEY";
    private static final String API_PASS = "YOUR_API_PASS";

    /**
     * Base of every request URL. The system property tracker.apiBase points the app at another
     * server.
     */
    private static final String API_BASE_PROPERTY = "tracker.apiBase";
    private static final String DEFAULT_API_BASE = "https://tracker.example/api/";

    private static final String CHARSET = "utf-8";
    private static final String CONTENT_TYPE = String.format(
            "application/json; charset=%s", CHARSET);
    private static final int TIMEOUT_MS = 30000;
    /**
     * Static, so one login session serves every request instance; null until setSession is first
     * called.
     */
    private static Session mSession;

    /**
     * Version returned by getVersionName, used by endpoints that don't name ApiVersion.V2
     * themselves.
     */
    private static ApiVersion VERSION = ApiVersion.V1;

    private final Gson mGson = new Gson();

    private final Context mContext;

    private ValtelorExceptionHandler mValtelorExceptionHandler;

    public BaseRequest(Context context, int method, String url, ValtelorApiExceptionListener listener) {
        // This listener does nothing, because deliverError below is overridden and errors never
        // reach it.
        super(method, url, new ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                /*we will handle error elsewhere */
            }

        });
        mContext = context;
        mValtelorExceptionHandler = new ValtelorExceptionHandler(context, listener, new SessionRefreshedListener() {
            @Override
            public void onSessionRefreshed() {
                // Re-adds this same request object to the queue, so it is sent again once the
                // handler reports a refreshed session.
                ValtelorApiRequestQueue.getRequestQueue(context).add(BaseRequest.this);
            }
        });

        // Allows one retry. Volley adds the timeout times the 1.0 multiplier, so the first attempt
        // waits 30 seconds and the retry waits 60.
        setRetryPolicy(new DefaultRetryPolicy(TIMEOUT_MS, 1, 1.0f));
    }


    @Override
    public void deliverError(VolleyError error) {
        mValtelorExceptionHandler.onErrorResponse(error);
    }


    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        Map<String, String> headers =  super.getHeaders();

        // Volley's default headers are an immutable empty map, so an empty result is swapped for a
        // mutable one before the put below.
        if (headers == null || headers.equals(Collections.emptyMap())) {
            headers = new HashMap<String, String>();
        }

        // NO_WRAP keeps the Base64 of key:password on one line, so no line break ends up inside
        // the header value.
        String authString = "Basic " + Base64.encodeToString((API_KEY + ":" + API_PASS).getBytes(), Base64.NO_WRAP);
        headers.put("Authorization", authString);

        return headers;
    }

    @Override
    public String getBodyContentType() {
        return CONTENT_TYPE;
    }

    public Gson getGson() {
        return mGson;
    }

    protected static String getApiBase() {
        return System.getProperty(API_BASE_PROPERTY, DEFAULT_API_BASE);
    }

    protected static String getVersionName() {
        return VERSION.getName();
    }

    protected static void setSession(Session session) {
        mSession = session;
    }

    protected static String getSessionId() {
        // An empty string stands in for no session, so request bodies still get a sessionId key
        // before login.
        return mSession != null ? mSession.getSession() : "";
    }


    /**
     * Public wrapper around the protected parseNetworkResponse, so code outside the subclass can
     * parse a NetworkResponse the same way.
     */
    public Response<T> parseNetworkResp(final NetworkResponse response) {
        return parseNetworkResponse(response);
    }
}
