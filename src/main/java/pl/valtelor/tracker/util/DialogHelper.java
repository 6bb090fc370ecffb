/*
 * Builds and shows dialogs for a BaseActivity: alert and info dialogs, a demo dialog, two
 * custom-layout dialogs and a date picker. The button-based dialogs all go through showDialog,
 * which builds an AlertDialog and posts the showing to the handler. That posted code shows the
 * dialog only while activity.isVerifying() is false; it then sets the flag and registers the
 * activity as the dismiss and cancel listener. The demo dialog uses the same flag but shows at
 * once on the calling thread. The custom-layout dialogs and the date picker ignore the flag.
 */
package pl.valtelor.tracker.util;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.TextView;

import java.util.Calendar;
import java.util.TimeZone;

import pl.valtelor.tracker.BaseActivity;
import pl.valtelor.tracker.R;

/**
 * This object is responsible for showing dialogs for an activity.
 * <p>
 * Alert dialogs are not shown while the activity is already showing one. {@see BaseActivity}
 * 
 */
public final class DialogHelper {
	/**
	 * Serves as the dialog context, the source of strings and the holder of the verifying flag
	 * that the alert and demo dialogs share.
	 */
	private final BaseActivity activity;
	/**
	 * showDialog posts to this without a null check, so the alert-style methods need a handler;
	 * the two custom-layout dialogs fall back to showing directly when it is null.
	 */
	private final Handler mHandler;
	
	public DialogHelper(BaseActivity act, Handler handler) {
		activity = act;
		mHandler = handler;
	}
	
	
	/**
	 * A null button text leaves that button out; a null callback makes its button only dismiss.
	 * Each button dismisses the dialog first and then runs its callback.
	 */
	private void showDialog(final String title, final String message, final String positiveAnswerText, final DialogCallback positiveCallback, 
		final String negativeAnswerText, final DialogCallback negativeCallback, final int iconId) {
		final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle(title).setMessage(message);
		
		if (positiveAnswerText != null) {
			builder.setPositiveButton(positiveAnswerText, new DialogInterface.OnClickListener() {
				@Override
				public final void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					if (null != positiveCallback) {
						positiveCallback.onConfirm();
					}
				}
			});
		}
		
