/*
 * Sends daily activity lists to the server when the user is logged in and then rewrites local data
 * from the server's reply. uploadActivities queues an AddActivityV2Request that carries the stored
 * last-update timestamp and registers this object as both result and error listener. onResponse
 * walks every returned day and activity. Activities with finished == 0 go to TrackerStateStore,
 * and finished ones replace rows in TrackerDao. The last-update timestamp in ActivitiesUpdateStore
 * is shared state: it is read for the request and for row deletion, then overwritten with the
 * current time.
 */
package pl.valtelor.tracker;

import android.content.Context;

import com.android.volley.Response.Listener;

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

/**
 * Manages the process of synchronizing data between local database and
 * remote server.
 */
public class ActivitySync implements Listener<ActivitiesV2>, ValtelorApiExceptionListener {

	@SuppressWarnings("unused")
	private static final String TAG = ActivitySync.class.getSimpleName();
	
	private final Context mContext;
	private final SyncCallback callback;
	/**
	 * Set to true only when a request is actually queued, and cleared by each of the three
	 * listener methods.
	 */
	private boolean syncing;
    /**
     * Holds the last-update timestamp, stored in seconds, as written in onResponse.
     */
    private final ActivitiesUpdateStore syncPrefs;

	public interface SyncCallback {
	}
	
	//synchronizacja z callbackiem
	private ActivitySync(Context pContext, SyncCallback callback) {
		this.mContext = pContext;
		this.callback = callback;
		this.syncing = false;
        this.syncPrefs = new ActivitiesUpdateStore(this.mContext);
		
	}
	
	//synchronizacja bez callbacka
	public ActivitySync(Context pContext) {
		// Only the private constructor accepts a callback, so every instance built from outside
		// the class has a null callback.
		this(pContext, null);
	}
	
	/**
	 * When the user is not logged in, nothing is queued and no listener method ever runs, so
	 * syncing keeps its previous value.
	 */
	public void uploadActivities(List<DailyActivitiesV2> activities) {
		
		LoginStore loginStore = new LoginStore(this.mContext);
		
		if (loginStore.isLoggedIn()) {
			
			syncing = true;
			
			// Passing this twice routes success to onResponse and failures to
			// onValtelorApiException or onServerException.
			AddActivityV2Request request = new AddActivityV2Request(mContext, syncPrefs.getLastUpdateDate(), activities, this, this);
			ValtelorApiRequestQueue.getRequestQueue(mContext).add(request);
			
		}
		
	}

	
	/**
	 * Called when the sync request is completed
	 * @param response
	 */
	@Override
	public final void onResponse(ActivitiesV2 response) {

		// Cleared before the null and empty checks, so even an empty reply ends the sync.
		syncing = false;
		
		if (response != null) {

			if (response.getDailyActivities().size() > 0) {

                long lastUploadedTime = syncPrefs.getLastUpdateDate();

                TrackerStateStore trackerStateStore = new TrackerStateStore(mContext);

                for (DailyActivitiesV2 dailyActivities : response.getDailyActivities()) {

                    for (ActivityV2 activity : dailyActivities.getActivities()) {


                        //jeśli mamy aktywności bez końca to zapisujemy do 'confirmed'
                        if (activity.getFinished() == 0) {
                            // An activity that is still running is kept in the tracker state store
                            // and is not written to the database.
                            trackerStateStore.saveConfirmedActivity(activity);
                        } else {

                            long requestTime = dailyActivities.getDate();
                            // This is read before the next line overwrites it. With a stored value
                            // of 1000, the first finished activity deletes rows after 1000 and
                            // stores the current time, for example 5000. A second finished
                            // activity in the same response then deletes only rows after 5000.
                            long lastUploadedDate = syncPrefs.getLastUpdateDate(); //Kiedy wysłaliśmy aktywności do aktualizowania na serwerze
                            syncPrefs.setLastUpdateDate(System.currentTimeMillis() / 1000);

                            //Otwórz bazę
                            TrackerDao dao = TrackerDao.getInstance(mContext);
                            // The database is opened and closed once for each finished activity.
                            dao.openWritableDatabase();

                            LoginStore ls = new LoginStore(mContext);
                            // If the user is logged out or has NOT_ACTIVE status, clearAll runs
                            // before this activity is saved, in place of the date-bounded delete.
                            if (!ls.isLoggedIn() || (ls.isLoggedIn() && ls.getUserStatus() == UserStatus.NOT_ACTIVE)) {
                                dao.clearAll();
                                dao.saveActivity(activity, requestTime);
                            } else {
                                //Usuń wszystkie wpisy dla wysłanego żądania
                                dao.deleteActivitiesAfter(lastUploadedDate);

                                //Zapisz na nowo wysłaną (i ew. zmienioną) aktywność
                                dao.saveActivity(activity, requestTime);
                            }

                            //Zamknij połączenie
                            dao.close();

                        }

                    }
                }

			}
			
		}

	}
	

	/**
	 * No stored date changes on failure, so the next upload sends the same timestamp.
	 */
	@Override
	public void onValtelorApiException(ValtelorApiException e) {
		
		syncing = false;
		
	}
	
	@Override
	public void onServerException(ServerException e) {
		
		syncing = false;
		
	}
	
}
