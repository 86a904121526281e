/*
 * Turns incoming conference messages into local side effects and decides which of them go on as
 * chat messages. convert picks a path by protocolType, and invite, update and forward messages are
 * then split by protocolId into invite, accept and reject handling. Most paths parse the iCalendar
 * payload with CalendarSync, change conference data through DaoFactory or ConferenceManager, and
 * announce the change with BroadcastUtil2. A non-null return passes the message on, while null
 * means it was consumed here. The handler is a holder-class singleton, and the only state it reads
 * is the current user id from SessionManager2, fetched on each call.
 */
package com.sellelor.uc.message.handler;

import com.sellelor.imlib.thrift.ConfCancelContent;
import com.sellelor.imlib.thrift.ConfCancelMessageId;
import com.sellelor.imlib.thrift.ConfChatMessageId;
import com.sellelor.imlib.thrift.ConfDelDocContent;
import com.sellelor.imlib.thrift.ConfInviteMessageId;
import com.sellelor.imlib.thrift.ConfMessageType;
import com.sellelor.imlib.thrift.ConfStateMessageId;
import com.sellelor.imlib.thrift.ConfSummaryContent;
import com.sellelor.imlib.thrift.ConfSummaryMessageId;
import com.sellelor.imlib.thrift.ConfUploadContent;
import com.sellelor.imlib.thrift.IQInviteContent;
import com.sellelor.imlib.thrift.IQReceiveContent;
import com.sellelor.imlib.thrift.IQRejectContent;
import com.sellelor.imlib.thrift.RevocationContent;
import com.sellelor.uc.base.common.Constants;
import com.sellelor.uc.base.common.DaoFactory;
import com.sellelor.uc.base.common.SessionManager2;
import com.sellelor.uc.base.log.LogUtil;
import com.sellelor.uc.base.util.AvatarUtil;
import com.sellelor.uc.base.util.BroadcastUtil2;
import com.sellelor.uc.base.util.CalendarSync;
import com.sellelor.uc.base.util.CollectionUtil;
import com.sellelor.uc.biz.conf.ConfSummary;
import com.sellelor.uc.biz.conf.Conference;
import com.sellelor.uc.biz.conf.ConferenceManager;
import com.sellelor.uc.biz.conf.ConferenceManager2;
import com.sellelor.uc.biz.msgmgr.Message;
import com.sellelor.uc.biz.msgmgr.SessionMgr;

import java.io.IOException;
import java.util.List;

import net.fortuna.ical4j.data.ParserException;

public class ConfMessageHandler extends MessageProcessor {
    
    private static final String TAG = ConfMessageHandler.class.getSimpleName();
    
    private ConfMessageHandler() {
    }
    
    @Override
    protected Message convert(Message message) {
        if (message.protocolType == ConfMessageType.ConfInviteMsg.getValue()
            || message.protocolType == ConfMessageType.ConfUpdateMsg.getValue()
            || message.protocolType == ConfMessageType.ConfForwardMsg.getValue()) {
            return dispatchInvite(message);
        } else if (message.protocolType == ConfMessageType.ConfCancelMsg.getValue()) {
            return processCancel(message);
        } else if (message.protocolType == ConfMessageType.ConfChatMsg.getValue()) {
            return processChat(message);
        } else if (message.protocolType == ConfMessageType.ConfSummaryMsg.getValue()) {
            return processSummary(message);
        } else if (message.protocolType == ConfMessageType.ConfStateMsg.getValue()) {
            return processState(message);
        } else if (message.protocolType == ConfMessageType.ConfUploadMsg.getValue()) {
            return processUpload(message);
        } else if (message.protocolType == ConfMessageType.ConfDelDocMsg.getValue()) {
            return processDelDoc(message);
        }
        else if (message.protocolType == ConfMessageType.ConfReportMsg.getValue()) {
            // Report messages pass through unchanged without any local processing.
            return message;
        }

        // Any protocolType not matched above is dropped.
        return null;
    }
    
