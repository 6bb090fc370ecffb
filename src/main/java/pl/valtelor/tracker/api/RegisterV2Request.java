/*
 * Creates an account by posting login, password, height, weight, target weight, date of birth and
 * gender to the v2 register endpoint, then hands the server's Status to the listener. The body has
 * no session id, so it does not depend on the shared session.
 */
package pl.valtelor.tracker.api;

import android.content.Context;

import com.android.volley.Response.Listener;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterV2Request extends BaseStatusRequest {

    private final static String TAG = RegisterV2Request.class.getSimpleName();
    private final float mHeight;
    private final float mWeight;
    private final float mTargetWeight;
    private final String mLogin;
    private final String mDateOfBirth;
    private final ProfileV2.Gender mGender;
    private final String mPassword;

    public RegisterV2Request(final Context context, String login, String password, float height, float weight,
                             float targetWeight, String dateOfBirth, ProfileV2.Gender gender,
                             Listener<Status> listener, ValtelorApiExceptionListener valtelorApiExceptionListener) {
        super(context, getRequestUrl(), listener, valtelorApiExceptionListener);
        mLogin = login;
        mPassword = password;
        mHeight = height;
        mWeight = weight;
        mTargetWeight = targetWeight;
        mDateOfBirth = dateOfBirth;
        mGender = gender;
    }

    private static String getRequestUrl() {
        final StringBuilder sb = new StringBuilder();
        // The v2 segment is fixed here, independent of the base version that getVersionName
        // returns.
        sb.append(getApiBase()).append(ApiVersion.V2.getName()).append("/user/register");
        return sb.toString();
    }



    @Override
    public byte[] getBody() {
        final JSONObject body = new JSONObject();
        try {
            body.put("login", mLogin);
            body.put("password", mPassword);
            body.put("height", mHeight);
            body.put("weight", mWeight);
            body.put("targetWeight", mTargetWeight);
            body.put("dateOfBirth", mDateOfBirth);
            // Sends the enum's numeric API value, 0 for FEMALE and 1 for MALE, the same codes
            // ProfileV2.Gender.fromApiValue reads back.
            body.put("gender", mGender.getApiValue());

        } catch (JSONException e) {
            // the body is sent with the fields put so far
        }

        return body.toString().getBytes();
    }

}
