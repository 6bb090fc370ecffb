/*
 * Posts a weight value and its date, with the current session id, to the user weight endpoint of
 * the base API version. BaseStatusRequest parses the Status reply and delivers it.
 */
package pl.valtelor.tracker.api;

import android.content.Context;

import com.android.volley.Response.Listener;

import org.json.JSONException;
import org.json.JSONObject;

public class AddWeightRequest extends BaseStatusRequest {
    
    private static final String TAG = AddWeightRequest.class.getSimpleName();
    /**
     * Weight and date are sent exactly as passed in; no unit or time conversion happens here.
     */
    private final float mWeight;
    private final long mDate;

    public AddWeightRequest(Context context, float weight, long date, Listener<Status> listener, ValtelorApiExceptionListener valtelorApiExceptionListener) {
        super(context, getRequestUrl(), listener, valtelorApiExceptionListener);
        mWeight = weight;
        mDate = date;
    }

    private static String getRequestUrl() {
        StringBuilder sb = new StringBuilder();

        // With the base version v1, this yields the API base followed by v1/user/weight.
        sb.append(getApiBase()).append(getVersionName()).append("/user/weight");

        return sb.toString();
    }

    @Override
    public byte[] getBody() {
        final JSONObject body = new JSONObject();
        try {
            body.put("sessionId", getSessionId());
            body.put("weight", mWeight);
            body.put("date", mDate);
        } catch (JSONException ex) {
            // the body is sent with the fields put so far
        }

        return body.toString().getBytes();
    }


}
