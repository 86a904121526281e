/*
 * Builds and fills one row of a session list for a search screen. createView inflates the row
 * layout, stores its child views in the inherited holder fields and tags the row with this holder;
 * bindView then fills those fields from a SessionInfo. Three holder fields change what bindView
 * does: searchMode, timeVisible and keyword, each set through its setter. bindView first picks and
 * highlights the message text, then picks an avatar and title layout from the session's high bits.
 * When contact, group or conference data is missing, it starts asynchronous loads that report to a
 * SessionLoadListener built from this holder and the session.
 */
package com.sellelor.uc.activity.search;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sellelor.imlib.thrift.AppId;
import com.sellelor.imlib.thrift.ChatMessageId;
import com.sellelor.imlib.thrift.TextContent;
import com.sellelor.uc.R;
import com.sellelor.uc.adapter.SessionListAdapter;
import com.sellelor.uc.activity.conf.ConferenceInfoTask;
import com.sellelor.uc.activity.msgmgr.SessionLoadListener;
import com.sellelor.uc.base.common.Constants;
import com.sellelor.uc.base.log.LogUtil;
import com.sellelor.uc.base.util.AvatarUtil;
import com.sellelor.uc.base.util.DateUtil2;
import com.sellelor.uc.base.util.SmileyUtil;
import com.sellelor.uc.base.util.ThreadPools;
import com.sellelor.uc.base.widget.EmojiTextView;
import com.sellelor.uc.biz.conf.Conference;
import com.sellelor.uc.biz.contact.ContacterManager;
import com.sellelor.uc.biz.msgmgr.MessageHelper;
import com.sellelor.uc.biz.msgmgr.SessionInfo;

public class SessionSearchHolder extends SessionListAdapter.ViewHolder implements ItemRenderer<SessionInfo> {

    public boolean embedded;
    /**
     * Defaults to true, so the time is shown unless setTimeVisible(false) is called before
     * bindView.
     */
    private boolean timeVisible = true;
    /**
     * When true, most session types show the sender of the last message instead of the session
     * itself. Search-mode binding of discussion, group, cloud-file and meeting sessions reads
     * session.lastMsg.from directly, so those sessions need a non-null lastMsg.
     */
    private boolean searchMode;
    /**
     * Null turns highlighting off. Matching uses String.indexOf, so it is case-sensitive and only
     * the first occurrence is colored.
     */
    private String keyword;

    public SessionSearchHolder(boolean isEmbedded) {
        embedded = isEmbedded;
    }

    @Override
    public View createView(final Context context) {
        // Inflated without a parent view, so the caller has to attach the returned row itself.
        View convertView = LayoutInflater.from(context).inflate(R.layout.msg_session_search_item, null);

        portrait = (ImageView) convertView.findViewById(R.id.common_portrait_iv);
        userStateIcon = (ImageView) convertView.findViewById(R.id.common_userstate_iv);
        newNumText = (TextView) convertView.findViewById(R.id.session_item_newnum_tv);
        contentText = (EmojiTextView) convertView.findViewById(R.id.session_item_content_tv);
        timeText = (TextView) convertView.findViewById(R.id.session_item_time_tv);
        titleText = (TextView) convertView.findViewById(R.id.session_item_title_tv);
        commonAvatarArea = convertView.findViewById(R.id.common_avatar_area);
        commonGroupAvatar = convertView.findViewById(R.id.common_group_avatar);
        groupOwnerAvatar = (ImageView) convertView.findViewById(R.id.group_owner_avatar);
        groupFirstMemberAvatar = (ImageView) convertView.findViewById(R.id.group_first_member_avatar);

        confMsgLogoArea = convertView.findViewById(R.id.conf_msg_logo_area);
        confAvatar = (ImageView) convertView.findViewById(R.id.conf_avatar_iv);
        confPhoneAvatar = (ImageView) convertView.findViewById(R.id.conf_avatar_phone_iv);
        confStartDateText = (TextView) convertView.findViewById(R.id.conf_start_date_tv);

        extraIcon = (ImageView) convertView.findViewById(R.id.arrow_iv);

        // The tag lets code that only holds the row view get back to this holder and its cached
        // child views.
        convertView.setTag(this);

        return convertView;
    }

