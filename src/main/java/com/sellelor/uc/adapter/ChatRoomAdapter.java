package com.sellelor.uc.adapter;

import android.content.Context;
import android.os.AsyncTask;
import android.support.v4.util.LongSparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sellelor.imlib.thrift.APIMessageId;
import com.sellelor.imlib.thrift.AppId;
import com.sellelor.imlib.thrift.AudioChatMessageId;
import com.sellelor.imlib.thrift.CalendarMessageType;
import com.sellelor.imlib.thrift.ChatMediaType;
import com.sellelor.imlib.thrift.CloudFileContent;
import com.sellelor.imlib.thrift.CloudFileMessageId;
import com.sellelor.imlib.thrift.CodeCreateContent;
import com.sellelor.imlib.thrift.CommentCreateContent;
import com.sellelor.imlib.thrift.ConfChatMessageId;
import com.sellelor.imlib.thrift.ConfMessageType;
import com.sellelor.imlib.thrift.CustomContent;
import com.sellelor.imlib.thrift.DocumentContent;
import com.sellelor.imlib.thrift.EmojiContent;
import com.sellelor.imlib.thrift.LinkShareContent;
import com.sellelor.imlib.thrift.MediaContent;
import com.sellelor.imlib.thrift.MessageForwardContent;
import com.sellelor.imlib.thrift.ReportContent;
import com.sellelor.imlib.thrift.SummaryCreateContent;
import com.sellelor.imlib.thrift.SystemProtoMessageType;
import com.sellelor.imlib.thrift.TextContent;
import com.sellelor.imlib.thrift.TextContentType;
import com.sellelor.uc.R;
import com.sellelor.uc.activity.chat.ChatItemListener;
import com.sellelor.uc.activity.chat.ChatRoomActivity;
import com.sellelor.uc.activity.chat.ChatRoomSession;
import com.sellelor.uc.activity.msgmgr.MessageItemFactory;
import com.sellelor.uc.activity.msgmgr.MessageItemFactory.ChatBaseViewHolder;
import com.sellelor.uc.chat.holder.BaseChatHolder;
import com.sellelor.uc.api.UcRequestApi;
import com.sellelor.uc.base.common.DaoFactory;
import com.sellelor.uc.base.common.ReturnMessage2;
import com.sellelor.uc.base.common.SessionManager2;
import com.sellelor.uc.base.log.LogUtil;
import com.sellelor.uc.base.util.BroadcastUtil2;
import com.sellelor.uc.base.util.DateUtil2;
import com.sellelor.uc.base.util.ThreadPools;
import com.sellelor.uc.biz.msgmgr.AtMessage;
import com.sellelor.uc.biz.msgmgr.Message;
import com.sellelor.uc.message.handler.MessageDispatcher;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * 群消息列表适配器
 */
public class ChatRoomAdapter extends MessageListAdapter {
    private static Map<Integer, Integer> viewTypeIndexMap = new HashMap<Integer, Integer>();
    private LongSparseArray<ChatBaseViewHolder> viewHolderCache = new LongSparseArray<ChatBaseViewHolder>();
    private List<Message> messageList;
    private LayoutInflater inflater;
    private Context context;
    private int currentUserId;
    private ChatItemListener listener;
    ChatRoomSession session;
    private HashMap<Long, AtMessage> atMessageMap;
    private List<Message> selectedMessages;
    /**
     * The order of this array fixes the view type numbers. Entries map to view types, not to sent
     * or received variants; BaseChatHolder.createView gets isSent separately.
     */
    public static int[] layoutIds = new int[] {R.layout.team_chat_notice_item, // 系统消息,用于群组通知
            R.layout.uc_team_chat_hybird_text_receive_item, // HybridText
            R.layout.uc_team_chat_text_receive_item, // msgMediaText,
            R.layout.uc_team_chat_voice_receive_item,// msgMediaVoice,
            R.layout.uc_team_chat_image_receive_item, // msgMediaPicture,
            R.layout.uc_team_chat_video_receive_item,// msgMediaVideo,
            R.layout.uc_team_chat_dyemoji_receive_item,// msgMediaGif,
            R.layout.uc_team_chat_document_receive_item,// msgMediaFile,
            R.layout.uc_team_last_read_line, // TeamReadLine,//最后读取布局
            R.layout.chat_cloud_notice_item, // CloudFileContent
            R.layout.app_bbs_feed_item, // OAText
            R.layout.chat_meeting_record_receive_item, // MediaTypeMeetingRecord
            R.layout.chat_comment_receive_item, // CommentCreateContent
            R.layout.chat_code_receive_item, // CodeCreateContent
            R.layout.chat_linkshare_receive_item, // LinkShareContent
            R.layout.chat_report_receive_item, // ReportContent
            R.layout.chat_multimsg_receive_item, // MessageForwardContent
            R.layout.chat_bbsshare_receive_item, // CustomContent
            R.layout.chat_conf_system_notify_item, // ConfSystemNotify
            R.layout.chat_file_receive_item, // ConfMessageType.ConfSummaryMsg
            R.layout.chat_confshare_receive_item, // ConfMessageType.ConfShareMsg
            R.layout.chat_doc_receive_item,
            R.layout.chat_conf_report_item, // ConfMessageType.ConfReportMsg
            R.layout.msg_app_item, // AppId.AppAPI
            R.layout.chat_notice_item, // ConfSharedMedia ,
            R.layout.chat_meeting_wiki_share_item, //WikiShare
            R.layout.chat_meeting_wiki_alert_item, //WikiAlert
    };
    private String keyword;
    private boolean readOnly;

