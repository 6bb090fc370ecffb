/*
 * Pins the numeric rules the tracking code relies on. These are calories and distance per activity
 * type, BMR by age band and gender, Polish step labels, and splitting an activity across midnight.
 * It also covers how StepDetector turns accelerometer readings into steps, given a sensitivity
 * band and a minimum gap between crossings.
 */
package pl.valtelor.tracker;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.hardware.Sensor;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

import pl.valtelor.tracker.ActivityNameResolver.ActivityType;
import pl.valtelor.tracker.api.ActivityV2;
import pl.valtelor.tracker.api.DailyActivitiesV2;
import pl.valtelor.tracker.api.ProfileV2;
import pl.valtelor.tracker.bmr.BmrCalculator;
import pl.valtelor.tracker.track.StepDetector;
import pl.valtelor.tracker.util.AppUtils;

/** The rules the tracking jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    @Test
    public void caloriesPerActivityType() {
        // MET x weight x minutes / 60; the step meter counts 0.06 kcal a step instead.
        assertEquals(68, new ActivityCalculator(ActivityType.RUNNING).calculateCalories(1000, 30, 15));
        assertEquals(26, new ActivityCalculator(ActivityType.YOGA).calculateCalories(1000, 30, 12.5));
        // For the step meter, 1000 steps × 0.06 = 60.
        assertEquals(60, new ActivityCalculator(ActivityType.STEPS_METER).calculateCalories(1000, 30, 15));
        // Distance from steps: the step meter's 66 cm a step, running's 120 cm.
        assertEquals(660f, new ActivityCalculator(ActivityType.STEPS_METER).getDistance(1000), 0.01f);
        assertEquals(1200f, new ActivityCalculator(ActivityType.RUNNING).getDistance(1000), 0.01f);
    }

    @Test
    public void bmrAgeBandsChangeAtTheirLowerBoundAndGenderPicksTheFormula() {
        // Ages 29 and 30 straddle a band boundary, so the same weight of 70 gives 1746 and 1676
        // for men. Age 60 starts another band for women.
        assertEquals(1746, new BmrCalculator(29, ProfileV2.Gender.MALE).calculateBmr(70));
        assertEquals(1676, new BmrCalculator(30, ProfileV2.Gender.MALE).calculateBmr(70));
        assertEquals(1524, new BmrCalculator(29, ProfileV2.Gender.FEMALE).calculateBmr(70));
        assertEquals(1414, new BmrCalculator(30, ProfileV2.Gender.FEMALE).calculateBmr(70));
        assertEquals(1294, new BmrCalculator(60, ProfileV2.Gender.FEMALE).calculateBmr(70));
        // An unset age uses the adult formula for women and the first band for men.
        assertEquals(1524, new BmrCalculator(0, ProfileV2.Gender.FEMALE).calculateBmr(70));
        assertEquals(4135, new BmrCalculator(0, ProfileV2.Gender.MALE).calculateBmr(70));
        // Half a day is half the daily BMR.
        assertEquals(873, new BmrCalculator(25, ProfileV2.Gender.MALE).calculateCalories(70, 43200));
    }

    @Test
    public void stepLabelsFollowPolishPluralForms() {
        Application app = RuntimeEnvironment.getApplication();
        // One is krok. Numbers ending in 2 to 4 take kroki, except 12 to 14. Everything else takes
        // kroków, so 21 and 112 get kroków while 23 gets kroki.
        assertEquals("krok", AppUtils.getStepsLabel(app, 1));
        assertEquals("kroki", AppUtils.getStepsLabel(app, 3));
        assertEquals("kroków", AppUtils.getStepsLabel(app, 5));
        assertEquals("kroków", AppUtils.getStepsLabel(app, 12));
        assertEquals("kroków", AppUtils.getStepsLabel(app, 21));
        assertEquals("kroki", AppUtils.getStepsLabel(app, 23));
        assertEquals("kroków", AppUtils.getStepsLabel(app, 112));
    }

    @Test
    public void activityFromAnEarlierDayIsSplitAtMidnight() {
        long now = System.currentTimeMillis();
        long sinceMidnight = AppUtils.millisSinceMidnight(now) / 1000;
        // Seconds at 23:00 yesterday: the start of today minus 3600.
        long yesterday = AppUtils.startOfDay(now).getTime() / 1000 - 3600;
        // Tracked from 23:00 yesterday until now.
        long duration = sinceMidnight + 3600;
        ActivityV2 activity = new ActivityV2(5, 1000, 40f, 200, duration, 1200f, 20, 1);
        List<DailyActivitiesV2> days = AppUtils.splitActivityByDay(activity, yesterday);

        assertEquals(2, days.size());
        ActivityV2 past = days.get(0).getActivities().get(0);
        ActivityV2 today = days.get(1).getActivities().get(0);
        // The first part is dated with the activity's start time, not with the midnight of that
        // day.
        assertEquals(yesterday, days.get(0).getDate());
        assertEquals(AppUtils.startOfDay(now).getTime() / 1000, days.get(1).getDate());
        assertEquals(1000, past.getSteps() + today.getSteps());
        assertEquals(200, past.getCalories() + today.getCalories());
        // A 2-second delta allows for the clock moving between reading now and splitting.
        assertEquals(3600, past.getTime(), 2);
        assertEquals(duration - 3600, today.getTime(), 2);

        // Starting now and lasting 60 seconds stays within today, so the activity comes back whole
        // as a single entry.
        List<DailyActivitiesV2> sameDay = AppUtils.splitActivityByDay(new ActivityV2(5, 10, 0f, 1, 60, 0f, 0, 1), now / 1000);
        assertEquals(1, sameDay.size());
        assertEquals(10, sameDay.get(0).getActivities().get(0).getSteps());
    }

    @Test
    public void stepIsEverySecondCrossingOfTheAverageOutsideTheSensitivityBand() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The sensitivity is stored as text, as a preference screen would save it.
        android.preference.PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString("sensitivityPreference", "2.3").commit();
        StepDetector detector = new StepDetector(app);
        final int[] steps = new int[1];
        detector.addListener(() -> steps[0]++);
        Sensor sensor = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);

        // Within 2.3 of gravity every reading is dropped.
        float[] quiet = { 11f, 8f, 11.5f, 8.5f, 11f, 8f };
        for (float magnitude : quiet) {
            detector.onSensorChanged(SensorEventBuilder.newBuilder(sensor, new float[] { 0f, 0f, magnitude }).build());
            Thread.sleep(150);
        }
        assertEquals(0, steps[0]);
        // Readings of 14 and 6 lie 4 above and below 10, outside the 2.3 band. The 150 ms sleeps
        // keep every crossing past the 140 ms minimum gap.
        for (int i = 0; i < 8; i++) {
            detector.onSensorChanged(SensorEventBuilder.newBuilder(sensor, new float[] { 0f, 0f, i % 2 == 0 ? 14f : 6f }).build());
            Thread.sleep(150);
        }
        assertEquals(3, steps[0]);
        // Crossings closer than 140 ms apart are one.
        for (int i = 0; i < 4; i++) {
            detector.onSensorChanged(SensorEventBuilder.newBuilder(sensor, new float[] { 0f, 0f, i % 2 == 0 ? 14f : 6f }).build());
        }
        assertEquals(3, steps[0]);
    }

    @Test
    public void averageFollowsTheReadingsAfterTheFirstForty() throws Exception {
        StepDetector detector = new StepDetector(RuntimeEnvironment.getApplication());
        final int[] steps = new int[1];
        detector.addListener(() -> steps[0]++);
        Sensor sensor = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        // A jolt, then the phone lies still: the fortieth reading starts the average at 10.25.
        detector.onSensorChanged(SensorEventBuilder.newBuilder(sensor, new float[] { 0f, 0f, 20f }).build());
        // Together with the first reading this makes forty: (20 + 39 × 10) / 40 = 10.25.
        for (int i = 1; i < 40; i++) {
            detector.onSensorChanged(SensorEventBuilder.newBuilder(sensor, new float[] { 0f, 0f, 10f }).build());
        }
        for (int i = 0; i < 6; i++) {
            detector.onSensorChanged(SensorEventBuilder.newBuilder(sensor, new float[] { 0f, 0f, i % 2 == 0 ? 14f : 6f }).build());
            Thread.sleep(150);
        }
        assertEquals(3, steps[0]);
    }
}
