/*
 * Checks the jobs that run without a screen: the BMR service and updater writing a daily BMR row,
 * the uploader sending tracked activity only after recent movement, the tracker service's battery
 * notice and wake lock, and the database upgrade from schema version one. Each test starts from
 * Screens.reset() and a running server. Results are read back through TrackerDao, the preference
 * stores and the shadows of the alarm, notification and power managers.
 */
package pl.valtelor.tracker.bmr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.PowerManager;
import android.preference.PreferenceManager;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowPowerManager;

import pl.valtelor.tracker.ActivityNameResolver.ActivityType;
import pl.valtelor.tracker.DailyGoalStore;
import pl.valtelor.tracker.LastMovementStore;
import pl.valtelor.tracker.R;
import pl.valtelor.tracker.Screens;
import pl.valtelor.tracker.api.ActivityV2;
import pl.valtelor.tracker.api.DailyActivitiesV2;
import pl.valtelor.tracker.api.ProfileV2;
import pl.valtelor.tracker.database.TrackerDao;
import pl.valtelor.tracker.track.TrackerService;
import pl.valtelor.tracker.track.TrackerStateStore;
import pl.valtelor.tracker.uploader.UploaderService;
import pl.valtelor.tracker.user.ProfileData;
import pl.valtelor.tracker.user.ProfileStore;
import pl.valtelor.tracker.user.SettingsActivity;

