/*
 * Downloads the weight history changed since the last sync and stores it in the local database.
 * update() records the send time in seconds, tells the listener and queues a WeightHistoryRequest,
 * with this object as both the reply and the error listener. A non-null reply is inserted, and
 * then the stored date moves to the recorded send time. The listener is called without null
 * checks, so it must be non-null.
 */
package pl.valtelor.tracker;

import android.content.Context;

import pl.valtelor.tracker.api.ServerException;
import pl.valtelor.tracker.api.ValtelorApiException;
import pl.valtelor.tracker.api.ValtelorApiExceptionListener;
import pl.valtelor.tracker.api.ValtelorApiRequestQueue;
import pl.valtelor.tracker.api.WeightData;
import pl.valtelor.tracker.api.WeightHistoryRequest;
import pl.valtelor.tracker.database.TrackerDao;

public final class WeightsUpdater implements com.android.volley.Response.Listener<WeightData>, ValtelorApiExceptionListener {

    private final Context context;
    private final WeightsUpdateListener listener;
    private final WeightsUpdateStore prefs;

    private boolean loading;
    /**
     * Send time in Unix seconds. It is held until the reply so the stored date reflects when the
     * request left, not when it returned.
     */
    private long requestTime;

    public WeightsUpdater(Context context, WeightsUpdateListener listener) {
        this.context = context;
        this.listener = listener;
        this.loading = false;

        this.prefs = new WeightsUpdateStore(this.context);
    }

    public void update() {
        loading = true;
        requestTime = System.currentTimeMillis() / 1000;
        listener.onLoadingStarted();
        // The first sync passes -1, since no date has been stored yet.
        WeightHistoryRequest r = new WeightHistoryRequest(context, prefs.getLastUpdateDate(), this, this);
        ValtelorApiRequestQueue.getRequestQueue(context).add(r);
    }

    /**
     * Both error paths clear loading and keep the stored date, so the next update asks for the
     * same range.
     */
    @Override
    public void onValtelorApiException(ValtelorApiException e) {
        loading = false;
        listener.onLoadingFailed();
    }

    @Override
    public void onServerException(ServerException e) {
        loading = false;
        listener.onLoadingFailed();
    }

    @Override
    public void onResponse(WeightData v) {
        loading = false;

        if (v != null) {
            // The insert runs on whatever thread delivers the reply, with the database opened and
            // closed around it.
            TrackerDao dao = TrackerDao.getInstance(context);
            dao.openWritableDatabase();
            dao.insertWeights(v);
            dao.close();

            // Advanced for any non-null reply, even one with no entries, and only after the
            // insert, to the time the request was sent.
            prefs.setLastUpdateDate(requestTime);
        }

        // True only for a non-null reply with at least one entry. getData() must be non-null on
        // any reply.
        listener.onLoadingFinished(v != null && v.getData().size() > 0);
    }

    /**
     * True from update() until one of the three callbacks runs.
     */
    public boolean isLoading() {
        return loading;
    }

    public interface WeightsUpdateListener {
        public void onLoadingStarted();
        public void onLoadingFailed();
        public void onLoadingFinished(boolean dataExist);
    }
}