		if (negativeAnswerText != null) {
			builder.setNegativeButton(negativeAnswerText, new DialogInterface.OnClickListener() {
				@Override
				public final void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					if (null != negativeCallback) {
						negativeCallback.onConfirm();
					}
				}
			});
		}
		
		builder.setIcon(iconId);
		
		// isVerifying is read when the runnable runs, not when the request is made. A request made
		// while another dialog is up is dropped, not queued.
		mHandler.post(new Runnable() {
			@Override
			public final void run() {
				if (!activity.isVerifying()) {
					final AlertDialog dialog = builder.create();
					dialog.setOnDismissListener(activity);
					dialog.setOnCancelListener(activity);
					dialog.show();
					// The flag is set after show, so every later alert or demo request is skipped
					// until something clears it again.
					activity.setVerifying(true);
				}
			}
		});
	}
	
	/**
	 * Shows dialog with desired text inside. Used to inform user about problems
	 * listed in title.
	 * 
	 * @param title
	 *            error title like 'warning', 'caution' etc.
	 * @param message
	 *            text that will be showed inside the dialog
	 */
	
	public final void showAlertDialog(final String title, final String message, final String positiveAnswerText, final DialogCallback positiveCallback, 
		final String negativeAnswerText, final DialogCallback negativeCallback) {
		showDialog(title, message, positiveAnswerText, positiveCallback, negativeAnswerText, negativeCallback, android.R.drawable.ic_dialog_alert);
	}
	
	/**
	 * Displays an alert dialog with a desired text inside and a single button.
	 * 
	 * @param title
	 *            error title like 'warning', 'caution' etc.
	 * @param message
	 *            text that will be showed inside the dialog
	 * @param buttonText
	 *            text of the button
	 */
	public final void showMessageDialog(final String title, final String message, final String buttonText) {
		// Only a positive button is shown, with no callback, so clicking it just closes the
		// dialog.
		showAlertDialog(title, message, buttonText, null, null, null);
	}
	
	public final void showInfoDialog(final String title, final String message, final String positiveAnswerText, final DialogCallback positiveCallback, 
		final String negativeAnswerText, final DialogCallback negativeCallback) {
		showDialog(title, message, positiveAnswerText, positiveCallback, negativeAnswerText, negativeCallback, android.R.drawable.ic_dialog_info);
	}
	
	/**
	 * Shows dialog about unknown error caused by something that shouldn't
	 * happen and was not expected
	 */
	public final void showErrorDialog() {
		// This goes through the same verifying check, so it is not shown while another alert
		// dialog is open.
		showMessageDialog(activity.getString(R.string.errTitle), activity.getString(R.string.errUnknownError), activity.getString(R.string.ok));
	}
	
	/**
	 * Shows the demo dialog with login and 'later' options
	 */
	public final void showDemoDialog(final DialogCallback thankYouListener, final DialogCallback loginListener) {
		// The layout is inflated without a parent because the dialog supplies the window.
		final View view = LayoutInflater.from(activity).inflate(R.layout.dialog_demo, null);
		final AlertDialog.Builder builder = new AlertDialog.Builder(activity).setView(view);
		
		// The dialog is created before the flag check. If the activity is verifying, it is never
		// shown, but the click listeners below are still attached to its view.
		final AlertDialog demoDialog = builder.create();
		if (!activity.isVerifying()) {
			demoDialog.setOnDismissListener(activity);
			demoDialog.setOnCancelListener(activity);
			demoDialog.show();
			activity.setVerifying(true);
		}
		
		view.findViewById(R.id.demoDialogLogin).setOnClickListener(new View.OnClickListener() {
			@Override
			public final void onClick(View v) {
				// Unlike the showDialog buttons, this runs the callback before dismissing.
				if (loginListener != null) {
					loginListener.onConfirm();
				}
				demoDialog.dismiss();
			}
		});
		
		view.findViewById(R.id.thankYouLaterLayout).setOnClickListener(new View.OnClickListener() {
			@Override
			public final void onClick(View v) {
				if (thankYouListener != null) {
					thankYouListener.onConfirm();
				}
				demoDialog.dismiss();
			}
		});
	}
	
	/**
	 * Shows dialog asking if user really wants to quit the application.
	 */
	public final void showExitConfirmation(DialogCallback confirmCallback) {
		// Cancel has a null callback, so it only dismisses; only OK reaches confirmCallback.
		showInfoDialog(activity.getString(R.string.caution), activity.getString(R.string.exitConfirmationQuery), 
			activity.getString(R.string.ok), confirmCallback, activity.getString(R.string.cancel), null);
	}
	
	/**
	 * Shows information about data processing details.
	 */
	public final void showDataProcessingDetails(int onResId, int offResId) {
		final Dialog dialog = new Dialog(activity);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		dialog.setContentView(R.layout.dialog);
		
		final TextView dialogTitle = (TextView) dialog.findViewById(R.id.dialogTitle);
		final TextView dialogText = (TextView) dialog.findViewById(R.id.dialogText);
		Button dialogClose = (Button) dialog.findViewById(R.id.dialogClose);
		
		dialogTitle.setText(R.string.dataProcessingDetailsTitle);
		dialogText.setText(R.string.dataProcessingDetails);
		
		dialogClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public final void onClick(View v) {
				dialog.dismiss();
			}
		});
		
		// Back or an outside touch can close it as well as the close button.
		dialog.setCancelable(true);
		
		if (mHandler != null) {
			mHandler.post(new Runnable() {
				@Override
				public final void run() {
					dialog.show();
				}
			});
		} else {
			dialog.show();
		}
	}
	
	/**
	 * Shows information about no step messages problem.
	 */
	public final void showNoStepsProblemDialog(int checkOnResId, int checkOffResId, View.OnClickListener checkClickListener, 
		View.OnClickListener settingsBtnClickListener) {
		final Dialog dialog = new Dialog(activity);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_steps_problem);
		
		final TextView dialogTitle = (TextView) dialog.findViewById(R.id.dialogTitle);
		final TextView dialogText = (TextView) dialog.findViewById(R.id.dialogText);
		final Button dialogClose = (Button) dialog.findViewById(R.id.dialogClose);
		// The checkbox's checked state is not set here; clicks on it go only to
		// checkClickListener.
		final CheckBox checkBox = (CheckBox) dialog.findViewById(R.id.checkBox);
		final Button settingsBtn = (Button) dialog.findViewById(R.id.settings);
		
		dialogTitle.setText(R.string.noStepsProblem);
		dialogText.setText(R.string.noStepsProblemDescription);
		
		dialogClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public final void onClick(View v) {
				dialog.dismiss();
			}
		});
		
		checkBox.setOnClickListener(checkClickListener);
		
		settingsBtn.setOnClickListener(settingsBtnClickListener);
		
		dialog.setCancelable(true);
		
		if (mHandler != null) {
			mHandler.post(new Runnable() {
				@Override
				public final void run() {
					dialog.show();
				}
			});
		} else {
			dialog.show();
		}
	}
	
	/**
	 * Shows date picker
	 * 
	 * @param dateString
	 *            presetted date in 'yyyy-MM-dd' format
	 * @param listener
	 *            listener that should be called when the date is set
	 */
	public final void showDatePicker(final String dateString, final DateSelectListener listener) {
		// If dateString is null, or parsing throws, the exception is swallowed and the calendar
		// keeps the current time.
		final Calendar calendar = Calendar.getInstance(TimeZone.getDefault());
		if (null != dateString) {
			try {
				calendar.setTime(AppUtils.parseDate(dateString));
			} catch (final Exception e) {
			}
		}
		
		final DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
			public void onDateSet(DatePicker view, int year, int month, int day) {
				// DatePicker months are zero-based, so month 2 and day 5 become the suffix
				// "-03-05". The zero padding matches the yyyy-MM-dd pattern that
				// AppUtils.parseDate reads back.
				month++;
				final StringBuilder builder = new StringBuilder();
				builder.append(year).append("-");
				if (month < 10) {
					builder.append("0").append(month);
				} else {
					builder.append(month);
				}
				builder.append("-");
				if (day < 10) {
					builder.append("0").append(day);
				} else {
					builder.append(day);
				}
				
				listener.onDateSelected(builder.toString());
			}
		};
		
		// The Calendar month is passed as is because both use zero-based months.
		final DatePickerDialog dialog = new DatePickerDialog(activity, android.R.style.Theme_Translucent, dateSetListener, 
			calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
		dialog.setCancelable(true);
		dialog.setTitle(R.string.selectDate);
		// Shown directly on the calling thread, without the handler or the verifying flag.
		dialog.show();
	}

	/**
	 * Called after a dialog button is pressed; it takes no arguments, so each button needs its own
	 * callback.
	 */
	public interface DialogCallback {
		public void onConfirm();
	}
}
