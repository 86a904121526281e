/*
 * Handles sync notifications by choosing a handler from the payload type or the protocol id. Each
 * handler applies the change to local storage, in-memory caches or session state, and most then
 * announce it through a local broadcast. Most handlers cast the message content to the payload
 * type that the matched id implies. convert returns null in every branch, so no sync message is
 * handed on as a converted result; only the side effects matter. The instance is created on the
 * first getInstance call and reused after that.
 */
package com.sellelor.uc.message.handler;

import android.content.ContentValues;
import android.content.Intent;

import com.sellelor.imlib.thrift.AtMessageReadedContent;
import com.sellelor.imlib.thrift.ContactsRelationNotifyContent;
import com.sellelor.imlib.thrift.DnPushPCOnlineSettingNotifyContent;
import com.sellelor.imlib.thrift.GroupPropertiesContent;
import com.sellelor.imlib.thrift.GroupScopeNotifyContent;
import com.sellelor.imlib.thrift.GroupTagInfoUpdateContent;
import com.sellelor.imlib.thrift.GroupWatermarkNotifyContent;
import com.sellelor.imlib.thrift.MeetingAlertSettingNotifyContent;
import com.sellelor.imlib.thrift.PCStatusNotifyContent;
import com.sellelor.imlib.thrift.SessionTopContent;
import com.sellelor.imlib.thrift.SessionType;
import com.sellelor.imlib.thrift.SyncMessageId;
import com.sellelor.imlib.thrift.TripRemindContent;
import com.sellelor.uc.base.common.DaoFactory;
import com.sellelor.uc.base.common.ReturnMessage2;
import com.sellelor.uc.base.common.SessionManager2;
import com.sellelor.uc.base.log.LogUtil;
import com.sellelor.uc.base.util.BroadcastUtil2;
import com.sellelor.uc.base.util.CollectionUtil;
import com.sellelor.uc.biz.conf.Conference;
import com.sellelor.uc.biz.conf.LocationCache;
import com.sellelor.uc.biz.conf.LocationInfo;
import com.sellelor.uc.biz.contact.Contacter;
import com.sellelor.uc.biz.contact.ContacterManager;
import com.sellelor.uc.biz.msgmgr.Message;
import com.sellelor.uc.biz.msgmgr.SessionMgr;
import com.sellelor.uc.biz.msgmgr.UnreadCountManager;

import java.util.List;

/**
 * 同步消息处理器
 */
public class SyncMsgProcessor extends MessageProcessor {

    /**
     * Set on the first getInstance call and reused afterwards; the private constructor keeps other
     * classes from building more.
     */
    private static SyncMsgProcessor instance;

    private SyncMsgProcessor() {
    }

    public static SyncMsgProcessor getInstance() {
        if (instance == null) {
            instance = new SyncMsgProcessor();
        }
        return instance;
    }

    @Override
    protected Message convert(Message message) {
        // The content-type check runs first, so any SessionTopContent payload goes to
        // handleSessionTop whatever its protocol id. Every other branch matches on protocolId, and
        // an unmatched id falls through with no effect.
        if (message.content instanceof SessionTopContent) {
            handleSessionTop(message);
        } else if (message.protocolId == SyncMessageId.AtMessageReaded.getValue()) {
            handleAtMessageRead(message);
        } else if (message.protocolId == SyncMessageId.UserLoginNotify.getValue()) {
            broadcastUserLogin(message.seq);
        } else if (message.protocolId == SyncMessageId.GroupScopeNotify.getValue()) {
            handleGroupScope((GroupScopeNotifyContent) message.content);
        } else if (message.protocolId == SyncMessageId.ContactsRelationNotify.getValue()) {
            handleContactsRelation(message);
        } else if (message.protocolId == SyncMessageId.MeetingAlertSettingNotify.getValue()) {
            handleMeetingAlertSetting(message);
        } else if (message.protocolId == SyncMessageId.TripRemindNotify.getValue()) {
            handleTripRemind(message);
        } else if (message.protocolId == SyncMessageId.GroupTagInfoUpdateNotify.getValue()) {
            handleGroupTagInfoUpdate(message);
        } else if (message.protocolId == SyncMessageId.GroupPropertiesNotify.getValue()) {
            handleGroupProperties(message);
        } else if (message.protocolId == SyncMessageId.BroadcastInfoNotify.getValue()) {
            // The content of this notice is not read; the only effect is clearing the stored
            // session read states.
            SessionMgr.getInstance().clearSessionReadStates();
        } else if (message.protocolId == SyncMessageId.PCStatusNotify.getValue()) {
            handlePCStatus(message);
        } else if (message.protocolId == SyncMessageId.DnPushPCOnlineSettingNotify.getValue()) {
            handleDnPushPCOnlineSetting(message);
        } else if (message.protocolId == SyncMessageId.GroupWatermarkNotify.getValue()) {
            handleGroupWatermark(message);
        }
        // Null is returned for every sync message, after the side effects of the matched branch
        // have run.
        return null;
    }

