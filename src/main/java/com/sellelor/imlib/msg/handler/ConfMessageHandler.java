/*
 * Converts conference messages between the in-memory IMMessage and the Thrift UcMessageBody. parse
 * picks a handler from protocolType, and for some types from protocolId as well. Each handler
 * copies the matching body field into message.content, records its Thrift field id in
 * contentFieldId, decides countUnread and often fills userIds. pack goes the other way: it casts
 * message.content into the matching body field and marks that field as set. Several handlers
 * compare ids with the current user id read from IMManager.INSTANCE, so that manager must already
 * know the logged-in user.
 */
package com.sellelor.imlib.msg.handler;

import com.sellelor.common.baselib.util.LogUtil;
import com.sellelor.imlib.mgr.IMManager;
import com.sellelor.imlib.msg.IMMessage;
import com.sellelor.imlib.thrift.AppId;
import com.sellelor.imlib.thrift.ConfAlertContent;
import com.sellelor.imlib.thrift.ConfAlertMessageId;
import com.sellelor.imlib.thrift.ConfCancelContent;
import com.sellelor.imlib.thrift.ConfCancelMessageId;
import com.sellelor.imlib.thrift.ConfChatContent;
import com.sellelor.imlib.thrift.ConfInviteMessageId;
import com.sellelor.imlib.thrift.ConfMessageType;
import com.sellelor.imlib.thrift.ConfStateMessageId;
import com.sellelor.imlib.thrift.ConfSummaryContent;
import com.sellelor.imlib.thrift.IQInviteContent;
import com.sellelor.imlib.thrift.IQReceiveContent;
import com.sellelor.imlib.thrift.IQRejectContent;
import com.sellelor.imlib.thrift.InstantConfInviteMessageId;
import com.sellelor.imlib.thrift.InstantIQInviteContent;
import com.sellelor.imlib.thrift.InstantIQReceiveContent;
import com.sellelor.imlib.thrift.InstantIQRejectContent;
import com.sellelor.imlib.thrift.ReportContent;
import com.sellelor.imlib.thrift.UcMessageBody;

public class ConfMessageHandler implements MessageHandler {
    private static final String TAG = "ConfMessageHandler";

    /**
     * The constructor is private, so the only instance is the one built by InstanceHolder.
     */
    private ConfMessageHandler() {
    }

    /**
     * InstanceHolder is loaded and INSTANCE is created on the first call. The JVM's class
     * initialisation makes this lazy and runs it once.
     */
    public static ConfMessageHandler getInstance() {
        return ConfMessageHandler.InstanceHolder.INSTANCE;
    }

    /**
     * Invite, update and forward share one branch and are told apart by protocolId. If none of the
     * three ids matches, the message is left untouched: no content and countUnread unchanged.
     * Cancel, alert, chat and the other types go to their handler whatever their protocolId is.
     */
    @Override
    public void parse(final IMMessage message, UcMessageBody body, byte[] msgContent) {
        if (message.protocolType == ConfMessageType.ConfInviteMsg.getValue()
                || message.protocolType == ConfMessageType.ConfUpdateMsg.getValue()
                || message.protocolType == ConfMessageType.ConfForwardMsg.getValue()) {
            if (message.protocolId == ConfInviteMessageId.IQInvite.getValue()) {
                handleIQInvite(message, body);
            } else if (message.protocolId == ConfInviteMessageId.IQReceive.getValue()) {
                handleIQReceive(message, body);
            } else if (message.protocolId == ConfInviteMessageId.IQReject.getValue()) {
                handleIQReject(message, body);
            }
        } else if (message.protocolType == ConfMessageType.ConfCancelMsg.getValue()) {
            handleCancel(message, body);
        } else if (message.protocolType == ConfMessageType.ConfAlertMsg.getValue()) {
            handleAlert(message, body);
        } else if (message.protocolType == ConfMessageType.NormalInstantConfInviteMsg.getValue()
                || message.protocolType == ConfMessageType.DiscussionInstantConfInviteMsg.getValue()) {
            handleInstantConf(message, body);
        } else if (message.protocolType == ConfMessageType.ConfChatMsg.getValue()) {
            handleChat(message, body, msgContent);
        } else if (message.protocolType == ConfMessageType.ConfSummaryMsg.getValue()) {
            handleSummary(message, body);
        } else if (message.protocolType == ConfMessageType.ConfShareMsg.getValue()) {
            handleShare(message, body);
        } else if (message.protocolType == ConfMessageType.ConfStateMsg.getValue()) {
            handleState(message, body);
        } else if (message.protocolType == ConfMessageType.ConfUploadMsg.getValue()) {
            handleUpload(message, body);
        } else if (message.protocolType == ConfMessageType.ConfDelDocMsg.getValue()) {
            handleDelDoc(message, body);
        } else if (message.protocolType == ConfMessageType.ConfReportMsg.getValue()) {
            handleReport(message, body);
        } else {
            // Unknown types keep their existing content but are never counted as unread.
            LogUtil.w(TAG, "parseContent->Unknown msg type %s", message);
            message.countUnread = false;
        }
    }

