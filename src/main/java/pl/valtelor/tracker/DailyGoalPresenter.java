/*
 * Shows today's step goal and progress on an activity screen. The constructor binds three views
 * and sums today's stored activities into step and calorie totals, which it writes to
 * DailyGoalStore. It then asks DailyGoalCalculator to set the goal. refreshView reads goal and
 * progress back from the store, so recalculateTotals or addStepProgress should run before it if
 * current values are to appear.
 */
package pl.valtelor.tracker;

import android.app.Activity;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.widget.TextView;

import java.util.List;

import pl.valtelor.tracker.api.ActivityV2;
import pl.valtelor.tracker.database.TrackerDao;
import pl.valtelor.tracker.util.AppUtils;

public class DailyGoalPresenter {
	private static final String TAG = DailyGoalPresenter.class.getSimpleName();

	private final DailyGoalStore mGoalStore;
	private final TextView mGoalValueView;
	private final TextView mGoalPercentageView;
	private DailyGoalProgressView mProgressView;
	private final Activity mActivity;

	/**
	 * Steps and calories from today's saved activities. addStepProgress adds live steps on top of
	 * mTotalSteps.
	 */
	private long mTotalSteps;
	private long mTotalCalories;

	public DailyGoalPresenter(Activity activity) {
		mActivity = activity;
		mGoalStore = new DailyGoalStore(activity);
		mGoalValueView = (TextView) activity.findViewById(R.id.dailyGoalValue);
		mGoalPercentageView = (TextView) activity.findViewById(R.id.dailyGoalPercentage);
		mProgressView = (DailyGoalProgressView) activity.findViewById(R.id.dailyGoalProgressView);
		AppUtils.setRobotoLight(activity, mGoalValueView);
		AppUtils.setRobotoLight(activity, mGoalPercentageView);
		recalculateTotals();
		syncDailyGoal();
	}

	public final void syncDailyGoal() {
		new DailyGoalCalculator(mActivity).calculate(mGoalStore);
	}

	public final void recalculateTotals() {
        long totalSteps = 0L;
        TrackerDao dao = TrackerDao.getInstance(mActivity);
        dao.openReadableDatabase();
        List<ActivityV2> activities = dao.getTodayActivities();
        dao.close();
        long totalCalories = 0L;

		for (ActivityV2 act : activities) {
			// Entries whose id equals the BMR id are left out of both totals.
			if (!ActivityNameResolver.ActivityType.isBmrId(act.getId())) {
                totalCalories += (long) act.getCalories();
                totalSteps += (long) act.getSteps();
            }
        }

        mTotalCalories = totalCalories;
        mTotalSteps = totalSteps;
        // Step progress is stored only if it is larger than the saved value, while calories are
        // always overwritten.
        mGoalStore.updateGoalProgress(mTotalSteps);
        mGoalStore.updateKcalProgress(mTotalCalories);
	}

	public final void addStepProgress(long steps) {
		// Example: 3000 saved steps plus 500 live steps stores 3500, unless the stored value is
		// already above 3500.
		mGoalStore.updateGoalProgress(mTotalSteps + steps);
	}

	public final void refreshView() {
		long goal = mGoalStore.getDailyGoal();
		
		// A missing goal reads as -1 from the store. This fallback keeps the division below from
		// using zero or a negative goal.
		if (goal <= 0)
			goal = 8645L;
		
		TextView goalValueView = mGoalValueView;
		SpannableStringBuilder builder = new SpannableStringBuilder();
		SpannableString goalValue = new SpannableString(String.valueOf(goal));

		goalValue.setSpan(new RelativeSizeSpan(2f), 0, goalValue.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		builder.append(mActivity.getString(R.string.goalForToday))
				.append("\n")
				.append(goalValue)
				.append("\n")
				.append(mActivity.getString(R.string.steps));
		goalValueView.setText(builder);

		// Example: progress 4000 of goal 8000 gives 50, which takes the green background because
		// it is at least 33. The text keeps values above 100, so it can show 150%.
		int progressValue = (int) Math.round(mGoalStore.getGoalProgress() / (double) goal * 100.0);

		if (progressValue >= 33)
			mGoalPercentageView.setBackgroundResource(R.drawable.goal_progress_percentage_green_bg);
		else
			mGoalPercentageView.setBackgroundResource(R.drawable.goal_progress_percentage_red_bg);

		mGoalPercentageView.setText(progressValue + "%");
		// Turns the percentage into degrees for the progress view: 50 becomes 180, 100 or more is
		// capped at 360, and 0 or less gives 0.
		progressValue = progressValue > 0 ?
				(progressValue >= 100 ?
						360 :
					progressValue * 360 / 100) :
				0;
		mProgressView.setProgress(progressValue);
	}

	public final void clearCachedWeight() {
        this.mGoalStore.clearCachedWeight();
    }
}
