/*
 * One day's group of activities, read and written by Gson by field name, so the JSON keys are date
 * and activites as spelled.
 */
package pl.valtelor.tracker.api;

import java.util.Date;
import java.util.List;

public class DailyActivitiesV2 {
    /**
     * toString multiplies this by 1000 to build a java.util.Date, so the value is treated as
     * seconds: 86400 shows as one day after the epoch.
     */
    private long date;
    private List<ActivityV2> activites;

    public DailyActivitiesV2(long date, List<ActivityV2> activites) {
        this.date = date;
        this.activites = activites;
    }

    public DailyActivitiesV2() {
    }

    public void setDate(long date) {
        this.date = date;
    }

    public long getDate() {
        return date;
    }

    public void setActivities(List<ActivityV2> activites) {
        this.activites = activites;
    }

    public List<ActivityV2> getActivities() {
        return activites;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("DailyActivities for date ").append(new Date(date * 1000L))
                .append(" activities ").append(activites != null ? activites.toString() : " null");
        return sb.toString();

    }

}
