/*
 * Stores, in seconds and in its own SharedPreferences file, the point up to which
 * BmrActivitiesUpdater has written BMR rows.
 */
package pl.valtelor.tracker.bmr;

import android.content.Context;
import android.content.SharedPreferences;

public class BmrUpdatePrefs {

    private static final String TAG = BmrUpdatePrefs.class.getSimpleName();
    private final SharedPreferences prefs;

    public BmrUpdatePrefs(Context ctx) {
        prefs = ctx.getSharedPreferences("bmrActivitiesUpdaterPrefs", Context.MODE_PRIVATE);
    }


    /**
     * Takes the fallback in milliseconds but returns seconds; for example, 5000 ms gives 5 when
     * nothing is stored.
     */
    public final long getLastUpdateDate(long startDate) {
        long lastUpdateDate = prefs.getLong("lastUpdateDate", startDate / 1000);
        return lastUpdateDate;
    }

    /**
     * Takes milliseconds and stores seconds, matching what getLastUpdateDate returns. Integer
     * division drops the part below one second.
     */
    public final void setLastUpdateDate(long lastUpdateDate) {
        SharedPreferences.Editor edit = prefs.edit();
        edit.putLong("lastUpdateDate", lastUpdateDate / 1000);
        edit.commit();
    }

    public final void clear() {
        prefs.edit().clear().commit();
    }
}
