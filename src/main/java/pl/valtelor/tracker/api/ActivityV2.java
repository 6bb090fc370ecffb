/*
 * A plain record of one tracked activity: its id, step count, weight lost, calories, duration,
 * distance, BMR and a finished marker. It is filled either through the full constructor or through
 * the setters, and has no rules of its own. Because it is Serializable it can travel as an intent
 * extra, as the tests do when they open PublishActivity with one under the key "activity".
 */
package pl.valtelor.tracker.api;

import java.io.Serializable;

/**
 * One activity as stored, tracked and sent; Gson uses the field names as the JSON keys. time is in
 * seconds.
 */
public class ActivityV2 implements Serializable {

    private int id;
    private int steps;
    private float weightLost;
    private int calories;
    private long time;
    private float distance;
    private int bmr;
    /**
     * Kept as an int rather than a boolean; every activity the tests build passes 1 here.
     */
    private int finished;

    /**
     * Leaves every field at zero until the setters fill it.
     */
    public ActivityV2() {
    }

    /**
     * Takes the fields in declaration order. For example, new ActivityV2(5, 1000, 40f, 200, 3600,
     * 1200f, 20, 1) is id 5, 1000 steps, 40 weight lost, 200 calories, 3600 seconds, distance
     * 1200, BMR 20 and finished 1.
     */
    public ActivityV2(int id, int steps, float weightLost, int calories, long time, float distance, int bmr, int finished) {
        this.id = id;
        this.steps = steps;
        this.weightLost = weightLost;
        this.calories = calories;
        this.time = time;
        this.distance = distance;
        this.bmr = bmr;
        this.finished = finished;
    }

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public int getSteps() { return steps; }
    public void setSteps(int steps) { this.steps = steps; }
    public float getWeightLost() { return weightLost; }
    public void setWeightLost(float weightLost) { this.weightLost = weightLost; }
    public int getCalories() { return calories; }
    public void setCalories(int calories) { this.calories = calories; }
    public long getTime() { return time; }
    public void setTime(long time) { this.time = time; }
    public float getDistance() { return distance; }
    public void setDistance(float distance) { this.distance = distance; }
    public int getBmr() { return bmr; }
    public void setBmr(int bmr) { this.bmr = bmr; }
    public int getFinished() { return finished; }
    public void setFinished(int finished) { this.finished = finished; }

    /**
     * Lists every field as its name followed by its value, in declaration order.
     */
    @Override
    public String toString() {
        return "Activity id " + id + " steps " + steps + " weightLost " + weightLost + " calories "
                + calories + " time " + time + " distance " + distance + " bmr " + bmr + " finished " + finished;
    }
}
