/*
 * Feeds a grid of media panel items, each shown as an icon and a label taken from the item's
 * resources. Items are ordered by their type field only when notifyDataSetChanged is called, which
 * sorts the list given to the constructor in place before redrawing.
 */
package com.sellelor.uc.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sellelor.uc.R;
import com.sellelor.uc.activity.chat.ChatMediaPanel;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class MediaPanelAdapter extends BaseAdapter {

    private Context context;
    /**
     * Same list object the caller passed in, so sorting reorders the caller's list too.
     */
    private List<ChatMediaPanel.MediaItem> items;

    public MediaPanelAdapter(Context context, List<ChatMediaPanel.MediaItem> items){
        this.context = context;
        this.items = items;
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
    public void notifyDataSetChanged() {
        // Ascending by type; equal types compare as 0, and because Collections.sort is stable,
        // equal types keep their current order. A null on either side compares as -1.
        Collections.sort(items, new Comparator() {
            @Override
            public int compare(Object lhs, Object rhs) {
                return compareMediaItems((ChatMediaPanel.MediaItem) lhs,(ChatMediaPanel.MediaItem)rhs);
            }
            public  int compareMediaItems(ChatMediaPanel.MediaItem  lhs,ChatMediaPanel.MediaItem rhs) {
                if (lhs == null || rhs == null) return -1;
                if (lhs.type > rhs.type) {
                    return 1;
                } else if (lhs.type < rhs.type) {
                    return -1;
                } else {
                    return 0;
                }
            }
        });
        super.notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MediaPanelViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.chat_media_panel_item, null);
            viewHolder = new MediaPanelViewHolder();
            viewHolder.icon = (ImageView) convertView.findViewById(R.id.iv_chat_panel);
            viewHolder.label = (TextView) convertView.findViewById(R.id.tv_chat_panel);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (MediaPanelViewHolder) convertView.getTag();
        }

        ChatMediaPanel.MediaItem item = items.get(position);
        // A null item leaves a recycled view showing whatever it showed before.
        if (viewHolder == null || item == null) {
            return convertView;
        }

        viewHolder.icon.setImageResource(item.iconRes);
        viewHolder.label.setText(item.labelRes);
        return convertView;
    }

    public static class MediaPanelViewHolder {
        public ImageView icon;
        public TextView label;
    }
}
