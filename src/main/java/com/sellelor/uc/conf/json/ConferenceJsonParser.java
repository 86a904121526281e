/*
 * Converts the conference server's JSON replies into conference, room, summary, calendar-binding
 * and busy/free beans, mostly from the reply's "data" member. The class keeps no fields of its
 * own. Conference lists and details go through parseIcalendarItems, which rewrites each item's
 * iCalendar "content" to CRLF line ends and hands it to CalendarSync. Summaries share toSummary,
 * busy/free results share toNotices, and several methods delegate to a parser of the same reply
 * shape. Fields are mostly read with opt accessors, so a missing field becomes 0, "", NaN or the
 * given default. Methods that read "data" with getJSONObject or getJSONArray throw JSONException
 * when it is absent.
 */
package com.sellelor.uc.conf.json;

import com.sellelor.uc.activity.conf.ConferenceRoomInfo;
import com.sellelor.uc.base.common.ReturnMessage2;
import com.sellelor.uc.base.util.CalendarSync;
import com.sellelor.uc.biz.conf.ConfBriefBean;
import com.sellelor.uc.biz.conf.ConfBriefResponse;
import com.sellelor.uc.biz.conf.ConfCallOutResultInfo;
import com.sellelor.uc.biz.conf.ConfInfoBean;
import com.sellelor.uc.biz.conf.ConfNotice;
import com.sellelor.uc.biz.conf.ConfRoomItem;
import com.sellelor.uc.biz.conf.ConfSummary;
import com.sellelor.uc.biz.conf.Conference;
import com.sellelor.uc.biz.conf.LocationInfo;
import com.sellelor.uc.biz.conf.VideoRoom;
import com.sellelor.uc.biz.msgmgr.ConfVideoInfo;
import com.sellelor.uc.biz.msgmgr.DocumentInfo;
import com.sellelor.uc.biz.settings.CalendarBindInfo;
import com.sellelor.uc.biz.settings.EventSyncInfo;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.fortuna.ical4j.data.ParserException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the "data" of the conference server's answers into the app's conference beans. Conference
 * details arrive as iCalendar text ("content"), which CalendarSync parses.
 */
public class ConferenceJsonParser {

    /** 会议列表：data 为 [{content}] */
    public ReturnMessage2 parseConferenceList(JSONObject jsonObj) throws JSONException, ParserException {
        // The parsed list becomes the body, so callers cast body back to List<Conference>.
        ReturnMessage2 result = new ReturnMessage2(0);
        // optJSONArray gives null when "data" is missing or is not an array, and
        // parseIcalendarItems then returns an empty list instead of failing.
        result.body = parseIcalendarItems(jsonObj.optJSONArray("data"));
        return result;
    }

    /** 会议详情：data 为 [{eventId, content}] */
    public List<Conference> parseConferenceDetail(JSONObject jsonObj, boolean ifSelf) throws JSONException, ParserException {
        // Same parsing as the list, but the bare list is returned rather than wrapped in a
        // ReturnMessage2.
        return parseIcalendarItems(jsonObj.optJSONArray("data"));
    }

    /** 全部周期会议：data 为 [{content}] */
    public ReturnMessage2 parseRecurrenceConf(JSONObject jsonObj) throws JSONException, ParserException {
        // Recurring conferences come in the list's shape, so the list parser serves them too.
        return parseConferenceList(jsonObj);
    }

    /**
     * Each array element must be a JSON object, or getJSONObject throws JSONException. One
     * "content" may yield several Conference objects, which is why addAll is used. The results
     * keep the array's order.
     */
    private List<Conference> parseIcalendarItems(JSONArray items) throws JSONException, ParserException {
        List<Conference> confList = new ArrayList<Conference>();
        for (int i = 0; items != null && i < items.length(); i++) {
            // iCalendar lines end in CRLF.
            String icalendar = items.getJSONObject(i).optString("content").replace("\r\n", "\n").replace("\n", "\r\n");
            try {
                confList.addAll(CalendarSync.parseConferenceList(icalendar));
            } catch (IOException e) {
                // An IOException is rethrown as ical4j's ParserException with line number 0 and
                // the original as cause. Callers therefore only handle JSONException and
                // ParserException.
                throw new ParserException(e.getMessage(), 0, e);
            }
        }
        return confList;
    }

