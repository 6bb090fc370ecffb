/*
 * Shared base for the app's screens. It builds a common frame with a navigation drawer and action
 * bar, inflates each subclass's own layout into it, and routes drawer taps to other activities.
 * Taps on targets marked LoginRequired first go to a login screen. For a logged-in user whose
 * stored status is NOT_ACTIVE, they go instead through a server status check or the registration
 * summary. While that check runs, a progress dialog is shown and the verifying flag stays true
 * until a callback or the dialog's dismiss or cancel listener clears it. Subclasses supply their
 * layout through getLayoutId and can toggle an action bar refresh spinner with setRefreshing.
 */
package pl.valtelor.tracker;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import pl.valtelor.tracker.api.ServerException;
import pl.valtelor.tracker.api.UserStatus;
import pl.valtelor.tracker.api.ValtelorApiException;
import pl.valtelor.tracker.api.ValtelorApiExceptionListener;
import pl.valtelor.tracker.login.LoginRequired;
import pl.valtelor.tracker.login.RegisterSummaryActivity;
import pl.valtelor.tracker.login.RequiresLoginActivity;
import pl.valtelor.tracker.user.SensitivityDefaults;
import pl.valtelor.tracker.util.AppUtils;
import pl.valtelor.tracker.util.CustomTypefaceSpan;
import pl.valtelor.tracker.util.DialogHelper;

/**
 * Bazowa klasa aktywności dla wszystkich aktywności aplikacji.
 */
public abstract class BaseActivity extends FragmentActivity implements DialogInterface.OnCancelListener, DialogInterface.OnDismissListener, ValtelorApiExceptionListener {

	/**
	 * Protected so subclasses can open, close or query the drawer directly.
	 */
	protected DrawerLayout mDrawerLayout;

	private ListView drawerList;
	private DrawerMenuAdapter drawerAdapter;

	private ActionBarDrawerToggle drawerToggle;

	/**
	 * Created in onCreate on the main thread, so runnables posted to it, such as the one from
	 * setRefreshing, run on the main thread.
	 */
	public Handler mHandler;

	/**
	 * Set by onCreateOptionsMenu and null until the menu is first built, which makes setRefreshing
	 * do nothing before then.
	 */
	private MenuItem refreshMenuItem;

	/**
	 * Shown only during the status check started from a drawer tap; kept as a field so the
	 * LoginManager callbacks can dismiss it.
	 */
	ProgressDialog progressDialog;

	/**
	 * True from the LoginManager onStart callback until the status arrives, the login fails, or
	 * the progress dialog is dismissed or cancelled.
	 */
	boolean verifying;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Hook runs before setContentView, so subclass work that must happen before any content is
		// set belongs in its override.
		beforeContentSetup();

		setContentView(R.layout.activity_main);

		// The shared activity_main layout holds the drawer; the subclass layout is inflated into
		// its content_frame container and attached there.
		getLayoutInflater().inflate(getLayoutId(), (ViewGroup) findViewById(R.id.content_frame));

		new SensitivityDefaults(this).applyFirstRunDefaults();

		mHandler = new Handler();

		mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);

		drawerList = (ListView) findViewById(R.id.left_drawer);

		mDrawerLayout.setDrawerShadow(R.drawable.drawer_shadow, GravityCompat.START);

		drawerAdapter = new DrawerMenuAdapter(this);
		drawerList.setAdapter(drawerAdapter);

		drawerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Get item and perform...
				DrawerMenuItem drawerMenuItem = (DrawerMenuItem) drawerAdapter.getItem(position);
				// The item's own action runs on every tap, before and independently of any
				// navigation below.
				drawerMenuItem.getAction().run();

				final Class<?> targetClass = drawerMenuItem.getActivityClass();

				LoginStore loginStore = new LoginStore(BaseActivity.this);
				// Items with no activity class only run their action and close the drawer.
				if (targetClass != null) {
					if (targetClass.isAnnotationPresent(LoginRequired.class) && !loginStore.isLoggedIn()) {
						// The target class travels as an extra under targetActivityClass, so the
						// login screen receives where the user was heading.
						Intent loginIntent1 = new Intent(BaseActivity.this, RequiresLoginActivity.class);
						loginIntent1.putExtra("targetActivityClass", targetClass);
						startActivity(loginIntent1);
					}
                    // Intercepts all menu invocations when activity requires registration and
                    // user is logged - attempts update from backend, logs in when network is available
					else if (targetClass.isAnnotationPresent(LoginRequired.class) && loginStore.isLoggedIn() && loginStore.getUserStatus() == UserStatus.NOT_ACTIVE) {
						// The NOT_ACTIVE status here is the locally stored one; with network it is
						// rechecked through LoginManager before choosing a screen.
						if (AppUtils.isNetworkAvailable(BaseActivity.this)) { // Gdy jest Internet, całą sytuację mogę obsłużyć w drawerze
							new LoginManager(BaseActivity.this, new LoginManager.LoginCallback() {

								@Override
								public void onStart() {
									// Indeterminate and not cancelable, so the user waits for a
									// callback; the dismiss and cancel listeners still clear
									// verifying.
									progressDialog = ProgressDialog.show(BaseActivity.this, null, getString(R.string.dataVerificationInProgress), true,
											false);
									progressDialog.setOnDismissListener(BaseActivity.this);
									progressDialog.setOnCancelListener(BaseActivity.this);

									verifying = true;
								}

								@Override
								public void onUserStatus(UserStatus status) {

									// NOT_ACTIVE opens registration with the target kept in the
									// extra, ACTIVE opens the target directly, and any other
									// status only closes the dialog.
									if (status == UserStatus.NOT_ACTIVE) {
										Intent registerIntent = new Intent(BaseActivity.this, RegisterSummaryActivity.class);
										registerIntent.putExtra("targetActivityClass", targetClass);
										startActivity(registerIntent);

									} else if (status == UserStatus.ACTIVE) {
										Intent loginIntent = new Intent(BaseActivity.this, targetClass);
										startActivity(loginIntent);
									}

									if (progressDialog != null && progressDialog.isShowing())
										progressDialog.dismiss();

									verifying = false;
								}

								@Override
								public void onLoginFailed() {
									if (progressDialog != null && progressDialog.isShowing())
										progressDialog.dismiss();

									verifying = false;

									// On failure the user stays on the current screen and sees an
									// error dialog.
									new DialogHelper(BaseActivity.this, mHandler).showMessageDialog(getString(R.string.error),
											getString(R.string.errUnableToVerifyStatus), getString(R.string.ok));
								}
							}).login();
						} else { // gdy brak internetu, tutaj od razu po wybraniu zależności niezgodnych
									// uruchamiam rejestrację
							Intent registerIntent = new Intent(BaseActivity.this, RegisterSummaryActivity.class);
							registerIntent.putExtra("targetActivityClass", targetClass);
							startActivity(registerIntent);
						}
					} else {
						// Reached for targets without LoginRequired and for logged-in users whose
						// stored status is anything but NOT_ACTIVE.
						Intent intent = new Intent(BaseActivity.this, targetClass);
						startActivity(intent);
					}
				}
				// Runs right after starting an activity or the asynchronous check, so the drawer
				// can close while the check is still running.
				mDrawerLayout.closeDrawer(drawerList);
			}
		});

		getActionBar().setDisplayHomeAsUpEnabled(true);
		getActionBar().setHomeButtonEnabled(true);

		// Opening or closing the drawer invalidates the options menu, which reruns
		// onCreateOptionsMenu and so fetches refreshMenuItem again.
		drawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, R.drawable.ic_drawer, R.string.drawer_open, R.string.drawer_close) {

			/**
			 * Called when a drawer has settled in a completely closed state.
			 */
			@Override
			public void onDrawerClosed(View view) {
				invalidateOptionsMenu();
			}

			/**
			 * Called when a drawer has settled in a completely open state.
			 */
			@Override
			public void onDrawerOpened(View drawerView) {
				invalidateOptionsMenu();
			}
		};

		// Set the drawer toggle as the DrawerListener
		mDrawerLayout.setDrawerListener(drawerToggle);

		getActionBar().setLogo(R.drawable.ic_logo_grey);

		CharSequence titleText = getTitle();

		// Empty or missing titles are left alone; otherwise a span over all characters gives the
		// whole title the Roboto Light typeface.
		if (titleText != null && titleText.length() > 0) {

			SpannableString titleString = new SpannableString(titleText);
			titleString.setSpan(new CustomTypefaceSpan("", AppUtils.getRobotoLight(this)), 0, titleText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			getActionBar().setTitle(titleString);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (drawerAdapter != null) {
			// Drawer entries are rebuilt on every resume rather than only once in onCreate.
			drawerAdapter.buildMenu();
		}
	}

	/**
	 * Resource id of the subclass layout inflated into content_frame during onCreate.
	 */
	protected abstract int getLayoutId();

	protected void beforeContentSetup() {

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		MenuInflater menuInflater = getMenuInflater();
		menuInflater.inflate(R.menu.base_menu, menu);

		// The item whose action view contains the refresh progress view; replaced each time the
		// menu is rebuilt.
		refreshMenuItem = menu.findItem(R.id.refresh_progress_item);

		return true;
	}

	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		// The home button toggles the drawer; true is returned for every item, including ones not
		// matched here, so each selection counts as consumed.
		switch (item.getItemId()) {
		case android.R.id.home:
			if (mDrawerLayout.isDrawerOpen(drawerList)) {
				mDrawerLayout.closeDrawer(drawerList);
			} else {
				mDrawerLayout.openDrawer(drawerList);
			}
			break;
		}

		return true;
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);

		// Sync the toggle state after onRestoreInstanceState has occurred.
		drawerToggle.syncState();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		// Pass any configuration change to the drawer toggls
		drawerToggle.onConfigurationChanged(newConfig);
	}

	public final void setRefreshing(final boolean refreshing) {
		if (refreshMenuItem != null) {

			// Only this lookup happens on the calling thread; the visibility change is posted to
			// mHandler, which lets background threads call this method.
			final View refreshProgressView = refreshMenuItem.getActionView().findViewById(R.id.refresh_progress);

			Runnable r = new Runnable() {
				public void run() {
					if (refreshing) {
						refreshProgressView.setVisibility(View.VISIBLE);
					} else {
						// INVISIBLE rather than GONE keeps the spinner's space, so the action bar
						// layout does not shift.
						refreshProgressView.setVisibility(View.INVISIBLE);
					}
				}
			};

			mHandler.post(r);
		}
	}

	@Override
	public void onValtelorApiException(ValtelorApiException e) {
		// The exception message is shown as is under the generic error title.
		new DialogHelper(this, mHandler).showMessageDialog(getString(R.string.errTitle), e.getMessage(), getString(R.string.ok));
	}

	@Override
	public void onServerException(ServerException e) {
		// Server errors get the helper's generic error dialog without the exception's details.
		new DialogHelper(this, mHandler).showErrorDialog();
	}

	public final boolean isVerifying() {
		return verifying;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		// Clearing the flag here and in onCancel keeps it from staying true after the dialog is
		// gone.
		verifying = false;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		verifying = false;
	}

	public final void setVerifying(boolean verifying) {
		this.verifying = verifying;
	}
}
