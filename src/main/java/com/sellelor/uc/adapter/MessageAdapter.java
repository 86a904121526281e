/*
 * Backs a message list with its own messages field instead of ArrayAdapter's storage, and creates
 * that list lazily on the first add or insert. MessageItemFactory picks a view-holder type for
 * each message. getView reuses a recycled view only when its tag holder has that same class, then
 * shows the timeline text from the message timestamp and lets the holder bind the rest. Bulk adds
 * sort the whole list, single adds append, and inserts splice a sorted batch in at a clamped
 * index.
 */
package com.sellelor.uc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.sellelor.uc.activity.msgmgr.MessageItemFactory;
import com.sellelor.uc.base.log.LogUtil;
import com.sellelor.uc.base.util.CollectionUtil;
import com.sellelor.uc.base.util.DateUtil2;
import com.sellelor.uc.biz.msgmgr.Message;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * 消息列表的Adapter
 */
public class MessageAdapter extends ArrayAdapter {
    final String TAG = MessageAdapter.class.getSimpleName();

    Context context;
    List<Message> messages;
    LayoutInflater inflater;

    /**
     * 创建MessageAdapter.
     */
    public MessageAdapter(Context context) {
        // Resource 0 is passed because the rows are built by MessageItemFactory, not from a layout
        // given here.
        super(context, 0);
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return (messages != null) ? messages.size() : 0;
    }

    public void add(Object object) {
        // Routes ArrayAdapter's add to addMessage, so the object must be a Message.
        this.addMessage((Message)object);
    }

    public void addAll(Collection collection) {
        // Appends and then sorts the whole list by Message's ordering; a null or empty collection
        // is only logged.
        if (CollectionUtil.isEmpty(collection)) {
            LogUtil.error(TAG, "addAll-> collection is null or size=0");
            return;
        }

        LogUtil.debug(TAG, "addAll->size = %d", collection.size());
        if (messages == null) {
            messages = new ArrayList<>(0);
        }
        messages.addAll(collection);
        Collections.sort(messages);
        notifyDataSetChanged();
    }

    @Override
    public Object getItem(int index) {
        return getMessage(index);
    }

    @Override
    public void clear() {
        // Both stores are emptied; messages may still be null if nothing was ever added.
        super.clear();
        if (messages != null) {
            messages.clear();
        }
    }

    @Override
    public void remove(Object object) {
        this.removeMessage((Message)object);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Message msg = getMessage(position);
        // The row layout is chosen from the current message. If no holder fits, a bare View without
        // a tag is returned.
        MessageItemFactory.MessageViewHolder fitHolder = MessageItemFactory.createNotifyViewHolder(msg);
        if (fitHolder == null) {
            return new View(context);
        }
        Object tag = (convertView != null) ? convertView.getTag() : null;
        // Reuse needs the exact holder class; a null tag or a different kind gets a fresh view
        // from the fitting holder.
        if ((tag == null) || (tag.getClass() != fitHolder.getClass())) {
            convertView = fitHolder.createView(inflater, msg);
            if (convertView == null) {
                return new View(context);
            }
        }

        // Recycled views whose holder fits this message are reused and bound here.
        MessageItemFactory.MessageViewHolder holder = (MessageItemFactory.MessageViewHolder)convertView.getTag();
        // A view created without a holder tag is returned unbound.
        if (holder == null) {
            return convertView;
        }

        // The timeline and the extra view are made visible on each bind, which undoes any hiding
        // left on a recycled row.
        holder.timeLine.setVisibility(View.VISIBLE);
        if (holder.extraView != null) {
            holder.extraView.setVisibility(View.VISIBLE);
        }

        holder.timeLine.setText(DateUtil2.formatChatDateTime(context, msg.timestamp));
        holder.bindView(context, msg);

        LogUtil.debug(TAG, "getView->position = %d, msg.id = %d", position, msg.id);
        return convertView;
    }

    /**
     * 添加一条消息
     */
    public void addMessage(Message msg) {
        // 避免重复添加
        if (msg != null) {
            if (messages == null) {
                messages = new ArrayList<>(0);
            }
            // An equal message already present is removed first, so adding it again moves it to
            // the end instead of duplicating it; no sort follows.
            int pos = messages.indexOf(msg);
            if (pos >= 0) {
                messages.remove(msg);
            }
            messages.add(msg);
            notifyDataSetChanged();
        }
    }

    public Message getMessage(int position) {
        // Returns null for any out-of-range position, or before the list exists.
        if ((messages != null) && (messages.size() > position) && (position >= 0)) {
            return messages.get(position);
        }
        return null;
    }

    public Message getFirstMessage() {
        return (getCount() > 0) ? messages.get(0) : null;
    }

    public void removeMessage(Message msg) {
        // Removes the message from both ArrayAdapter's list and messages.
        super.remove(msg);
        messages.remove(msg);
        notifyDataSetChanged();
        LogUtil.debug(TAG, "remove->object = %s", msg);
    }

    public void insertMessages(Collection<Message> msgList, int index) {
        if (messages == null) {
            messages = new ArrayList<>(0);
        }

        if ((msgList != null) && (msgList.size() > 0)) {
            // The batch must be a List, because it is cast and sorted in place. The index is
            // clamped to 0 through count: with 4 messages, index 10 becomes 4 (append) and -3
            // becomes 0. The rest of the list is not re-sorted.
            Collections.sort((List<Message>)msgList);
            int pos = Math.min(index, getCount());
            pos = Math.max(0, pos);

            messages.addAll(pos, msgList);
            notifyDataSetChanged();
            LogUtil.debug(TAG, "insert msg at index = %d", pos);
        }
        else {
            LogUtil.warn(TAG, "insert->param of msgList is null");
        }
    }
}