    /** 会议简要列表：data 为 {curTime, list: [{eventId, startTime, endTime, createTime, updateTime}]} */
    public ConfBriefResponse parseBriefList(JSONObject jsonObj) throws JSONException {
        // Unlike the list parsers, a missing "data" object throws JSONException here.
        JSONObject data = jsonObj.getJSONObject("data");
        ConfBriefResponse response = new ConfBriefResponse();
        // The server's current time arrives beside the list and defaults to 0 when absent.
        response.curServerTime = data.optLong("curTime");
        response.briefList = new ArrayList<ConfBriefBean>();
        JSONArray list = data.optJSONArray("list");
        // A missing "list" gives an empty briefList, never null.
        for (int i = 0; list != null && i < list.length(); i++) {
            JSONObject item = list.getJSONObject(i);
            ConfBriefBean bean = new ConfBriefBean();
            bean.eventId = item.optLong("eventId");
            bean.startTime = item.optLong("startTime");
            bean.endTime = item.optLong("endTime");
            bean.createTime = item.optLong("createTime");
            bean.updateTime = item.optLong("updateTime");
            response.briefList.add(bean);
        }
        return response;
    }

    /**
     * Changed-since replies share the brief list's shape and parsing.
     */
    public ConfBriefResponse parseChangedBriefList(JSONObject jsonObj) throws JSONException {
        return parseBriefList(jsonObj);
    }

    /** 共享日历的共享人：data 为 [userId] */
    public List<Integer> parseShareList(JSONObject jsonObj) throws JSONException {
        List<Integer> userIds = new ArrayList<Integer>();
        JSONArray data = jsonObj.optJSONArray("data");
        for (int i = 0; data != null && i < data.length(); i++) {
            // getInt throws JSONException if an element cannot be read as an int, so one bad id
            // fails the whole list.
            userIds.add(data.getInt(i));
        }
        return userIds;
    }

    /** 电话接入号：data 为 {accessNum} */
    public String parseAccessNum(JSONObject jsonObj) throws JSONException {
        // Throws when "data" is absent, but returns "" when only "accessNum" is missing.
        return jsonObj.getJSONObject("data").optString("accessNum");
    }

    /** 电话呼出：data 为 [{phone, responseId}]，只呼叫一方 */
    public ConfCallOutResultInfo parseCallOut(JSONObject jsonObj) throws JSONException {
        ConfCallOutResultInfo info = new ConfCallOutResultInfo();
        JSONArray data = jsonObj.optJSONArray("data");
        if (data != null && data.length() > 0) {
            // Only the first element's "responseId" is read, because only one party is called.
            // With no elements, partyId keeps whatever ConfCallOutResultInfo gives it.
            info.partyId = data.getJSONObject(0).optString("responseId");
        }
        return info;
    }

    /** 入会时长受限（14700）：data 为 {limitTime} */
    public ConfCallOutResultInfo parseJoinTimeLimit(JSONObject jsonObj) {
        // This method never throws. limitTime is null when "data" is missing, but "" when "data"
        // exists without "limitTime", so callers can tell the two cases apart.
        ConfCallOutResultInfo info = new ConfCallOutResultInfo();
        JSONObject data = jsonObj.optJSONObject("data");
        info.limitTime = data == null ? null : data.optString("limitTime");
        return info;
    }

    /** 会议纪要：data 为 [{summaryId, confId, eventId, status, updateTime, startTime, confName, operatorId, url, contentType, fileName}] */
    public List<ConfSummary> parseConfSummary(JSONObject jsonObj) throws JSONException {
        List<ConfSummary> summaries = new ArrayList<ConfSummary>();
        JSONArray data = jsonObj.optJSONArray("data");
        for (int i = 0; data != null && i < data.length(); i++) {
            // Each element must be an object, or getJSONObject throws.
            summaries.add(toSummary(data.getJSONObject(i)));
        }
        return summaries;
    }

    public ConfSummary parseSummaryInfo(JSONObject jsonObj) throws JSONException {
        // A single summary sent as an object, mapped the same way as the list entries.
        return toSummary(jsonObj.getJSONObject("data"));
    }

