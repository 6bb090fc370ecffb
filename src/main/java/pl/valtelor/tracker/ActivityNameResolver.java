/*
 * Maps numeric activity ids to activity types and their localized labels, using the enum's id and
 * string-resource pairs as the one lookup table.
 */
package pl.valtelor.tracker;

import android.content.Context;

public final class ActivityNameResolver {
	private Context mContext;
	
	public ActivityNameResolver(Context ctx) {
		this.mContext = ctx;
	}

	/**
	 * Scans all types in order. An id that no constant holds, such as 6 or 7, returns null rather
	 * than throwing.
	 */
	public final String getLabelForId(int id) {

		for (ActivityType type : ActivityType.values()) {
			if (type.getId() == id)
				return mContext.getString(type.getLabelRes());
		}

		return null;
	}

	public enum ActivityType {
		STEPS_METER(1, R.string.stepsMeter),
		CLEANING(2, R.string.cleaning),
		DANCING(3, R.string.dancing),
		SEX(4, R.string.sex),
		RUNNING(5, R.string.running),
        AEROBIC(8, R.string.aerobic),
        FITNESS_STEP(9, R.string.fitnessStep),
		YOGA(10, R.string.yoga),
		PILATES(11, R.string.pilates),
		ZUMBA(12, R.string.zumba),
		FITNESS_OTHER(13, R.string.fitnessOther),
		BMR(14, R.string.bmr);

		private final int mId;
		private final int labelRes;

		ActivityType(int id, int labelRes) {
			this.mId = id;
			this.labelRes = labelRes;
		}

		public final int getId() {
			return mId;
		}

		public final int getLabelRes() {
			return labelRes;
		}

		/**
		 * Uses the same linear scan as getLabelForId. Unknown ids give null, so callers must check
		 * the result before switching on it.
		 */
		public static ActivityType fromId(int id) {
			for (ActivityType type : values()) {
				if (type.mId == id) {
					return type;
				}
			}

			return null;
		}

		/**
		 * True only for 14, the id held by BMR.
		 */
		public static boolean isBmrId(int id) {
			return id == BMR.mId;
		}
	}
}
