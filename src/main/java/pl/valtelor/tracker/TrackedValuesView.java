/*
 * Drives the activity screen's tracked values: four small tiles and one large selected value.
 * showActivity() fills each tile from the given activity. For the large value it adds that
 * activity to today's totals from the database, which are cached for 60 seconds. Tapping the large
 * value moves to the next TrackedValue, saves that choice to preferences and redraws with the last
 * activity shown. expand() and collapse() show or hide the tile texts and resize the dividers.
 */
package pl.valtelor.tracker;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.util.LinkedList;
import java.util.List;

import pl.valtelor.tracker.api.ActivityV2;
import pl.valtelor.tracker.database.TrackerDao;
import pl.valtelor.tracker.util.ActivityTypeFilter;
import pl.valtelor.tracker.util.AppUtils;
import pl.valtelor.tracker.util.CustomTypefaceSpan;
import pl.valtelor.tracker.util.TimeFormatter;

/**
 * Manages the view responsible for showing one of tracked values
 */
public class TrackedValuesView {

    public static final String TAG = TrackedValuesView.class.getSimpleName();

    /**
     * The four tiles. They are paired by index with ValueSelection.getValues().
     */
    private final View firstValueView;
    private final View secondValueView;
    private final View thirdValueView;
    private final View fourthValueView;

    private final View dividerFirstSecond;
    private final View dividerSecondThird;
    private final View dividerThirdFourth;

    /**
     * The large display. It shows today's totals for the selected value, not the current activity
     * alone.
     */
    private final View selectedValueLayout;
    private final TextView selectedValueText;
    private final TextView selectedValueNameText;
    private final TextView selectedValueUnitText;

    private final Activity mActivity;

    private final TrackedValueStore store;
    private final TimeFormatter timeFormatter;
    private final Typeface typeface;
    private final DecimalFormat distanceFormat;
    private final ActivityTypeFilter distanceChecker;

    /**
     * Loaded from preferences in the constructor and replaced on each tap.
     */
    private ValueSelection selection;
    /**
     * The last activity passed to showActivity. The tap handler uses it to redraw.
     */
    private ActivityV2 currentActivity;
    private DecimalFormat weightFormat;

    /**
     * Sum of today's stored activities that are not BMR, and the time in millis when it was
     * computed. Both are reused for up to 60 seconds.
     */
    private ActivityV2 cachedTotals;
    private long cachedTotalsTime;

