/*
 * Posts the current session id, an optional start date and the given per-day activities to the v2
 * add-activity endpoint, then parses the reply into ActivitiesV2 for the listener. The URL is
 * fixed at construction. Volley calls getBody when it sends the request, so the body carries the
 * session id that is current at that moment.
 */
package pl.valtelor.tracker.api;

import android.content.Context;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.Response.Listener;
import com.google.gson.Gson;
import com.google.gson.JsonNull;

import java.io.StringWriter;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddActivityV2Request extends BaseRequest<ActivitiesV2> {

    private final static String TAG = AddActivityV2Request.class.getSimpleName();

    /**
     * Sentinel start date. When startDate equals it, getBody leaves the startDate key out. The
     * shorter constructor passes it.
     */
    public static final long DATE_ALL_ACTIVITIES = -1;

    private final long mStartDate;
    private final List<DailyActivitiesV2> mDailyActivities;
    private final Listener<ActivitiesV2> mListener;


    public AddActivityV2Request(final Context context, long startDate, List<DailyActivitiesV2> dailyActivities, Listener<ActivitiesV2> listener, ValtelorApiExceptionListener valtelorApiExceptionListener) {
        super(context, Request.Method.POST, getRequestUrl(), valtelorApiExceptionListener);
        mStartDate = startDate;
        mDailyActivities = dailyActivities;
        mListener = listener;
    }

    public AddActivityV2Request(final Context context, List<DailyActivitiesV2> dailyActivities, Listener<ActivitiesV2> listener, ValtelorApiExceptionListener valtelorApiExceptionListener) {
      this(context, DATE_ALL_ACTIVITIES, dailyActivities, listener, valtelorApiExceptionListener);
    }


    @Override
    protected void deliverResponse(final ActivitiesV2 arg0) {
        mListener.onResponse(arg0);
    }

    @Override
    protected Response<ActivitiesV2> parseNetworkResponse(final NetworkResponse response) {
        String json;
        json = new String(response.data);

        // Parses the raw body with the shared Gson and attaches the request's own cache entry
        // rather than one built from the response headers.
        return Response.success(getGson().fromJson(json, ActivitiesV2.class),
                getCacheEntry());
    }

    private static String getRequestUrl() {
        final StringBuilder sb = new StringBuilder();
        sb.append(getApiBase()).append(ApiVersion.V2.getName()).append("/user/activity").append("/add");
        return sb.toString();
    }



    @Override
    public byte[] getBody() {
        final JSONObject body = new JSONObject();
        try {
            body.put("sessionId", getSessionId());

            if (mStartDate != DATE_ALL_ACTIVITIES){
                body.put("startDate", mStartDate);
            }

            Gson gson = getGson();
            String activitiesJson;
            // A null list serializes to the text null, which new JSONArray below rejects with a
            // JSONException, so the catch leaves dailyActivities out of the body.
            if (mDailyActivities == null) {
                StringWriter writer = new StringWriter();
                gson.toJson(JsonNull.INSTANCE, writer);
                activitiesJson = writer.toString();
            } else {
                StringWriter writer = new StringWriter();
                // Passing the runtime list class makes Gson write each DailyActivitiesV2 by field
                // name, producing text such as [{"date":86400,"activites":[...]}].
                gson.toJson(mDailyActivities, mDailyActivities.getClass(), writer);
                activitiesJson = writer.toString();
            }
            // Reparsing the Gson text into a JSONArray nests it as a real array value instead of a
            // quoted string.
            JSONArray activities = new JSONArray(activitiesJson);
            body.put("dailyActivities", activities);
        } catch (JSONException e) {
            // the body is sent with the fields put so far
        }

        return body.toString().getBytes();
    }

}
