/*
 * Supplies the rows of a dialog menu of radio buttons, built from a list of string resource ids, a
 * list of texts, or both. When the id list is non-null it supplies the item ids and the value each
 * click reports; otherwise the row position is used. Each row view is tied to its position:
 * getView rebuilds any recycled view made for another position, createItemView picks the cancel or
 * normal layout and fixes the click target, and bindText sets the label. A click calls the
 * DialogItemClickListener with the dialog and that value, then reports the click to Sensors Data
 * tracking.
 */
package com.sellelor.uc.adapter;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;

import com.sellelor.uc.MyApplication;
import com.sellelor.uc.R;
import com.sellelor.uc.activity.chat.DialogItemClickListener;
import com.sellelor.uc.base.util.CollectionUtil;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

public class ChatMenuAdapter extends BaseAdapter {

    private Dialog dialog;
    private List<Integer> ids;
    private DialogItemClickListener listener;
    private List<String> texts;
    private Context context;

    public ChatMenuAdapter(Dialog dialog, List<Integer> list, List<String> text,
            DialogItemClickListener itemClickListener) {
        this.dialog = dialog;
        this.ids = list;
        this.listener = itemClickListener;
        this.texts = text;
        if (dialog != null) {
            context = dialog.getContext();
        }
    }

    /**
     * The id list wins when it has entries, else the text list is counted; for example, 3 ids and
     * 2 texts give 3 rows.
     */
    public int getCount() {
        if (!CollectionUtil.isEmpty(ids)) {
            return ids.size();
        } else if (!CollectionUtil.isEmpty(texts)) {
            return texts.size();
        }

        return 0;
    }

    public Object getItem(int position) {
        if (!CollectionUtil.isEmpty(ids)) {
            return ids.get(position);
        } else if (!CollectionUtil.isEmpty(texts)) {
            return texts.get(position);
        }

        return null;
    }

    /**
     * Any non-null id list, even an empty one, makes the id the string resource id at that
     * position, matching what a click on that row reports.
     */
    public long getItemId(int position) {
        if (ids != null) {
            return ids.get(position);
        } else {
            return position;
        }
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        // A row recycled from another position has that position's layout and click target.
        if (convertView == null || ((ViewHolder) convertView.getTag()).position != position) {
            convertView = createItemView(position);
        }
        ViewHolder holder = (ViewHolder) convertView.getTag();
        bindText(holder, position);
        return convertView;
    }

    private void bindText(ViewHolder holder, int position) {

        // With both lists present, the string resource text is followed by the extra text
        String text = "";
        if (texts != null && position < texts.size()) {
            text = ids != null ? context.getString(ids.get(position)) + texts.get(position) : texts.get(position);
        } else {
            text = context.getString(ids.get(position));
        }

        if (holder.button != null) {
            holder.button.setText(text);
        }

    }

    /**
     * The position records which row this view was built for, so getView can refuse to reuse it
     * elsewhere.
     */
    final class ViewHolder {
        RadioButton button;
        int position;
    }

    private View createItemView(int position) {
        View convertView = null;
        ViewHolder holder = new ViewHolder();
        holder.position = position;

        // Without ids, the cancel row is found by matching its text against the cancel title
        // string; with ids, by matching its id against that title's resource id.
        if (ids == null && getItem(position) != null
                && getItem(position).equals(MyApplication.getAppContext().getString(R.string.msg_cancel_menu_title))) {
            convertView = LayoutInflater.from(context).inflate(R.layout.chat_msg_menu_cancle_item, null);
        } else if (getItemId(position) == R.string.msg_cancel_menu_title) {
            convertView = LayoutInflater.from(context).inflate(R.layout.chat_msg_menu_cancle_item, null);
        } else {
            convertView = LayoutInflater.from(context).inflate(R.layout.chat_msg_menu_item, null);
        }

        holder.button = (RadioButton) convertView.findViewById(R.id.menu_item_btn);
        if (holder.button != null) {
            if (ids != null) {
                // The value is captured now, so each button keeps reporting its own row's id even
                // after the list changes.
                holder.button.setOnClickListener(new MenuItemClickListener(ids.get(position), listener, dialog));
            } else {
                holder.button.setOnClickListener(new MenuItemClickListener(position, listener, dialog));
            }
        }

        convertView.setTag(holder);
        return convertView;
    }

    class MenuItemClickListener implements View.OnClickListener {

        private int position;
        private DialogItemClickListener listener;
        private Dialog dialog;

        public MenuItemClickListener(int position, DialogItemClickListener listener, Dialog dialog) {
            this.position = position;
            this.listener = listener;
            this.dialog = dialog;
        }

        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            if (listener != null) {
                listener.onDialogItemClick(dialog, position);
            }
            // Tracking runs after the callback and also when no listener is set.
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }

    }

}
