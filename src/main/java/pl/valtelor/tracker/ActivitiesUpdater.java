/*
 * Syncs tracked activities with the server and mirrors the server's copy into the local database.
 * update() and storeAndUpload() send the local days dated after the stored last update date, and
 * this object receives both the reply and the errors. A non-empty reply moves that date forward.
 * The local rows are then rewritten on a background thread, and the optional listener is told on
 * the UI thread. The loading flag is true from the moment a request is sent until one of the three
 * callbacks runs.
 */
package pl.valtelor.tracker;

import android.app.Activity;

import java.util.List;

import pl.valtelor.tracker.api.ActivitiesV2;
import pl.valtelor.tracker.api.ActivityV2;
import pl.valtelor.tracker.api.AddActivityV2Request;
import pl.valtelor.tracker.api.DailyActivitiesV2;
import pl.valtelor.tracker.api.ServerException;
import pl.valtelor.tracker.api.UserStatus;
import pl.valtelor.tracker.api.ValtelorApiException;
import pl.valtelor.tracker.api.ValtelorApiExceptionListener;
import pl.valtelor.tracker.api.ValtelorApiRequestQueue;
import pl.valtelor.tracker.database.TrackerDao;
import pl.valtelor.tracker.track.TrackerStateStore;

public class ActivitiesUpdater implements com.android.volley.Response.Listener<ActivitiesV2>, ValtelorApiExceptionListener {

    private static final String TAG = ActivitiesUpdater.class.getSimpleName();

    final Activity mActivity;
    /**
     * The listener may be null; every call to it is guarded.
     */
    final ActivitiesUpdateListener listener;

    private final ActivitiesUpdateStore prefs;
    private boolean loading;

    public ActivitiesUpdater(Activity activity) {
        this(activity, null);
    }

    public ActivitiesUpdater(Activity activity, ActivitiesUpdateListener listener) {
        this.mActivity = activity;
        this.listener = listener;
        this.loading = false;
        this.prefs = new ActivitiesUpdateStore(mActivity);
    }

    public void update() {
        TrackerStateStore trackerStateStore = new TrackerStateStore(mActivity);

        // A request is sent only when the tracker state store reports isCanUpload() as false.
        // Otherwise nothing happens, loading stays unchanged and the listener is not called.
        if (!trackerStateStore.isCanUpload()) {
            if (listener != null) {
                listener.onLoadingStarted();
            }

            loading = true;

            // The request carries the stored last update date (-1 before the first sync) and the
            // days read after it.
            AddActivityV2Request r = new AddActivityV2Request(mActivity, prefs.getLastUpdateDate(),
                    loadPendingActivities(), this, this);

            ValtelorApiRequestQueue.getRequestQueue(mActivity).add(r);
        }
    }

    public void storeAndUpload (List<DailyActivitiesV2> activities) {
        TrackerDao dao = TrackerDao.getInstance(mActivity);
        dao.openWritableDatabase();

        LoginStore loginStore = new LoginStore(mActivity);

        // A user who is logged out or NOT_ACTIVE keeps only one row: the last activity of the last
        // given day. The list and that day's activities must be non-empty, or get(size - 1) throws
        // IndexOutOfBoundsException.
        if (!loginStore.isLoggedIn() || (loginStore.isLoggedIn() && loginStore.getUserStatus() == UserStatus.NOT_ACTIVE)) {
            dao.clearAll();

            /* get last step */
            DailyActivitiesV2 daily = activities.get(activities.size() - 1);
            ActivityV2 activity = daily.getActivities().get(daily.getActivities().size() - 1);

            dao.saveActivity(activity, daily.getDate());
        } else {
            // For an active logged-in user, each given day is inserted as it is.
            for (DailyActivitiesV2 d : activities) {
                dao.insertDay(d);
            }
        }

        dao.close();

        // The upload needs a login, so a logged-out user's data is only stored locally.
        LoginStore store = new LoginStore(mActivity);

        if (store.isLoggedIn()) {
            if (listener != null) {
                listener.onLoadingStarted();
            }

            loading = true;

            // Read after the inserts above, so the days just stored are sent too if they fall
            // after the last update date.
            List<DailyActivitiesV2> pendingActivities = loadPendingActivities();

            AddActivityV2Request r = new AddActivityV2Request(mActivity, prefs.getLastUpdateDate(),
                    pendingActivities, this, this);

            ValtelorApiRequestQueue.getRequestQueue(mActivity).add(r);
        }
    }

    /**
     * Opens the database for reading, queries the days after the stored date, and closes it before
     * returning the list.
     */
    private List<DailyActivitiesV2> loadPendingActivities() {
        TrackerDao dao = TrackerDao.getInstance(mActivity);
        dao.openReadableDatabase();

        ActivitiesV2 dailyActivities = dao.getActivitiesAfter(prefs.getLastUpdateDate());
        dao.close();

        return dailyActivities.getDailyActivities();
    }

    /**
     * Neither error path changes the stored date, so the next update resends the same range.
     */
    @Override
    public void onValtelorApiException(ValtelorApiException e) {
        loading = false;

        if (listener != null) {
            listener.onLoadingFailed();
        }
    }

    @Override
    public void onServerException(ServerException e) {
        loading = false;

        if (listener != null) {
            listener.onLoadingFailed();
        }
    }

    @Override
    public void onResponse(final ActivitiesV2 v) {
        loading = false;

        if (v != null && v.getDailyActivities().size() > 0) {
            // The old date is captured before it is overwritten, because the background thread
            // deletes the local rows after it and then inserts the server's copy in their place.
            final long lastUpdateDate = prefs.getLastUpdateDate();
            // The new date is device time in seconds when the reply arrives, not when the request
            // was sent.
            prefs.setLastUpdateDate(System.currentTimeMillis() / 1000);

            // Database work runs off the calling thread. isLoading() already returns false while
            // it runs.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    TrackerDao dao = TrackerDao.getInstance(mActivity);
                    dao.openWritableDatabase();

                    LoginStore loginStore = new LoginStore(mActivity);

                    if (!loginStore.isLoggedIn() || (loginStore.isLoggedIn() && loginStore.getUserStatus() == UserStatus.NOT_ACTIVE)) {
                        dao.clearAll();

                        /* get last step */
                        DailyActivitiesV2 daily = v.getDailyActivities().get(v.getDailyActivities().size() - 1);
                        ActivityV2 activity = daily.getActivities().get(daily.getActivities().size() - 1);

                        dao.saveActivity(activity, daily.getDate());
                    } else {
                        dao.deleteActivitiesAfter(lastUpdateDate);
                        dao.insertActivities(v);
                    }

                    dao.close();

                    // Listener callbacks are posted back to the activity's UI thread.
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (listener != null) {
                                listener.onLoadingFinished(v != null && v.getDailyActivities().size() > 0);
                            }
                        }
                    });
                }
            }).start();

        } else {
            // Here the listener is called synchronously, with false.
            if (listener != null) {
                listener.onLoadingFinished(v != null && v.getDailyActivities().size() > 0);
            }
        }
    }

    public boolean isLoading() {
        return loading;
    }

    /**
     * Callbacks for a caller that shows sync progress. dataExist reports whether the reply held
     * any days.
     */
    public interface ActivitiesUpdateListener {
        public void onLoadingStarted();
        public void onLoadingFailed();
        public void onLoadingFinished(boolean dataExist);
    }
}
