/*
 * Posts a login and password to the user verify endpoint of the base API version, with no session
 * id, and delivers the Status reply through BaseStatusRequest.
 */
package pl.valtelor.tracker.api;

import android.content.Context;

import com.android.volley.Response.Listener;

import org.json.JSONException;
import org.json.JSONObject;

public class VerifyRequest extends BaseStatusRequest {

    private final static String TAG = VerifyRequest.class.getSimpleName();
    private final String mLogin;
    private final String mPassword;


    public VerifyRequest(final Context context, String login, String password, Listener<Status> listener, ValtelorApiExceptionListener valtelorApiExceptionListener) {
        super(context, getRequestUrl(), listener, valtelorApiExceptionListener);
        mLogin = login;
        mPassword = password;
    }

    private static String getRequestUrl() {
        final StringBuilder sb = new StringBuilder();
        // With the base version v1, the path after the API base is v1/user/verify.
        sb.append(getApiBase()).append(getVersionName()).append("/user/verify");
        return sb.toString();
    }



    @Override
    public byte[] getBody() {
        final JSONObject body = new JSONObject();
        try {
            body.put("login", mLogin);
            // org.json drops a key whose value is null, so a null password leaves only the login
            // in the body.
            body.put("password", mPassword);

        } catch (JSONException e) {
            // the body is sent with the fields put so far
        }

        return body.toString().getBytes();
    }

}
