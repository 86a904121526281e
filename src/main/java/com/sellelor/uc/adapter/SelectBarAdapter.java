/*
 * Holds the items of a selection bar and leaves each row's content to an OnBindListener, which
 * receives the avatar view, the name view and the item. The list given to the constructor or to
 * setItems is used directly, so the caller and the adapter share it. addItem, clearItems and the
 * remove methods refresh the view, while setItems only swaps the reference. release nulls the
 * list, the listener and the context.
 */
package com.sellelor.uc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sellelor.uc.R;
import com.sellelor.uc.base.log.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择条数据适配器，主要几个方法使用：
 * 1. addItem(T)：添加单个数据,增加至列表结尾，不能重复，重复则不增加
 * 2. setItems(List<T>): 替换数据列表
 * 3. hasItem(T): 判断是否已存在列表中
 * 4. size(): 数据列表大小
 * 5. getItems(): 得到所有数据，可用于判断每个对象的某项属性值
 * 6. clearItems(): 清空列表数据
 * 7. removeItem(T): 删除指定数据
 */
public class SelectBarAdapter<T> extends BaseAdapter {
    private static final String TAG = "SelectBarAdapter";

    public interface OnBindListener<T> {
        void onBind(View avatarIv, TextView nameText, T item);
    }

    private Context context;
    private List<T> items = new ArrayList<>();
    private OnBindListener<T> listener;

    public SelectBarAdapter(Context context, List<T> items, OnBindListener<T> listener) {
        this.context = context;
        // The caller's list is kept as is and not copied, so later changes made by the caller show
        // up here.
        this.items = items;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    public int size() {
        return items.size();
    }

    @Override
    public T getItem(int position) {
        if (position < 0 || position >= items.size()) {
            return null;
        }
        return items.get(position);
    }

    public List<T> getItems() {
        // After release the field is null, and an empty list is returned in its place.
        return (items == null) ? new ArrayList<>(0) : items;
    }

    public void addItem(T item) {
        // Duplicates are judged by equals; an item already present is only logged.
        if (!items.contains(item)) {
            items.add(item);
            notifyDataSetChanged();
        }
        else {
            LogUtil.debug(TAG, "add->item already exist: %s", item);
        }
    }

    public void setItems(List<T> datas) {
        // No refresh happens here; the new list is drawn after the next notifyDataSetChanged.
        items = datas;
    }

    public boolean hasItem(T item) {
        return items.contains(item);
    }

    public void clearItems() {
        items.clear();
        notifyDataSetChanged();
    }

    public T removeAt(int position) {
        T item = null;

        if (position < 0 || position >= items.size()) {
            return item;
        }

        item = items.remove(position);
        // Refreshes only when the removed element is non-null, so removing a stored null item does
        // not redraw.
        if (item != null) {
            notifyDataSetChanged();
        }

        return item;
    }

    public void removeItem(T item) {
        // Refreshes only when an element equal to item was present.
        if (items.remove(item)) {
            notifyDataSetChanged();
        }
    }

    public void release() {
        items.clear();
        items = null;

        listener = null;
        context = null;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final T item = getItem(position);
        ViewHolder holder = null;

        if (null == convertView) {
            convertView = LayoutInflater.from(context).inflate(R.layout.common_select_bar_item, null);
            holder = new ViewHolder();
            holder.avatar = (ImageView) convertView.findViewById(R.id.choose_item_avatar);
            holder.name = (TextView) convertView.findViewById(R.id.choose_item_name);

            convertView.setTag(holder);
        }
        else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The default portrait is set before the listener runs, so a recycled row never keeps the
        // previous item's image unless the listener sets one.
        holder.avatar.setImageResource(R.drawable.im_contacter_card_default_portrait);
        if (listener != null) {
            // item is null for out-of-range positions, and the listener receives it as is.
            listener.onBind(holder.avatar, holder.name, item);
        }
        return convertView;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    static class ViewHolder {
        public ImageView avatar;
        public TextView name;  // 名称
    }
}
