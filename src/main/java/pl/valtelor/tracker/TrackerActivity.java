/*
 * Drives the step-tracking screen. It binds to TrackerService and receives step and elapsed-time
 * callbacks. From these it derives calories, weight lost and distance through ActivityCalculator,
 * and shows them in TrackedValuesView and DailyGoalPresenter. The in-memory tracking and paused
 * flags hold the live state, and TrackerStateStore persists them with the current activity across
 * pauses and process restarts. Start, pause, stop and back move between idle, running and paused
 * sessions, and ending a session uploads the activity split by day and resets the display.
 * Profile, activities and weights are refreshed from the server on create, on resume and after
 * login.
 */
package pl.valtelor.tracker;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.IBinder;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.ViewAnimator;

import java.util.List;

import pl.valtelor.tracker.ActivityNameResolver.ActivityType;
import pl.valtelor.tracker.api.ActivityV2;
import pl.valtelor.tracker.api.DailyActivitiesV2;
import pl.valtelor.tracker.api.UserStatus;
import pl.valtelor.tracker.charts.ActivitiesAdapter;
import pl.valtelor.tracker.charts.ActivityTypeItem;
import pl.valtelor.tracker.charts.ListItem;
import pl.valtelor.tracker.history.PublishActivity;
import pl.valtelor.tracker.login.LoginActivity;
import pl.valtelor.tracker.login.RegisterSummaryActivity;
import pl.valtelor.tracker.login.RequiresLoginActivity;
import pl.valtelor.tracker.track.TrackerService;
import pl.valtelor.tracker.track.TrackerStateStore;
import pl.valtelor.tracker.user.ProfileStore;
import pl.valtelor.tracker.user.SettingsActivity;
import pl.valtelor.tracker.util.AppUtils;
import pl.valtelor.tracker.util.DialogHelper;

public class TrackerActivity extends BaseActivity {

    private static final String TAG = TrackerActivity.class.getSimpleName();
    private WeightsUpdater weightsUpdater;
    private ProfileUpdater profileUpdater;
    private ActivitiesUpdater activitiesUpdater;
    TrackedValuesView activityDisplay;
    private ProfileStore userProfile;
    private TrackerService trackerService;
    /**
     * True while a session is running, including while it is paused; written to trackingStorage in
     * onPause and read back in onCreate and onResume.
     */
    private boolean tracking;
    /**
     * Set by the pause button and cleared by start or stop; forwarded to the service through
     * setStepsPaused once it is bound.
     */
    private boolean paused;
    private DailyGoalPresenter dailyGoalPresenter;
    /**
     * Assigned in onResume and, if still null, in startTracking, so methods reached before the
     * first resume must not rely on it.
     */
    TrackerStateStore trackingStorage;
    private ActivityCalculator calorieCalculator;
    /**
     * Set by prepareService when no service is bound yet, so that onServiceConnected resets the
     * timer and syncs the activity type once binding completes.
     */
    private boolean restartingService;

    /**
     * Reads the live activity from the bound service; while unbound it falls back to the activity
     * last saved in a fresh TrackerStateStore.
     */
    protected final ActivityV2 getCurrentActivity() {
        if (trackerService != null) {
            return trackerService.getCurrentActivity();
        } else {
            return new TrackerStateStore(this).getActivity();
        }
    }

