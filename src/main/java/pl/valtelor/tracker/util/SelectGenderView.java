/*
 * A horizontal row with a Roboto Light label and a spinner offering male and female. The chosen
 * value is kept in mGender. It starts at the default and is updated only by the spinner's
 * item-selected callback. setGender moves the spinner, and getGender reads mGender. Every
 * constructor calls init, so the spinner and the gender array exist before setGender is called.
 */
package pl.valtelor.tracker.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import pl.valtelor.tracker.R;
import pl.valtelor.tracker.api.ProfileV2;

public class SelectGenderView extends LinearLayout {
	
	private final static ProfileV2.Gender DEFAULT_GENDER = ProfileV2.Gender.MALE;
	
	/**
	 * Keeps the default until the spinner reports a selection.
	 */
	private ProfileV2.Gender mGender;
	private Spinner genderSpinner;
	/**
	 * Spinner positions are indexes into this array, and the labels are built in the same order.
	 */
	private ProfileV2.Gender[] genders;
	private GenderListener listener;
	
	public SelectGenderView(Context context) {
		super(context);
		
		init();
	}
	
	public SelectGenderView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		init();
	}
	
	public SelectGenderView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
		init();
	}
	
	private void init() {
		setOrientation(LinearLayout.HORIZONTAL);
		
		final Context context = getContext();
		
		mGender = DEFAULT_GENDER;
		
		TextView label = new TextView(context);
		label.setText(R.string.gender);
		label.setTypeface(AppUtils.getRobotoLight(context));
		addView(label);
		
		genderSpinner = new Spinner(context);
		genders = new ProfileV2.Gender[2];
		genders[0] = ProfileV2.Gender.MALE;
		genders[1] = ProfileV2.Gender.FEMALE;
		
		String[] genderLabels = new String[genders.length];
		for (int i = 0; i < genders.length; i++) {
			genderLabels[i] = context.getString(genders[i].getNameResId());
		}
		
		ArrayAdapter<CharSequence> adapter = new ArrayAdapter<CharSequence>(getContext(), android.R.layout.simple_spinner_item, genderLabels);
		
		adapter.setDropDownViewResource(R.layout.activity_list_item);
		genderSpinner.setAdapter(adapter);
		genderSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				
			}
			
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// This is the only place mGender changes; a registered listener is not called.
				mGender = genders[position];
				if (listener != null) {
					// GenderListener declares no callback
				}
			}
		});
		
		addView(genderSpinner);
	}
	
	/**
	 * A gender missing from the array leaves the selection unchanged. mGender is not written here;
	 * it follows through the selection callback.
	 */
	public final void setGender(ProfileV2.Gender gender) {
		for (int i = 0; i < genders.length; i++) {
			if (genders[i] == gender) {
				genderSpinner.setSelection(i);
				break;
			}
		}
	}
	
	public final ProfileV2.Gender getGender() {
		return mGender;
	}
	
	public interface GenderListener {
	}
}