    private void handleSessionTop(Message msg) {
        // The protocol id is turned back into its enum constant for the broadcast; an id with no
        // constant gives null and the broadcast is skipped.
        SyncMessageId messageId = SyncMessageId.findByValue(msg.protocolId);
        if (messageId != null) {
            BroadcastUtil2.sendTopSessionBroadcast(messageId, (SessionTopContent) msg.content);
        }
    }

    private void handleMeetingAlertSetting(Message msg) {
        MeetingAlertSettingNotifyContent content = (MeetingAlertSettingNotifyContent) msg.content;
        ContentValues values = new ContentValues();
        values.put("alert_interval_time", content.alertTime);
        values.put("meeting_duration", content.meetingDuration);
        // The alert interval and meeting duration are saved to settings first, and the same two
        // values then travel as extras of the confAlertTime broadcast.
        DaoFactory.getSettings().saveSettings(values);
        Intent intent = new Intent("com.sellelor.uc.action.confAlertTime");
        intent.putExtra("extra_data", content.alertTime);
        intent.putExtra("meeting_duration", content.meetingDuration);
        BroadcastUtil2.sendLocalBroadcast(intent);
    }

    private void handleGroupTagInfoUpdate(Message msg) {
        GroupTagInfoUpdateContent tagUpdateInfo = (GroupTagInfoUpdateContent) msg.content;
        // The tag info is written against the group id in the discussion store, and the whole
        // update object is then sent as the broadcast extra.
        DaoFactory.getDiscussionDAO().updateGroupTag(tagUpdateInfo.groupid, tagUpdateInfo.tagInfo);
        Intent intent = new Intent("com.sellelor.uc.action.groupTagUpdate");
        intent.putExtra("extra_data", tagUpdateInfo);
        BroadcastUtil2.sendLocalBroadcast(intent);
    }

    private void handleGroupProperties(Message msg) {
        GroupPropertiesContent groupProperties = (GroupPropertiesContent) msg.content;
        // Two separate updates write the reachCountLimit and onlyAdmininvite values for the same
        // group id, and the full properties object is then broadcast.
        DaoFactory.getDiscussionDAO().updateGroupReachCountLimit(groupProperties.getGroupid(), groupProperties.reachCountLimit);
        DaoFactory.getDiscussionDAO().updateOnlyAdminInvite(groupProperties.getGroupid(), groupProperties.onlyAdmininvite);
        Intent intent = new Intent("com.sellelor.uc.action.groupproperties_notify");
        intent.putExtra("extra_data", groupProperties);
        BroadcastUtil2.sendLocalBroadcast(intent);
    }

