/*
 * Runs as a sticky background service that re-triggers itself every 15 minutes and uploads the
 * stored tracker activity when conditions allow. onCreate registers the repeating alarm, and each
 * firing reaches onStartCommand. There the service checks movement history from LastMovementStore,
 * network availability and the upload flag in TrackerStateStore. If all pass, it sends the
 * activity, split by day, through ActivitySync.
 */
package pl.valtelor.tracker.uploader;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.SystemClock;

import pl.valtelor.tracker.ActivitySync;
import pl.valtelor.tracker.LastMovementStore;
import pl.valtelor.tracker.api.ActivityV2;
import pl.valtelor.tracker.track.TrackerStateStore;
import pl.valtelor.tracker.util.AppUtils;

public class UploaderService extends Service {
    private static final String TAG = UploaderService.class.getSimpleName();
    private LastMovementStore movementStore;

    @Override
    public void onCreate() {
        super.onCreate();
        movementStore = new LastMovementStore(this);
        Intent intent = new Intent(this, UploaderService.class);
        // The alarm targets this same service, so each firing calls onStartCommand again on the
        // running instance.
        PendingIntent pi = PendingIntent.getService(this, 0, intent, 0);

        // 15 * 60 * 1000 = 900000 ms. ELAPSED_REALTIME_WAKEUP counts time since boot, including
        // sleep, and wakes the device; the first firing comes one interval after creation.
        int interval = 15 * 60 * 1000;
        long startTime = SystemClock.elapsedRealtime() + interval;

        AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);
        am.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, startTime,
                interval, pi);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Passes windows of 900000 ms and 10800001 ms to LastMovementStore. Passing either check
        // lets the upload attempt proceed.
        if (movementStore.isRecentlyMoving(15 * 60 * 1000) || movementStore.isLongInactive(3 * 60 * 60 * 1000 + 1)) {
            if (AppUtils.isNetworkAvailable(this)) {
                TrackerStateStore trackerStateStore = new TrackerStateStore(this);
                if (trackerStateStore.isCanUpload()) {
                    ActivityV2 activity = trackerStateStore.getActivity();
                    // Skips the upload when every measured field is 0. The id and finished values
                    // are not part of this check.
                    if (activity.getCalories() != 0 || activity.getBmr() != 0 || activity.getDistance() != 0f
                            || activity.getSteps() != 0 || activity.getTime() != 0 || activity.getWeightLost() != 0f) {
                        // getTimestamp is in milliseconds, so it is divided by 1000 to give
                        // splitActivityByDay a value in seconds.
                        new ActivitySync(this).
                                uploadActivities(AppUtils.splitActivityByDay(activity, trackerStateStore.getTimestamp() / 1000));
                    }
                }

                if (movementStore.isLongInactive(3 * 60 * 60 * 1000 + 1)) {
                    movementStore.recordMovement();
                }
            }
        }

        // recreate service after stop or kill
        return Service.START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
