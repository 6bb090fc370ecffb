package pl.valtelor.tracker.util;

import android.content.Context;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.Html;
import android.text.Spanned;
import android.widget.TextView;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import pl.valtelor.tracker.R;
import pl.valtelor.tracker.api.ActivityV2;
import pl.valtelor.tracker.api.DailyActivitiesV2;

/**
 * General application utils : create / parse dates, user defined types,
 * activities etc
 * 
 */

public final class AppUtils {
	
	/**
	 * Creates string with HTML link tag inside
	 * 
	 * @param link
	 *            link URL
	 * @param name
	 *            link name
	 * @return string with the link tag inside
	 */
	public static Spanned makeLink(String link, String name) {
		// Both strings go into the HTML verbatim. Html.fromHtml turns the anchor into a URLSpan
		// inside the returned text.
		return Html.fromHtml("<u><a href=" + link + ">" + name + "</a></u>");
	}
	
	public static String getStepsLabel(Context context, int steps) {
		return pluralize(context, R.array.stepsCount, R.array.stepsNames, steps);
	}
	
	/**
	 * countsResourceId holds ascending thresholds, and labels align with them by index. Label i
	 * applies when count is in [counts[i], counts[i+1]), or when count % 100 > 20, the last digit
	 * is not 1, and the last digit is in that range. The last threshold only bounds the range, and
	 * unmatched counts fall back to label 0. With example thresholds 0, 1, 2, 5: 3 and 23 pick
	 * label 2, while 12 and 21 fall back to label 0.
	 */
	public static String pluralize(Context context, int countsResourceId, int labelsResourceId, int count) {
		int[] itemCounts = context.getResources().getIntArray(countsResourceId);
		String[] itemLabels = context.getResources().getStringArray(labelsResourceId);
		
		String result = null;
		
		for (int i = 0; i < itemCounts.length - 1; i++) {
			if (count >= itemCounts[i] && count < itemCounts[i + 1] || 
					(count % 100) > 20 && (count % 10) != 1 && (count % 10) >= itemCounts[i] && (count % 10) < itemCounts[i + 1]) {
				result = itemLabels[i];
				break;
			}
		}
		
		if (result == null) {
			result = itemLabels[0];
		}
		
		return result;
	}
	
