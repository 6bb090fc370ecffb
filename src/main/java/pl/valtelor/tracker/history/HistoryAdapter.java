/*
 * Feeds the history ListView from a flat list that is built once, when the adapter is created. The
 * constructor reads all stored activities, newest day first, and for each day adds a label row
 * with the day's calorie total, followed by one row per activity. getItemViewType reads each
 * item's label flag, so getView inflates and binds either a day header or an activity card. It
 * caches the child views in a holder stored as the view tag. Tapping an activity row's publish
 * button opens PublishActivity with the activity and its day in seconds.
 */
package pl.valtelor.tracker.history;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import pl.valtelor.tracker.ActivityNameResolver;
import pl.valtelor.tracker.R;
import pl.valtelor.tracker.api.ActivitiesV2;
import pl.valtelor.tracker.api.ActivityV2;
import pl.valtelor.tracker.api.DailyActivitiesV2;
import pl.valtelor.tracker.database.TrackerDao;
import pl.valtelor.tracker.util.ActivityTypeFilter;
import pl.valtelor.tracker.util.AppUtils;
import pl.valtelor.tracker.util.TimeFormatter;

public final class HistoryAdapter extends BaseAdapter {
    /**
     * Formats activity durations; getView hands it milliseconds.
     */
    private final TimeFormatter timeFormatter;
    /**
     * Renders day and month as two digits each, separated by a dot, in the device's default time
     * zone; only label rows use it.
     */
    private final SimpleDateFormat dateFormat;
    private final Typeface typeface;
    /**
     * Flat row list in display order: each day's LabelItem is followed directly by that day's
     * ActivityItems, and indexes in it are the adapter positions.
     */
    private final List<HistoryItem> items;
    /**
     * Used to resolve strings, build the name resolver and start PublishActivity from the row
     * click listener.
     */
    final Context mContext;
    private final LayoutInflater mInflater;
    private final ActivityNameResolver activityNames;
    /**
     * Activity ids that this filter contains get their distance fields hidden in getView.
     */
    private final ActivityTypeFilter distanceChecker;
    /**
     * Always two fraction digits, so 1500 metres shown as kilometres becomes 1.50, with separators
     * from the default locale.
     */
    private NumberFormat distanceFormat;

