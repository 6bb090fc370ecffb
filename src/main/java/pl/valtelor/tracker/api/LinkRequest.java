/*
 * Posts a login name to the user link endpoint of the base API version and delivers the server's
 * Status. The body holds only the login, with no session id or password.
 */
package pl.valtelor.tracker.api;

import android.content.Context;

import com.android.volley.Response.Listener;

import org.json.JSONException;
import org.json.JSONObject;

public class LinkRequest extends BaseStatusRequest {

    private final static String TAG = LinkRequest.class.getSimpleName();
    private final String mLogin;


    public LinkRequest(final Context context, String login, Listener<Status> listener, ValtelorApiExceptionListener valtelorApiExceptionListener) {
        super(context, getRequestUrl(), listener, valtelorApiExceptionListener);
        mLogin = login;
    }

    private static String getRequestUrl() {
        final StringBuilder sb = new StringBuilder();
        // With the base version v1, the path after the API base is v1/user/link.
        sb.append(getApiBase()).append(getVersionName()).append("/user/link");
        return sb.toString();
    }



    @Override
    public byte[] getBody() {
        final JSONObject body = new JSONObject();
        try {
            // org.json removes a key when put is given null, so a null login sends the empty
            // object {}.
            body.put("login", mLogin);

        } catch (JSONException e) {
            // the body is sent with the fields put so far
        }

        return body.toString().getBytes();
    }

}