    public ChatRoomAdapter(Context context, ChatRoomSession session) {
        this.session = session;
        this.context = context;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.currentUserId = SessionManager2.getInstance().getUserId();
    }

    static {
        // Maps each layout resource id to its position, and that position is the adapter view
        // type. If a layout appeared twice, the later position would win.
        for (int i = 0; i < layoutIds.length; i++) {
            viewTypeIndexMap.put(layoutIds[i], i);
        }
    }

    @Override
    public int getViewTypeCount() {
        // The returned index range is 0 to layoutIds.length. The extra value, layoutIds.length, is
        // used only for messages whose content is null, and it is not a key in viewTypeIndexMap.
        return layoutIds.length + 1; // 额外多一个未知类型
    }

    @Override
    public int getItemViewType(int positon) {
        Message msg = messageList.get(positon);

        return getMessageViewType(msg);
    }

    public static int getMessageViewType(Message msg) {
        int viewTypeResId = layoutIds.length;
        if (msg.content == null) {
            return viewTypeResId;
        } else {
            viewTypeResId = R.layout.team_chat_notice_item; // 默认一个位置符
        }

        // Unmatched AppChat content, and unmatched cases in the other apps, keep the team notice
        // layout set above.
        if (msg.appId == AppId.AppChat.getValue()) {
            viewTypeResId = R.layout.team_chat_notice_item;
            Object content = msg.content;
            if (content instanceof TextContent) {
                if (((TextContent) content).getType() == TextContentType.HybridText.getValue()) {
                    // 视图相对复杂的消息优先判断
                    viewTypeResId = R.layout.uc_team_chat_hybird_text_receive_item;
                } else if (((TextContent) content).getType() == TextContentType.OAText.getValue()) {
                    viewTypeResId = R.layout.app_bbs_feed_item;
                } else {
                    viewTypeResId = R.layout.uc_team_chat_text_receive_item;
                }
            } else if (content instanceof MediaContent) {
                if (((MediaContent) content).getMedia_type() == ChatMediaType.MediaTypeAudio) { // 音频消息
                    viewTypeResId = R.layout.uc_team_chat_voice_receive_item;
                } else if (((MediaContent) content).getMedia_type() == ChatMediaType.MediaTypeImage) {// 图片消息
                    viewTypeResId = R.layout.uc_team_chat_image_receive_item;
                } else if (((MediaContent) content).getMedia_type() == ChatMediaType.MediaTypeVideo) {// 视频消息
                    viewTypeResId = R.layout.uc_team_chat_video_receive_item;
                } else if (((MediaContent) content).getMedia_type() == ChatMediaType.MediaTypeMeetingRecord ||
                        ((MediaContent) content).getMedia_type() == ChatMediaType.MediaTypeLiveRecord) {
                    viewTypeResId = R.layout.chat_meeting_record_receive_item;
                }
            } else if (content instanceof EmojiContent) {// Emoji消息
                viewTypeResId = R.layout.uc_team_chat_dyemoji_receive_item;
            } else if (msg.content instanceof SummaryCreateContent) {
                viewTypeResId = R.layout.uc_team_chat_document_receive_item;
            } else if (msg.content instanceof DocumentContent) {
                viewTypeResId = R.layout.uc_team_chat_document_receive_item;
            } else if (msg.content instanceof CommentCreateContent) { // 发表评论
                viewTypeResId = R.layout.chat_comment_receive_item;
            } else if (msg.content instanceof CodeCreateContent) {
                viewTypeResId = R.layout.chat_code_receive_item;
            } else if (msg.content instanceof CloudFileContent) { // 文件操作消息
                // CloudFile create and update keep the team notice default. Move, rename and
                // delete use the cloud notice layout, and any other protocolId also falls back to
                // the default.
                if (msg.protocolId == CloudFileMessageId.CloudFileCreate.getValue() ||
                        msg.protocolId == CloudFileMessageId.CloudFileUpdate.getValue()) {
                    // 使用默认布局
                } else if (msg.protocolId == CloudFileMessageId.CloudFileMove.getValue() ||
                        msg.protocolId == CloudFileMessageId.CloudFileRename.getValue() ||
                        msg.protocolId == CloudFileMessageId.CloudFileDel.getValue()) {
                    viewTypeResId = R.layout.chat_cloud_notice_item;
                }
            } else if (msg.content instanceof LinkShareContent) {
                viewTypeResId = R.layout.chat_linkshare_receive_item;
            } else if (msg.content instanceof ReportContent) {
                viewTypeResId = R.layout.chat_report_receive_item;
            } else if (msg.content instanceof MessageForwardContent) {
                viewTypeResId = R.layout.chat_multimsg_receive_item;
            } else if (msg.content instanceof CustomContent) {
                viewTypeResId = R.layout.chat_bbsshare_receive_item;
            }
        } else if (msg.appId == AppId.AppMeeting.getValue()) {
            if (msg.protocolType == ConfMessageType.ConfChatMsg.getValue()) {
                if (msg.protocolId == ConfChatMessageId.TextType.getValue()) {//文案类型的消息
                    // In meeting chat the content class is inferred from protocolId. A TextType or
                    // MediaType message whose content is another class throws ClassCastException
                    // here, and a null content never reaches this point because of the check
                    // above.
                    viewTypeResId = ((TextContent) msg.getContent()).getType() == TextContentType.HybridText.getValue()
                            ? R.layout.uc_team_chat_hybird_text_receive_item : R.layout.uc_team_chat_text_receive_item;
                } else if (msg.protocolId == ConfChatMessageId.MediaType.getValue()) {//多媒体类型
                    if (((MediaContent) msg.getContent()).getMedia_type() == ChatMediaType.MediaTypeAudio) { // 音频消息
                        viewTypeResId = R.layout.uc_team_chat_voice_receive_item;
                    } else if (((MediaContent) msg.getContent()).getMedia_type() == ChatMediaType.MediaTypeImage) {// 图片消息
                        viewTypeResId = R.layout.uc_team_chat_image_receive_item;
                    } else if (((MediaContent) msg.getContent()).getMedia_type() == ChatMediaType.MediaTypeVideo) {// 视频消息
                        viewTypeResId = R.layout.uc_team_chat_video_receive_item;
                    } else if (((MediaContent) msg.getContent()).getMedia_type() == ChatMediaType.MediaTypeMeetingRecord ||
                            ((MediaContent) msg.getContent()).getMedia_type() == ChatMediaType.MediaTypeLiveRecord) {
                        viewTypeResId = R.layout.chat_meeting_record_receive_item;
                    }
                } else if (msg.protocolId == ConfChatMessageId.EmojiMsg.getValue()) {
                    viewTypeResId = R.layout.uc_team_chat_dyemoji_receive_item;
                } else if (msg.protocolId == ConfChatMessageId.LinkShareMsg.getValue()) {
                    viewTypeResId = R.layout.chat_linkshare_receive_item;
                } else if (msg.protocolId == ConfChatMessageId.SystemNotify.getValue()) {
                    viewTypeResId = R.layout.chat_conf_system_notify_item;
                } else if (msg.protocolId == ConfChatMessageId.MessageForward.getValue()) {
                    viewTypeResId = R.layout.chat_multimsg_receive_item;
                } else if (msg.protocolId == ConfChatMessageId.CloudFileCreate.getValue()) {
                    // 使用默认布局
                } else if (msg.protocolId == ConfChatMessageId.SharedMedia.getValue()) {
                    viewTypeResId = R.layout.chat_notice_item;
                } else if (msg.protocolId == ConfChatMessageId.WikiShare.getValue()) {
                    viewTypeResId = R.layout.chat_meeting_wiki_share_item;
                } else if (msg.protocolId == ConfChatMessageId.WikiAlert.getValue()) {
                    viewTypeResId = R.layout.chat_meeting_wiki_alert_item;
                }
            } else if (msg.protocolType == ConfMessageType.ConfSummaryMsg.getValue()) {
                viewTypeResId = R.layout.chat_file_receive_item;
            } else if (msg.protocolType == ConfMessageType.ConfShareMsg.getValue()) {
                viewTypeResId = R.layout.chat_confshare_receive_item;
            } else if (msg.protocolType == ConfMessageType.ConfUploadMsg.getValue()) {
                viewTypeResId = R.layout.uc_team_chat_document_receive_item;
            } else if (msg.protocolType == ConfMessageType.ConfDelDocMsg.getValue()) {
                viewTypeResId = R.layout.team_chat_notice_item;
            } else if (msg.protocolType == ConfMessageType.ConfReportMsg.getValue()) {
                // A report with a non-zero sender resID uses the ordinary report layout, and one
                // without it uses the conference report layout.
                viewTypeResId = msg.from.resID != 0 ? R.layout.chat_report_receive_item : R.layout.chat_conf_report_item;
            }
        } else if (msg.appId == AppId.AppAudio.getValue()) {
            if (msg.protocolId == AudioChatMessageId.AudioRecentCall.getValue()) {
                viewTypeResId = R.layout.team_chat_notice_item;
            }
        } else if (msg.appId == AppId.AppFiletransfer.getValue()) {
            viewTypeResId = R.layout.chat_file_receive_item;

        } else if (msg.appId == AppId.AppCalendar.getValue()) {
            if (msg.protocolType == CalendarMessageType.CalendarShareType.getValue()) {
                viewTypeResId = R.layout.chat_confshare_receive_item;
            }
        } else if (msg.appId == AppId.AppNotify.getValue()) {
            if (msg.protocolType == SystemProtoMessageType.GroupRemind.getValue()) {
                viewTypeResId = R.layout.team_chat_notice_item;
            }
        } else if (msg.appId == AppId.AppAPI.getValue()) {
            if (msg.protocolId == APIMessageId.Text.getValue()) {
                // API text sent by the current user is drawn as a plain text bubble. Text from
                // others uses the app message layout.
                viewTypeResId = msg.isFromSelf() ? R.layout.uc_team_chat_text_receive_item : R.layout.msg_app_item;
            } else if (msg.protocolId == APIMessageId.Image.getValue()) {
                viewTypeResId = R.layout.uc_team_chat_image_receive_item;
            } else if (msg.protocolId == APIMessageId.File.getValue()) {
                viewTypeResId = R.layout.uc_team_chat_document_receive_item;
            }
        }

        // Every layout chosen above must also appear in layoutIds. Otherwise get returns null and
        // unboxing it throws a NullPointerException.
        return viewTypeIndexMap.get(viewTypeResId);
    }

