/*
 * Estimates basal metabolic rate in calories per day from age and weight, using a linear formula
 * for each age band. One set of bands is used for MALE and another for every other gender,
 * including null. calculateBmr rounds the daily figure, and calculateCalories prorates it over a
 * number of seconds out of the 86400-second day. The age is fixed when the calculator is built,
 * and the weight is passed on each call.
 */
package pl.valtelor.tracker.bmr;

import pl.valtelor.tracker.api.ProfileV2;

public class BmrCalculator {

    private static final String TAG = BmrCalculator.class.getSimpleName();

    private final int age;
    private final Formula formula;

    /**
     * Any gender other than MALE, and a null gender, select OtherGenderFormula.
     */
    public BmrCalculator(int age, ProfileV2.Gender gender) {
        this.age = age;
        Formula formula = null;
        if (gender != null) {
            switch (gender) {
                case MALE:
                    formula = new MaleFormula();
                    break;
                default:
                    formula = new OtherGenderFormula();
                    break;
            }
        } else
            formula = new OtherGenderFormula();
        this.formula = formula;
    }

    public final int calculateBmr(double weight) {
        double bmr = formula.calculate(age, weight);
        // Example: a male aged 25 at 70 kg gives 15.057*70+692.2 = 1746.19, returned as 1746.
        return (int) Math.round(bmr);
    }

    public final int calculateCalories(double weight, int time) {
        // A zero or negative time becomes 1 s, which for a normal BMR rounds to 0 calories, since
        // 1746.19/86400 ≈ 0.02.
        if (time <= 0)
            time = 1;

        int secondsInDay = 24 * 60 * 60;
        // The result is rounded to the nearest whole calorie: 43200 s at 1746.19 per day gives
        // 873.095, returned as 873.
        int ret = (int) Math.round((formula.calculate(age, weight) * time) / secondsInDay);
        return ret;
    }

    private abstract class Formula {
        public abstract double calculate(int age, double weight);
    }

    private final class MaleFormula extends Formula {
        @Override
        public final double calculate(int age, double weight) {
            double bmr = 0;
            // Every age below 3 takes this band, including 1, 0 and negative values.
            if (age < 3)
                bmr = 59.512 * weight - 30.4;
            else if (10 > age && age >= 3)
                bmr = 22.706 * weight + 504.3;
            else if (18 > age && age >= 10)
                bmr = 17.686 * weight + 658.2;
            else if (30> age && age >= 18)
                bmr = 15.057 * weight + 692.2;
            else if (60 > age && age >= 30)
                bmr = 11.472 * weight + 873.1;
            else if (age >= 60)
                bmr = 11.711 * weight + 587.7;
            return bmr;
        }
    }

    private final class OtherGenderFormula extends Formula {
        @Override
        public final double calculate(int age, double weight) {
            double bmr = 0;
            // Unlike MaleFormula, ages of 0 or below skip the youngest band and fall to the
            // default at the end, which repeats the 18–29 band.
            if (age > 0 && age < 3)
                bmr = 58.317*weight - 31.1;
            else if (10 > age && age >= 3)
                bmr = 20.315*weight + 485.9;
            else if (18 > age && age >= 10)
                bmr = 13.384*weight + 692.6;
            else if (30> age && age >= 18)
                bmr = 14.818*weight + 486.6;
            else if (60 > age && age >= 30)
                bmr = 8.126*weight + 845.6;
            else if (age >= 60)
                bmr = 9.082*weight + 658.5;
            else
                // set default, age not set/wrong
                bmr = 14.818*weight + 486.6;
            return bmr;
        }
    }
}
