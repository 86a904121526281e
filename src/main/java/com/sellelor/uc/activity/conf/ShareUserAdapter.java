/*
 * Adapter for a list of contacts that shows each contact's realName and a check mark on the row at
 * selectedIndex. Both setters replace their state and notify, so the list rebinds. A null list
 * becomes an empty one.
 */
package com.sellelor.uc.activity.conf;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sellelor.uc.R;
import com.sellelor.uc.biz.contact.Contacter;

import java.util.ArrayList;
import java.util.List;

/**
 * 共享日历的共享人列表，标出正在查看的那一个。
 */
public class ShareUserAdapter extends BaseAdapter {
    private final Context context;
    private final int layoutRes;
    private List<Contacter> shareUsers;
    /**
     * Starts at 0, so the first row is checked until setSelectedIndex is called; an index outside
     * the list checks no row.
     */
    private int selectedIndex;

    public ShareUserAdapter(Context context, int layoutRes, List<Contacter> shareUsers) {
        this.context = context;
        this.layoutRes = layoutRes;
        this.shareUsers = shareUsers == null ? new ArrayList<Contacter>() : shareUsers;
    }

    public void setShareUsers(List<Contacter> shareUsers) {
        this.shareUsers = shareUsers == null ? new ArrayList<Contacter>() : shareUsers;
        notifyDataSetChanged();
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return shareUsers.size();
    }

    @Override
    public Object getItem(int position) {
        return shareUsers.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView : LayoutInflater.from(context).inflate(layoutRes, parent, false);
        ((TextView) view.findViewById(R.id.share_user_name_tv)).setText(shareUsers.get(position).realName);
        // INVISIBLE rather than GONE keeps the check mark's space in the row's layout whether or
        // not the row is checked.
        view.findViewById(R.id.share_user_checked_iv).setVisibility(position == selectedIndex ? View.VISIBLE : View.INVISIBLE);
        return view;
    }
}
