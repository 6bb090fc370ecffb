/*
 * Parent for POST calls whose reply is a Status. Subclasses supply the URL and body; this class
 * parses the response with Gson and hands the Status to the listener.
 */
package pl.valtelor.tracker.api;

import android.content.Context;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.Response.Listener;

public class BaseStatusRequest extends BaseRequest<Status> {
    protected final Listener<Status> mListener;

    public BaseStatusRequest(Context context, String url, Listener<Status> listener, ValtelorApiExceptionListener valtelorApiExceptionListener) {
        super(context, Method.POST, url, valtelorApiExceptionListener);
        mListener = listener;
    }


    @Override
    protected void deliverResponse(final Status arg0) {
        mListener.onResponse(arg0);
    }

    @Override
    protected Response<Status> parseNetworkResponse(final NetworkResponse response) {
        String json;
        json = new String(response.data);

        // The attached cache entry is the request's own, not one derived from the response
        // headers.
        return Response.success(getGson().fromJson(json, Status.class),
                getCacheEntry());
    }

}