    private TrackerService.ActivityListener serviceListener = new TrackerService.ActivityListener() {

        @Override
        public final void onActivityUpdated(final ActivityV2 activity) {
            // Updates arriving outside a session are ignored; only distance is recomputed here,
            // while calories are recomputed on the elapsed-time callback.
            if (tracking) {
                final int steps = activity.getSteps();
                activity.setDistance(calorieCalculator.getDistance(steps));
                activityDisplay.showActivity(activity);
                if (dailyGoalPresenter != null) {
                    dailyGoalPresenter.addStepProgress(activity.getSteps());
                    dailyGoalPresenter.refreshView();
                }
            }
        }

        @Override
        public final void onElapsedMillis(final long millis) {
            // Posted to the activity's handler, so the view work runs on that handler's thread
            // rather than on the thread making the callback.
            mHandler.post(new Runnable() {
                @Override
                public final void run() {
                    final ActivityV2 activity = getCurrentActivity();
                    final int steps = activity.getSteps();
                    // The service reports milliseconds but calculateCalories takes seconds: 90 500
                    // ms becomes 90 s, which calculateCalories turns into 1.5 minutes.
                    final int calories = calculateCalories(getCurrentActivity().getSteps(), millis / 1000);
                    final int bmr = activity.getBmr();
                    activity.setCalories(calories);
                    // Weight lost is derived from the basal rate and the activity calories added
                    // together.
                    activity.setWeightLost(ActivityCalculator.toWeightLost(bmr + calories));
                    activity.setDistance(calorieCalculator.getDistance(steps));
                    activityDisplay.showActivity(activity);
                    if (dailyGoalPresenter != null) {
                        dailyGoalPresenter.addStepProgress(activity.getSteps());
                        dailyGoalPresenter.refreshView();
                    }
                }
            });
        }

        @Override
        public final void onDestroy() {
            // Dropping the reference makes getCurrentActivity fall back to the stored activity and
            // makes every guarded service call a no-op.
            trackerService = null;
        }
    };
    private ServiceConnection serviceConnection = new ServiceConnection() {

        // Called asynchronously after bindTrackerService; until it runs, trackerService stays null
        // and each null-guarded call in this class is skipped.
        public final void onServiceConnected(ComponentName name, IBinder service) {
            trackerService = ((TrackerService.LocalBinder) service).getService();
            trackerService.setListener(serviceListener);
            trackerService.setStepsPaused(paused);
            // Completes a timer reset that prepareService requested while unbound; a paused
            // session keeps its timer.
            if (restartingService && !paused) {
                trackerService.resetTimer();
                restartingService = false;
                syncServiceActivity();
            }
            final ActivityV2 activity = trackerService.getCurrentActivity();
            if (activity != null) {
                // Saves the service's activity right away so getCurrentActivity has a stored copy
                // if the service disconnects later.
                trackingStorage.saveActivity(activity);
            }
        }

        public final void onServiceDisconnected(ComponentName name) {
            trackerService = null;
        }
    };

    @Override
    protected final void beforeContentSetup() {
        // Window features must be requested before the content is set, so the action bar is added
        // here and hidden, then shown again in onCreate.
        getWindow().requestFeature(Window.FEATURE_ACTION_BAR);
        getActionBar().hide();
    }

    @Override
    public void onBackPressed() {
        // With no session the screen just closes; otherwise leaving ends the session, so the user
        // must confirm first.
        if (!tracking && !paused) {
            this.finish();
        } else {
            new DialogHelper(this, mHandler).showExitConfirmation(new DialogHelper.DialogCallback() {

                // Ends the session like the stop button, but the activity is not marked finished
                // and no follow-up screen opens.
                @Override
                public final void onConfirm() {
                    ActivityV2 activity = getCurrentActivity();
                    final int calories = calculateCalories(activity.getSteps(), activity.getTime());
                    activity = new ActivityV2(activity.getId(), activity.getSteps(),
                            ActivityCalculator.toWeightLost(calories), calories, activity.getTime(),
                            activity.getDistance(), activity.getBmr(), activity.getFinished());
                    // stopService is only called while a service reference is held, after the
                    // connection has been unbound.
                    unbindService(serviceConnection);
                    if (trackerService != null) {
                        trackerService.resetSteps();
                        stopService(new Intent(TrackerActivity.this, TrackerService.class));
                    }
                    tracking = false;
                    paused = false;
                    // Both flags are stored as false so that a later onCreate starts idle.
                    trackingStorage.setTracking(tracking);
                    trackingStorage.setPaused(paused);
                    trackingStorage.setCanUpload(false);
                    resetService();
                    uploadActivity(activity);
                    resetActivity();
                    TrackerActivity.this.finish();
                }

            });
        }

    }

