/* Stand-in for AChartEngine's XYMultipleSeriesRenderer: the chart's look and its y range. */
package org.achartengine.renderer;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;

import java.util.ArrayList;
import java.util.List;

public class XYMultipleSeriesRenderer {
    public final List<XYSeriesRenderer> mRenderers = new ArrayList<XYSeriesRenderer>();
    public double mYMin = Double.NaN;
    public double mYMax = Double.NaN;
    public float mLegendTextSize = 12f;
    public float mLabelsTextSize = 10f;
    public boolean mShowGrid;
    public boolean mShowLegend = true;
    public boolean mApplyBackgroundColor;
    public int mBackgroundColor = Color.BLACK;
    public int mMarginsColor = Color.TRANSPARENT;
    public int mXLabelsColor = Color.LTGRAY;
    public int mYLabelsColor = Color.LTGRAY;
    public int mGridColor = Color.argb(75, 200, 200, 200);
    public Paint.Align mXLabelsAlign = Paint.Align.CENTER;
    public Paint.Align mYLabelsAlign = Paint.Align.CENTER;
    public float mYLabelsPadding;
    public float mPointSize = 3f;
    public int[] mMargins = { 20, 30, 10, 20 };
    public Typeface mTypeface = Typeface.DEFAULT;

    /** Panning and zooming need touch handling that this stand-in does not have. */
    public void setPanEnabled(boolean x, boolean y) {
    }

    /**
     * Zooming is ignored here, while AChartEngine records whether each axis may be zoomed.
     */
    public void setZoomEnabled(boolean x, boolean y) {
    }

    public void setYAxisMin(double min) {
        mYMin = min;
    }

    public void setYAxisMax(double max) {
        mYMax = max;
    }

    public void addSeriesRenderer(XYSeriesRenderer renderer) {
        mRenderers.add(renderer);
    }

    public void setLegendTextSize(float size) {
        mLegendTextSize = size;
    }

    public void setLabelsTextSize(float size) {
        mLabelsTextSize = size;
    }

    public void setShowGrid(boolean show) {
        mShowGrid = show;
    }

    public void setBackgroundColor(int color) {
        mBackgroundColor = color;
    }

    public void setMarginsColor(int color) {
        mMarginsColor = color;
    }

    public void setXLabelsColor(int color) {
        mXLabelsColor = color;
    }

    public void setXLabelsAlign(Paint.Align align) {
        mXLabelsAlign = align;
    }

    /** Only the one y axis, whatever the index. */
    public void setYLabelsColor(int index, int color) {
        // The index is dropped, where AChartEngine keeps a label colour for each y axis.
        mYLabelsColor = color;
    }

    public void setPointSize(float size) {
        mPointSize = size;
    }

    /** Top, left, bottom, right. */
    public void setMargins(int[] margins) {
        mMargins = margins;
    }

    public void setYLabelsAlign(Paint.Align align) {
        mYLabelsAlign = align;
    }

    public void setYLabelsPadding(float padding) {
        mYLabelsPadding = padding;
    }

    public void setGridColor(int color) {
        mGridColor = color;
    }

    public void setApplyBackgroundColor(boolean apply) {
        mApplyBackgroundColor = apply;
    }

    public void setShowLegend(boolean show) {
        mShowLegend = show;
    }

    public void setTextTypeface(Typeface typeface) {
        mTypeface = typeface;
    }
}