    /**
     * Returns a new body with at most one content field filled. A content object of the wrong
     * class throws ClassCastException. Share, state, upload, del-doc and unknown types return
     * null. An invite-family or instant type with an unmatched protocolId returns an empty body
     * rather than null.
     */
    @Override
    public UcMessageBody pack(IMMessage message) {
        UcMessageBody body = new UcMessageBody();
        if (message.protocolType == ConfMessageType.ConfInviteMsg.getValue()
                || message.protocolType == ConfMessageType.ConfUpdateMsg.getValue()
                || message.protocolType == ConfMessageType.ConfForwardMsg.getValue()) {
            if (message.protocolId == ConfInviteMessageId.IQInvite.getValue()) {
                body.confInvite = (IQInviteContent) message.content;
                body.setConfInviteIsSet(true);
            } else if (message.protocolId == ConfInviteMessageId.IQReceive.getValue()) {
                body.confReceive = (IQReceiveContent) message.content;
                body.setConfReceiveIsSet(true);
            } else if (message.protocolId == ConfInviteMessageId.IQReject.getValue()) {
                body.confReject = (IQRejectContent) message.content;
                body.setConfRejectIsSet(true);
            }
        } else if (message.protocolType == ConfMessageType.ConfCancelMsg.getValue()) {
            // Default and recurrent cancels both fill the same confCancel field. Any other cancel
            // id yields an empty body.
            if (message.protocolId == ConfCancelMessageId.DefaultId.getValue()) {
                body.confCancel = (ConfCancelContent) message.content;
                body.setConfCancelIsSet(true);
            } else if (message.protocolId == ConfCancelMessageId.RecurrentConfCancel.getValue()) {
                body.confCancel = (ConfCancelContent) message.content;
                body.setConfCancelIsSet(true);
            }
        } else if (message.protocolType == ConfMessageType.ConfAlertMsg.getValue()) {
            body.confAlert = (ConfAlertContent) message.content;
            body.setConfAlertIsSet(true);
        } else if (message.protocolType == ConfMessageType.NormalInstantConfInviteMsg.getValue()
                || message.protocolType == ConfMessageType.DiscussionInstantConfInviteMsg.getValue()) {
            if (message.protocolId == InstantConfInviteMessageId.IQInvite.getValue()) {
                body.instantInvite = (InstantIQInviteContent) message.content;
                body.setInstantInviteIsSet(true);
            } else if (message.protocolId == InstantConfInviteMessageId.IQReceive.getValue()) {
                body.instantReceive = (InstantIQReceiveContent) message.content;
                body.setInstantReceiveIsSet(true);
            } else if (message.protocolId == InstantConfInviteMessageId.IQReject.getValue()) {
                body.instantReject = (InstantIQRejectContent) message.content;
                body.setInstantRejectIsSet(true);
            }
        } else if (message.protocolType == ConfMessageType.ConfChatMsg.getValue()) {
            body.confChat = (ConfChatContent) message.content;
            body.setConfChatIsSet(true);
        } else if (message.protocolType == ConfMessageType.ConfSummaryMsg.getValue()) {
            body.confSummary = (ConfSummaryContent) message.content;
            body.setConfSummaryIsSet(true);
        } else if (message.protocolType == ConfMessageType.ConfReportMsg.getValue()) {
            body.report = (ReportContent) message.content;
        } else {
            LogUtil.w(TAG, "packContent->Unknown msg type : %s", message);
            return null;
        }
        return body;
    }

