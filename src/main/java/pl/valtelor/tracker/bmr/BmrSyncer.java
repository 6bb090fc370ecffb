/*
 * Recomputes the service's share of today's BMR progress and then refreshes the daily goal. It
 * prorates the daily BMR over the seconds since midnight and subtracts the progress already
 * credited from activities. The rest is stored as the service counter, goals are recalculated into
 * DailyGoalStore, and the store's goal progress is returned.
 */
package pl.valtelor.tracker.bmr;

import android.content.Context;

import pl.valtelor.tracker.DailyGoalCalculator;
import pl.valtelor.tracker.DailyGoalStore;
import pl.valtelor.tracker.util.AppUtils;

public class BmrSyncer {

    private static final String TAG = BmrSyncer.class.getSimpleName();
    private final Context mContext;

    public BmrSyncer(Context context) {
        mContext = context;
    }

    public final long syncBmrProgress(BmrProgressPrefs prefs, BmrCalculator calculator, float weight) {
        long timeNow = System.currentTimeMillis();
        long timeInSeconds = AppUtils.millisSinceMidnight(timeNow) / 1000;
        int totalBmr = calculator.calculateCalories(weight, (int) (timeInSeconds));
        long bmrProgressFromActivities = prefs.getBmrProgressFromActivities();
        long totalSensorBmr = totalBmr - bmrProgressFromActivities;
        long bmrProgressFromService = prefs.getBmrProgressFromService();
        // The two bmrProgressFromService terms cancel, so the stored value is totalSensorBmr.
        // Example: at 12:00 with 1746 per day, totalBmr is 873, and with 100 from activities, 773
        // is stored. When activities exceed the prorated BMR, the negative result is stored as it
        // is.
        prefs.setBmrProgressFromService(bmrProgressFromService + totalSensorBmr - bmrProgressFromService);

        DailyGoalStore dailyGoalStore = new DailyGoalStore(mContext);
        DailyGoalCalculator calc = new DailyGoalCalculator(mContext);
        calc.calculate(dailyGoalStore);

        return dailyGoalStore.getGoalProgress();
    }
}
