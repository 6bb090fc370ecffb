/*
 * Seeds default app settings once, on first run, and picks a step sensitivity string by device
 * model with 0.3 as the fallback.
 */
package pl.valtelor.tracker.user;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;

import java.util.HashMap;
import java.util.Map;

public final class SensitivityDefaults {
    /**
     * Maps Build.MODEL strings to sensitivity strings. The values must be among those
     * SettingsActivity accepts, or it resets them to 0.3.
     */
    private final Map<String, String> modelSensitivities;
    private final String defaultSensitivity = "0.3"; // default sensitivity
    private Context mContext;
    private boolean firstRun = false;

    public SensitivityDefaults(Context context) {
        mContext = context;
        modelSensitivities = new HashMap<String, String>();

        // set specific sensitivity values for problematic devices
        modelSensitivities.put("GT-I9300", "0.3");
        modelSensitivities.put("Nexus 4", "1.5");
    }

    public final void applyFirstRunDefaults() {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(mContext);
        // FirstRun is absent on a fresh install, so the default true lets the seeding run. Once
        // false has been committed, later calls return early.
        firstRun = sharedPreferences.getBoolean("FirstRun", true);
        if (!firstRun)
            return;

        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("FirstRun", false);
        editor.putBoolean("partialWakeLock", true);
        // For example, a Nexus 4 gets 1.5 and any model missing from the map gets 0.3.
        editor.putString("sensitivityPreference", modelSensitivities.get(Build.MODEL) == null ? defaultSensitivity : modelSensitivities.get(Build.MODEL));
        editor.commit();
    }
}
