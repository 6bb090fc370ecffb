/*
 * Supplies a spinner or list with a fixed sequence of rows: activity types grouped under section
 * headers, optionally preceded by a weight row and its own header. Rows are ListItem objects built
 * once in the constructor. getView styles headers differently from selectable rows, and isEnabled
 * keeps headers unselectable.
 */
package pl.valtelor.tracker.charts;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.LinkedList;

import pl.valtelor.tracker.R;
import pl.valtelor.tracker.ActivityNameResolver.ActivityType;
import pl.valtelor.tracker.util.AppUtils;

public final class ActivitiesAdapter extends BaseAdapter {

    private final LayoutInflater inflater;
    private final LinkedList<ListItem> items;
    private final int greyColor;
    private final Typeface typeface;

    public ActivitiesAdapter(Activity activity) {
        this(activity, false);
    }

    /**
     * With withWeightRow true the list starts with the weight row and then a header, followed by
     * the activity types, so index 0 is the weight row and index 1 a header. Without it, index 0
     * is the first activity type.
     */
    public ActivitiesAdapter(Activity activity, boolean withWeightRow) {
        inflater = LayoutInflater.from(activity);
        items = new LinkedList<ListItem>();
        greyColor = activity.getResources().getColor(R.color.greyText);
        if (withWeightRow) {
            items.add(new MyWeightItem());
            items.add(new HeaderItem(R.string.activityLablelActivities));
        }
        items.add(new ActivityTypeItem(ActivityType.STEPS_METER));
        items.add(new ActivityTypeItem(ActivityType.CLEANING));
        items.add(new ActivityTypeItem(ActivityType.DANCING));
        items.add(new ActivityTypeItem(ActivityType.SEX));
        items.add(new HeaderItem(R.string.activityLablelSports));
        items.add(new ActivityTypeItem(ActivityType.RUNNING));
        items.add(new ActivityTypeItem(ActivityType.AEROBIC));
        items.add(new ActivityTypeItem(ActivityType.FITNESS_STEP));
        items.add(new ActivityTypeItem(ActivityType.YOGA));
        items.add(new ActivityTypeItem(ActivityType.PILATES));
        items.add(new ActivityTypeItem(ActivityType.ZUMBA));
        items.add(new ActivityTypeItem(ActivityType.FITNESS_OTHER));
        this.typeface = AppUtils.getRobotoLight(activity);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Recycled views carry their ViewHolder in the tag, so a new view is inflated only when
        // none is given. The layout's root must be a TextView or the cast fails.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.activity_list_item, null);
            holder = new ViewHolder();
            holder.label = (TextView) convertView;
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ListItem item = items.get(position);
        holder.label.setText(item.getTitleRes());
        holder.label.setTypeface(typeface);
        // Both branches set background and text colour, because a recycled view may still hold the
        // other kind's styling.
        if (item.isHeader()) {
            holder.label.setBackgroundResource(R.drawable.bg_grey_label);
            holder.label.setTextColor(Color.BLACK);
        } else {
            holder.label.setBackgroundColor(Color.WHITE);
            holder.label.setTextColor(greyColor);
        }
        return convertView;
    }

    /**
     * Headers report disabled, so the spinner will not let them be chosen.
     */
    @Override
    public boolean isEnabled(int position) {
        return !items.get(position).isHeader();
    }

    static final class ViewHolder {

        TextView label;

    }

}
