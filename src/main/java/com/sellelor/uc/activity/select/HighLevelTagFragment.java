/*
 * Shows a fixed list of tag values passed in the fragment arguments and lets the user tick any of
 * them into the shared selected list. Each row's check box adds or removes its value and then
 * notifies listener. Tapping anywhere on a row just flips that check box, so the same path runs.
 * There is no loading or navigation: refresh and onResume only redraw the rows from selected.
 */
package com.sellelor.uc.activity.select;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import com.sellelor.uc.R;
import com.sellelor.uc.biz.contact.HighLevelTag;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

/**
 * 高级标签值选择
 */
public class HighLevelTagFragment extends BaseSelectFragment implements AdapterView.OnItemClickListener {
    private ListView listView;
    private TagAdapter adapter;
    /**
     * Read from the "extra_data" argument as a serialized list. If it is null, the list stays
     * empty.
     */
    private List<HighLevelTag.Value> tagValues;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.high_level_tag_fragment, container, false);

        listView = (ListView) root.findViewById(R.id.listview);

        // An unchecked cast, so the argument must hold a list of HighLevelTag.Value.
        tagValues = (List<HighLevelTag.Value>) getArguments().getSerializable("extra_data");

        adapter = new TagAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);

        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebinds the rows so the check boxes match the current contents of selected.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void refresh() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        CheckBox checkBox = (CheckBox) view.findViewById(R.id.checkbox);
        // Flipping the check box fires its listener, so a row tap updates selected just as a tap
        // on the box does.
        checkBox.setChecked(!checkBox.isChecked());
        SensorsDataAutoTrackHelper.trackListView(adapterView, view, position);
    }

    class TagAdapter extends BaseAdapter {
        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public int getCount() {
            return tagValues != null ? tagValues.size() : 0;
        }

        @Override
        public View getView(int i, View convertView, ViewGroup viewGroup) {
            ViewHolder holder;
            View view;
            if (convertView == null) {
                holder = new ViewHolder();

                view = LayoutInflater.from(getActivity()).inflate(R.layout.high_level_fragment_tag_item, null);
                holder.contentView = (TextView) view.findViewById(R.id.content);
                holder.checkBox = (CheckBox) view.findViewById(R.id.checkbox);

                view.setTag(holder);
            } else {
                view = convertView;
                holder = (ViewHolder) convertView.getTag();
            }

            final HighLevelTag.Value value = tagValues.get(i);
            holder.contentView.setText(value.name);
            // The listener is cleared before setChecked, so a recycled row does not add or remove
            // the value it showed before.
            holder.checkBox.setOnCheckedChangeListener(null);
            // contains uses the values' equality, so values chosen earlier show as checked.
            holder.checkBox.setChecked(selected.contains(value));
            holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                @SensorsDataInstrumented
                public void onCheckedChanged(CompoundButton btn, boolean isCheck) {
                    // This runs only on a real change of state, since setChecked with the current
                    // value fires no callback.
                    if (isCheck) {
                        selected.add(value);
                    } else {
                        selected.remove(value);
                    }
                    // listener stays null when setListener was never called.
                    if (listener != null) {
                        listener.onSelectionChanged();
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(btn);
                }
            });

            return view;
        }

        class ViewHolder {
            TextView contentView;
            CheckBox checkBox;
        }
    }
}
