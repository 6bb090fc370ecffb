package pl.valtelor.tracker.util;

/**
 * Listener that should be called when the date is selected
 * 
 */
public interface DateSelectListener {
	/**
	 * Receives "yyyy-MM-dd" with zero-padded month and day, as built by
	 * DialogHelper.showDatePicker.
	 */
	public void onDateSelected(String date);
}