    /**
     * @return ConfMessageHandler
     */
    public static ConfMessageHandler getInstance() {
        return ConfMessageHandlerHolder.INSTANCE;
    }
    
    /**
     * The JVM initializes this nested class only when getInstance first reads INSTANCE, so the
     * handler is built once and lazily, under the class-initialization lock.
     */
    private static class ConfMessageHandlerHolder {
        private static final ConfMessageHandler INSTANCE = new ConfMessageHandler();
    }
    
    private Message dispatchInvite(Message message) {
        // Invite, update and forward messages share these three protocolIds, and an unknown id
        // returns null.
        if (message.protocolId == ConfInviteMessageId.IQInvite.getValue()) {
            return processInvite(message);
        } else if (message.protocolId == ConfInviteMessageId.IQReceive.getValue()) {
            return processReceive(message);
        } else if (message.protocolId == ConfInviteMessageId.IQReject.getValue()) {
            return processReject(message);
        }
        return null;
    }
    
    /**
     * @param message Message
     * @return Message
     */
    private Message processInvite(Message message) {
        int currentUserId = SessionManager2.getInstance().getUserId();
        IQInviteContent content = (IQInviteContent) message.content;
        int shareUserId = content.shareUserID;
        // An invite whose shareUserID is the current user is dropped before the iCalendar is
        // parsed.
        if (shareUserId == currentUserId) {
            LogUtil.warn(TAG, " shareUserId(%d) == currentUserId(%d) so  return", shareUserId,
                currentUserId);
            return null;
        }
        
        List<Conference> confList = null;
        try {
            // Both parse exceptions end processing with null, so a malformed iCalendar never
            // reaches the conference tables.
            confList = CalendarSync.parseConferenceList(content.icalendar);
        } catch (IOException e) {
            LogUtil.warn(TAG, "processConfInviteMsg,exception", e);
            return null;
        } catch (ParserException e) {
            LogUtil.warn(TAG, "processConfInviteMsg,exception", e);
            return null;
        }
        
        LogUtil.info(TAG, "msg.protocoltype: " + message.protocolType);
        
        // A null or empty list also stops here, because the code below reads element 0.
        if (CollectionUtil.isEmpty(confList)) {
            LogUtil.info(TAG, "confList is null ");
            return null;
        }

        // message.valid changes only when rawContent is present. Self invites become valid, and
        // calendar invites become invalid when the extended conference level is 1, 65 or 65536. If
        // rawContent does not parse into a conference, the flag is left as it was.
        if (message.rawContent != null) {
            Conference extendConf =
                message.parseConference(String.valueOf(message.rawContent));

            if (message.isSelfInvite()) {
                message.valid = true;
            } else if (message.isCalendarInvite()) {
                if (extendConf != null) {
                    message.valid =
                        !(extendConf.confLevel == 1
                                || extendConf.confLevel == 65 || extendConf.confLevel == 65536);
                } else {
                    LogUtil.info(TAG,
                        "body.confInvite.icalendar parse fail and extendConf == null");
                }
            }
        }
        
        // Only the first parsed conference is used. eventId and hostId from the content replace
        // the parsed values only when they are positive, and confState is always forced to 1.
        Conference conf = confList.get(0);
        if (content.eventId > 0) {
            conf.eventId = content.eventId;
        }
        if (content.hostId > 0) {
            conf.hosterId = content.hostId;
        }
        conf.confState = 1;
        // A positive shareUserID is the acting user for the participant check and the broadcasts;
        // otherwise the current user is. For example, shareUserID 0 with current user 42 gives
        // userId 42.
        int userId = content.shareUserID > 0 ? content.shareUserID : currentUserId;
        boolean needStartConf =
            ConferenceManager2.getInstance().containsPart(userId, conf.partList);
        // When the acting user is not in partList, the conference is removed locally and the
        // calendar is re-synced, and the message is dropped.
        if (!needStartConf) {
            LogUtil.info(TAG, "partList has not me");
            handleRecurrentInvite(conf, content, userId);
            CalendarSync.syncConference(conf);
            return null;
        }

        // The incoming level is kept in oldLevel for the update rules below, and the saved copy is
        // stored at level 0.
        int oldLevel = conf.confLevel;
        conf.confLevel = 0;
        ConferenceManager.getInstance().saveOrUpdateConference(content.shareUserID, conf, null);

        // The extra id is the meeting app id combined with the event id cast to int, which is the
        // same value used as the session id for the title broadcast.
        message.addExtraId(Message.combineIds(Constants.meetingAppId, (int) content.eventId));

        // This check uses currentUserId rather than userId, so for a shared invite the title
        // broadcast is sent only if the current user is also a participant.
        if (ConferenceManager2.getInstance().containsPart(currentUserId, conf.partList)) {
            Long sessionId = Message.combineIds(Constants.meetingAppId, (int) content.eventId);
            String avatar = AvatarUtil.buildConferenceAvatarKey(conf);
            LogUtil.info(TAG, "conf  msg avatar: " + avatar);
            String title = conf.confName;
            BroadcastUtil2.sendTitleUpdateBroadcast(sessionId, title, avatar);
        }

        if (message.protocolType == ConfMessageType.ConfInviteMsg.getValue()) {
            BroadcastUtil2.sendConferenceBroadcast(message, conf, userId,
                "com.sellelor.uc.action.confInvite");

            // A new invite for a recurring child, meaning both parentEventId and recurrentEndTime
            // are positive, also sends an exclude broadcast naming the parent series.
            if (conf.parentEventId > 0 && conf.recurrentEndTime > 0) {
                BroadcastUtil2.sendRecConfExcludeBroadcast(message, conf.parentEventId,
                    conf.recurrentEndTime, conf.eventId, userId,
                    "com.sellelor.uc.action.recConfExclude");
            }

        } else if (message.protocolType == ConfMessageType.ConfUpdateMsg.getValue()) {
            // The update rules run in order. An update from someone other than the host is
            // broadcast and dropped. An update whose old level was 1 or 65 is broadcast and
            // dropped. Level 65536 is dropped with no broadcast. Any other update is broadcast and
            // returned. When from is null, the first check is skipped.
            if (message.from != null && message.from.getUserID() != conf.hosterId) {
                BroadcastUtil2.sendConferenceBroadcast(message, conf, userId,
                    "com.sellelor.uc.action.confUpdate");
                return null;
            }
            
            if (oldLevel == 1 || oldLevel == 65) {
                BroadcastUtil2.sendConferenceBroadcast(message, conf, userId,
                    "com.sellelor.uc.action.confUpdate");
                return null;
            }
            
            if (oldLevel == 65536) {
                return null;
            }

            BroadcastUtil2.sendConferenceBroadcast(message, conf, userId,
                "com.sellelor.uc.action.confUpdate");
        } else if (message.protocolType == ConfMessageType.ConfForwardMsg.getValue()) {
            BroadcastUtil2.sendConferenceBroadcast(message, conf, userId,
                "com.sellelor.uc.action.confForward");
        }
        return message;
    }
    
