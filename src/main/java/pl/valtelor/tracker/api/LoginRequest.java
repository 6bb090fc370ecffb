/*
 * Logs in by posting login and password to the login endpoint of the base API version. The reply
 * is parsed into a Session and stored as the shared session for all later requests. It is then
 * handed to the listener. The store happens during parsing, before deliverResponse runs.
 */
package pl.valtelor.tracker.api;

import android.content.Context;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.Response.Listener;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginRequest extends BaseRequest<Session> {

    private final static String TAG = LoginRequest.class.getSimpleName();
    private final Listener<Session> mListener;
    private final String mLogin;
    private final String mPassword;


    public LoginRequest(final Context context, String login, String password, Listener<Session> listener, ValtelorApiExceptionListener valtelorApiExceptionListener) {
        super(context, Method.POST, getRequestUrl(), valtelorApiExceptionListener);
        mListener = listener;
        mLogin = login;
        mPassword = password;
    }


    @Override
    protected void deliverResponse(final Session session) {
        mListener.onResponse(session);
    }

    @Override
    public Response<Session> parseNetworkResponse(final NetworkResponse response) {
        final String jsonResp = new String(response.data);
        Session sess = getGson().fromJson(jsonResp, Session.class);
        // Must come before the return, because later request bodies and URLs read this session
        // through getSessionId, and the listener may start them as soon as it is called.
        setSession(sess);
        return Response.success(sess,
                getCacheEntry());
    }


    private static String getRequestUrl() {
        final StringBuilder sb = new StringBuilder();
        sb.append(getApiBase()).append(getVersionName()).append("/login");
        return sb.toString();
    }

    @Override
    public byte[] getBody() {
        final JSONObject body = new JSONObject();
        try {
            body.put("login", mLogin);
            // The password travels in the JSON body; the Basic authorization header carries only
            // the API key pair.
            body.put("password", mPassword);

        } catch (JSONException e) {
            // the body is sent with the fields put so far
        }

        return body.toString().getBytes();
    }

}
