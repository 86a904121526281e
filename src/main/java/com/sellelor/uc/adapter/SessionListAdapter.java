/*
 * Keeps a ListView's session rows as a deduplicated list sorted by SessionInfo's own ordering,
 * re-sorting after every add or replace and notifying the list. Rows are built in getView and
 * filled in bind. refreshRange also calls bind to update visible rows in place without a full
 * notify. Muted state comes from unreadSessionIds, matched against a group's low session bits.
 * Sessions for which hasTitle holds get their own view type and a grey portrait background.
 */
package com.sellelor.uc.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.sellelor.uc.R;
import com.sellelor.uc.base.common.Constants;
import com.sellelor.uc.base.util.AvatarUtil;
import com.sellelor.uc.base.util.DateUtil2;
import com.sellelor.uc.base.widget.EmojiTextView;
import com.sellelor.uc.biz.msgmgr.Message;
import com.sellelor.uc.biz.msgmgr.SessionInfo;
import com.sellelor.uc.view.SessionGroupAvatar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The rows of the messages tab, kept in SessionInfo order: pinned sessions first, then the latest.
 * Rows of muted groups show their unread count as a dot.
 */
public class SessionListAdapter extends BaseAdapter {

    /** The views of one row. */
    public static class ViewHolder {
        /**
         * Set on every bind, so it names the session that a recycled row currently shows.
         */
        public long sessionId;
        /**
         * getView looks up only portrait, titleText, contentText, timeText and newNumText, so the
         * other views stay null in the holders it builds.
         */
        public ImageView portrait;
        public ImageView userStateIcon;
        public TextView newNumText;
        public EmojiTextView contentText;
        public TextView timeText;
        public TextView titleText;
        public View commonAvatarArea;
        public View commonGroupAvatar;
        public ImageView groupOwnerAvatar;
        public ImageView groupFirstMemberAvatar;
        public SessionGroupAvatar groupAvatar;
        public View confMsgLogoArea;
        public ImageView confAvatar;
        public ImageView confPhoneAvatar;
        public TextView confStartDateText;
        public ImageView extraIcon;
    }

    private final Context context;
    private final int layoutId;
    private final ListView listView;
    private final List<SessionInfo> sessions = new ArrayList<>();
    /** Ids of the groups the user muted. */
    private List<Integer> unreadSessionIds;
    /** Ids of the large groups. */
    private List<Integer> atSessionIds;
    private boolean idle = true;

    public SessionListAdapter(Context context, int layoutId, ListView listView) {
        this.context = context;
        this.layoutId = layoutId;
        this.listView = listView;
    }

    public List<SessionInfo> getSessions() {
        return sessions;
    }

    public SessionInfo getSession(int position) {
        // Any out-of-range position, negative included, gives null instead of throwing.
        return position >= 0 && position < sessions.size() ? sessions.get(position) : null;
    }

    public SessionInfo getLastSession() {
        return sessions.isEmpty() ? null : sessions.get(sessions.size() - 1);
    }

    public SessionInfo findSessionById(long sessionId) {
        for (SessionInfo session : sessions) {
            if (session.getSessionId() == sessionId) {
                return session;
            }
        }
        return null;
    }

    public SessionInfo findRoomManagerSession() {
        for (SessionInfo session : sessions) {
            // Matched on the high bits of the session id, so the first session carrying the room
            // management app id is returned.
            if (session.getSessionHighBits() == Constants.roomManagementAppId) {
                return session;
            }
        }
        return null;
    }

    public void setDataSet(List<SessionInfo> list) {
        sessions.clear();
        // addAll dedups, sorts and notifies, so the caller's order is not kept.
        addAll(list);
    }

    /** Adds the sessions not yet listed, keeping the order. */
    public void addAll(List<SessionInfo> list) {
        if (list != null) {
            for (SessionInfo session : list) {
                // contains uses SessionInfo.equals and scans the whole list. A session equal to a
                // listed one is skipped, and the listed object stays.
                if (!sessions.contains(session)) {
                    sessions.add(session);
                }
            }
        }
        // This runs even for a null list, so a call with null still re-sorts and notifies.
        Collections.sort(sessions);
        notifyDataSetChanged();
    }

    /** Puts the given sessions (the pinned ones) first, in place of any listed copy. */
    public void addAtHead(List<SessionInfo> list) {
        // The list must not be null. Collections.sort is stable, so the front insert only decides
        // the order among sessions that compare equal; otherwise compareTo sets each place.
        sessions.removeAll(list);
        sessions.addAll(0, list);
        Collections.sort(sessions);
        notifyDataSetChanged();
    }

    /** Replaces the listed copy of the session or adds it, and keeps the order. */
    public void upsertSession(SessionInfo session) {
        // The session is found by equals, so the new object takes the old one's index before the
        // sort moves it into place.
        int index = sessions.indexOf(session);
        if (index >= 0) {
            sessions.set(index, session);
        } else {
            sessions.add(session);
        }
        Collections.sort(sessions);
        notifyDataSetChanged();
    }