    @Override
    public int getCount() {
        return messageList != null ? messageList.size() : 0;
    }

    @Override
    public Message getMessage(int position) {
        return (messageList != null && position >= 0 && position < messageList.size()) ? messageList.get(position) : null;
    }

    @Override
    public Object getItem(int position) {
        return getMessage(position);
    }

    public Message getLastMessage() {
        int size = messageList != null ? messageList.size() : 0;
        return (size > 0) ? messageList.get(size - 1) : null;
    }

    public Message getFirstMessage() {
        int size = messageList != null ? messageList.size() : 0;
        return (size > 0) ? messageList.get(0) : null;
    }

    @Override
    public int indexOfMessage(Message message) {
        return (messageList != null) ? messageList.indexOf(message) : -1;
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they change whenever messages are inserted or removed above a row.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final Message msg = getMessage(position);
        // The current search keyword is written onto the message each time it is bound, so holders
        // can read it from the message.
        msg.keyword = getKeyword();
        final boolean isSent = (msg.from.userID == this.currentUserId);
        BaseChatHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = MessageItemFactory.createChatViewHolder(msg);
            if (viewHolder != null) {
                convertView = viewHolder.createView(inflater, msg, isSent);
                convertView.setTag(viewHolder);
            }
        } else {
            viewHolder = (BaseChatHolder) convertView.getTag();
        }

