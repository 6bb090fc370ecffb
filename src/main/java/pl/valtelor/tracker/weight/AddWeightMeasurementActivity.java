/*
 * Lets the logged-in user enter today's body weight as a whole part and a decimal part and sends
 * it to the server. Only when the server reports success is the weight stored in the local
 * database and the last-measurement line updated. Two background updaters refresh weights and
 * profile each time the options menu is created, and they share one refresh indicator that stays
 * on until neither is loading. The last-measurement text is rebuilt from the database at startup,
 * after a successful weights refresh and after each accepted submission.
 */
package pl.valtelor.tracker.weight;

import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;

import java.util.List;

import pl.valtelor.tracker.BaseActivity;
import pl.valtelor.tracker.ProfileUpdater;
import pl.valtelor.tracker.R;
import pl.valtelor.tracker.WeightsUpdater;
import pl.valtelor.tracker.api.AddWeightRequest;
import pl.valtelor.tracker.api.Status;
import pl.valtelor.tracker.api.ValtelorApiRequestQueue;
import pl.valtelor.tracker.api.WeightData;
import pl.valtelor.tracker.database.TrackerDao;
import pl.valtelor.tracker.login.LoginRequired;
import pl.valtelor.tracker.util.AppUtils;
import pl.valtelor.tracker.util.DialogHelper;

/**
 * Screen for adding a body weight measurement.
 */
@LoginRequired
public class AddWeightMeasurementActivity extends BaseActivity {

    @SuppressWarnings("unused")
	static final String TAG = AddWeightMeasurementActivity.class.getSimpleName();

    /**
     * Loaded once in onCreate and applied to every text view here, including the last-measurement
     * label each time it is rebuilt.
     */
    private Typeface fontTypeface;
    private WeightsUpdater weightsLoader;
    private ProfileUpdater profileLoader;
    
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        fontTypeface = AppUtils.getRobotoLight(this);

        weightsLoader = new WeightsUpdater(this, new WeightsUpdater.WeightsUpdateListener() {

			@Override
			public void onLoadingStarted() {
            	setRefreshing(true);
			}

			@Override
			public void onLoadingFinished(boolean success) {
				if (success) {
					refreshLastMeasurement();
				}
            	// Both updaters share one refresh indicator, so it is turned off only when neither
            	// is still loading. The profile updater's callbacks make the same check.
            	setRefreshing(weightsLoader.isLoading() || profileLoader.isLoading());
			}

			@Override
			public void onLoadingFailed() {
            	setRefreshing(weightsLoader.isLoading() || profileLoader.isLoading());
			}
        });

        profileLoader = new ProfileUpdater(this, new ProfileUpdater.ProfileUpdateListener() {

			@Override
			public void onLoadingStarted() {
            	setRefreshing(true);
			}

			@Override
			public void onLoadingFinished() {
            	setRefreshing(weightsLoader.isLoading() || profileLoader.isLoading());
			}

			@Override
			public void onLoadingFailed() {
            	setRefreshing(weightsLoader.isLoading() || profileLoader.isLoading());
			}
        });

        // Captured once per activity instance. The shown date and the timestamp sent with every
        // submission from this screen stay fixed at this moment, even for later submissions.
        final long currentTimeMillis = System.currentTimeMillis();
		TextView currentDate = (TextView) findViewById(R.id.currentDate);
        currentDate.setText(AppUtils.formatDateWithDay(this, currentTimeMillis));
        currentDate.setTypeface(fontTypeface);
        
        refreshLastMeasurement();

        TextView bodyWeightLabel = (TextView) findViewById(R.id.bodyWeightLabel);
        bodyWeightLabel.setTypeface(fontTypeface);
        TextView dateLabel = (TextView) findViewById(R.id.date);
        dateLabel.setTypeface(fontTypeface);
        TextView unitLabel = (TextView) findViewById(R.id.unit);
        unitLabel.setTypeface(fontTypeface);

