/*
 * Per-day counters of BMR progress kept in SharedPreferences: one is written by BmrSyncer, and one
 * holds the progress from activities. Each construction checks the stored timestamp. When it falls
 * on a past day, both counters are wiped and the current time is stamped, so the counters reset on
 * the first construction of each new day. Writes use commit, which writes synchronously before the
 * setter returns.
 */
package pl.valtelor.tracker.bmr;

import android.content.Context;
import android.content.SharedPreferences;

import pl.valtelor.tracker.util.AppUtils;

public class BmrProgressPrefs {

    private static final String TAG = BmrProgressPrefs.class.getSimpleName();
    private final SharedPreferences prefs;

    public BmrProgressPrefs(Context ctx) {
        prefs = ctx.getSharedPreferences("bmrProgressPrefs", Context.MODE_PRIVATE);

        // A missing timestamp reads as 0.
        long timestamp = prefs.getLong("timestamp", 0);
        if (AppUtils.isPastDay(timestamp)) {
            clear();
            SharedPreferences.Editor edit = prefs.edit();
            edit.putLong("timestamp", System.currentTimeMillis());
            edit.commit();
        }
    }


    public final void setBmrProgressFromService(long progress) {
        SharedPreferences.Editor edit = prefs.edit();
        edit.putLong("bmrProgressFromService", progress);
        edit.commit();
    }

    public final long getBmrProgressFromService() {
        return prefs.getLong("bmrProgressFromService", 0);
    }

    public final void setBmrProgressFromActivities(long progress) {
        SharedPreferences.Editor edit = prefs.edit();
        edit.putLong("bmrProgressFromActivities", progress);
        edit.commit();
    }

    public final long getBmrProgressFromActivities() {
        return prefs.getLong("bmrProgressFromActivities", 0);
    }

    public final void clear() {
        // Also removes the timestamp. The constructor stores a new one right after clearing; any
        // other call leaves none, so the next construction reads 0.
        prefs.edit().clear().commit();
    }
}
