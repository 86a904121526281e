/*
 * Handles taps, long presses and menu choices on chat message rows, turning them into resends,
 * deletions, copies, forwards, revocations, voice playback, translation and the opening of images,
 * videos, links, documents and recordings. Most ChatItemListener callbacks return at once while
 * enabled is false, then branch on the message's content class, media type or app and protocol
 * ids. onContentLongClick builds a list of string resource ids that serves both as the menu rows
 * and as action keys, and MenuClickHandler maps the chosen id back to an action. Server checks and
 * setting changes run as AsyncTasks on ThreadPools executors and report back in onPostExecute.
 * clear releases the voice player, dismisses the revocation popup and detaches the revocation
 * callback.
 */
package com.sellelor.uc.activity.chat;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.sellelor.imlib.thrift.AppId;
import com.sellelor.imlib.thrift.CalendarMessageType;
import com.sellelor.imlib.thrift.ChatMediaType;
import com.sellelor.imlib.thrift.CloudFileContent;
import com.sellelor.imlib.thrift.CloudFileMessageId;
import com.sellelor.imlib.thrift.CodeCreateContent;
import com.sellelor.imlib.thrift.CommentCreateContent;
import com.sellelor.imlib.thrift.ConfChatContent;
import com.sellelor.imlib.thrift.ConfMessageType;
import com.sellelor.imlib.thrift.ConfShareMessageId;
import com.sellelor.imlib.thrift.ConfSummaryContent;
import com.sellelor.imlib.thrift.ConfUploadContent;
import com.sellelor.imlib.thrift.DocumentContent;
import com.sellelor.imlib.thrift.FileTransmissionInviteContent;
import com.sellelor.imlib.thrift.LinkShareContent;
import com.sellelor.imlib.thrift.MediaContent;
import com.sellelor.imlib.thrift.MessageForwardContent;
import com.sellelor.imlib.thrift.ReportContent;
import com.sellelor.imlib.thrift.SummaryCreateContent;
import com.sellelor.imlib.thrift.TextContent;
import com.sellelor.imlib.thrift.TextContentType;
import com.sellelor.imlib.thrift.WikiContent;
import com.sellelor.uc.R;
import com.sellelor.uc.activity.OnFinishListener;
import com.sellelor.uc.activity.ResultCallback2;
import com.sellelor.uc.activity.chat.task.ContactAddTask;
import com.sellelor.uc.activity.chat.task.MsgDeleteTask;
import com.sellelor.uc.activity.chat.task.MsgTranslateTask;
import com.sellelor.uc.activity.chat.task.VoiceToTxtTask;
import com.sellelor.uc.activity.conf.ConferenceCalendarActivity;
import com.sellelor.uc.activity.contact.UserListActivity;
import com.sellelor.uc.adapter.ChatRoomAdapter;
import com.sellelor.uc.adapter.MessageListAdapter;
import com.sellelor.uc.api.UcRequestApi;
import com.sellelor.uc.conf.json.ConferenceHttpApi;
import com.sellelor.uc.base.common.Constants;
import com.sellelor.uc.base.common.DaoFactory;
import com.sellelor.uc.base.common.ReturnMessage2;
import com.sellelor.uc.base.common.SessionManager2;
import com.sellelor.uc.base.file.FileTransportManager;
import com.sellelor.uc.base.log.LogUtil;
import com.sellelor.uc.base.util.DeviceUtil2;
import com.sellelor.uc.base.util.DialogUtil2;
import com.sellelor.uc.base.util.FileUtil;
import com.sellelor.uc.base.util.ImageUtils;
import com.sellelor.uc.base.util.IntentUtil2;
import com.sellelor.uc.base.util.RouteNavigator;
import com.sellelor.uc.base.util.StringUtil2;
import com.sellelor.uc.base.util.ThreadPools;
import com.sellelor.uc.base.util.VideoUtil;
import com.sellelor.uc.base.util.VoiceUtil2;
import com.sellelor.uc.biz.conf.ConfSummary;
import com.sellelor.uc.biz.conf.ConferenceManager2;
import com.sellelor.uc.biz.contact.DiscussionManager;
import com.sellelor.uc.biz.msgmgr.ConfVideoInfo;
import com.sellelor.uc.biz.msgmgr.DocumentInfo;
import com.sellelor.uc.biz.msgmgr.ForwardMsgHelper;
import com.sellelor.uc.biz.msgmgr.Message;
import com.sellelor.uc.biz.msgmgr.MessageHelper;
import com.sellelor.uc.biz.msgmgr.MessageSender;
import com.sellelor.uc.biz.msgmgr.SessionMgr;
import com.sellelor.uc.biz.settings.UserInfo;
import com.sellelor.uc.event.impl.GetUnreadUsersID;
import com.sellelor.wikiservice.WikiRouter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @brief: 聊会话操作事件处理类
 */
public class ChatOperation implements ChatItemListener {

    private static final String TAG = "ChatOperation";
    final int mode;
    // 相关界面引用
    Activity activity;
    /**
     * Chat session on screen; its type (single, group, conference, chat room) decides which menu
     * entries appear and what revocation and document opening receive, and its title heads the
     * long-press menu unless a recording name replaces it.
     */
    private ChatRoomSession session;
    /**
     * Sends and resends messages, and owns the handler that onForward posts its cancel signal to.
     */
    private ChatTransceiver sender;
    /**
     * Adapter holding the displayed messages; its list is cached for the image viewer and
     * hybrid-text detail, deleted rows are removed from it, and translation and voice tasks
     * receive it.
     */
    private MessageListAdapter messageList;
    /**
     * Null until the first audio play and again after stopVoicePlay; each new play replaces it
     * with a fresh VoicePlayer.
     */
    private VoicePlayer voicePlayer;// 语音播放控制类
    private ContacterListener contacterListener;//联系人监听器

    /**
     * Checked at the start of most callbacks; while false, clicks, long presses, resends and the
     * unread-list tap are ignored. onIndexDeselected does not check it.
     */
    private boolean enabled = true;

    /**
     * View the revocation progress popup is anchored to; while null, revocation runs without a new
     * popup.
     */
    private View anchorView;
    /**
     * Progress popup created for revocation; clear dismisses it if it is still showing.
     */
    private PopupWindow popupWindow;
    /**
     * Kept after revocation starts so clear can set its callback to null before the task reports
     * back.
     */
    private MsgDeleteTask revocationTask;
    /**
     * Callback handed to each new revocation task through getLoader; clear sets it to null, so
     * tasks started afterwards get no callback until setLoader is called again.
     */
    private ResultCallback2<ReturnMessage2> loader;
    /**
     * When true the list shows history: long presses offer only copy, and clicks react only to
     * hybrid text, images and recordings.
     */
    private boolean historyMode;
    /**
     * Supplies the voice-mode bar passed to each VoicePlayer and is told to re-enable voice mode
     * after the earphone setting has been saved.
     */
    private VoiceModeCallback earphoneListener;

