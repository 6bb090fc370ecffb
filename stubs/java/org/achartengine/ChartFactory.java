/*
 * Stand-in for AChartEngine, which no registry here serves: only the members the app calls.
 * ChartFactory hands back a GraphicalView that draws the time series itself.
 */
package org.achartengine;

import android.content.Context;

import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.XYMultipleSeriesRenderer;

public class ChartFactory {

    public static GraphicalView getTimeChartView(Context context, XYMultipleSeriesDataset dataset,
            XYMultipleSeriesRenderer renderer, String format) {
        // AChartEngine throws when dataset and renderer differ in series count; this does not.
        return new GraphicalView(context, dataset, renderer, format);
    }
}
