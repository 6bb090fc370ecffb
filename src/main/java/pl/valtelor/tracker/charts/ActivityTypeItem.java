/*
 * A selectable list row for one activity type. Its label comes from the type itself, and
 * ChartActivity reads the type back to filter activity records.
 */
package pl.valtelor.tracker.charts;

import pl.valtelor.tracker.ActivityNameResolver.ActivityType;

public final class ActivityTypeItem extends ListItem {

    private final ActivityType activityType;

    public ActivityTypeItem(ActivityType activityType) {
        super(false);
        this.activityType = activityType;
    }

    @Override
    public int getTitleRes() {
        return activityType.getLabelRes();
    }

    public ActivityType getActivityType() {
        return activityType;
    }

}
