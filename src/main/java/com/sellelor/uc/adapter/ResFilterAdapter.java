/*
 * Shows filter labels with a check box marker on each row whose checkStates value is 1; setItems
 * rebuilds that list from selectedPositions. A tap first reports the position to the listener.
 * When singleChoice is false, the tapped row is also marked and selectedPositions is reset to that
 * row alone; otherwise the marks change only through the caller. Both lists are exposed live
 * through getters.
 */
package com.sellelor.uc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.sellelor.uc.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

public class ResFilterAdapter extends BaseAdapter {

    public class ViewHolder {
        private TextView filterText;

        private CheckBox checkBox;
    }

    public interface OnFilterClickListener {
        void onItemClick(int position);
    }

    private Context context;

    private List<String> items = new ArrayList<String>();

    private List<Integer> checkStates = new ArrayList<Integer>();

    private List<Integer> selectedPositions = new ArrayList<Integer>();

    private OnFilterClickListener listener;

    /**
     * Decides whether a tap updates the marks here (false) or leaves them to the caller (true).
     */
    private boolean singleChoice;// 标记单选还是多选

    public ResFilterAdapter(Context context, boolean singleChoice) {
        this.context = context;
        this.singleChoice = singleChoice;
    }

    public void setItems(List<String> data) {
        // A null list is ignored. Each row's state is 1 when its index is in selectedPositions,
        // and 0 otherwise.
        if (data == null) { return; }

        items.clear();
        items.addAll(data);

        checkStates.clear();
        for (int i = 0; i < items.size(); i++) {
            if (isSelected(i)) {
                checkStates.add(i, 1);
            }
            else {
                checkStates.add(i, 0);
            }
        }
        this.notifyDataSetChanged();
    }

    /**
     * Returns the adapter's own list, so edits by the caller change what getView shows.
     */
    public List<Integer> getCheckStates() {
        return checkStates;
    }

    /**
     * Returns the live list; edits by the caller take effect at the next setItems.
     */
    public List<Integer> getSelectedPositions() {
        return selectedPositions;
    }

    private boolean isSelected(int position) {
        if (selectedPositions != null) {
            for (int i = 0; i < selectedPositions.size(); i++) {
                if (position == selectedPositions.get(i)) { return true; }
            }
        }
        return false;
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.conf_res_filter_item, null);
            holder = new ViewHolder();
            holder.filterText = (TextView)convertView.findViewById(R.id.filter_tv);
            holder.checkBox = (CheckBox)convertView.findViewById(R.id.device_select_cb);
            convertView.setTag(holder);
        }
        else {
            holder = (ViewHolder)convertView.getTag();
        }

        holder.filterText.setText(items.get(position));
        // Rows past the end of checkStates keep the check box visibility of the recycled view.
        if (checkStates != null && position < checkStates.size()) {
            int ischeck = checkStates.get(position).intValue();
            if (ischeck == 1) {
                holder.checkBox.setVisibility(View.VISIBLE);
            }
            else {
                holder.checkBox.setVisibility(View.GONE);
            }
        }

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // A listener must be set before rows are tapped, and it runs before the local
                // marks change. Example with singleChoice false: tapping rows 0 and then 2 leaves
                // both marked in checkStates, while selectedPositions ends as [2], so a later
                // setItems keeps only row 2 marked.
                listener.onItemClick(position);
                if (!singleChoice) {
                    checkStates.set(position, 1);
                    selectedPositions.clear();
                    selectedPositions.add(position);
                }

                notifyDataSetChanged();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        return convertView;
    }

    public void setListener(OnFilterClickListener listener) {
        this.listener = listener;
    }

}
