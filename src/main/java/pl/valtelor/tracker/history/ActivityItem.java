/*
 * Activity row for the history list: wraps one ActivityV2 with its day's date in seconds, as the
 * adapter passes it, and is flagged as a non-label row.
 */
package pl.valtelor.tracker.history;

import pl.valtelor.tracker.api.ActivityV2;

public final class ActivityItem extends HistoryItem {
    private final long mDate;
    private final ActivityV2 activity;

    public ActivityItem(long date, ActivityV2 activity) {
        super(false);
        this.mDate = date;
        this.activity = activity;
    }

    public final long getDate() {
        return this.mDate;
    }

    public final ActivityV2 getActivity() {
        return this.activity;
    }
}