	/**
	 * Checks if network connection is available
	 * 
	 * @param context
	 *            application context
	 * @return true if some connection is available (wi-fi, gsm, cdma etc.)
	 */
	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Null when no network is active, which counts as unavailable.
		NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
		return activeNetworkInfo != null && activeNetworkInfo.isConnected();
	}
	
	/**
	 * Sets the light version of Roboto font family to the given TextView
	 * 
	 * @param context
	 *            application context
	 * @param view
	 *            text view to apply the font to
	 */
	public static void setRobotoLight(Context context, TextView view) {
		// A new Typeface is created from the asset on each call. The file must exist under exactly
		// this name.
		Typeface tf = Typeface.createFromAsset(context.getAssets(), "Roboto-Light.ttf");
		view.setTypeface(tf);
	}
	
	public static Typeface getRobotoLight(Context context) {
		Typeface tf = Typeface.createFromAsset(context.getAssets(), "Roboto-Light.ttf");
		return tf;
	}
	
	/**
	 * Checks if number of specified millis makes at least an hour
	 * 
	 * @param millis
	 *            number of milliseconds
	 * @return true if there is at least an hour, false otherwise
	 */
	public static boolean hasHours(long millis) {
		// at least an hour?
		long numSeconds = millis / 1000;
		// Whole hours are truncated: 3,599,999 ms gives false and 3,600,000 gives true. Negative
		// values give false.
		int hours = (int) (numSeconds / 3600);
		return hours > 0;
	}
	
	/**
	 * Formats date from timestamp with name of the weekday in the beginning,
	 * example: Monday 18.06.2012
	 * 
	 * @param context
	 *            application context
	 * @param timestamp
	 *            timestamp in milliseconds
	 * @return string with date and weekday name
	 */
	public static String formatDateWithDay(Context context, long timestamp) {
		// Weekday names come from string resources, not the locale. Both the calendar and the date
		// format use the default time zone.
		Calendar calendar = Calendar.getInstance(Locale.getDefault());
		calendar.setTime(new Date(timestamp));
		int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
		StringBuilder result = new StringBuilder();
		switch (dayOfWeek) {
			case Calendar.SUNDAY:
				result.append(context.getString(R.string.sunday));
				break;
			case Calendar.MONDAY:
				result.append(context.getString(R.string.monday));
				break;
			case Calendar.TUESDAY:
				result.append(context.getString(R.string.tuesday));
				break;
			case Calendar.WEDNESDAY:
				result.append(context.getString(R.string.wednesday));
				break;
			case Calendar.THURSDAY:
				result.append(context.getString(R.string.thursday));
				break;
			case Calendar.FRIDAY:
				result.append(context.getString(R.string.friday));
				break;
			case Calendar.SATURDAY:
				result.append(context.getString(R.string.saturdat));
				break;
		}
		
		DateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy");
		dateFormat.setTimeZone(TimeZone.getDefault());
		// DateFormat.format(Object) accepts the long timestamp as a Number.
		result.append(" ").append(dateFormat.format(timestamp));
		
		return result.toString();
	}
	
	/**
	 * Checks if specified date string is valid. Valid date has yyyy-mm-dd
	 * format and represents a date int the real world.
	 * 
	 * @param dateString
	 *            date string in yyyy-mm-dd format
	 * @return true if specified date string represents valid date
	 */
	public static boolean isValidDate(String dateString) {
		// Any exception, including one from null input, yields false.
		boolean result = false;
		try {
			parseDate(dateString);
			result = true;
		} catch (Exception e) {
			// silent
		}
		return result;
	}
	
	/**
	 * Parses string in 'yyyy-mm-dd' format into the Date object
	 * 
	 * @param dateString
	 *            date string to parse
	 * @return date from {@code dateString}
	 * @throws ParseException
	 *             if the date string has invalid format
	 */
	public static Date parseDate(String dateString) throws ParseException {
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		// Non-lenient, so out-of-range fields such as month 13 throw instead of rolling over.
		// DateFormat.parse ignores trailing text after a valid date. The result is midnight in the
		// default zone.
		dateFormat.setLenient(false);
		Date startDate = dateFormat.parse(dateString);
		return startDate;
	}
	
	/**
	 * Determines whether this day is before current calendar day
	 * 
	 * @param date
	 *            data in millis
	 * @return true if at least one day passed from the specified date, false
	 *         otherwise
	 */
	public static boolean isPastDay(long date) {
		boolean result;
		Calendar dateCalendar = Calendar.getInstance();
		Calendar nowCalendar = Calendar.getInstance();
		dateCalendar.setTime(new Date(date));
		nowCalendar.setTime(new Date(System.currentTimeMillis()));
		// True for an earlier day in the same year or any earlier year. Today and future
		// timestamps give false. Uses the default time zone.
		result = dateCalendar.get(Calendar.YEAR) == nowCalendar.get(Calendar.YEAR) && nowCalendar.get(Calendar.DAY_OF_YEAR) > dateCalendar
			.get(Calendar.DAY_OF_YEAR)
			|| nowCalendar.get(Calendar.YEAR) > dateCalendar.get(Calendar.YEAR);
		return result;
	}
	
	/**
	 * Calculates number of millis since midnight till specified timestamp
	 * 
	 * @param timestamp
	 *            timestamp to compare
	 * @return number of milliseconds since midnight
	 */
	public static long millisSinceMidnight(long timestamp) {
		Calendar dateCalendar = Calendar.getInstance();
		Calendar nowCalendar = Calendar.getInstance();
		dateCalendar.setTime(new Date(timestamp));
		// Midnight of the timestamp's own day in the default zone. A timestamp at 01:30 local time
		// gives about 5,400,000.
		nowCalendar.set(dateCalendar.get(Calendar.YEAR), dateCalendar.get(Calendar.MONTH), dateCalendar.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
		nowCalendar.set(Calendar.MILLISECOND, 0);
		return dateCalendar.getTimeInMillis() - nowCalendar.getTimeInMillis();
	}
	
	/**
	 * Calculates the first moment of day from specified {@code time} timestamp
	 * 
	 * @param time
	 *            timestamp in millis
	 * @return start of day, calendar.get(HOUR_OF_DAY) will be 0
	 */
	public static Date startOfDay(long time) {
		// Uses the default time zone; only the time-of-day fields are cleared.
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(time);
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		return calendar.getTime();
	}
	
	/**
	 * Checks if specified activity should be splited by days and distributed
	 * this way. Splits statistics according to the time passed from
	 * midnight till 'now' time. Returns result which can be 1-element
	 * list if the date is the current day and 2-elements list
	 * if it is a previous day.
	 * 
	 * @param activity
	 *            activity to split
	 * @param date
	 *            date of the day the activity belongs to, in seconds
	 * @return list containing 1 or 2 correspondent days with activities
	 *         that were splitted by 'today' and 'past' days. Never returns null
	 */
	public static List<DailyActivitiesV2> splitActivityByDay(ActivityV2 activity, long date) {
		List<DailyActivitiesV2> result = new LinkedList<DailyActivitiesV2>();
		// date is in seconds. The activity is split only when its day is already past. The
		// passed activity is modified in place and becomes the past-day part.
		if (isPastDay(date * 1000)) {
			long secondsFromStartOfDay = millisSinceMidnight(System.currentTimeMillis()) / 1000;
			float allSeconds = activity.getTime();
			float ratio = secondsFromStartOfDay / allSeconds;
			
			final ActivityV2 todayActivity = new ActivityV2();
			// Today's integer shares are floored, and the past part takes the remainder, so bmr,
			// calories and steps still sum to the originals.
			todayActivity.setBmr((int) Math.floor(ratio * activity.getBmr()));
			todayActivity.setCalories((int) Math.floor(ratio * activity.getCalories()));
			todayActivity.setDistance(ratio * activity.getDistance());
			todayActivity.setFinished(activity.getFinished());
			todayActivity.setId(activity.getId());
			todayActivity.setSteps((int) Math.floor(ratio * activity.getSteps()));
			todayActivity.setTime((long) Math.floor(ratio * activity.getTime()));
			todayActivity.setWeightLost(ratio * activity.getWeightLost());
			
			activity.setBmr(activity.getBmr() - todayActivity.getBmr());
			activity.setCalories(activity.getCalories() - todayActivity.getCalories());
			activity.setDistance(activity.getDistance() - todayActivity.getDistance());
			activity.setSteps(activity.getSteps() - todayActivity.getSteps());
			activity.setTime(activity.getTime() - secondsFromStartOfDay);
			activity.setWeightLost(activity.getWeightLost() - todayActivity.getWeightLost());
			
			// the first part of the latest activity starts on past day so has
			// this day as a date
			List<ActivityV2> pastActivities = new ArrayList<ActivityV2>();
			pastActivities.add(activity);
			final DailyActivitiesV2 pastDailyActivities = new DailyActivitiesV2(date, pastActivities);
			
			// the second part of the latest activity is placed into activities
			// for today
			List<ActivityV2> todayActivities = new ArrayList<ActivityV2>();
			todayActivities.add(todayActivity);
			Calendar startOfToday = Calendar.getInstance();
			startOfToday.setTime(new Date());
			startOfToday.set(Calendar.HOUR_OF_DAY, 0);
			startOfToday.set(Calendar.MINUTE, 0);
			startOfToday.set(Calendar.SECOND, 0);
			startOfToday.set(Calendar.MILLISECOND, 0);
			// Today's midnight is converted to seconds, the same unit as date.
			final DailyActivitiesV2 todayDailyActivities = new DailyActivitiesV2(startOfToday.getTimeInMillis() / 1000, todayActivities);
			
			// put splitted activities into result list
			result.add(pastDailyActivities);
			result.add(todayDailyActivities);
		} else {
			// Otherwise there is a single entry holding the unchanged activity under date.
			DailyActivitiesV2 entity = new DailyActivitiesV2();
			List<ActivityV2> activities = new LinkedList<ActivityV2>();
			activities.add(activity);
			entity.setActivities(activities);
			entity.setDate(date);
			result.add(entity);
		}
		
		return result;
	}
}
