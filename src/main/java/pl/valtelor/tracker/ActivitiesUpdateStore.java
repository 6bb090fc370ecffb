/*
 * Keeps one timestamp, the last activities sync, in the private preferences file
 * "updateActivitiesPrefs" under the key "lastUpdateDate". Each setter commits synchronously, and
 * the getter returns -1 when the key was never written or was cleared.
 */
package pl.valtelor.tracker;

import android.content.Context;
import android.content.SharedPreferences;

public final class ActivitiesUpdateStore {
    private final SharedPreferences preferences;

    public ActivitiesUpdateStore(Context c) {
        preferences = c.getSharedPreferences("updateActivitiesPrefs", Context.MODE_PRIVATE);
    }

    /**
     * ActivitiesUpdater writes Unix seconds here, taken when a non-empty server reply arrives.
     */
    public void setLastUpdateDate(long date) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putLong("lastUpdateDate", date);
        editor.commit();
    }

    public void clearLastUpdateDate() {
        SharedPreferences.Editor editor = preferences.edit();
        editor.remove("lastUpdateDate");
        editor.commit();
    }

    public long getLastUpdateDate() {
        return preferences.getLong("lastUpdateDate", -1);
    }
}