    /**
     * Only stores the collaborators; the voice player, contacter listener, anchor view and loader
     * start null and are set later by their setters or the first audio play.
     */
    public ChatOperation(Activity activity, ChatRoomSession session,
                         ChatTransceiver sender, ChatRoomAdapter messageList,
                         VoiceModeCallback earphoneListener) {
        mode = 0;
        this.activity = activity;
        this.session = session;
        this.sender = sender;
        this.messageList = messageList;
        this.earphoneListener = earphoneListener;
    }

    /**
     * Resends only after the user confirms. An image whose media_down_url is a local path that no
     * longer exists is refused with a toast and no dialog; all other content reaches the confirm
     * dialog, whose positive button passes the same Message to sender.sendMessage and whose
     * negative button does nothing.
     */
    @Override
    public void onResend(final Message message) {
        if (!enabled) {
            return;
        }
        if (message.content instanceof MediaContent) {
            MediaContent mediaContent = (MediaContent) message.content;
            if (mediaContent.media_type.getValue() == ChatMediaType.MediaTypeImage.getValue() && FileUtil.isLocalPath(mediaContent.media_down_url)
                    && !FileUtil.exists(mediaContent.media_down_url)) {
                LogUtil.warn(TAG, " onResendClick -> mediaContent.media_down_url= %s ", mediaContent.media_down_url);
                DialogUtil2.showToastInContext(activity.getString(R.string.chat_image_resend_notexist_msg), activity, true);
                return;
            }
        }

        DialogUtil2.showConfirmDialog(activity.getString(R.string.chat_resendmsg_dialog_title),
                activity.getString(R.string.chat_resendmsg_dialog_msg), activity, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // 发送消息
                sender.sendMessage(message);
            }
        }, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // do nothing
            }
        }, true);
    }

    /**
     * The order of add calls below is the order of the menu rows, and each id added is also the
     * key that MenuClickHandler matches on. In normal mode entries depend on content kind, send
     * permissions, sending state and session type; in history mode only copy is offered, for
     * non-hybrid text and for images.
     */
    @Override
    public void onContentLongClick(final Message message) {
        if (!enabled) {
            return;
        }

        List<Integer> menuList = new ArrayList<>(5);

        String title = null;
        Object content = message.getContent();
        UserInfo currentUser = SessionManager2.getInstance().getCurrentUser();
        // A null current user turns all three permissions off, so forward and multiselect are left
        // out rather than failing later.
        boolean allowSendMsg = currentUser != null ? currentUser.config.allowSendMsg() : false;
        boolean allowSendCloudFile = currentUser != null ? currentUser.config.allowSendCloudFile() : false;
        boolean allowSendFile = currentUser != null ? currentUser.config.allowSendFile() : false;

        if (!historyMode) {
            // seq 0 together with isSending false marks a local message that is not in flight;
            // such a message gets Resend instead of Revoke and gets no translate or voice-to-text
            // entries.
            boolean isSendingMsg = (message.seq == 0 && !message.isSending());
            // Cleared only for meeting recordings, so those never get a Delete entry.
            boolean enableMsgDel = true;

            if (message.isMedia()) {// 媒体消息
                MediaContent mediaContent = (MediaContent) content;
                int mediaType = mediaContent.media_type.getValue();

                // Images get Copy and Save emoji before Forward; videos get only Forward, and only
                // with send permission.
                if (mediaType == ChatMediaType.MediaTypeImage.getValue() || mediaType == ChatMediaType.MediaTypeVideo.getValue()) {
                    if (mediaType == ChatMediaType.MediaTypeImage.getValue()) {
                        menuList.add(R.string.msg_copy_menu_title);// copy
                        menuList.add(R.string.msg_save_emoji_menu_title);//save emoji
                    }
                    if (allowSendMsg) {
                        menuList.add(R.string.msg_forward_menu_title);// forward
                    }
                } else if (mediaType == ChatMediaType.MediaTypeAudio.getValue()) {
                    // Offers the opposite of the current routing: with earphoneSwitch true the
                    // entry switches to loudspeaker, otherwise to earphone.
                    if (Constants.earphoneSwitch) {
                        menuList.add(R.string.msg_loudspeaker_menu_title);// switch to loadSpeaker
                    } else {
                        menuList.add(R.string.msg_earphone_menu_title);// switch to earphone
                    }

                    if (!isSendingMsg) {
                        // 语音转文字/禁止语音转文字按钮显示
                        int voiceTxtStatus = message.extStatus;
                        // extStatus 0 or 3 offers voice-to-text. Any other status offers the
                        // disable entry instead.
                        if (voiceTxtStatus == 0 || voiceTxtStatus == 3) {
                            menuList.add(R.string.msg_voice_to_txt);
                        } else {
                            menuList.add(R.string.msg_voice_disable_to_txt);
                        }
                    }
                } else if (mediaType == ChatMediaType.MediaTypeMeetingRecord.getValue()) {
                    // Meeting recordings get Play first, then Forward to contacter when sending is
                    // allowed.
                    menuList.add(R.string.msg_play_menu_title);// play
                    enableMsgDel = false;

                    if (allowSendMsg) {
                        menuList.add(R.string.msg_forward_contacter_menu_title);// forward to contacter
                    }
                    // The decoded file name replaces the session title as the menu title, and a
                    // non-null title also sets the last argument of showMsgMenu to true.
                    title = StringUtil2.decode(mediaContent.media_filename);
                } else if (mediaType == ChatMediaType.MediaTypeLiveRecord.getValue()) {
                    if (allowSendMsg) {
                        menuList.add(R.string.msg_forward_contacter_menu_title);// forward to contacter
                    }
                }
            } else if (message.isText()) {// 文本消息
                TextContent textContent = (TextContent) message.getContent();
                int msgType = textContent.getType();

                // Translate entries appear only for plain and hybrid text that is not a local
                // unsent message; status 0 or 3 offers translation, any other value offers the
                // disable entry.
                if (!isSendingMsg && (msgType == TextContentType.HybridText.getValue() || msgType == TextContentType.PlainText.getValue())) {
                    // 翻译/禁止翻译按钮显示
                    int translateStatus = message.extStatus;
                    if (translateStatus == 0 || translateStatus == 3) {
                        menuList.add(R.string.msg_text_to_trans);
                    } else {
                        menuList.add(R.string.msg_text_disable_trans);
                    }
                }

                // Hybrid text cannot be copied; every other text type can.
                if (msgType != TextContentType.HybridText.getValue()) {
                    menuList.add(R.string.msg_copy_menu_title);// copy menu
                }

                if (allowSendMsg) {
                    menuList.add(R.string.msg_forward_menu_title);// forward menu
                }
            } else if (message.isLinkShare() || message.isReport()) {// 链接消息, 举报消息
                if (allowSendMsg) {
                    menuList.add(R.string.msg_forward_menu_title);// forward menu
                }
            } else if (message.isDiscussionNotifyMsg()) {
                if (allowSendMsg) {
                    menuList.add(R.string.msg_forward_menu_title);// forward menu
                }
            } else if (message.isConfSummaryMsg()) {
                if (allowSendMsg) {
                    menuList.add(R.string.msg_forward_menu_title);// forward menu
                }
            } else if (message.isSummaryCreateMsg()) {
                if (allowSendMsg) {
                    menuList.add(R.string.msg_forward_menu_title);// forward menu
                }
            } else if (message.isAppMsg()) { // 应用消息
                if (allowSendMsg) {
                    menuList.add(R.string.msg_forward_menu_title);// forward menu
                }
            }

            // Resend and Revoke exclude each other. Revoke needs a message of one's own in a
            // conference, single or group session, and one of the listed kinds.
            if (isSendingMsg) {
                menuList.add(R.string.msg_resend_menu_title);// resend
            } else if (message.isFromSelf()
                    && (session.isConference() || session.isSingle() || session.isGroup())) {
                if (message.isDiscussionNotifyMsg() || // 讨论组提醒消息
                        message.isText() ||//文本消息
                        message.isLinkShare() || //链接消息
                        message.isCodeCreate() ||
                        message.isWhiteboardMsg() || //白板添加图片消息
                        message.isDocUpdateMsg() || //文档更新消息
                        message.isAppMsg() || //应用中心消息
                        (message.isConfSummaryMsg() && !session.isChatRoom())) { //会议纪要(聊天室不可撤回)

                    menuList.add(R.string.msg_revocation_title);//revocation msg
                }
            }

            if (enableMsgDel) {
                menuList.add(R.string.msg_del_menu_title);// delete menu
            }

            // Multiselect needs send permission, since its choices lead to forwarding.
            if (allowSendMsg) {
                menuList.add(R.string.msg_multiselect_title);//多选menu
            }
        } else {
            // History messages cannot be resent, revoked, deleted or forwarded, so only copy
            // remains.
            if (message.isText()) {// 文本消息
                TextContent textContent = (TextContent) message.getContent();
                if (textContent.getType() != TextContentType.HybridText.getValue()) {
                    menuList.add(R.string.msg_copy_menu_title);// copy menu
                }
            } else if (message.isMedia()) {
                MediaContent mediaContent = (MediaContent) content;
                if (mediaContent.media_type.getValue() == ChatMediaType.MediaTypeImage.getValue()) {
                    menuList.add(R.string.msg_copy_menu_title);// copy menu
                }
            }
        }

        // Cancel is added only when the list already has an entry, so a message with no actions
        // opens no menu at all.
        if (menuList.size() > 0) {
            menuList.add(R.string.msg_cancel_menu_title);// cancel menu

            String[] itemString = new String[menuList.size()];

            for (int i = 0; i < itemString.length; i++) {
                itemString[i] = activity.getString(menuList.get(i));
            }

            // The menu gets the id list itself; MenuClickHandler bound to this message receives
            // the chosen id.
            DialogUtil2.showMsgMenu(title == null ? session.title : title, menuList, activity,
                    new MenuClickHandler(message), title != null);
        }
    }

    /**
     * @brief:功能描述 消息条目的单击事件处理函数
     * 对消息进行查看
     */
    @Override
    public void onContentClick(View view, final Message message) {
        if (!enabled) {
            return;
        }

        // content and message.getContent() refer to the same object; the history branch below only
        // reads it again through the getter.
        Object content = message.getContent();
        if (historyMode) {
            if (message.getContent() instanceof TextContent) {
                TextContent textContent = (TextContent) message.getContent();
                // Nothing opens here for hybrid text; the current list is cached under
                // extra_view_medialist so a media detail view can page through it.
                if (textContent.type == TextContentType.HybridText.getValue()) {// 图文消息
                    // 将当前消息列表保存在内存以备查看多媒体消息详情使用
                    SessionManager2.getInstance().putMemoryCache("extra_view_medialist", messageList.getMessages());
                }
            } else if (message.getContent() instanceof MediaContent) {
                MediaContent mediaContent = (MediaContent) message.getContent();
                if (mediaContent.media_type.getValue() == ChatMediaType.MediaTypeImage.getValue()) {// image媒体消息
                    // History images open with startActivity and no result, unlike the live chat
                    // branch.
                    viewImage(message, 0, false);// 查看图片消息
                } else if (mediaContent.media_type.getValue() == ChatMediaType.MediaTypeMeetingRecord.getValue()) {//会议录像
                    // A recording without a media id plays at once; otherwise the server is asked
                    // for its conference summary first, and playback starts only when that lookup
                    // succeeds.
                    if (StringUtil2.isEmpty(mediaContent.getMedia_id())) {
                        playMeetingRecord(message);
                    } else {
                        checkMeetingRecord(view.getId(), message, Long.valueOf(mediaContent.getMedia_id()), new OnFinishListener() {
                            @Override
                            public void onFinish(Object result) {
                                ReturnMessage2 retMsg = (ReturnMessage2) result;
                                if (retMsg.isSuccess()) {
                                    playMeetingRecord(message);
                                }
                            }
                        });
                    }
                } else if (mediaContent.media_type.getValue() == ChatMediaType.MediaTypeLiveRecord.getValue()) {//直播录像
                    // Live recordings skip the server check and play directly.
                    playMeetingRecord(message);
                }

            }
        } else {
            if (content instanceof MediaContent) {
                MediaContent mediaContent = (MediaContent) content;
                // The first child of the clicked view group is handed to the player as its image
                // view.
                if (mediaContent.media_type.getValue() == ChatMediaType.MediaTypeAudio.getValue()) { //录音消息
                    // Without a view there is nothing to pass to the player, so the tap is
                    // dropped.
                    if (view == null) {
                        return;
                    }

                    // A player that is already playing receives this message through
                    // playOrPauseMessage; otherwise a new VoicePlayer is created for it.
                    if (voicePlayer != null && voicePlayer.isPlaying()) {
                        voicePlayer.playOrPauseMessage(message, ((ViewGroup) view).getChildAt(0));
                    } else {
                        startAudioPlay(message, ((ViewGroup) view).getChildAt(0));
                    }
                } else if (mediaContent.media_type.getValue() == ChatMediaType.MediaTypeImage.getValue()) { //image媒体消息
                    // Images tapped in the live chat open with startActivityForResult, request
                    // code 0 and extra_is_forward true.
                    openImageViewer(message, 0, false, true);// 查看图片消息
                } else if (mediaContent.media_type.getValue() == ChatMediaType.MediaTypeVideo.getValue()) { //video媒体消息
                    playVideo(message);
                } else if (mediaContent.media_type.getValue() == ChatMediaType.MediaTypeMeetingRecord.getValue()) {//会议录像
                    if (StringUtil2.isEmpty(mediaContent.getMedia_id())) {
                        playMeetingRecord(message);
                    } else {
                        checkMeetingRecord(view.getId(), message, Long.valueOf(mediaContent.getMedia_id()), new OnFinishListener() {
                            @Override
                            public void onFinish(Object result) {
                                ReturnMessage2 retMsg = (ReturnMessage2) result;
                                if (retMsg.isSuccess()) {
                                    playMeetingRecord(message);
                                }
                            }
                        });
                    }
                } else if (mediaContent.media_type.getValue() == ChatMediaType.MediaTypeLiveRecord.getValue()) {//直播录像
                    playMeetingRecord(message);
                }
            } else if (content instanceof TextContent) {
                TextContent textContent = (TextContent) content;

                // Emoji messages open the image viewer only when an ImageView was tapped; its
                // common_custom_view_index tag picks which embedded image, defaulting to 0 when
                // the tag is missing.
                if (textContent.type == TextContentType.MimeText.getValue()) { //表情消息
                    if (view instanceof ImageView) {
                        Integer childIndex = (Integer) view.getTag(R.id.common_custom_view_index);
                        viewImage(message, childIndex != null ? childIndex : 0, false);// 查看图片消息
                    }
                } else if (textContent.type == TextContentType.HybridText.getValue()) {
                    // 将当前消息列表保存在内存以备查看多媒体消息详情使用
                    SessionManager2.getInstance().putMemoryCache("extra_view_medialist", messageList.getMessages());
                }
            } else if (content instanceof LinkShareContent) {
                // Opened through ACTION_VIEW; a URL no app can handle throws, and the exception is
                // logged and otherwise ignored.
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(((LinkShareContent) content).getLinkUrl()));
                    activity.startActivity(intent);
                } catch (Exception e) {
                    LogUtil.error(TAG, e.getMessage());
                }
            } else if (content instanceof ReportContent) {
                // Report links open the same way as shared links, with the same logging on
                // failure.
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(((ReportContent) content).getReportUrl()));
                    activity.startActivity(intent);
                } catch (Exception e) {
                    LogUtil.error(TAG, e.getMessage());
                }
            } else if (content instanceof FileTransmissionInviteContent) {
                IntentUtil2.viewFileMessage(activity, message);
            } else if (content instanceof SummaryCreateContent
                    || content instanceof DocumentContent) {
                // This branch runs only outside history mode, so !historyMode is true and
                // historyMode is false here. File-assistant documents open with the recipient id
                // and editing on; online documents open with id 0 and editing off; anything else
                // is viewed as a file message.
                if (message.isFromFileAssistant()) {
                    DocumentInfo docInfo = DocumentInfo.fromMessage(message);
                    IntentUtil2.openDocument(activity, docInfo, message.to.userID, session.sessionType, !historyMode, 0L, historyMode);
                } else {
                    if (message.isOnlineDocMsg()) {//在线文档..
                        DocumentInfo docInfo = DocumentInfo.fromMessage(message);
                        IntentUtil2.openDocument(activity, docInfo, 0, session.sessionType, false, 0L, true, historyMode);
                    } else {
                        IntentUtil2.viewFileMessage(activity, message);
                    }
                }
            } else if (content instanceof CodeCreateContent) {
                // File-assistant items open as documents with the recipient id; everything else
                // opens through openOnlineFile.
                if (message.isFromFileAssistant()) {//文件传输助手cloudfile
                    DocumentInfo docInfo = DocumentInfo.fromMessage(message);
                    IntentUtil2.openDocument(activity, docInfo, message.to.userID, session.sessionType);
                } else {//在线文件
                    DocumentInfo docInfo = DocumentInfo.fromMessage(message);
                    IntentUtil2.openOnlineFile(activity, docInfo);
                }
            } else if (content instanceof CloudFileContent) {
                onCloudFileClick(message);
            } else if (content instanceof CommentCreateContent) {
                // Comments open by contentId with the recipient id and session type.
                CommentCreateContent commentCreateContent = (CommentCreateContent) message.content;
                IntentUtil2.openComment(activity, commentCreateContent.contentId, message.to.userID, session.sessionType, !historyMode);
            } else if (content instanceof ConfSummaryContent) {
                LogUtil.info(TAG, "onMsgClick->view conf summary: %s", message.toString());
                // The summary is rebuilt from the message content, and null is passed as the
                // second argument.
                IntentUtil2.openConfSummary(activity, null, ConfSummary.fromSummaryContent((ConfSummaryContent) message.content));
            } else if (content instanceof MessageForwardContent) {
                // Merged forwards open in ChatMultiMessageActivity with the session and the whole
                // message as extras.
                Intent intent = new Intent(activity, ChatMultiMessageActivity.class);
                intent.putExtra("extra_data", session);
                intent.putExtra("extra_msg_content", message);
                activity.startActivity(intent);
            } else if (content instanceof WikiContent) {
                UserInfo currentUser = SessionManager2.getInstance().getCurrentUser();
                // Only an explicit denial blocks the wiki; a null user or config lets the note
                // open.
                if (currentUser != null && currentUser.config != null && !currentUser.config.allowWiki()) {
                    LogUtil.warn(TAG, "onMsgClick -> no wiki permission");
                    return;
                }
                try {
                    // note_id and share_code are read with opt getters, so missing keys yield
                    // defaults instead of exceptions; only malformed JSON reaches the catch.
                    JSONObject contentObject = new JSONObject(((WikiContent) content).content);
                    long noteId = contentObject.optLong("note_id");
                    String shareCode = contentObject.optString("share_code");
                    WikiRouter wikiRouter = RouteNavigator.INSTANCE.getWikiRouter();
                    if (wikiRouter != null) {
                        wikiRouter.showNoteDetailUI(activity, noteId, shareCode, 0L);
                    } else {
                        LogUtil.warn(TAG, "wikiRouter is null, invoke showNoteDetailUI method failed");
                    }
                } catch (JSONException e) {
                    LogUtil.info(TAG, "onMsgClick-> view wiki failed:", e);
                }
            } else if (message.appId == AppId.AppCalendar.getValue() || message.appId == AppId.AppMeeting.getValue()) {
                if (message.protocolType == CalendarMessageType.CalendarShareType.getValue()) {
                    if (!message.isFromSelf()) {
                        if (message.protocolId == ConfShareMessageId.ConfShareCreate.getValue()) {
                            if (ConferenceManager2.getInstance().hasShareRelation(message.from.userID)) {
                                Bundle bundle = new Bundle();
                                bundle.putInt("extra_share_id", message.from.userID);

                                Intent intent = new Intent(activity, ConferenceCalendarActivity.class);
                                // CLEAR_TOP brings back an existing calendar activity in the task
                                // and closes those above it instead of stacking another one.
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                intent.putExtras(bundle);
                                activity.startActivity(intent);
                            } else {
                                String errorInfo = activity.getString(R.string.conf_grant_relation_not_exist, MessageHelper.getUserDisplayName(message.from.userID));
                                DialogUtil2.showToastInContext(errorInfo, activity, true);
                            }
                        }
                    }
                } else if (message.protocolType == ConfMessageType.ConfUploadMsg.getValue()) {
                    IntentUtil2.viewFileMessage(activity, message);
                }
            }
        }
    }

    /**
     * Cancels an outgoing message by its local key: stops its file upload, posts what-code 4 with
     * the key to the sender's handler and removes it from MessageSender's pending list.
     */
    @Override
    public void onForward(Message message) {
        if (!enabled) {
            return;
        }
        FileTransportManager.instance().cancelFSUpload(message.getLocalKey());
        sender.getHandler().obtainMessage(4, message.getLocalKey()).sendToTarget();
        MessageSender.removePendingMsg(message.getLocalKey());
    }

    @Override
    public void onIndexSelected(int userID) {
        if (!enabled) {
            return;
        }
        // Opens the contact screen through an implicit intent action, with the user id in
        // extra_contacter_id.
        Intent i = new Intent(Constants.viewContacterAction);
        i.putExtra("extra_contacter_id", userID);
        activity.startActivity(i);
    }

    /**
     * Ignores the enabled flag. A tap on the current user's own avatar is dropped; any other id
     * goes to the contacter listener when one is set.
     */
    @Override
    public void onIndexDeselected(int userID) {
        if (SessionManager2.getInstance().getUserId() == userID) {// 不响应自己头像的回调
            return;
        }

        if (contacterListener != null) {
            contacterListener.onContacterChanged(userID);
        }
    }

    /**
     * @brief:功能描述 未读人数的单击事件处理函数, 查看未读用户列表
     */
    @Override
    public void onDelete(Message message) {
        if (!enabled) {
            return;
        }
        Intent intent = new Intent(activity, UserListActivity.class);
        intent.putExtra("extra_title", activity.getString(R.string.msg_unread_title));
        // The user list screen gets no ids directly; it receives a GetUnreadUsersID built from
        // this message under extra_getuserids_callback.
        GetUnreadUsersID getUnreadUsersID = new GetUnreadUsersID(message);
        intent.putExtra("extra_getuserids_callback", getUnreadUsersID);
        activity.startActivity(intent);
    }

    /**
     * @brief:功能描述 删除消息
     */
    public void delMessage(Message message) {
        // A null message is logged and ignored.
        if (message == null) {
            LogUtil.error(TAG, "delMessage->msg null: %s", message);
            return;
        }

        // Local cleanup happens only after SessionMgr reports success: the row leaves the adapter
        // and the pending-send entry is dropped. On failure nothing is removed and a toast is
        // shown.
        if (SessionMgr.getInstance().delMsg(message).isSuccess()) {
            messageList.removeMessage(message);
            MessageSender.removePendingMsg(message.getLocalKey());

            // Audio, image and video messages also have the file at media_down_url deleted; other
            // media types keep theirs.
            if (message.getContent() instanceof MediaContent) {
                MediaContent mediaContent = (MediaContent) message.getContent();
                if (mediaContent.media_type.getValue() == ChatMediaType.MediaTypeAudio.getValue()) {// 录音
                    VoiceUtil2.deleteVoice(mediaContent.media_down_url);
                } else if (mediaContent.media_type.getValue() == ChatMediaType.MediaTypeImage.getValue()) {// 图片
                    ImageUtils.deleteImageFile(mediaContent.media_down_url);
                } else if (mediaContent.media_type.getValue() == ChatMediaType.MediaTypeVideo.getValue()) {// 视频
                    VideoUtil.deleteVideo(mediaContent.media_down_url);
                }
            }
        } else {
            LogUtil.warn(TAG, "delMessage->msg: %s", message);
            DialogUtil2.showToastInContext(activity.getString(R.string.msg_delete_failure_msg), activity, false);
        }
    }

    /**
     * Builds a ConfVideoInfo from the media content, wraps it in a ConfSummary and hands it to
     * IntentUtil2.playConfVideo. Chat-app messages fill only media fields; meeting-app messages
     * also fill event id, conference id and start time. Any other app id leaves mediaContent null,
     * and nothing plays.
     */
    private void playMeetingRecord(final Message message) {
        MediaContent mediaContent = null;
        ConfChatContent chatContent = null;
        if (message.appId == AppId.AppChat.getValue()) {
            mediaContent = (MediaContent) message.content;
        } else if (message.appId == AppId.AppMeeting.getValue()) {
            mediaContent = (MediaContent) message.getContent();
            chatContent = (ConfChatContent) message.content;
        }

        if (mediaContent != null) {// 会议录像
            ConfVideoInfo confVideoInfo = new ConfVideoInfo();
            confVideoInfo.downUrl = mediaContent.getMedia_down_url();
            // The file name is stored decoded, the same way the long-press menu title decodes it.
            confVideoInfo.fileName = StringUtil2.decode(mediaContent.getMedia_filename());
            confVideoInfo.thumbUrl = mediaContent.getMedia_thumb_url();
            confVideoInfo.duration = mediaContent.getMedia_duration();
            confVideoInfo.password = mediaContent.media_pwd;
            confVideoInfo.pageUrl = mediaContent.media_page_url;
            if (chatContent != null) {
                confVideoInfo.eventId = chatContent.eventId;
                confVideoInfo.confId = chatContent.confId;
                confVideoInfo.startTime = chatContent.startTime;
            }

            ConfSummary confSummary = new ConfSummary();
            confSummary.videoInfo = confVideoInfo;
            // summaryId is set only when media_id is non-empty and otherwise keeps its default.
            if (!StringUtil2.isEmpty(mediaContent.media_id)) {
                confSummary.summaryId = Long.valueOf(mediaContent.media_id);
            }

            // Meeting recordings get status 1 and live recordings status 5; any other media type
            // keeps the default status.
            if (mediaContent.getMedia_type() == ChatMediaType.MediaTypeMeetingRecord) {
                confSummary.status = 1;
            } else if (mediaContent.getMedia_type() == ChatMediaType.MediaTypeLiveRecord) {
                confSummary.status = 5;
            }
            IntentUtil2.playConfVideo(activity, null, confSummary, message);
        }
    }

    /**
     * Puts a message on the clipboard. Text is copied as its text field, converted with
     * getHtmlDesc first only for plain text. Media with an absolute path copies that path if the
     * file exists; otherwise images and videos copy their cached local file, and when none is
     * cached the viewer or player opens instead.
     */
    void copyMessage(Message message) {
        if (message.getContent() instanceof TextContent) {// 文本消息
            TextContent textContent = (TextContent) message.getContent();
            String copyText = textContent.text;
            if (textContent.type == TextContentType.PlainText.getValue()) {
                copyText = MessageHelper.getHtmlDesc(copyText);
            }
            DeviceUtil2.copyToClipboard(copyText);
        } else if (message.getContent() instanceof MediaContent) {
            MediaContent mediaContent = (MediaContent) message.getContent();
            // A leading slash means media_down_url is already a local path, so no cache lookup is
            // needed.
            if (mediaContent.media_down_url.startsWith("/")) {//文件传输助手文件拷贝到手机
                if (FileUtil.isFileExists(mediaContent.media_down_url)) {
                    DeviceUtil2.copyToClipboard(mediaContent.media_down_url);
                } else {
                    DialogUtil2.showMessage(activity.getString(R.string.common_prompt_dialog_title),
                            activity.getString(R.string.chat_file_notexist_msg), activity);
                }
            } else {
                if (mediaContent.media_type.getValue() == ChatMediaType.MediaTypeImage.getValue()) {
                    String localPath = ImageUtils.getImageLocalPath(mediaContent.media_down_url);
                    if (FileUtil.isFileExists(localPath)) {
                        DeviceUtil2.copyToClipboard(localPath);
                    } else {
                        // The image viewer opens with clipMsgFlag true when no cached file exists.
                        viewImage(message, 0, true);
                    }
                } else if (mediaContent.media_type.getValue() == ChatMediaType.MediaTypeVideo.getValue()) {
                    String localPath = VideoUtil.getVideoLocalPath(mediaContent.media_down_url);

                    if (FileUtil.isFileExists(localPath)) {
                        DeviceUtil2.copyToClipboard(localPath);
                    } else {
                        playVideo(message);
                    }
                }
            }
        }
    }

    /**
     * Tap playback follows the stored Constants.earphoneSwitch setting.
     */
    private void startAudioPlay(Message message, View imageView) {
        voicePlayer = new VoicePlayer(activity, messageList, message, imageView);
        voicePlayer.setEarphoneMode(earphoneListener.getVoiceModeBar(), Constants.earphoneSwitch);
        voicePlayer.playCurrent();
    }

    /**
     * Unlike startAudioPlay, this always starts in earphone mode whatever Constants.earphoneSwitch
     * holds.
     */
    public void playAudio(Message message, View imageView) {
        voicePlayer = new VoicePlayer(activity, messageList, message, imageView);
        voicePlayer.setEarphoneMode(earphoneListener.getVoiceModeBar(), true);
        voicePlayer.playCurrent();
    }

    /**
     * Stops and releases the current player and drops the reference, so the next tap builds a new
     * one.
     */
    public void stopVoicePlay() {
        if (voicePlayer != null) {
            voicePlayer.stop();
            voicePlayer.release(null);
            voicePlayer = null;
        }
    }

    private void playVideo(Message message) {
        Intent i = new Intent(activity, VideoPlayActivity.class);
        i.putExtra("extra_message", message);
        activity.startActivity(i);
    }

    private void viewImage(Message message, int customViewIndex,
                           boolean clipMsgFlag) {
        openImageViewer(message, customViewIndex, clipMsgFlag, false);
    }

    /**
     * The whole message list is cached under extra_view_medialist before launch so the viewer can
     * move between images; extra_is_forward mirrors startForResult, and only a true value starts
     * the viewer for a result.
     */
    private void openImageViewer(Message message, int customViewIndex,
                                 boolean clipMsgFlag, boolean startForResult) {
        Intent i = new Intent(activity, ViewImageActivity.class);
        i.putExtra("extra_message", message);
        i.putExtra("extra_custom_index", customViewIndex);
        i.putExtra("extra_clip_Msg_Flag", clipMsgFlag);
        SessionManager2.getInstance().putMemoryCache("extra_view_medialist", messageList.getMessages());
        // notify view image activity
        i.putExtra("extra_is_forward", startForResult);
        if (startForResult) {
            activity.startActivityForResult(i, 0);
        } else {
            activity.startActivity(i);
        }
    }

    /**
     * Saves the earphone choice in settings on the default pool and, on success, re-enables voice
     * mode through the listener; a failure is only logged. The current player, if any, switches at
     * once without waiting for the save.
     */
    private void switchEarphoneMode(boolean earphoneMode) {
        new AsyncTask<Boolean, Void, ReturnMessage2>() {
            @Override
            protected ReturnMessage2 doInBackground(Boolean... params) {
                return requestEarphoneMode(params);
            }

            @Override
            protected void onPostExecute(ReturnMessage2 result) {
                onEarphoneModeResult(result);
            }

            private ReturnMessage2 requestEarphoneMode(Boolean... params) {
                // params[0] is the earphoneMode passed to executeOnExecutor below.
                return DaoFactory.getSettings().setEarphoneSwitch(params[0]);
            }

            private void onEarphoneModeResult(ReturnMessage2 result) {
                if (result.isSuccess()) {
                    if (earphoneListener != null) {
                        earphoneListener.setVoiceModeEnabled(true);
                    }
                } else {
                    LogUtil.warn(TAG, "updateEarphoneMode->Invalid errorCode = %d", result.errorCode);
                }
                super.onPostExecute(result);
            }
        }.executeOnExecutor(ThreadPools.DEFAULT_EXECUTOR, earphoneMode);

        if (voicePlayer != null) {
            voicePlayer.setEarphoneMode(earphoneListener.getVoiceModeBar(), earphoneMode);
        }
    }

    /**
     * Releases the voice player without dropping the reference, forgets the anchor, dismisses a
     * visible revocation popup and detaches the revocation callback and loader.
     */
    public void clear() {
        LogUtil.debug(TAG, "clear");
        if (voicePlayer != null) {
            voicePlayer.release(null);
        }

        setAnchorView(null);
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }

        if (revocationTask != null) {
            // 设置为空防止回调函数消息错误引用传递
            revocationTask.setCallback(null);
        }
        loader = null;
    }

    /**
     * Holds the message the menu was opened for and dispatches on the chosen string id; the dialog
     * is dismissed after every choice, including ids that match no branch.
     */
    class MenuClickHandler implements DialogItemClickListener {
        private Message message;

        private MenuClickHandler(Message message) {
            this.message = message;
        }

        @Override
        public void onDialogItemClick(Dialog dialog, int clickedMenuTitle) {
            if (clickedMenuTitle == R.string.msg_del_menu_title) {// 删除
                delMessage(message);
            } else if (clickedMenuTitle == R.string.msg_copy_menu_title) {// 复制
                copyMessage(message);
            } else if (clickedMenuTitle == R.string.msg_forward_menu_title
                    || clickedMenuTitle == R.string.msg_forward_contacter_menu_title) {// 转发
                // Documents, cloud documents and cloud files are first checked on the server with
                // checkAndForward; recordings in ConfUploadContent or conference-record cloud
                // files go through the conference summary check; all other content forwards
                // immediately.
                Object content = message.getContent();
                if (content instanceof DocumentContent) {//文档
                    checkAndForward(clickedMenuTitle, message, ((DocumentContent) content).contentId);
                } else if (content instanceof SummaryCreateContent) {//云文档
                    checkAndForward(clickedMenuTitle, message, ((SummaryCreateContent) content).contentId);
                } else if (content instanceof ConfUploadContent) {//会议录像
                    checkMeetingRecord(clickedMenuTitle, message, ((ConfUploadContent) content).contentId, null);
                } else if (message.isCloudFile()) {//云文件
                    if (message.isConfRecordFile()) {
                        checkMeetingRecord(clickedMenuTitle, message, ((CloudFileContent) content).contentId, null);
                    } else {
                        checkAndForward(clickedMenuTitle, message, ((CloudFileContent) content).contentId);
                    }
                } else {
                    ForwardMsgHelper.forwardMessage(activity, message);
                }
            } else if (clickedMenuTitle == R.string.msg_resend_menu_title) {// 重新发送
                // Resend from the menu sends at once, without the confirmation onResend asks for.
                sender.sendMessage(message);
            } else if (clickedMenuTitle == R.string.msg_earphone_menu_title) {// 听筒播放
                switchEarphoneMode(true);
            } else if (clickedMenuTitle == R.string.msg_loudspeaker_menu_title) {// 扬声器播放
                switchEarphoneMode(false);
            } else if (clickedMenuTitle == R.string.msg_savetocloud_menu_title) {// 保存到云文档
                Object content = message.getContent();
                if (content instanceof DocumentContent) {
                    checkAndForward(clickedMenuTitle, message, ((DocumentContent) content).contentId);
                } else if (content instanceof SummaryCreateContent) {
                    checkAndForward(clickedMenuTitle, message, ((SummaryCreateContent) content).contentId);
                } else if (content instanceof ConfUploadContent) {
                    checkMeetingRecord(clickedMenuTitle, message, ((ConfUploadContent) content).contentId, null);
                } else if (message.isCloudFile()) {
                    if (message.isConfRecordFile()) {
                        checkMeetingRecord(clickedMenuTitle, message, ((CloudFileContent) content).contentId, null);
                    } else {
                        checkAndForward(clickedMenuTitle, message, ((CloudFileContent) content).contentId);
                    }
                }
            } else if (clickedMenuTitle == R.string.msg_play_menu_title) {// 播放会议录像、直播录像
                playMeetingRecord(message);
            } else if (clickedMenuTitle == R.string.msg_revocation_title) {// 撤回
                // A new progress popup is created only when an anchor view is set. The task gets 0
                // for single chats and 1 for all other sessions, the current loader as callback,
                // and runs on the default pool; its reference stays in revocationTask for clear.
                if (anchorView != null) {
                    popupWindow = DialogUtil2.showPopupProgressAt(activity, anchorView,
                            activity.getString(R.string.msg_revocation));
                }
                revocationTask = new MsgDeleteTask(activity, message, session.isSingle() ? 0 : 1);
                revocationTask.setPopup(popupWindow);
                revocationTask.setCallback(getLoader());

                revocationTask.executeOnExecutor(ThreadPools.DEFAULT_EXECUTOR);
            } else if (clickedMenuTitle == R.string.msg_save_emoji_menu_title) {// 保存自定义表情
                // Adds the image as a custom emoji through ContactAddTask. On success the chat
                // room's emoji panel reloads when the activity is a ChatRoomActivity and a toast
                // confirms; on failure a toast is shown unless errorCode is 12000.
                if (message.isMedia()) {
                    MediaContent mediaContent = (MediaContent) message.getContent();
                    if (mediaContent.media_type.getValue() == ChatMediaType.MediaTypeImage.getValue()) {
                        new ContactAddTask(activity, mediaContent.media_filename, null, mediaContent.media_down_url,
                                mediaContent.media_thumb, 0, new OnFinishListener() {
                            @Override
                            public void onFinish(Object result) {
                                onAddResult((ReturnMessage2) result);
                            }

                            public void onAddResult(ReturnMessage2 result) {
                                if (result.isSuccess()) {
                                    if (activity instanceof ChatRoomActivity) {
                                        ((ChatRoomActivity) activity).smileyPanel.reloadCustomEmoji(true);
                                    }
                                    DialogUtil2.showToast(activity.getString(R.string.common_contact_adding_success_msg), false);
                                } else {
                                    if (result.errorCode != 12000) {
                                        DialogUtil2.showToast(activity.getString(
                                                R.string.common_contact_adding_fail_msg), false);
                                    }
                                }
                            }
                        }).executeOnExecutor(ThreadPools.DEFAULT_EXECUTOR);
                    }
                } else if (message.isDiscussionNotifyMsg()) {
                    //通知消息
                }
            } else if (clickedMenuTitle == R.string.msg_multiselect_title) {
                // Multiselect is switched on only when the host is a ChatRoomActivity; other hosts
                // ignore the choice.
                if (activity instanceof ChatRoomActivity) {
                    ((ChatRoomActivity) activity).setMultiChooseMode(true);
                }
            } else if (clickedMenuTitle == R.string.msg_cancel_menu_title) {
                LogUtil.debug(TAG, "longClickMenu->user cancel menu");
            } else if (clickedMenuTitle == R.string.msg_text_to_trans) { // 翻译
                // Translate and voice-to-text tasks get 0 for the enable entry and 1 for the
                // disable entry, and run on the translation pool rather than the default one.
                new MsgTranslateTask(0, activity, messageList, message).executeOnExecutor(ThreadPools.TRANSLATE_EXECUTOR);
            } else if (clickedMenuTitle == R.string.msg_text_disable_trans) { // 禁止翻译
                new MsgTranslateTask(1, activity, messageList, message).executeOnExecutor(ThreadPools.TRANSLATE_EXECUTOR);
            } else if (clickedMenuTitle == R.string.msg_voice_to_txt) { // 语音转文字
                new VoiceToTxtTask(0, activity, messageList, message).executeOnExecutor(ThreadPools.TRANSLATE_EXECUTOR);
            } else if (clickedMenuTitle == R.string.msg_voice_disable_to_txt) { // 禁止语音转文字
                new VoiceToTxtTask(1, activity, messageList, message).executeOnExecutor(ThreadPools.TRANSLATE_EXECUTOR);
            }

            // Closes the menu after the action has been started.
            if (dialog != null) {
                dialog.dismiss();
            }
        }
    }

    @Override
    public void onCollect(Message message) {
    }

    /**
     * 检查云文档存不存在，存在就转发
     */
    private void checkAndForward(final int menuItemId, final Message message, final long contentId) {
        // A progress popup appears in onPreExecute and is dismissed when the result arrives.
        // Online documents are looked up with getP2PDocumentInfo, all others with getFileInfo.
        new AsyncTask<Void, Void, ReturnMessage2>() {
            PopupWindow loadingPopup;

            @Override
            protected ReturnMessage2 doInBackground(Void... params) {
                return queryFile(params);
            }

            @Override
            protected void onPostExecute(ReturnMessage2 result) {
                onFileQueried(result);
            }

            @Override
            protected void onPreExecute() {
                loadingPopup = DialogUtil2.showPopupProgress(activity, activity.getString(R.string.conf_video_room_checking));
            }

            protected ReturnMessage2 queryFile(Void... params) {
                if (message.isOnlineDocMsg()) {
                    return UcRequestApi.getInstance().getP2PDocumentInfo(contentId);
                } else {
                    return DiscussionManager.getInstance().getFileInfo(contentId);
                }
            }

            protected void onFileQueried(ReturnMessage2 result) {
                if (loadingPopup != null && loadingPopup.isShowing()) {
                    loadingPopup.dismiss();
                }

                // The error code that brings up the document-deleted prompt depends on the lookup:
                // 10470 for online documents, 10902 otherwise. Any other result, errors included,
                // goes on to the forward branch.
                int RESP_DELETED = message.isOnlineDocMsg() ? 10470 : 10902;
                if (result.errorCode == RESP_DELETED) {
                    DialogUtil2.showConfirmDialog(activity.getString(R.string.common_prompt_dialog_title),
                            activity.getString(R.string.document_deleted_msg), activity, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // do nothing
                        }
                    }, null, false);
                } else {
                    // The save-to-cloud id reaches this point with no action taken.
                    if (menuItemId == R.string.msg_savetocloud_menu_title) {

                    } else if (menuItemId == R.string.msg_forward_menu_title
                            || menuItemId == R.string.msg_forward_contacter_menu_title) {
                        ForwardMsgHelper.forwardMessage(activity, message);
                    }
                }
            }
        }.executeOnExecutor(ThreadPools.DEFAULT_EXECUTOR);
    }

    /**
     * 查询会议录像消息是否存在
     */
    private void checkMeetingRecord(final int menuItemId, final Message message, final long mediaId,
                                    final OnFinishListener listener) {
        new AsyncTask<Void, Void, ReturnMessage2>() {
            PopupWindow loadingPopup;

            @Override
            protected ReturnMessage2 doInBackground(Void... params) {
                return fetchMessage(params);
            }

            @Override
            protected void onPostExecute(ReturnMessage2 result) {
                onMessageFetched(result);
            }

            @Override
            protected void onPreExecute() {
                loadingPopup = DialogUtil2.showPopupProgress(activity, activity.getString(R.string.conf_video_room_checking));
            }

            protected ReturnMessage2 fetchMessage(Void... params) {
                return ConferenceHttpApi.getInstance().getConfSummary(mediaId);
            }

            protected void onMessageFetched(ReturnMessage2 result) {
                if (loadingPopup != null && loadingPopup.isShowing()) {
                    loadingPopup.dismiss();
                }

                if (result.errorCode == 4002) {
                    DialogUtil2.showConfirmDialog(activity.getString(R.string.common_prompt_dialog_title),
                            activity.getString(R.string.document_deleted_msg), activity,
                            (dialog, which) -> {
                            }, null, false);
                } else {
                    if (menuItemId == R.string.msg_savetocloud_menu_title) {

                    } else if (menuItemId == R.string.msg_forward_menu_title
                            || menuItemId == R.string.msg_forward_contacter_menu_title) {
                        ForwardMsgHelper.forwardMessage(activity, message);
                    } else if (menuItemId == 0) {// 0: 打开云文件
                        openCloudFile(message, false);
                    }
                }
                // The listener, when given, receives every result, including 4002, so callers
                // check isSuccess themselves, as the click handlers above do before playing.
                if (listener != null) {
                    listener.onFinish(result);
                }
            }
        }.executeOnExecutor(ThreadPools.DEFAULT_EXECUTOR);
    }

    public VoicePlayer getVoicePlayer() {
        return voicePlayer;
    }

    /**
     * Opens cloud-file messages by kind when the user may receive files; a null user or config
     * does not block. Online documents open read-only with group id 0; move operations and unknown
     * protocol ids do nothing.
     */
    public void onCloudFileClick(final Message message) {
        session.getDiscussion();
        UserInfo currentUser = SessionManager2.getInstance().getCurrentUser();
        if (currentUser != null && currentUser.config != null && !currentUser.config.allowRecvFile()) {// 接收文件消息时, 若不允许查看文档, 则不进行查看文档操作
            return;
        }

        if (message.isOnlineDocMsg()) {// 在线文档
            DocumentInfo docInfo = DocumentInfo.fromMessage(message);
            docInfo.groupId = 0;
            IntentUtil2.openDocument(activity, docInfo, 0,
                    session.sessionType, false, 0L, true);
        } else if (message.isCloudDocCreateMsg()) {// 云文档-新建文档
            // In history mode canEdit is false, so openCloudFile opens the document read-only.
            openCloudFile(message, !historyMode);
        } else if (message.isCloudDocEditMsg()) {// 云文档-编辑文档
            openCloudFile(message, !historyMode);
        } else if (message.isCloudFileOperationMsg()) {
            if (message.protocolId == CloudFileMessageId.CloudFileCreate.getValue()) {// 新建文档
                openCloudFile(message, !historyMode);
            } else if (message.protocolId == CloudFileMessageId.CloudFileUpdate.getValue()) {// 更新文档
                openCloudFile(message, !historyMode);
            } else if (message.protocolId == CloudFileMessageId.CloudFileMove.getValue()) {// 移动文档
                // do nothing
            } else {
                LogUtil.debug(TAG, "onCloudFileClick->no need to handle click event of [protocolId: %d]", message.protocolId);
            }
        } else if (message.isConfRecordFile()) {// 会议录像文件
            // Menu id 0 makes checkMeetingRecord open the file itself once the summary lookup
            // passes.
            checkMeetingRecord(0, message,
                    ((CloudFileContent) message.getContent()).contentId, null);
        }
    }

    /**
     * Opens only non-folder documents, editable when canEdit is true and read-only otherwise.
     * Folders do nothing.
     */
    private void openCloudFile(Message message, boolean canEdit) {
        DocumentInfo docInfo = DocumentInfo.fromMessage(message);
        // DocumentInfo is built from the message each time, and the document opens with the
        // recipient id and session type.
        if (!docInfo.isDirectory()) {
            IntentUtil2.openDocument(activity, docInfo, message.to.userID, session.sessionType, canEdit, 0L);
        }
    }

    public void setContacterListener(ContacterListener listener) {
        contacterListener = listener;
    }

    /**
     * Read each time a revocation starts, so a loader set later applies only to revocations
     * started afterwards.
     */
    public ResultCallback2<ReturnMessage2> getLoader() {
        return loader;
    }

    public void setLoader(ResultCallback2<ReturnMessage2> loader) {
        this.loader = loader;
    }

    public void setAnchorView(View anchorView) {
        this.anchorView = anchorView;
    }

    /**
     * Read on every click and long press, so a change takes effect on the next interaction.
     */
    public void setHistoryMode(boolean enabled) {
        this.historyMode = enabled;
    }

    /**
     * Receives the id of a tapped avatar other than the current user's, from onIndexDeselected.
     */
    public interface ContacterListener {
        void onContacterChanged(int contacterId);
    }
}
