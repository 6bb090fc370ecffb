/*
 * Robolectric tests of the tracking screen and its service. They cover starting, pausing, resuming
 * and stopping a tracked activity while fake accelerometer readings arrive, the logged-out demo
 * flow, cycling the shown value, the daily goal ring and the no-steps dialog after sleep. setUp
 * routes every bindService for TrackerService to one instance built there, so TrackerActivity
 * binds to a live service, and tearDown stops the service's timer. Steps come only from swing,
 * which pushes alternating readings through the shadow sensor manager. Counts, uploads and
 * database rows arrive asynchronously, so the tests wait on Screens.idleUntil conditions rather
 * than asserting at once.
 */
package pl.valtelor.tracker.track;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;
import android.preference.PreferenceManager;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.util.ReflectionHelpers;

import pl.valtelor.tracker.ActivityNameResolver.ActivityType;
import pl.valtelor.tracker.DailyGoalCalculator;
import pl.valtelor.tracker.DailyGoalStore;
import pl.valtelor.tracker.LoginStore;
import pl.valtelor.tracker.R;
import pl.valtelor.tracker.Screens;
import pl.valtelor.tracker.TrackerActivity;
import pl.valtelor.tracker.api.ActivityV2;
import pl.valtelor.tracker.bmr.BmrProgressPrefs;
import pl.valtelor.tracker.charts.ActivityTypeItem;
import pl.valtelor.tracker.charts.ListItem;
import pl.valtelor.tracker.database.TrackerDao;
import pl.valtelor.tracker.history.PublishActivity;
import pl.valtelor.tracker.login.RequiresLoginActivity;
import pl.valtelor.tracker.api.ProfileV2;
import pl.valtelor.tracker.user.ProfileData;
import pl.valtelor.tracker.user.ProfileStore;

@RunWith(RobolectricTestRunner.class)
public class TrackingTest {

    private Application app;
    private SensorManager sensorManager;

    @Before
    public void setUp() throws Exception {
        Screens.reset();
        Screens.server();
        app = RuntimeEnvironment.getApplication();
        // Clears services started by earlier tests, so getNextStartedService shows only what this
        // test starts; the logged-out test relies on this when it asserts null before the demo
        // choice.
        shadowOf(app).clearStartedServices();
        sensorManager = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        // Without a registered accelerometer, getDefaultSensor in swing would have no sensor to
        // build events for.
        shadowOf(sensorManager).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        // The service that bindService reaches, as the system would create it.
        TrackerService service = Robolectric.buildService(TrackerService.class).create().get();
        // Any bind to TrackerService gets this one instance's binder, so the activity's bind
        // succeeds without a real system service.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, TrackerService.class), service.onBind(null));
    }

    /** The tick thread outlives the test's activity; a later test must not get its ticks. */
    @After
    public void tearDown() {
        TrackerService.stopTimer();
    }

    /**
     * Shakes the phone: from the third reading on, every second swing across the moving average
     * is one step.
     */
    private void swing(int readings) throws Exception {
        // Even i gives 14 on z and odd i gives 6, so each reading crosses the average. By the rule
        // above, 8 readings give the 3 steps the first test waits for, and 6 give the 2 steps of
        // the logged-out test.
        for (int i = 0; i < readings; i++) {
            SensorEvent event = SensorEventBuilder.newBuilder(sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
                    new float[] { 0f, 0f, i % 2 == 0 ? 14f : 6f }).build();
            shadowOf(sensorManager).sendSensorEventToListeners(event);
            // Readings are 150 ms apart in wall-clock time, so 8 readings take at least 1.2 s.
            Thread.sleep(150);
        }
    }

