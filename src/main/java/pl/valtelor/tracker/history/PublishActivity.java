/*
 * Lets the user publish one tracked activity, passed in the launching intent, to several targets:
 * the app's diary, Facebook, and each other activity that accepts a plain-text ACTION_SEND.
 * buildShareTargets collects the targets, showShareTargets inflates one clickable row per target,
 * and a tap runs that target's action. Text shares and the Facebook post both use
 * buildShareMessage and getTitleText. These read trackedActivity, mDate and the two formats set up
 * in onCreate, so all of these must be set before any target runs. Facebook publishing goes
 * through a confirm dialog, a Session login and SessionStatusCallback before publishToFacebook
 * posts to the feed.
 */
package pl.valtelor.tracker.history;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response.Listener;
import com.facebook.FacebookRequestError;
import com.facebook.HttpMethod;
import com.facebook.Request;
import com.facebook.RequestAsyncTask;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.Session.NewPermissionsRequest;
import com.facebook.Session.OpenRequest;
import com.facebook.Session.StatusCallback;
import com.facebook.SessionLoginBehavior;
import com.facebook.SessionState;
import com.facebook.UiLifecycleHelper;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

import pl.valtelor.tracker.ActivityNameResolver;
import pl.valtelor.tracker.BaseActivity;
import pl.valtelor.tracker.R;
import pl.valtelor.tracker.api.ActivityV2;
import pl.valtelor.tracker.api.AddToDiaryRequest;
import pl.valtelor.tracker.api.ServerException;
import pl.valtelor.tracker.api.Status;
import pl.valtelor.tracker.api.ValtelorApiException;
import pl.valtelor.tracker.api.ValtelorApiExceptionListener;
import pl.valtelor.tracker.api.ValtelorApiRequestQueue;
import pl.valtelor.tracker.login.LoginRequired;
import pl.valtelor.tracker.util.AppUtils;
import pl.valtelor.tracker.util.DialogHelper;
import pl.valtelor.tracker.util.DialogHelper.DialogCallback;

@LoginRequired
public class PublishActivity extends BaseActivity {
	private static final String TAG = PublishActivity.class.getSimpleName();

	private Typeface typeface;
	/**
	 * Set only by DiaryShareAction and closed by dismissProgress, which the diary listener and
	 * both API error overrides call.
	 */
	private ProgressDialog progressDialog;
	private ActivityV2 trackedActivity;
	private UiLifecycleHelper lifecycleHelper;
	/**
	 * Activity date in seconds since the epoch; multiplied by 1000 wherever it is formatted.
	 */
	private long mDate;
	private SimpleDateFormat timeFormat;
	private SimpleDateFormat dateFormat;
	/**
	 * Package whose ACTION_SEND target is replaced by the custom Facebook entry, and whose store
	 * page is opened when the query does not find it.
	 */
	private static String facebookPackage = "com.facebook.katana";

	/**
	 * One handler for session state changes, shared by the UI helper, the open request and the
	 * forwarding callback added to sessions built here.
	 */
	private Session.StatusCallback statusCallback = new SessionStatusCallback();
	final static List<String> publishPermissions = Arrays
			.asList("publish_actions");

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		typeface = AppUtils.getRobotoLight(this);
		// The helper must see onCreate with the saved state; onActivityResult below forwards
		// results to it as well.
		lifecycleHelper = new UiLifecycleHelper(this, statusCallback);
		lifecycleHelper.onCreate(savedInstanceState);

		Intent intent = getIntent();
		trackedActivity = (ActivityV2) intent
				.getSerializableExtra("activity");
		// A missing date (-1) falls back to now, converted to whole seconds by integer division,
		// e.g. 5,999 ms becomes 5 s.
		mDate = intent.getLongExtra("date", -1);
		if (mDate == -1) {
			mDate = System.currentTimeMillis() / 1000;
		}
		// Formats a duration rather than a clock time. With UTC, 3,725 s (3,725,000 ms) prints as
		// 01:02:05 whatever the device zone is, whereas a local offset would shift the hours.
		timeFormat = new SimpleDateFormat("HH:mm:ss");
		timeFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
		// The calendar date, unlike the duration, is shown in the device's own zone.
		dateFormat = new SimpleDateFormat("dd.MM.yyyy");
		dateFormat.setTimeZone(TimeZone.getDefault());