    /**
     * @param message IQReceiveContent
     * @return Message
     */
    private Message processReceive(Message message) {
        int currentUserId = SessionManager2.getInstance().getUserId();
        IQReceiveContent content = (IQReceiveContent) message.content;
        // A missing IQReceiveContent is logged and the message dropped.
        if (content == null) {
            LogUtil.warn(TAG, "processConfRecevieMsg->" + "Invalid " + "msg content null: %s",
                message);
            return null;
        }

        if (content.shareUserID == currentUserId) {
            return null;
        }
        
        // The accept is handled only if the current user is the host, the message came through a
        // share (shareUserID above 0), or the current user sent it.
        boolean visiable =
            content.hostId == currentUserId || content.shareUserID > 0
                || message.from.userID == currentUserId;
        if (!visiable) {
            return null;
        }
        
        int startTime = content.startTime;
        long eventId = content.eventId;
        int vipUserId = message.from.userID;
        // When the content's shareUserID is 0, shareUserId falls back to the current user.
        int shareUserId = content.shareUserID == 0 ? currentUserId : content.shareUserID;
        int hostId = content.hostId;
        // The sender's invite state is set to 1 before the accept broadcast, and processReject
        // writes 2 for the same pair.
        DaoFactory.getConferenceDAO().updateConfInviteState(eventId, vipUserId, 1);
        Conference conf = CalendarSync.parseFirstConference(content.icalendar);
        
        BroadcastUtil2.sendConfAcceptBroadcast(eventId, content.startTime, conf, vipUserId);
        
        // Shared accepts are recorded and broadcast but not passed on. An unshared accept is
        // returned only when the resolved sharer is the host or the sender. For example, with
        // shareUserID 0, current user 7 and host 7, shareUserId is 7, which equals hostId, so the
        // message is returned.
        if (content.shareUserID > 0) {
            return null;
        }
        if (shareUserId == hostId || shareUserId == vipUserId) {
            return message;
        }
        return null;
    }
    
