/*
 * Holds the per-day activity groups that Gson fills from the add-activity reply; the JSON key
 * dailyActivities matches the field name.
 */
package pl.valtelor.tracker.api;

import java.util.List;

public class ActivitiesV2 {

    private List<DailyActivitiesV2> dailyActivities;

    public List<DailyActivitiesV2> getDailyActivities() {
        return dailyActivities;
    }

    public void setDailyActivities(List<DailyActivitiesV2> dailyActivities) {
        this.dailyActivities = dailyActivities;
    }


    @Override
    public String toString() {
        return "Activities " + dailyActivities.toString();
    }
}
