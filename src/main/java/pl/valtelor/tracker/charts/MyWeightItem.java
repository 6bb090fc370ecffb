/*
 * A selectable row with a fixed title resource, placed first when the activities list includes
 * weights.
 */
package pl.valtelor.tracker.charts;

import pl.valtelor.tracker.R;

public final class MyWeightItem extends ListItem {

    public MyWeightItem() {
        super(false);
    }

    @Override
    public int getTitleRes() {
        return R.string.menuMyWeight;
    }

}
