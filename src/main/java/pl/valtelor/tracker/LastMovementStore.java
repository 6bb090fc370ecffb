/*
 * Records the time of the last detected movement in shared preferences and answers questions about
 * how recent it was.
 */
package pl.valtelor.tracker;

import android.content.Context;
import android.content.SharedPreferences;

public final class LastMovementStore {
    private final SharedPreferences prefs;

    public LastMovementStore(Context context) {
        prefs = context.getSharedPreferences("lastMovementPrefs", 0);
    }
	
	public final void recordMovement() {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putLong("timestamp", System.currentTimeMillis());
        editor.commit();
	}

    private long getLastMovementTime() {
        // Returns 0 when no movement was ever recorded. Then isRecentlyMoving is false and
        // isLongInactive is true for any duration shorter than the current time.
        return prefs.getLong("timestamp", 0);
    }
	
	// moved within the last duration milliseconds
	public final boolean isRecentlyMoving(long duration) {
		// Example: last movement at 1000, duration 500 and now 1400 give 1500 > 1400, so the
		// result is true.
		return this.getLastMovementTime() + duration > System.currentTimeMillis();
	}
	
	// no movement for more than duration milliseconds
	public final boolean isLongInactive(long duration) {
        return System.currentTimeMillis() - this.getLastMovementTime() > duration;
	}
}