@RunWith(RobolectricTestRunner.class)
public class BackgroundJobsTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        Screens.reset();
        // Called only for its effect, so the server is up before any code under test reaches it;
        // the returned value is not kept.
        Screens.server();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        // stopTimer is static, so the timer belongs to the class rather than to one service
        // instance, and it is stopped after every test whichever test started it.
        TrackerService.stopTimer();
    }

    @Test
    public void bmrServiceWritesTodaysBmrRowProgressGoalAndRearmsEverySixHours() throws Exception {
        // The service is run with a logged-in user and a stored profile. onHandleIntent is called
        // directly, so the work finishes on the test thread before the asserts, with no intent
        // queue in between.
        Screens.logIn("bmr@example.pl", 1);
        new ProfileStore(app).saveProfile(new ProfileData(180f, 80f, 75f, ProfileV2.Gender.MALE, "1990-01-01"));
        BMRUpdateService service = Robolectric.buildService(BMRUpdateService.class).create().get();
        service.onHandleIntent(new Intent(app, BMRUpdateService.class));

        TrackerDao dao = TrackerDao.getInstance(app);
        dao.openReadableDatabase();
        List<ActivityV2> today = dao.getTodayActivities();
        assertEquals(1, today.size());
        assertEquals(ActivityType.BMR.getId(), today.get(0).getId());
        assertTrue(today.get(0).getCalories() > 0);
        assertTrue(new BmrProgressPrefs(app).getBmrProgressFromService() > 0);
        // The goal is compared with a tolerance of 1, so a rounding difference in the computed
        // goal still passes.
        assertEquals(9877, new DailyGoalStore(app).getDailyGoal(), 1);

        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        // Rearming every six hours shows as a repeating alarm whose interval is 6 ×
        // AlarmManager.INTERVAL_HOUR, that is 21,600,000 ms.
        assertEquals(AlarmManager.INTERVAL_HOUR * 6, alarms.getNextScheduledAlarm().getIntervalMs());

        // A second run on the same day must leave the single row as it is, so repeated runs never
        // add a second BMR row for one day.
        service.onHandleIntent(new Intent(app, BMRUpdateService.class));
        dao.openReadableDatabase();
        assertEquals(1, dao.getTodayActivities().size());

        // An older BMR day does not hide today's: nothing more is written for today.
        dao.openWritableDatabase();
        // saveActivity takes its date in epoch seconds, and three days back puts this row outside
        // today. The stored progress is also set back to 0, so neither the older row nor the
        // progress value can explain the count staying at one.
        dao.saveActivity(new ActivityV2(ActivityType.BMR.getId(), 0, 0f, 1800, 86400, 0f, 0, 1), System.currentTimeMillis() / 1000 - 3 * 86400);
        new BmrProgressPrefs(app).setBmrProgressFromService(0);
        service.onHandleIntent(new Intent(app, BMRUpdateService.class));
        dao.openReadableDatabase();
        assertEquals(1, dao.getTodayActivities().size());
    }

    @Test
    public void bmrUpdaterWritesTodayWhenTheLastUpdateWasLaterInYesterdaysDay() {
        new ProfileStore(app).saveProfile(new ProfileData(180f, 80f, 75f, ProfileV2.Gender.MALE, "1990-01-01"));
        // 86399 seconds ago is less than a full day, yet it falls on the previous calendar day at
        // every time except the last second of a day. The updater must therefore decide by
        // calendar day and not by 24 hours elapsed.
        new BmrUpdatePrefs(app).setLastUpdateDate(System.currentTimeMillis() - (86400 - 1) * 1000L);
        // update() is called directly, with no service and no logged-in user.
        new BmrActivitiesUpdater(app).update();
        TrackerDao dao = TrackerDao.getInstance(app);
        dao.openReadableDatabase();
        List<ActivityV2> today = dao.getTodayActivities();
        assertEquals(1, today.size());
        assertEquals(ActivityType.BMR.getId(), today.get(0).getId());
    }

    @Test
    public void uploaderSendsRunningActivityWhenMovingRecentlyAndNotInBetween() throws Exception {
        Screens.logIn("upload@example.pl", 1);
        TrackerStateStore state = new TrackerStateStore(app);
        // Marks the tracked state as uploadable and gives it a dancing activity with 400 steps,
        // which the later upload must carry.
        state.setCanUpload(true);
        state.saveActivity(new ActivityV2(ActivityType.DANCING.getId(), 400, 3f, 60, 900, 260f, 10, 0));
        LastMovementStore movement = new LastMovementStore(app);
        // The last movement was an hour ago.
        app.getSharedPreferences("lastMovementPrefs", 0).edit().putLong("timestamp", System.currentTimeMillis() - 3600000).commit();
        UploaderService uploader = Robolectric.buildService(UploaderService.class).create().get();
        // Creating the service already schedules an alarm, before any start command arrives.
        assertNotNull(shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm());

        // With the last movement an hour old, this start must send nothing. The sleep and the idle
        // give any request time to reach the server before the account is checked for being empty.
        uploader.onStartCommand(new Intent(app, UploaderService.class), 0, 1);
        Thread.sleep(300);
        Screens.idleUntil(() -> true);
        assertTrue(Screens.server().getAccount("upload@example.pl").days.isEmpty());

        // recordMovement stamps a fresh movement, so the next start (startId 2) does upload.
        movement.recordMovement();
        uploader.onStartCommand(new Intent(app, UploaderService.class), 0, 2);
        Screens.idleUntil(() -> !Screens.server().getAccount("upload@example.pl").days.isEmpty());
        // The first stored day's JSON text is searched for the saved activity's step count.
        String sent = Screens.server().getAccount("upload@example.pl").days.values().iterator().next().toString();
        assertTrue(sent, sent.contains("\"steps\":400"));
    }

    @Test
    public void batteryLowWhileTrackingPostsItsNotice() {
        // The service is created and given a start command first, so the battery broadcast arrives
        // while tracking is on.
        TrackerService service = Robolectric.buildService(TrackerService.class).create().startCommand(0, 1).get();
        app.sendBroadcast(new Intent(Intent.ACTION_BATTERY_LOW));
        // Broadcasts are delivered on the main looper. Idling it hands ACTION_BATTERY_LOW to the
        // service before the notification with id 2 is looked up.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Notification notice = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(2);
        assertNotNull(notice);
        assertEquals(app.getString(R.string.notificationBatteryLow), shadowOf(notice).getContentText());
        service.onDestroy();
    }

    @Test
    public void settingsResetAnUnknownSensitivityAndTheServiceHonoursTheWakeLock() {
        // Sets FirstRun to false, stores a sensitivity of 5.0 that the settings screen replaces,
        // and turns the wake lock option off.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putBoolean("FirstRun", false).putString("sensitivityPreference", "5.0").putBoolean("partialWakeLock", false).commit();
        Robolectric.setupActivity(SettingsActivity.class);
        assertEquals("0.3", PreferenceManager.getDefaultSharedPreferences(app).getString("sensitivityPreference", null));

        // create() alone decides the wake lock. With the option off, no wake lock is made; with it
        // on, the latest wake lock is held.
        Robolectric.buildService(TrackerService.class).create();
        assertNull(ShadowPowerManager.getLatestWakeLock());
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("partialWakeLock", true).commit();
        Robolectric.buildService(TrackerService.class).create();
        PowerManager.WakeLock lock = ShadowPowerManager.getLatestWakeLock();
        assertTrue(lock.isHeld());
    }

    @Test
    public void versionOneDatabaseOpensAsVersionTwoWithItsRowsKept() {
        // Builds the version-one layout by hand under the file name TrackerDao opens. It has an
        // activities table without bmr and finished columns, a weights table and one yoga row, and
        // the file is tagged with user_version 1.
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(app.getDatabasePath("vtracker.db"), null);
        old.execSQL("CREATE TABLE vtracker_activities (activity_id INTEGER NOT NULL, activity_date TEXT NOT NULL, "
                + "lost_weight REAL NOT NULL, burnt_kcal INTEGER NOT NULL, duration NUMBER NOT NULL, steps_number INTEGER, distance REAL)");
        old.execSQL("CREATE TABLE vtracker_weights (date TEXT NOT NULL, weight INTEGER NOT NULL)");
        ContentValues row = new ContentValues();
        row.put("activity_id", ActivityType.YOGA.getId());
        row.put("activity_date", "1700000000");
        row.put("lost_weight", 2.5f);
        row.put("burnt_kcal", 120);
        row.put("duration", 1800);
        row.put("steps_number", 0);
        row.put("distance", 0f);
        old.insert("vtracker_activities", null, row);
        old.setVersion(1);
        old.close();

        // Opening through TrackerDao upgrades the file. The old row must come back with its 120
        // kcal, and the columns version one lacked must read as bmr 0 and finished 1.
        TrackerDao dao = TrackerDao.getInstance(app);
        dao.openReadableDatabase();
        // Ascending order puts the only stored day first.
        List<DailyActivitiesV2> days = dao.getActivitiesSorted(TrackerDao.SortOrder.ASCENDING).getDailyActivities();
        ActivityV2 kept = days.get(0).getActivities().get(0);
        assertEquals(120, kept.getCalories());
        assertEquals(0, kept.getBmr());
        assertEquals(1, kept.getFinished());
    }
}