    /**
     * Loads everything synchronously on the calling thread; the item list is never reloaded
     * afterwards, so newer data needs a new adapter.
     */
    public HistoryAdapter(Context context) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
        this.timeFormatter = new TimeFormatter();
        this.dateFormat = new SimpleDateFormat("dd.MM", Locale.getDefault());
        this.dateFormat.setTimeZone(TimeZone.getDefault());
        this.items = new LinkedList<HistoryItem>();
        this.activityNames = new ActivityNameResolver(this.mContext);
        this.distanceFormat = new DecimalFormat();
        this.distanceFormat.setMinimumFractionDigits(2);
        this.distanceFormat.setMaximumFractionDigits(2);
        TrackerDao trackerDao = TrackerDao.getInstance(context);
        // The database is opened only for the single sorted query and is closed before the result
        // is walked.
        trackerDao.openReadableDatabase();
        ActivitiesV2 activitiesV2 = trackerDao.getActivitiesSorted(TrackerDao.SortOrder.DESCENDING);
        trackerDao.close();
        for (DailyActivitiesV2 dailyActivitiesV2 : activitiesV2.getDailyActivities()) {
            // Truncates the stored millisecond day to whole seconds: 86 400 123 becomes 86 400, so
            // the label gets 86 400 000 ms back while activity rows keep seconds.
            long date = dailyActivitiesV2.getDate() / 1000;
            List<ActivityV2> activities = dailyActivitiesV2.getActivities();
            // The label goes in before its activities so the header sits above them; a day with no
            // activities still gets a label reading 0 plus the kcal unit.
            this.items.add(new LabelItem(1000 * date, formatTotalCalories(activities)));
            Iterator<ActivityV2> it = activities.iterator();
            while (it.hasNext()) {
                this.items.add(new ActivityItem(date, it.next()));
            }
        }
        this.distanceChecker = new ActivityTypeFilter();
        this.typeface = AppUtils.getRobotoLight(context);
    }

    /**
     * Sums raw calories with negatives included, unlike the per-row display, which clamps to zero;
     * 120 and 80 give 200, a space, then the kcal string.
     */
    private String formatTotalCalories(List<ActivityV2> activities) {
        int totalCalories = 0;
        for (ActivityV2 activity : activities) {
            totalCalories += activity.getCalories();
        }
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(totalCalories).append(" ").append(this.mContext.getString(R.string.kcal));
        return stringBuilder.toString();
    }

    @Override
    public final int getCount() {
        return this.items.size();
    }

    @Override
    public final Object getItem(int position) {
        return this.items.get(position);
    }

    @Override
    public final long getItemId(int position) {
        // Ids are just positions; the list does not change after construction, so they stay
        // consistent.
        return position;
    }

    @Override
    public final View getView(final int position, View convertView, ViewGroup parent) {
        Object holder;
        if (convertView == null) {
            // Inflated without a parent, so the root layout parameters from the row XML are not
            // applied against the ListView.
            convertView = this.mInflater.inflate(getItemViewType(position) == 0 ? R.layout.activity_history_label : R.layout.activity_history_item, null);
            if (getItemViewType(position) == 0) {
                LabelViewHolder labelViewHolder = new LabelViewHolder();
                labelViewHolder.dateView = (TextView) convertView.findViewById(R.id.date);
                labelViewHolder.totalCaloriesView = (TextView) convertView.findViewById(R.id.totalCaloriesBurned);
                holder = labelViewHolder;
            } else {
                ActivityViewHolder activityViewHolder = new ActivityViewHolder();
                activityViewHolder.activityName = (TextView) convertView.findViewById(R.id.activityName);
                activityViewHolder.detailsContainer = (RelativeLayout) convertView.findViewById(R.id.detailsContainer);
                activityViewHolder.caloriesValue = (TextView) convertView.findViewById(R.id.caloriesValue);
                activityViewHolder.caloriesUnit = (TextView) convertView.findViewById(R.id.caloriesUnit);
                activityViewHolder.weightLostValue = (TextView) convertView.findViewById(R.id.weightLostValue);
                activityViewHolder.weightLostUnit = (TextView) convertView.findViewById(R.id.weightLostUnit);
                activityViewHolder.stepsValue = (TextView) convertView.findViewById(R.id.stepsValue);
                activityViewHolder.stepsUnit = (TextView) convertView.findViewById(R.id.stepsUnit);
                activityViewHolder.distanceValue = (TextView) convertView.findViewById(R.id.distanceValue);
                activityViewHolder.distanceUnit = (TextView) convertView.findViewById(R.id.distanceUnit);
                activityViewHolder.timeValue = (TextView) convertView.findViewById(R.id.timeValue);
                activityViewHolder.timeUnit = (TextView) convertView.findViewById(R.id.timeUnit);
                activityViewHolder.publishButton = (ImageButton) convertView.findViewById(R.id.publish);
                holder = activityViewHolder;
            }
            // The holder rides on the view tag, so later reuses skip the findViewById lookups.
            convertView.setTag(holder);
        } else {
            holder = convertView.getTag();
        }
        if (getItemViewType(position) == 0) {
            LabelViewHolder labelViewHolder = (LabelViewHolder) holder;
            LabelItem labelItem = (LabelItem) this.items.get(position);
            final TextView textView = labelViewHolder.dateView;
            long timestamp = labelItem.getDate();
            // The weekday is taken in the default locale and time zone from the label's
            // millisecond timestamp, the same zone dateFormat uses.
            Calendar calendar = Calendar.getInstance(Locale.getDefault());
            calendar.setTime(new Date(timestamp));
            String dayName;
            StringBuilder stringBuilder = new StringBuilder();
            switch (calendar.get(Calendar.DAY_OF_WEEK)) {
                case Calendar.SUNDAY:
                    dayName = this.mContext.getString(R.string.sun);
                    break;
                case Calendar.MONDAY:
                    dayName = this.mContext.getString(R.string.mon);
                    break;
                case Calendar.TUESDAY:
                    dayName = this.mContext.getString(R.string.tue);
                    break;
                case Calendar.WEDNESDAY:
                    dayName = this.mContext.getString(R.string.wed);
                    break;
                case Calendar.THURSDAY:
                    dayName = this.mContext.getString(R.string.thu);
                    break;
                case Calendar.FRIDAY:
                    dayName = this.mContext.getString(R.string.fri);
                    break;
                case Calendar.SATURDAY:
                    dayName = this.mContext.getString(R.string.sat);
                    break;
                // Unreachable for valid DAY_OF_WEEK values; it would leave only a space and the
                // date.
                default:
                    dayName = "";
                    break;
            }
            stringBuilder.append(dayName);
            // The text reads as the localized weekday name, a space, then day and month.
            stringBuilder.append(" ").append(this.dateFormat.format(Long.valueOf(timestamp)));
            textView.setText(stringBuilder.toString());
            labelViewHolder.totalCaloriesView.setText(labelItem.getTotalCalories());
            labelViewHolder.totalCaloriesView.setTypeface(this.typeface);
        } else {
            ActivityViewHolder activityViewHolder = (ActivityViewHolder) holder;
            final ActivityItem activityItem = (ActivityItem) this.items.get(position);
            final ActivityV2 activityV2 = activityItem.getActivity();
            // The row title is resolved from the activity id, not from any stored name.
            activityViewHolder.activityName.setText(this.activityNames.getLabelForId(activityV2.getId()));
            activityViewHolder.activityName.setTypeface(this.typeface);
            int calories = activityV2.getCalories();
            // Negative calories are shown as 0, and the unit is then pluralized for 0.
            if (calories <= 0) {
                calories = 0;
            }
            activityViewHolder.caloriesValue.setText(String.valueOf(calories));
            // The unit word is picked from the two string arrays according to the clamped count.
            activityViewHolder.caloriesUnit.setText(AppUtils.pluralize(this.mContext, R.array.caloriesCount, R.array.caloriesNames, calories));
            activityViewHolder.caloriesUnit.setTypeface(this.typeface);
            float weightLost = activityV2.getWeightLost();
            // A negative loss shows 0, and positive values are truncated toward zero, so 0.8 shows
            // 0 and 2.9 shows 2.
            int shownWeightLost = (int) (weightLost > 0.0f ? weightLost : 0.0f);
            activityViewHolder.weightLostValue.setText(String.valueOf(shownWeightLost));
            activityViewHolder.weightLostUnit.setTypeface(this.typeface);

            // The basal metabolic rate entry has no steps and cannot be published
            if (activityV2.getId() == ActivityNameResolver.ActivityType.BMR.getId()) {
                activityViewHolder.stepsValue.setVisibility(View.GONE);
                activityViewHolder.stepsUnit.setVisibility(View.GONE);
                activityViewHolder.publishButton.setVisibility(View.GONE);
            } else {
                // Visibility is set again here because a recycled view may come from a BMR row
                // that hid these views.
                activityViewHolder.stepsValue.setVisibility(View.VISIBLE);
                activityViewHolder.stepsUnit.setVisibility(View.VISIBLE);

                int steps = activityV2.getSteps();
                // Negative step counts are displayed as 0.
                if (steps <= 0) {
                    steps = 0;
                }
                activityViewHolder.stepsValue.setText(String.valueOf(steps));
                activityViewHolder.stepsUnit.setText(AppUtils.getStepsLabel(this.mContext, steps));
                activityViewHolder.stepsUnit.setTypeface(this.typeface);
                activityViewHolder.publishButton.setVisibility(View.VISIBLE);
            }
            // Both branches set visibility for the same recycling reason as the steps fields.
            if (this.distanceChecker.contains(activityV2.getId())) {
                activityViewHolder.distanceUnit.setVisibility(View.GONE);
                activityViewHolder.distanceValue.setVisibility(View.GONE);
            } else {
                activityViewHolder.distanceUnit.setVisibility(View.VISIBLE);
                activityViewHolder.distanceValue.setVisibility(View.VISIBLE);

                float distance = activityV2.getDistance();
                // Converts metres to kilometres after clamping negatives to zero: 1500 becomes
                // 1.50.
                activityViewHolder.distanceValue.setText(this.distanceFormat.format((distance > 0.0f ? distance : 0.0f) / 1000.0f));
                activityViewHolder.distanceUnit.setTypeface(this.typeface);
            }
            long time = activityV2.getTime();
            // getTime is multiplied by 1000, so it holds seconds here: 5400 becomes 5 400 000 ms
            // for both the formatter and the hours check.
            activityViewHolder.timeValue.setText(this.timeFormatter.format(1000 * time));
            // The unit follows AppUtils.hasHours on the same milliseconds, choosing the hours
            // string over the minutes string.
            activityViewHolder.timeUnit.setText(AppUtils.hasHours(1000 * time) ? this.mContext.getString(R.string.hours) : this.mContext.getString(R.string.minutes));
            activityViewHolder.timeUnit.setTypeface(this.typeface);
            // A fresh listener is set on every bind, so a recycled button always publishes the
            // item now at this position; it is attached even when the button is hidden.
            activityViewHolder.publishButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    Intent publishIntent = new Intent(HistoryAdapter.this.mContext, PublishActivity.class);
                    // The day is sent in seconds, as it is stored in ActivityItem, not in
                    // milliseconds like the labels.
                    publishIntent.putExtra("activity", activityItem.getActivity());
                    publishIntent.putExtra("date", activityItem.getDate());
                    HistoryAdapter.this.mContext.startActivity(publishIntent);
                }
            });
        }
        return convertView;
    }

    // 0 for a day label row, 1 for an activity row
    @Override
    public final int getItemViewType(int position) {
        return this.items.get(position).getLabel() ? 0 : 1;
    }

    @Override
    public final int getViewTypeCount() {
        // Must cover both values that getItemViewType returns, so the ListView keeps a separate
        // recycle pool for each layout.
        return 2;
    }

    /**
     * Caches one activity row's child views so that rebinding avoids repeated lookups.
     */
    static final class ActivityViewHolder {
        TextView activityName;
        RelativeLayout detailsContainer;
        TextView caloriesValue;
        TextView caloriesUnit;
        TextView weightLostValue;
        TextView weightLostUnit;
        TextView stepsValue;
        TextView stepsUnit;
        TextView distanceValue;
        TextView distanceUnit;
        TextView timeValue;
        TextView timeUnit;
        ImageButton publishButton;
    }

    /**
     * Caches the two text views of a day label row.
     */
    static final class LabelViewHolder {
        TextView dateView;
        TextView totalCaloriesView;
    }
}
