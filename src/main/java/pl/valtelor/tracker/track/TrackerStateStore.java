/*
 * Persists tracker state in the private preferences file trackerStatePrefs: tracking and paused
 * flags, popup and sleep values, the latest activity snapshot, and an upload permission with its
 * timestamp. Each setter opens its own editor and calls commit, so every write is synchronous and
 * stands alone. saveActivity and getActivity share the plain keys. saveConfirmedActivity writes a
 * parallel set of keys ending in Confirmed, and no getter here reads those back. getTimestamp
 * returns the time stamped by the last setCanUpload(true), or the current time if none was stored.
 */
package pl.valtelor.tracker.track;

import android.content.Context;
import android.content.SharedPreferences;

import pl.valtelor.tracker.ActivityNameResolver;
import pl.valtelor.tracker.api.ActivityV2;

public final class TrackerStateStore {
    /**
     * Every accessor goes through this one handle. Other instances opened on the same file name
     * see the same data.
     */
    private final SharedPreferences preferences;

    public TrackerStateStore(Context context) {
        preferences = context.getSharedPreferences("trackerStatePrefs", Context.MODE_PRIVATE);
    }

    public final void setTracking(boolean value) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("tracking", value);
        editor.commit();
    }

    public final void setLastSleepTime(long value) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putLong("LastSleepTime", value);
        editor.commit();
    }

    public final void setShowPopupState(boolean value) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("showPopupState", value);
        editor.commit();
    }

    /**
     * Defaults to true, so the popup state reads as shown until false has been stored.
     */
    public final boolean isShowPopupState() {
        return preferences.getBoolean("showPopupState", true);
    }


    public final long getLastSleepTime() {
        // Returns 0 both when no sleep time was stored and when 0 was stored explicitly.
        return preferences.getLong("LastSleepTime", 0l);
    }

    public final int getStepsBeforeSleep() {
        return preferences.getInt("StepsBeforeSleep", 0);
    }

    public final void setStepsBeforeSleep(int value) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("StepsBeforeSleep", value);
        editor.commit();
    }

    public final boolean isTracking() {
        return preferences.getBoolean("tracking", false);
    }

    public final boolean isPaused() {
        return preferences.getBoolean("paused", false);
    }

    public final void setPaused(boolean value) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("paused", value);
        editor.commit();
    }

    /**
     * All eight fields go out in a single commit. lastActivityId is shared with
     * saveConfirmedActivity, so whichever of the two ran last decides the id that getActivity
     * returns.
     */
    public final void saveActivity(ActivityV2 activity) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("lastActivityId", activity.getId());
        editor.putInt("steps", activity.getSteps());
        editor.putFloat("weightLost", activity.getWeightLost());
        editor.putInt("calories", activity.getCalories());
        editor.putLong("time", activity.getTime());
        editor.putFloat("distance", activity.getDistance());
        editor.putInt("bmr", activity.getBmr());
        editor.putInt("finished", activity.getFinished());
        editor.commit();
    }

    public final void saveConfirmedActivity(ActivityV2 activity) {
        SharedPreferences.Editor editor = preferences.edit();
        // An id of 0 is replaced by the STEPS_METER id, whereas saveActivity stores 0 unchanged.
        editor.putInt("lastActivityId", activity.getId() != 0 ? activity.getId()
                : ActivityNameResolver.ActivityType.STEPS_METER.getId());
        editor.putInt("stepsConfirmed", activity.getSteps());
        editor.putFloat("weightLostConfirmed", activity.getWeightLost());
        editor.putInt("caloriesConfirmed", activity.getCalories());
        editor.putLong("timeConfirmed", activity.getTime());
        editor.putFloat("distanceConfirmed", activity.getDistance());
        editor.putInt("bmrConfirmed", activity.getBmr());
        editor.putInt("finishedConfirmed", activity.getFinished());
        editor.commit();
    }


    /**
     * Rebuilds the snapshot from the plain keys only and ignores the Confirmed keys. With nothing
     * stored, every field is 0, which UploaderService treats as nothing to upload.
     */
    public final ActivityV2 getActivity() {
        int id = preferences.getInt("lastActivityId", 0);
        int steps = preferences.getInt("steps", 0);
        float weightLost = preferences.getFloat("weightLost", 0f);
        int calories = preferences.getInt("calories", 0);
        long time = preferences.getLong("time", 0l);
        float distance = preferences.getFloat("distance", 0f);
        int bmr = preferences.getInt("bmr", 0);
        int finished = preferences.getInt("finished", 0);
        return new ActivityV2(id, steps, weightLost, calories, time, distance, bmr, finished);
    }

    public final long getTimestamp() {
        // Because of the fallback to the current time, callers get a value even before any
        // setCanUpload(true) has run.
        return preferences.getLong("timestamp", System.currentTimeMillis());
    }

    public final void setCanUpload(boolean canUpload) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("canUpload", canUpload);
        // Only enabling upload records the time. Disabling it leaves the previous timestamp in
        // place for the next read.
        if (canUpload) {
            editor.putLong("timestamp", System.currentTimeMillis());
        }
        editor.commit();
    }

    public final boolean isCanUpload() {
        return preferences.getBoolean("canUpload", false);
    }
}
