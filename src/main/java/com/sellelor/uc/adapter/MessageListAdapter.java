/*
 * Abstract base for message-list adapters: subclasses own the message storage and lookups, and
 * this class adds batch insertion and two searches over getMessages().
 */
package com.sellelor.uc.adapter;

import android.widget.BaseAdapter;

import com.sellelor.uc.activity.msgmgr.SessionProvider;
import com.sellelor.uc.biz.msgmgr.Message;

import java.util.Collections;
import java.util.List;

public abstract class MessageListAdapter extends BaseAdapter implements SessionProvider {
    public abstract List<Message> getMessages();

    @Override
    public Object getItem(int position) {
        return getMessage(position);
    }

    public abstract int indexOfMessage(Message poMsg);

    public abstract void removeMessage(Message poMsg);

    public abstract Message getMessage(int index);

    /**
     * Sorts the caller's list in place and then appends it, so the existing entries are not
     * re-sorted. A null list is ignored and nothing is notified.
     */
    public void addMessages(List<Message> messages) {
        if (messages != null) {
            Collections.sort(messages);
            this.getMessages().addAll(messages);
            this.notifyDataSetChanged();
        }
    }

    public Message findMessage(int msgType, int sendUserId) {
        List<Message> msgList = this.getMessages();
        if (msgList != null && !msgList.isEmpty()) {
            int i = msgList.size();

            // Scans from the end, so the match latest in list order is returned.
            for (int j = i - 1; j >= 0; --j) {
                Message msg = msgList.get(j);
                if (msg.protocolType == msgType && sendUserId == msg.from.userID) {
                    return msg;
                }
            }
        }

        return null;
    }

    public Message findMessageById(long localId) {
        List<Message> msgs = this.getMessages();
        if (msgs != null) {
            for (Message oldMsg : msgs) {
                // Compares each message's seq with the given local id.
                if (oldMsg.seq == localId) {
                    return oldMsg;
                }
            }
        }

        return null;
    }
}
