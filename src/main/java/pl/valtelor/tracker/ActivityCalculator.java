/*
 * Estimates calories burned and distance covered for one kind of activity. The constructor picks a
 * mode object from the activity type. Each mode supplies a MET value and a step length, and the
 * shared ActivityMode base turns those into a calorie figure and a distance. The choice is fixed
 * at construction, so one calculator serves one activity type for its whole life.
 */
package pl.valtelor.tracker;

public final class ActivityCalculator {
	private final ActivityMode mode;

	/**
	 * Types without a case here, such as BMR, leave mode null, so calculateCalories and
	 * getDistance must not be called for them. A null activityType throws in the switch itself.
	 */
	public ActivityCalculator(ActivityNameResolver.ActivityType activityType) {
		ActivityMode activityMode;

		switch (activityType) {
			case STEPS_METER:
				activityMode = new StepsMeterMode();
				break;
			case CLEANING:
				activityMode = new CleaningMode();
				break;
			case DANCING:
				activityMode = new DancingMode();
				break;
			case SEX:
				activityMode = new SexMode();
				break;
			case RUNNING:
				activityMode = new RunningMode();
				break;
			case AEROBIC:
				activityMode = new AerobicMode();
				break;
			case FITNESS_STEP:
				activityMode = new FitnessStepMode();
				break;
			case YOGA:
				activityMode = new YogaMode();
				break;
			case PILATES:
				activityMode = new PilatesMode();
				break;
			case ZUMBA:
				activityMode = new ZumbaMode();
				break;
			case FITNESS_OTHER:
				activityMode = new FitnessOtherMode();
				break;
			default:
				activityMode = null;
				break;
		}
		this.mode = activityMode;
	}
	
	/**
	 * The result comes entirely from the chosen mode. Most modes ignore steps, while the
	 * steps-meter mode uses only steps.
	 */
	public final long calculateCalories(int steps, double weight, double duration) {
        return this.mode.calculate(steps, weight, duration);
    }
	
	/**
	 * Divides by 7 and rounds to the nearest whole number: 700 calories gives 100, and 10 gives 1.
	 */
	public static int toWeightLost(long calories) {
		return (int) Math.round(calories / 7.0);
	}
	
	/**
	 * Multiplies the mode's figure by 1000: 1000 running steps give 1.2, so 1200. Modes whose step
	 * length is 0 always give 0 here.
	 */
	public final float getDistance(int steps) {
		return this.mode.getDistanceKm(steps) * 1000.0f;
	}
	
	final class FitnessOtherMode extends ActivityMode {
		@Override
		protected final double getMet() {
			return 5.4;
		}
		
		@Override
		protected final float getStepLength() {
			return 0.0f;
		}
	}
	
	final class ZumbaMode extends ActivityMode {
		@Override
		protected final double getMet() {
			return 7.0;
		}
		
		@Override
		protected final float getStepLength() {
			return 65.0f;
		}
	}
	
	final class PilatesMode extends ActivityMode {
		@Override
		protected final double getMet() {
			return 4.5;
		}
		
		@Override
		protected final float getStepLength() {
			return 0.0f;
		}
	}
	
	final class YogaMode extends ActivityMode {
		@Override
		protected final double getMet() {
			return 4.1;
		}
		
		@Override
		protected final float getStepLength() {
			return 0.0f;
		}
	}
	
	final class FitnessStepMode extends ActivityMode {
		@Override
		protected final double getMet() {
			return 6.4467417417417;
		}
		
		@Override
		protected final float getStepLength() {
			return 60.0f;
		}
	}
	
	final class AerobicMode extends ActivityMode {
		@Override
		protected final double getMet() {
			return 5.0;
		}
		
		@Override
		protected final float getStepLength() {
			return 0.0f;
		}
	}

	final class RunningMode extends ActivityMode {
		@Override
		protected final double getMet() {
			return 9.0;
		}
		
		@Override
		protected final float getStepLength() {
			return 120.0f;
		}
	}
	
	final class SexMode extends ActivityMode {
		@Override
		protected final double getMet() {
			return 3.5;
		}
		
		@Override
		protected final float getStepLength() {
			return 0.0f;
		}
	}

	final class CleaningMode extends ActivityMode {
		@Override
		protected final double getMet() {
			return 2.1894594594595;
		}
		
		@Override
		protected final float getStepLength() {
			return 55.0f;
		}
	}

	final class DancingMode extends ActivityMode {
		@Override
		protected final double getMet() {
			return 4.59;
		}
		
		@Override
		protected final float getStepLength() {
			return 65.0f;
		}
	}

	final class StepsMeterMode extends ActivityMode {
		@Override
		public final long calculate(int steps, double weight, double duration) {
			return Math.round(steps * 0.06);
		}
		
		@Override
		protected final double getMet() {
			return 1.0;
		}
		
		@Override
		protected final float getStepLength() {
			return 66.0f;
		}
	}
	
	
	/**
	 * Base for every mode. Subclasses must supply getMet and getStepLength, and may replace
	 * calculate.
	 */
	private abstract class ActivityMode {
		protected long calculate(int steps, double weight, double duration) {
			// Example: MET 9.0, weight 70 and duration 30 give 9 × 70 × 30 × 0.0166667 ≈ 315.0,
			// which rounds to 315.
			return Math.round(getMet() * weight * duration * 0.0166667); // MET
		}
		
		protected final float getDistanceKm(int steps) {
			// Example: 1000 steps with step length 120 give 120000 / 100000 = 1.2.
			return steps * getStepLength() / 100000.0f;
		}
		
		protected abstract double getMet();
		
		protected abstract float getStepLength();
	}
}
