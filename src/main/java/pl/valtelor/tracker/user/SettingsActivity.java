/*
 * Shows the settings screen after making sure the stored sensitivity is one of the eleven accepted
 * values, which run from -1.7 to 2.3 in steps of 0.4.
 */
package pl.valtelor.tracker.user;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;

import java.util.Arrays;
import java.util.List;

import pl.valtelor.tracker.BaseActivity;
import pl.valtelor.tracker.R;

public class SettingsActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        List<String> validValues = Arrays.asList("-1.7", "-1.3", "-0.9", "-0.5", "-0.1", "0.3", "0.7", "1.1", "1.5", "1.9", "2.3");
        // The fallback "x" is never in the list, so a missing preference is also reset to 0.3
        // before the settings fragment reads it.
        if (!validValues.contains(sharedPref.getString("sensitivityPreference", "x"))) {
            SharedPreferences.Editor editor = sharedPref.edit();
            editor.putString("sensitivityPreference", "0.3");
            editor.commit();
        }

        getFragmentManager().beginTransaction().replace(R.id.content_frame, new SettingsFragment()).commit();
    }

    /**
     * The fragment replace in onCreate targets R.id.content_frame, which this layout has to
     * provide.
     */
    @Override
    protected final int getLayoutId() {
        return R.layout.activity_empty;
    }
}
