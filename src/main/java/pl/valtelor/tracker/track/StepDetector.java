/*
 * Turns accelerometer events into step callbacks. Each event's vector magnitude is skipped if it
 * lies within a sensitivity band around Earth gravity; otherwise it is smoothed by a moving
 * average. A step candidate is a crossing of the magnitude over or under that average. Candidates
 * within 140 ms of the last accepted one are dropped, and listeners fire only on every second
 * accepted crossing. All state lives in fields guarded by the detector's monitor.
 */
package pl.valtelor.tracker.track;

import android.content.Context;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.preference.PreferenceManager;

import java.util.ArrayList;
import java.util.List;

public class StepDetector implements SensorEventListener {

    private static final String TAG = StepDetector.class.getSimpleName();

    /**
     * Previous non-skipped sample; it is null until the first one, so no crossing can be found on
     * the first event.
     */
    private AccelerationSample previousSample;

    /**
     * Window of recent magnitudes. It grows to 40 entries, then stays at 40 as the oldest is
     * dropped on each EMA update.
     */
    private List<Double> recentMagnitudes = new ArrayList<Double>();
    private long lastStepTime;
    /**
     * Sentinel meaning "no sample yet". onSensorChanged replaces it with the first magnitude it
     * sees, even if that sample then falls in the skip band.
     */
    private double lastSmoothed = -1000.0d;
    int pendingCount = 0;
    private ArrayList<StepListener> listeners = new ArrayList<StepListener>(1);
    /**
     * Flips on each accepted crossing. Listeners run only when it is true beforehand, so the first
     * crossing is silent, the second fires, and so on.
     */
    boolean stepToggle = false;

    private double sensitivity;

    public StepDetector(Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        String userSensitivity = preferences.getString("sensitivityPreference", "0");
        // Half-width of the skip band in m/s². A non-numeric preference string makes parseDouble
        // throw and the constructor fail.
        sensitivity = Double.parseDouble(userSensitivity);
    }

    public final void addListener(StepListener listener) {
        listeners.add(listener);
    }

    @Override
    public void onAccuracyChanged(Sensor arg0, int arg1) {
    }

    @Override
    public void onSensorChanged(SensorEvent e) {
        // Only care about accelerometer.
        synchronized (this) {

            if (e.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
                double magnitude = Math.sqrt(e.values[0] * e.values[0] + e.values[1] * e.values[1] + e.values[2]
                        * e.values[2]);

                if (lastSmoothed == -1000) {
                    lastSmoothed = magnitude;
                }

                // With sensitivity 1, magnitudes in (8.81, 10.81] are dropped. With the default 0
                // the band is empty and nothing is dropped. Dropped samples change neither the
                // window nor previousSample.
                if (magnitude <= SensorManager.GRAVITY_EARTH + sensitivity && magnitude > SensorManager.GRAVITY_EARTH - sensitivity) {
                    return;
                }

                smooth(e.values, magnitude);
            }
        }
    }

    /* Moving average of the magnitude; a step is a crossing of magnitude and average */
    private void smooth(float[] event, double magnitude) {
        // Wall-clock time at processing, not the sensor event timestamp.
        long sampleTime = System.currentTimeMillis();

        int recentSize = 40;
        // EMA weight, about 1 / (recentSize + 1)
        double weight = 0.024390242993831635;

        recentMagnitudes.add(magnitude);
        int recentIndex = recentMagnitudes.size() - 1;
        double newSmoothed;

        // The 40th sample (index 39) seeds the EMA with the plain mean of all 40 values.
        if (recentIndex == (recentSize - 1)) {
            // Start EMA
            double simpleMovingAvg = 0;
            for (int i = 0; i < recentSize; i++) {
                simpleMovingAvg += recentMagnitudes.get(i);
            }
            simpleMovingAvg = simpleMovingAvg / recentSize;
            newSmoothed = simpleMovingAvg;
        } else if ((recentIndex > (recentSize - 1)) && lastSmoothed != 0) {
            // compute new EMA
            newSmoothed = recentMagnitudes.get(recentIndex);
            // Example: lastSmoothed 9.8 and magnitude 11.8 give 9.8 + 0.0244 × 2.0 ≈ 9.849.
            newSmoothed = lastSmoothed + weight * (newSmoothed - lastSmoothed);
            // remove tail
            recentMagnitudes.remove(0);
        } else {
            // Compute simple moving average
            newSmoothed = 0;
            // Used for the first 39 samples, and again whenever lastSmoothed is exactly 0. In that
            // second case the window is not trimmed.
            for (Double value : recentMagnitudes) {
                newSmoothed += value;
            }
            newSmoothed = newSmoothed / recentMagnitudes.size();
        }

        lastSmoothed = newSmoothed;

        AccelerationSample sample = new AccelerationSample(sampleTime, event[0], event[1], event[2], magnitude,
                newSmoothed);

        if ((previousSample != null) &&
        // magnitude drops below the average
                (((previousSample.getMagnitude() > previousSample.getSmoothed()) && (sample.getSmoothed() >= sample
                        .getMagnitude())) || (
                // or rises above it
                (previousSample.getSmoothed() > previousSample.getMagnitude()) && (sample.getMagnitude() >= sample
                        .getSmoothed())))) {

            // A new clock reading, separate from sampleTime, used only for the 140 ms spacing
            // check.
            long now = System.currentTimeMillis();

            // Ignore duplicate steps that are too close together in time
            if (now - lastStepTime > 140) {
                lastStepTime = now;

                if (stepToggle) {
                    for (StepListener listener : listeners) {
                        listener.onStep();
                    }
                }

                stepToggle = !stepToggle;
            }
        }

        // Stored whether or not a crossing happened, so the next sample is always compared with
        // this one.
        previousSample = sample;
    }
}
