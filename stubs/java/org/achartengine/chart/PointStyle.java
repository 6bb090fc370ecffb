/* Stand-in for AChartEngine's PointStyle: the point shape the app uses. */
package org.achartengine.chart;

public enum PointStyle {
    /**
     * AChartEngine also has X, CIRCLE, TRIANGLE, SQUARE and POINT.
     */
    DIAMOND
}