    private void handleAtMessageRead(Message message) {
        AtMessageReadedContent content = (AtMessageReadedContent) message.content;
        List<Long> seqList = content.getSeqList();
        // When CollectionUtil reports the seq list empty there is nothing to mark, so neither the
        // page request nor any broadcast happens.
        if (CollectionUtil.isEmpty(seqList)) {
            return;
        }

        // The target user id is used in two ways: as the conference lookup id in the conference
        // branch, and as the peer id in the default branch.
        int userId = content.to.userID;
        int sessionTypeValue = SessionType.findByValue(content.getSessionType()).getValue();

        long sessionId = 0;
        // Conference sessions key on the conference's eventId, cast to int and combined by makeKey
        // with the conference conversation id. A failed or null query leaves the key at 0.
        if (sessionTypeValue == SessionType.ConferenceType.getValue()) {
            ReturnMessage2 rm = DaoFactory.getConferenceDAO().queryConference(userId, 0L);
            if (rm == null || !rm.isSuccess()) {
                sessionId = 0L;
            } else {
                Conference conf = (Conference) rm.body;
                if (rm != null) {
                    sessionId = Message.makeKey(Message.getConversationId(SessionType.findByValue(content.getSessionType())), (int) conf.eventId);
                }
            }
        } else if (sessionTypeValue == SessionType.ThirdpartyType.getValue()) {
            // Third-party sessions get no key here: the service is resolved but its result is not
            // kept, and sessionId stays 0.
            Message.resolveThirdpartyService(SessionType.ThirdpartyType, message.serviceId);
            sessionId = 0;
        } else {
            // Every other session type keys on the conversation id for that session type, paired
            // with the target user id.
            sessionId = Message.makeKey(Message.getConversationId(SessionType.findByValue(content.getSessionType())), userId);
        }
        // Page 1 of @-messages is requested even when sessionId is 0, as happens for third-party
        // sessions or a failed conference lookup.
        UnreadCountManager.getInstance().requestAtMsgPage(sessionId, userId, 1);
        // Read broadcasts are sent only for a positive key, one per sequence number, in list
        // order.
        if (sessionId > 0) {
            for (Long seq : seqList) {
                BroadcastUtil2.sendAtMsgReadedBroadcast(sessionId, seq.longValue());
            }
        }
    }

    /**
     * The caller passes the message's seq value, which is put into the intent as the login-time
     * extra.
     */
    private void broadcastUserLogin(long pcloginTime) {
        Intent intent = new Intent("com.sellelor.uc.action.loginnotify");
        intent.putExtra("extra_data", pcloginTime);
        BroadcastUtil2.sendLocalBroadcast(intent);
    }

    /**
     * 处理群显示范围的变更
     * @param groupScopeInfo 群显示范围变更通知信息
     */
    private void handleGroupScope(GroupScopeNotifyContent groupScopeInfo) {
        // The display scope is stored for the signed-in user's view of the group before listeners
        // get the group id and the new scope.
        DaoFactory.getDiscussionDAO().updateDisplayScope(groupScopeInfo.groupid, SessionManager2.getInstance().getUserId(),
                groupScopeInfo.displayScope);

        Intent intent = new Intent("com.sellelor.uc.action.groupscope");
        intent.putExtra("group", groupScopeInfo.groupid);
        intent.putExtra("display_scope", groupScopeInfo.displayScope);
        BroadcastUtil2.sendLocalBroadcast(intent);
    }

    /**
     * 处理特别关心列表变更通知
     * @param msg 消息对象
     */
    private void handleContactsRelation(Message msg) {
        ContactsRelationNotifyContent content = (ContactsRelationNotifyContent) msg.content;

        // The notified contact is looked up locally; both operations below branch on whether this
        // lookup found a record.
        Contacter oper = ContacterManager.getInstance().getContacterFromLocal(content.contacts);

        // Operation 1 marks the contact: only a locally found contact is flagged vip, put back
        // into the manager, announced and persisted. Otherwise the add is only logged.
        if (1 == content.operation) {
            if (oper != null) {
                oper.vip = true;
                ContacterManager.getInstance().putContacter(oper.userId, oper);
                Intent intent = new Intent("com.sellelor.uc.action.newContacter");
                intent.putExtra("extra_data", content);
                BroadcastUtil2.sendLocalBroadcast(intent);
                DaoFactory.getContacterDAO().saveOrUpdateContacter(oper);
            } else {
                LogUtil.info("SyncMsgProcessor", "add info is null");
            }
        } else if (2 == content.operation) {
            // For operation 2, the contact is removed from the manager and the broadcast goes out
            // unconditionally. vip=false is persisted only when a local record was found, and any
            // other operation value does nothing.
            ContacterManager.getInstance().removeContacter(content.contacts);
            Intent intent = new Intent("com.sellelor.uc.action.newContacter");
            intent.putExtra("extra_data", content);
            BroadcastUtil2.sendLocalBroadcast(intent);
            if (oper != null) {
                oper.vip = false;
                DaoFactory.getContacterDAO().saveOrUpdateContacter(oper);
            } else {
                LogUtil.info("SyncMsgProcessor", "del info is null");
            }
        }
    }

