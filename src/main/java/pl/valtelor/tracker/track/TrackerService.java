/*
 * Foreground service that holds the running activity record: it counts steps from the
 * accelerometer, tracks elapsed time, and stores the activity with a calorie figure. StepDetector
 * steps add to the step count unless paused, and each notifies the bound listener. TickTimer's
 * one-second ticks set the activity time and trigger a save at most every 15 minutes. saveActivity
 * also runs on memory trim and on destroy. Bound clients reach the instance through LocalBinder
 * and must call resetTimer to start timing.
 */
package pl.valtelor.tracker.track;

import android.app.Notification;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Binder;
import android.os.IBinder;
import android.os.PowerManager;
import android.os.SystemClock;
import android.preference.PreferenceManager;

import pl.valtelor.tracker.LastMovementStore;
import pl.valtelor.tracker.ValtelorTrackerApplication;
import pl.valtelor.tracker.api.ActivityV2;
import pl.valtelor.tracker.api.ProfileV2;
import pl.valtelor.tracker.api.WeightData;
import pl.valtelor.tracker.bmr.BmrCalculator;
import pl.valtelor.tracker.bmr.BmrProgressPrefs;
import pl.valtelor.tracker.database.TrackerDao;
import pl.valtelor.tracker.receivers.BatteryLowReceiver;
import pl.valtelor.tracker.user.ProfileData;
import pl.valtelor.tracker.user.ProfileStore;

public class TrackerService extends Service {

    private static final String TAG = TrackerService.class.getSimpleName();

    /**
     * Activity being tracked. It is loaded from TrackerStateStore in onCreate and replaced by
     * startNewActivity. Step, tick and save code all read it without a null check.
     */
    private ActivityV2 currentActivity;
    /**
     * SystemClock.elapsedRealtime of the last save. While it is still 0, the first tick saves once
     * the device has been up for more than 15 minutes.
     */
    private long lastSaveTime;

    private BatteryLowReceiver batteryLowReceiver;

    private SensorManager sensorManager;
    private Sensor stepSensor;
    private StepDetector stepDetector;
    private boolean stepsPaused = false;
    /**
     * While true, each detected step counts twice.
     */
    private boolean screenOff = false;

    private PowerManager.WakeLock wakeLock;

    /**
     * Cached latest weight from the database. resetTimer clears it so the next save reads it
     * again.
     */
    private WeightData.Weight weight;

    private TrackerStateStore activityStore;

    private ActivityListener listener;

    /**
     * Interrupts the shared timer thread, ending its loop at the current or next sleep.
     */
    public static void stopTimer() {
        TickTimer.getInstance().stop();
    }

    /**
     * Handed to every binder; getService returns this same service object to clients in the same
     * process.
     */
    private final IBinder binder = new LocalBinder();

    public final class LocalBinder extends Binder {
        public final TrackerService getService() {
            return TrackerService.this;
        }
    }

    public interface ActivityListener {
        void onActivityUpdated(ActivityV2 activity);

        void onElapsedMillis(long time);

        void onDestroy();
    }

    /**
     * Per-second callback used only within this package; resetTimer uses it to update and save the
     * activity.
     */
    interface TimeListener {
        void onElapsedSeconds(long timeSec);
    }

    /**
     * Process-wide single timer, created lazily with double-checked locking on the volatile
     * instance. start launches a thread that reports elapsed time once a second until interrupted.
     * Only the most recently started thread is kept for stop to interrupt.
     */
    public static class TickTimer {

        public static TickTimer getInstance() {
            if (instance == null) {
                synchronized (TickTimer.class) {
                    if (instance == null) {
                        instance = new TickTimer();
                    }
                }
            }

            return instance;
        }

        private Thread thread;
        private static volatile TickTimer instance = null;

        private TickTimer() {

        }

