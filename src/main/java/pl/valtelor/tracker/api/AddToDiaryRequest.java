/*
 * Posts one diary entry for the logged-in user. The activity id, steps, weight lost, calories,
 * time, distance and date go into a flat JSON body with the shared session id. BaseStatusRequest
 * parses the server's Status reply and passes it to the listener.
 */
package pl.valtelor.tracker.api;

import android.content.Context;

import com.android.volley.Response.Listener;

import org.json.JSONException;
import org.json.JSONObject;

public class AddToDiaryRequest extends BaseStatusRequest {
    
    private static final String TAG = AddToDiaryRequest.class.getSimpleName();
    private final int mActivityId;
    private final int mSteps;
    private final float mWeightLost;
    private final int mCalories;
    private final long mTime;
    private final float mDistance;
    private final long mDate;

    public AddToDiaryRequest(Context context, int activityId, int steps, float weightLost, int calories, long time, float distance, long date, Listener<Status> listener, ValtelorApiExceptionListener valtelorApiExceptionListener) {
        super(context, getRequestUrl(), listener, valtelorApiExceptionListener);
        mActivityId = activityId;
        mSteps = steps;
        mWeightLost = weightLost;
        mCalories = calories;
        mTime = time;
        mDistance = distance;
        mDate = date;
    }

    private static String getRequestUrl() {
        StringBuilder sb = new StringBuilder();

        // The version segment comes from getVersionName, so this endpoint follows the base
        // version, v1. That gives the path v1/user/diary/activity after the API base.
        sb.append(getApiBase()).append(getVersionName()).append("/user/diary").append("/activity");

        return sb.toString();
    }

    @Override
    public byte[] getBody() {
        final JSONObject body = new JSONObject();
        try {
            // The session id is read here at send time. Before any login it is the empty string,
            // so the key is still present.
            body.put("sessionId", getSessionId());
            body.put("activityId", mActivityId);
            body.put("steps", mSteps);
            body.put("weightLost", mWeightLost);
            body.put("calories", mCalories);
            body.put("time", mTime);
            body.put("distance", mDistance);
            body.put("date", mDate);
        } catch (JSONException ex) {
            // the body is sent with the fields put so far
        }

        return body.toString().getBytes();
    }


}