        Button measurementHistoryButton = (Button) findViewById(R.id.measurementHistory);
        measurementHistoryButton.setOnClickListener(new View.OnClickListener() {
    		@Override
    		public void onClick(View v) {
				final Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://tracker.example/index.php/mid/60/fid/550/diety/odchudzanie"));

    			startActivity(browserIntent);
    		}
    	});
        measurementHistoryButton.setTypeface(fontTypeface);
        

        final EditText weight = (EditText) findViewById(R.id.weight);
        weight.setTypeface(fontTypeface);
        final EditText weightG = (EditText) findViewById(R.id.weightG);
        weightG.setTypeface(fontTypeface);
        
        Button addWeightMeasurement = (Button) findViewById(R.id.addWeightMeasurement);
        addWeightMeasurement.setOnClickListener(new View.OnClickListener() {
    		@Override
    		public void onClick(View v) {
            	final float weightValue;
				try {
					// The two fields are joined with a dot: "72" and "5" give 72.5, and "72" with
					// an empty decimal field gives "72.", which parses as 72.0. An empty whole
					// field with "5" gives ".5", which is 0.5. Both fields empty give ".", which
					// throws and shows the error dialog.
					weightValue = Float.parseFloat(weight.getText().toString()+"."+weightG.getText().toString());
				} catch (NumberFormatException e) {
					new DialogHelper(AddWeightMeasurementActivity.this, mHandler).showMessageDialog(
							getString(R.string.errTitle), getString(R.string.errInvalidWeight),
							getString(R.string.ok));
					return;
				}
    			AddWeightRequest request = new AddWeightRequest(
    					AddWeightMeasurementActivity.this, weightValue, currentTimeMillis/1000, new Response.Listener<Status>() {

							@Override
							public void onResponse(Status response) {
								// A null or unsuccessful status leaves both the database and the
								// label unchanged, and no message is shown.
								if (response != null && response.isStatusSuccess()) {
									TrackerDao dao = TrackerDao.getInstance(AddWeightMeasurementActivity.this);
									dao.openReadableDatabase();
									dao.insertWeight(new WeightData.Weight(currentTimeMillis/1000, weightValue));
									dao.close();
									refreshLastMeasurement();
									Toast.makeText(AddWeightMeasurementActivity.this, getString(R.string.measurementAdded), Toast.LENGTH_SHORT).show();
								}
							}
						}, AddWeightMeasurementActivity.this);

    			ValtelorApiRequestQueue.getRequestQueue(AddWeightMeasurementActivity.this).add(request);
    		}
    	});
        addWeightMeasurement.setTypeface(fontTypeface);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        boolean result = super.onCreateOptionsMenu(menu);

        // Both updaters are started every time the menu is created. The indicator is then set from
        // whether either one is still loading.
        weightsLoader.update();
        profileLoader.update();

        if(profileLoader.isLoading() || weightsLoader.isLoading()) {
        	setRefreshing(true);
        } else {
        	setRefreshing(false);
        }

        return result;
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.activity_add_weight_measurement;
    }

    /**
     * Reads all stored weights and shows the last one in list order, followed by the short
     * kilogram string. With no stored weights, only the label prefix and a space are shown.
     */
    final void refreshLastMeasurement() {
        TextView lastMeasurement = (TextView) findViewById(R.id.lastMeasurement);
        StringBuilder sb = new StringBuilder();
        sb.append(getText(R.string.lastMeasurement)).append(" ");
    	TrackerDao dao = TrackerDao.getInstance(this);
    	dao.openReadableDatabase();
    	WeightData lastWeights = dao.getWeights();
    	dao.close();
        if (lastWeights.getData() != null && lastWeights.getData().size() > 0) {
        	List<WeightData.Weight> weights = lastWeights.getData();
        	sb.append(weights.get(weights.size()-1).getWeight()).append(" ")
        	.append(getString(R.string.kilogramsShort));
        }
        lastMeasurement.setText(sb.toString());
        lastMeasurement.setTypeface(fontTypeface);
    }
}