        // No holder exists for this message kind, so an empty untagged View is returned. If that
        // view is recycled, getTag yields null and this path runs again.
        if (viewHolder == null) {
            return new View(context);
        }

        // 初始化多选和阅读模式(0: 默认, 1: 单聊, 2: 会议或群聊)
        viewHolder.setReadMode(0);
        if (this.session != null) {
            if (this.readOnly) {
                viewHolder.setSelectable(true);
                viewHolder.setReadMode(0);
            } else {
                viewHolder.setSelectable(false);
                if (session.isSingle()) {
                    viewHolder.setReadMode(1);
                } else if (session.isConference() || session.isGroup()) {
                    viewHolder.setReadMode(2);
                }
            }

            // The first time a message with a pending @ entry is bound, its read receipt is sent
            // and the entry is removed, so each receipt goes out once. A broadcast follows only
            // when a positive local id comes back. Once the map is empty it is dropped on the next
            // bind, so later binds skip the lookup.
            if (this.atMessageMap != null) {
                AtMessage atInfo = this.atMessageMap.get(msg.seq);
                if (atInfo != null) {
                    //发送已读回执
                    this.atMessageMap.remove(msg.seq);
                    long localMsgId = ChatRoomActivity.sendAtReadReceipt(session.sessionId, msg, true);
                    if (localMsgId > 0) {
                        BroadcastUtil2.sendAtMsgReadedBroadcast(session.sessionId, localMsgId);
                    }
                } else if (this.atMessageMap.size() == 0) {
                    this.atMessageMap = null;
                }
            }
        }

