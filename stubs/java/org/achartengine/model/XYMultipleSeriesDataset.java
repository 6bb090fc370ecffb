/* Stand-in for AChartEngine's XYMultipleSeriesDataset: the series of one chart. */
package org.achartengine.model;

import java.util.ArrayList;
import java.util.List;

/**
 * getSeries hands back this list itself, where AChartEngine returns a copy as an XYSeries array.
 */
public class XYMultipleSeriesDataset {
    private final List<TimeSeries> mSeries = new ArrayList<TimeSeries>();

    public void addSeries(TimeSeries series) {
        mSeries.add(series);
    }

    public List<TimeSeries> getSeries() {
        return mSeries;
    }
}
