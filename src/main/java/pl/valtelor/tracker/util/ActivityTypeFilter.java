package pl.valtelor.tracker.util;

import pl.valtelor.tracker.ActivityNameResolver.ActivityType;

/**
 * Filter for a fixed set of activity types
 * 
 */

public final class ActivityTypeFilter {
	private final int[] activityTypeIds;
	
	/**
	 * Default constructor
	 */
	public ActivityTypeFilter() {
		// Fixed at construction. The values come from ActivityType.getId, so the filter follows
		// those ids.
		activityTypeIds = new int[] { ActivityType.SEX.getId(), ActivityType.AEROBIC.getId(), ActivityType.YOGA.getId(), ActivityType.PILATES.getId(),
			ActivityType.FITNESS_OTHER.getId(), ActivityType.BMR.getId() };
	}
	
	/**
	 * Checks if activity types filter contains specified activity
	 * 
	 * @param activityTypeId
	 *            activity type id to search for
	 * @return true if filter contains specified activity type, false otherwise
	 */
	public final boolean contains(int activityTypeId) {
		// A linear scan over six ids. Any id not listed, including unknown or negative ones, gives
		// false.
		boolean result = false;
		for (int i : activityTypeIds) {
			if (i == activityTypeId) {
				result = true;
				break;
			}
		}
		return result;
	}
}
