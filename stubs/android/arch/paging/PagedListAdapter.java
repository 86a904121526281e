/*
 * Stand-in for android.arch.paging.PagedListAdapter (not served): a RecyclerView adapter over the
 * current PagedList; reading an item asks the list to load around it.
 */
package android.arch.paging;

import android.support.annotation.Nullable;
import android.support.v7.util.DiffUtil;
import android.support.v7.widget.RecyclerView;

public abstract class PagedListAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    private PagedList<T> list;
    private final PagedList.Callback callback = (position, count) -> notifyItemRangeInserted(position, count);

    protected PagedListAdapter(DiffUtil.ItemCallback<T> diffCallback) {
    }

    public void submitList(@Nullable PagedList<T> pagedList) {
        if (list != null) list.removeWeakCallback(callback);
        list = pagedList;
        if (list != null) list.addWeakCallback(null, callback);
        notifyDataSetChanged();
    }

    @Nullable
    protected T getItem(int position) {
        if (list == null) return null;
        list.loadAround(position);
        return list.get(position);
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }
}
