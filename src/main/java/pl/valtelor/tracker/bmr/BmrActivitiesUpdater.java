/*
 * Backfills one BMR activity per calendar day in TrackerDao, from the last stored update up to
 * today. Each day's row gets a full day of BMR calories, or for today the share since midnight.
 * The calories come from the newest weight (or the profile weight) and the profile's age and
 * gender. The point reached is kept in BmrUpdatePrefs in seconds and moved to now after the loop,
 * so the next call resumes there. Nothing is written when the profile age is 1.
 */
package pl.valtelor.tracker.bmr;

import android.content.Context;
import android.text.format.DateUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;

import pl.valtelor.tracker.ActivityCalculator;
import pl.valtelor.tracker.ActivityNameResolver.ActivityType;
import pl.valtelor.tracker.api.ActivityV2;
import pl.valtelor.tracker.api.ProfileV2;
import pl.valtelor.tracker.api.WeightData;
import pl.valtelor.tracker.database.TrackerDao;
import pl.valtelor.tracker.user.ProfileData;
import pl.valtelor.tracker.user.ProfileStore;
import pl.valtelor.tracker.util.AppUtils;

public class BmrActivitiesUpdater {

    private static final String TAG = BmrActivitiesUpdater.class.getSimpleName();
    private final Context mContext;
    private final BmrUpdatePrefs updatePrefs;

    // default start date of bmr updates when none were stored yet
    private long startDate;

    public BmrActivitiesUpdater(Context context) {
        mContext = context;
        updatePrefs = new BmrUpdatePrefs(context);
        // Parsed in the device's default time zone. If parsing fails, the start falls back to 0,
        // the epoch.
        SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yyyy");
        try {
            startDate = sdf.parse("11.04.2014").getTime();
        } catch (ParseException e) {
            startDate = 0;
        }
    }

    public final void update() {
        ProfileStore userProfileStore = new ProfileStore(mContext);
        if (userProfileStore.getAge() != 1) {
            TrackerDao trackerDao = TrackerDao.getInstance(mContext);
            trackerDao.openWritableDatabase();

            long todayTimestamp = System.currentTimeMillis();
            // In seconds. When nothing is stored yet, BmrUpdatePrefs returns startDate converted
            // from milliseconds.
            long lastUpdateDate = updatePrefs.getLastUpdateDate(startDate);

            // i is in seconds and steps one day (86400 s) until a day that starts after now, so
            // today is always written. If the last update was earlier today, the loop runs only
            // once, for today.
            for (long i = lastUpdateDate; AppUtils.startOfDay(i * 1000).getTime() <= todayTimestamp; i += 24 * 60 * 60) {
                // Reuses that day's stored BMR activity when TrackerDao has one, so fields not set
                // below keep their values. Otherwise a new BMR activity is built.
                ActivityV2 bmrActivity = trackerDao.getBmrActivity(i);
                if (bmrActivity == null) {
                    bmrActivity = new ActivityV2();
                    bmrActivity.setId(ActivityType.BMR.getId());
                }
                int time;
                // i keeps the time of day of the last update, so this tests which day i falls in,
                // not whether i is a midnight.
                if (DateUtils.isToday(i * 1000)) {
                    // For example, at 09:30 today time is 34200 s.
                    time = (int) (AppUtils.millisSinceMidnight(todayTimestamp) / 1000);
                } else {
                    time = 24 * 60 * 60;
                }
                // Clamps the prorating time to 86400 s. calculateCalories also raises a time of 0
                // to 1 s.
                int caloriesTime = time > 24 * 60 * 60 ? 24 * 60 * 60 : time;

                // Profile, weight and calculator are rebuilt for every day of the loop from
                // current values, so every backfilled day uses today's weight, age and gender.
                ProfileStore profileStore = new ProfileStore(mContext);
                ProfileData profile = profileStore.getProfile();
                TrackerDao td = TrackerDao.getInstance(mContext);
                td.openReadableDatabase();
                WeightData.Weight latestWeight = td.getLatestWeight();
                td.close();
                float weight;
                // Falls back to the profile weight when no weight row exists.
                if (latestWeight != null)
                    weight = latestWeight.getWeight();
                else
                    weight = profile.getWeight();
                ProfileV2.Gender gender = profile.getGender();
                int userAge = profileStore.getAge();
                BmrCalculator calculator = new BmrCalculator(userAge, gender);
                // Example: a male aged 25 at 80 kg over a full day gives 15.057*80+692.2 =
                // 1896.76, stored as 1897 calories.
                int calories = calculator.calculateCalories(weight, caloriesTime);
                bmrActivity.setCalories(calories);
                bmrActivity.setTime(time);
                bmrActivity.setWeightLost(ActivityCalculator.toWeightLost(bmrActivity.getCalories()));
                // Removes the BMR rows stored for that day before inserting the new BMR activity.
                trackerDao.deleteActivitiesOfDay(i);
                // Inserted under i, the loop time in seconds, which may fall in the middle of a
                // day.
                trackerDao.insertActivity(bmrActivity, i);
            }
            // Stores now in milliseconds; BmrUpdatePrefs saves it as seconds, so the next call
            // starts from today.
            updatePrefs.setLastUpdateDate(todayTimestamp);
            trackerDao.close();
        }
    }
}