        public final void start(final ActivityV2 activity, final ActivityListener activityListener, final TimeListener timeListener) {
            // Resumes from the activity's stored time: an activity at 120 seconds makes the first
            // tick report 120000 ms.
            final long additionalTime = activity != null ? activity.getTime() * 1000L : 0;

            thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    final long startTime = System.currentTimeMillis();

                    boolean isContinueThread = true;
                    while (isContinueThread) {
                        // Wall-clock time since this thread began plus the resumed offset. Device
                        // clock changes show up here directly.
                        long time = System.currentTimeMillis() - startTime + additionalTime;

                        if (timeListener != null) {
                            timeListener.onElapsedSeconds(time / 1000);
                        }

                        if (activityListener != null) {
                            activityListener.onElapsedMillis(time);
                        }

                        try {
                            Thread.sleep(1000);
                        } catch (Exception e) {
                            isContinueThread = false;
                        }
                    }
                }
            });
            thread.start();
        }

        public final void stop() {
            if (thread != null) {
                thread.interrupt();
            }
        }
    }

    /**
     * When the screen turns off, it marks screenOff and removes then re-adds the accelerometer
     * listener. When the screen turns on, it only clears the flag.
     */
    private BroadcastReceiver screenReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
                screenOff = true;
                unregisterStepSensor();
                registerStepSensor();
            } else if (intent.getAction().equals(Intent.ACTION_SCREEN_ON)) {
                screenOff = false;
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();

        TrackerStateStore trackerStore = new TrackerStateStore(this);
        currentActivity = trackerStore.getActivity();

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        // Defaults to true, so the CPU stays awake for step counting unless the preference turns
        // this off.
        boolean partialWakeLock = preferences.getBoolean("partialWakeLock", true);
        if (partialWakeLock) {
            wakeLock = ((PowerManager) getSystemService(Context.POWER_SERVICE)).newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, TAG);
            wakeLock.acquire();
        }

        stepDetector = new StepDetector(this);
        sensorManager = (SensorManager) this.getSystemService(Context.SENSOR_SERVICE);
        registerStepSensor();

        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_SCREEN_ON);
        registerReceiver(screenReceiver, filter);

        final LastMovementStore movementStore = new LastMovementStore(this);
        // Each step adds 1, or 2 while the screen is off. It then notifies the bound listener and
        // records the movement time. Pausing drops steps entirely rather than holding them back.
        stepDetector.addListener(new StepListener() {

            @Override
            public final void onStep() {
                if (!stepsPaused) {
                    int times = screenOff ? 2 : 1;

                    currentActivity.setSteps(currentActivity.getSteps() + times);

                    if (listener != null) {
                        listener.onActivityUpdated(currentActivity);
                    }

                    movementStore.recordMovement();
                }
            }
        });

        Notification notification = ((ValtelorTrackerApplication) getApplication()).getNotification();
        // Foreground notification id 1.
        startForeground(1, notification);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (currentActivity != null) {
            // Each start command clears the step count of the loaded activity.
            currentActivity.setSteps(0);
        }

        IntentFilter filter = new IntentFilter("pl.valtelor.tracker.receivers.BatteryLowReceiver");
        filter.addAction(Intent.ACTION_BATTERY_LOW);
        if (batteryLowReceiver == null) {
            batteryLowReceiver = new BatteryLowReceiver();
        }
        // Registers for the custom action and for battery-low. The receiver also checks
        // airplane-mode changes, but this filter does not deliver them.
        registerReceiver(batteryLowReceiver, filter);

        // START_STICKY asks the system to recreate the service after it is killed.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(screenReceiver);
        unregisterStepSensor();

        // Saved after sensors stop, so no further steps change the stored record.
        saveActivity();

        if (wakeLock != null) {
            wakeLock.release();
        }

        if (listener != null) {
            listener.onDestroy();
        }

        super.onDestroy();

        sensorManager.unregisterListener(stepDetector);

        try {
            if (batteryLowReceiver != null) {
                unregisterReceiver(batteryLowReceiver);
            }
        } catch (IllegalArgumentException e) {
        }
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);

        // Saves on every trim level, so progress survives if the process is later killed.
        saveActivity();
    }

    public final void resetTimer() {
        // Clearing the cached weight makes the next save read the latest weight entry.
        weight = null;

        // Stopping first prevents two timer threads from ticking at once.
        TickTimer.getInstance().stop();

        TickTimer.getInstance().start(currentActivity, listener, new TimeListener() {
            @Override
            public final void onElapsedSeconds(long timeSec) {
                // Overwrites the time with the absolute elapsed seconds, which already include the
                // resumed offset.
                currentActivity.setTime(timeSec);

                // Save at most every 15 minutes
                if (lastSaveTime + 900000L < SystemClock.elapsedRealtime()) {
                    saveActivity();
                }
            }
        });
    }

    /**
     * Recomputes calories from elapsed seconds, weight, age and gender, adds their increase since
     * the last save to the stored progress, and persists the activity. Weight comes from the
     * latest database entry, or from the profile when there is none.
     */
    private void saveActivity() {
        // Created lazily because this can run from onTrimMemory or onDestroy before any other
        // save.
        if (activityStore == null) {
            activityStore = new TrackerStateStore(this);
        }

        int activitySeconds = (int) currentActivity.getTime();

        ProfileStore profileStore = new ProfileStore(this);
        ProfileData profile = profileStore.getProfile();

        if (weight == null) {
            TrackerDao trackerDao = TrackerDao.getInstance(this);
            trackerDao.openReadableDatabase();
            weight = trackerDao.getLatestWeight();
            trackerDao.close();
        }
        // Profile weight is the fallback when the database holds no weight entry.
        float userWeight = weight != null ? weight.getWeight() : profile.getWeight();
        ProfileV2.Gender gender = profile.getGender();
        int age = profileStore.getAge();

        // Calories for the whole elapsed time, not only the time since the last save.
        int caloriesBurnt = new BmrCalculator(age, gender).calculateCalories(userWeight, activitySeconds);
        int savedBmr = currentActivity.getBmr();
        currentActivity.setBmr(caloriesBurnt);

        BmrProgressPrefs progressStore = new BmrProgressPrefs(this);
        long currentProgress = progressStore.getBmrProgressFromActivities();
        // Adds only the growth since the last save. Example: previous 120, new 150 and stored
        // progress 1000 give 1030. If the figure falls, progress goes down by the difference.
        progressStore.setBmrProgressFromActivities(caloriesBurnt - savedBmr + currentProgress);

        activityStore.saveActivity(currentActivity);
        lastSaveTime = SystemClock.elapsedRealtime();
    }

    private void registerStepSensor() {
        // Fetches the default accelerometer again on each registration and attaches the detector
        // at normal delay.
        stepSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        sensorManager.registerListener(stepDetector, stepSensor, SensorManager.SENSOR_DELAY_NORMAL);
    }

    private void unregisterStepSensor() {
        sensorManager.unregisterListener(stepDetector);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    public final void setListener(ActivityListener listener) {
        this.listener = listener;
    }

    public final void resetSteps() {
        currentActivity.setSteps(0);
    }

    public final void setStepsPaused(boolean paused) {
        stepsPaused = paused;
    }

    public final void startNewActivity() {
        // The new record is only in memory. What gets stored is an all-zero activity, so a service
        // recreated before the next save loads zeros.
        currentActivity = new ActivityV2();

        // This local store shadows the field of the same name.
        TrackerStateStore activityStore = new TrackerStateStore(this);
        ActivityV2 nullActivity = new ActivityV2(0, 0, 0.0F, 0, 0L, 0.0F, 0, 0);
        activityStore.saveActivity(nullActivity);
    }

    public final ActivityV2 getCurrentActivity() {
        return currentActivity;
    }

    /**
     * Sets the id on the current activity. After startNewActivity it must be called again, because
     * that method replaces the object.
     */
    public final void setActivityId(int activityId) {
        currentActivity.setId(activityId);
    }
}