    /**
     * 处理日程提醒会议的变更通知
     * @param message 消息对象
     */
    private void handleTripRemind(Message message) {
        TripRemindContent content = (TripRemindContent) message.content;
        long eventId = content.getEventId();
        // Non-positive event ids are ignored, since the cache entries and broadcasts below are all
        // keyed by event.
        if (eventId <= 0) {
            return;
        }

        int type = content.type;
        switch (type) {
        case 1:
        case 2:
            // Types 1 and 2 both rebuild the cached entry with repurposed fields. Origin
            // description, latitude and longitude go to placeName, latitude and longitude. The
            // destination's description, latitude and longitude go to address, accuracy and
            // altitude, and the duration goes to timestamp, so cache readers must map these fields
            // back the same way.
            LocationInfo info = new LocationInfo();
            info.placeName = content.origin.getDesc();
            info.latitude = content.origin.getLat();
            info.longitude = content.origin.getLng();
            info.address = content.dest.getDesc();
            info.accuracy = content.dest.getLat();
            info.altitude = content.dest.getLng();
            info.timestamp = content.getDuration();
            LocationCache.getInstance().putEntry(eventId, info);

            Intent intent = new Intent("com.sellelor.uc.action.tripRemindChanged");
            intent.putExtra("extra_event_id", eventId);
            BroadcastUtil2.sendLocalBroadcast(intent);
            break;
        case 3: // delete
            // Type 3 replaces the event's entry with null and then sends the same
            // tripRemindChanged broadcast as an update.
            LocationCache.getInstance().putEntry(eventId, null);
            Intent intent2 = new Intent("com.sellelor.uc.action.tripRemindChanged");
            intent2.putExtra("extra_event_id", eventId);
            BroadcastUtil2.sendLocalBroadcast(intent2);
            break;
        case 4: // remind
            // Type 4 leaves the cache untouched and sends a separate reminder broadcast carrying
            // the event id, current time, duration and event name. Unknown types fall to default
            // and do nothing.
            Intent intent3 = new Intent("com.sellelor.uc.action.tripRemindNotify");
            intent3.putExtra("extra_event_id", eventId);
            intent3.putExtra("extra_current_datetime", content.getCurrentTime());
            intent3.putExtra("extra_datetime", content.getDuration());
            intent3.putExtra("extra_eventname", content.getEventName());
            BroadcastUtil2.sendLocalBroadcast(intent3);
            break;
        default:
            break;
        }
    }

    private void handlePCStatus(Message message) {
        PCStatusNotifyContent content = (PCStatusNotifyContent) message.content;
        // client_type is always cached. The status is cached under pc_status only when clientType
        // is 3 and under mac_status only when it is 7, so any other type updates just client_type
        // before the broadcast.
        SessionManager2.getInstance().putMemoryCache("client_type", content.clientType);
        if (content.clientType == 3) {
            SessionManager2.getInstance().putMemoryCache("pc_status", content.status);
        } else if (content.clientType == 7) {
            SessionManager2.getInstance().putMemoryCache("mac_status", content.status);
        }
        Intent intent = new Intent("com.sellelor.uc.action.pc_status_notify");
        intent.putExtra("extra_data", content);
        BroadcastUtil2.sendLocalBroadcast(intent);

    }

    private void handleDnPushPCOnlineSetting(Message message) {
        DnPushPCOnlineSettingNotifyContent content = (DnPushPCOnlineSettingNotifyContent) message.content;
        // The flag is kept only in the session memory cache rather than the settings store, and
        // the whole content object is broadcast.
        SessionManager2.getInstance().putMemoryCache("dnpush_pconline", content.dnPushFlag);
        Intent intent = new Intent("com.sellelor.uc.action.dn_push_pc_online_notify");
        intent.putExtra("extra_data", content);
        BroadcastUtil2.sendLocalBroadcast(intent);
    }

    private void handleGroupWatermark(Message message) {
        GroupWatermarkNotifyContent content = (GroupWatermarkNotifyContent) message.content;
        // The watermark is saved for the group id, and the full notification is then broadcast.
        DaoFactory.getDiscussionDAO().updateWatermark(content.groupid, content.watermark);
        Intent intent = new Intent("com.sellelor.uc.action.group_watermark_notify");
        intent.putExtra("extra_data", content);
        BroadcastUtil2.sendLocalBroadcast(intent);
    }
}