    /**
     * Only runs for a logged-in user. The weights update is never started here directly. The
     * history callbacks start it on finish or failure, so weights load after activities. Those
     * callbacks rely on weightsUpdater being assigned below by the time they run.
     */
    private void update() {
        if (new LoginStore(this).isLoggedIn()) {
            // The profile refresh runs on its own; on success it re-syncs the daily goal before
            // clearing the refresh indicator.
            profileUpdater = new ProfileUpdater(this, new ProfileUpdater.ProfileUpdateListener() {

                @Override
                public final void onLoadingStarted() {
                    setRefreshing(true);
                }

                @Override
                public final void onLoadingFinished() {
                    if (dailyGoalPresenter != null) {
                        dailyGoalPresenter.syncDailyGoal();
                        dailyGoalPresenter.refreshView();
                    }
                    setRefreshing(false);
                }

                @Override
                public final void onLoadingFailed() {
                    setRefreshing(false);
                }
            });
            profileUpdater.update();
            activitiesUpdater = new ActivitiesUpdater(this, new ActivitiesUpdater.ActivitiesUpdateListener() {

                @Override
                public final void onLoadingStarted() {
                    setRefreshing(true);
                }

                @Override
                public final void onLoadingFinished(boolean empty) {
                    if (dailyGoalPresenter != null) {
                        dailyGoalPresenter.recalculateTotals();
                        dailyGoalPresenter.refreshView();
                    }
                    setRefreshing(false);
                    weightsUpdater.update();
                }

                @Override
                public final void onLoadingFailed() {
                    setRefreshing(false);
                    weightsUpdater.update();
                }
            });
            activitiesUpdater.update();
            weightsUpdater = new WeightsUpdater(this, new WeightsUpdater.WeightsUpdateListener() {

                @Override
                public final void onLoadingStarted() {
                    setRefreshing(true);
                }

                @Override
                public final void onLoadingFinished(boolean empty) {
                    if (dailyGoalPresenter != null) {
                        dailyGoalPresenter.syncDailyGoal();
                        dailyGoalPresenter.recalculateTotals();
                        dailyGoalPresenter.refreshView();
                    }
                    setRefreshing(false);
                }

                @Override
                public final void onLoadingFailed() {
                    setRefreshing(false);
                }
            });
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Recomputes the refresh indicator whenever the menu is created. It stays on while any of
        // the three updaters is loading, and updaters not yet created count as idle.
        final boolean canCreate = super.onCreateOptionsMenu(menu);
        if ((activitiesUpdater != null && activitiesUpdater.isLoading())
                || (profileUpdater != null && profileUpdater.isLoading())
                || (weightsUpdater != null && weightsUpdater.isLoading())) {
            setRefreshing(true);
        } else {
            setRefreshing(false);
        }
        return canCreate;
    }

    /**
     * Mirrors the partialWakeLock preference, read in onResume with a default of true. When it is
     * set, the sleep snapshot in onPause is cleared and the no-steps check in onRestart is
     * skipped.
     */
    private boolean partialWakeLock;

    @Override
    protected void onPause() {
        if (tracking) {
            // Unbinds only while tracking, matching onResume, which binds only in that case.
            unbindService(serviceConnection);
        }
        trackingStorage.setTracking(tracking);
        trackingStorage.setPaused(paused);
        // The sleep snapshot is zeroed when a wake lock keeps counting or no session runs;
        // onRestart then shows no warning.
        if (partialWakeLock || !tracking) {
            trackingStorage.setLastSleepTime(0);
            trackingStorage.setStepsBeforeSleep(0);
        } else {
            // elapsedRealtime keeps counting in deep sleep while uptimeMillis does not, so their
            // difference is the total deep-sleep time since boot. Comparing it again in onRestart
            // gives how long the device slept in between.
            trackingStorage.setLastSleepTime(SystemClock.elapsedRealtime() - SystemClock.uptimeMillis());
            final ActivityV2 act = getCurrentActivity();
            trackingStorage.setStepsBeforeSleep(act.getSteps());
        }
        super.onPause();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        final ActivityV2 act = getCurrentActivity();
        // Warns that steps may not be counted in sleep when the steps are unchanged since the
        // pause and deep sleep grew by more than 10 seconds. Example: a sleep total of 100 000 ms
        // at pause and 115 000 ms now gives 15 000 ms, and with 420 steps both times the dialog
        // appears, unless it was turned off earlier.
        if (!partialWakeLock && tracking && trackingStorage.isShowPopupState() &&
                trackingStorage.getStepsBeforeSleep() == act.getSteps() &&
                SystemClock.elapsedRealtime()
                        - SystemClock.uptimeMillis() - trackingStorage.getLastSleepTime() > 10 * 1000) {
            new DialogHelper(this, mHandler).showNoStepsProblemDialog(R.string.noStepsProblem,
                    R.string.noStepsProblemDescription, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // A ticked checkbox stops the dialog from appearing again; unticking
                            // it restores the dialog.
                            if (((CheckBox) v).isChecked()) {
                                trackingStorage.setShowPopupState(false);
                            } else {
                                trackingStorage.setShowPopupState(true);
                            }
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            startActivity(new Intent(TrackerActivity.this, SettingsActivity.class));
                        }
                    });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The store is rebuilt and both flags are reloaded on each resume, because onPause wrote
        // them out.
        trackingStorage = new TrackerStateStore(this);
        final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        tracking = trackingStorage.isTracking();
        paused = trackingStorage.isPaused();
        partialWakeLock = preferences.getBoolean("partialWakeLock", true);
        if (tracking) {
            final int activityTypeId = trackingStorage.getActivity().getId();
            // Id 0 means no type was saved, so the calculator from an earlier selection is kept.
            if (activityTypeId != 0) {
                calorieCalculator = new ActivityCalculator(ActivityType.fromId(activityTypeId));
            }
            bindTrackerService();
        }
        if (paused) {
            if (trackerService != null) {
                trackerService.setStepsPaused(paused);
            }
        }
        // The bind above completes asynchronously, so trackerService is set here only if an
        // earlier connection assigned it. Without it a blank activity is shown until the service
        // listener reports.
        if (trackerService != null) {
            ActivityV2 activity = trackerService.getCurrentActivity();
            int activityTypeId = activity.getId();
            // Id 0 falls back to STEPS_METER so the calculator always gets a type.
            if (activityTypeId == 0) {
                activityTypeId = ActivityType.STEPS_METER.getId();
            }
            calorieCalculator = new ActivityCalculator(ActivityType.fromId(activityTypeId));
            final int steps = activity.getSteps();
            final int calories = calculateCalories(steps, activity.getTime());
            final int bmr = activity.getBmr();
            activity.setCalories(calories);
            activity.setWeightLost(ActivityCalculator.toWeightLost(bmr + calories));
            activity.setDistance(calorieCalculator.getDistance(steps));
            activityDisplay.showActivity(activity);
            if (dailyGoalPresenter == null) {
                dailyGoalPresenter = new DailyGoalPresenter(this);
            }
            dailyGoalPresenter.addStepProgress(activity.getSteps());
        } else {
            activityDisplay.showActivity(new ActivityV2());
        }
        if (dailyGoalPresenter == null) {
            dailyGoalPresenter = new DailyGoalPresenter(this);
        }
        dailyGoalPresenter.syncDailyGoal();
        dailyGoalPresenter.recalculateTotals();
        dailyGoalPresenter.refreshView();
        // The stored flags stay cleared while the screen is in front; the fields hold the live
        // state and onPause writes them back.
        trackingStorage.setTracking(false);
        trackingStorage.setPaused(false);
        update();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is the login screen opened from the demo dialog. On success, tracking
        // starts as on the normal start path and data is refreshed for the user who is now logged
        // in.
        if (1 == requestCode) {
            if (resultCode == RESULT_OK) {
                bindTrackerService();
                startTracking();
                setButtonState(TrackerActivity.START);
                activityDisplay.expand();
                update();
            }
        }
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.activity_tracker;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.getActionBar().show();
        // Fills in preference defaults without overwriting values already set, because readAgain
        // is false.
        PreferenceManager.setDefaultValues(this, R.layout.activity_settings, false);
        final ImageButton startBtn = (ImageButton) findViewById(R.id.start);
        final ImageButton pauseBtn = (ImageButton) findViewById(R.id.pause);
        final ImageButton stopBtn = (ImageButton) findViewById(R.id.stop);
        startBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public final void onClick(View v) {
                activityDisplay.expand();
                // Pressing start while paused resumes the same session instead of creating a new
                // one.
                if (paused) {
                    setButtonState(START);
                    stopPausedTracking();
                } else {
                    final TrackerStateStore trackingStorage = new TrackerStateStore(TrackerActivity.this);
                    final ActivityType activityType = getSelectedActivity();
                    final ActivityV2 lastActivity = trackingStorage.getActivity();
                    // Switching to a different activity type closes the previous unfinished
                    // activity first, marking it finished, saving it and uploading it; an id of 0
                    // means there is no previous activity.
                    if (activityType.getId() != lastActivity.getId() && lastActivity.getFinished() == 0 && lastActivity.getId() != 0) {
                        lastActivity.setFinished(1);
                        trackingStorage.saveActivity(lastActivity);
                        uploadActivity(lastActivity);
                    }
                    final LoginStore loginStore = new LoginStore(TrackerActivity.this);
                    // Guests, and users whose account is not active, get the demo dialog. Its
                    // first callback tracks without an account; the second opens login with
                    // request code 1, which onActivityResult handles.
                    if (!loginStore.isLoggedIn() || (loginStore.isLoggedIn() && loginStore.getUserStatus() == UserStatus.NOT_ACTIVE)) {
                        new DialogHelper(TrackerActivity.this, mHandler).showDemoDialog(new DialogHelper.DialogCallback() {

                            @Override
                            public final void onConfirm() {
                                bindTrackerService();
                                startTracking();
                                setButtonState(START);
                                activityDisplay.expand();
                            }
                        }, new DialogHelper.DialogCallback() {

                            @Override
                            public final void onConfirm() {
                                Intent intent = new Intent(TrackerActivity.this, RequiresLoginActivity.class);
                                startActivityForResult(intent, 1);
                            }

                        });
                    } else {
                        setButtonState(START);
                        bindTrackerService();
                        startTracking();
                    }
                }
                // Runs on every start press, including resume and the demo path.
                dailyGoalPresenter.clearCachedWeight();
            }
        });
        pauseBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public final void onClick(View button) {
                setButtonState(PAUSE);
                // Only a running session that is not yet paused is paused, although the buttons
                // switch in every case.
                if (tracking) {
                    if (!paused) {
                        if (trackerService != null) {
                            trackerService.setStepsPaused(true);
                        }
                        paused = true;
                        // Stops the service timer so elapsed time does not grow while paused.
                        resetService();
                    }
                }
            }
        });
        stopBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public final void onClick(View button) {
                setButtonState(PAUSE);
                activityDisplay.collapse();
                activityDisplay.invalidateCache();
                if (tracking) {
                    // Builds a copy with calories and weight lost recomputed from the current
                    // steps and time; the finished flag is set on that copy afterwards.
                    ActivityV2 activity = getCurrentActivity();
                    final int calories = calculateCalories(activity.getSteps(), activity.getTime());
                    activity = new ActivityV2(activity.getId(), activity.getSteps(),
                            ActivityCalculator.toWeightLost(calories), calories, activity.getTime(),
                            activity.getDistance(), activity.getBmr(), activity.getFinished());
                    unbindService(serviceConnection);
                    activity.setFinished(1);
                    if (trackerService != null) {
                        trackerService.resetSteps();
                        stopService(new Intent(TrackerActivity.this, TrackerService.class));
                    }
                    tracking = false;
                    paused = false;
                    trackingStorage.setTracking(tracking);
                    trackingStorage.setPaused(paused);
                    trackingStorage.setCanUpload(false);
                    resetService();
                    uploadActivity(activity);
                    resetActivity();
                    // The next screen depends on the account. An inactive user goes to the
                    // registration summary, an active user to publishing, and a guest to login
                    // carrying both target classes and the activity; any other status opens
                    // nothing.
                    LoginStore loginStore = new LoginStore(TrackerActivity.this);
                    if (loginStore.isLoggedIn()) {
                        if (loginStore.getUserStatus() == UserStatus.NOT_ACTIVE) {
                            startActivity(new Intent(TrackerActivity.this, RegisterSummaryActivity.class));
                        } else if (loginStore.getUserStatus() == UserStatus.ACTIVE) {
                            Intent i = new Intent(TrackerActivity.this, PublishActivity.class);
                            i.putExtra("activity", activity);
                            startActivity(i);
                        }
                    } else {
                        Intent i = new Intent(TrackerActivity.this, LoginActivity.class);
                        i.putExtra("targetActivityClass", PublishActivity.class);
                        i.putExtra("alternativeActivityClass",
                                RegisterSummaryActivity.class);
                        i.putExtra("targetActivityClassRequiresActivation", true);
                        i.putExtra("activity", activity);
                        startActivity(i);
                    }
                }

            }
        });

        userProfile = new ProfileStore(this);
        activityDisplay = new TrackedValuesView(this);
        dailyGoalPresenter = new DailyGoalPresenter(this);
        dailyGoalPresenter.refreshView();
        final TrackerStateStore stateStore = new TrackerStateStore(TrackerActivity.this);
        tracking = stateStore.isTracking();
        paused = stateStore.isPaused();
        // -1 marks that no session was restored, and the spinner loop below selects only an item
        // whose type id matches.
        int activityTypeInitialId = -1;
        if (!tracking && !paused) {
            activityDisplay.collapse();
            resetActivity();
        } else {
            // Restores a session left running or paused, recomputing its derived values from the
            // stored activity before the service connects.
            bindTrackerService();
            ActivityV2 activity = stateStore.getActivity();
            calorieCalculator = new ActivityCalculator(ActivityType.fromId(activity.getId()));
            activityTypeInitialId = activity.getId();
            final int steps = activity.getSteps();
            final int calories = calculateCalories(steps, activity.getTime());
            final int bmr = activity.getBmr();
            activity.setCalories(calories);
            activity.setWeightLost(ActivityCalculator.toWeightLost(bmr + calories));
            activity.setDistance(calorieCalculator.getDistance(steps));
            activityDisplay.showActivity(activity);
            if (!paused) {
                // A running session goes through stopPausedTracking, which clears any pause and
                // requests a timer reset that onServiceConnected completes once bound.
                stopPausedTracking();
                setButtonState(START);
                activityDisplay.expand();
            } else {
                setButtonState(PAUSE);
            }
        }
        update();
        final Spinner spinner = (Spinner) findViewById(R.id.activities);
        final ActivitiesAdapter adapter = new ActivitiesAdapter(this);
        spinner.setAdapter(adapter);
        // Header rows carry no type and are skipped. The loop does not stop at a match, so if
        // several items share the id, the last one stays selected.
        for (int i = 0; i < adapter.getCount(); i++) {
            ListItem item = (ListItem) adapter.getItem(i);
            if (!item.isHeader()) {
                final ActivityTypeItem activityTypeItem = (ActivityTypeItem) item;
                if (activityTypeItem.getActivityType().getId() == activityTypeInitialId) {
                    spinner.setSelection(i);
                }
            }
        }
        // Changing the type swaps the calculator and, when a service is bound, passes the new id
        // to it; startTracking disables the spinner for the length of a session.
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                final ListItem item = (ListItem) adapter.getItem(position);
                if (!item.isHeader()) {
                    final ActivityTypeItem activityTypeItem = (ActivityTypeItem) item;
                    final ActivityType activityType = activityTypeItem.getActivityType();
                    calorieCalculator = new ActivityCalculator(activityType);
                    if (trackerService != null) {
                        trackerService.setActivityId(activityType.getId());
                    }
                }
            }

            public final void onNothingSelected(AdapterView<?> arg0) {
            }
        });
    }

    /**
     * Only the first call starts the service, sets canUpload and persists the tracking flag; stop
     * clears canUpload again. The selected type is synced to the service on every call.
     */
    final void startTracking() {
        if (!tracking) {
            startService(new Intent(this, TrackerService.class));
            tracking = true;
            prepareService();
            if (trackingStorage == null) {
                trackingStorage = new TrackerStateStore(this);
            }
            trackingStorage.setTracking(tracking);
            trackingStorage.setCanUpload(true);
            setSpinnerEnabled(false);
        }
        syncServiceActivity();
    }


    /**
     * Expects the selected row to be an activity type rather than a header.
     */
    private ActivityType getSelectedActivity() {
        final Spinner spinner = (Spinner) findViewById(R.id.activities);
        final int position = spinner.getSelectedItemPosition();
        final ActivitiesAdapter adapter = (ActivitiesAdapter) spinner.getAdapter();
        final ActivityTypeItem item = (ActivityTypeItem) adapter.getItem(position);
        return item.getActivityType();
    }

    /**
     * Reattaches the listener and sends the selected type id; does nothing while no service is
     * bound.
     */
    private void syncServiceActivity() {
        final ActivityType activityType = getSelectedActivity();
        if (trackerService != null) {
            trackerService.setListener(serviceListener);
            trackerService.setActivityId(activityType.getId());
        }
    }

    /**
     * When a service is bound the timer is reset now; otherwise restartingService stays true and
     * onServiceConnected does the reset.
     */
    private void prepareService() {
        restartingService = true;
        if (trackerService != null) {
            trackerService.setListener(serviceListener);
            trackerService.resetTimer();
            restartingService = false;
        }
    }

    /**
     * time is in seconds, and 65 is used as the weight when no profile is saved. Example: 1 200 s
     * gives 20.0 minutes, and the int cast truncates the calculator's result, so 87.9 becomes 87.
     */
    private int calculateCalories(int steps, long time) {
        final double weight = userProfile.isProfileSaved() ? userProfile.getProfile().getWeight() : 65;
        final double minutes = time / 60.0;
        final double calories = calorieCalculator.calculateCalories(steps, minutes, weight);
        return (int) calories;
    }


    final void bindTrackerService() {
        // BIND_AUTO_CREATE creates the service if it is not running; the connection callbacks set
        // and clear trackerService.
        bindService(new Intent(this, TrackerService.class), serviceConnection, Context.BIND_AUTO_CREATE | Context.BIND_DEBUG_UNBIND);
    }

    private void stopPausedTracking() {
        if (trackerService != null) {
            trackerService.setStepsPaused(false);
        }
        paused = false;
        prepareService();
    }

    private void setSpinnerEnabled(final boolean enabled) {
        final Spinner spinner = (Spinner) findViewById(R.id.activities);
        // Posted to the handler so the enabled state is changed on that handler's thread,
        // whichever thread calls this.
        mHandler.post(new Runnable() {

            @Override
            public void run() {
                spinner.setEnabled(enabled);
            }
        });
    }

    private void uploadActivity(ActivityV2 old) {
        // The stored timestamp is in milliseconds and is divided down to seconds before the
        // activity is split into per-day parts and queued for upload.
        long timestamp = new TrackerStateStore(TrackerActivity.this).getTimestamp() / 1000;
        List<DailyActivitiesV2> toUpload = AppUtils.splitActivityByDay(old, timestamp);

        final ActivitiesUpdater updater = new ActivitiesUpdater(this);
        updater.storeAndUpload(toUpload);
    }

    /**
     * Shows an all-zero activity and recomputes the goal totals. It starts a new activity in the
     * service if one is bound, and re-enables the type spinner disabled by startTracking.
     */
    private void resetActivity() {
        activityDisplay.showActivity(new ActivityV2
                (0, 0, 0, 0, 0, 0, 0, 0));
        dailyGoalPresenter.recalculateTotals();
        dailyGoalPresenter.refreshView();
        if (trackerService != null) {
            trackerService.startNewActivity();
        }
        setSpinnerEnabled(true);
    }

    /**
     * Stops the timer through a static call on TrackerService, but only while a service reference
     * is held.
     */
    private void resetService() {
        if (trackerService != null) {
            TrackerService.stopTimer();
        }
    }

    /**
     * Both values are child indices that setButtonState passes to setDisplayedChild of the
     * trackerButtonsVA animator.
     */
    static final int START = 1;
    static final int PAUSE = 0;

    /**
     * Posted to the handler so the switch runs on that handler's thread even when called from
     * dialog or service callbacks.
     */
    final void setButtonState(final int state) {
        final ViewAnimator anim = (ViewAnimator) findViewById(R.id.trackerButtonsVA);
        mHandler.post(new Runnable() {

            @Override
            public final void run() {
                anim.setDisplayedChild(state);
            }
        });
    }
}
