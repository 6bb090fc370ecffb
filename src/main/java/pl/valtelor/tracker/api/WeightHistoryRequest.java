/*
 * GET request for the user's weight history; the response is parsed by Gson into WeightData and
 * handed to the success listener. The URL carries the session id plus either a date filter or
 * latest=true, depending on which public constructor is used. getUrl rebuilds the URL, so the
 * session id is read again each time Volley asks for it.
 */
package pl.valtelor.tracker.api;

import android.content.Context;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;

public class WeightHistoryRequest extends BaseRequest<WeightData> {

    private static final String TAG = WeightHistoryRequest.class.getSimpleName();

    /**
     * Marks that no date filter is wanted, so getRequestUrl adds no date parameter.
     */
    public static final long DATE_NOT_SET = -1l;

    private final Response.Listener<WeightData> mListener;
    private final long mDate;
    private final boolean mLatest;

    private WeightHistoryRequest(Context context, long date, boolean latest,
                                 Response.Listener<WeightData> onSuccessfulListener,
                                 ValtelorApiExceptionListener exceptionListener) {
        super(context, Method.GET, getRequestUrl(date, latest), exceptionListener);
        mListener = onSuccessfulListener;
        mDate = date;
        mLatest = latest;
    }

    public WeightHistoryRequest(Context context, long date,
                                Response.Listener<WeightData> onSuccessfulListener,
                                ValtelorApiExceptionListener exceptionListener) {
        this(context, date, false, onSuccessfulListener, exceptionListener);
    }

    /**
     * The latest argument is not read: this constructor always passes true, so the request always
     * asks for the latest entries with no date.
     */
    public WeightHistoryRequest(Context context, boolean latest,
                                Response.Listener<WeightData> onSuccessfulListener,
                                ValtelorApiExceptionListener exceptionListener) {
        this(context, DATE_NOT_SET, true, onSuccessfulListener, exceptionListener);
    }

    @Override
    protected Response<WeightData> parseNetworkResponse(NetworkResponse response) {

        // Decodes the body with the platform default charset, unlike the explicit UTF-8 that
        // ValtelorExceptionHandler uses for error bodies.
        String jsonString = new String(response.data);

        WeightData weightData = getGson().fromJson(jsonString, WeightData.class);
        return Response.success(weightData, getCacheEntry());
    }

    @Override
    protected void deliverResponse(WeightData response) {
        // Volley calls this on its delivery thread after parseNetworkResponse has succeeded.
        mListener.onResponse(response);
    }

    /**
     * With latest false and date 12345, the URL gets "&date=12345". With latest true it gets
     * "&latest=true" whatever the date. With DATE_NOT_SET and latest false, only the sessionId
     * parameter is added.
     */
    private static String getRequestUrl(long date, boolean latest) {
        StringBuilder sb = new StringBuilder();
        sb.append(getApiBase())
                .append(getVersionName())
                .append("/user/weight")
                .append("/history")
                .append("?sessionId=")
                .append(getSessionId());
        if (date != DATE_NOT_SET && latest == false) {
            sb.append("&date=")
                    .append(date);
        } else if (latest) {
            sb.append("&latest=")
                    .append(latest);
        }

        return sb.toString();
    }

    @Override
    public String getUrl() {
        return getRequestUrl(mDate, mLatest);
    }
}