    /**
     * Selects every row that is not a header and whose type matches; the header check comes first
     * so that only non-header items are cast. If several rows match, the last one wins; if none
     * does, the selection stays as it was.
     */
    private static void select(TrackerActivity tracker, ActivityType type) {
        Spinner spinner = (Spinner) tracker.findViewById(R.id.activities);
        for (int i = 0; i < spinner.getCount(); i++) {
            ListItem item = (ListItem) spinner.getItemAtPosition(i);
            if (!item.isHeader() && ((ActivityTypeItem) item).getActivityType() == type) {
                spinner.setSelection(i);
            }
        }
        // Runs work posted to the main looper by setSelection, so the selection has taken effect
        // before the caller clicks start.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /**
     * The number shown in the selected-value field, as text; the tests compare it with step counts
     * such as "3".
     */
    private static String shown(TrackerActivity tracker) {
        return ((TextView) tracker.findViewById(R.id.selectedValue)).getText().toString();
    }

    @Test
    public void trackCountsStepsPausesResumesAndStopStoresUploadsAndOpensPublish() throws Exception {
        // When logged in, start goes straight to tracking; the logged-out test shows that start
        // otherwise opens the demo dialog first.
        Screens.logIn("bieg@example.pl", 1);
        TrackerActivity tracker = Robolectric.setupActivity(TrackerActivity.class);
        select(tracker, ActivityType.RUNNING);

        tracker.findViewById(R.id.start).performClick();
        Screens.idleUntil(() -> true);
        assertEquals(TrackerService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        swing(8);
        // Waits until the 3 steps from 8 readings reach the screen.
        Screens.idleUntil(() -> "3".equals(shown(tracker)));

        tracker.findViewById(R.id.pause).performClick();
        // Readings taken while paused must not count: after six more swings the screen still reads
        // 3.
        swing(6);
        Screens.idleUntil(() -> true);
        assertEquals("3", shown(tracker));
        tracker.findViewById(R.id.start).performClick();
        swing(4);
        // After resuming, four readings add two steps (3 to 5), so the swings made while paused
        // were dropped, not held back.
        Screens.idleUntil(() -> "5".equals(shown(tracker)));

        tracker.findViewById(R.id.stop).performClick();
        // Stop opens PublishActivity and passes the finished activity as the serializable extra
        // "activity".
        Intent publish = shadowOf(tracker).getNextStartedActivity();
        assertEquals(PublishActivity.class.getName(), publish.getComponent().getClassName());
        ActivityV2 stopped = (ActivityV2) publish.getSerializableExtra("activity");
        assertEquals(ActivityType.RUNNING.getId(), stopped.getId());
        assertEquals(5, stopped.getSteps());
        assertEquals(1, stopped.getFinished());
        assertTrue(stopped.getTime() >= 1);

        // Upload and local save finish after stop returns: first the test server's account gains a
        // day, then today's row appears in the database with the same 5 steps.
        Screens.idleUntil(() -> !Screens.server().getAccount("bieg@example.pl").days.isEmpty());
        TrackerDao dao = TrackerDao.getInstance(app);
        // The database is opened inside the condition, so each poll opens it before counting
        // today's rows.
        Screens.idleUntil(() -> dao.openReadableDatabase() && dao.getTodayActivities().size() == 1);
        assertEquals(5, dao.getTodayActivities().get(0).getSteps());
    }

    @Test
    public void loggedOutStartShowsDemoDialogLaterTracksLoginOpensLoginRequired() throws Exception {
        // No login here, so start shows the demo dialog instead of starting TrackerService, and
        // its login choice asks for RequiresLoginActivity for a result.
        TrackerActivity tracker = Robolectric.setupActivity(TrackerActivity.class);
        tracker.findViewById(R.id.start).performClick();
        Screens.idleUntil(() -> ShadowDialog.getLatestDialog() != null);
        Dialog demo = ShadowDialog.getLatestDialog();
        demo.findViewById(R.id.demoDialogLogin).performClick();
        Intent login = shadowOf(tracker).getNextStartedActivityForResult().intent;
        assertEquals(RequiresLoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals(null, shadowOf(app).getNextStartedService());

        // Waits until isVerifying is false before clicking start again, the same wait used before
        // the back press below.
        Screens.idleUntil(() -> !tracker.isVerifying());
        tracker.findViewById(R.id.start).performClick();
        // The second start shows a dialog other than the first. Its thankYouLaterLayout choice
        // starts tracking without a login.
        Screens.idleUntil(() -> ShadowDialog.getLatestDialog() != demo);
        ShadowDialog.getLatestDialog().findViewById(R.id.thankYouLaterLayout).performClick();
        Screens.idleUntil(() -> true);
        assertEquals(TrackerService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        swing(6);
        // Six readings give two steps, also when tracking without a login.
        Screens.idleUntil(() -> "2".equals(shown(tracker)));
        shadowOf(app).clearStartedServices();

        Screens.idleUntil(() -> !tracker.isVerifying());
        // Back while tracking asks for confirmation: the latest alert dialog's message must become
        // exitConfirmationQuery.
        tracker.onBackPressed();
        String query = app.getString(R.string.exitConfirmationQuery);
        Screens.idleUntil(() -> query.equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
    }

    @Test
    public void tapOnSelectedValueCyclesValuesAndTheChoiceIsKept() {
        // Built with a controller so this same instance can later go through pause, stop and
        // destroy before a new one checks the kept choice.
        ActivityController<TrackerActivity> controller = Robolectric.buildActivity(TrackerActivity.class).setup();
        TrackerActivity tracker = controller.get();
        TextView name = (TextView) tracker.findViewById(R.id.selectedValueName);
        String first = name.getText().toString();
        java.util.Set<String> seen = new java.util.HashSet<String>();
        // The name is recorded before each click. Five distinct names, and the first name back
        // after five clicks, mean the cycle has exactly five values.
        for (int i = 0; i < 5; i++) {
            seen.add(name.getText().toString());
            tracker.findViewById(R.id.selectedValueLayout).performClick();
        }
        assertEquals(5, seen.size());
        assertEquals(first, name.getText().toString());
        // One more click moves to the second value, which must differ from the first and be shown
        // again by a new activity.
        tracker.findViewById(R.id.selectedValueLayout).performClick();
        String chosen = name.getText().toString();
        assertNotEquals(first, chosen);

        controller.pause().stop().destroy();
        // A new instance shows the chosen value, so the choice is stored outside the activity.
        TrackerActivity again = Robolectric.setupActivity(TrackerActivity.class);
        assertEquals(chosen, ((TextView) again.findViewById(R.id.selectedValueName)).getText().toString());
    }

    @Test
    public void dailyGoalShowsGoalPercentageAndRingRedUnderAThirdGreenFromIt() throws Exception {
        // The saved login and profile feed the daily goal; the screen must show a goal containing
        // 9876.
        new LoginStore(app).saveLogin("cel@example.pl", "sekret1", false);
        new ProfileStore(app).saveProfile(new ProfileData(180f, 80f, 75f, ProfileV2.Gender.FEMALE, "1990-01-01"));
        TrackerDao dao = TrackerDao.getInstance(app);
        dao.openWritableDatabase();
        long now = System.currentTimeMillis() / 1000;
        // Against that 9876, this 2000 gives 2000 / 9876 ≈ 20.3%, shown as 20%. After the second
        // save of 1300, 3300 / 9876 ≈ 33.4% is shown as 33%.
        dao.saveActivity(new ActivityV2(ActivityType.STEPS_METER.getId(), 2000, 1f, 100, 600, 1300f, 0, 1), now);

        TrackerActivity tracker = Robolectric.setupActivity(TrackerActivity.class);
        TextView percentage = (TextView) tracker.findViewById(R.id.dailyGoalPercentage);
        assertTrue(((TextView) tracker.findViewById(R.id.dailyGoalValue)).getText().toString().contains("9876"));
        assertEquals("20%", percentage.getText().toString());
        // The badge colour is checked through the drawable resource it was created from: red at
        // 20% here and green at 33% below.
        assertEquals(R.drawable.goal_progress_percentage_red_bg, shadowOf(percentage.getBackground()).getCreatedFromResId());
        // The ring's private progress field, read by reflection, must be 72 for this day's data.
        assertEquals(72, (int) ReflectionHelpers.getField(tracker.findViewById(R.id.dailyGoalProgressView), "progress"));
        // The kcal goal stays the calculator's, not today's burnt calories.
        long kcalGoal = app.getSharedPreferences("dailyGoalPrefs", 0).getLong("dailyKcalGoal", -1);
        // The two reads use different defaults, -1 and -2, so the assertion fails if the key is
        // missing on either read instead of passing on two equal defaults.
        new DailyGoalCalculator(app).calculate(new DailyGoalStore(app));
        assertEquals(app.getSharedPreferences("dailyGoalPrefs", 0).getLong("dailyKcalGoal", -2), kcalGoal);

        dao.openWritableDatabase();
        dao.saveActivity(new ActivityV2(ActivityType.RUNNING.getId(), 1300, 1f, 100, 600, 1300f, 0, 1), now + 60);
        tracker = Robolectric.setupActivity(TrackerActivity.class);
        percentage = (TextView) tracker.findViewById(R.id.dailyGoalPercentage);
        assertEquals("33%", percentage.getText().toString());
        assertEquals(R.drawable.goal_progress_percentage_green_bg, shadowOf(percentage.getBackground()).getCreatedFromResId());
    }

    @Test
    public void eachSaveOfARunningActivityAddsOnlyItsNewBmrToTheProgress() {
        // With a saved profile, one hour of the current activity must add a positive BMR amount.
        new ProfileStore(app).saveProfile(new ProfileData(180f, 80f, 75f, ProfileV2.Gender.MALE, "1990-01-01"));
        TrackerService service = Robolectric.buildService(TrackerService.class).create().get();
        // Each onTrimMemory(0) saves the running activity. At 3600 it adds a positive amount, a
        // second save at the same time adds nothing, and at 7200 the total reaches twice the first
        // amount.
        service.getCurrentActivity().setTime(3600);
        service.onTrimMemory(0);
        long once = new BmrProgressPrefs(app).getBmrProgressFromActivities();
        assertTrue(once > 0);
        service.onTrimMemory(0);
        assertEquals(once, new BmrProgressPrefs(app).getBmrProgressFromActivities());
        service.getCurrentActivity().setTime(7200);
        service.onTrimMemory(0);
        // A delta of 1 allows the second hour's share to round one unit differently from the
        // first.
        assertEquals(2 * once, new BmrProgressPrefs(app).getBmrProgressFromActivities(), 1);
    }

    @Test
    public void noStepsDialogAfterSleepWithoutWakeLockUntilItsBoxIsTicked() throws Exception {
        Screens.logIn("sen@example.pl", 1);
        ActivityController<TrackerActivity> controller = Robolectric.buildActivity(TrackerActivity.class).setup();
        // The wake-lock preference is turned off after setup, then the activity is paused and
        // resumed so its resume runs with the setting off.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("partialWakeLock", false).commit();
        controller.pause().resume();
        controller.get().findViewById(R.id.start).performClick();
        Screens.idleUntil(() -> true);

        // Two sleeps: the first shows the noStepsProblem dialog, whose box is then ticked; after
        // the second, no dialog appears at all.
        for (int round = 0; round < 2; round++) {
            controller.pause().stop();
            // The phone slept 15 s with the screen off: elapsed time ran on, uptime did not.
            TrackerStateStore state = new TrackerStateStore(app);
            state.setLastSleepTime(state.getLastSleepTime() - 15000);
            // Reset so that getLatestDialog returns null in a round that shows nothing, instead of
            // returning round 0's dialog.
            ShadowDialog.reset();
            controller.restart().start().resume();
            // Runs work that resume posted to the main looper, so a dialog it shows exists before
            // it is looked up.
            shadowOf(android.os.Looper.getMainLooper()).idle();
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (round == 0) {
                assertEquals(app.getString(R.string.noStepsProblem),
                        ((TextView) dialog.findViewById(R.id.dialogTitle)).getText().toString());
                dialog.findViewById(R.id.checkBox).performClick();
                // Dismissed once the box is ticked; the next round then expects no dialog.
                dialog.dismiss();
            } else {
                assertEquals(null, dialog);
            }
        }
    }
}