    /**
     * @param message IQRejectContent
     * @return Message
     */
    private Message processReject(Message message) {
        int currentUserId = SessionManager2.getInstance().getUserId();
        IQRejectContent content = (IQRejectContent) message.content;
        if (content.shareUserID == currentUserId) {
            return null;
        }

        boolean visiable =
            content.hostId == currentUserId || content.shareUserID > 0
                || message.from.userID == currentUserId;
        if (!visiable) {
            return null;
        }

        Conference conf = CalendarSync.parseFirstConference(content.icalendar);

        // The calendar is re-synced only when the current user sent the rejection and the
        // iCalendar parsed into a conference.
        if (message.from.userID == currentUserId && conf != null) {
            CalendarSync.syncConference(conf);
        }

        int startTime = content.startTime;
        long eventId = content.eventId;
        int shareuserId =
            content.shareUserID == 0 ? SessionManager2.getInstance().getUserId()
                : content.shareUserID;
        int vipuserId = message.from.userID;
        int hostId = content.hostId;
        // State 2 records the sender's rejection, and the reject broadcast passes 0 as its start
        // time.
        DaoFactory.getConferenceDAO().updateConfInviteState(eventId, vipuserId, 2);
        BroadcastUtil2.sendConfRejectBroadcast(content.eventId, 0, conf, vipuserId);
        // As in processReceive, shared rejections stop after the record and broadcast. An unshared
        // rejection is returned, with the meeting session id attached, when the sharer is the host
        // or the current user sent it.
        if (content.shareUserID > 0) {
            return null;
        }
        if (shareuserId == hostId || vipuserId == currentUserId) {
            message.addExtraId(Message.combineIds(Constants.meetingAppId, (int) content.eventId));
            return message;
        }
        return null;
    }

    /**
     * Removes locally a conference the acting user does not take part in. For a recurrent invite
     * whose parsed conference has no recurrentProp, every conference with this event as parent is
     * cancelled first, and then the conference row itself is deleted. Null arguments do nothing.
     */
    private void handleRecurrentInvite(Conference conf, IQInviteContent content, int userId) {
        if (conf == null || content == null) {
            return;
        }

        if (content.isRecurrent == 1 && conf.recurrentProp == null) {
            DaoFactory.getConferenceDAO().cancelConfByParentEventId(conf.eventId);
        }

        long startTime = 0;
        if (content.isRecurrent == 1) {
            startTime = content.startTime;
        }
        
        DaoFactory.getConferenceDAO().deleteConference(conf.eventId);
    }
    
