/*
 * Fills the weight-target card with start, target and current weight, plus a bar showing how far
 * the current weight has moved from start towards target. The constructor looks the views up once
 * and sets their typeface; refresh must be called afterwards to fill them. If the user is not
 * logged in or has no saved profile, refresh shows a clickable prompt and "?" placeholders
 * instead. That prompt opens the registration summary for a logged-in user whose status is
 * NOT_ACTIVE, and the login screen otherwise.
 */
package pl.valtelor.tracker.weight;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import pl.valtelor.tracker.LoginStore;
import pl.valtelor.tracker.R;
import pl.valtelor.tracker.api.UserStatus;
import pl.valtelor.tracker.api.WeightData;
import pl.valtelor.tracker.database.TrackerDao;
import pl.valtelor.tracker.login.LoginActivity;
import pl.valtelor.tracker.login.RegisterSummaryActivity;
import pl.valtelor.tracker.user.ProfileAndGoalActivity;
import pl.valtelor.tracker.user.ProfileData;
import pl.valtelor.tracker.user.ProfileStore;
import pl.valtelor.tracker.util.AppUtils;
import pl.valtelor.tracker.util.CustomURLSpan;

/**
 * Class responsible for manipulating the weight target card layout.
 */
public final class WeightTargetCard {

    private final Activity mActivity;
    private final ProgressBar progressBar;
    private final TextView progressValueView;
    private final TextView startWeightView;
    private final TextView targetWeightView;
    private final RelativeLayout weightTargetView;

    public WeightTargetCard(Activity activity) {
    	mActivity = activity;
    	Typeface tf = AppUtils.getRobotoLight(mActivity);
        weightTargetView = (RelativeLayout) mActivity.findViewById(R.id.weightTargetView);
        startWeightView = (TextView) weightTargetView.findViewById(R.id.weightStart);
        targetWeightView = (TextView) weightTargetView.findViewById(R.id.weightTarget);
        progressValueView = (TextView) weightTargetView.findViewById(R.id.weightProgressValue);
        startWeightView.setTypeface(tf);
        targetWeightView.setTypeface(tf);
        progressValueView.setTypeface(tf);
        TextView startTextView = ((TextView) weightTargetView.findViewById(R.id.startText));
        TextView targetTextView = ((TextView) weightTargetView.findViewById(R.id.targetText));
        startTextView.setTypeface(tf);
        targetTextView.setTypeface(tf);
		
		progressBar = (ProgressBar) weightTargetView.findViewById(R.id.weightProgress);
		// Progress is a percentage. ProgressBar clamps values set outside 0 to max into that
		// range.
		progressBar.setMax(100);
		progressBar.setProgress(0);
    }

	public final void refresh() {

        float weightValue;
        float startWeightValue;
        float targetWeightValue;
		
    	LoginStore loginStore = new LoginStore(mActivity);
    	ProfileStore profileStore = new ProfileStore(mActivity);
    	
    	if (!loginStore.isLoggedIn() || !profileStore.isProfileSaved()) {
    		// Both branches set the same placeholders and differ only in which screen the prompt
    		// opens.
    		if (loginStore.isLoggedIn() && loginStore.getUserStatus() == UserStatus.NOT_ACTIVE) {
        		progressValueView.setText(buildLinkText(true));
                // LinkMovementMethod lets the text view pass taps on to spans in its text.
                progressValueView.setMovementMethod(LinkMovementMethod.getInstance());
                startWeightView.setText("?");
                targetWeightView.setText("?");
    		} else {
        		progressValueView.setText(buildLinkText(false));
                progressValueView.setMovementMethod(LinkMovementMethod.getInstance());
                startWeightView.setText("?");
                targetWeightView.setText("?");
    		}
    		return;
    	}
		
    	TrackerDao dao = TrackerDao.getInstance(mActivity);
    	dao.openReadableDatabase();
    	WeightData wd = dao.getWeights();
    	dao.close();
    	ProfileData pd = profileStore.getProfile();
    	
    	// The current weight is the last stored measurement. With none stored, the profile weight
    	// is used, which equals the start weight and gives 0 progress unless start equals target.
    	if (wd.getData() != null && wd.getData().size() > 0) {
        	List<WeightData.Weight> weights = wd.getData();
    		weightValue = weights.get(weights.size()-1).getWeight();
    	} else {
    		weightValue = pd.getWeight();
    	}
    	
    	progressValueView.setText(formatWeight(weightValue));
        startWeightView.setText(formatWeight(pd.getWeight()));
        targetWeightView.setText(formatWeight(pd.getTargetWeight()));
        
        startWeightValue = pd.getWeight();
        targetWeightValue = pd.getTargetWeight();
        
        int progressValue;
        // Otherwise the change so far is divided by the total change, which works for both losing
        // and gaining. With start 90, target 80 and current 85: (85-90)*100/(80-90) = 50. A
        // current weight of 92 gives -20, truncated toward zero by the cast.
        if (weightValue == targetWeightValue) {
        	progressValue = 100;
        } else {
            progressValue = (int) ((weightValue - startWeightValue) * 100 / (targetWeightValue
                    - startWeightValue));
        }
        
        progressBar.setProgress(progressValue);
    }
	
	/**
	 * Uses Float's default text form, so 72f becomes "72.0" followed by a space and the kg string.
	 */
	private String formatWeight(float w) {
		return String.valueOf(w) + " " + mActivity.getString(R.string.kg);
	}
	
	/**
	 * The whole prompt is one clickable span. When active is true, a tap opens the registration
	 * summary. Otherwise it opens login with extras naming the profile-and-goal screen as the
	 * target, the registration summary as the alternative, and a flag saying the target requires
	 * activation.
	 */
	private SpannableStringBuilder buildLinkText(final boolean active) {
	
		final SpannableStringBuilder sb = new SpannableStringBuilder();

        sb.append(mActivity.getString(R.string.fillMissingData));
        
		final CustomURLSpan clickableSpan = new CustomURLSpan("", new View.OnClickListener() {
		     @Override
		     public void onClick(View textView) {
		    	 Intent intent;
		    	 if (active) {
		    		 intent = new Intent(mActivity, RegisterSummaryActivity.class);
		    	 } else {
		    		 intent = new Intent(mActivity, LoginActivity.class);
		    		 intent.putExtra("targetActivityClass", ProfileAndGoalActivity.class);
		    		 intent.putExtra("alternativeActivityClass", RegisterSummaryActivity.class);
		    		 intent.putExtra("targetActivityClassRequiresActivation", true);
		    	 }
		         mActivity.startActivity(intent);
		     }
		});
		
		sb.setSpan(clickableSpan, 0, sb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

		return sb;
	}
}
