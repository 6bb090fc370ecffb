/* Stand-in for AChartEngine's TimeSeries: points with a date in milliseconds as x. */
package org.achartengine.model;

import java.util.ArrayList;
import java.util.List;

public class TimeSeries {
    private final String mTitle;
    private final List<double[]> mPoints = new ArrayList<double[]>();
    private double mMinY = Double.MAX_VALUE;
    private double mMaxY = -Double.MAX_VALUE;

    public TimeSeries(String title) {
        mTitle = title;
    }

    public void add(double x, double y) {
        // Points stay in the order they were added, where AChartEngine keeps a series sorted by x.
        mPoints.add(new double[] { x, y });
        mMinY = Math.min(mMinY, y);
        mMaxY = Math.max(mMaxY, y);
    }

    public String getTitle() {
        return mTitle;
    }

    public int getItemCount() {
        return mPoints.size();
    }

    public double getX(int index) {
        return mPoints.get(index)[0];
    }

    public double getY(int index) {
        return mPoints.get(index)[1];
    }

    /** Double.MAX_VALUE while the series is empty. */
    public double getMinY() {
        return mMinY;
    }

    /** -Double.MAX_VALUE while the series is empty. */
    public double getMaxY() {
        return mMaxY;
    }
}
