/*
 * Fills the profile form from ProfileStore when a profile is already saved, and lets a date picker
 * set the birth date. On save it parses and checks the fields, then posts them. A failed check
 * shows an error dialog and sends nothing. Only a success status in the server's reply writes the
 * same values to ProfileStore and shows the saved toast. The email text shows the stored display
 * name whether or not a profile exists.
 */
package pl.valtelor.tracker.user;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;

import pl.valtelor.tracker.BaseActivity;
import pl.valtelor.tracker.R;
import pl.valtelor.tracker.api.PostProfileV2Request;
import pl.valtelor.tracker.api.ProfileV2;
import pl.valtelor.tracker.api.Status;
import pl.valtelor.tracker.api.ValtelorApiRequestQueue;
import pl.valtelor.tracker.login.LoginRequired;
import pl.valtelor.tracker.util.AppUtils;
import pl.valtelor.tracker.util.DateSelectListener;
import pl.valtelor.tracker.util.DialogHelper;
import pl.valtelor.tracker.util.SelectGenderView;

/**
 * Edits the stored profile and weight goal, checked as in registration, and sends it with
 * PostProfileV2Request. Weights are shown and read as a kilograms and a grams field.
 */
@LoginRequired
public class ProfileAndGoalActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		final ProfileStore profileStore = new ProfileStore(this);
		final EditText dateOfBirthView = (EditText) findViewById(R.id.dateOfBirth);
		final EditText heightView = (EditText) findViewById(R.id.profileHeight);
		final EditText weightKgView = (EditText) findViewById(R.id.profileStartWeightKg);
		final EditText weightGView = (EditText) findViewById(R.id.profileStartWeightG);
		final EditText targetWeightKgView = (EditText) findViewById(R.id.profileWeightGoalKg);
		final EditText targetWeightGView = (EditText) findViewById(R.id.profileWeightGoalG);
		final SelectGenderView selectGenderView = (SelectGenderView) findViewById(R.id.selectGender);

		((TextView) findViewById(R.id.profileEmail)).setText(profileStore.getDisplayName());
		// Without a saved profile every field keeps what the layout gives it.
		if (profileStore.isProfileSaved()) {
			ProfileData profile = profileStore.getProfile();
			dateOfBirthView.setText(profile.getDateOfBirth());
			// Shown rounded to a whole number, so 180.6 appears as 181.
			heightView.setText(String.valueOf(Math.round(profile.getHeight())));
			showWeight(profile.getWeight(), weightKgView, weightGView);
			showWeight(profile.getTargetWeight(), targetWeightKgView, targetWeightGView);
			selectGenderView.setGender(profile.getGender());
		}

		dateOfBirthView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The picker starts from the field's current text and writes the chosen date back
				// into the same field.
				new DialogHelper(ProfileAndGoalActivity.this, mHandler).showDatePicker(dateOfBirthView.getText().toString(),
						new DateSelectListener() {
							@Override
							public void onDateSelected(String date) {
								dateOfBirthView.setText(date);
							}
						});
			}
		});

		Button saveView = (Button) findViewById(R.id.profileSave);
		saveView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				final String dateOfBirth = dateOfBirthView.getText().toString();
				final float height = parse(heightView.getText().toString());
				// Joins the two fields with a dot, so 72 and 5 give 72.5. An empty grams field
				// gives "72.", which Float.parseFloat reads as 72. Two empty fields give ".",
				// which fails to parse and becomes 0.
				final float weight = parse(weightKgView.getText() + "." + weightGView.getText());
				final float targetWeight = parse(targetWeightKgView.getText() + "." + targetWeightGView.getText());
				final ProfileV2.Gender gender = selectGenderView.getGender();

				// The checks run in order and only the first failure is reported. 0 means no
				// error, since Android resource ids are never 0.
				int errMsg = 0;
				// The empty test comes first, so AppUtils.isValidDate only sees non-empty text.
				if (dateOfBirth.length() == 0 || !AppUtils.isValidDate(dateOfBirth)) {
					errMsg = R.string.excWrongDateOfBirth;
				} else if (height < 50.0f) {
					errMsg = R.string.excWrongHeight;
				} else if (weight < 30.0f) {
					errMsg = R.string.excWrongStartWeightKg;
				} else if (targetWeight < 30.0f) {
					errMsg = R.string.excWrongWeightGoalKg;
				}
				if (errMsg != 0) {
					new DialogHelper(ProfileAndGoalActivity.this, mHandler).showMessageDialog(getString(R.string.errTitle),
							getString(errMsg), getString(R.string.ok));
					return;
				}

				// All values are finals captured before sending, so the listener stores exactly
				// what was posted even if the fields change meanwhile.
				PostProfileV2Request request = new PostProfileV2Request(ProfileAndGoalActivity.this, height, weight,
						targetWeight, dateOfBirth, gender, new Response.Listener<Status>() {
							@Override
							public void onResponse(Status response) {
								// A non-success status leaves the stored profile as it was and
								// shows nothing from this listener.
								if (response.isStatusSuccess()) {
									profileStore.saveProfile(new ProfileData(height, weight, targetWeight, gender, dateOfBirth));
									Toast.makeText(ProfileAndGoalActivity.this, R.string.saved, Toast.LENGTH_SHORT).show();
								}
							}
						}, ProfileAndGoalActivity.this);
				ValtelorApiRequestQueue.getRequestQueue(ProfileAndGoalActivity.this).add(request);
			}
		});
	}

	/**
	 * 72.5 is shown as 72 and 5, the way registration joins the two fields.
	 */
	private static void showWeight(float weight, EditText kgView, EditText gView) {
		// Splits the float's decimal text at the dot, so 72.5 gives 72 and 5. Saving joins the two
		// fields with a dot again, so a loaded weight survives an unchanged save. Text without a
		// dot puts 0 in the grams field.
		String[] parts = String.valueOf(weight).split("\\.");
		kgView.setText(parts[0]);
		gView.setText(parts.length > 1 ? parts[1] : "0");
	}

	/**
	 * Text that is not a number gives 0, so it fails the minimum checks.
	 */
	private static float parse(String value) {
		// Float.parseFloat also rejects the empty string, so empty fields end up at 0.
		try {
			return Float.parseFloat(value);
		} catch (NumberFormatException e) {
			return 0.0f;
		}
	}

	@Override
	protected final int getLayoutId() {
		return R.layout.activity_profile_goal;
	}
}
