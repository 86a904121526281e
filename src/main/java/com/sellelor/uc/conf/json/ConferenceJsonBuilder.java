/*
 * Builds the org.json request bodies for conference operations: create, update, cancel, forward,
 * status change, listing, query, billing party, binding, and lists of event, external and room
 * ids. Each public method starts from a new JSONObject built from its arguments. Calls share no
 * state beyond the log tag, so they can run in any order. The create and update builders read a
 * Conference, take participant lists, phone lists and address extras from ConferenceManager2 and
 * ConferencePartHelper, and share the private recurrence builder that produces the cycleRole
 * object. Most optional keys are added only when their value is positive or non-empty.
 */
package com.sellelor.uc.conf.json;

import android.text.TextUtils;

import com.sellelor.uc.base.common.SessionManager2;
import com.sellelor.uc.base.log.LogUtil;
import com.sellelor.uc.base.util.CollectionUtil;
import com.sellelor.uc.base.util.StringUtil2;
import com.sellelor.uc.biz.conf.Conference;
import com.sellelor.uc.biz.conf.ConferencePart;
import com.sellelor.uc.biz.conf.ConferencePartHelper;
import com.sellelor.uc.biz.conf.ConfCallOutPart;
import com.sellelor.uc.biz.conf.ConferenceManager2;
import com.sellelor.uc.biz.conf.recurrent.RecurrentConfProperty;
import com.sellelor.uc.biz.conf.recurrent.RecurrentHelper;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConferenceJsonBuilder {
    /**
     * Used only as the tag for LogUtil calls in this class.
     */
    private String logTag = ConferenceJsonBuilder.class.getSimpleName();

    /**
     * Combines the conference's fields with the session id and user id from SessionManager2;
     * shareUserId is sent only when it is positive. The logged copy has sessionId removed, but the
     * returned object still holds it.
     */
    public JSONObject buildCreateConfParams(int shareUserId, Conference conferenceItem) throws JSONException {
        JSONObject params = new JSONObject();
        params.put("appId", 2);
        params.put("sessionId", SessionManager2.getInstance().getSessionId());
        params.put("userId", SessionManager2.getInstance().getUserId());
        if (shareUserId > 0) {
            params.put("shareUserId", shareUserId);
        }
        params.put("categories", conferenceItem.categories);
        params.put("joinUrlType", 1);
        // 参会人员列表
        params.put("participantsLists", ConferenceManager2.getInstance().getConferencePartString(conferenceItem.partList));
        JSONArray _3RdPartUserIds = ConferencePartHelper.getInstance().toJsonArray(conferenceItem.partList, 2);
        params.put("userListWithoutProduct", _3RdPartUserIds);
        JSONArray array = ConferenceManager2.getInstance().getPhoneAttendeeArray(conferenceItem.partList);
        // phoneAttendList is left out when the helper returns null or an empty array, so the
        // server never receives an empty phone list from this builder.
        if (array != null && array.length() > 0) {
            params.put("phoneAttendList", array);
        }
        params.put("title", StringUtil2.escapeParam(conferenceItem.confName));
        params.put("location", StringUtil2.escapeParam(conferenceItem.confAddress));
        // Booleans are sent as 1 or 0. The three allow flags are sent only for Gnet conferences
        // here, while the update builder always sends them.
        params.put("isGnet", (conferenceItem.isGnetConf) ? 1 : 0);
        if (conferenceItem.isGnetConf) {
            params.put("allowHardVideo", (conferenceItem.isAllowHardware) ? 1 : 0);
            params.put("allowBox", (conferenceItem.isAllowBox) ? 1 : 0);
            params.put("allowLync", (conferenceItem.isAllowLync) ? 1 : 0);
        }
        params.put("wholeType", (conferenceItem.isWholeDayConf) ? 1 : 0);
        params.put("importance", (conferenceItem.isImportant ? 1 : 0));
        params.put("summary", StringUtil2.escapeParam(conferenceItem.confDesc));
        params.put("startTime", conferenceItem.startTime);
        // The difference is divided by 60 using integer division, so any remainder is dropped:
        // start 1000 and end 4630 give 3630 / 60 = 60. If end is before start, the result is
        // negative.
        params.put("length", (conferenceItem.endTime - conferenceItem.startTime) / 60L);
        params.put("thirdAppId", conferenceItem.thirdAppId);
        params.put("thirdSubType", conferenceItem.thirdSubType);
        params.put("thirdSubId", conferenceItem.thirdSubId);
        params.put("language", conferenceItem.language);
        params.put("email_language", conferenceItem.language);

        params.put("eventSource", conferenceItem.eventSource);
        // externalId is sent only when ConferenceManager2 reports it as non-empty; otherwise the
        // key is absent rather than empty.
        if (!ConferenceManager2.getInstance().isEmptyOrNull(conferenceItem.externalId)) {
            params.put("externalId", conferenceItem.externalId);
        }
        // The address JSON is built only when hostUrl is non-null. It is serialized to a string
        // and escaped, so extrasInfo holds a string, not a nested object.
        if (null != conferenceItem.hostUrl) {
            params.put("extrasInfo", StringUtil2.escapeParam(ConferenceManager2.getInstance().buildAddressJson(conferenceItem).toString()));
        }
        //预约会议室编号
        if (!StringUtil2.isEmpty(conferenceItem.roomDevices)) {
            // roomDevices must be JSON array text; anything else makes the JSONArray constructor
            // throw JSONException, which ends the whole build.
            params.put("composeRoomList", new JSONArray(conferenceItem.roomDevices));
        }
        params.put("meetingRoom", 1);

        params.put("VideoConferenceMode", (conferenceItem.isVideoMode) ? 1 : 0);
        params.put("timezone", conferenceItem.timezone);
        // repeatEndDate and repeatCount are checked separately from cycleRole, so they can be sent
        // even when buildRecurrenceJson returns null.
        if (null != conferenceItem.recurrentProp) {
            JSONObject recurrence = buildRecurrenceJson(conferenceItem.recurrentProp);
            if (null != recurrence) {
                params.put("cycleRole", recurrence);//周期性会议重复规则
            }
            if (conferenceItem.recurrentProp.repeatEndTime > 0) {//结束日期
                params.put("repeatEndDate", conferenceItem.recurrentProp.repeatEndTime);
            }
            if (conferenceItem.recurrentProp.repeatCount > 0) {//重复次数
                params.put("repeatCount", conferenceItem.recurrentProp.repeatCount);
            }
        }
        // Non-Gnet conferences always get node type 1, whatever confNodeType holds.
        params.put("confNodeType", (conferenceItem.isGnetConf ? conferenceItem.confNodeType : 1));//节点类型
        // 日志中不输出sessionId
        JSONObject logParams = new JSONObject(params.toString());
        logParams.remove("sessionId");
        LogUtil.info(logTag, "CreateConfParams -> %s", logParams.toString());
        return params;
    }

    /**
     * Returns null when there is nothing usable to send, and callers then leave out cycleRole. A
     * null is returned for a null property, an empty frequency, a monthly rule with no month days,
     * or any frequency other than daily, weekly or monthly.
     */
    private JSONObject buildRecurrenceJson(RecurrentConfProperty recurrenceProperty) throws JSONException {
        if (null == recurrenceProperty) {
            return null;
        }
        JSONObject param = new JSONObject();
        param.put("interval", recurrenceProperty.interval);
        param.put("frequency", recurrenceProperty.frequency);
        String frequency = recurrenceProperty.frequency;
        // interval and frequency are already in param at this point. Returning null throws that
        // partial object away instead of sending it.
        if (CollectionUtil.isNullOrEmpty(frequency)) {
            return null;
        }
        // A daily rule needs only interval and frequency, so this branch adds nothing.
        if (frequency.equals("daily")) {//每天会议，只需interval和frequency
        } else if (frequency.equals("weekly")) {//每周会议
            // weekDays are sent as one comma-joined string under byday; unlike the monthly branch,
            // an empty list is not rejected.
            param.put("byday", RecurrentHelper.joinWithComma(recurrenceProperty.weekDays));
        } else if (frequency.equals("monthly")) {//每月会议
            // A monthly rule with no month days returns null, so the request carries no cycleRole
            // at all.
            if (CollectionUtil.isEmpty(recurrenceProperty.monthDays)) {
                return null;
            }
            param.put("bymonthday", RecurrentHelper.joinIntegersWithComma(recurrenceProperty.monthDays));
        } else {
            return null;
        }
        return param;
    }

    /**
     * Differs from the create builder: shareUserId is always sent, no session fields are added,
     * and the allow flags are sent whatever isGnet is. It adds eventId, isCycle and live settings,
     * and sends either ori_start or the cycle rules, depending on updateOption.
     */
    public JSONObject buildUpdateConfParams(int shareUserId, Conference conferenceItem, int updateOption) throws JSONException {
        JSONObject params = new JSONObject();
        params.put("appId", 2);
        params.put("shareUserId", shareUserId);
        params.put("categories", conferenceItem.categories);
        // 参会人员列表
        params.put("participantsLists", ConferenceManager2.getInstance().getConferencePartString(conferenceItem.partList));
        JSONArray _3RdPartUserIds = ConferencePartHelper.getInstance().toJsonArray(conferenceItem.partList, 2);
        params.put("userListWithoutProduct", _3RdPartUserIds);
        JSONArray array = ConferenceManager2.getInstance().getPhoneAttendeeArray(conferenceItem.partList);
        if (array != null && array.length() > 0) {
            params.put("phoneAttendList", array);
        }
        params.put("title", StringUtil2.escapeParam(conferenceItem.confName));
        params.put("location", StringUtil2.escapeParam(conferenceItem.confAddress));
        params.put("isGnet", (conferenceItem.isGnetConf) ? 1 : 0);
        params.put("allowHardVideo", (conferenceItem.isAllowHardware) ? 1 : 0);
        params.put("allowBox", (conferenceItem.isAllowBox) ? 1 : 0);
        params.put("allowLync", (conferenceItem.isAllowLync) ? 1 : 0);

        params.put("wholeType", (conferenceItem.isWholeDayConf) ? 1 : 0);
        params.put("importance", (conferenceItem.isImportant ? 1 : 0));
        params.put("summary", StringUtil2.escapeParam(conferenceItem.confDesc));
        // 时间相关
        params.put("startTime", conferenceItem.startTime);
        params.put("length", (conferenceItem.endTime - conferenceItem.startTime) / 60L);
        params.put("language", conferenceItem.language);
        params.put("email_language", conferenceItem.language);
        params.put("isCycle", conferenceItem.isCycle);// 是否修改周期性会议所有
        params.put("eventId", conferenceItem.eventId);
        // A non-empty streamUrl turns live on and sends streamPwd as the password; with no URL,
        // neither live key is sent.
        if (!StringUtil2.isEmpty(conferenceItem.streamUrl)) {
            params.put("liveOpenFlag", 1);
            params.put("livePassword", conferenceItem.streamPwd);
        }
        params.put("timezone", conferenceItem.timezone);

        // Any non-zero updateOption targets one occurrence. It sends recurrentEndTime as ori_start
        // and no cycle rules.
        if (0 != updateOption) {// 修改周期性会议本次
            params.put("ori_start", conferenceItem.recurrentEndTime);
        } else {// 修改周期性会议所有
            // With updateOption 0 and isCycle true, recurrentProp is read directly for
            // repeatEndTime and repeatCount, so it must be non-null.
            if (conferenceItem.isCycle) {
                JSONObject recurrence = buildRecurrenceJson(conferenceItem.recurrentProp);
                if (null != recurrence) {
                    params.put("cycleRole", recurrence);
                }
                if (conferenceItem.recurrentProp.repeatEndTime > 0) {
                    params.put("repeatEndDate", conferenceItem.recurrentProp.repeatEndTime);
                }
                if (conferenceItem.recurrentProp.repeatCount > 0) {
                    params.put("repeatCount", conferenceItem.recurrentProp.repeatCount);
                }
            }
        }

        if (null != conferenceItem.hostUrl) {
            params.put("extrasInfo", StringUtil2.escapeParam(ConferenceManager2.getInstance().buildAddressJson(conferenceItem).toString()));
        }
        //预约会议室编号
        if (!TextUtils.isEmpty(conferenceItem.roomDevices)) {
            params.put("composeRoomList", new JSONArray(conferenceItem.roomDevices));
        }
        params.put("meetingRoom", 1);

        params.put("VideoConferenceMode", (conferenceItem.isVideoMode) ? 1 : 0);
        params.put("confNodeType", (conferenceItem.isGnetConf ? conferenceItem.confNodeType : 1));// 节点类型

        // The whole object is logged; this builder never adds sessionId.
        LogUtil.info(logTag, "updateConfParams -> %s", params.toString());
        return params;
    }


    /**
     * shareUserId is sent only when positive. A positive oriStart cancels only that one
     * occurrence, and otherwise ori_start is absent.
     */
    public JSONObject buildCancelConfParams(int shareUserId, int language, int emailLanguage, long oriStart, long eventId) throws JSONException {
        JSONObject json = new JSONObject();
        json.put("appId", 2);
        if (shareUserId > 0) {
            json.put("shareUserId", shareUserId);
        }
        json.put("eventId", eventId);
        json.put("language", language);
        json.put("email_language", emailLanguage);
        if (oriStart > 0) {//本次取消
            json.put("ori_start", oriStart);
        }
        LogUtil.info(logTag, "packCancelConf->%s", json.toString());
        return json;
    }


    /**
     * @param oriStart  转发周期会议本次时需要传时间
     * @param skipParts 为true时不设置与会人员；为false时parts为空则不设置与会人员
     */
    public JSONObject buildForwardConfParams(int appId, int shareUserId, List<ConferencePart> parts, int lang, long oriStart,
                                             long eventId, boolean isCycle,
                                             boolean skipParts) throws JSONException {
        // appId comes from the caller here, while the other builders use the fixed value 2. The
        // five header keys are always set before any participant handling.
        JSONObject json = new JSONObject();
        json.put("appId", appId);
        json.put("shareUserId", shareUserId);
        json.put("language", lang);
        json.put("eventId", eventId);
        json.put("isCycle", isCycle);
        // ori_start is sent only for a cycle with a non-zero oriStart, so a negative value is
        // still sent.
        if (isCycle && oriStart != 0) {// 转发周期性会议本次
            json.put("ori_start", oriStart);
        }
        // With skipParts true, the result holds only the header keys, even when parts is
        // non-empty.
        if (skipParts) {
            return json;
        }
        // A null or empty list logs a warning and returns without any participant keys.
        int partSize = parts != null ? parts.size() : 0;
        if (partSize <= 0) {
            LogUtil.warn(logTag, "packForwardConf->parts.len less than 0, parts = %s", parts);
            return json;
        }
        JSONArray userIdArray = new JSONArray();
        JSONArray phoneArray = new JSONArray();
        JSONObject jsonObj = null;
        for (ConferencePart part : parts) {
            jsonObj = new JSONObject();
            jsonObj.put("type", part.partType);
            // Type 1 parts send userId as a string together with displayName.
            if (part.partType == 1) {
                jsonObj.put("user", String.valueOf(part.userId));
                jsonObj.put("name", part.displayName);
                userIdArray.put(jsonObj);
            } else if (part.partType == 2) {
                jsonObj.put("user", part.userName);
                jsonObj.put("name", part.userName);
                userIdArray.put(jsonObj);
            } else if (part.partType == 3) {//获取语音会议与会者列表
                JSONObject phoneObj = new JSONObject();
                try {
                    if (null == part.phoneContact) {
                        continue;
                    }
                    phoneObj.put("phone", part.phoneContact.getNickname());
                    phoneObj.put("name", part.phoneContact.getDisplayName());
                    phoneObj.put("email", part.phoneContact.getSortKey());
                    phoneArray.put(phoneObj);
                } catch (JSONException e) {
                    LogUtil.error(logTag, "getPhoneAttendeeArrayList json exception: " + e);
                }
            }
        }
        // Both arrays are put even when empty; a list of only type 3 parts gives participantsLists
        // as [].
        json.put("participantsLists", userIdArray);
        json.put("phoneAttendList", phoneArray);
        // Built from the full parts list, including parts the loop skipped.
        json.put("userListWithoutProduct", ConferencePartHelper.getInstance().toJsonArray(parts, 2));
        json.put("meetingRoom", 1);
        return json;
    }

    public JSONObject buildConfStatusParams(int shareUserId, int hostId, int state, long eventId, boolean isCycle, long oriStart) throws JSONException {
        JSONObject json = new JSONObject();
        json.put("shareUserId", shareUserId);
        json.put("hostId", hostId);
        json.put("status", state);
        json.put("eventId", eventId);
        json.put("isCycle", isCycle);
        // A positive oriStart limits the status change to one occurrence.
        if (oriStart > 0) {// 周期性会议本次
            json.put("ori_start", oriStart);
        }
        return json;
    }


    public JSONObject buildStartTimeParams(int shareUserId, long startTime) throws JSONException {
        JSONObject json = new JSONObject();
        // Zero counts as valid here and is sent, unlike the create, cancel, room and compose-room
        // builders, which need a positive id; a negative id leaves the key out.
        if (shareUserId >= 0) {
            json.put("shareUserId", shareUserId);
        }
        json.put("startTime", startTime);
        return json;
    }

    public JSONObject buildTimeRangeParams(int shareUserId, long startTime, long endTime) throws JSONException {
        JSONObject json = new JSONObject();
        if (shareUserId >= 0) {
            json.put("shareUserId", shareUserId);
        }
        json.put("startTime", startTime);
        json.put("endTime", endTime);
        return json;
    }

    /**
     * Each filter is sent only when it is in range. filterAsc and clientType are always sent.
     */
    public JSONObject buildConfListParams(int shareUserId, long startTime, long endTime, int page, int limit, long eventId, boolean filterAsc) throws JSONException {
        JSONObject json = new JSONObject();
        if (shareUserId >= 0) {
            json.put("shareUserId", shareUserId);
        }
        if (startTime > 0) {
            json.put("startTime", startTime);
        }
        if (endTime > 0) {
            json.put("endTime", endTime);
        }
        // Page 0 is sent, while limit 0 is dropped, so a first page with no limit gives {"page":0}
        // plus the fixed keys.
        if (page >= 0) {
            json.put("page", page);
        }
        if (limit > 0) {
            json.put("limit", limit);
        }
        if (eventId > 0) {
            json.put("eventIdFilter", eventId);
        }
        json.put("filterAsc", filterAsc);
        // clientType is fixed at 3 for every list request.
        json.put("clientType", 3);
        return json;
    }

    public JSONObject buildConfQueryParams(int shareUserId, long startTime, long endTime, int conferenceId, String eventId) throws JSONException {
        JSONObject json = new JSONObject();
        if (conferenceId > 0) {
            json.put("conferenceId", conferenceId);
        }
        if (!TextUtils.isEmpty(eventId)) {
            json.put("eventIds", eventId);
        }
        if (shareUserId >= 0) {
            json.put("shareUserId", shareUserId);
        }
        if (startTime > 0) {
            json.put("startTime", startTime);
        }
        // An endTime of 0 with a positive start means one day: start 1,000,000 gives end 1,000,000
        // + 86,400,000 = 87,400,000. An endTime of 0 with no start sends no end, and a negative
        // endTime is left out.
        if (endTime == 0) {//一天结束时间
            if (startTime > 0) {
                endTime = startTime + 86400000L;
                json.put("endTime", endTime);
            }
        } else if (endTime > 0) {
            json.put("endTime", endTime);
        }
        return json;
    }

    /**
     * The three strings are put as given; a null value leaves its key out of the object.
     */
    public JSONObject buildAuthParams(String phone, String acFlag, String strategy) throws JSONException {
        JSONObject json = new JSONObject();
        json.put("phone", phone);
        json.put("acFlag", acFlag);
        json.put("strategy", strategy);
        return json;
    }

    public JSONObject buildBillingPartyParams(String billingCode, List<ConfCallOutPart> confCallOutPartList, String bridgeName) throws JSONException {
        JSONObject json = new JSONObject();
        json.put("billingCode", billingCode);
        json.put("bridgeName", bridgeName);
        JSONArray array = new JSONArray();
        JSONObject param = new JSONObject();
        // Only the first call-out part is read, and the rest of the list is ignored.
        if (confCallOutPartList != null && confCallOutPartList.size() > 0) {
            ConfCallOutPart conferencePart = confCallOutPartList.get(0);
            param.put("phone", conferencePart.phoneNum);
            param.put("role", conferencePart.role);
            param.put("userId", conferencePart.userId);
        }
        // partyList always holds exactly one object, which is empty when the list is null or
        // empty.
        array.put(param);
        json.put("partyList", array);
        return json;
    }

    public JSONObject buildPartyArrayParams(String billingCode, String[] responseId) throws JSONException {
        JSONObject json = new JSONObject();
        json.put("billingCode", billingCode);
        JSONArray array = new JSONArray();
        // Only responseId[0] is sent, so the array must have at least one element or the access
        // throws.
        array.put(responseId[0]);
        json.put("partyList", array);
        return json;
    }

    /*
    创建空参数的请求
     */
    public JSONObject buildEmptyParams() throws JSONException {
        // Gives a new empty object on each call, so a caller can add keys without affecting other
        // requests.
        return new JSONObject();
    }

    /**
     * Sends both keys even when they are zero.
     */
    public JSONObject buildEventTimeParams(long eventId, long startTime) throws JSONException {
        JSONObject json = new JSONObject();
        json.put("startTime", startTime);
        json.put("eventId", eventId);
        return json;
    }

    public JSONObject buildSummaryParams(long summaryId) throws JSONException {
        JSONObject json = new JSONObject();
        json.put("summaryId", summaryId);
        return json;
    }

    public JSONObject buildBindParams(boolean isBind, int userId, String sessionId, String bindingData, String recipientId) throws JSONException {
        JSONObject json = new JSONObject();
        // Binding maps to status 1 and unbinding to status 2.
        int status = isBind ? 1 : 2;
        json.put("userId", userId);
        json.put("sessionId", sessionId);
        json.put("resId", recipientId);
        json.put("bindingData", bindingData);
        json.put("status", status);
        return json;
    }

    public JSONObject buildSessionParams(int userId, String sessionId) throws JSONException {
        JSONObject json = new JSONObject();
        json.put("userId", userId);
        json.put("sessionId", sessionId);
        return json;
    }

    public JSONObject buildExternalSyncParams(long eventId, String eventSource) throws JSONException {
        JSONObject param = new JSONObject();
        JSONObject json = new JSONObject();
        // The event id becomes the key as a decimal string: event 42 with source "x" gives
        // {"externalSyncInfo":{"42":"x"}}.
        json.put(eventId + "", eventSource);
        param.put("externalSyncInfo", json);
        return param;
    }

    public JSONObject buildEventIdsParams(long[] eventIds) throws JSONException {
        JSONObject json = new JSONObject();
        JSONArray array = new JSONArray();
        // A null array still sends eventIds as an empty array.
        if (null != eventIds) {
            for (long eventId : eventIds) {
                array.put(eventId);
            }
        }
        json.put("eventIds", array);
        return json;
    }

    public JSONObject buildExternalIdsParams(String[] externalId) throws JSONException {
        JSONObject json = new JSONObject();
        JSONArray array = new JSONArray();
        // A null array still sends externalIds as an empty array.
        if (null != externalId) {
            for (String sid : externalId) {
                array.put(sid);
            }
        }
        json.put("externalIds", array);
        return json;
    }

    public JSONObject buildRoomIdsParams(int shareUserId, long eventId, int[] roomIdList) throws JSONException {
        JSONObject json = new JSONObject();
        JSONArray array = new JSONArray();
        if (shareUserId > 0) {
            json.put("shareUserId", shareUserId);
        }
        json.put("eventId", eventId);
        // Unlike the id builders above, a null or empty room list leaves out roomIdList altogether
        // instead of sending [].
        if (null != roomIdList && roomIdList.length > 0) {
            for (int i = 0; i < roomIdList.length; i++) {
                array.put(roomIdList[i]);
            }
            json.put("roomIdList", array);
        }

        return json;
    }

    public JSONObject buildComposeRoomParams(int shareUserId, int hostId, long eventId, String composeRoomList) throws JSONException {
        JSONObject json = new JSONObject();
        if (shareUserId > 0) {
            json.put("shareUserId", shareUserId);
        }
        json.put("hostId", hostId);
        json.put("eventId", eventId);
        // composeRoomList must be JSON array text. Empty text leaves out the key, and text that is
        // not an array makes the constructor throw JSONException.
        if (!StringUtil2.isEmpty(composeRoomList)) {
            JSONArray composeRoomArray = new JSONArray(composeRoomList);
            json.put("composeRoomList", composeRoomArray);
        }
        return json;
    }
}