    /**
     * @param message ConfCancelContent
     * @return Message
     */
    private Message processCancel(Message message) {
        int currentUserId = SessionManager2.getInstance().getUserId();
        ConfCancelContent content = (ConfCancelContent) message.content;
        // A cancel whose shareUserID is the current user is ignored.
        if (content.shareUserID == currentUserId) {
            return null;
        }
        
        // Unless bit 0x10 of pri is set, a cancel addressed to another user is ignored. A private
        // recipient other than the current user is ignored in either case.
        if ((message.pri & 0x10) == 0 && message.to.userID != currentUserId) {
            LogUtil.warn(TAG,
                "processConfCancelMsg->msg is send to %d",
                message.to.userID);
            return null;
        }
        
        if (message.toPrivate != null && message.toPrivate.userID != currentUserId) {
            LogUtil.warn(TAG,
                "processConfCancelMsg-> msg is send to msg.toPrivate =%d,currentUserId=%d ",
                message.toPrivate.userID, currentUserId);
            return null;
        }
        
        // userId is the acting user passed to the cancel broadcast: shareUserID when it is
        // non-zero, otherwise the current user.
        int userId = (content.shareUserID != 0) ? content.shareUserID : currentUserId;
        Conference conf = CalendarSync.parseFirstConference(content.icalendar);
        if (conf == null) {
            return null;
        }
        long endTime = 0;

        if ((message.pri & 0x10) != 0
                || message.to.userID == currentUserId) {
            // For a cancel from someone else, rawContent is read as a Long event id. If the
            // current user's invite state for that event is 2, the message is marked invalid.
            if (message.from.userID != currentUserId && content != null && message.rawContent != null) {
                int readyState = DaoFactory.getConferenceDAO().queryConfPartInviteState((Long) message.rawContent, currentUserId);
                if (readyState == 2) {
                    message.valid = false;
                }
            }
        }
        
        // Only the default cancel id on a recurrent conference in state 5 takes oriStartTime as
        // the end time. That value becomes the series' recurrentEndTime and goes into the cancel
        // broadcast; in every other case endTime stays 0.
        if (message.protocolId == ConfCancelMessageId.DefaultId.getValue() && conf.isRecurrent
            && conf.confState == 5) {
            endTime = content.oriStartTime;
            conf.recurrentEndTime = endTime;
        }
        
        // State 5 is deleted through ConferenceManager with the share user id, and any other state
        // deletes only the row for content.eventId.
        if (conf.confState == 5) {
            ConferenceManager.getInstance().deleteConference(content.shareUserID, conf);
        } else {
            DaoFactory.getConferenceDAO().deleteConference(content.eventId);
        }

        // After the deletion, the cancel, title-update and new-session broadcasts are sent in that
        // order, and the title broadcast uses the meeting session id built from the event id.
        BroadcastUtil2.sendConfCancelBroadcast(content.eventId, endTime, conf, userId);
        
        Long sessionId = Message.combineIds(Constants.meetingAppId, (int) content.eventId);
        String avatar = AvatarUtil.buildConferenceAvatarKey(conf);
        LogUtil.info(TAG, "processConfCancelMsg update title -> conf msg avatar :" + avatar);
        String title = conf.confName;
        BroadcastUtil2.sendTitleUpdateBroadcast(sessionId, title, avatar);
        
        BroadcastUtil2.sendNewSessionBroadcast(SessionMgr.getInstance().buildSessionInfo(message));
        
        // The calendar sync and the extra session id apply only to cancels not received through a
        // share. The method returns null on every path, so a cancel never goes on as a chat
        // message.
        if (content.shareUserID <= 0 && conf != null) {
            CalendarSync.syncConference(conf);
        }
        if (content.shareUserID <= 0) {
            message.addExtraId(Message.combineIds(Constants.meetingAppId, (int) content.eventId));
        }
        return null;
    }
    
    /**
     * @param message ConfStateContent
     * @return Message
     */
    private Message processState(Message message) {
        // Only call-state messages are broadcast, and every state message returns null.
        if (message.protocolId == ConfStateMessageId.callState.getValue()) {
            BroadcastUtil2.sendCallOutStateBroadcast(message);
            LogUtil.info(TAG, "processConfStateMsg-->" + message);
        }
        return null;
    }
    
