/*
 * Computes the daily calorie goal and a second goal value, then writes both to the given
 * DailyGoalStore. The weight is the latest weight in the database, or the profile weight if the
 * database has none. A logged-out user, or an age of 1, gets a fixed figure: the BMR for 70.0 at
 * age 20 as FEMALE, plus 159. Anyone else gets the estimator's result.
 */
package pl.valtelor.tracker;

import android.content.Context;

import pl.valtelor.tracker.api.ProfileV2;
import pl.valtelor.tracker.api.WeightData;
import pl.valtelor.tracker.bmr.BmrCalculator;
import pl.valtelor.tracker.database.TrackerDao;
import pl.valtelor.tracker.user.ProfileData;
import pl.valtelor.tracker.user.ProfileStore;

public final class DailyGoalCalculator {

    private final Context context;

    public DailyGoalCalculator(Context context) {
        this.context = context;
    }

    public void calculate(DailyGoalStore dailyGoalStore) {
        ProfileStore profileStore = new ProfileStore(context);

        ProfileData profile = profileStore.getProfile();
        float weight;
        float height = profile.getHeight();
        ProfileV2.Gender gender = profile.getGender();

        TrackerDao dao = TrackerDao.getInstance(context);
        dao.openReadableDatabase();

        WeightData.Weight latestWeight = dao.getLatestWeight();

        // The database is closed before any calculation, so only the single weight query holds it
        // open.
        dao.close();

        if (latestWeight != null) {
            weight = latestWeight.getWeight();
        } else {
            weight = profile.getWeight();
        }

        int age = profileStore.getAge();

        LoginStore loginStore = new LoginStore(context);
        CalorieEstimator calculator = new CalorieEstimator();

        long kcal;

        // Under this rule the profile's gender, height and weight do not affect the kcal goal.
        if (!loginStore.isLoggedIn() || age == 1) {
            BmrCalculator bmrCalculator = new BmrCalculator(20, ProfileV2.Gender.FEMALE);

            kcal = bmrCalculator.calculateBmr(70.0) + 159L;
        } else {
            kcal = calculator.estimateCalories(age, gender, weight, height);
        }

        dailyGoalStore.setDailyKcalGoal(kcal);
        // The calculateBmi result is cast to long, which drops the fraction: 23.9 is stored as 23.
        dailyGoalStore.setDailyGoal((long) calculator.calculateBmi(weight, height));
    }
}
