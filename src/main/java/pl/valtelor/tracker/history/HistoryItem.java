/*
 * Base of history rows; its fixed flag marks day label rows.
 */
package pl.valtelor.tracker.history;

public abstract class HistoryItem {
    private boolean label;

    public HistoryItem(boolean label) {
        this.label = label;
    }

    public final boolean getLabel() {
        return this.label;
    }
}