    /**
     * @param message ConfChatContent
     * @return message
     */
    private Message processChat(Message message) {
        // Text and the rich types listed below pass through unchanged, media goes to
        // MediaMessageHandler, and revocations go to processRevocation.
        if (message.protocolId == ConfChatMessageId.TextType.getValue()) {
            return message;
        } else if (message.protocolId == ConfChatMessageId.MediaType.getValue()) {
            return MediaMessageHandler.getInstance().processMediaMessage(message);
        }
        // revocation
        else if (message.protocolId == ConfChatMessageId.RevocationMsg.getValue()) {
            return processRevocation(message);
        }
        // emoji
        else if (message.protocolId == ConfChatMessageId.EmojiMsg.getValue()) {
            return message;
        } else if (message.protocolId == ConfChatMessageId.CloudFileCreate.getValue()) {
            return message;
        } else if (message.protocolId == ConfChatMessageId.LinkShareMsg.getValue()) {
            return message;
        } else if (message.protocolId == ConfChatMessageId.SystemNotify.getValue()) {
            return message;
        } else if (message.protocolId == ConfChatMessageId.MessageForward.getValue()) {
            return message;
        } else if (message.protocolId == ConfChatMessageId.RoomApproval.getValue()) {
            return message;
        } else if (message.protocolId == ConfChatMessageId.SharedMedia.getValue()) {
            return message;
        } else if (message.protocolId == ConfChatMessageId.WikiShare.getValue()) {
            return message;
        } else if (message.protocolId == ConfChatMessageId.WikiAlert.getValue()) {
            return message;
        }

        else if (message.valid) {
            // Any other protocolId goes on only if the message is already marked valid; otherwise
            // it is logged and dropped.
            return message;
        }
        LogUtil.info(TAG, "processConfChatMsg->" + "Unknown protocolId of msg: %s", message);
        return null;
    }

    private Message processRevocation(Message message) {
        // Only a revocation sent by the current user deletes the revoked message and broadcasts
        // the revocation, both keyed by the chat session id and the seq in RevocationContent. The
        // message is returned in both cases.
        if (message.isFromSelf()) {
            RevocationContent ctx = (RevocationContent) message.getContent();
            long revocationSeq = ctx.seq;

            DaoFactory.getMessageDAO().deleteMsgBySeq(message.computeChatSessionId(), revocationSeq);
            
            BroadcastUtil2.sendRevocationBroadcast(message.computeChatSessionId(), revocationSeq);
        } else {
            LogUtil.warn(TAG, "processRevocationMsg->msg not from me or content invalid: %s",
                message);
        }
        return message;
    }

    private Message processSummary(Message message) {
        ConfSummary conf = ConfSummary.fromSummaryContent((ConfSummaryContent) message.content);

        // Only a created summary gets updateTime, taken as the millisecond timestamp divided by
        // 1000; for example, 12345 becomes 12. An update is broadcast without updateTime being set
        // here.
        if (message.protocolId == ConfSummaryMessageId.SummaryCreate.getValue()) {
            conf.updateTime = message.timestamp / 1000; // sec
            BroadcastUtil2.sendSummaryCreateBroadcast(conf);
        } else if (message.protocolId == ConfSummaryMessageId.SummaryUpdate.getValue()) {
            BroadcastUtil2.sendSummaryUpdateBroadcast(conf);
        }
        return message;
    }

    private Message processUpload(Message message) {
        ConfUploadContent content = (ConfUploadContent) message.content;
        // A null upload content returns the message without any broadcast.
        if (content == null) {
            return message;
        }
        ConfSummary conf = ConfSummary.fromUploadContent(content);
        // The upload is announced as a created summary, with the timestamp turned into seconds in
        // the same way as in processSummary.
        conf.updateTime = message.timestamp / 1000; // sec
        BroadcastUtil2.sendSummaryCreateBroadcast(conf);
        
        return message;
    }

    private Message processDelDoc(Message message) {
        // The deleted document is broadcast and the message returned unchanged.
        BroadcastUtil2.sendConfDelDocBroadcast(ConfSummary.fromDelDocContent((ConfDelDocContent) message.content));
        return message;
    }
    
}
