/*
 * A non-selectable section title row showing the string resource passed in.
 */
package pl.valtelor.tracker.charts;

public final class HeaderItem extends ListItem {
    private final int titleRes;

    public HeaderItem(int titleRes) {
        super(true);
        this.titleRes = titleRes;
    }

    @Override
    public int getTitleRes() {
        return titleRes;
    }

}
