/*
 * Lists conference members as name rows. setMembers copies the given notices into an internal list
 * and refreshes the view. getView colours each name by its selected flag and shows the extra label
 * only when the deleted flag is set.
 */
package com.sellelor.uc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sellelor.uc.R;
import com.sellelor.uc.biz.conf.ConfNotice;

import java.util.ArrayList;
import java.util.List;

public class ConferAvatarAdapter extends BaseAdapter {
    /**
     * Owned list that is never replaced, so later changes to a caller's own list do not show until
     * setMembers is called again.
     */
    private List<ConfNotice> members;
    private Context context;

    public ConferAvatarAdapter(Context context) {
        members = new ArrayList<ConfNotice>();
        this.context = context;
    }

    @Override
    public int getCount() {
        return members.size();
    }

    /**
     * Copies rather than keeps the argument; a null argument makes addAll throw.
     */
    public void setMembers(List<ConfNotice> members) {
        this.members.clear();
        this.members.addAll(members);
        notifyDataSetChanged();
    }

    @Override
    public Object getItem(int position) {
        return members.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ConferAvatarViewHolder holder;
        if (convertView == null) {
            holder = new ConferAvatarViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.add_confer_avatar_item, parent, false);
            holder.nameView = (TextView) convertView.findViewById(R.id.add_confer_name);
            holder.hostView = (TextView) convertView.findViewById(R.id.user_host_tv);
            convertView.setTag(holder);
        }
        else {
            holder = (ConferAvatarViewHolder) convertView.getTag();
        }
        ConfNotice notice = members.get(position);
        // A null entry still counts as a row but binds nothing, so the recycled view keeps its
        // previous text and colour.
        if (notice != null) {
            if (notice.isSelected) {
                holder.nameView.setTextColor(context.getResources().getColor(R.color.grape_fruit));
            }
            else {
                holder.nameView.setTextColor(context.getResources().getColor(R.color.light_grey_blue));
            }
            // The user_host_tv label follows isDeleted and is set both ways because row views are
            // reused.
            if (notice.isDeleted) {
                holder.hostView.setVisibility(View.VISIBLE);
            }
            else {
                holder.hostView.setVisibility(View.GONE);
            }
            holder.nameView.setText(notice.title);
        }
        return convertView;
    }

    private class ConferAvatarViewHolder {
        TextView nameView;
        TextView hostView;
    }
}