    /**
     * Any contentType other than 1, including a missing one (0), is treated as a document. For
     * example, contentType 2 with fileName "notes.doc" gives document.url = url and document.title
     * = "notes.doc", and videoInfo stays unset.
     */
    private ConfSummary toSummary(JSONObject item) {
        ConfSummary summary = new ConfSummary();
        summary.summaryId = item.optLong("summaryId");
        summary.confId = item.optInt("confId");
        summary.eventId = item.optLong("eventId");
        summary.status = item.optInt("status");
        summary.updateTime = item.optLong("updateTime");
        summary.startTime = item.optLong("startTime");
        summary.confName = item.optString("confName");
        summary.operatorId = item.optInt("operatorId");
        summary.url = item.optString("url");
        summary.contentType = item.optInt("contentType");
        // A video file (contentType 1) is played from its url; a summary document is opened from it.
        if (summary.contentType == 1) {
            // Exactly one of videoInfo and document is filled, and both reuse the same url and
            // "fileName".
            summary.videoInfo = new ConfVideoInfo();
            summary.videoInfo.downUrl = summary.url;
            summary.videoInfo.fileName = item.optString("fileName");
        } else {
            summary.document = new DocumentInfo();
            summary.document.url = summary.url;
            summary.document.title = item.optString("fileName");
        }
        return summary;
    }

    /** Exchange 绑定信息：data 为 {account, config, bindTime} */
    public CalendarBindInfo parseExchangeBindingInfo(JSONObject jsonObj) throws JSONException {
        JSONObject data = jsonObj.getJSONObject("data");
        CalendarBindInfo info = new CalendarBindInfo(true);
        info.ownerAccount = data.optString("account");
        // The config is kept as its raw string and not parsed here.
        info.configJson = data.optString("config");
        info.bindTime = data.optLong("bindTime");
        return info;
    }

    /** Exchange 同步信息：data 为 [{sourceType, syncTime, externalId, eventId, localEventId}] */
    public EventSyncInfo[] parseExchangeSyncInfo(JSONObject jsonObj) throws JSONException {
        JSONArray data = jsonObj.optJSONArray("data");
        // The array is sized to the element count, or 0 when "data" is absent. The loop then never
        // touches the null array.
        EventSyncInfo[] infos = new EventSyncInfo[data == null ? 0 : data.length()];
        for (int i = 0; i < infos.length; i++) {
            // Each element is handed whole to EventSyncInfo's JSONObject constructor.
            infos[i] = new EventSyncInfo(data.getJSONObject(i));
        }
        return infos;
    }

    /** 视频会议室：data 为 [{roomId, confName, password, ...}] */
    public List<VideoRoom> parseRoomList(JSONObject jsonObj) throws JSONException {
        List<VideoRoom> rooms = new ArrayList<VideoRoom>();
        JSONArray data = jsonObj.optJSONArray("data");
        for (int i = 0; data != null && i < data.length(); i++) {
            JSONObject item = data.getJSONObject(i);
            VideoRoom room = new VideoRoom();
            room.roomId = item.optString("roomId");
            room.confName = item.optString("confName");
            room.password = item.optString("password");
            room.maxMembers = item.optInt("maxMembers");
            room.status = item.optInt("status");
            room.hostId = item.optInt("hostId");
            room.hostPassword = item.optString("hostPassword");
            room.confPassword = item.optString("confPassword");
            room.startTime = item.optLong("startTime");
            room.endTime = item.optLong("endTime");
            room.roomType = item.optInt("roomType");
            // "confId" and "billingCode" are kept as text, so a numeric value such as 12345
            // becomes "12345".
            room.confIdText = item.optString("confId");
            room.billingCodeText = item.optString("billingCode");
            room.extraInfo = item.optString("extraInfo");
            room.hostType = item.optInt("hostType");
            JSONArray attendees = item.optJSONArray("attendeeIds");
            // attendeeIds is never null: it is empty when "attendeeIds" is absent. A non-int
            // element throws JSONException.
            room.attendeeIds = new int[attendees == null ? 0 : attendees.length()];
            for (int j = 0; j < room.attendeeIds.length; j++) {
                room.attendeeIds[j] = attendees.getInt(j);
            }
            rooms.add(room);
        }
        return rooms;
    }

    /** 视频会议室校验：data 为 [校验结果] */
    public int[] parseRoomCheck(JSONObject jsonObj) throws JSONException {
        // Unlike parseRoomList, a missing or non-array "data" throws JSONException.
        JSONArray data = jsonObj.getJSONArray("data");
        int[] values = new int[data.length()];
        for (int i = 0; i < values.length; i++) {
            values[i] = data.getInt(i);
        }
        return values;
    }

