/* Stand-in for AChartEngine's XYSeriesRenderer: how one series is drawn. */
package org.achartengine.renderer;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

import org.achartengine.chart.PointStyle;

public class XYSeriesRenderer {
    public int mColor = Color.BLUE;
    public final List<FillOutsideLine> mFills = new ArrayList<FillOutsideLine>();
    public PointStyle mPointStyle;
    public boolean mFillPoints;
    public float mLineWidth = 1f;

    public void setColor(int color) {
        mColor = color;
    }

    public void addFillOutsideLine(FillOutsideLine fill) {
        mFills.add(fill);
    }

    public void setPointStyle(PointStyle style) {
        mPointStyle = style;
    }

    public void setFillPoints(boolean fill) {
        mFillPoints = fill;
    }

    public void setLineWidth(float width) {
        mLineWidth = width;
    }

    /** The area between the line and the chart's bottom, in its own colour. */
    public static class FillOutsideLine {
        public enum Type {
            BOUNDS_ALL
        }

        public int mColor = Color.argb(125, 0, 0, 200);

        /**
         * The type is ignored here, while AChartEngine keeps it to choose which area to fill.
         */
        public FillOutsideLine(Type type) {
        }

        public void setColor(int color) {
            mColor = color;
        }
    }
}