    /**
     * Upload, del-doc and report always count as unread, even when the body field is null.
     */
    private void handleUpload(final IMMessage message, UcMessageBody body) {
        message.content = body.confUpload;
        message.contentFieldId = UcMessageBody._Fields.CONF_UPLOAD.getThriftFieldId();
        message.countUnread = true;
    }

    private void handleDelDoc(final IMMessage message, UcMessageBody body) {
        message.content = body.confDocDel;
        message.contentFieldId = UcMessageBody._Fields.CONF_DOC_DEL.getThriftFieldId();
        message.countUnread = true;
    }

    private void handleReport(final IMMessage message, UcMessageBody body) {
        message.content = body.report;
        message.contentFieldId = UcMessageBody._Fields.REPORT.getThriftFieldId();
        message.countUnread = true;
    }

    /**
     * The message counts as unread only when it is not from self and self is not the host.
     * Example: self 100, sender 200, host 300, shareUserID 0 gives true; host 100 gives false. Any
     * shareUserID above 0 then forces false.
     */
    private void handleIQInvite(final IMMessage message, UcMessageBody body) {
        int selfUserId = IMManager.INSTANCE.getUserId();
        if (null != body.confInvite) {
            message.content = body.confInvite;
            message.contentFieldId = UcMessageBody._Fields.CONF_INVITE.getThriftFieldId();
            // The event's icalendar text is kept in extraInfo.
            message.extraInfo = body.confInvite.icalendar;
            // A zero sender id is replaced with the own user id before the unread check and before
            // userIds are built.
            if (message.from.userID == 0) {
                message.from.userID = selfUserId;
            }
            message.countUnread = !message.isFromSelf() && selfUserId != body.confInvite.hostId;
            if (body.confInvite.shareUserID > 0) {
                message.countUnread = false;
            }
            // userIds holds the sender and the host, in that order.
            message.userIds = new int[] { message.from.userID, body.confInvite.hostId };
        } else {
            LogUtil.w(TAG, "IQInvite->content null:%s", message);
            message.countUnread = false;
        }
    }

    /**
     * Receipts never count as unread. userIds holds the sender and the host.
     */
    private void handleIQReceive(final IMMessage message, UcMessageBody body) {
        if (null != body.confReceive) {
            message.content = body.confReceive;
            message.countUnread = false;
            message.userIds = new int[] { message.from.userID, body.confReceive.hostId };
            message.contentFieldId = UcMessageBody._Fields.CONF_RECEIVE.getThriftFieldId();
        } else {
            message.countUnread = false;
            LogUtil.w(TAG, "parseConfReceiveContent->content null:%s", message);
        }
    }

    /**
     * Rejections never count as unread, whatever shareUserID is.
     */
    private void handleIQReject(final IMMessage message, UcMessageBody body) {
        if (null != body.confReject) {
            message.content = body.confReject;
            message.countUnread = false;
            if (body.confReject.shareUserID > 0) {
                message.countUnread = false;
            }
            message.userIds = new int[] { message.from.userID, body.confReject.hostId };
            message.contentFieldId = UcMessageBody._Fields.CONF_REJECT.getThriftFieldId();
        } else {
            message.countUnread = false;
            LogUtil.w(TAG, "IQReject->content null:%s", message);
        }
    }

    /**
     * Content and contentFieldId are set even when confCancel is null.
     */
    private void handleCancel(final IMMessage message, UcMessageBody body) {
        int selfUserId = IMManager.INSTANCE.getUserId();
        message.content = body.confCancel;
        message.contentFieldId = UcMessageBody._Fields.CONF_CANCEL.getThriftFieldId();
        // Only a message with flag bit 0x10 set, or one addressed to the own user id, can be
        // counted as unread.
        if ((message.flags & 0x10) != 0 || message.to.userID == selfUserId) {
            if (message.from.userID == selfUserId) {
                message.countUnread = false;
            } else {
                // body.confCancel is only dereferenced when content, which is the same object, is
                // non-null, because && short-circuits. Example: sender 200, self 100, content
                // present, shareUserID 0 gives true and stores eventId in extraInfo.
                message.countUnread = (null != message.content) && (body.confCancel.shareUserID <= 0);
                if (null != message.content) {
                    message.extraInfo = body.confCancel.eventId;
                }
            }
            message.userIds = new int[] { message.from.userID };
        } else {
            message.countUnread = false;
        }
        // Whichever branch ran, userIds ends up holding only the sender.
        message.userIds = new int[] { message.from.userID };
    }

