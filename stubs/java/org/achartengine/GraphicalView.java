/*
 * Stand-in for AChartEngine's GraphicalView: draws the dataset's time series with the renderer's
 * colours, sizes, margins, grid, labels and y range.
 */
package org.achartengine;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.achartengine.model.TimeSeries;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

/**
 * AChartEngine's view also offers touch zoom and pan and methods such as repaint and zoomIn; this
 * one has none.
 */
public class GraphicalView extends View {
    private static final int LINES = 4;

    private final XYMultipleSeriesDataset mDataset;
    private final XYMultipleSeriesRenderer mRenderer;
    private final SimpleDateFormat mFormat;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public GraphicalView(Context context, XYMultipleSeriesDataset dataset, XYMultipleSeriesRenderer renderer,
            String format) {
        super(context);
        mDataset = dataset;
        mRenderer = renderer;
        mFormat = new SimpleDateFormat(format);
        setLayoutParams(new android.view.ViewGroup.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                android.view.ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        XYMultipleSeriesRenderer r = mRenderer;
        mPaint.setTypeface(r.mTypeface);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(r.mMarginsColor);
        canvas.drawRect(0, 0, getWidth(), getHeight(), mPaint);

        float left = r.mMargins[1];
        float top = r.mMargins[0] + r.mLabelsTextSize;
        float right = getWidth() - r.mMargins[3];
        float bottom = getHeight() - r.mMargins[2] - r.mLabelsTextSize * 2
                - (r.mShowLegend ? r.mLegendTextSize * 2 : 0);
        if (right <= left || bottom <= top) {
            return;
        }
        if (r.mApplyBackgroundColor) {
            mPaint.setColor(r.mBackgroundColor);
            canvas.drawRect(left, top, right, bottom, mPaint);
        }

        double minX = Double.MAX_VALUE, maxX = -Double.MAX_VALUE;
        for (TimeSeries series : mDataset.getSeries()) {
            for (int i = 0; i < series.getItemCount(); i++) {
                minX = Math.min(minX, series.getX(i));
                maxX = Math.max(maxX, series.getX(i));
            }
        }
        // The y range comes only from the renderer, and a missing or inverted one becomes 0 to 1.
        // AChartEngine takes an unset range from the data.
        double minY = r.mYMin, maxY = r.mYMax;
        if (Double.isNaN(maxY) || Double.isInfinite(maxY) || Double.isInfinite(minY) || maxY <= minY) {
            minY = Double.isNaN(minY) || Double.isInfinite(minY) || Math.abs(minY) > 1e12 ? 0 : minY;
            maxY = minY + 1;
        }
        if (maxX <= minX) {
            minX = maxX == -Double.MAX_VALUE ? System.currentTimeMillis() : minX - 12 * 3600000L;
            maxX = minX + 24 * 3600000L;
        }

        mPaint.setTextSize(r.mLabelsTextSize);
        // The grid is always four steps, with y labels on each line and x labels on every other
        // one. AChartEngine takes its label counts from the renderer.
        for (int i = 0; i <= LINES; i++) {
            float y = bottom - (bottom - top) * i / LINES;
            float x = left + (right - left) * i / LINES;
            if (r.mShowGrid) {
                mPaint.setColor(r.mGridColor);
                canvas.drawLine(left, y, right, y, mPaint);
                canvas.drawLine(x, top, x, bottom, mPaint);
            }
            mPaint.setColor(r.mYLabelsColor);
            mPaint.setTextAlign(r.mYLabelsAlign);
            canvas.drawText(label(minY + (maxY - minY) * i / LINES), left - 4 - r.mYLabelsPadding, y, mPaint);
            if (i % 2 == 1) {
                continue;
            }
            mPaint.setColor(r.mXLabelsColor);
            mPaint.setTextAlign(r.mXLabelsAlign);
            canvas.drawText(mFormat.format(new Date((long) (minX + (maxX - minX) * i / LINES))), x,
                    bottom + r.mLabelsTextSize * 1.5f, mPaint);
        }

        for (int s = 0; s < mDataset.getSeries().size() && s < r.mRenderers.size(); s++) {
            TimeSeries series = mDataset.getSeries().get(s);
            XYSeriesRenderer sr = r.mRenderers.get(s);
            int count = series.getItemCount();
            float[] xs = new float[count];
            float[] ys = new float[count];
            Path line = new Path();
            Path area = new Path();
            for (int i = 0; i < count; i++) {
                xs[i] = (float) (left + (right - left) * (series.getX(i) - minX) / (maxX - minX));
                ys[i] = (float) (bottom - (bottom - top) * (series.getY(i) - minY) / (maxY - minY));
                if (i == 0) {
                    line.moveTo(xs[i], ys[i]);
                    area.moveTo(xs[i], bottom);
                } else {
                    line.lineTo(xs[i], ys[i]);
                }
                area.lineTo(xs[i], ys[i]);
            }
            if (count > 0) {
                area.lineTo(xs[count - 1], bottom);
                area.close();
            }
            for (XYSeriesRenderer.FillOutsideLine fill : sr.mFills) {
                mPaint.setStyle(Paint.Style.FILL);
                mPaint.setColor(fill.mColor);
                mPaint.setAlpha(Math.min(mPaint.getAlpha(), 96));
                canvas.drawPath(area, mPaint);
            }
            mPaint.setColor(sr.mColor);
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth(sr.mLineWidth);
            canvas.drawPath(line, mPaint);
            if (sr.mPointStyle != null) {
                mPaint.setStyle(sr.mFillPoints ? Paint.Style.FILL : Paint.Style.STROKE);
                float d = r.mPointSize;
                for (int i = 0; i < count; i++) {
                    Path diamond = new Path();
                    diamond.moveTo(xs[i], ys[i] - d);
                    diamond.lineTo(xs[i] + d, ys[i]);
                    diamond.lineTo(xs[i], ys[i] + d);
                    diamond.lineTo(xs[i] - d, ys[i]);
                    diamond.close();
                    canvas.drawPath(diamond, mPaint);
                }
            }
            // Every series title is drawn at the same spot, in whatever colour was set last, with
            // no colour key. AChartEngine lays legend entries side by side.
            if (r.mShowLegend) {
                mPaint.setStyle(Paint.Style.FILL);
                mPaint.setTextSize(r.mLegendTextSize);
                mPaint.setTextAlign(Paint.Align.LEFT);
                canvas.drawText(series.getTitle(), left, getHeight() - r.mMargins[2] - r.mLegendTextSize / 2, mPaint);
            }
            mPaint.setStrokeWidth(0);
        }
    }

    private static String label(double value) {
        return Math.abs(value - Math.round(value)) < 0.05 ? String.valueOf(Math.round(value))
                : String.format("%.1f", value);
    }
}
