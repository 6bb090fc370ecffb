/*
 * Turns a failed Volley request into a callback. onErrorResponse parses the error body, and the
 * parser ends by throwing on every path: a ValtelorApiException deserialized from JSON, or a
 * ServerException for a missing, undecodable or non-JSON body. An invalid-session error is not
 * reported; instead a background thread asks LoginStore for a new session and signals
 * SessionRefreshedListener, or reports a ServerException when the refresh returns null. Every
 * other outcome goes to the ValtelorApiExceptionListener.
 */
package pl.valtelor.tracker.api;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

import pl.valtelor.tracker.LoginStore;

/**
 * Volley error listener. It turns an error body into a ValtelorApiException or a ServerException
 * and routes it to the listeners.
 */
public class ValtelorExceptionHandler implements Response.ErrorListener {

    private static final String TAG = ValtelorExceptionHandler.class.getSimpleName();
    private static final String CHARSET = "utf-8";

    private final ValtelorApiExceptionListener mExceptionListener;
    private final SessionRefreshedListener mSessionRefreshedListener;

    private final LoginStore mLoginStore;

    public ValtelorExceptionHandler(Context context,
                                   ValtelorApiExceptionListener exceptionListener,
                                   SessionRefreshedListener sessionRefreshedListener) {
        mLoginStore = new LoginStore(context);
        mExceptionListener = exceptionListener;
        mSessionRefreshedListener = sessionRefreshedListener;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        try {
            parseValtelorApiError(error);
        } catch (ValtelorApiException e) {
            // Code 1002 is handled here by refreshing the session, so the exception listener never
            // sees it.
            if (e.isInvalidSessionException()) {
                refreshSessionAndRetry();
            } else {
                mExceptionListener.onValtelorApiException(e);
            }
        } catch(ServerException e) {
            mExceptionListener.onServerException(e);
        }
    }

    private void refreshSessionAndRetry() {
        // refreshSession runs on a new thread, not on Volley's delivery thread, so
        // onSessionRefreshed and onServerException are called on that new thread. Any re-sending
        // of the failed request is left to the SessionRefreshedListener.
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                try {
                    if (mLoginStore.refreshSession() != null)
                        mSessionRefreshedListener.onSessionRefreshed();
                    else
                        throw new ServerException("Failed to refresh session");
                } catch (ServerException e) {
                    mExceptionListener.onServerException(e);
                }
            }
        };
        new Thread(runnable).start();
    }

    /**
     * Never returns normally. Every path throws, and onErrorResponse picks its branch from the
     * exception type.
     */
    private void parseValtelorApiError(VolleyError error) throws ValtelorApiException, ServerException {
        // Goes on only when there is a network response with a body. Errors that arrive without a
        // response, such as connection failures, become "No network response".
        if (error.networkResponse != null
                && (error.networkResponse == null || error.networkResponse.data != null)) {
            String jsonString;
            try {
                jsonString = new String(error.networkResponse.data, CHARSET);
                // fails with JSONException when the error body is not valid JSON
                new JSONObject(jsonString);
                Gson gson = new Gson();
                // Gson creates the exception through its public no-arg constructor and fills
                // errors from the same body. The stack trace is therefore captured here, while the
                // error response is being handled.
                ValtelorApiException apiError = gson.fromJson(jsonString, ValtelorApiException.class);

                throw apiError;
            } catch(JSONException e) {
                throw new ServerException("JSONException");
            } catch (UnsupportedEncodingException e) {
                throw new ServerException("UnsupportedEncodingException");
            }
        } else {
            throw new ServerException("No network response");
        }
    }
}
