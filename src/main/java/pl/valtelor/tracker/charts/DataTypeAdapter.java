/*
 * Feeds the data-type spinner with either the single kilogram weight entry or the five activity
 * measures. setDataTypes swaps the contents in place and refreshes attached views. Rows are plain
 * TextViews labelled from each DataType's string resource.
 */
package pl.valtelor.tracker.charts;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.LinkedList;

import pl.valtelor.tracker.R;
import pl.valtelor.tracker.util.AppUtils;

public final class DataTypeAdapter extends BaseAdapter {

    private final LayoutInflater inflater;
    private final LinkedList<DataType> items;
    private final Activity mActivity;
    private final Typeface typeface;

    public DataTypeAdapter(Activity activity, boolean weightOnly) {
        this.mActivity = activity;
        inflater = LayoutInflater.from(activity);
        typeface = AppUtils.getRobotoLight(activity);
        items = new LinkedList<DataType>();
        // The list starts with the single kilogram weight entry.
        setDataTypes(true);
    }

    /**
     * Clears and refills the list, then notifies so the spinner redraws. An index from the old
     * list may then point to a different type: for example, index 0 goes from LOST_WEIGHT_KG to
     * LOST_WEIGHT_G.
     */
    public void setDataTypes(boolean weightOnly) {
        items.clear();
        if (weightOnly) {
            items.add(DataType.LOST_WEIGHT_KG);
        } else {
            items.add(DataType.LOST_WEIGHT_G);
            items.add(DataType.CALORIES);
            items.add(DataType.STEPS_COUNT);
            items.add(DataType.DISTANCE);
            items.add(DataType.TIME);
        }
        notifyDataSetChanged();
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
        // A new row is inflated only when the spinner has no view to recycle. The holder stored in
        // the tag saves looking the TextView up again.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.activity_list_item, null);
            holder = new ViewHolder();
            holder.label = (TextView) convertView;
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        DataType item = items.get(position);
        holder.label.setText(mActivity.getString(item.getLabelRes()));
        holder.label.setTypeface(typeface);
        return convertView;
    }

    static final class ViewHolder {

        TextView label;

    }

}