        viewHolder.bindListeners(msg, listener);
        // 10: 非多选模式, 11: 已选中, 12: 可选未选中
        int selectState = (this.selectedMessages == null) ? 10
                : (this.selectedMessages.contains(msg) ? 11 : 12);

        viewHolder.bindView(this.context, msg, isSent, selectState, this);
        if (viewHolder.timeLine != null) {
            // For the first row, position - 1 gives null through getMessage's bounds check, and
            // the divider code then forces the time line on.
            updateDividerVisibility(viewHolder, msg, getMessage(position - 1));
        }

        // Keyed by message key, so provideSession returns the holder that last bound that message.
        int staleIndex = viewHolderCache.indexOfValue(viewHolder);
        if (staleIndex >= 0) {
            viewHolderCache.removeAt(staleIndex);
        }
        viewHolderCache.put(msg.getLocalKey(), viewHolder);

        return convertView;
    }

    public void updateMessage(final Message message) {
        if (this.messageList == null) {
            return;
        }

        for (int i = 0; i < this.messageList.size(); i++) {
            Message localMsg = this.messageList.get(i);
            // Matched by seq, and only replyCount is copied. The search stops at the first match,
            // and a message that is not found is ignored.
            if (localMsg.seq == message.seq) {
                localMsg.replyCount = message.replyCount;
                notifyDataSetChanged();
                return;
            }
        }
    }

    public Message getMessageBySeq(long seq) {
        if (messageList != null) {
            for (Message msg : messageList) {
                if (msg.seq == seq) {
                    return msg;
                }
            }
        }
        return null;
    }

    @Override
    public void notifyDataSetChanged() {
        // Counts are normalized before the base class is told, so rows rebuilt by this call bind
        // the clamped values. Every data change in this class goes through here.
        normalizeMessageIndexes();
        super.notifyDataSetChanged();
    }

    /**
     * 保证较早的自发群消息的计数不大于其后消息的计数
     */
    private void normalizeMessageIndexes() {
        if (this.messageList == null) {
            // Walks from newest to oldest, keeping in index the smallest non-negative unread count
            // seen so far, and lowers any older count above it. An older own group message
            // therefore never shows more unread readers than a newer one. Counts oldest to newest
            // of 5, 3, 4 become 3, 3, 4. Negative counts are skipped and do not move index. This
            // assumes the list is in time order; addMessages and addMessage append without
            // sorting.
            return;
        }

        int index = -1;
        for (int i = this.messageList.size() - 1; i >= 0; i--) {
            Message message = this.messageList.get(i);
            if (message != null && message.isFromSelf() && message.isGroupMessage()) {
                if (message.replyCount >= 0) {
                    if (index < 0 || message.replyCount < index) {
                        index = message.replyCount;
                    } else if (message.replyCount > index) {
                        message.replyCount = index;
                    }
                }
            }
        }
    }

    protected void queryReadStatus(List<Message> messages) {
        if (this.readOnly) {
            return;
        }

        ArrayList<Message> unreadMessages = new ArrayList<Message>();
        for (int i = 0; i < messages.size(); i++) {
            Message msg = messages.get(i);
            if (msg.isFromSelf() && msg.isGroupMessage()) {
                // Only own group messages are queried. A count of 0 can no longer change. A
                // positive count whose expiry is later than the last connection time is still
                // valid. A seq of 0 or less has no server id to ask about.
                if (msg.replyCount == 0) // 未读数为0则不请求
                {

                } else if ((msg.replyCount > 0 && msg.replyExpireTime > 0 && msg.replyExpireTime > MessageDispatcher.getLastConnectedTime()) // 缓存有效则不请求
                        || msg.seq <= 0) { // 消息ID无效则不请求

                } else {
                    unreadMessages.add(msg);
                }
            }
        }

        if (unreadMessages.size() > 0) {
            ReadStatusTask task = new ReadStatusTask(unreadMessages);
            task.executeOnExecutor(ThreadPools.executor);
        }
    }

    public void addMessage(final Message message) {
        if (message == null) {
            return;
        }

        if (this.messageList == null) {
            this.messageList = new Vector<Message>();
        }

        int index = indexOfMessage(message);
        // An equal message already present is replaced at the same position, so its row does not
        // move. New messages are appended at the end without sorting.
        if (index >= 0) {
            this.messageList.remove(index);
            this.messageList.add(index, message);
        } else {
            this.messageList.add(message);
        }

        notifyDataSetChanged();

        // Only the newly added message is checked for read status, not the whole list.
        List<Message> temp = new ArrayList<Message>();
        temp.add(message);
        queryReadStatus(temp);
    }

    @Override
    public void addMessages(List<Message> msgList) {
        if (msgList == null) {
            return;
        }

        if (this.messageList == null) {
            this.messageList = new Vector<Message>();
        }

        this.messageList.addAll(msgList);
        notifyDataSetChanged();
    }

    public boolean hasMessage(Message msg) {
        return (this.messageList != null && this.messageList.contains(msg));
    }

    public void setMessages(List<Message> msgList) {
        if (msgList == null) {
            LogUtil.e("ChatRoomAdapter", "setDataSet->param of msgList is null", msgList);
            return;
        }

        // The caller's list is copied, so later changes to it do not affect the adapter. The read
        // status query still uses the caller's list, and order does not matter for that.
        if (this.messageList != null) {
            this.messageList.clear();
            this.messageList.addAll(msgList);
        } else {
            this.messageList = new Vector<Message>(msgList);
        }

        Collections.sort(this.messageList);

        notifyDataSetChanged();

        queryReadStatus(msgList);
    }

    public void insertMessages(List<Message> msgList, int index) {
        if (this.messageList == null) {
            this.messageList = new Vector<Message>();
        }

        if (msgList != null && msgList.size() > 0) {
            // Sorts the caller's list in place before inserting it as a block.
            Collections.sort(msgList);

            // The insert position is clamped to the current size. With 20 messages, 50 becomes 20
            // and -3 becomes 0.
            index = Math.max(0, Math.min(index, getCount()));
            this.messageList.addAll(index, msgList);
            notifyDataSetChanged();

            queryReadStatus(msgList);
        } else {
            LogUtil.d("ChatRoomAdapter", "insert->param of msgList is null");
        }
    }

    @Override
    public void removeMessage(Message msg) {
        if (this.messageList == null) {
            return;
        }
        this.messageList.remove(msg);
        this.viewHolderCache.remove(msg.getLocalKey());
        notifyDataSetChanged();
    }

    public void evictViewHolder(Message msg) {
        this.viewHolderCache.remove(msg.getLocalKey());
    }

    @Override
    public List<Message> getMessages() {
        return this.messageList;
    }

    public void clearMessages() {
        this.viewHolderCache.clear();
        if (this.messageList != null) {
            this.messageList.clear();
            // Setting the list to null makes getCount return 0 and lets the add methods create a
            // fresh Vector.
            this.messageList = null;
        }

        notifyDataSetChanged();
    }

    @Override
    public ChatBaseViewHolder provideSession(long key) {
        return this.viewHolderCache.get(key);
    }

    public void setChatItemListener(ChatItemListener listener) {
        this.listener = listener;
    }

    public void updateDividerVisibility(ChatBaseViewHolder viewHolder, Message curMsg, Message preMsg) {
        if (preMsg != null && !DateUtil2.isSameDate(preMsg.timestamp, curMsg.timestamp)) {
            viewHolder.timeLine.setVisibility(View.VISIBLE);
        } else {
            viewHolder.timeLine.setVisibility(View.GONE);
        }

        // Compared by reference, so the first row always shows its time line. Other rows show it
        // only when the date differs from the previous row.
        if (curMsg == getMessage(0)) {
            viewHolder.timeLine.setVisibility(View.VISIBLE);
        }
    }

    public void setAtMessages(List<AtMessage> atSeqList) {
        // A null or empty list leaves any existing map as it is. If a msgSeq repeats, the last
        // entry wins.
        if (atSeqList != null && !atSeqList.isEmpty()) {
            this.atMessageMap = new HashMap<Long, AtMessage>(atSeqList.size());
            for (AtMessage atSeq : atSeqList) {
                this.atMessageMap.put(atSeq.msgSeq, atSeq);
            }
        }
    }

    public void setSelectMode(boolean selectable) {
        if (selectable) {
            // Each time select mode is enabled, it starts with a new empty selection. Turning it
            // off drops the selection, so getSelectedMessages returns null.
            this.selectedMessages = new ArrayList<Message>(5);
        } else {
            this.selectedMessages = null;
        }

        notifyDataSetChanged();
    }

    public List<Message> getSelectedMessages() {
        return this.selectedMessages;
    }

    public boolean isSelected(Message message) {
        if (this.selectedMessages != null) {
            return this.selectedMessages.contains(message);
        }
        return false;
    }

    public void selectMessage(Message message) {
        if (this.selectedMessages != null) {
            // Does nothing outside select mode, and does not check whether the message is already
            // selected.
            this.selectedMessages.add(message);
        }
    }

    public void deselectMessage(Message message) {
        if (this.selectedMessages != null) {
            this.selectedMessages.remove(message);
        }
    }

    public boolean hasSelection() {
        return (this.selectedMessages != null && !this.selectedMessages.isEmpty());
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setReadOnly(boolean readOnly) {
        // Read only mode also stops read status queries, and the refresh here rebinds rows into
        // selectable mode.
        this.readOnly = readOnly;
        notifyDataSetChanged();
    }

    public class ReadStatusTask extends AsyncTask {
        private List<Message> messages;

        public ReadStatusTask(List<Message> messages) {
            this.messages = messages;
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return queryReadStatus(params);
        }

        @Override
        protected void onPostExecute(Object result) {
            applyReadStatus((ReturnMessage2) result);
        }

        protected ReturnMessage2 queryReadStatus(Object... params) {
            // All messages are assumed to share one session, because the chat type and session id
            // are taken from the first one only.
            if (this.messages != null && this.messages.size() > 0) {
                int chatType = this.messages.get(0).getChatSessionIdHigh();
                long sessionId = this.messages.get(0).computeChatSessionId();
                long[] msgIds = new long[this.messages.size()];
                for (int i = 0; i < this.messages.size(); i++) {
                    msgIds[i] = this.messages.get(i).seq;
                }

                return UcRequestApi.getInstance().requestUnreadUsers(Message.getSessionCategory(Message.toSessionType(chatType)), sessionId, msgIds);
            } else {
                return null;
            }
        }

        protected void applyReadStatus(ReturnMessage2 result) {
            if (result != null && result.isSuccess()) {
                // The body is read as a map from the message seq, written as a decimal string, to
                // a Long unread count. Seqs missing from the map keep their count.
                Map unreadMap = (Map) result.body;
                for (int i = 0; i < this.messages.size(); i++) {
                    Message msg = this.messages.get(i);
                    Long replyCount = (Long) unreadMap.get(Long.toString(msg.seq));
                    if (replyCount != null) {
                        int unreadCount = replyCount.intValue();

                        // Only changed counts are written back through the DAO. The list is
                        // refreshed after any successful reply, even if nothing changed.
                        if (msg.replyCount != unreadCount) {
                            msg.replyCount = unreadCount;
                            DaoFactory.getMessageDAO().updateMsg(msg.seq, msg);
                        }
                    }
                }

                ChatRoomAdapter.this.notifyDataSetChanged();
            }
            super.onPostExecute(result);
        }
    }
}
