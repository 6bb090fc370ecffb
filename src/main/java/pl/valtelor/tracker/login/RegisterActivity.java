/*
 * Runs a two-step sign-up screen held in the ViewAnimator registerVA. Step 0 takes an email, a
 * password typed twice and two consent checkboxes, checks them locally, then sends a
 * VerifyRequest; only a success status moves the animator to step 1. Step 1 checks date of birth,
 * height, weight and target weight, then sends a RegisterV2Request with the hashed password. On
 * success, login() signs in with the same credentials and opens RegisterSummaryActivity. The
 * progressDialog field is shared: each request's click handler sets it, and response listeners and
 * exception callbacks close it through dismissProgressDialog.
 */
package pl.valtelor.tracker.login;

import android.app.ActionBar;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Patterns;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.android.volley.Response;

import pl.valtelor.tracker.BaseActivity;
import pl.valtelor.tracker.LoginStore;
import pl.valtelor.tracker.R;
import pl.valtelor.tracker.api.LoginRequest;
import pl.valtelor.tracker.api.ProfileV2;
import pl.valtelor.tracker.api.RegisterV2Request;
import pl.valtelor.tracker.api.ServerException;
import pl.valtelor.tracker.api.Session;
import pl.valtelor.tracker.api.Status;
import pl.valtelor.tracker.api.VerifyRequest;
import pl.valtelor.tracker.api.ValtelorApiException;
import pl.valtelor.tracker.api.ValtelorApiExceptionListener;
import pl.valtelor.tracker.api.ValtelorApiRequestQueue;
import pl.valtelor.tracker.util.AppUtils;
import pl.valtelor.tracker.util.CustomURLSpan;
import pl.valtelor.tracker.util.DateSelectListener;
import pl.valtelor.tracker.util.DialogHelper;
import pl.valtelor.tracker.util.DialogHelper.DialogCallback;
import pl.valtelor.tracker.util.SelectGenderView;

/**
 * The activity itself is passed as the error listener to VerifyRequest and RegisterV2Request, so
 * the two exception overrides below run for those requests.
 */
public class RegisterActivity extends BaseActivity {
	
	/**
	 * Loaded once in onCreate and applied to every text view, including the step indicator that
	 * showStepIndicator inflates, which is why that call comes last in onCreate.
	 */
	private Typeface typeface = null;
	
