/*
 * Periodic background job that keeps today's BMR activity rows and progress counter current, then
 * reschedules itself every six hours. It takes the newest stored weight, or else the profile
 * weight, and builds a BmrCalculator. While the service counter in BmrProgressPrefs is still 0 for
 * the day, it writes BMR rows through TrackerDao. BmrSyncer then stores a new counter and
 * recalculates the daily goal. Once that counter is non-zero, later runs on the same day skip the
 * database step until BmrProgressPrefs resets on a new day.
 */
package pl.valtelor.tracker.bmr;

import android.app.AlarmManager;
import android.app.IntentService;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.SystemClock;
import android.text.format.DateUtils;

import pl.valtelor.tracker.LoginStore;
import pl.valtelor.tracker.ActivityNameResolver.ActivityType;
import pl.valtelor.tracker.api.ActivityV2;
import pl.valtelor.tracker.api.DailyActivitiesV2;
import pl.valtelor.tracker.api.ProfileV2;
import pl.valtelor.tracker.api.WeightData;
import pl.valtelor.tracker.database.TrackerDao;
import pl.valtelor.tracker.user.ProfileData;
import pl.valtelor.tracker.user.ProfileStore;
import pl.valtelor.tracker.util.AppUtils;

public class BMRUpdateService extends IntentService {

    private static final String TAG = BMRUpdateService.class.getSimpleName();

    public BMRUpdateService() {
        super(TAG);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        BmrProgressPrefs prefs = new BmrProgressPrefs(this);
        ProfileStore userProfileStore = new ProfileStore(this);
        ProfileData profile = userProfileStore.getProfile();
        TrackerDao trackerDao = TrackerDao.getInstance(this);
        trackerDao.openReadableDatabase();
        WeightData.Weight latestWeight = trackerDao.getLatestWeight();
        trackerDao.close();

        // Falls back to the profile weight when no weight row exists.
        float weight = -1f;
        if (latestWeight != null)
            weight = latestWeight.getWeight();
        else
            weight = profile.getWeight();
        ProfileV2.Gender gender = profile.getGender();
        int userAge = userProfileStore.getAge();

        BmrCalculator calculator;
        LoginStore loginStore = new LoginStore(this);
        // Example: with the default calculator, 70 kg falls in the other-gender 18–29 band,
        // 14.818*70+486.6 ≈ 1524 calories per day. An age of 1 counts as unset here and again in
        // the database step.
        if (loginStore.isLoggedIn() && userAge != 1) {
            calculator = new BmrCalculator(userAge, gender);
        } else {
            // if user is not logged in or age is not set, create bmr calculator for average 20 year old woman, weight 70 kg
            calculator = new BmrCalculator(20, ProfileV2.Gender.FEMALE);
            weight = 70f;
        }


        //update activities
        if (prefs.getBmrProgressFromService() == 0) {
            // Reached only while the service counter is 0, that is, before BmrSyncer has stored
            // today's value. An age of 1 skips the rows.
            if (userProfileStore.getAge() != 1) {
                trackerDao = TrackerDao.getInstance(BMRUpdateService.this);
                trackerDao.openWritableDatabase();

                DailyActivitiesV2 lastBmrDay = trackerDao.getLastBmrDay();
                // Rows are written only when no BMR day exists yet or the last one is not today.
                // TrackerDao dates are in seconds, hence the *1000.
                if (lastBmrDay == null || !DateUtils.isToday(lastBmrDay.getDate() * 1000L)){
                    long timeInSeconds = System.currentTimeMillis() / 1000;
                    // Milliseconds since local midnight. At 06:00 this is 21600000, so the time
                    // passed on below is 21600 s.
                    long timeInMillis = AppUtils.millisSinceMidnight(timeInSeconds * 1000);


                    //update first bmr activity of the date
                    if (lastBmrDay != null && AppUtils.isPastDay(lastBmrDay.getDate() * 1000L) && lastBmrDay.getActivities().size() > 0) {

                        // The past day's first activity object is used twice. It is first stored
                        // back with the full-day BMR under its own date, then stored with the
                        // calories since midnight under the current time.
                        ActivityV2 firstActivity = lastBmrDay.getActivities().get(0);

                        //update bmr activity
                        firstActivity.setCalories(calculator.calculateBmr(weight));
                        // The old first BMR row of that day is deleted before the rewritten one is
                        // inserted under that day's date.
                        trackerDao.deleteFirstBmrActivity();
                        trackerDao.insertActivity(firstActivity, lastBmrDay.getDate());
                        //create today's bmr since midnight
                        firstActivity.setCalories(calculator.calculateCalories(weight, (int) (timeInMillis / 1000)));
                        trackerDao.insertActivity(firstActivity, timeInSeconds);
                    }

                    //create today's activity
                    ActivityV2 todayActivity = new ActivityV2();
                    todayActivity.setId(ActivityType.BMR.getId());
                    // Proportional share of the daily BMR: at 06:00 with 1524 calories per day,
                    // 1524*21600/86400 = 381.
                    int caloriesTillNow = calculator.calculateCalories(weight, (int) (timeInMillis / 1000));
                    todayActivity.setCalories(caloriesTillNow);
                    // The BMR row lasts from midnight; saveActivity skips a duration below 1 s,
                    // and dates are stored in seconds.
                    todayActivity.setTime(timeInMillis / 1000);
                    // Saved under the start of today in seconds, not under the current time.
                    trackerDao.saveActivity(todayActivity, AppUtils.startOfDay(timeInSeconds * 1000).getTime() / 1000);

                    trackerDao.close();
                }
            }
        }

        BmrSyncer bmrSyncer = new BmrSyncer(this);
        // Runs on every invocation, including when the database step was skipped.
        bmrSyncer.syncBmrProgress(prefs, calculator, weight);

        //schedule next alarm
        Intent i = new Intent(this, BMRUpdateService.class);
        // Request code 0 and no flags give an equal PendingIntent on each run, so setRepeating
        // replaces the earlier alarm instead of adding another.
        PendingIntent pi = PendingIntent.getService(this, 0, i, 0);
        long firstTime =  SystemClock.elapsedRealtime();
        firstTime += AlarmManager.INTERVAL_HOUR * 6;
        AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);
        // ELAPSED_REALTIME counts from boot, including sleep, and does not wake the device. The
        // first run comes six hours from now and then repeats every six hours.
        am.setRepeating(AlarmManager.ELAPSED_REALTIME, firstTime, (AlarmManager.INTERVAL_HOUR * 6), pi);
    }
}
