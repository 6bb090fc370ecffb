/*
 * Login-gated screen that totals the user's recorded activities and weight change and shows them
 * as formatted text. On creation a background thread starts three updaters, for activities,
 * weights and profile, and then loads the summary. Each updater's listener drives the action bar
 * refresh spinner and reloads the summary when it finishes. loadSummary reads the local database
 * on its own thread and passes the finished values to the UI thread for display.
 */
package pl.valtelor.tracker;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Menu;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.List;

import pl.valtelor.tracker.api.ActivitiesV2;
import pl.valtelor.tracker.api.ActivityV2;
import pl.valtelor.tracker.api.DailyActivitiesV2;
import pl.valtelor.tracker.api.WeightData;
import pl.valtelor.tracker.database.TrackerDao;
import pl.valtelor.tracker.login.LoginRequired;
import pl.valtelor.tracker.user.ProfileStore;
import pl.valtelor.tracker.util.AppUtils;
import pl.valtelor.tracker.weight.WeightTargetCard;

/**
 * Aktywność zawierająca podsumowanie.
 */
@LoginRequired
public class SummaryActivity extends BaseActivity {

	/**
	 * Assigned on the background thread in onCreate; onCreateOptionsMenu reads them to restore the
	 * spinner after the menu is rebuilt.
	 */
	private ActivitiesUpdater activityLoader;
	private WeightsUpdater weightLoader;
	private ProfileUpdater profileLoader;

	private Typeface typeface;
	private WeightTargetCard weightSummary;

	/**
	 * Fixed two-decimal pattern for the distance; only used inside the UI-thread runnable.
	 */
	private DecimalFormat decimalFormat;

	@Override
	protected final int getLayoutId() {
		return R.layout.activity_summary;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		typeface = AppUtils.getRobotoLight(this);
		weightSummary = new WeightTargetCard(this);
		
		decimalFormat= new DecimalFormat("0.00");
		// Lets resolve dependencies...
		Runnable updateTask = new Runnable() {

			@Override
			public void run() {
				// Runs off the main thread; setRefreshing posts to the main thread, and the
				// summary reloads only when loading succeeded.
				activityLoader = new ActivitiesUpdater(SummaryActivity.this, new ActivitiesUpdater.ActivitiesUpdateListener() {

					@Override
					public void onLoadingFinished(boolean successfull) {
						if (successfull) {
							loadSummary();
						}
						setRefreshing(false);
					}

					@Override
					public void onLoadingStarted() {
						setRefreshing(true);
					}

					@Override
					public void onLoadingFailed() {
						setRefreshing(false);
					}
				});

				// Each updater turns the spinner on and off on its own, so the spinner shows
				// whatever the last reporting listener set.
				activityLoader.update();

				weightLoader = new WeightsUpdater(SummaryActivity.this, new WeightsUpdater.WeightsUpdateListener() {

					@Override
					public void onLoadingFinished(boolean successfull) {
						if (successfull) {
							loadSummary();
						}
						setRefreshing(false);
					}

					@Override
					public void onLoadingStarted() {
						setRefreshing(true);

					}

					@Override
					public void onLoadingFailed() {
						setRefreshing(false);
					}
				});

				weightLoader.update();

				profileLoader = new ProfileUpdater(SummaryActivity.this, new ProfileUpdater.ProfileUpdateListener() {

					@Override
					public void onLoadingFinished() {
						// Unlike the other two listeners, this one has no success flag and always
						// reloads the summary.
						setRefreshing(false);
						loadSummary();
					}

					@Override
					public void onLoadingStarted() {
						setRefreshing(true);

					}

					@Override
					public void onLoadingFailed() {
						setRefreshing(false);
					}
				});

				profileLoader.update();
				// Shows the data already stored locally, without waiting for any updater to
				// finish.
				loadSummary();
			}
		};

		new Thread(updateTask).start();

		// Runs on the main thread right after the worker thread starts, independently of it.
		applyTypeface();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Refreshed on every resume as well as after each summary load.
		weightSummary.refresh();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// The super call must come first because it creates the menu item that setRefreshing
		// needs.
		boolean result = super.onCreateOptionsMenu(menu);
		// profileLoader is assigned last, so once it is non-null the other two loaders are set too.
		if (profileLoader != null && (profileLoader.isLoading() || weightLoader.isLoading() || activityLoader.isLoading())) {
			setRefreshing(true);
		} else {
			setRefreshing(false);
		}
		return result;
	}

	private void applyTypeface() {

		// Each id must resolve to a TextView in activity_summary, otherwise the cast or the
		// setTypeface call fails.
		int[] tvIdList = { R.id.lostWeightInActivitiesText, R.id.summaryLostWeight, R.id.summaryLostWeightUnit, R.id.weightChangeSinceStartText,
				R.id.summaryWeightChange, R.id.summaryWeightChangeUnit, R.id.burntCaloriesText, R.id.summaryBurntCalories, R.id.summaryBurntCaloriesUnit,
				R.id.distanceInActivitiesText, R.id.summaryDistance, R.id.summaryDistanceUnit, R.id.numberOfStepsInActivitiesText, R.id.summaryStepsCount,
				R.id.totalActivityTimeText, R.id.summaryTotalActivityTime, R.id.summaryTotalActivityTimeUnit };

		for (int resourceId : tvIdList) {
			((TextView) findViewById(resourceId)).setTypeface(typeface);
		}
	}