    public void removeSession(SessionInfo session) {
        if (sessions.remove(session)) {
            notifyDataSetChanged();
        }
    }

    public void clear() {
        sessions.clear();
        notifyDataSetChanged();
    }

    /** An app's name or logo changed: its session resolves them again. */
    public void onAppChanged(Message message) {
        if (message == null) {
            return;
        }
        SessionInfo session = findSessionById(message.computeChatSessionId());
        if (session != null) {
            // Nothing is notified here, so the cleared title and avatar reach the row at its next
            // bind.
            session.sessionTitle = null;
            session.avatarUri = null;
        }
    }

    public List<Integer> getUnreadSessionIds() {
        return unreadSessionIds;
    }

    public void setUnreadSessionIds(List<Integer> ids) {
        this.unreadSessionIds = ids;
    }

    public void setAtSessionIds(List<Integer> ids) {
        this.atSessionIds = ids;
    }

    public boolean isIdle() {
        return idle;
    }

    public void setIdle(boolean idle) {
        this.idle = idle;
    }

    /** Binds again the rows from first to last position of the list view. */
    public void refreshRange(int first, int last) {
        // first and last are ListView positions, headers included. With one header and first
        // visible position 3, position 5 maps to child 2 and session 4. Off-screen positions have
        // no child and are skipped.
        for (int position = first; position <= last; position++) {
            View row = listView.getChildAt(position - listView.getFirstVisiblePosition());
            int index = position - listView.getHeaderViewsCount();
            // The tag check skips children not built by getView, such as headers; the null check
            // skips positions past the data.
            if (row != null && row.getTag() instanceof ViewHolder && getSession(index) != null) {
                bind((ViewHolder) row.getTag(), getSession(index));
            }
        }
    }

    @Override
    public int getCount() {
        return sessions.size();
    }

    /** Pinned rows are of type 1 (they get the unpin menu), the others of type 0. */
    @Override
    public int getItemViewType(int position) {
        // This must agree with getViewTypeCount's 2: hasTitle gives type 1, otherwise 0, so a
        // recycled view is only reused for a row of the same kind.
        return sessions.get(position).hasTitle() ? 1 : 0;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public Object getItem(int position) {
        return getSession(position);
    }

    @Override
    public long getItemId(int position) {
        // Uses the session id, so each id stays with its session while the sort moves rows.
        return sessions.get(position).getSessionId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row gets its holder as the tag; a recycled row reads back the holder set here.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
            holder = new ViewHolder();
            holder.portrait = (ImageView) convertView.findViewById(R.id.common_portrait_iv);
            holder.titleText = (TextView) convertView.findViewById(R.id.session_item_title_tv);
            holder.contentText = (EmojiTextView) convertView.findViewById(R.id.session_item_content_tv);
            holder.timeText = (TextView) convertView.findViewById(R.id.session_item_time_tv);
            holder.newNumText = (TextView) convertView.findViewById(R.id.session_item_newnum_tv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        bind(holder, sessions.get(position));
        return convertView;
    }

    private void bind(ViewHolder holder, SessionInfo session) {
        holder.sessionId = session.getSessionId();
        String title = session.getTitleOrResolve();
        holder.titleText.setText(title == null ? "" : title);
        // A saved draft is shown in place of the last message's description.
        if (!TextUtils.isEmpty(session.lastDraft)) {
            holder.contentText.setText(session.lastDraft);
        } else {
            holder.contentText.setText(session.getLastMsgDesc());
        }
        holder.timeText.setText(DateUtil2.formatTimeOrDate(context, session.getSortTime()));
        // Only group sessions whose low session bits are in unreadSessionIds count as muted; a
        // null id list means no session is muted.
        boolean muted = unreadSessionIds != null && session.isGroupSession()
                && unreadSessionIds.contains(session.getSessionLowBits());
        int unread = session.newMsgNum;
        // A count of 0 or less hides the badge, 42 shows "42" and 150 shows "99+". A muted group
        // with any unread messages shows the small background with no text, as a dot.
        if (unread <= 0) {
            holder.newNumText.setVisibility(View.GONE);
        } else {
            holder.newNumText.setVisibility(View.VISIBLE);
            holder.newNumText.setBackgroundResource(muted ? R.drawable.unread_count_bg_small : R.drawable.unread_count_bg);
            holder.newNumText.setText(muted ? "" : unread > 99 ? "99+" : String.valueOf(unread));
        }
        // The avatar is drawn from avatarUri. The portrait's parent is then coloured grey when
        // hasTitle holds and transparent otherwise, and setting both cases resets recycled rows.
        AvatarUtil.showAvatar(holder.portrait, null, session.avatarUri);
        ((View) holder.portrait.getParent()).setBackgroundColor(context.getResources().getColor(
                session.hasTitle() ? R.color.base_tab_bg_grey : R.color.transparent));
    }
}
