/*
 * Reads this package's version name from the package manager and shows it after the currentVersion
 * label in the about screen's text view. getLayoutId names the layout whose view is looked up
 * here.
 */
package pl.valtelor.tracker.about;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import pl.valtelor.tracker.BaseActivity;
import pl.valtelor.tracker.R;

/**
 * Shows the version name from the manifest.
 */
public class AboutActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Stays empty when the package lookup fails, so the text is then just the label followed
		// by a space.
		String versionName = "";
		try {
			versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			// the version is left empty
		}
		TextView versionView = (TextView) findViewById(R.id.aboutCurrentVersionText);
		versionView.setText(getString(R.string.currentVersion) + " " + versionName);
	}

	@Override
	protected final int getLayoutId() {
		return R.layout.activity_about;
	}
}
