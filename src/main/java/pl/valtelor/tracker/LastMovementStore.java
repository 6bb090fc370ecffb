package pl.valtelor.tracker;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.SystemClock;

public final class LastMovementStore {
    private final SharedPreferences prefs;

    public LastMovementStore(Context context) {
        prefs = context.getSharedPreferences("lastMovementPrefs", 0);
    }
	
	public final void recordMovement() {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putLong("timestamp", SystemClock.elapsedRealtime());
        editor.commit();
	}

    private long getLastMovementTime() {
        return prefs.getLong("timestamp", 0);
    }
	
	// moved within the last 15 minutes
	public final boolean isRecentlyMoving(long duration) {
		return this.getLastMovementTime() + 900000L > SystemClock.elapsedRealtime();
	}
	
	// no movement for more than 3 hours
	public final boolean isLongInactive(long duration) {
        return SystemClock.elapsedRealtime() - this.getLastMovementTime() > 10800001L;
	}
}