    @Override
    public void bindView(Context context, SessionInfo session) {
        // Recorded first, so the holder keeps the id of the session it was last bound to.
        sessionId = session.getSessionId();
        // The time text is only written when there is a last message and time display is on;
        // otherwise it is cleared.
        if (session.lastMsg != null && timeVisible) {
            timeText.setText(DateUtil2.formatTimeOrDate(context, session.getSortTime()));
        } else {
            timeText.setText("");
        }
        // Starts empty, so the row shows no message text if no branch below sets one.
        CharSequence message = "";
        // A count above one replaces the message text with the search_msg_muti_result format,
        // filled by String.format with unreadCount as its only argument (for example 3). The arrow
        // icon is shown and the time is hidden in that case. Any other count shows the message
        // itself and the time.
        if (session.unreadCount > 1) {
            message = String.format(context.getString(R.string.search_msg_muti_result), session.unreadCount);
            extraIcon.setVisibility(View.VISIBLE);
            timeText.setVisibility(View.GONE);
        } else {
            extraIcon.setVisibility(View.GONE);
            timeText.setVisibility(View.VISIBLE);
            // In search mode the last message's own description is used, falling back to the empty
            // string when there is no last message. Otherwise the session's stored description is
            // used.
            if (searchMode) {
                message = session.lastMsg != null ? session.lastMsg.getDescription(true) : message;
            } else {
                message = session.getLastMsgDesc();
            }
            // Plain chat text goes through smiley conversion and is turned back into a String with
            // toString, so the highlighting below takes its String path.
            if (session.lastMsg != null && session.lastMsg.appId == AppId.AppChat.getValue() && session.lastMsg.protocolId == ChatMessageId.TextContent.getValue()) {
                message = SmileyUtil.buildSmileyText(context, message.toString(), false).toString();
            } else if (session.lastMsg != null && session.lastMsg.appId == AppId.AppMeeting.getValue()) {
                Object content = session.lastMsg.getContent();
                if (content instanceof TextContent) {
                    String str = ((TextContent) content).text;
                    message = SmileyUtil.buildSmileyText(context, message + str, false).toString();
                }
            }
        }
        // Stays null when there is no keyword, no match or an unsupported text type. In those
        // cases the unhighlighted message is shown.
        CharSequence highlightedText = null;
        if (keyword != null && message != null) {
            // Only String and SpannableString values are highlighted; any other CharSequence type
            // is shown without a color span. Example: message "hello world" with keyword "wor"
            // gives index 6, so characters 6 to 9 are colored.
            if (message instanceof String) {
                String str = (String) message;
                int index = str.indexOf(keyword);
                if (index != -1) {
                    SpannableStringBuilder ssb = new SpannableStringBuilder(message);
                    // SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge of the match
                    // from taking the color.
                    ssb.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.search_history_color)), index, index + keyword.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    highlightedText = ssb;
                }
            } else if (message instanceof SpannableString) {
                String str = message.toString();
                int index = str.indexOf(keyword);
                if (index != -1) {
                    SpannableStringBuilder ssb = new SpannableStringBuilder(message);
                    ssb.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.search_history_color)), index, index + keyword.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    highlightedText = ssb;
                }
            }
        }
        if (highlightedText != null) {
            contentText.setText(highlightedText);
        } else {
            contentText.setText(message);
        }
        // 单聊
        if (session.getSessionHighBits() == Constants.normalChatMsgType) {
            // Each branch sets the visibility of the avatar areas itself, so the result does not
            // depend on what an earlier bindView on this holder left visible.
            commonAvatarArea.setVisibility(View.VISIBLE);
            commonGroupAvatar.setVisibility(View.GONE);
            confMsgLogoArea.setVisibility(View.GONE);
            portrait.setVisibility(View.VISIBLE);
            portrait.setImageResource(R.drawable.im_contacter_card_default_portrait);

            // In search mode the row shows the last message's sender. Otherwise the session id,
            // cast to int, is taken as the other user's id.
            int userId;
            if (session.lastMsg != null && searchMode) {
                userId = session.lastMsg.from.userID;
            } else {
                userId = (int) session.getSessionId();
            }
            // The alias is used as the avatar URI. If either the alias or the display name is
            // empty, both are left to the asynchronous load, and titleText is not set on that
            // path.
            String avatarUri = ContacterManager.getInstance().getAlias(userId);
            String title = ContacterManager.getInstance().getDisplayName(userId);
            if (!TextUtils.isEmpty(avatarUri)) {
                // Stored on the session, so later code that reads session.avatarUri sees the
                // alias.
                session.avatarUri = avatarUri;
            }
            if (TextUtils.isEmpty(avatarUri) || TextUtils.isEmpty(title)) {
                AvatarUtil.setContacterAvatarAsync(portrait, userId, new SessionLoadListener<>(this, session));
            } else {
                AvatarUtil.showAvatar(portrait, null, avatarUri);
                titleText.setText(title);
            }
        } else if (session.getSessionHighBits() == Constants.discussionChatMsgType) {// 讨论组
            // Search mode shows the sender's portrait and replaces sessionTitle with the sender's
            // name. This changes the shared SessionInfo object, not just this row.
            if (searchMode) {
                commonAvatarArea.setVisibility(View.VISIBLE);
                commonGroupAvatar.setVisibility(View.GONE);
                confMsgLogoArea.setVisibility(View.GONE);
                portrait.setImageResource(R.drawable.im_contacter_card_default_portrait);

                String avatarUri = ContacterManager.getInstance().getAlias(session.lastMsg.from.getUserID());
                if (!TextUtils.isEmpty(avatarUri)) {
                    session.avatarUri = avatarUri;
                }

                session.sessionTitle = session.getSenderName();
                if (TextUtils.isEmpty(session.avatarUri)) {
                    AvatarUtil.setContacterAvatarAsync(portrait, session.lastMsg.from.getUserID(), new SessionLoadListener<>(this, session));
                } else {
                    AvatarUtil.showAvatar(portrait, null, session.avatarUri);
                    titleText.setText(session.sessionTitle);
                }

            } else {
                commonAvatarArea.setVisibility(View.VISIBLE);
                commonGroupAvatar.setVisibility(View.GONE);
                confMsgLogoArea.setVisibility(View.GONE);

                // Outside search mode, an empty sessionTitle triggers an asynchronous group avatar
                // load by group id. Otherwise the stored title and project avatar are shown at
                // once.
                int groupId = (int) session.getSessionId();
                if (TextUtils.isEmpty(session.sessionTitle)) {
                    AvatarUtil.setGroupAvatarAsync(portrait, groupId, new SessionLoadListener<>(this, session));
                } else {
                    AvatarUtil.setProjectAvatar(portrait, session.avatarUri);
                    titleText.setText(session.sessionTitle);
                }
            }
        } else if (session.getSessionHighBits() == Constants.groupChatMsgType) {// 群组
            // Same sender-based display as the discussion search branch.
            if (searchMode) {
                commonAvatarArea.setVisibility(View.VISIBLE);
                commonGroupAvatar.setVisibility(View.GONE);
                confMsgLogoArea.setVisibility(View.GONE);
                portrait.setImageResource(R.drawable.im_contacter_card_default_portrait);

                String avatarUri = ContacterManager.getInstance().getAlias(session.lastMsg.from.getUserID());
                if (!TextUtils.isEmpty(avatarUri)) {
                    session.avatarUri = avatarUri;
                }

                session.sessionTitle = session.getSenderName();
                if (TextUtils.isEmpty(session.avatarUri)) {
                    AvatarUtil.setContacterAvatarAsync(portrait, session.lastMsg.from.getUserID(), new SessionLoadListener<>(this, session));
                } else {
                    AvatarUtil.showAvatar(portrait, null, session.avatarUri);
                    titleText.setText(session.sessionTitle);
                }
            } else {
                confMsgLogoArea.setVisibility(View.GONE);

                int groupId = (int) session.getSessionId();
                // If either the title or the avatar URI is missing, the composite group view is
                // shown with the portrait hidden, and setDiscussionAvatarWithView loads both
                // member images asynchronously.
                if (TextUtils.isEmpty(session.sessionTitle) || TextUtils.isEmpty(session.avatarUri)) {
                    commonAvatarArea.setVisibility(View.VISIBLE);
                    commonGroupAvatar.setVisibility(View.VISIBLE);
                    portrait.setVisibility(View.GONE);

                    AvatarUtil.setDiscussionAvatarWithView(commonGroupAvatar, groupOwnerAvatar, groupFirstMemberAvatar, portrait, groupId, new SessionLoadListener<>(this, session));
                } else {
                    // A comma in avatarUri selects the two-image group view; without one, the
                    // single portrait area is used. Either way, setMultiChatAvatar receives the
                    // full string. For example, "a,b" hides commonAvatarArea.
                    if (session.avatarUri.contains(",")) {
                        commonAvatarArea.setVisibility(View.GONE);
                        commonGroupAvatar.setVisibility(View.VISIBLE);
                    } else {
                        commonAvatarArea.setVisibility(View.VISIBLE);
                        commonGroupAvatar.setVisibility(View.GONE);
                    }
                    AvatarUtil.setMultiChatAvatar(groupOwnerAvatar, groupFirstMemberAvatar, portrait, session.avatarUri, groupId);

                    titleText.setText(session.sessionTitle);
                }
            }
        } else if (session.getSessionHighBits() == Constants.cloudFileChatMsgType) {// 云文件
            commonAvatarArea.setVisibility(View.VISIBLE);
            commonGroupAvatar.setVisibility(View.GONE);
            confMsgLogoArea.setVisibility(View.GONE);
            portrait.setVisibility(View.VISIBLE);
            portrait.setImageResource(R.drawable.im_contacter_card_default_portrait);
            // Search mode again uses the sender's avatar and name. The non-search path below uses
            // the group id, with the cloud-group avatar when a title is already known.
            if (searchMode) {

                String avatarUri = ContacterManager.getInstance().getAlias(session.lastMsg.from.getUserID());
                if (!TextUtils.isEmpty(avatarUri)) {
                    session.avatarUri = avatarUri;
                }

                session.sessionTitle = session.getSenderName();
                if (TextUtils.isEmpty(session.avatarUri)) {
                    AvatarUtil.setContacterAvatarAsync(portrait, session.lastMsg.from.getUserID(), new SessionLoadListener<>(this, session));
                } else {
                    AvatarUtil.showAvatar(portrait, null, session.avatarUri);
                    titleText.setText(session.sessionTitle);
                }
            } else {
                commonAvatarArea.setVisibility(View.VISIBLE);
                commonGroupAvatar.setVisibility(View.GONE);
                confMsgLogoArea.setVisibility(View.GONE);

                int groupId = (int) session.getSessionId();
                if (TextUtils.isEmpty(session.sessionTitle)) {
                    // Logged only when the title is missing and an asynchronous group load starts.
                    LogUtil.info("SessionHolder", "cloud chat groupID: " + groupId);
                    AvatarUtil.setGroupAvatarAsync(portrait, groupId, new SessionLoadListener<>(this, session));
                } else {
                    AvatarUtil.setCloudGroupAvatar(portrait, session.avatarUri);

                    titleText.setText(session.sessionTitle);
                }
            }

        } else if (session.getSessionHighBits() == Constants.notifyAppId) {
            // Notification sessions always use the fixed system icon, with a title from
            // getTitleOrResolve.
            commonAvatarArea.setVisibility(View.VISIBLE);
            commonGroupAvatar.setVisibility(View.GONE);
            confMsgLogoArea.setVisibility(View.GONE);

            portrait.setVisibility(View.VISIBLE);
            portrait.setImageResource(R.drawable.msg_system);
            titleText.setText(session.getTitleOrResolve());
        } else if (session.getSessionHighBits() == Constants.organizationAppId) {
            // Organization sessions use a fixed icon and the resolved title.
            commonAvatarArea.setVisibility(View.VISIBLE);
            commonGroupAvatar.setVisibility(View.GONE);
            confMsgLogoArea.setVisibility(View.GONE);

            portrait.setVisibility(View.VISIBLE);
            portrait.setImageResource(R.drawable.msg_organize);
            titleText.setText(session.getTitleOrResolve());
        } else if (session.getSessionHighBits() == Constants.meetingAppId) {
            // In search mode, meeting rows show the sender like the other chat types. Outside it,
            // the conference logo area replaces both avatar areas.
            if (searchMode) {
                commonAvatarArea.setVisibility(View.VISIBLE);
                commonGroupAvatar.setVisibility(View.GONE);
                confMsgLogoArea.setVisibility(View.GONE);

                String avatarUri = ContacterManager.getInstance().getAlias(session.lastMsg.from.getUserID());
                if (!TextUtils.isEmpty(avatarUri)) {
                    session.avatarUri = avatarUri;
                }

                session.sessionTitle = session.getSenderName();
                if (TextUtils.isEmpty(session.avatarUri)) {
                    AvatarUtil.setContacterAvatarAsync(portrait, session.lastMsg.from.getUserID(), new SessionLoadListener<>(this, session));
                } else {
                    AvatarUtil.showAvatar(portrait, null, session.avatarUri);
                    titleText.setText(session.sessionTitle);
                }
            } else {
                commonAvatarArea.setVisibility(View.GONE);
                commonGroupAvatar.setVisibility(View.GONE);
                confMsgLogoArea.setVisibility(View.VISIBLE);

                // The conference avatar is drawn only when a stored avatarUri exists; otherwise
                // the logo views keep whatever they already held.
                if (!TextUtils.isEmpty(session.avatarUri)) {
                    AvatarUtil.setConferenceAvatar(session.avatarUri, confAvatar, confPhoneAvatar, confStartDateText, titleText);
                }

                // Left null when sessionTitle is empty, which clears the title while
                // loadConferenceInfo runs asynchronously.
                String title = null;
                if (TextUtils.isEmpty(session.sessionTitle)) {
                    loadConferenceInfo(session);
                } else {
                    title = session.sessionTitle;
                }
                titleText.setText(title);
            }

        } else if (session.getSessionHighBits() == Constants.calendarShareMsgType) {
            // Calendar-share sessions use the fixed conference icon and the resolved title.
            commonAvatarArea.setVisibility(View.VISIBLE);
            commonGroupAvatar.setVisibility(View.GONE);
            confMsgLogoArea.setVisibility(View.GONE);

            portrait.setVisibility(View.VISIBLE);
            portrait.setImageResource(R.drawable.msg_conference);
            titleText.setText(session.getTitleOrResolve());
        } else if (session.getSessionHighBits() == Constants.unfamiliarCallRecordType) {// 最近通话记录
            // Call-record sessions use the system icon with the resolved title.
            titleText.setText(session.getTitleOrResolve());
            portrait.setImageResource(R.drawable.msg_system);
            portrait.setVisibility(View.VISIBLE);

            commonAvatarArea.setVisibility(View.VISIBLE);
            commonGroupAvatar.setVisibility(View.GONE);
            confMsgLogoArea.setVisibility(View.GONE);
        } else if (session.getSessionHighBits() == Constants.apiAppId) {
            // The api app type shows the fixed apply icon and the resolved title.
            commonAvatarArea.setVisibility(View.VISIBLE);
            commonGroupAvatar.setVisibility(View.GONE);
            confMsgLogoArea.setVisibility(View.GONE);

            portrait.setImageResource(R.drawable.msg_apply);
            portrait.setVisibility(View.VISIBLE);
            titleText.setText(session.getTitleOrResolve());
        } else {
            // Unknown session types get the default portrait. This is the only branch that hides
            // userStateIcon, and it leaves titleText as it was.
            commonAvatarArea.setVisibility(View.VISIBLE);
            commonGroupAvatar.setVisibility(View.GONE);
            confMsgLogoArea.setVisibility(View.GONE);

            portrait.setImageResource(R.drawable.im_contacter_card_default_portrait);
            portrait.setVisibility(View.VISIBLE);
            userStateIcon.setVisibility(View.GONE);
        }
    }

    /**
     * Finds a conference for the session in one of three ways, in this order: iCalendar text from
     * the last message, the message's positive eventId, or a packed conference key. Each way
     * starts a ConferenceInfoTask on ThreadPools.commonExecutor that reports to a listener bound
     * to this holder and session.
     */
    public void loadConferenceInfo(SessionInfo session) {
        String icalendar = MessageHelper.getIcalendar(session.lastMsg);
        SessionLoadListener<Conference> listener = new SessionLoadListener<>(this, session);
        if (!TextUtils.isEmpty(icalendar)) {
            new ConferenceInfoTask(icalendar, session.lastMsg, listener).executeOnExecutor(ThreadPools.commonExecutor);
        } else {
            // Read from the session before the null check on lastMsg, so it is the same for the
            // event-id path and the key path.
            int userId = session.getFrom().userID;
            long confKey;
            if (session.lastMsg == null) {
                // With no last message, the session's low bits go into the upper 32 bits and the
                // lower half is zero. For example, low bits 7 give 7 << 32, which splits back into
                // 7 and 0.
                confKey = (long) session.getSessionLowBits() << 32 | 0L;
            } else {
                // A positive eventId is enough to look up the conference, so the task is started
                // with it and the method returns before the key path.
                if (session.lastMsg.eventId > 0) {
                    new ConferenceInfoTask(session.lastMsg.eventId, 0L, userId, listener).executeOnExecutor(ThreadPools.commonExecutor);
                    return;
                }
                // Otherwise the key comes from the message. Its upper 32 bits become the task's
                // first int and its lower 32 bits the second.
                confKey = MessageHelper.getConfIdFromMsg(session.lastMsg);
            }
            // the key packs two ids into its high and low 32 bits
            new ConferenceInfoTask((int) (confKey >> 32), (int) confKey, userId, listener).executeOnExecutor(ThreadPools.commonExecutor);
        }
    }

    /**
     * Left empty; this holder receives its data through bindView instead.
     */
    @Override
    public void setItem(SessionInfo data) {
    }

    /**
     * Read only by bindView, so it must be set before binding; rows already bound are not redrawn.
     */
    public void setSearchMode(boolean searchMode) {
        this.searchMode = searchMode;
    }

    /**
     * Affects only whether bindView writes the time text, and only for rows bound after the call.
     */
    public void setTimeVisible(boolean timeVisible) {
        this.timeVisible = timeVisible;
    }

    /**
     * Used at the next bindView to color the first occurrence of the keyword in the message text.
     */
    @Override
    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }
}
