/*
 * Fetches the user's profile with a GET to the v2 profile endpoint, carrying the session id in the
 * query string. The JSON reply is parsed into ProfileV2 and passed to the listener. The URL built
 * in the constructor only seeds the superclass, because Volley reads the URL through getUrl below.
 */
package pl.valtelor.tracker.api;

import android.content.Context;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.Response.Listener;

public class GetProfileV2Request extends BaseRequest<ProfileV2> {

    private final Listener<ProfileV2> mListener;


    public GetProfileV2Request(final Context context, Listener<ProfileV2> listener, ValtelorApiExceptionListener valtelorApiExceptionListener) {
        super(context, Method.GET, getRequestUrl(), valtelorApiExceptionListener);
        mListener = listener;
    }


    @Override
    protected void deliverResponse(final ProfileV2 arg0) {
        mListener.onResponse(arg0);
    }

    @Override
    protected Response<ProfileV2> parseNetworkResponse(final NetworkResponse response) {
        String json;
        json = new String(response.data);

        return Response.success(getGson().fromJson(json, ProfileV2.class),
                getCacheEntry());
    }

    private static String getRequestUrl() {
        final StringBuilder sb = new StringBuilder();
        sb.append(getApiBase()).append(ApiVersion.V2.getName()).append("/user/profile")
                .append("?sessionId=").append(getSessionId());
        return sb.toString();
    }

    // rebuilt on each call so that the current session id is used
    @Override
    public String getUrl() {
        return getRequestUrl();
    }
}