	/**
	 * niewiem, co o tym myslec, ale jak macie problemy z wyliczeniem rzeczy
	 * jako takich w glownym watku, to cos brzydkiego z tym zrobilem ;< wszystko
	 * bez tych ckoa zajmuje czas kiedy laduje okno...
	 */
	final void loadSummary() {

		// Each call starts a new thread, so loads triggered close together by different updaters
		// run at the same time, each with its own database read.
		Runnable calculations = new Runnable() {

			@Override
			public void run() {

				TrackerDao trackerDao = TrackerDao.getInstance(SummaryActivity.this);
				// Opened read-only for the two queries and closed before any totals are computed.
				trackerDao.openReadableDatabase();
				ActivitiesV2 activities = trackerDao.getActivitiesSorted(TrackerDao.SortOrder.ASCENDING);
				WeightData weightData = trackerDao.getWeights();
				trackerDao.close();

				int calories = 0;
				int steps = 0;
				long time = 0;
				float weightChange;
				float distance = 0;

				float weightLost = 0;

				for (DailyActivitiesV2 dailyActivities : activities.getDailyActivities()) {

					for (ActivityV2 activity : dailyActivities.getActivities()) {
						int id = activity.getId();
						// BMR entries are skipped, so the totals count only recorded activities.
						if (ActivityNameResolver.ActivityType.isBmrId(id)) {
							continue;
						}
						calories += activity.getCalories();
						steps += activity.getSteps();
						time += activity.getTime();
						distance += activity.getDistance();
						// All five totals are plain sums over every day and activity; with no
						// activities they stay zero.
						weightLost += activity.getWeightLost();
					}
				}

				ProfileStore profileStore = new ProfileStore(SummaryActivity.this);

				// -1000 marks an unknown change, shown as "?"
				final float weightChangeResult;
				if (profileStore.isProfileSaved()) {
					// The change is the last list entry minus the first: 82.0 then 79.5 gives
					// -2.5. A saved profile and at least one weight are required, and a single
					// entry gives 0.
					if (weightData.getData() != null && weightData.getData().size() > 0) {
						List<WeightData.Weight> weightItems = weightData.getData();
						final int lastWeightIndex = weightItems.size() - 1;
						weightChange = weightItems.get(lastWeightIndex).getWeight() - weightItems.get(0).getWeight();
					} else {
						weightChange = -1000;
					}
				} else {
					weightChange = -1000;
				}

				weightChangeResult = weightChange;

				final float weightLostInActivities = weightLost;
				final int burntCalories = calories;
				final float distanceInActivities = distance;
				final int stepsInActivities = steps;
				final long totalTime = time;

				runOnUiThread(new Runnable() {

					@Override
					public void run() {

						((TextView) findViewById(R.id.summaryLostWeight)).setText(String.valueOf(weightLostInActivities));

						TextView summaryWeightChange = ((TextView) findViewById(R.id.summaryWeightChange));

						// Exact float comparison holds because the marker is assigned directly and
						// never computed.
						if (weightChangeResult != -1000) {
							DecimalFormat weightChangeFormat = new DecimalFormat("0.00");
							weightChangeFormat.setMaximumFractionDigits(2);
							// The 0.00 pattern always shows two decimals, so -2.5 is shown as
							// -2.50.
							summaryWeightChange.setText(weightChangeFormat.format(weightChangeResult));
						} else {
							summaryWeightChange.setText("?");
						}

						((TextView) findViewById(R.id.summaryBurntCalories)).setText(String.valueOf(burntCalories));
						((TextView) findViewById(R.id.summaryDistance)).setText(decimalFormat.format(distanceInActivities / 1000));
						((TextView) findViewById(R.id.summaryStepsCount)).setText(String.valueOf(stepsInActivities));

						TextView summaryTotalActivityTime = ((TextView) findViewById(R.id.summaryTotalActivityTime));
						NumberFormat numberFormat = NumberFormat.getInstance();
						// A two-digit minimum pads each time part with a leading zero.
						numberFormat.setMinimumIntegerDigits(2);
						numberFormat.setMaximumFractionDigits(2);

						// totalTime is split as seconds: 3725 gives 1 hour, 2 minutes and 5
						// seconds.
						int hourTime = (int) (totalTime / 3600);
						int minuteTime = (int) ((totalTime - (hourTime * 3600)) / 60);
						int secondTime = (int) ((totalTime % 60));

						TextView summaryTotalActivityTimeUnit = ((TextView) findViewById(R.id.summaryTotalActivityTimeUnit));

						// With at least one hour it shows hours and minutes (01:02 for 3725);
						// otherwise minutes and seconds (02:05 for 125).
						if (hourTime > 0) {
							summaryTotalActivityTimeUnit.setText(R.string.hoursMinutes);
							summaryTotalActivityTime.setText(String.format("%s:%s", numberFormat.format(hourTime), numberFormat.format(minuteTime)));
						} else {
							summaryTotalActivityTimeUnit.setText(R.string.minutesSeconds);
							summaryTotalActivityTime.setText(String.format("%s:%s", numberFormat.format(minuteTime), numberFormat.format(secondTime)));
						}
						// Refreshes the card after each load, alongside the new totals.
						weightSummary.refresh();

					}
				});

			}
		};

		new Thread(calculations).start();

	}
}
