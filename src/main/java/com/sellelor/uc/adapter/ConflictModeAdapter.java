/*
 * Shows a list of conflict-mode names in which rows at the selected positions show a check box as
 * a marker. Callers set the selected position first and then the modes, because setModes turns
 * selectedPositions into per-row checkStates. A row tap only reports the name and position to the
 * listener and refreshes the list; the marks change only when the caller calls those two methods
 * again.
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

public class ConflictModeAdapter extends BaseAdapter {

    public class ViewHolder {
        private TextView modeText;

        private CheckBox checkBox;
    }

    public interface OnModeSelectListener {
        void onModeSelected(String name, int position);
    }

    private Context context;

    private List<String> modes = new ArrayList<String>();

    /**
     * One entry per mode: 1 shows the check box and 0 hides it; only setModes fills this list.
     */
    private List<Integer> checkStates = new ArrayList<Integer>();

    private List<Integer> selectedPositions = new ArrayList<Integer>();

    private OnModeSelectListener listener;

    public ConflictModeAdapter(Context context) {
        this.context = context;
    }

    public void setModes(List<String> data) {
        // A null list is ignored and keeps the current modes. Because checkStates was just
        // cleared, add(i, …) with a rising i simply appends.
        if (data == null) { return; }

        modes.clear();
        modes.addAll(data);

        checkStates.clear();
        for (int i = 0; i < modes.size(); i++) {
            if (isSelected(i)) {
                checkStates.add(i, 1);
            }
            else {
                checkStates.add(i, 0);
            }
        }
        this.notifyDataSetChanged();
    }

    private boolean isSelected(int position) {
        if (selectedPositions != null) {
            for (int i = 0; i < selectedPositions.size(); i++) {
                if (position == selectedPositions.get(i)) { return true; }
            }
        }
        return false;
    }

    /**
     * Replaces the selection with a single position, without refreshing or touching checkStates,
     * so it takes effect only at the next setModes.
     */
    public void setSelectedPosition(int position) {
        selectedPositions.clear();
        selectedPositions.add(position);
    }

    @Override
    public int getCount() {
        return modes.size();
    }

    @Override
    public Object getItem(int position) {
        return modes.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                R.layout.conf_busyfree_conflict_mode_item, null);
            holder = new ViewHolder();
            holder.modeText = (TextView)convertView.findViewById(R.id.conflict_mode_tv);
            holder.checkBox = (CheckBox)convertView.findViewById(R.id.mode_select_cb);
            convertView.setTag(holder);
        }
        else {
            holder = (ViewHolder)convertView.getTag();
        }

        holder.modeText.setText(modes.get(position));
        // The check box serves only as a visibility marker; rows beyond checkStates keep the
        // visibility of the recycled view.
        if (checkStates != null && position < checkStates.size()) {
            int ischeck = checkStates.get(position).intValue();
            if (ischeck == 1) {
                holder.checkBox.setVisibility(View.VISIBLE);
            }
            else {
                holder.checkBox.setVisibility(View.GONE);
            }
        }

        // A new click listener is attached on every bind, so the captured position matches the row
        // now shown.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // A listener must be set before rows are tapped; the tapped mode's name and index
                // are passed on, then the list is redrawn.
                if (position < modes.size()) {
                    listener.onModeSelected(modes.get(position), position);
                    notifyDataSetChanged();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        return convertView;
    }

    public void setListener(OnModeSelectListener listener) {
        this.listener = listener;
    }

}
