/*
 * Preference screen fragment that SettingsActivity places in its content frame.
 */
package pl.valtelor.tracker.user;

import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.PreferenceFragment;

import pl.valtelor.tracker.R;

public final class SettingsFragment extends PreferenceFragment {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflates the preferences from R.layout.activity_settings. They persist to the default
        // shared preferences that SensitivityDefaults and SettingsActivity also edit.
        addPreferencesFromResource(R.layout.activity_settings);
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        String txt = "Changed: " + newConfig.toString();
    }
}
