/*
 * Updates the user's profile by posting height, weight, target weight, date of birth and gender,
 * with the current session id, to the v2 profile endpoint. BaseStatusRequest delivers the Status
 * reply. The version is fixed to v2 here instead of coming from getVersionName.
 */
package pl.valtelor.tracker.api;

import android.content.Context;

import com.android.volley.Response.Listener;

import org.json.JSONException;
import org.json.JSONObject;

public class PostProfileV2Request extends BaseStatusRequest {

    private final static String TAG = PostProfileV2Request.class.getSimpleName();
    private final float mHeight;
    private final float mWeight;
    private final float mTargetWeight;
    private final String mDateOfBirth;
    private final ProfileV2.Gender mGender;

    public PostProfileV2Request(final Context context, float height, float weight, float targetWeight,
                                String dateOfBirth, ProfileV2.Gender gender, Listener<Status> listener,
                                ValtelorApiExceptionListener valtelorApiExceptionListener) {
        super(context, getRequestUrl(), listener, valtelorApiExceptionListener);
        mHeight = height;
        mWeight = weight;
        mTargetWeight = targetWeight;
        mDateOfBirth = dateOfBirth;
        mGender = gender;
    }

    private static String getRequestUrl() {
        final StringBuilder sb = new StringBuilder();
        sb.append(getApiBase()).append(ApiVersion.V2.getName()).append("/user/profile");
        return sb.toString();
    }


    @Override
    public byte[] getBody() {
        final JSONObject body = new JSONObject();
        try {
            body.put("sessionId", getSessionId());
            body.put("height", mHeight);
            body.put("weight", mWeight);
            body.put("targetWeight", mTargetWeight);
            // The date of birth is passed through as the caller's string, with no parsing or
            // formatting.
            body.put("dateOfBirth", mDateOfBirth);
            // Gender is sent as its numeric API value: 0 for FEMALE and 1 for MALE.
            body.put("gender", mGender.getApiValue());

        } catch (JSONException e) {
            // the body is sent with the fields put so far
        }

        return body.toString().getBytes();
    }

}
