/*
 * Supplies selectable values to an adapter view and marks chosen positions with an orange
 * rectangular background and white text. Taps are passed to toggleSelection, or a whole list is
 * set through setSelectedPositions. Each change calls notifyDataSetChanged, so getView repaints
 * the rows from selectedPositions. In multi-select mode the last remaining selection cannot be
 * removed; in single mode a tap replaces the selection.
 */
package com.sellelor.uc.activity.conf;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sellelor.uc.R;
import com.sellelor.uc.base.util.CollectionUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RectSelectItemAdapter extends BaseAdapter {

    class ViewHolder {
        TextView valueText;
        ImageView bgImage;
        RelativeLayout container;
    }

    private Context context;
    private Object[] items;
    private String logTag = RectSelectItemAdapter.class.getSimpleName();
    /**
     * Live list of selected row indices; getView, toggleSelection and getSelectedPositions all
     * read or change this same object.
     */
    private List<Integer> selectedPositions = null;
    private boolean multiSelect = false;
    private OnRectSelectChangeListener listener;

    public RectSelectItemAdapter(Context context, Object[] objects, boolean multiSelect, OnRectSelectChangeListener listener) {
        this.context = context;
        this.items = objects;
        this.multiSelect = multiSelect;
        this.listener = listener;
        this.selectedPositions = new ArrayList<Integer>();
    }

    public int getCount() {
        return items.length;
    }

    public Object getItem(int position) {
        return items[position];
    }

    public long getItemId(int position) {
        return (long) position;
    }

    /**
     * A recycled row keeps its ViewHolder in the view tag, so every visible property is reset
     * below; otherwise a reused row would keep the colours of the row it last showed.
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        if (null == convertView) {
            convertView = createItemView(parent, position);
        }

        ViewHolder holder = (ViewHolder) convertView.getTag();
        // The background image always stays hidden here; selection is shown only through the
        // container background and text colour.
        holder.bgImage.setVisibility(View.INVISIBLE);
        if (items != null && items.length >= position + 1) {
            String value = String.valueOf(items[position]);
            holder.valueText.setText(value);

        }

        if (!CollectionUtil.isEmpty(selectedPositions) && selectedPositions.contains(position)) {
            holder.container.setBackgroundResource(R.drawable.rectangle_orange_bg);
            holder.valueText.setTextColor(context.getResources().getColor(R.color.base_bg_white));
        } else {
            holder.container.setBackgroundResource(R.color.base_bg_white);
            holder.valueText.setTextColor(context.getResources().getColor(R.color.base_bg_dark_blue));
        }

        return convertView;
    }

    private View createItemView(ViewGroup parent, int position) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.select_date_item, parent, false);
        ViewHolder mItemViewHolder = new ViewHolder();
        mItemViewHolder.bgImage = (ImageView) itemView.findViewById(R.id.click_bg_image_view);
        mItemViewHolder.valueText = (TextView) itemView.findViewById(R.id.display_value_text_view);
        mItemViewHolder.container = (RelativeLayout) itemView.findViewById(R.id.select_date_item_ly);
        itemView.setTag(mItemViewHolder);
        return itemView;
    }

    /**
     * Multi-select example: with [2, 5] selected, toggling 2 gives [5], toggling 5 then keeps [5],
     * and toggling 7 gives [5, 7].
     */
    public void toggleSelection(int position) {
        if (multiSelect) {
            // indexOf gives the slot to remove; calling remove with the int position itself would
            // remove by index, not by value.
            int index = selectedPositions.indexOf(position);
            if (index >= 0) {
                // 至少保留一个选项
                if (selectedPositions.size() > 1) {
                    selectedPositions.remove(index);
                    notifyDataSetChanged();
                }
            } else {
                selectedPositions.add(position);
                notifyDataSetChanged();
            }
        } else {
            // Single mode: tapping the selected row changes nothing, and tapping another row
            // clears the list and keeps only the new one.
            if (!selectedPositions.contains(position)) {
                selectedPositions.clear();
                selectedPositions.add(position);
                notifyDataSetChanged();
            }
        }

    }

    public void setSelectedPositions(List<Integer> positions) {
        // The caller's list is kept by reference, so later toggles change that list too.
        this.selectedPositions = positions;
        notifyDataSetChanged();
    }

    public List<Integer> getSelectedPositions() {
        // Sorts in place and returns the live list, so [5, 2] becomes [2, 5] both for the caller
        // and inside the adapter.
        Collections.sort(selectedPositions);
        return this.selectedPositions;
    }

    public interface OnRectSelectChangeListener {
    }

}
