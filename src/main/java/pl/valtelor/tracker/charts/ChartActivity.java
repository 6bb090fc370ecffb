/*
 * Plots either stored body weights or one chosen measure of one chosen activity type over time.
 * The activities spinner picks weight (position 0) or an activity type, and the data spinner picks
 * the measure; showChart narrows that spinner to the weight entry or widens it to the activity
 * measures. Each change rebuilds the renderer in configureChart, then showChart reads the local
 * database, builds a time series and swaps a new chart view into the layout. Two background
 * updaters refresh weights and activities, redraw the current chart when they succeed, and share
 * one refresh indicator.
 */
package pl.valtelor.tracker.charts;

import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.Spinner;

import java.util.Calendar;
import java.util.Date;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.chart.PointStyle;
import org.achartengine.model.TimeSeries;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

import pl.valtelor.tracker.ActivitiesUpdater;
import pl.valtelor.tracker.BaseActivity;
import pl.valtelor.tracker.R;
import pl.valtelor.tracker.WeightsUpdater;
import pl.valtelor.tracker.api.ActivitiesV2;
import pl.valtelor.tracker.api.ActivityV2;
import pl.valtelor.tracker.api.DailyActivitiesV2;
import pl.valtelor.tracker.api.WeightData;
import pl.valtelor.tracker.database.TrackerDao;
import pl.valtelor.tracker.login.LoginRequired;
import pl.valtelor.tracker.util.AppUtils;

@LoginRequired
public class ChartActivity extends BaseActivity {

    private Spinner activitiesSpinner;
    private Spinner dataSpinner;
    private GraphicalView chartView;
    /**
     * Position in the activities spinner of the last chart shown; the data spinner and both
     * loaders redraw with it.
     */
    int chartType;
    private XYMultipleSeriesRenderer renderer;
    private ActivitiesAdapter activitiesAdapter;
    private DataTypeAdapter dataAdapter;
    private ActivitiesUpdater activitiesLoader;
    private WeightsUpdater weightLoader;