    /** 视频会议室密码校验：data 为 {result}，1 为密码正确 */
    public Integer parseRoomPasswordCheck(JSONObject jsonObj) throws JSONException {
        // A missing "result" gives 0, which is not the value 1 that means correct. The boxed
        // Integer is never null.
        return jsonObj.getJSONObject("data").optInt("result");
    }

    /** 会议室及设备：data 为 [{id, name, type, state, busyState, auditStatus, ..., devices, managers}] */
    public ReturnMessage2 parseDeviceList(JSONObject jsonObj) throws JSONException {
        List<ConferenceRoomInfo> rooms = new ArrayList<ConferenceRoomInfo>();
        JSONArray data = jsonObj.optJSONArray("data");
        for (int i = 0; data != null && i < data.length(); i++) {
            JSONObject item = data.getJSONObject(i);
            ConferenceRoomInfo room = new ConferenceRoomInfo();
            room.roomId = item.optLong("id");
            room.roomName = item.optString("name");
            room.roomType = item.optInt("type");
            // state, auditStatus and device state default to 1 when absent, while the other int
            // fields default to 0.
            room.state = item.optInt("state", 1);
            room.busyState = item.optInt("busyState");
            room.auditStatus = item.optInt("auditStatus", 1);
            room.ownerName = item.optString("city");
            room.address = item.optString("address");
            room.location = item.optString("location");
            room.description = item.optString("description");
            room.joinedCount = item.optInt("floor");
            room.capacity = item.optInt("capacity");
            room.sortIndex = item.optInt("capacity");
            room.maxParticipants = item.optInt("maxParticipants");
            room.level = item.optInt("level");
            // A missing "isTop" reads as false.
            room.isTop = item.optBoolean("isTop");
            JSONArray devices = item.optJSONArray("devices");
            for (int j = 0; devices != null && j < devices.length(); j++) {
                JSONObject d = devices.getJSONObject(j);
                // DeviceInfoBean is an inner class, so each device is created through its own
                // room. room.devices and room.managers must already be lists after construction,
                // or add throws NullPointerException.
                ConferenceRoomInfo.DeviceInfoBean device = room.new DeviceInfoBean();
                device.deviceId = d.optInt("id");
                device.priority = d.optInt("priority");
                device.ip = d.optString("ip");
                device.serialNumber = d.optString("serialNumber");
                device.model = d.optString("model");
                device.boxId = d.optString("boxId");
                device.state = d.optInt("state", 1);
                device.deviceStatus = d.optInt("status");
                room.devices.add(device);
            }
            JSONArray managers = item.optJSONArray("managers");
            for (int j = 0; managers != null && j < managers.length(); j++) {
                ConferenceRoomInfo.ManagerInfoBean manager = new ConferenceRoomInfo.ManagerInfoBean();
                // Each manager entry is a bare int stored as the role. A non-int entry throws
                // JSONException.
                manager.role = managers.getInt(j);
                room.managers.add(manager);
            }
            rooms.add(room);
        }
        ReturnMessage2 result = new ReturnMessage2(0);
        result.body = rooms;
        return result;
    }

    /**
     * 忙闲：data 为 {user: {userId: [会议]}, room: {roomId: [会议]}}；结果按所查的参会人与会议室分组，
     * 空闲的不在其中。
     */
    public ReturnMessage2 parseBusyFree(List<Integer> userList, List<Long> roomList, List<Long> equipList,
                                        JSONObject jsonObj) throws JSONException {
        // Lookups follow the asked ids, not the reply's keys, so ids the server returns unasked
        // are ignored. An id is matched by its decimal string, for example user 1024 against key
        // "1024". A null id list or a missing "user" or "room" object leaves that map empty.
        JSONObject data = jsonObj.getJSONObject("data");
        HashMap<Integer, List<ConfNotice>> userConflicts = new HashMap<Integer, List<ConfNotice>>();
        JSONObject users = data.optJSONObject("user");
        for (int i = 0; userList != null && users != null && i < userList.size(); i++) {
            List<ConfNotice> notices = toNotices(users.optJSONArray(String.valueOf(userList.get(i))));
            // Ids with an absent or empty array are left out, so a missing key in the result means
            // free.
            if (!notices.isEmpty()) {
                userConflicts.put(userList.get(i), notices);
            }
        }
        HashMap<Long, List<ConfNotice>> roomConflicts = new HashMap<Long, List<ConfNotice>>();
        JSONObject rooms = data.optJSONObject("room");
        for (int i = 0; roomList != null && rooms != null && i < roomList.size(); i++) {
            List<ConfNotice> notices = toNotices(rooms.optJSONArray(String.valueOf(roomList.get(i))));
            if (!notices.isEmpty()) {
                roomConflicts.put(roomList.get(i), notices);
            }
        }
        // Both "user" and "room" keys are always present in the body, even when their maps are
        // empty.
        HashMap<String, Object> body = new HashMap<String, Object>();
        body.put("user", userConflicts);
        body.put("room", roomConflicts);
        ReturnMessage2 result = new ReturnMessage2(0);
        result.body = body;
        return result;
    }

