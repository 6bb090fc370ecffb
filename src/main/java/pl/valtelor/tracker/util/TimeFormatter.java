package pl.valtelor.tracker.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

/**
 * Class used for formatting time, so SimpleDateFormat objects are only created
 * once and reused.
 * 
 */
public final class TimeFormatter {
	private final SimpleDateFormat minSecFormat;
	private final SimpleDateFormat hourMinFormat;
	
	/**
	 * Creates a new time formatter
	 */
	public TimeFormatter() {
		// The UTC zone makes the Date act as a plain duration. In a local zone, the offset would
		// be added to the shown hours.
		minSecFormat = new SimpleDateFormat("mm:ss");
		minSecFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
		// "k" is the hour as 1–24, so 90 minutes prints as "1:30".
		hourMinFormat = new SimpleDateFormat("k:mm");
		hourMinFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
	}
	
	/**
	 * Converts number of milliseconds to a string. If there is at least an
	 * hour, k:mm is used, otherwise mm:ss is used.
	 * 
	 * @param millis
	 *            number of milliseconds
	 * @return formatted text
	 */
	public final String format(long millis) {
		String result = AppUtils.hasHours(millis) ? hourMinFormat.format(new Date(millis)) : minSecFormat.format(new Date(millis));
		return result;
	}
}