    /**
     * Alerts never count as unread. Only protocol ids other than the fifteen- and zero-minute
     * alerts are logged.
     */
    private void handleAlert(final IMMessage message, UcMessageBody body) {
        message.content = body.confAlert;
        message.contentFieldId = UcMessageBody._Fields.CONF_ALERT.getThriftFieldId();
        if (message.protocolId == ConfAlertMessageId.FifteenMinutesAlert.getValue()
                || message.protocolId == ConfAlertMessageId.ZeroMinutesAlert.getValue()) {
            message.countUnread = false;
        } else {
            LogUtil.w(TAG, "parseConfAlertContent->unknown msg type %s", message);
            message.countUnread = false;
        }
    }

    private void handleChat(final IMMessage message, UcMessageBody body, byte[] msgContent) {
        message.content = body.confChat;
        // When getContent() is null, the raw bytes given to parse become the content and
        // contentFieldId is left as it was. The message counts as unread either way.
        if (null != message.getContent()) {
            message.contentFieldId = UcMessageBody._Fields.CONF_CHAT.getThriftFieldId();
        } else {
            message.content = msgContent;
        }
        message.countUnread = true;
        message.userIds = new int[] { message.from.userID };
    }

    private void handleSummary(final IMMessage message, UcMessageBody body) {
        message.content = body.confSummary;
        message.contentFieldId = UcMessageBody._Fields.CONF_SUMMARY.getThriftFieldId();
        message.countUnread = true;
        message.userIds = new int[] { message.from.userID };
    }

    /**
     * Sets the calendar app id and pairs sender and recipient in userIds. countUnread keeps
     * whatever value it had before parse.
     */
    private void handleShare(final IMMessage message, UcMessageBody body) {
        message.content = body.confShare;
        message.contentFieldId = UcMessageBody._Fields.CONF_SHARE.getThriftFieldId();
        message.appId = (short) AppId.AppCalendar.getValue();
        message.userIds = new int[] { message.from.userID, message.to.userID };
    }

    private void handleState(final IMMessage message, UcMessageBody body) {
        // Only the callState id fills content. Other ids are logged, and no state message counts
        // as unread.
        if (message.protocolId == ConfStateMessageId.callState.getValue()) {
            message.content = body.callState;
            message.contentFieldId = UcMessageBody._Fields.CALL_STATE.getThriftFieldId();
            message.countUnread = false;
        } else {
            LogUtil.w(TAG, "parseConfStateContent->unknown msg type %s", message);
            message.countUnread = false;
        }
    }

    /**
     * Only the invite id sets userIds, to the sender alone. No instant-conference message counts
     * as unread, and unknown ids leave content untouched.
     */
    private void handleInstantConf(final IMMessage message, UcMessageBody body) {
        if (message.protocolId == InstantConfInviteMessageId.IQInvite.getValue()) {
            message.content = body.instantInvite;
            message.contentFieldId = UcMessageBody._Fields.INSTANT_INVITE.getThriftFieldId();
            message.userIds = new int[] { message.from.userID };
            message.countUnread = false;
        } else if (message.protocolId == InstantConfInviteMessageId.IQReceive.getValue()) {
            message.content = body.instantReceive;
            message.contentFieldId = UcMessageBody._Fields.INSTANT_RECEIVE.getThriftFieldId();
            message.countUnread = false;
        } else if (message.protocolId == InstantConfInviteMessageId.IQReject.getValue()) {
            message.content = body.instantReject;
            message.contentFieldId = UcMessageBody._Fields.INSTANT_REJECT.getThriftFieldId();
            message.countUnread = false;
        } else {
            LogUtil.w(TAG, "parseInstantConfContent->unknown msg type %s", message);
            message.countUnread = false;
        }
    }

    /**
     * Holder class whose loading creates the single handler on first use.
     */
    private static class InstanceHolder {
        public static final ConfMessageHandler INSTANCE = new ConfMessageHandler();
    }
}