    public TrackedValuesView(Activity activity) {
        this.mActivity = activity;

        LinearLayout trackedValuesLayout = (LinearLayout) activity.findViewById(R.id.trackedValuesLayout);

        this.firstValueView = trackedValuesLayout.findViewById(R.id.first);
        this.secondValueView = trackedValuesLayout.findViewById(R.id.second);
        this.thirdValueView = trackedValuesLayout.findViewById(R.id.third);
        this.fourthValueView = trackedValuesLayout.findViewById(R.id.fourth);

        this.dividerFirstSecond = trackedValuesLayout.findViewById(R.id.dividerFirstSecond);
        this.dividerSecondThird = trackedValuesLayout.findViewById(R.id.dividerSecondThird);
        this.dividerThirdFourth = trackedValuesLayout.findViewById(R.id.dividerThirdFourth);

        this.selectedValueLayout = activity.findViewById(R.id.selectedValueLayout);
        this.selectedValueText = (TextView) activity.findViewById(R.id.selectedValue);
        this.selectedValueNameText = (TextView) activity.findViewById(R.id.selectedValueName);
        this.selectedValueUnitText = (TextView) activity.findViewById(R.id.selectedValueUnit);

        selectedValueLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Moves through every enum value in declaration order and wraps. CALORIES has
                // ordinal 4, and 4 + 1 >= 5, so the next value is STEPS at 0.
                int selectedIndex = selection.getSelected().ordinal();
                TrackedValue[] values = TrackedValue.values();

                if (selectedIndex + 1 >= values.length) {
                    selectedIndex = 0;
                } else {
                    selectedIndex ++;
                }

                ValueSelection newSelection = new ValueSelection(values[selectedIndex]);
                // Saved before the redraw so the choice survives a restart.
                store.save(newSelection);

                selection = newSelection;

                // Before the first showActivity call there is nothing to redraw; only the choice
                // changes.
                if (currentActivity != null) {
                    showActivity(currentActivity);
                }
            }
        });

        this.store = new TrackedValueStore(mActivity);
        this.selection = store.load();

        this.timeFormatter = new TimeFormatter();
        this.typeface = AppUtils.getRobotoLight(mActivity);
        this.distanceFormat = new DecimalFormat("0.00");
        this.distanceChecker = new ActivityTypeFilter();
        this.weightFormat = new DecimalFormat("0.0");

        // Sets the light typeface on every tile's value and unit text once. The large texts get it
        // through spans in styleText.
        applyTypeface();
    }

    /**
     * currentActivity must be non-null; it is read without a check for the tiles and the totals.
     */
    public void showActivity(ActivityV2 currentActivity) {
        View[] valueViews = new View[]{firstValueView, secondValueView, thirdValueView, fourthValueView};
        List<TrackedValue> values = selection.getValues();

        for (int i = 0; i < valueViews.length; i++) {
            View v = valueViews[i];
            TrackedValue value = values.get(i);

            // INVISIBLE rather than GONE, so a hidden distance tile keeps its slot and the tiles
            // do not shift.
            if (value == TrackedValue.DISTANCE && distanceChecker.contains(currentActivity.getId())) {
                v.setVisibility(View.INVISIBLE);
            } else {
                v.setVisibility(View.VISIBLE);

                ((ImageView) v.findViewById(R.id.icon)).setImageResource(value.getIconRes());
                ((TextView) v.findViewById(R.id.value)).setText(formatValue(value, currentActivity));
                ((TextView) v.findViewById(R.id.unit)).setText(formatUnit(value, currentActivity));
            }
        }

        /* get new totals if it was last it was fetch before 60 sec or more */
        long now = System.currentTimeMillis();
        // With totals cached at 10:00:00, a call at 10:00:59 reuses them and a call at 10:01:00
        // queries again.
        boolean shouldFetch = (cachedTotals == null) || ((now - cachedTotalsTime) >= 60 * 1000);

        if (shouldFetch) {
            ActivityV2 t = new ActivityV2();

            TrackerDao dao = TrackerDao.getInstance(mActivity);
            dao.openReadableDatabase();

            List<ActivityV2> todayActivities = dao.getTodayActivities();

            dao.close();

            for (ActivityV2 activity : todayActivities) {
                // Activities whose id isBmrId reports are skipped. The current activity is added
                // below without this check.
                if (!ActivityNameResolver.ActivityType.isBmrId(activity.getId())) {
                    t.setBmr(t.getBmr() + activity.getBmr());
                    t.setCalories(t.getCalories() + activity.getCalories());
                    t.setDistance(t.getDistance() + activity.getDistance());
                    t.setSteps(t.getSteps() + activity.getSteps());
                    t.setWeightLost(t.getWeightLost() + activity.getWeightLost());
                }
            }

            cachedTotals = t;
            cachedTotalsTime = now;
        }

        ActivityV2 selectedTotals = new ActivityV2();

        /* add values from current activity to today totals */
        selectedTotals.setBmr(currentActivity.getBmr() + cachedTotals.getBmr());
        selectedTotals.setCalories(currentActivity.getCalories() + cachedTotals.getCalories());
        selectedTotals.setDistance(currentActivity.getDistance() + cachedTotals.getDistance());
        selectedTotals.setSteps(currentActivity.getSteps() + cachedTotals.getSteps());
        selectedTotals.setWeightLost(currentActivity.getWeightLost() + cachedTotals.getWeightLost());

        // Time is not summed. It is the seconds elapsed since midnight: at 08:30 it is 30600,
        // shown through the TIME formatter.
        selectedTotals.setTime((int) (AppUtils.millisSinceMidnight(System.currentTimeMillis()) / 1000L));

        /* render selected value */
        TrackedValue v = selection.getSelected();
        String name = "";

        // Only the large display has a name label. The tiles show an icon instead.
        switch (v) {
            case TIME:
                name = mActivity.getString(R.string.time);
                break;
            case STEPS:
                name = mActivity.getString(R.string.movesCount);
                break;
            case DISTANCE:
                name = mActivity.getString(R.string.unitDistance);
                break;
            case CALORIES:
                name = mActivity.getString(R.string.burntCalories);
                break;
            case WEIGHT_LOST:
                name = mActivity.getString(R.string.weightLostShort);
                break;
        }

        String value = formatValue(v, selectedTotals);
        String unit = formatUnit(v, selectedTotals);

        selectedValueText.setText(styleText(value));
        selectedValueNameText.setText(styleText(name));
        selectedValueUnitText.setText(styleText(unit));

        // Stored last, so the tap handler redraws with the activity most recently rendered.
        this.currentActivity = currentActivity;
    }

    /**
     * One typeface span covers the whole string. An empty string gets a zero-length span.
     */
    private SpannableString styleText(String value) {
        SpannableString styledValue = new SpannableString(value);
        styledValue.setSpan(new CustomTypefaceSpan("", typeface), 0, value.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return styledValue;
    }

    /**
     * TIME is stored in seconds and formatted as millis. DISTANCE is divided by 1000 and shown to
     * two decimals, so 1534 becomes "1.53". WEIGHT_LOST gets one decimal.
     */
    private String formatValue(TrackedValue value, ActivityV2 activity) {
        switch (value) {
            case TIME:
                return timeFormatter.format(activity.getTime() * 1000L);
            case STEPS:
                return String.valueOf(activity.getSteps());
            case CALORIES:
                return String.valueOf(activity.getCalories());
            case DISTANCE:
                return distanceFormat.format(activity.getDistance() / 1000.f);
            case WEIGHT_LOST:
                return weightFormat.format(activity.getWeightLost());
            default:
                return "";
        }
    }

    /**
     * The steps label depends on the count. The time label is hours or minutes, depending on
     * whether the duration reaches an hour according to hasHours.
     */
    private String formatUnit(TrackedValue value, ActivityV2 activity) {
        switch (value) {
            case STEPS:
                return AppUtils.getStepsLabel(mActivity, activity.getSteps());
            case TIME:
                return AppUtils.hasHours(activity.getTime() * 1000L) ?
                        mActivity.getString(R.string.hours) :
                        mActivity.getString(R.string.minutes);
            case CALORIES:
                return mActivity.getString(R.string.kcal);
            case DISTANCE:
                return mActivity.getString(R.string.km);
            case WEIGHT_LOST:
                return mActivity.getString(R.string.grams);
            default:
                return "";
        }
    }

    /**
     * Expanded: tile texts shown, dividers 70 px high with a 25 dp bottom margin.
     */
    public void expand() {
        setValueVisibility(View.VISIBLE);
        setDividerMargins(70, 25);
    }

    /**
     * Collapsed: tile texts removed from the layout so only the icons remain, dividers 25 px high
     * with a 15 dp bottom margin.
     */
    public void collapse() {
        setValueVisibility(View.GONE);
        setDividerMargins(25, 15);
    }

    private void setValueVisibility(int visibility) {
        View[] values = new View[]{firstValueView, secondValueView, thirdValueView, fourthValueView};

        for (View v : values) {
            ((TextView)v.findViewById(R.id.value)).setVisibility(visibility);
            ((TextView)v.findViewById(R.id.unit)).setVisibility(visibility);
        }
    }

    /* the height is used as given, only the width and the bottom margin are converted from dp */
    private void setDividerMargins(int height, int marginDp) {
        View[] dividers = new View[]{dividerFirstSecond, dividerSecondThird, dividerThirdFourth};

        for (View divider : dividers) {
            Resources res = mActivity.getResources();
            // Each divider is 1 dp wide, converted to pixels for the current display.
            int widthPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, res.getDisplayMetrics());

            ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(widthPx, height);
            layoutParams.bottomMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, marginDp, res.getDisplayMetrics());

            // The margin params are copied into LinearLayout.LayoutParams, keeping the width,
            // height and bottom margin.
            divider.setLayoutParams(new LinearLayout.LayoutParams(layoutParams));
        }
    }

    private void applyTypeface() {
        View[] values = new View[]{firstValueView, secondValueView, thirdValueView, fourthValueView};

        for (View v : values) {
            ((TextView)v.findViewById(R.id.value)).setTypeface(typeface);
            ((TextView)v.findViewById(R.id.unit)).setTypeface(typeface);
        }
    }

    /**
     * Makes the next showActivity query the database whatever the cache's age.
     */
    public void invalidateCache() {
        cachedTotals = null;
    }

    /**
     * Persists the selected value by its enum ordinal in "trackedValuePrefs". Reordering
     * TrackedValue changes what a saved number means.
     */
    final class TrackedValueStore {
        private final SharedPreferences preferences;

        public TrackedValueStore(Context c) {
            preferences = c.getSharedPreferences("trackedValuePrefs", Context.MODE_PRIVATE);
        }

        public void save(ValueSelection valueSelection) {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putInt("selected", valueSelection.getSelected().ordinal());
            editor.commit();
        }

        public ValueSelection load() {
            // STEPS is the default when nothing is saved. A saved index outside the enum makes
            // fromIndex throw ArrayIndexOutOfBoundsException.
            TrackedValue v = TrackedValue.fromIndex(preferences.getInt("selected", TrackedValue.STEPS.ordinal()));

            return new ValueSelection(v);
        }

    }

    /**
     * The tiles are always STEPS, DISTANCE, CALORIES, TIME, whatever is selected. WEIGHT_LOST
     * appears only in the large display.
     */
    final class ValueSelection {
        private final List<TrackedValue> values;
        private final TrackedValue selected;

        public ValueSelection(TrackedValue selected) {
            this.selected = selected;
            this.values = new LinkedList<TrackedValue>();
            this.values.add(TrackedValue.STEPS);
            this.values.add(TrackedValue.DISTANCE);
            this.values.add(TrackedValue.CALORIES);
            this.values.add(TrackedValue.TIME);
        }

        public List<TrackedValue> getValues() {
            return values;
        }

        public TrackedValue getSelected() {
            return selected;
        }
    }

    /**
     * Declaration order matters: ordinals are saved, and taps move through the values in this
     * order.
     */
    enum TrackedValue {
        STEPS(R.drawable.steps),
        DISTANCE(R.drawable.distance),
        WEIGHT_LOST(R.drawable.weight_lost),
        TIME(R.drawable.time),
        CALORIES(R.drawable.kcal);

        private final int iconRes;

        TrackedValue(int iconRes) {
            this.iconRes = iconRes;
        }

        public int getIconRes() {
            return iconRes;
        }

        /**
         * No range check; the index must lie between 0 and 4.
         */
        public static TrackedValue fromIndex(int index) {
            return TrackedValue.values()[index];
        }
    }

}