    @Override
    protected final int getLayoutId() {
        return R.layout.activity_charts;
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Built with withWeightRow true, so position 0 is the weight row and position 1 a disabled
        // header. showChart relies on this order.
        activitiesSpinner = (Spinner) findViewById(R.id.chartsActivitiesSpinner);
        activitiesAdapter = new ActivitiesAdapter(this, true);
        activitiesSpinner.setAdapter(activitiesAdapter);
        // configureChart must run before showChart, because showChart writes Y-axis bounds into
        // the renderer that configureChart creates.
        activitiesSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                configureChart();
                showChart(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        dataSpinner = (Spinner) findViewById(R.id.chartsDataSpinner);
        dataAdapter = new DataTypeAdapter(this, true);
        dataSpinner.setAdapter(dataAdapter);
        dataSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                configureChart();
                // The measure changed but not the activity, so the chart is redrawn for the stored
                // position rather than the data spinner's index.
                showChart(chartType);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // Creates the renderer that the first showChart call below needs. It also reads the data
        // spinner, which already holds the weight entry from its adapter's constructor.
        configureChart();
        chartType = 0;
        // Both updaters report through the same refresh indicator, and a successful load redraws
        // whatever chart is current so that new records appear.
        activitiesLoader = new ActivitiesUpdater(this, new ActivitiesUpdater.ActivitiesUpdateListener() {
            @Override
            public void onLoadingStarted() {
                setRefreshing(true);
            }

            @Override
            public void onLoadingFinished(boolean successfully) {
                if (successfully) {
                    showChart(chartType);
                }
                setRefreshing(false);
            }

            @Override
            public void onLoadingFailed() {
                setRefreshing(false);
            }
        });
        activitiesLoader.update();

        weightLoader = new WeightsUpdater(this, new WeightsUpdater.WeightsUpdateListener() {
            @Override
            public void onLoadingStarted() {
                setRefreshing(true);
            }

            @Override
            public void onLoadingFinished(boolean successfully) {
                if (successfully) {
                    showChart(chartType);
                }
                setRefreshing(false);
            }

            @Override
            public void onLoadingFailed() {
                setRefreshing(false);
            }
        });
        weightLoader.update();

        // Draws from what is already stored, without waiting for either update to finish.
        showChart(chartType);
    }

    /**
     * Whenever the menu is built, the indicator is reset according to whether either updater is
     * still loading.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        boolean result = super.onCreateOptionsMenu(menu);
        if (activitiesLoader.isLoading() || weightLoader.isLoading()) {
            setRefreshing(true);
        } else {
            setRefreshing(false);
        }
        return result;
    }

    final void configureChart() {
        Resources resources = getResources();
        // Generating chart
        renderer = new XYMultipleSeriesRenderer();
        XYSeriesRenderer r = new XYSeriesRenderer();
        r.setColor(resources.getColor(R.color.greenDark));
        // The fill uses the same colour as the line.
        XYSeriesRenderer.FillOutsideLine fill = new XYSeriesRenderer.FillOutsideLine(XYSeriesRenderer.FillOutsideLine.Type.BOUNDS_ALL);
        fill.setColor(resources.getColor(R.color.greenDark));
        r.addFillOutsideLine(fill);
        r.setPointStyle(PointStyle.DIAMOND);
        r.setFillPoints(true);
        r.setLineWidth(2f);
        // Panning and zooming work along the time axis only; showChart sets the Y range.
        renderer.setPanEnabled(true, false);
        renderer.setZoomEnabled(true, false);
        renderer.setYAxisMin(0.0);
        renderer.addSeriesRenderer(r);
        renderer.setLegendTextSize(resources.getInteger(R.integer.chartsLegendSize));
        renderer.setLabelsTextSize(resources.getInteger(R.integer.chartsLabelsSize));
        renderer.setShowGrid(true);
        renderer.setBackgroundColor(Color.rgb(220, 220, 220));
        renderer.setMarginsColor(Color.WHITE);
        renderer.setXLabelsColor(resources.getColor(R.color.greyText));
        renderer.setXLabelsAlign(Paint.Align.CENTER);
        renderer.setYLabelsColor(0, resources.getColor(R.color.greyText));
        renderer.setPointSize(10.0F);
        // The resource margin plus 20 goes in the second and fourth entries (left and right in the
        // library's top, left, bottom, right order). For example, a resource value of 30 gives 50
        // on each side.
        int chartsMargin = resources.getInteger(R.integer.chartsMargin) + 20;
        renderer.setMargins(new int[] { 0, chartsMargin, 0, chartsMargin });
        renderer.setYLabelsAlign(Paint.Align.RIGHT);
        renderer.setYLabelsPadding(-3.0F);
        renderer.setGridColor(Color.argb(126, 255, 255, 255));
        renderer.setApplyBackgroundColor(true);
        renderer.setShowLegend(false);
        renderer.setTextTypeface(AppUtils.getRobotoLight(this));

        XYMultipleSeriesDataset dataset = new XYMultipleSeriesDataset();
        DataType dataType = (DataType) dataSpinner.getSelectedItem();
        TimeSeries series = new TimeSeries(getString(dataType.getLabelRes()));
        dataset.addSeries(series);
    }

    /**
     * Reads the records for the given activities-spinner position, builds one time series and
     * replaces the chart view. The database is opened for reading and closed once the series is
     * built, before any view work.
     */
    final void showChart(int position) {
        chartType = position;
        XYMultipleSeriesDataset dataset = new XYMultipleSeriesDataset();

        TrackerDao trackerDao = TrackerDao.getInstance(this);
        trackerDao.openReadableDatabase();
        TimeSeries series;
        // Position 0 is the weight row, and it also switches the data spinner to the single weight
        // entry. Any other position lists the activity measures and charts the selected activity
        // type.
        if (position == 0) {
            dataAdapter.setDataTypes(true);
            WeightData weightData = trackerDao.getWeights();
            series = new TimeSeries(getString(DataType.LOST_WEIGHT_KG.getLabelRes()));
            for (WeightData.Weight weight : weightData.getData()) {
                // Stored weight dates are in seconds.
                long date = weight.getDate() * 1000;
                float weightValue = weight.getWeight();
                Date d = new Date(date);
                Calendar cal = Calendar.getInstance();
                cal.setTime(d);
                int year = cal.get(Calendar.YEAR);
                // Only points dated in year 2001 or later are plotted, so records with a zero date
                // are skipped too.
                if (year > 2000) {
                    series.add(date, weightValue);
                }
            }
            // Y bounds are padded by 5% of the extremes. For example, weights from 80 to 90 give
            // an axis from 76 to 94.5.
            renderer.setYAxisMin(series.getMinY() - series.getMinY() * 0.05);
            renderer.setYAxisMax(series.getMaxY() + series.getMaxY() * 0.05);
        } else {
            dataAdapter.setDataTypes(false);
            ActivitiesV2 activities = trackerDao.getActivitiesSorted(TrackerDao.SortOrder.ASCENDING);
            series = buildActivitySeries(activities);
        }
        trackerDao.close();

        dataset.addSeries(series);
        LinearLayout chartLayout = (LinearLayout) findViewById(R.id.chartsLayout);
        // The previous chart is removed first so the layout holds only one chart view.
        if (chartView != null) {
            chartLayout.removeView(chartView);
        }
        chartView = ChartFactory.getTimeChartView(getBaseContext(), dataset, renderer, "dd.MM.yyyy");
        chartLayout.addView(chartView);
    }

    /**
     * Builds the series for the activity type and measure currently selected in the two spinners.
     * The activities spinner must hold an ActivityTypeItem here. That holds because showChart
     * handles position 0 itself and headers cannot be selected.
     */
    private TimeSeries buildActivitySeries(ActivitiesV2 activities) {
        ActivityTypeItem activityTypeItem = (ActivityTypeItem) activitiesSpinner.getSelectedItem();
        DataType dataType = (DataType) dataSpinner.getSelectedItem();
        TimeSeries series = new TimeSeries(getString(dataType.getLabelRes()));
        for (DailyActivitiesV2 dayActivities : activities.getDailyActivities()) {
            // Activity dates are passed to Date and to the series as they are, without the seconds
            // conversion used for weights.
            long date = dayActivities.getDate();
            for (ActivityV2 activity : dayActivities.getActivities()) {
                Date d = new Date(date);
                Calendar cal = Calendar.getInstance();
                cal.setTime(d);
                int year = cal.get(Calendar.YEAR);
                // A record counts only when its id equals the selected activity type's id and its
                // date falls in 2001 or later. Each such record adds one point, whose value
                // depends on the selected measure.
                if (year > 2000 && activity.getId() == activityTypeItem.getActivityType().getId()) {
                    if (dataType == DataType.LOST_WEIGHT_G) {
                        double weightLost = activity.getWeightLost();
                        series.add(date, weightLost);
                    }
                    if (dataType == DataType.CALORIES) {
                        double calories = activity.getCalories();
                        series.add(date, calories);
                    }
                    if (dataType == DataType.STEPS_COUNT) {
                        double steps = activity.getSteps();
                        series.add(date, steps);
                    }
                    if (dataType == DataType.DISTANCE) {
                        double distance = activity.getDistance();
                        series.add(date, distance);
                    }
                    if (dataType == DataType.TIME) {
                        double time = activity.getTime();
                        series.add(date, time);
                    }
                }
            }
        }
        // Uses the same 5% padding as for weights. For example, calories from 200 to 400 give an
        // axis from 190 to 420.
        renderer.setYAxisMin(series.getMinY() - series.getMinY() * 0.05);
        renderer.setYAxisMax(series.getMaxY() + series.getMaxY() * 0.05);
        return series;
    }
}