    /**
     * A null array gives an empty list. Every element must be an object, or getJSONObject throws.
     */
    private List<ConfNotice> toNotices(JSONArray items) throws JSONException {
        List<ConfNotice> notices = new ArrayList<ConfNotice>();
        for (int i = 0; items != null && i < items.length(); i++) {
            JSONObject item = items.getJSONObject(i);
            ConfNotice notice = new ConfNotice();
            notice.eventId = item.optLong("eventId");
            notice.title = item.optString("title");
            notice.startTime = item.optLong("startTime");
            notice.endTime = item.optLong("endTime");
            notice.createTime = item.optLong("createTime");
            notice.updateTime = item.optLong("updateTime");
            notice.lastModified = item.optLong("lastModified");
            notices.add(notice);
        }
        return notices;
    }

    /** 会议室管理记录：data 为 {list: [...]} */
    public List<ConfRoomItem> parseRecordList(JSONObject jsonObj) throws JSONException {
        List<ConfRoomItem> items = new ArrayList<ConfRoomItem>();
        JSONObject data = jsonObj.optJSONObject("data");
        // This parser is tolerant: a missing "data" or "list" gives an empty list rather than an
        // exception.
        JSONArray list = data == null ? null : data.optJSONArray("list");
        for (int i = 0; list != null && i < list.length(); i++) {
            JSONObject item = list.getJSONObject(i);
            ConfRoomItem roomItem = new ConfRoomItem();
            roomItem.id = item.optLong("id");
            roomItem.eventId = item.optLong("eventId");
            // Here roomId is read as a string, while the device list reads "id" as a long.
            roomItem.roomId = item.optString("roomId");
            roomItem.roomName = item.optString("roomName");
            roomItem.userId = item.optInt("userId");
            roomItem.userName = item.optString("userName");
            roomItem.type = item.optInt("type");
            roomItem.action = item.optInt("action");
            roomItem.status = item.optInt("status");
            roomItem.recordState = item.optInt("recordState");
            roomItem.readState = item.optInt("readState");
            roomItem.time = item.optLong("time");
            items.add(roomItem);
        }
        return items;
    }

    /**
     * Notifications arrive in the record list's shape.
     */
    public List<ConfRoomItem> parseNotifyList(JSONObject jsonObj) throws JSONException {
        return parseRecordList(jsonObj);
    }

    /** 行程提醒：data 为 {originLat, originLng, originDesc, destDesc, destLat, destLng, duration} */
    public ReturnMessage2 parseTripRemindDetail(JSONObject jsonObj) throws JSONException {
        JSONObject data = jsonObj.getJSONObject("data");
        LocationInfo location = new LocationInfo();
        // optDouble returns NaN for an absent coordinate, not 0, so callers must check with
        // Double.isNaN.
        location.latitude = data.optDouble("originLat");
        location.longitude = data.optDouble("originLng");
        location.placeName = data.optString("originDesc");
        location.address = data.optString("destDesc");
        location.accuracy = data.optDouble("destLat");
        location.altitude = data.optDouble("destLng");
        location.timestamp = data.optLong("duration");
        ReturnMessage2 result = new ReturnMessage2(0);
        result.body = location;
        return result;
    }

    /** 短链接对应的会议 */
    public ConfInfoBean parseConferenceByKey(JSONObject object) {
        // Fields are read straight from the passed object, not from "data", so callers must pass
        // the inner object. No field is required, and nothing throws.
        ConfInfoBean info = new ConfInfoBean();
        info.conferenceId = object.optString("conferenceId");
        info.pcode = object.optString("pcode");
        info.pcode1 = object.optString("pcode1");
        info.pcode2 = object.optString("pcode2");
        info.userName = object.optString("userName");
        info.email = object.optString("email");
        info.userId = object.optInt("userId");
        info.hostId = object.optInt("hostId");
        info.extraData = object.optString("extraData");
        return info;
    }
}