	/**
	 * Holds the most recently shown blocking dialog and is overwritten by each new request; stays
	 * null until the first request is sent.
	 */
	ProgressDialog progressDialog;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) { 
		
        // Nothing in this class sets the content view, so the layout must already be in place when
        // super.onCreate returns for the findViewById lookups below to find their views.
        super.onCreate(savedInstanceState);
        
        typeface = AppUtils.getRobotoLight(this);
        
        // Declared final so the anonymous listeners below can capture them and read their current
        // text at click time.
        final EditText emailView = (EditText) findViewById(R.id.email);
        emailView.setTypeface(typeface);
        final EditText passwordView = (EditText) findViewById(R.id.password);
        passwordView.setTypeface(typeface);
        final EditText repeatPasswordView = (EditText) findViewById(R.id.repeatPasswword);
        repeatPasswordView.setTypeface(typeface);
        
        CheckBox showPasswordView = (CheckBox) findViewById(R.id.showPassword);
        showPasswordView.setTypeface(typeface);
        showPasswordView.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// A null transformation method shows the plain text. Both password fields switch
				// together, so the user sees them in the same mode when comparing them.
				if (isChecked) {
					passwordView.setTransformationMethod(null);
					repeatPasswordView.setTransformationMethod(null);
				} else {
					passwordView.setTransformationMethod(new PasswordTransformationMethod());
					repeatPasswordView.setTransformationMethod(new PasswordTransformationMethod());
				}
			}
		});
        
        final CheckBox acceptRulesView = (CheckBox) findViewById(R.id.acceptRules);
        // The label is the acceptance text, a space, then a link built by AppUtils.makeLink;
        // LinkMovementMethod makes that link respond to taps inside the checkbox label.
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        ssb.append(getString(R.string.acceptRules));
        ssb.append(" ");
        ssb.append(AppUtils.makeLink("http://www.service.example/index.php/mid/42/fid/259/odchudzanie/diety/page_id/2", getString(R.string.rulesOfService)));
        acceptRulesView.setText(ssb);
        acceptRulesView.setTypeface(typeface);
        acceptRulesView.setMovementMethod(LinkMovementMethod.getInstance());
        
        final CheckBox processingAgreementView = (CheckBox) findViewById(R.id.dataProcessingAgreement);
        processingAgreementView.setText(R.string.dataProcessingAgreement);
        processingAgreementView.setTypeface(typeface);
        
        TextView dataProcessingAgreementDetailsView = (TextView) findViewById(R.id.dataProcessingAgreementDetails);
        ssb = new SpannableStringBuilder();
        ssb.append(getString(R.string.processingDetails));
        // The span has an empty URL and covers the whole text from 0 to ssb.length(), so a tap
        // anywhere on this label runs the click listener and opens the details dialog instead of
        // following a link.
        ssb.setSpan(new CustomURLSpan("", new OnClickListener() {

			@Override
			public void onClick(View v) {
				DialogHelper dialogHelper = new DialogHelper(RegisterActivity.this, mHandler);
				dialogHelper.showDataProcessingDetails(R.string.dataProcessingDetailsTitle, R.string.dataProcessingDetails);
			}
		}), 0, ssb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        dataProcessingAgreementDetailsView.setText(ssb);
        dataProcessingAgreementDetailsView.setTypeface(typeface);
        dataProcessingAgreementDetailsView.setMovementMethod(LinkMovementMethod.getInstance());
        
        Button nextView = (Button) findViewById(R.id.next);
        nextView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// Checks run in a fixed order, and the first one that fails shows a single error
				// dialog and stops; only when all pass is the verify request sent.
				String email = emailView.getText().toString();
				String password = passwordView.getText().toString();
				String repeatPassword = repeatPasswordView.getText().toString();
				boolean acceptRules = acceptRulesView.isChecked();
				boolean acceptDataProcessing = processingAgreementView.isChecked();
				
				if (email.length() < 6) {
					
					DialogHelper dialogHelper = new DialogHelper(RegisterActivity.this, mHandler);
					
					String ok = getString(R.string.ok);
					String title = getString(R.string.errTitle);
					String errMessage = getString(R.string.errRegisterEmailTooShort);
					
					dialogHelper.showMessageDialog(title, errMessage, ok);
					
				} else if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
					
					DialogHelper dialogHelper = new DialogHelper(RegisterActivity.this, mHandler);
					
					String ok = getString(R.string.ok);
					String title = getString(R.string.errTitle);
					String errMessage = getString(R.string.errRegisterInvalidEmail);
					
					dialogHelper.showMessageDialog(title, errMessage, ok);
					
				} else if (password.length() < 6 ||
						(repeatPassword.length() > 0 && repeatPassword.length() < 6)) {
					
					DialogHelper dialogHelper = new DialogHelper(RegisterActivity.this, mHandler);
					
					String ok = getString(R.string.ok);
					String title = getString(R.string.errTitle);
					String errMessage = getString(R.string.errRegisterPasswordTooShort);
					
					dialogHelper.showMessageDialog(title, errMessage, ok);
					
				} else if (repeatPassword.length() == 0) {
					
					DialogHelper dialogHelper = new DialogHelper(RegisterActivity.this, mHandler);
					
					String ok = getString(R.string.ok);
					String title = getString(R.string.errTitle);
					String errMessage = getString(R.string.errRegisterRepeatPasswordEmpty);
					
					dialogHelper.showMessageDialog(title, errMessage, ok);
					
				} else if (!password.equals(repeatPassword)) {
					
					DialogHelper dialogHelper = new DialogHelper(RegisterActivity.this, mHandler);
					
					String ok = getString(R.string.ok);
					String title = getString(R.string.errTitle);
					String errMessage = getString(R.string.errRegisterDifferentPasswords);
					
					dialogHelper.showMessageDialog(title, errMessage, ok);
					
				} else if (!acceptRules) {
					
					DialogHelper dialogHelper = new DialogHelper(RegisterActivity.this, mHandler);
					
					String ok = getString(R.string.ok);
					String title = getString(R.string.errTitle);
					String errMessage = getString(R.string.errRegisterAcceptRules);
					
					dialogHelper.showMessageDialog(title, errMessage, ok);
					
				} else if (!acceptDataProcessing) {
					
					DialogHelper dialogHelper = new DialogHelper(RegisterActivity.this, mHandler);
					
					String ok = getString(R.string.ok);
					String title = getString(R.string.errTitle);
					String errMessage = getString(R.string.errRegisterAcceptDataProcessing);
					
					dialogHelper.showMessageDialog(title, errMessage, ok);
					
				} else {
					
					// repeatPassword is sent here; by this point it equals password.
					VerifyRequest request = new VerifyRequest(RegisterActivity.this, email,
							repeatPassword, 
							new Response.Listener<Status>() {
    						
	        					@Override
	        					public void onResponse(Status response) {
	        						// The dialog closes on any status, but only a success moves to
	        						// step 1; otherwise the user stays on step 0.
	        						dismissProgressDialog();
	        						if (response.isStatusSuccess()) {
	        							showStep(1);
	        						}
	        					}
	        				}, RegisterActivity.this);
	        	
					ValtelorApiRequestQueue.getRequestQueue(RegisterActivity.this).add(request);
					
					// The dialog is not cancelable and opens in the same click handler that queued
					// the request. Volley delivers responses on the main thread, so the field is
					// set before any listener can close it.
					progressDialog = ProgressDialog.show(RegisterActivity.this, null, getString(R.string.dataVerificationInProgress), true, false);
				}
			}
		});
        
        nextView.setTypeface(typeface);
        
        Button alreadyHaveView = (Button) findViewById(R.id.alreadyHaveAccountLogin);
        alreadyHaveView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Finishing after starting the login screen keeps this screen out of the back
				// stack.
				Intent intent = new Intent(RegisterActivity.this, LoginActivity.class);
				startActivity(intent);
				finish();
			}
		});
        
        alreadyHaveView.setTypeface(typeface);
        
        TextView alreadyHaveAccountView = (TextView) findViewById(R.id.alreadyHaveAccountText);
        alreadyHaveAccountView.setTypeface(typeface);
        
        final EditText dateOfBirthView = (EditText) findViewById(R.id.dateOfBirth);
        final EditText heightView = (EditText) findViewById(R.id.height);
        final EditText weightKgView = (EditText) findViewById(R.id.weightKg);
        final EditText weightGView = (EditText) findViewById(R.id.weightG);
        final EditText targetWeightKgView = (EditText) findViewById(R.id.targetWeightKg);
        final EditText targetWeightGView = (EditText) findViewById(R.id.targetWeightG);
        
        dateOfBirthView.setTypeface(typeface);
        heightView.setTypeface(typeface);
        weightKgView.setTypeface(typeface);
        weightGView.setTypeface(typeface);
        targetWeightKgView.setTypeface(typeface);
        targetWeightGView.setTypeface(typeface);
        
        // The date of birth is filled only from the picker's callback string; the register handler
        // then checks it again with AppUtils.isValidDate.
        dateOfBirthView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				DialogHelper dialogHelper = new DialogHelper(RegisterActivity.this, mHandler);
				dialogHelper.showDatePicker(null, new DateSelectListener() {
					
					@Override
					public void onDateSelected(String date) {
						dateOfBirthView.setText(date);
					}
				});
			}
		});
        
        final SelectGenderView selectGenderView = (SelectGenderView) findViewById(R.id.selectGender);
        
        Button backView = (Button) findViewById(R.id.back);
        backView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showStep(0);
			}
		});
        
        backView.setTypeface(typeface);
        
        Button registerView = (Button) findViewById(R.id.register);
        registerView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
                // Step-two checks run in order: date, height, weight, target weight. Only the
                // first failure is reported.
                ProfileV2.Gender gender = selectGenderView.getGender();
				String dateOfBirth = dateOfBirthView.getText().toString();
				String height = heightView.getText().toString();
				String weightKg = weightKgView.getText().toString();
				String weightG = weightGView.getText().toString();
				String targetWeightKg = targetWeightKgView.getText().toString();
				String targetWeightG = targetWeightGView.getText().toString();
				
				if (dateOfBirth.length() == 0 || !AppUtils.isValidDate(dateOfBirth)) {
					
					DialogHelper dialogHelper = new DialogHelper(RegisterActivity.this, mHandler);
					
					String title = getString(R.string.errTitle);
					String ok = getString(R.string.ok);
					String errMsg = getString(R.string.excWrongDateOfBirth);
					
					dialogHelper.showMessageDialog(title, errMsg, ok);
					
				} else {
					
					// If parsing fails, the value stays 0.0f, which then fails the minimum check
					// below. So "" or "abc" gets the same invalid-height message as "40", while
					// "175" parses to 175.0 and passes.
					float parsedHeight = 0.0f;
					try {
						parsedHeight = Float.parseFloat(height);
					} catch (Exception e) {
						// invalid value of float provided
					}
					
					if (parsedHeight < 50.0f) {
						
						DialogHelper dialogHelper = new DialogHelper(RegisterActivity.this, mHandler);
						
						String title = getString(R.string.errTitle);
						String ok = getString(R.string.ok);
						String errMsg = getString(R.string.errRegisterInvalidHeight);
						
						dialogHelper.showMessageDialog(title, errMsg, ok);
						
					} else {
						
						float weight = 0.0f;
						try {
							// The kilogram and gram fields are joined with a dot: "72" and "5"
							// give 72.5, "72" and "05" give 72.05, and "72" with empty grams gives
							// "72.", which parses to 72.0. Empty kilograms with "5" gives 0.5,
							// which fails the 30 minimum; both empty gives ".", which cannot be
							// parsed and stays 0.
							weight = Float.valueOf(weightKg + "." + weightG);
						} catch (Exception e) {
							// invalid value of float provided
						}
						
						if (weight < 30.0f) {
							
							DialogHelper dialogHelper = new DialogHelper(RegisterActivity.this, mHandler);
							
							String title = getString(R.string.errTitle);
							String ok = getString(R.string.ok);
							String errMsg = getString(R.string.errRegisterInvalidWeight);
							
							dialogHelper.showMessageDialog(title, errMsg, ok);
						} else {
							
							float targetWeight = 0.0f;
							try {
								// Built the same way as the current weight and held to the same 30
								// minimum, so for example "65" and "0" give 65.0.
								targetWeight = Float.valueOf(targetWeightKg + "." + targetWeightG);
							} catch (Exception e) {
								// invalid value of float provided
							}
							
							if (targetWeight < 30.0f) {
								
								DialogHelper dialogHelper = new DialogHelper(RegisterActivity.this, mHandler);
								
								String title = getString(R.string.errTitle);
								String ok = getString(R.string.ok);
								String errMsg = getString(R.string.errRegisterInvalidTargetWeight);
								
								dialogHelper.showMessageDialog(title, errMsg, ok);
							} else {
								
								// Email and password are read again from the step-one fields at
								// submit time, not carried over from the verify step.
								final String email = emailView.getText().toString();
								final String password = passwordView.getText().toString();
								
								// The password is sent only in the form returned by
								// LoginStore.hashPassword. Height, weight and target weight go as
								// the parsed floats, and the date as the raw string the picker
								// wrote.
								RegisterV2Request request = new RegisterV2Request(RegisterActivity.this, email,
										LoginStore.hashPassword(password), parsedHeight, weight, targetWeight, dateOfBirth, gender, 
										new Response.Listener<Status>() {
						    						
					        					@Override
					        					public void onResponse(Status response) {
					        						// On success the registration progress dialog is left
					        						// up here. The login listeners dismiss it.
					        						if (response.isStatusSuccess()) {
					        							// login receives the raw password and hashes it
					        							// itself; retrying is false, so a first failure
					        							// shows the registration-specific login message.
					        							login(emailView.getText().toString(), passwordView.getText().toString(), false);
					        						} else {
					        							dismissProgressDialog();
					        							new DialogHelper(RegisterActivity.this, mHandler).showErrorDialog();
					        						}
					        					}
					        				}, RegisterActivity.this);
					        	
								ValtelorApiRequestQueue.getRequestQueue(RegisterActivity.this).add(request);
								
								// This dialog stays up through a successful registration and the
								// login that follows; login's listeners close it.
								progressDialog = ProgressDialog.show(RegisterActivity.this, null, getString(R.string.registrationInProgress), true, false);
							}
						}
					}
				}
			}
		});
        
        registerView.setTypeface(typeface);
        
        // label typefaces
        applyLabelTypeface();    	
        
        // actionBar setup
        ActionBar actionBar = getActionBar();
        actionBar.setDisplayShowCustomEnabled(true);
        showStepIndicator(0);
    }
	
	/**
	 * Every id in the array must name a TextView in activity_register, because each is cast and
	 * styled without a check.
	 */
	private void applyLabelTypeface() {
		
		Integer[] labelIds = {R.id.dateOfBirthText,
				R.id.heightText,
				R.id.centimetersShortText,
				R.id.weightText,
				R.id.weightColon,
				R.id.kilogramsShortText,
				R.id.targetWeightText,
				R.id.targetWeightColon,
				R.id.kilogramsTargetShortText
		};
		
		for (Integer id : labelIds) {
			TextView label = (TextView) findViewById(id);
			label.setTypeface(typeface);
		}
	}

	@Override
	protected final int getLayoutId() {
		return R.layout.activity_register;
	}
	
	/**
	 * Back on step 1 returns to step 0 and consumes the key. On step 0 it asks for confirmation
	 * before leaving whenever anything was entered; otherwise normal back handling applies.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		boolean processed = true;
		
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			ViewAnimator animator = (ViewAnimator) findViewById(R.id.registerVA);
			int displayedChild = animator.getDisplayedChild();
			if (displayedChild == 1) {
				showStep(0);
			} else {
				// ask before leaving if any input was entered
				EditText emailView = (EditText) findViewById(R.id.email);
				EditText passwordView = (EditText) findViewById(R.id.password);
				EditText repeatPasswordView = (EditText) findViewById(R.id.repeatPasswword);
				
				CheckBox showPasswordView = (CheckBox) findViewById(R.id.showPassword);
				CheckBox acceptRulesView = (CheckBox) findViewById(R.id.acceptRules);
				CheckBox processingAgreementView = (CheckBox) findViewById(R.id.dataProcessingAgreement);
				
				boolean emailSet = emailView.getText().toString().length() > 0;
				boolean passwordSet = passwordView.getText().toString().length() > 0;
				boolean repeatPasswordSet = repeatPasswordView.getText().toString().length() > 0;
				
				boolean showPasswordChecked = showPasswordView.isChecked();
				boolean acceptRulesChecked = acceptRulesView.isChecked();
				boolean acceptProcessingChecked = processingAgreementView.isChecked();
				
				// Only step-zero inputs count. For example, ticking only "show password" with
				// every field empty still brings up the confirmation.
				boolean warn = emailSet || passwordSet || repeatPasswordSet || showPasswordChecked || acceptRulesChecked || acceptProcessingChecked;
				
				if (warn) {
					DialogHelper dialogHelper = new DialogHelper(this, mHandler);
					// Confirming finishes the activity, and "no" has a null callback, so it only
					// closes the dialog. processed stays true, so the key press is consumed either
					// way.
					dialogHelper.showInfoDialog(getString(R.string.caution), getString(R.string.cancelRegistrationQuery), getString(R.string.ok), new DialogCallback() {
						
						@Override
						public void onConfirm() {
							finish();
						}
					}, getString(R.string.no), null);
				} else {
					processed = super.onKeyDown(keyCode, event);
				}
			}
		} else {
			processed = super.onKeyDown(keyCode, event);
		}
		
		return processed;
	}
	
	/**
	 * Keeps the displayed child and the action-bar indicator in step. Callers pass 0 for
	 * credentials and 1 for profile data.
	 */
	final void showStep(int idx) {
		ViewAnimator animator = (ViewAnimator) findViewById(R.id.registerVA);
		animator.setDisplayedChild(idx);
		showStepIndicator(idx);
	}
	
	/**
	 * A fresh indicator layout is inflated on each call and replaces the custom view, so a
	 * highlight from an earlier step never carries over. Any idx other than 0 highlights step two.
	 */
	private void showStepIndicator(int idx) {
		LayoutInflater inflater = getLayoutInflater();
		View layout = inflater.inflate(R.layout.register_step_info, null);
		TextView indicatorOne = (TextView) layout.findViewById(R.id.stepOneLabel);
		TextView indicatorTwo = (TextView) layout.findViewById(R.id.stepTwoLabel);
		
		// Only the current step gets the circle background and white text; the other label keeps
		// the look defined in register_step_info.
		int selectedColor = getResources().getColor(android.R.color.white);
		
		if (idx == 0) {
			indicatorOne.setBackgroundResource(R.drawable.register_step_circle_bg);
			indicatorOne.setTextColor(selectedColor);
		} else {
			indicatorTwo.setBackgroundResource(R.drawable.register_step_circle_bg);
			indicatorTwo.setTextColor(selectedColor);
		}
		
		indicatorOne.setTypeface(typeface);
		indicatorTwo.setTypeface(typeface);
		
		getActionBar().setCustomView(layout);
	}
	
	/**
	 * Does nothing before the first request or once the dialog is already closed, so several
	 * listeners may call it for the same request.
	 */
	final void dismissProgressDialog() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}
	
	/**
	 * Closes the verify or registration progress dialog before passing the error on to the base
	 * class handling.
	 */
	@Override
    public void onValtelorApiException(ValtelorApiException e) {
		dismissProgressDialog();
		super.onValtelorApiException(e);
    }
	
	@Override
	public void onServerException(ServerException e) {
		dismissProgressDialog();
		super.onServerException(e);
	}
	
	/**
	 * Signs in after registration. On success it saves the login and opens the summary screen; on
	 * a missing session, an API exception or a server exception it offers to try again, which
	 * calls itself with retrying true, or to cancel, which finishes the activity.
	 */
	private void login(final String email, final String password, final boolean retrying) {
		
		// The request carries the hashed password, while saveLogin below stores the raw one passed
		// in.
		final LoginRequest request = new LoginRequest(this, email, 
    			LoginStore.hashPassword(password),  
				new Response.Listener<Session>() {
					
					@Override
					public void onResponse(Session session) {
						dismissProgressDialog();
						// Success needs both a non-null Session and a non-null session value;
						// anything else takes the failure path.
						if (session != null && session.getSession() != null) {
								LoginStore loginStore = new LoginStore(RegisterActivity.this);
								loginStore.saveLogin(email, password, false);
								loginStore.storeUserStatus(loginStore.getUserStatus());
								
								// The summary screen receives the email under the extra key
								// "email", and finishing removes registration from the back stack.
								Intent intent = new Intent(RegisterActivity.this, RegisterSummaryActivity.class);
								intent.putExtra("email", email);
								startActivity(intent);
								
								finish();
						} else {
							// login failed
							String errLoginMessage = retrying ? getString(R.string.errLoginRetry) : getString(R.string.errRegisterLogin);
							
							DialogHelper dialogHelper = new DialogHelper(RegisterActivity.this, mHandler);
							dialogHelper.showAlertDialog(getString(R.string.errTitle),
									errLoginMessage,
		    						getString(R.string.tryAgain),
		    						new DialogHelper.DialogCallback() {
										
										@Override
										public void onConfirm() {
											login(email, password, true);
										}
									},
		    						getString(R.string.cancel),
		    						new DialogHelper.DialogCallback() {
										
										@Override
										public void onConfirm() {
											finish();
										}
									});
						}
					}
				}, new ValtelorApiExceptionListener() {
					
					@Override
					public void onValtelorApiException(ValtelorApiException e) {
						// Both exception callbacks repeat the null-session failure handling, so
						// all three failure kinds show the same retry-or-cancel dialog.
						dismissProgressDialog();
						// login failed
						String errLoginMessage = retrying ? getString(R.string.errLoginRetry) : getString(R.string.errRegisterLogin);
						
						DialogHelper dialogHelper = new DialogHelper(RegisterActivity.this, mHandler);
						dialogHelper.showAlertDialog(getString(R.string.errTitle),
								errLoginMessage,
	    						getString(R.string.tryAgain),
	    						new DialogHelper.DialogCallback() {
									
									@Override
									public void onConfirm() {
										login(email, password, true);
									}
								},
	    						getString(R.string.cancel),
	    						new DialogHelper.DialogCallback() {
									
									@Override
									public void onConfirm() {
										finish();
									}
								});
					}
					
					@Override
					public void onServerException(ServerException e) {
						dismissProgressDialog();
						// login failed
						String errLoginMessage = retrying ? getString(R.string.errLoginRetry) : getString(R.string.errRegisterLogin);
						
						DialogHelper dialogHelper = new DialogHelper(RegisterActivity.this, mHandler);
						dialogHelper.showAlertDialog(getString(R.string.errTitle),
								errLoginMessage,
	    						getString(R.string.tryAgain),
	    						new DialogHelper.DialogCallback() {
									
									@Override
									public void onConfirm() {
										login(email, password, true);
									}
								},
	    						getString(R.string.cancel),
	    						new DialogHelper.DialogCallback() {
									
									@Override
									public void onConfirm() {
										finish();
									}
								});
					}
				});
		
		// No progress dialog is opened here; on the first attempt the registration dialog is still
		// showing and is closed by whichever listener runs.
		ValtelorApiRequestQueue.getRequestQueue(this).add(request);
	}
}
