/*
 * Launcher step that immediately opens TrackerActivity and finishes itself, so it does not stay on
 * the back stack.
 */
package pl.valtelor.tracker;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

public class SplashScreenActivity extends Activity {

	private Runnable pendingSplashTask;
	private Handler mHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		startActivity(new Intent(this, TrackerActivity.class));
		finish();
	}

	@Override
	public void onBackPressed() {
		mHandler.removeCallbacks(pendingSplashTask);
		super.onBackPressed();
	}
}