		// Targets read trackedActivity, so they are built only after it is taken from the intent.
		List<ShareTarget> shareTargets = buildShareTargets();
		showShareTargets(shareTargets);

		TextView tv = (TextView) findViewById(R.id.currentDate);
		tv.setText(AppUtils.formatDateWithDay(this, mDate * 1000));
		tv.setTypeface(typeface);

		tv = (TextView) findViewById(R.id.date);
		tv.setTypeface(typeface);
	}

	private List<ShareTarget> buildShareTargets() {
		List<ShareTarget> shareTargets = new LinkedList<ShareTarget>();
		boolean facebookPresent = false;
		final PackageManager pm = getPackageManager();
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_SEND);

		ActivityNameResolver resolver = new ActivityNameResolver(this);
		// The label goes into the query intent's text, but matching uses only the action and the
		// text/plain type.
		String activityName = resolver.getLabelForId(trackedActivity.getId());
		intent.putExtra(Intent.EXTRA_TEXT, activityName);
		intent.setType("text/plain");

		// GET_RESOLVED_FILTER fills info.filter, which the check below reads.
		for (ResolveInfo info : pm.queryIntentActivities(intent,
				PackageManager.GET_RESOLVED_FILTER)) {
			ActivityInfo activityInfo = info.activityInfo;
			IntentFilter targetFilter = info.filter;
			// Results without a filter, or whose filter lacks ACTION_SEND, are skipped.
			if (targetFilter != null
					&& targetFilter.hasAction(Intent.ACTION_SEND)) {
				String packageName = activityInfo.packageName;
				String targetName = activityInfo.loadLabel(pm).toString();
				Drawable targetLogo = activityInfo.applicationInfo.loadIcon(pm);

				// The Facebook app is kept out of the generic list; its presence only decides
				// which action the custom Facebook entry uses.
				if (packageName.equals(facebookPackage)) {
					facebookPresent = true;
				} else {
					shareTargets.add(new ShareTarget(targetName, targetLogo,
							new IntentShareAction(packageName)));
				}
			}
		}

		// Without the Facebook app, the entry opens its store page instead of posting.
		IntentShareAction fbAction;
		if (!facebookPresent) {
			fbAction = new PlayStoreShareAction();
		} else {
			fbAction = new FacebookShareAction();
		}

		// Inserting at index 0 twice gives the final order: diary first, Facebook second, then the
		// queried apps in query order.
		shareTargets.add(0,
				new ShareTarget("Facebook", getResources().getDrawable(
						R.drawable.facebook_icon), fbAction));
		shareTargets.add(
				0,
				new ShareTarget(getString(R.string.publishToDiaryTitle),
						getResources().getDrawable(R.drawable.diary_icon),
						new DiaryShareAction(this, trackedActivity,
								new Listener<Status>() {
									@Override
									public void onResponse(Status status) {
										dismissProgress();
										if (status.isStatusSuccess()) {
											Toast.makeText(
													PublishActivity.this,
													getString(R.string.published),
													Toast.LENGTH_SHORT).show();
										}
									}
								}, this)));

		return shareTargets;
	}

	private void showShareTargets(List<ShareTarget> shareTargets) {
		LayoutInflater inflater = getLayoutInflater();

		// Rows are appended in list order, each followed by its own divider, so the last row gets
		// one too.
		ViewGroup layout = (LinearLayout) findViewById(R.id.publishLayout);
		for (final ShareTarget shareTarget : shareTargets) {
			RelativeLayout publishItem = (RelativeLayout) inflater.inflate(
					R.layout.publish_item, null);

			ImageView targetIcon = (ImageView) publishItem
					.findViewById(R.id.icon);
			targetIcon.setImageDrawable(shareTarget.getIcon());

			TextView activityName = (TextView) publishItem
					.findViewById(R.id.activityName);
			activityName.setText(shareTarget.getName());
			activityName.setTypeface(typeface);

			publishItem.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Each listener captures its own target through the final loop variable.
					shareTarget.getAction().run();

				}
			});

			layout.addView(publishItem);

			View divider = inflater.inflate(R.layout.publish_item_divider, null);
			// The divider is 1 pixel tall with 40-pixel side margins; these are raw pixels, not
			// density-scaled values.
			LinearLayout.LayoutParams dividerLayoutParams = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, 1);
			dividerLayoutParams.leftMargin = 40;
			dividerLayoutParams.rightMargin = 40;
			layout.addView(divider, dividerLayoutParams);
		}
	}

	@Override
	public void onValtelorApiException(ValtelorApiException exception) {
		// Closes the progress dialog before the base class handles the error, so a failed diary
		// request does not leave it on screen.
		dismissProgress();
		super.onValtelorApiException(exception);
	}

	@Override
	public void onServerException(ServerException exception) {
		dismissProgress();
		super.onServerException(exception);
	}

	private void dismissProgress() {
		// Null until the diary action has run once; the isShowing check skips a second dismissal.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (lifecycleHelper != null) {
			// Forwards the result of the Facebook login screen to the helper so the session can
			// finish opening.
			lifecycleHelper.onActivityResult(requestCode, resultCode, data);
		}
	}

	/**
	 * Row model holding the label, the icon and the action run when the row is tapped.
	 */
	final class ShareTarget {
		private final String mName;
		private final Drawable icon;
		private final IntentShareAction action;

		public ShareTarget(String name, Drawable icon, IntentShareAction action) {
			this.mName = name;
			this.icon = icon;
			this.action = action;
		}

		public String getName() {
			return mName;
		}

		public Drawable getIcon() {
			return icon;
		}

		public IntentShareAction getAction() {
			return action;
		}
	}

	/**
	 * Sends the share message and title as plain text to one package. Subclasses pass null for the
	 * package and replace run, so the null never reaches setPackage.
	 */
	class IntentShareAction implements Runnable {
		private final String packageName;

		public IntentShareAction(String packageName) {
			this.packageName = packageName;
		}

		@Override
		public void run() {
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_SEND);
			intent.putExtra(Intent.EXTRA_TEXT, buildShareMessage());
			intent.putExtra(Intent.EXTRA_TITLE, getTitleText());
			intent.setType("text/plain");
			intent.setPackage(packageName);
			startActivity(intent);
		}
	}

	final class PlayStoreShareAction extends IntentShareAction {
		public PlayStoreShareAction() {
			super(null);
		}

		@Override
		public void run() {
			// Opens the store page for the Facebook package when the query did not find that app.
			final Intent playStoreIntent = new Intent(Intent.ACTION_VIEW,
					Uri.parse("https://play.google.com/store/apps/details?id="
							+ facebookPackage));
			startActivity(playStoreIntent);
		}
	}

	final class DiaryShareAction extends IntentShareAction {
		private final Context mContext;
		private final ActivityV2 activityData;
		private final Listener<Status> mListener;
		private final ValtelorApiExceptionListener mExceptionListener;

		public DiaryShareAction(Context context, ActivityV2 activityData,
				Listener<Status> listener,
				ValtelorApiExceptionListener exceptionListener) {
			super(null);
			this.mContext = context;
			this.activityData = activityData;
			this.mListener = listener;
			this.mExceptionListener = exceptionListener;
		}

		@Override
		public void run() {
			// The request carries mDate, so the diary entry uses the intent's date or the fallback
			// set in onCreate.
			AddToDiaryRequest request = new AddToDiaryRequest(mContext,
					activityData.getId(), activityData.getSteps(),
					activityData.getWeightLost(), activityData.getCalories(),
					activityData.getTime(), activityData.getDistance(), mDate,
					mListener, mExceptionListener);
			ValtelorApiRequestQueue.getRequestQueue(mContext).add(request);
			// Shown after queuing the request. It is indeterminate and not cancelable, so it stays
			// until dismissProgress runs from the listener or an error override.
			progressDialog = ProgressDialog.show(PublishActivity.this, null,
					getString(R.string.publishingInProgress), true, false);
		}
	}

	final class FacebookShareAction extends IntentShareAction {
		public FacebookShareAction() {
			super(null);
		}

		@Override
		public void run() {
			// The confirm dialog previews the exact message that will be posted.
			DialogHelper dh = new DialogHelper(PublishActivity.this, mHandler);
			dh.showInfoDialog(getString(R.string.facebook),
					buildShareMessage(), getString(R.string.publish),
					new DialogCallback() {
						@Override
						public void onConfirm() {

							Session session = Session.getActiveSession();

							// A session is built with the app id only when none is active. Its
							// callback forwards to statusCallback, so state changes are handled
							// the same way as for sessions opened through the open request.
							if (session == null) {
								session = new Session.Builder(
										PublishActivity.this)
										.setApplicationId(
												getString(R.string.facebook_app_id))
										.build();
								Session.setActiveSession(session);
								// separate callback object that forwards to the shared state handling
								session.addCallback(new StatusCallback() {
									@Override
									public void call(Session changedSession,
											SessionState state,
											Exception exception) {
										statusCallback.call(changedSession,
												state, exception);
									}
								});
							}

							// A closed session is opened for reading, with SSO falling back to a
							// web login, and posting then waits for an open state in
							// SessionStatusCallback. An already open session posts at once.
							if (!session.isOpened()) {
								OpenRequest openRequest = new Session.OpenRequest(
										PublishActivity.this);
								openRequest
										.setLoginBehavior(SessionLoginBehavior.SSO_WITH_FALLBACK);
								openRequest.setCallback(statusCallback);

								session.openForRead(openRequest);
							} else {
								publishToFacebook(session);
							}
						}

					}, getString(R.string.cancel), null);
		}
	}

	/**
	 * Builds a multi-line summary: activity label, weight lost, calories plus BMR, steps with
	 * their label, duration, and a closing line. The weight appears in grams and again divided by
	 * 1000 with the 0.0000 pattern, so a weight of 1234 shows 1.2340 in the kilogram part.
	 */
	public final String buildShareMessage() {
		StringBuilder shareMessage = new StringBuilder();
		ActivityNameResolver resolver = new ActivityNameResolver(this);
		String activityLabel = resolver.getLabelForId(trackedActivity.getId());
		// The duration is in seconds; multiplying by 1000L makes the product a long before the UTC
		// timeFormat prints it as HH:mm:ss.
		shareMessage.append(getString(R.string.menuMyActivity)).append(": ")
				.append(activityLabel).append("\n")
				.append(getString(R.string.weightLost)).append(": ")
				.append(trackedActivity.getWeightLost()).append(" g (")
				.append(new DecimalFormat("0.0000").format(trackedActivity
						.getWeightLost() / 1000.0)).append(" ")
				.append(getString(R.string.kilogramsShort)).append(") \n")
				.append(trackedActivity.getCalories() + trackedActivity.getBmr())
				.append(" ").append(getString(R.string.kcal)).append("\n")
				.append(trackedActivity.getSteps()).append(" ")
				.append(AppUtils.getStepsLabel(this, trackedActivity.getSteps()))
				.append("\n")
				.append(timeFormat.format(trackedActivity.getTime() * 1000L))
				.append(" h\n\n").append(getString(R.string.sentWithTracker));
		return shareMessage.toString();
	}

	/**
	 * Joins the myActivity string, the date of mDate formatted as dd.MM.yyyy in the device zone,
	 * and the app name in brackets. It serves as both the share title and the post name.
	 */
	public final String getTitleText() {
		StringBuilder name = new StringBuilder();
		name.append(getString(R.string.myActivity)).append(" ")
				.append(dateFormat.format(mDate * 1000)).append(" (")
				.append(getString(R.string.app_name)).append(")");

		return name.toString();
	}

	/**
	 * Posts the name and message to the user's feed with POST on a RequestAsyncTask; the callback
	 * below reports the outcome.
	 */
	final void publishToFacebook(final Session session) {
		Bundle postParams = new Bundle();
		postParams.putString("name", getTitleText());
		postParams.putString("message", buildShareMessage());

		Request.Callback callback = new Request.Callback() {
			@Override
			public void onCompleted(Response response) {
				// A response with a JSON body counts as published only if it has no error and
				// carries an id field.
				if (response != null && response.getGraphObject() != null
						&& response.getGraphObject().getInnerJSONObject() != null) {

					JSONObject graphResponse = response.getGraphObject()
							.getInnerJSONObject();
					String postId = null;
					try {
						postId = graphResponse.getString("id");
					} catch (JSONException e) {
						// postId stays null, so the error dialog is shown below
					}
					if (response.getError() == null && postId != null) {
						Toast.makeText(getApplicationContext(),
								getString(R.string.published),
								Toast.LENGTH_LONG).show();
					} else {
						DialogHelper dh = new DialogHelper(
								PublishActivity.this, mHandler);
						dh.showMessageDialog(getString(R.string.errTitle),
								getString(R.string.errPublishing),
								getString(R.string.ok));
					}
				} else {
					// Without a JSON body, a non-null response shows the published toast only for
					// error code 506. A null response shows the error dialog.
					if (response != null) {
						FacebookRequestError error = response.getError();
						if (error != null && error.getErrorCode() == 506) {
							Toast.makeText(getApplicationContext(),
									getString(R.string.published),
									Toast.LENGTH_LONG).show();
						}
					} else {
						DialogHelper dh = new DialogHelper(
								PublishActivity.this, mHandler);
						dh.showMessageDialog(getString(R.string.errTitle),
								getString(R.string.errPublishing),
								getString(R.string.ok));
					}

				}
			}
		};

		Request request = new Request(session, "me/feed", postParams,
				HttpMethod.POST, callback);

		RequestAsyncTask task = new RequestAsyncTask(request);
		task.execute();
	}

	/**
	 * Drives the login-then-publish flow for sessions created here and for any session opened
	 * through the open request.
	 */
	private final class SessionStatusCallback implements StatusCallback {
		@Override
		public void call(Session session, SessionState state, Exception exception) {
			// An exception with a non-null session clears its token and ends handling. With a null
			// session, the state checks below still run.
			if (exception != null && session != null) {
				session.closeAndClearTokenInformation();
				return;
			} else if (state == SessionState.CREATED
					|| state == SessionState.CREATED_TOKEN_LOADED) {
				OpenRequest openReq = new OpenRequest(PublishActivity.this);
				openReq.setLoginBehavior(SessionLoginBehavior.SSO_WITH_FALLBACK);

				// Asks a just-created session for the publish permission; the resulting state
				// changes come back through this same callback.
				session.requestNewPublishPermissions(new NewPermissionsRequest(
						PublishActivity.this, publishPermissions));
			}
			// Either open state, the first opening or a token update, triggers a post.
			if (state == SessionState.OPENED) {
				publishToFacebook(session);
			} else if (state == SessionState.OPENED_TOKEN_UPDATED) {
				publishToFacebook(session);
			} else if (state == SessionState.CLOSED_LOGIN_FAILED) {
				// A failed login also clears stored token information, while a plain close keeps
				// it.
				session.closeAndClearTokenInformation();
			} else if (state == SessionState.CLOSED) {
				session.close();
			}

		}
	}

	@Override
	protected final int getLayoutId() {
		return R.layout.activity_publish;
	}

}
