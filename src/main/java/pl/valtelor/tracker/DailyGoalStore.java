/*
 * Keeps the day's step and calorie goals and progress in shared preferences. All of it is wiped
 * once the stored timestamp belongs to a past day.
 */
package pl.valtelor.tracker;

import android.content.Context;
import android.content.SharedPreferences;

import pl.valtelor.tracker.api.WeightData;
import pl.valtelor.tracker.util.AppUtils;

public class DailyGoalStore {
    private static final String TAG = DailyGoalStore.class.getSimpleName();

    private final Context mContext;
    private final SharedPreferences prefs;

    private WeightData.Weight cachedWeight;

    public DailyGoalStore(Context context) {
        mContext = context;
        prefs = context.getSharedPreferences("dailyGoalPrefs", 0);

        // Only the two goal setters write the timestamp, and progress updates do not. With no
        // timestamp stored, the default 0 is passed to AppUtils.isPastDay.
        if (AppUtils.isPastDay(prefs.getLong("timestamp", 0)))
            clear();
    }

    public final void setDailyGoal(long goal) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong("dailyGoal", goal);
        editor.putLong("timestamp", System.currentTimeMillis());
        editor.commit();
    }

    public final void setDailyKcalGoal(long goal) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong("dailyKcalGoal", goal);
        editor.putLong("timestamp", System.currentTimeMillis());
        editor.commit();
    }

    public final void updateGoalProgress(long progressValue) {
		// Progress never goes down: a new value is written only if it is larger than the stored
		// one. The -1 default lets a first value of 0 through.
		if (prefs.getLong("goalProgress", -1L) < progressValue) {
			SharedPreferences.Editor editor = prefs.edit();
			editor.putLong("goalProgress", progressValue);
			editor.commit();
		}
    }

    public final void updateKcalProgress(long progressValue) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong("kcalProgress", progressValue);
        editor.commit();
    }

    public final long getDailyGoal() {
        // Logged-in users get their stored goal, or -1 when none is set. Other users always get
        // the fixed 8645.
        return new LoginStore(mContext).isLoggedIn() ? prefs.getLong("dailyGoal", -1L) : 8645L;
    }

    public final long getGoalProgress() {
        return prefs.getLong("goalProgress", 0L);
    }

    public final void clear() {
        // Removes every key, including the timestamp, so the next construction reads 0 for it.
        prefs.edit().clear().commit();
    }

    public final void clearCachedWeight() {
        cachedWeight = null;
    }
}
