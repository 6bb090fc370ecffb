/*
 * Adds a BMR value from BmrCalculator to a term built from weight and BMI, with coefficients
 * chosen by gender, to give a calorie estimate.
 */
package pl.valtelor.tracker;

import pl.valtelor.tracker.api.ProfileV2;
import pl.valtelor.tracker.bmr.BmrCalculator;

public class CalorieEstimator {
    private static final String TAG = CalorieEstimator.class.getSimpleName();

    public CalorieEstimator() {
    }

    public final float calculateBmi(float weight, float height) {
        // Example: weight 70 and height 175 give 70 / 1.75² ≈ 22.86, and times 400 that is ≈
        // 9142.9.
        return (weight / ((height / 100.0f) * (height / 100.0f))) * 400.0f;
    }

    public final long estimateCalories(int age, ProfileV2.Gender gender, float weight, float height) {
        int bmr;
        float bmi = calculateBmi(weight, height);

        bmr = new BmrCalculator(age, gender).calculateBmr(weight);

        // With that BMI and weight 70, the male branch adds round(70 × 0.545 × 0.00055 × 9142.9) =
        // 192 to bmr. Genders other than FEMALE and MALE, including null, take the last branch.
        if (gender == ProfileV2.Gender.FEMALE)
            return Math.round((weight * 0.515 * 0.00045) * bmi) + bmr;
        else if (gender == ProfileV2.Gender.MALE)
            return Math.round((weight * 0.545 * 0.00055) * bmi) + bmr;
        else
			return Math.round((weight * 0.53 * 0.0005) * bmi) + bmr;
    }

}
