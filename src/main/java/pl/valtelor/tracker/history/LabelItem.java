/*
 * Day header row for the history list: it holds the day's timestamp in milliseconds and its
 * preformatted calorie total text, and is flagged as a label.
 */
package pl.valtelor.tracker.history;

public final class LabelItem extends HistoryItem {
    private final long mDate;
    private final String totalCalories;

    public LabelItem(long date, String totalCalories) {
        super(true);
        this.mDate = date;
        this.totalCalories = totalCalories;
    }

    public final long getDate() {
        return this.mDate;
    }

    public final String getTotalCalories() {
        return this.totalCalories;
    }
}
