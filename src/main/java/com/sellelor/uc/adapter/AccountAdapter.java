/*
 * Shows saved history accounts as avatar tiles in a RecyclerView and lets the user pick or delete
 * one. Each tile's width is a share of the screen width, chosen by how many accounts exist when
 * the holder is created. Clicks on the avatar and on the delete icon both go to
 * AccountActionListener.onItemClick, and the listener tells them apart by the view it receives. A
 * long press reports onItemLongClick, switches every tile into delete mode and rebinds them all.
 * removeAccount then drops an entry from the shared list and animates its removal.
 */
package com.sellelor.uc.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.sellelor.uc.MyApplication;
import com.sellelor.uc.R;
import com.sellelor.uc.base.data.HistoryAccount;
import com.sellelor.uc.base.util.AvatarUtil;
import com.sellelor.uc.base.util.DensityUtil2;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

public class AccountAdapter extends RecyclerView.Adapter<AccountAdapter.AccountViewHolder> {

    private final static String TAG = "AccountAdapter";
    private LayoutInflater inflater;
    /**
     * Kept by reference as passed in, so removeAccount also shrinks the caller's list.
     */
    private List<HistoryAccount> accounts;
    /**
     * Must be set before rows are bound: onBindViewHolder attaches click handlers only when this
     * is non-null.
     */
    private AccountActionListener actionListener;
    private int itemLayoutRes;// 子项布局id
    private boolean deleteMode = false;// 标记用户是否进入删除模式
    /**
     * Overwritten on every onCreateViewHolder call, so it only ever refers to the most recently
     * created row.
     */
    private RelativeLayout itemLayout;

    public AccountAdapter(Context context, List<HistoryAccount> accounts, int itemLayoutRes) {
        this.inflater = LayoutInflater.from(context);
        this.accounts = accounts;
        this.itemLayoutRes = itemLayoutRes;
    }

    public void setActionListener(AccountActionListener actionListener) {
        this.actionListener = actionListener;
    }

    @Override
    public AccountViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(itemLayoutRes, parent, false);
        // The cast needs the item layout to contain a RelativeLayout with id item_account_layout;
        // the width is applied to that inner layout, not to the root view.
        itemLayout = (RelativeLayout) view.findViewById(R.id.item_account_layout);
    // 计算item布局宽度
        WindowManager manager = (WindowManager) MyApplication.getAppContext().getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        int width = manager.getDefaultDisplay().getWidth();
        int height = DensityUtil2.dpToPx(120);
        // Example on a 1080 px wide screen: 1 account gives one 1080 px tile, 2 give 540 px each,
        // and 3 or more give 360 px each, so three tiles fill the width and the rest scroll. The
        // count is read at creation, and recycled holders keep the width set then.
        int size = getItemCount();
        if (size == 1) {
            itemLayout.setLayoutParams(new RelativeLayout.LayoutParams(width, height));
        } else if (size == 2) {
            itemLayout.setLayoutParams(new RelativeLayout.LayoutParams(width/2, height));
        } else {
            itemLayout.setLayoutParams(new RelativeLayout.LayoutParams(width/3, height));
        }

        AccountViewHolder viewHolder = new AccountViewHolder(view);
        viewHolder.portraitIv = (ImageView) view.findViewById(R.id.common_portrait_iv);
    // 添加删除帐号按钮
        viewHolder.deleteIconIv = (ImageView) view.findViewById(R.id.portrait_delete_icon);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final AccountViewHolder holder, final int position) {
        // The avatar is loaded again on every bind, so a recycled holder never keeps the previous
        // account's picture.
        AvatarUtil.showAvatar(holder.portraitIv, null, accounts.get(position).avatarUrl);

        // Both branches set visibility because holders are reused; a holder that was shown in
        // delete mode must be hidden again when the mode is off.
        if(deleteMode) {
            holder.deleteIconIv.setVisibility(View.VISIBLE);
        } else {
            holder.deleteIconIv.setVisibility(View.GONE);
        }

        if (actionListener != null) {
            holder.portraitIv.setOnClickListener(new View.OnClickListener() {
                @SensorsDataInstrumented
                @Override
                public void onClick(View view) {
                    // holder.getPosition() is read at click time rather than using the bound
                    // position, so after removals shift rows the listener gets the row's current
                    // index.
                    actionListener.onItemClick(holder.portraitIv, holder.getPosition());
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });

            holder.deleteIconIv.setOnClickListener(new View.OnClickListener() {
                @SensorsDataInstrumented
                @Override
                public void onClick(View view) {
                    // Same callback as the avatar tap; the listener compares the view with
                    // deleteIconIv to know this is a delete request.
                    actionListener.onItemClick(holder.deleteIconIv, holder.getPosition());
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });

            holder.portraitIv.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    actionListener.onItemLongClick(holder.portraitIv, holder.getPosition());
                    deleteMode = true;
                    // A full refresh is needed so every visible row, not only the pressed one,
                    // rebinds and shows its delete icon.
                    notifyDataSetChanged();
                    // Returning true consumes the long press, so the portrait's click listener
                    // does not also run when the finger lifts.
                    return true;
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return accounts.size();
    }

    /**
     * Passes straight to List.get, so an index outside 0..size-1 throws IndexOutOfBoundsException.
     */
    public HistoryAccount getAccount(int pos) {
        return this.accounts.get(pos);
    }

    /**
     * Only stores the flag; the caller must call notifyDataSetChanged for the icons to appear or
     * hide.
     */
    public void setDeleteMode(boolean deleteMode) {
        this.deleteMode = deleteMode;
    }

    /**
     * notifyItemRemoved animates the single removal without rebinding the other rows, so their
     * tile widths stay as they were created.
     */
    public void removeAccount(int pos) {
        Log.i(TAG, "position: " + pos + ",size: " + this.accounts.size());
        this.accounts.remove(pos);
        this.notifyItemRemoved(pos);
    }

    public static class AccountViewHolder extends RecyclerView.ViewHolder {
        ImageView portraitIv;
        ImageView deleteIconIv;

        public AccountViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Both methods receive the tapped view and the adapter position at the moment of the event.
     */
    public interface AccountActionListener {
        void onItemClick(View view, int position);
        void onItemLongClick(View view, int position);
    }
}
