/*
 * Base for adapter rows: a title string resource and a fixed flag marking headers.
 */
package pl.valtelor.tracker.charts;

public abstract class ListItem {

    private final boolean header;

    public ListItem(boolean header) {
        this.header = header;
    }

    public abstract int getTitleRes();

    public final boolean isHeader() {
        return header;
    }

}
