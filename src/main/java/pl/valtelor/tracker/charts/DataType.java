/*
 * Lists the quantities a chart can plot, each tied to the string resource used both as the spinner
 * label and as the chart series title.
 */
package pl.valtelor.tracker.charts;

import pl.valtelor.tracker.R;

public enum DataType {

    LOST_WEIGHT_KG(R.string.unitLostKilograms),
    LOST_WEIGHT_G(R.string.unitLostGrams),
    CALORIES(R.string.unitCalories),
    STEPS_COUNT(R.string.unitStepsCount),
    DISTANCE(R.string.unitDistance),
    TIME(R.string.unitTime);

    private final int labelRes;

    private DataType(int labelRes) {
        this.labelRes = labelRes;
    }

    public int getLabelRes() {
        return labelRes;
    }

}
