/*
 * Wraps the conference, summary, calendar-binding, room, device, record, reminder and join-link
 * HTTP endpoints behind one lazily created singleton. Each request method builds a JSON body
 * (through ConferenceJsonBuilder, a map packed by RequestPacker, or inline puts), wraps it with
 * its URL in a POST JsonRequest, and passes it to the shared UcConnection's sendJsonRequest. The
 * response "code" is copied into a ReturnMessage2, and when isSuccess() holds,
 * ConferenceJsonParser or inline code fills the body or supplies a whole result. A null response
 * and caught exceptions become fixed error codes rather than thrown errors, so callers read
 * errorCode. The three collaborators are set once in the constructor and are the only state the
 * methods share.
 */
package com.sellelor.uc.conf.json;

import android.text.TextUtils;

import com.sellelor.uc.activity.conf.ConferenceRoomInfo;
import com.sellelor.uc.api.JsonRequest;
import com.sellelor.uc.api.RequestPacker;
import com.sellelor.uc.api.UcConnection;
import com.sellelor.uc.base.common.Constants;
import com.sellelor.uc.base.common.ErrorDialogHelper;
import com.sellelor.uc.base.common.ReturnMessage2;
import com.sellelor.uc.base.log.LogUtil;
import com.sellelor.uc.biz.conf.ConfCallOutPart;
import com.sellelor.uc.biz.conf.Conference;
import com.sellelor.uc.biz.conf.ConferencePart;
import com.sellelor.uc.biz.conf.ConfRoomItem;
import com.sellelor.uc.biz.conf.LocationInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.fortuna.ical4j.data.ParserException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConferenceHttpApi {
    /**
     * Tag passed to every LogUtil call in this class, so filtering the log on it shows the output
     * of all these requests together.
     */
    private final static String TAG = "ConferenceHttpApi";
    /**
     * Shared connection used by every request method. Its sendJsonRequest returns the parsed
     * response object, and most methods treat a null return as error code 173.
     */
    private UcConnection connectionManager;
    /**
     * Builder that assembles the request body for the methods that do not put their fields inline;
     * its JSONException, if thrown, falls into each method's JSON catch.
     */
    private ConferenceJsonBuilder jsonHelper;
    /**
     * Parser that turns a successful response into either a body object or, in several methods, a
     * complete ReturnMessage2 that replaces the local one.
     */
    private ConferenceJsonParser parser;

    /**
     * Volatile so that a thread reading a non-null reference in getInstance also sees the fields
     * written by the constructor, which double-checked locking needs.
     */
    private static volatile ConferenceHttpApi instance;

    /**
     * The outer null check skips the lock once the instance exists. The inner check inside the
     * class lock stops two threads that both saw null from each building an instance.
     */
    public static ConferenceHttpApi getInstance() {
        if (instance == null) {
            synchronized (ConferenceHttpApi.class) {
                if (instance == null) {
                    instance = new ConferenceHttpApi();
                }
            }
        }
        return instance;
    }

    /**
     * Runs at most once because of getInstance. The fields are never reassigned afterwards, so all
     * callers share one connection, builder and parser.
     */
    private ConferenceHttpApi() {
        this.connectionManager = UcConnection.getInstance();
        this.jsonHelper = new ConferenceJsonBuilder();
        this.parser = new ConferenceJsonParser();
    }

    /**
     * 根据时间段及团队号获取会议列表
     */
    public ReturnMessage2 getConferenceList(int orgId, long sTime, long eTime, int page, int pageSize, long eventIdFilter, boolean isPageUp) {
        // Starts with a fresh message whose errorCode is whatever the ReturnMessage2 constructor
        // sets. That value is returned only if no branch below overwrites it.
        ReturnMessage2 message = new ReturnMessage2();
        String strUrl = Constants.getUniformRsUrl("/conference/getConferenceList", true);
        try {
            // All seven arguments, including the paging direction flag and the event filter, go
            // into the body the builder produces; none are checked here.
            JSONObject bsObject = jsonHelper.buildConfListParams(orgId, sTime, eTime, page, pageSize, eventIdFilter, isPageUp);
            JsonRequest cfq = new JsonRequest(strUrl, bsObject, "POST");
            JSONObject jsonObj = connectionManager.sendJsonRequest(cfq);
            if (jsonObj != null) {
                // getInt throws JSONException when "code" is missing or not numeric, which lands
                // in the catch below and yields 174 instead of a success or server code.
                message.errorCode = jsonObj.getInt("code");
                if (message.isSuccess()) {
                    // On success the parser's ReturnMessage2 is returned as is and this message is
                    // discarded, so the caller gets whatever code and body parseConferenceList
                    // sets.
                    return parser.parseConferenceList(jsonObj);
                } else {
                    // A failing server code is returned only after passing through
                    // ErrorDialogHelper.normalizeErrorCode, so the caller may not see the raw
                    // value the server sent.
                    message.errorCode = ErrorDialogHelper.normalizeErrorCode(message.errorCode);
                }
            } else {
                LogUtil.e(TAG, "requestConfList->response of jsonObj is null!");
                message.errorCode = 173;
            }
        } catch (JSONException e) {
            message.errorCode = 174;
            LogUtil.d(TAG, "requestConfList->json exception", e);
        } catch (ParserException e) {
            message.errorCode = 179;
            LogUtil.d(TAG, "requestConfList->icalendar parse exception", e);
        }
        return message;
    }

    /**
     * 创建预约会议。
     *
     * @param userId 用户ID。
     */
    public ReturnMessage2 createReservConference(int userId, Conference entry) {
        // On success the given entry is updated in place from the response and returned as the
        // body; on failure the body, if any, is a ConferenceRoomInfo instead, so callers must
        // check the code before casting the body.
        ReturnMessage2 message = new ReturnMessage2();
        String strUrl = Constants.getUniformRsUrl("/conferencepc3/CreateReservConference_new", true);
        try {
            JSONObject bsObject = jsonHelper.buildCreateConfParams(userId, entry);
            JsonRequest cfq = new JsonRequest(strUrl, bsObject, "POST");
            JSONObject jsonObj = connectionManager.sendJsonRequest(cfq);
            if (jsonObj != null) {
                // optInt is used here, so a response without "code" gives 0 rather than an
                // exception; whether 0 counts as success is decided by isSuccess.
                message.errorCode = jsonObj.optInt("code");
                if (message.isSuccess()) {
                    // getJSONObject throws before any field of entry is written, so a success
                    // response without "data" leaves entry untouched and returns 174.
                    JSONObject dataJson = jsonObj.getJSONObject("data");
                    // Each field falls back to a neutral default when its key is absent: for
                    // example a "data" holding only {"pcode1":"x"} yields confId 0, hosterPwd "x",
                    // confPwd "", eventId 0 and billingCode 0.
                    entry.confId = dataJson.optInt("conferenceid", 0);
                    entry.hosterPwd = dataJson.optString("pcode1", "");
                    entry.confPwd = dataJson.optString("pcode2", "");
                    entry.eventId = dataJson.optLong("eventid", 0L);
                    entry.billingCode = dataJson.optInt("billingcode", 0);
                    entry.confHostId = dataJson.optInt("confHostId", 0);
                    // No explicit default is given, so optInt returns 0 when "groupId" is missing,
                    // matching the other numeric fields.
                    entry.relateDiscussionId = dataJson.optInt("groupId");
                    message.body = entry;
                } else {
                    // A failing response may still carry "data" describing room and equipment
                    // occupancy; it is parsed into a ConferenceRoomInfo. The error code is kept as
                    // the server sent it, without normalizeErrorCode.
                    JSONObject roomInfo = jsonObj.optJSONObject("data");
                    if (roomInfo != null) {
                        ConferenceRoomInfo info = parseRoomInfo(roomInfo);
                        message.body = info;
                    }
                    LogUtil.e(TAG, "requestCreateConf error data:-->" + jsonObj);
                }
            } else {
                LogUtil.e(TAG, "requestCreateConf->response of jsonObj is null!");
                message.errorCode = 173;
            }
        } catch (JSONException e) {
            message.errorCode = 174;
            LogUtil.d(TAG, "requestCreateConf->json exception", e);
        } catch (Exception e) {
            message.errorCode = 173;
            LogUtil.d(TAG, "requestCreateConf->exception", e);
        }
        return message;
    }

    /**
     * 解析失败响应中会议室及设备的占用状态
     */
    private ConferenceRoomInfo parseRoomInfo(JSONObject jsonObj) throws JSONException {
        // Builds a ConferenceRoomInfo from a "data" object holding an optional "room" array and an
        // optional "equip" array. Shared by createReservConference, updateReservConference and
        // updateRoomInfo for their failure responses.
        ConferenceRoomInfo info = new ConferenceRoomInfo();
        try {
            // Only the first room entry is read; later entries are ignored. Example:
            // "room":[{"id":7,"status":1},{"id":8,"status":0}] sets roomId 7 and busyState 1. An
            // absent or empty array leaves both fields at their initial values.
            JSONArray jsonArray = jsonObj.optJSONArray("room");
            if(jsonArray != null && jsonArray.length() > 0) {
                // The cast assumes the element is an object; a ClassCastException is not caught
                // here and propagates to the calling method's generic catch.
                JSONObject json = (JSONObject) jsonArray.get(0);
                info.roomId = json.optInt("id");
                info.busyState = json.optInt("status");
            }
            jsonArray = jsonObj.optJSONArray("equip");
            // Beans are collected in a local list and added with a single addAll after the loop,
            // so a JSONException part way through adds no devices at all while the room fields
            // already set are kept.
            List<ConferenceRoomInfo.DeviceInfoBean> list = new ArrayList<ConferenceRoomInfo.DeviceInfoBean>();
            if(jsonArray != null){
                for (int i = 0; i < jsonArray.length(); i++) {
                    // DeviceInfoBean is an inner class, so each bean is created through the info
                    // instance it belongs to.
                    ConferenceRoomInfo.DeviceInfoBean bean = info.new DeviceInfoBean();
                    JSONObject json = (JSONObject) jsonArray.get(i);
                    // Missing "id" or "status" keys give 0 through optInt rather than skipping the
                    // element.
                    bean.deviceId = json.optInt("id");
                    bean.deviceStatus = json.optInt("status");
                    list.add(bean);
                }
                info.devices.addAll(list);
            }
        }
        catch(JSONException e) {
            // The exception is logged and the partly filled info is still returned, so a malformed
            // device array does not turn the caller's result into a JSON error.
            LogUtil.e(TAG, "parseInvalidMeetingRes exception: " + e);
        }
        return info;
    }


    /**
     * 获取企业接入号码。
     */
    public ReturnMessage2 getPhoneAccessNum(String phone, String acFlag, String strategy) {
        // Only a success response gets a body; a failing code is returned raw, with no
        // normalizeErrorCode call and no log of the response.
        ReturnMessage2 message = new ReturnMessage2();
        String strUrl = Constants.getUniformRsUrl("/conferencepc3/getPhoneAccessNum", true);
        try {
            // phone, acFlag and strategy are handed to the builder unchanged; this method does not
            // inspect them.
            JSONObject bsObject = jsonHelper.buildAuthParams(phone, acFlag, strategy);
            JsonRequest cfq = new JsonRequest(strUrl, bsObject, "POST");
            JSONObject jsonObj = connectionManager.sendJsonRequest(cfq);
            if (jsonObj != null) {
                message.errorCode = jsonObj.getInt("code");
                if (message.isSuccess()) {
                    message.body = parser.parseAccessNum(jsonObj);
                }
            } else {
                LogUtil.e(TAG, "requstAccessNum->response of jsonObj is null!");
                message.errorCode = 173;
            }
        } catch (JSONException e) {
            message.errorCode = 174;
            LogUtil.d(TAG, "requstAccessNum->json exception", e);
        } catch (Exception e) {
            message.errorCode = 173;
            LogUtil.d(TAG, "requstAccessNum->exception", e);
        }
        return message;
    }


    /**
     * 呼叫电话。
     */
    public ReturnMessage2 requestCallOut(String billingCode, List<ConfCallOutPart> parties, String bridgeName) {
        // The billing code, the parties to call and the bridge name all go into one request, so
        // every listed party is dialed by a single call.
        ReturnMessage2 message = new ReturnMessage2();
        String strUrl = Constants.getUniformRsUrl("/conferencepc3/ice2pg", true);
        try {
            JSONObject bsObject = jsonHelper.buildBillingPartyParams(billingCode, parties, bridgeName);
            JsonRequest cfq = new JsonRequest(strUrl, bsObject, "POST");
            JSONObject jsonObj = connectionManager.sendJsonRequest(cfq);
            if (jsonObj != null) {
                message.errorCode = jsonObj.getInt("code");
                if (message.isSuccess()) {
                    message.body = parser.parseCallOut(jsonObj);
                } else if (message.errorCode == 14700) {
                    LogUtil.e(TAG, "requstCallOut->response of joinconf time limit!");
                    message.body = parser.parseJoinTimeLimit(jsonObj);
                }
            } else {
                LogUtil.e(TAG, "requstCallOut->response of jsonObj is null!");
                message.errorCode = 173;
            }
        } catch (JSONException e) {
            message.errorCode = 174;
            LogUtil.d(TAG, "requstCallOut->json exception", e);
        } catch (Exception e) {
            message.errorCode = 173;
            LogUtil.d(TAG, "requstCallOut->exception", e);
        }
        return message;
    }


    /**
     * 挂断电话。
     */
    public ReturnMessage2 hangUpParty(String billingCode, String[] partyIds) {
        // Returns only the server code and never a body; all party ids in the array are sent
        // together with the billing code in one request.
        ReturnMessage2 message = new ReturnMessage2();
        String strUrl = Constants.getUniformRsUrl("/conferencepc3/hangupParty", true);
        try {
            JSONObject bsObject = jsonHelper.buildPartyArrayParams(billingCode, partyIds);
            JsonRequest cfq = new JsonRequest(strUrl, bsObject, "POST");
            JSONObject jsonObj = connectionManager.sendJsonRequest(cfq);
            if (jsonObj != null) {
                message.errorCode = jsonObj.getInt("code");
            } else {
                LogUtil.e(TAG, "requstHangUp->response of jsonObj is null!");
                message.errorCode = 173;
            }
        } catch (JSONException e) {
            message.errorCode = 174;
            LogUtil.d(TAG, "requstHangUp->json exception", e);
        } catch (Exception e) {
            message.errorCode = 173;
            LogUtil.d(TAG, "requstHangUp->exception", e);
        }
        return message;
    }


    /**
     * 修改预约会议。
     */
    public ReturnMessage2 updateReservConference(int userId, Conference entry, int modifyScope) {
        // Follows createReservConference field for field on success and failure, and additionally
        // reads "updateflag" into confLevel; modifyScope is passed to the builder with the user
        // and entry.
        ReturnMessage2 message = new ReturnMessage2();
        String strUrl = Constants.getUniformRsUrl("/conferencepc3/updateReservConference_new", true);
        try {
            JSONObject bsObject = jsonHelper.buildUpdateConfParams(userId, entry, modifyScope);
            JsonRequest cfq = new JsonRequest(strUrl, bsObject, "POST");
            JSONObject jsonObj = connectionManager.sendJsonRequest(cfq);
            // The response object is read directly here, so the code is taken from whatever
            // sendJsonRequest returned.
            message.errorCode = jsonObj.optInt("code");
            if (message.isSuccess()) {
                JSONObject dataJson = jsonObj.getJSONObject("data");
                entry.confId = dataJson.optInt("conferenceid", 0);
                entry.hosterPwd = dataJson.optString("pcode1", "");
                entry.confPwd = dataJson.optString("pcode2", "");
                entry.eventId = dataJson.optLong("eventid", 0L);
                entry.billingCode = dataJson.optInt("billingcode", 0);
                entry.confHostId = dataJson.optInt("confHostId", 0);
                entry.relateDiscussionId = dataJson.optInt("groupId");
                // confLevel is written only by this method among the ones here; a response without
                // "updateflag" sets it to 0.
                entry.confLevel = dataJson.optInt("updateflag", 0);
                message.body = entry;
            } else {
                // As in createReservConference, a failing response's "data" is turned into room
                // occupancy info and the server code is left as sent.
                JSONObject roomInfo = jsonObj.optJSONObject("data");
                if (roomInfo != null) {
                    ConferenceRoomInfo info = parseRoomInfo(roomInfo);
                    message.body = info;
                }
                LogUtil.e(TAG, "requestCreateConf error data:-->" + jsonObj);
            }
        } catch (JSONException e) {
            message.errorCode = 174;
            LogUtil.d(TAG, "requestCreateConf->json exception", e);
        } catch (Exception e) {
            message.errorCode = 173;
            LogUtil.d(TAG, "requestCreateConf->exception", e);
        }
        return message;
    }

    /**
     * 取消预约会议。
     */
    public ReturnMessage2 cancelReservConference(int shareUserId, int language, int emailLanguage, long oriStart, long eventId) {
        // Sends the share user, both language settings, the original start time and the event id,
        // and returns only the server code.
        ReturnMessage2 message = new ReturnMessage2();
        String strUrl = Constants.getUniformRsUrl("/conferencepc3/cancelReservConference_new", true);
        try {
            JSONObject bsObject = jsonHelper.buildCancelConfParams(shareUserId, language, emailLanguage, oriStart, eventId);
            JsonRequest cfq = new JsonRequest(strUrl, bsObject, "POST");
            JSONObject jsonObj = connectionManager.sendJsonRequest(cfq);
            if (jsonObj != null) {
                message.errorCode = jsonObj.getInt("code");
            } else {
                LogUtil.e(TAG, "joinConference->response of jsonObj is null!");
                message.errorCode = 173;
            }
        } catch (JSONException e) {
            message.errorCode = 174;
            LogUtil.d(TAG, "joinConference->json exception", e);
        } catch (Exception e) {
            message.errorCode = 173;
            LogUtil.d(TAG, "joinConference->exception", e);
        }
        return message;
    }

    /**
     * 实时会议邀请。
     *
     * @param shareUserId 用户ID
     */
    public ReturnMessage2 forwardConference(int appId, int shareUserId, List<ConferencePart> parties, int language, long oriStart, long eventId,
                                            boolean isCycle, Conference entry, boolean skipParts) {
        // Every argument except entry is passed to the builder; entry is used only to receive data
        // from the response.
        ReturnMessage2 message = new ReturnMessage2();
        String strUrl = Constants.getUniformRsUrl("/conference/forwardConference_new", true);
        try {
            JSONObject bsObject = jsonHelper.buildForwardConfParams(appId, shareUserId, parties, language, oriStart, eventId, isCycle, skipParts);
            JsonRequest cfq = new JsonRequest(strUrl, bsObject, "POST");
            JSONObject jsonObj = connectionManager.sendJsonRequest(cfq);
            if (jsonObj != null) {
                message.errorCode = jsonObj.getInt("code");
                // entry is only read and written when the call succeeded, isCycle is true and
                // oriStart is non-zero. In any other case entry may be null, and body stays null
                // even on success.
                if (message.isSuccess() && isCycle && oriStart != 0L) {
                    JSONObject dataJson = jsonObj.getJSONObject("data");
                    entry.confId = dataJson.optInt("conferenceid", 0);
                    entry.hosterPwd = dataJson.optString("pcode1", "");
                    entry.confPwd = dataJson.optString("pcode2", "");
                    entry.eventId = dataJson.optLong("eventid", 0L);
                    entry.billingCode = dataJson.optInt("billingcode", 0);
                    entry.confHostId = dataJson.optInt("confHostId", 0);
                    entry.relateDiscussionId = dataJson.optInt("groupId");
                    // startTime comes from oriStart, not from the response. All other fields
                    // come from "data".
                    entry.startTime = oriStart;
                    message.body = entry;
                }
            } else {
                LogUtil.e(TAG, "joinConference->response of jsonObj is null!");
                message.errorCode = 173;
            }
        } catch (JSONException e) {
            message.errorCode = 174;
            LogUtil.d(TAG, "joinConference->json exception", e);
        } catch (Exception e) {
            message.errorCode = 173;
            LogUtil.d(TAG, "joinConference->exception", e);
        }
        return message;
    }

    /**
     * 获取我的共享会议列表
     */
    public ReturnMessage2 getShareList() {
        // The request body comes from buildEmptyParams; the nested try lets errors from reading
        // the response and from building the request both end as 174, logged with different
        // messages.
        ReturnMessage2 message = new ReturnMessage2();
        String url = Constants.getUniformRsUrl("/conference/getShareList", true);
        try {
            JSONObject object = jsonHelper.buildEmptyParams();
            JsonRequest cfq = new JsonRequest(url, object, "POST");
            JSONObject jsonObj = connectionManager.sendJsonRequest(cfq);
            if (jsonObj != null) {
                try {
                    // getInt here throws if "code" is missing, and the inner catch turns that into
                    // 174 before the outer catch is reached.
                    message.errorCode = jsonObj.getInt("code");
                    if (message.isSuccess()) {
                        // parseShareList runs only on success; a failing code is returned as sent,
                        // with a null body.
                        message.body = parser.parseShareList(jsonObj);
                    }
                } catch (JSONException e) {
                    message.errorCode = 174;
                    LogUtil.d(TAG, "requestShareList->json exception", e);
                }
            } else {
                LogUtil.e(TAG, "requestShareList->response of jsonObj is null!");
                message.errorCode = 173;
            }
        } catch (JSONException e) {
            message.errorCode = 174;
            LogUtil.e(TAG, "requestShareList -> pack params error");
        }
        return message;
    }

    /**
     * 参加或拒绝会议。
     */
    public ReturnMessage2 processConferenceInvitation(int shareUserId, int hostId, int status, long eventId, boolean isCycle, long oriStart) {
        // status, together with host, event, recurrence flag and original start, is forwarded as
        // given; the caller learns the outcome from errorCode alone.
        ReturnMessage2 message = new ReturnMessage2();
        String strUrl = Constants.getUniformRsUrl("/conference/processConferenceInvitation", true);
        try {
            JSONObject bsObject = jsonHelper.buildConfStatusParams(shareUserId, hostId, status, eventId, isCycle, oriStart);
            JsonRequest cfq = new JsonRequest(strUrl, bsObject, "POST");
            JSONObject jsonObj = connectionManager.sendJsonRequest(cfq);
            if (jsonObj != null) {
                message.errorCode = jsonObj.getInt("code");
            } else {
                LogUtil.e(TAG, "joinConference->response of jsonObj is null!");
                message.errorCode = 173;
            }
        } catch (JSONException e) {
            message.errorCode = 174;
            LogUtil.d(TAG, "joinConference->json exception", e);
        } catch (Exception e) {
            message.errorCode = 173;
            LogUtil.d(TAG, "joinConference->exception", e);
        }
        return message;
    }

    /**
     * 根据会议ID获取会议详情
     *
     * @param strValues 会议ID列表
     */
    public ReturnMessage2 getConferenceDetail(int orgId, long startTime, long endTime, String strValues) {
        // Passes 0 as the fourth builder argument alongside the time range and the id list. The
        // result code can come either from "code" or from the "failed" map, as worked out below.
        ReturnMessage2 message = new ReturnMessage2();
        String strUrl = Constants.getUniformRsUrl("/conference/getConferenceInfoByIds", true);

        try {
            JSONObject bsObject = jsonHelper.buildConfQueryParams(orgId, startTime, endTime, 0, strValues);
            JsonRequest cfq = new JsonRequest(strUrl, bsObject, "POST");
            JSONObject jsonObj = connectionManager.sendJsonRequest(cfq);
            if (jsonObj != null) {
                // optString yields an empty string when "failed" is absent, so the usual path
                // reads "code".
                String str = jsonObj.optString("failed");
                // Example: "failed" missing or the text "null" in any letter case means the server
                // reported no per-item failure, and errorCode is taken from "code" with getInt.
                if (TextUtils.isEmpty(str) || "null".equalsIgnoreCase(str)) {
                    message.errorCode = jsonObj.getInt("code");
                } else {
                    // 取第一个非空的失败项作为错误码
                    JSONObject failJson = new JSONObject(str);
                    Iterator it = failJson.keys();
                    String key = null;
                    // Example: failed = {"":3,"42":12} skips the empty key and stops at "42", so
                    // errorCode becomes 12. If every key is empty or the map is empty, key ends
                    // empty and errorCode keeps the constructor's value; "code" is not read on
                    // this path.
                    while (it.hasNext()) {
                        key = (String) it.next();
                        if (!TextUtils.isEmpty(key)) {
                            break;
                        }
                    }
                    if (!TextUtils.isEmpty(key)) {
                        message.errorCode = failJson.optInt(key);
                    }
                }
                // Success is judged on whichever code was chosen above, so a value from the
                // "failed" map can also let the detail be parsed.
                if (message.isSuccess()) {
                    // ifSelf is true only when orgId is 0; any other value, including a negative
                    // one, gives false.
                    boolean ifSelf = orgId == 0 ? true : false;
                    // 解析会议详情
                    message.body = parser.parseConferenceDetail(jsonObj, ifSelf);
                }
            } else {
                LogUtil.e(TAG, "requestConferenceDetail->response of jsonObj is null!");
                message.errorCode = 173;
            }
        } catch (JSONException e) {
            message.errorCode = 174;
            LogUtil.d(TAG, "requestConferenceDetail->json exception", e);
        } catch (ParserException e) {
            message.errorCode = 179;
            LogUtil.d(TAG, "requestConferenceDetail->icalendar parse exception", e);
        }
        return message;
    }

    /**
     * 获取会议列表
     */
    public ReturnMessage2 getConfBriefList(int orgId, long startTime, long endTime) {
        // Returns early on a null response. Here a non-JSON exception maps to 179 rather than the
        // 173 most other methods use.
        ReturnMessage2 message = new ReturnMessage2();
        String strUrl = Constants.getUniformRsUrl("/conference/briefList", true);
        JSONObject bsObject = null;
        try {
            bsObject = jsonHelper.buildTimeRangeParams(orgId, startTime, endTime);
            JsonRequest cfq = new JsonRequest(strUrl, bsObject, "POST");
            JSONObject jsonObj = connectionManager.sendJsonRequest(cfq);
            if (jsonObj == null) {
                LogUtil.e(TAG, "getConfBriefList->response of jsonObj is null!");
                message.errorCode = 173;
                return message;
            }
            // getInt throws JSONException when "code" is missing, which gives 174.
            message.errorCode = jsonObj.getInt("code");
            if (message.isSuccess()) {
                message.body = parser.parseBriefList(jsonObj);
            } else {
                // Logged before normalization, so the log shows the raw server code while the
                // caller receives the normalized one.
                LogUtil.e(TAG, "getConfBriefList->error status code = %d", message.errorCode);
                message.errorCode = ErrorDialogHelper.normalizeErrorCode(message.errorCode);
            }
        } catch (JSONException e) {
            message.errorCode = 174;
            LogUtil.d(TAG, "getConfBriefList->json exception", e);
        } catch (Exception e) {
            message.errorCode = 179;
            LogUtil.d(TAG, "getConfBriefList->icalendar parse exception", e);
        }
        return message;
    }

    /**
     * 获取从某一时间点以后变动的会议列表
     */
    public ReturnMessage2 getChangedConfBriefList(int orgId, long startTime) {
        // Same structure and error codes as getConfBriefList, but the request carries only the
        // organization and a start time, and the parser is parseChangedBriefList.
        ReturnMessage2 message = new ReturnMessage2();
        String strUrl = Constants.getUniformRsUrl("/conference/changedBriefList", true);
        JSONObject bsObject = null;
        try {
            bsObject = jsonHelper.buildStartTimeParams(orgId, startTime);
            JsonRequest cfq = new JsonRequest(strUrl, bsObject, "POST");
            JSONObject jsonObj = connectionManager.sendJsonRequest(cfq);
            if (jsonObj == null) {
                LogUtil.e(TAG, "getChangedConfBriefList->response of jsonObj is null!");
                message.errorCode = 173;
                return message;
            }
            message.errorCode = jsonObj.getInt("code");
            if (message.isSuccess()) {
                // Only reached on success; the failure branch below logs the raw code, then
                // normalizes it.
                message.body = parser.parseChangedBriefList(jsonObj);
            } else {
                LogUtil.e(TAG, "getChangedConfBriefList->error status code = %d", message.errorCode);
                message.errorCode = ErrorDialogHelper.normalizeErrorCode(message.errorCode);
            }
        } catch (JSONException e) {
            message.errorCode = 174;
            LogUtil.d(TAG, "getChangedConfBriefList->json exception", e);
        } catch (Exception e) {
            message.errorCode = 179;
            LogUtil.d(TAG, "getChangedConfBriefList->icalendar parse exception", e);
        }
        return message;
    }

    /**
     * 纪要查询会议
     */
    public ReturnMessage2 getConfSummaryList(long eventId, long startTime) {
        // On failure the whole response is logged and the code is returned as the server sent it;
        // only success fills the body from parseConfSummary.
        ReturnMessage2 message = new ReturnMessage2();
        String url = Constants.getUniformRsUrl("/confsummary/list", true);
        JSONObject jsonObj = null;
        try {
            JSONObject object = jsonHelper.buildEventTimeParams(eventId, startTime);
            JsonRequest cfq = new JsonRequest(url, object, "POST");
            jsonObj = connectionManager.sendJsonRequest(cfq);
            if (jsonObj != null) {
                message.errorCode = jsonObj.optInt("code");
                if (message.isSuccess()) {
                    message.body = parser.parseConfSummary(jsonObj);
                } else {
                    LogUtil.e(TAG, "queryConfSummaryByConfId back valus-->" + jsonObj);
                }
            } else {
                LogUtil.e(TAG, "queryConfSummaryByConfId->response of jsonObj is null!");
                message.errorCode = 173;
            }
        } catch (JSONException e) {
            message.errorCode = 174;
            LogUtil.d(TAG, "queryConfSummaryByConfId->json exception", e);
        } catch (Exception e) {
            message.errorCode = 173;
            LogUtil.d(TAG, "queryConfSummaryByConfId->exception", e);
        }
        return message;
    }


    /**
     * The body is assembled inline: the event id, a fixed operation value of 1, the caller's data
     * object nested under "data", and the document type. The response is parsed by the same
     * parseConfSummary as getConfSummaryList.
     */
    public ReturnMessage2 uploadSummaryFile(long eventId, JSONObject data, int documentType) {
        ReturnMessage2 message = new ReturnMessage2();
        String url = Constants.getUniformRsUrl("/confsummary/uploadFile", true);
        JSONObject jsonObj = null;
        try {
            JSONObject object = new JSONObject();
            object.put("eventId", eventId);
            object.put("operation", 1);
            // data is placed as a nested object, not as a string, so its fields reach the server
            // as JSON structure.
            object.put("data", data);
            object.put("documentType", documentType);
            JsonRequest cfq = new JsonRequest(url, object, "POST");
            jsonObj = connectionManager.sendJsonRequest(cfq);
            if (jsonObj != null) {
                message.errorCode = jsonObj.optInt("code");
                if (message.isSuccess()) {
                    message.body = parser.parseConfSummary(jsonObj);
                } else {
                    LogUtil.e(TAG, "uploadFile back valus-->" + jsonObj);
                }
            } else {
                LogUtil.e(TAG, "uploadFile->response of jsonObj is null!");
                message.errorCode = 173;
            }
        } catch (JSONException e) {
            message.errorCode = 174;
            LogUtil.d(TAG, "uploadFile->json exception", e);
        } catch (Exception e) {
            message.errorCode = 173;
            LogUtil.d(TAG, "uploadFile->exception", e);
        }
        return message;
    }

    /**
     * Sends the event and summary ids, the delete type and a fixed removeRecord value of 1; a
     * success response is parsed with parseConfSummary, the same as upload and list.
     */
    public ReturnMessage2 deleteSummaryFile(long eventId, long summaryId, int deleteType) {
        ReturnMessage2 message = new ReturnMessage2();
        String url = Constants.getUniformRsUrl("/confsummary/deleteFile", true);
        JSONObject jsonObj = null;
        try {
            JSONObject object = new JSONObject();
            object.put("eventId", eventId);
            object.put("summaryId", summaryId);
            object.put("deleteType", deleteType);
            object.put("removeRecord", 1);
            JsonRequest cfq = new JsonRequest(url, object, "POST");
            jsonObj = connectionManager.sendJsonRequest(cfq);
            if (jsonObj != null) {
                message.errorCode = jsonObj.optInt("code");
                if (message.isSuccess()) {
                    message.body = parser.parseConfSummary(jsonObj);
                } else {
                    // Only a message is logged on a failing code; the response itself is not
                    // logged, unlike the upload method.
                    LogUtil.e(TAG, "deleteFile parse failed");
                }
            } else {
                LogUtil.e(TAG, "deleteFile->response of jsonObj is null!");
                message.errorCode = 173;
            }
        } catch (JSONException e) {
            message.errorCode = 174;
            LogUtil.d(TAG, "deleteFile->json exception", e);
        } catch (Exception e) {
            message.errorCode = 173;
            LogUtil.d(TAG, "deleteFile->exception", e);
        }
        return message;
    }

    /**
     * 获取会议纪要
     *
     * @param eventId 会议事件Id
     */
    public ReturnMessage2 getConfSummary(long eventId) {
        // A failing code is returned without logging and with a null body; only success runs
        // parseSummaryInfo.
        ReturnMessage2 message = new ReturnMessage2();
        String url = Constants.getUniformRsUrl("/confsummary/viewConfSummary", true);
        JSONObject jsonObj = null;
        try {
            JSONObject object = jsonHelper.buildSummaryParams(eventId);
            JsonRequest cfq = new JsonRequest(url, object, "POST");
            jsonObj = connectionManager.sendJsonRequest(cfq);
            if (jsonObj != null) {
                message.errorCode = jsonObj.optInt("code");
                if (message.isSuccess()) {
                    message.body = parser.parseSummaryInfo(jsonObj);
                }
            } else {
                LogUtil.e(TAG, "queryConfSummaryInfo->response of jsonObj is null!");
                message.errorCode = 173;
            }
        } catch (JSONException e) {
            message.errorCode = 174;
            LogUtil.d(TAG, "queryConfSummaryInfo->json exception", e);
        } catch (Exception e) {
            message.errorCode = 173;
            LogUtil.d(TAG, "queryConfSummaryInfo->exception", e);
        }
        return message;
    }

    /**
     * Uses the exchange base URL rather than the conference base URL. flag, uid, account, password
     * and share token are handed to buildBindParams, and only the code comes back; a missing code
     * becomes 0.
     */
    public ReturnMessage2 setExchangeBindingInfo(boolean flag, int uid, String account, String passwd, String shareToken) {
        ReturnMessage2 message = new ReturnMessage2();
        String url = Constants.getUniformExchangeUrl("/setExchangeBindingInfo", true);
        JSONObject jsonObj = null;
        try {
            JSONObject object = jsonHelper.buildBindParams(flag, uid, account, passwd, shareToken);
            JsonRequest cfq = new JsonRequest(url, object, "POST");
            jsonObj = connectionManager.sendJsonRequest(cfq);
            if (jsonObj != null) {
                message.errorCode = jsonObj.optInt("code");
            } else {
                LogUtil.e(TAG, "requestSetExchangeBindingInfo->response of jsonObj is null!");
                message.errorCode = 173;
            }
        } catch (JSONException e) {
            message.errorCode = 174;
            LogUtil.d(TAG, "requestSetExchangeBindingInfo->json exception", e);
        } catch (Exception e) {
            message.errorCode = 173;
            LogUtil.d(TAG, "requestSetExchangeBindingInfo->exception", e);
        }
        return message;
    }

    /**
     * Same exchange base URL; on success the body is whatever parseExchangeBindingInfo returns, on
     * failure the full response is logged.
     */
    public ReturnMessage2 getExchangeBindingInfo(int uid, String shareToken) {
        ReturnMessage2 message = new ReturnMessage2();
        String url = Constants.getUniformExchangeUrl("/getExchangeBindingInfo", true);
        JSONObject jsonObj = null;
        try {
            JSONObject object = jsonHelper.buildSessionParams(uid, shareToken);
            JsonRequest cfq = new JsonRequest(url, object, "POST");
            jsonObj = connectionManager.sendJsonRequest(cfq);
            if (jsonObj != null) {
                message.errorCode = jsonObj.optInt("code");
                if (message.isSuccess()) {
                    message.body = parser.parseExchangeBindingInfo(jsonObj);
                } else {
                    LogUtil.e(TAG, "requestGetExchangeBindingInfo back valus-->" + jsonObj);
                }
            } else {
                LogUtil.e(TAG, "requestGetExchangeBindingInfo->response of jsonObj is null!");
                message.errorCode = 173;
            }
        } catch (JSONException e) {
            message.errorCode = 174;
            LogUtil.d(TAG, "requestGetExchangeBindingInfo->json exception", e);
        } catch (Exception e) {
            message.errorCode = 173;
            LogUtil.d(TAG, "requestGetExchangeBindingInfo->exception", e);
        }
        return message;
    }

    /**
     * Sends the event id with syncFlag as a string and returns only the code; no body is ever set.
     */
    public ReturnMessage2 setExchangeSyncInfo(long eventId, String syncFlag) {
        ReturnMessage2 message = new ReturnMessage2();
        String url = Constants.getUniformExchangeUrl("/setExchangeSyncInfo", true);
        JSONObject jsonObj = null;
        try {
            JSONObject object = jsonHelper.buildExternalSyncParams(eventId, syncFlag);
            JsonRequest cfq = new JsonRequest(url, object, "POST");
            jsonObj = connectionManager.sendJsonRequest(cfq);
            if (jsonObj != null) {
                message.errorCode = jsonObj.optInt("code");
            } else {
                LogUtil.e(TAG, "requestSetExchangeSyncInfo->response of jsonObj is null!");
                message.errorCode = 173;
            }
        } catch (JSONException e) {
            message.errorCode = 174;
            LogUtil.d(TAG, "requestSetExchangeSyncInfo->json exception", e);
        } catch (Exception e) {
            message.errorCode = 173;
            LogUtil.d(TAG, "requestSetExchangeSyncInfo->exception", e);
        }
        return message;
    }

    /**
     * All event ids in the array go into one request through buildEventIdsParams; a success body
     * comes from parseExchangeSyncInfo.
     */
    public ReturnMessage2 getExchangeSyncInfo(long[] eventIds) {
        ReturnMessage2 message = new ReturnMessage2();
        String url = Constants.getUniformExchangeUrl("/getExchangeSyncInfo", true);
        JSONObject jsonObj = null;
        try {
            JSONObject object = jsonHelper.buildEventIdsParams(eventIds);
            JsonRequest cfq = new JsonRequest(url, object, "POST");
            jsonObj = connectionManager.sendJsonRequest(cfq);
            if (jsonObj != null) {
                message.errorCode = jsonObj.optInt("code");
                if (message.isSuccess()) {
                    message.body = parser.parseExchangeSyncInfo(jsonObj);
                } else {
                    LogUtil.e(TAG, "requestGetExchangeSyncInfo back valus-->" + jsonObj);
                }
            } else {
                LogUtil.e(TAG, "requestGetExchangeSyncInfo->response of jsonObj is null!");
                message.errorCode = 173;
            }
        } catch (JSONException e) {
            message.errorCode = 174;
            LogUtil.d(TAG, "requestGetExchangeSyncInfo->json exception", e);
        } catch (Exception e) {
            message.errorCode = 173;
            LogUtil.d(TAG, "requestGetExchangeSyncInfo->exception", e);
        }
        return message;
    }

    /**
     * On success the body is the raw "data" JSONArray with no parsing, and optJSONArray yields
     * null when "data" is missing or not an array, so a success may still carry a null body.
     */
    public ReturnMessage2 getEventIdsByExternalIds(String[] externalIds) {
        ReturnMessage2 message = new ReturnMessage2();
        String url = Constants.getUniformExchangeUrl("/getEventIdsByExternalIds", true);
        JSONObject jsonObj = null;
        try {
            JSONObject object = jsonHelper.buildExternalIdsParams(externalIds);
            JsonRequest cfq = new JsonRequest(url, object, "POST");
            jsonObj = connectionManager.sendJsonRequest(cfq);
            if (jsonObj != null) {
                message.errorCode = jsonObj.optInt("code");
                if (message.isSuccess()) {
                    message.body = jsonObj.optJSONArray("data");
                } else {
                    LogUtil.e(TAG, "requestGetEventsByExternalIds back valus-->" + jsonObj);
                }
            } else {
                LogUtil.e(TAG, "requestGetEventsByExternalIds->response of jsonObj is null!");
                message.errorCode = 173;
            }
        } catch (JSONException e) {
            message.errorCode = 174;
            LogUtil.d(TAG, "requestGetEventsByExternalIds->json exception", e);
        } catch (Exception e) {
            message.errorCode = 173;
            LogUtil.d(TAG, "requestGetEventsByExternalIds->exception", e);
        }
        return message;
    }

    /**
     * Uses the room base URL, which takes no second argument, and builds its body from a map
     * packed by RequestPacker.mapToJson rather than the builder.
     */
    public ReturnMessage2 getRoomListByOrgId(long orgId) {
        ReturnMessage2 message = new ReturnMessage2();
        String strUrl = Constants.getUniformRoomUrl("/listByOrgId");
        try {
            Map<String, Object> args = new HashMap<>();
            args.put("orgId", orgId);
            JSONObject object = RequestPacker.mapToJson(args);
            JsonRequest poj = new JsonRequest(strUrl, object, "POST");
            JSONObject jsonObj = connectionManager.sendJsonRequest(poj);
            if (jsonObj != null) {
                // A response without "code" is read as 0 through the explicit default.
                message.errorCode = jsonObj.optInt("code", 0);
                if (message.isSuccess()) {
                    message.body = parser.parseRoomList(jsonObj);
                }
            } else {
                LogUtil.e(TAG, "requestRoomList->response of jsonObj is null!");
                message.errorCode = 173;
            }
        } catch (JSONException e) {
            message.errorCode = 174;
            LogUtil.e(TAG, "requestRoomList->json exception.%s", e.toString());
        } catch (Exception e) {
            message.errorCode = 173;
            LogUtil.e(TAG, "requestRoomList->exception.%s", e.toString());
        }
        return message;
    }

    /**
     * Sends roomId as a string; the body is set only on success, from parseRoomCheck.
     */
    public ReturnMessage2 checkRoom(String roomId) {
        ReturnMessage2 message = new ReturnMessage2();
        String strUrl = Constants.getUniformRoomUrl("/check");
        try {
            Map<String, Object> args = new HashMap<>();
            args.put("roomId", roomId);
            JSONObject object = RequestPacker.mapToJson(args);
            JsonRequest poj = new JsonRequest(strUrl, object, "POST");
            JSONObject jsonObj = connectionManager.sendJsonRequest(poj);
            if (jsonObj != null) {
                message.errorCode = jsonObj.optInt("code", 0);
                if (message.isSuccess()) {
                    message.body = parser.parseRoomCheck(jsonObj);
                }
            } else {
                LogUtil.e(TAG, "checkRoom->response of jsonObj is null!");
                message.errorCode = 173;
            }
        } catch (JSONException e) {
            message.errorCode = 174;
            LogUtil.e(TAG, "checkRoom->json exception.%s", e.toString());
        } catch (Exception e) {
            message.errorCode = 173;
            LogUtil.e(TAG, "checkRoom->exception.%s", e.toString());
        }
        return message;
    }

    /**
     * Sends both the room id and the room password in one map; on success the body comes from
     * parseRoomPasswordCheck. Its log lines use the checkRoom label.
     */
    public ReturnMessage2 checkRoomPassword(String roomId, String roomPass) {
        ReturnMessage2 message = new ReturnMessage2();
        String strUrl = Constants.getUniformRoomUrl("/checkPassword");
        try {
            Map<String, Object> args = new HashMap<>();
            args.put("roomId", roomId);
            args.put("roomPassword", roomPass);
            JSONObject object = RequestPacker.mapToJson(args);
            JsonRequest poj = new JsonRequest(strUrl, object, "POST");
            JSONObject jsonObj = connectionManager.sendJsonRequest(poj);
            if (jsonObj != null) {
                message.errorCode = jsonObj.optInt("code", 0);
                if (message.isSuccess()) {
                    message.body = parser.parseRoomPasswordCheck(jsonObj);
                }
            } else {
                LogUtil.e(TAG, "checkRoom->response of jsonObj is null!");
                message.errorCode = 173;
            }
        } catch (JSONException e) {
            message.errorCode = 174;
            LogUtil.e(TAG, "checkRoom->json exception.%s", e.toString());
        } catch (Exception e) {
            message.errorCode = 173;
            LogUtil.e(TAG, "checkRoom->exception.%s", e.toString());
        }
        return message;
    }

    /**
     * 获取全部周期性会议列表
     */
    public ReturnMessage2 getAllRecurrenceConf(int orgId, int type, int pageSize) {
        // The request body holds one field, orgId sent under the key "shareUserId". On success the
        // parser's ReturnMessage2 is returned directly; failing codes are normalized.
        ReturnMessage2 message = new ReturnMessage2();
        String url = Constants.getUniformRsUrl("/conference/recurrence/all", true);
        try {
            JSONObject object = new JSONObject();
            object.put("shareUserId", orgId);
            JsonRequest cfq = new JsonRequest(url, object, "POST");
            JSONObject jsonObj = connectionManager.sendJsonRequest(cfq);
            if (jsonObj != null) {
                message.errorCode = jsonObj.getInt("code");
                if (message.isSuccess()) {
                    return parser.parseRecurrenceConf(jsonObj);
                } else {
                    message.errorCode = ErrorDialogHelper.normalizeErrorCode(message.errorCode);
                }
            } else {
                LogUtil.e(TAG, "getAllRecurrenceConf->response of jsonObj is null!");
                message.errorCode = 173;
            }
        } catch (JSONException e) {
            message.errorCode = 174;
            LogUtil.d(TAG, "getAllRecurrenceConf->json exception.%s", e);
        } catch (Exception e) {
            message.errorCode = 173;
            LogUtil.d(TAG, "getAllRecurrenceConf->exception.%s", e);
        }
        return message;
    }

    /**
     * 根据会议事件获取会议室或设备的列表
     */
    public ReturnMessage2 getRoomInfoByEventId(int shareUserId, long eventId, int[] roomIds) {
        // On success the result of parseDeviceList replaces this message entirely; failing codes
        // are normalized before return.
        ReturnMessage2 message = new ReturnMessage2();
        String url = Constants.getUniformRsUrl("/conference/device/listbyeventid", true);
        try {
            // shareUserId, eventId and roomIds are passed to the builder as given.
            JSONObject object = jsonHelper.buildRoomIdsParams(shareUserId, eventId, roomIds);
            JsonRequest cfq = new JsonRequest(url, object, "POST");
            JSONObject jsonObj = connectionManager.sendJsonRequest(cfq);
            if (jsonObj != null) {
                message.errorCode = jsonObj.getInt("code");
                if (message.isSuccess()) {
                    return parser.parseDeviceList(jsonObj);
                } else {
                    message.errorCode = ErrorDialogHelper.normalizeErrorCode(message.errorCode);
                }
            } else {
                LogUtil.e(TAG, "getRoomInfoByEventId->response of jsonObj is null!");
                message.errorCode = 173;
            }
        } catch (JSONException e) {
            message.errorCode = 174;
            LogUtil.e(TAG, "getRoomInfoByEventId->json exception: " + e.getMessage());
        } catch (Exception e) {
            message.errorCode = 173;
            LogUtil.e(TAG, "getRoomInfoByEventId->exception: " + e.getMessage());
        }
        return message;
    }


    /**
     * Success is parsed with the same parseDeviceList used for device listings. Failure reuses
     * parseRoomInfo on "data", as the create and update methods do, and the failing code is kept
     * as sent.
     */
    public ReturnMessage2 updateRoomInfo(int shareUserId, int hostId, long eventId, String composeRoomList) {
        ReturnMessage2 message = new ReturnMessage2();
        String url = Constants.getUniformRsUrl("/conferencepc3/updateRoom", true);
        try {
            // The room change is sent with the host id, the event id and the new room list
            // together.
            JSONObject object = jsonHelper.buildComposeRoomParams(shareUserId, hostId, eventId, composeRoomList);
            JsonRequest cfq = new JsonRequest(url, object, "POST");
            JSONObject jsonObj = connectionManager.sendJsonRequest(cfq);
            if (jsonObj != null) {
                message.errorCode = jsonObj.getInt("code");
                if (message.isSuccess()) {
                    return parser.parseDeviceList(jsonObj);
                } else {
                    JSONObject roomInfo = jsonObj.optJSONObject("data");
                    if (roomInfo != null) {
                        ConferenceRoomInfo info = parseRoomInfo(roomInfo);
                        message.body = info;
                    }
                }
            } else {
                LogUtil.e(TAG, "updateRoomInfo->response of jsonObj is null!");
                message.errorCode = 173;
            }
        } catch (JSONException e) {
            message.errorCode = 174;
            LogUtil.e(TAG, "updateRoomInfo->json exception: " + e.getMessage());
        } catch (Exception e) {
            message.errorCode = 173;
            LogUtil.e(TAG, "updateRoomInfo->exception: " + e.getMessage());
        }
        return message;
    }

    /**
     * The body is built inline for a time window and asks for both rooms and equipment; on success
     * parseDeviceList supplies the result.
     */
    public ReturnMessage2 getAllDevice(int orgId, long startTime, long endTime, long eventId) {
        ReturnMessage2 message = new ReturnMessage2();
        String url = Constants.getUniformRsUrl("/conference/device/all", true);
        try {
            JSONObject object = new JSONObject();
            // shareUserId is omitted when orgId is 0 or negative, so the request then carries no
            // organization scope.
            if (orgId > 0) {
                object.put("shareUserId", orgId);
            }
            object.put("startTime", startTime);
            object.put("endTime", endTime);
            // eventId is sent as "exceptEventId", naming an event the server should leave out of
            // its answer.
            object.put("exceptEventId", eventId);
            // typeList always contains the two strings "room" and "equip", in that order.
            JSONArray jsonArray = new JSONArray();
            jsonArray.put("room");
            jsonArray.put("equip");
            object.put("typeList", jsonArray);
            JsonRequest jsonRequest = new JsonRequest(url, object, "POST");
            JSONObject jsonObj = connectionManager.sendJsonRequest(jsonRequest);
            if (jsonObj != null) {
                message.errorCode = jsonObj.getInt("code");
                if (message.isSuccess()) {
                    return parser.parseDeviceList(jsonObj);
                } else {
                    message.errorCode = ErrorDialogHelper.normalizeErrorCode(message.errorCode);
                }
            } else {
                LogUtil.e(TAG, "getAllDevice->response of jsonObj is null!");
                message.errorCode = 173;
            }
        } catch (JSONException e) {
            message.errorCode = 174;
            LogUtil.e(TAG, "getAllDevice->json exception: " + e.getMessage());
        } catch (Exception e) {
            message.errorCode = 173;
            LogUtil.e(TAG, "getAllDevice->exception: " + e.getMessage());
        }
        return message;
    }

    /**
     * Asks for busy and free information over a time window for users, rooms and equipment at
     * once; the organization key is added only when orgId is positive.
     */
    public ReturnMessage2 getConfBusyFree(int orgId, long eventId, long startTime, long endTime, List<Integer> userList,
                                          List<Long> roomList, List<Long> equipList) {
        ReturnMessage2 message = new ReturnMessage2();
        String url = Constants.getUniformRsUrl("/conference/busyfree/list", true);
        try {
            JSONObject object = new JSONObject();
            if (orgId > 0) {
                object.put("shareUserId", orgId);
            }
            object.put("exceptEventId", eventId);
            object.put("startTime", startTime);
            object.put("endTime", endTime);
            // A null list leaves its key out of the body, while an empty list is sent as an empty
            // array. Example: userList null and roomList empty produce only "roomList":[].
            if (userList != null) {
                JSONArray jsonArray = new JSONArray();
                for (Integer user : userList) {
                    // Elements are put one by one in list order; a null element is put into the
                    // array as given.
                    jsonArray.put(user);
                }
                object.put("userList", jsonArray);
            }
            if (roomList != null) {
                JSONArray jsonArray = new JSONArray();
                for (Long room : roomList) {
                    jsonArray.put(room);
                }
                object.put("roomList", jsonArray);
            }
            if (equipList != null) {
                JSONArray jsonArray = new JSONArray();
                for (Long equip : equipList) {
                    jsonArray.put(equip);
                }
                object.put("equipList", jsonArray);
            }
            JsonRequest jsonRequest = new JsonRequest(url, object, "POST");
            JSONObject jsonObj = connectionManager.sendJsonRequest(jsonRequest);
            if (jsonObj != null) {
                message.errorCode = jsonObj.getInt("code");
                if (message.isSuccess()) {
                    // The same three lists are passed to the parser with the response, so it can
                    // match results to the ids that were requested.
                    return parser.parseBusyFree(userList, roomList, equipList, jsonObj);
                } else {
                    message.errorCode = ErrorDialogHelper.normalizeErrorCode(message.errorCode);
                }
            } else {
                LogUtil.e(TAG, "getConfBusyFree->response of jsonObj is null!");
                message.errorCode = 173;
            }

        } catch (JSONException e) {
            message.errorCode = 174;
            LogUtil.e(TAG, "getConfBusyFree->json exception: " + e);
        } catch (Exception e) {
            message.errorCode = 173;
            LogUtil.e(TAG, "getConfBusyFree->exception: " + e);
        }
        return message;
    }

    /**
     * 获取录制文件列表。
     */
    public ReturnMessage2 getRecordList(int page) {
        // Uses the admin base URL. The page is sent as given and the page size is fixed at 12.
        // Only a generic catch exists, so a JSON error also ends as 173.
        ReturnMessage2 message = new ReturnMessage2();
        String url = Constants.getUniformAdminUrl("/record/list");
        try {
            JSONObject object = new JSONObject();
            object.put("page", page);
            object.put("count", 12);
            JsonRequest jsonRequest = new JsonRequest(url, object, "POST");
            JSONObject jsonObj = connectionManager.sendJsonRequest(jsonRequest);
            if (jsonObj != null) {
                message.errorCode = jsonObj.getInt("code");
                if (message.isSuccess()) {
                    message.body = parser.parseRecordList(jsonObj);
                } else {
                    message.errorCode = ErrorDialogHelper.normalizeErrorCode(message.errorCode);
                }
            } else {
                LogUtil.e(TAG, "getRecordList->response of jsonObj is null!");
                message.errorCode = 173;
            }
        } catch (Exception e) {
            message.errorCode = 173;
            LogUtil.e(TAG, "getRecordList->exception: " + e);
        }
        return message;
    }


    /**
     * 获取通知消息。
     */
    public ReturnMessage2 getNotifyList() {
        // Sends a fixed type value of 1; success fills the body from parseNotifyList and failing
        // codes are normalized. Every failure, JSON or otherwise, gives 173.
        ReturnMessage2 message = new ReturnMessage2();
        String url = Constants.getUniformAdminUrl("/notify");
        try {
            JSONObject object = new JSONObject();
            object.put("type", 1);
            JsonRequest jsonRequest = new JsonRequest(url, object, "POST");
            JSONObject jsonObj = connectionManager.sendJsonRequest(jsonRequest);
            if (jsonObj != null) {
                message.errorCode = jsonObj.getInt("code");
                if (message.isSuccess()) {
                    message.body = parser.parseNotifyList(jsonObj);
                } else {
                    message.errorCode = ErrorDialogHelper.normalizeErrorCode(message.errorCode);
                }
            } else {
                LogUtil.e(TAG, "getRecordList->response of jsonObj is null!");
                message.errorCode = 173;
            }
        } catch (Exception e) {
            message.errorCode = 173;
            LogUtil.e(TAG, "getRecordList->exception: " + e);
        }
        return message;
    }


    /**
     * 确认录制文件已读
     */
    public ReturnMessage2 ackRecordRead(List<ConfRoomItem> notifyList) {
        // Sends the id of every item in list order under "recordIdList"; an empty list sends an
        // empty array. No body is set, only the code.
        ReturnMessage2 message = new ReturnMessage2();
        String url = Constants.getUniformAdminUrl("/record/ackread");
        try {
            JSONObject object = new JSONObject();
            JSONArray array = new JSONArray();
            // A null notifyList throws in this loop, which the generic catch turns into 173 before
            // any request is made.
            for (ConfRoomItem item : notifyList) {
                array.put(item.id);
            }
            object.put("recordIdList", array);
            JsonRequest jsonRequest = new JsonRequest(url, object, "POST");
            JSONObject jsonObj = connectionManager.sendJsonRequest(jsonRequest);
            if (jsonObj != null) {
                message.errorCode = jsonObj.getInt("code");
                if (!message.isSuccess()) {
                    message.errorCode = ErrorDialogHelper.normalizeErrorCode(message.errorCode);
                }
            } else {
                LogUtil.e(TAG, "getRecordList->response of jsonObj is null!");
                message.errorCode = 173;
            }
        } catch (Exception e) {
            message.errorCode = 173;
            LogUtil.e(TAG, "getRecordList->exception: " + e);
        }
        return message;
    }


    /**
     * 获取未读录制数。
     */
    public ReturnMessage2 getUnreadRecordCount() {
        // Posts with a null body. On success the body is the integer "total" inside "data", 0 if
        // the key is missing; without a "data" object the body stays null.
        ReturnMessage2 message = new ReturnMessage2();
        String url = Constants.getUniformAdminUrl("/record/unread");
        try {
            JsonRequest jsonRequest = new JsonRequest(url, null, "POST");
            JSONObject jsonObj = connectionManager.sendJsonRequest(jsonRequest);
            if (jsonObj != null) {
                message.errorCode = jsonObj.getInt("code");
                if (message.isSuccess()) {
                    JSONObject dataJson = jsonObj.optJSONObject("data");
                    if (dataJson != null) {
                        message.body = dataJson.optInt("total");
                    }
                } else {
                    message.errorCode = ErrorDialogHelper.normalizeErrorCode(message.errorCode);
                }
            } else {
                LogUtil.e(TAG, "getRecordList->response of jsonObj is null!");
                message.errorCode = 173;
            }
        } catch (Exception e) {
            message.errorCode = 173;
            LogUtil.e(TAG, "getRecordList->exception: " + e);
        }
        return message;
    }

    /**
     * 获取用户角色。
     */
    public ReturnMessage2 getUserRole() {
        // Posts with a null body and on success takes the integer "role" from "data" with getInt.
        // Any exception while reading it ends as 173.
        ReturnMessage2 message = new ReturnMessage2();
        String url = Constants.getUniformAdminUrl("/checkrole");
        try {
            JsonRequest jsonRequest = new JsonRequest(url, null, "POST");
            JSONObject jsonObj = connectionManager.sendJsonRequest(jsonRequest);
            if (jsonObj != null) {
                message.errorCode = jsonObj.getInt("code");
                if (message.isSuccess()) {
                    message.body = jsonObj.optJSONObject("data").getInt("role");
                } else {
                    message.errorCode = ErrorDialogHelper.normalizeErrorCode(message.errorCode);
                }
            } else {
                LogUtil.e(TAG, "getRecordList->response of jsonObj is null!");
                message.errorCode = 173;
            }
        } catch (Exception e) {
            message.errorCode = 173;
            LogUtil.e(TAG, "getRecordList->exception: " + e);
        }
        return message;
    }

    /**
     * 行程提醒，提交出发地的位置信息
     */
    public ReturnMessage2 createTripRemind(long eventId, LocationInfo locationInfo) {
        // Sends the event id with the departure point's latitude, longitude and description; on
        // success the body is the travel duration from the response.
        ReturnMessage2 message = new ReturnMessage2();

        // A null location returns at once with errorCode -1, without any request being sent.
        if (locationInfo == null) {
            message.errorCode = -1;
            return message;
        }

        String strUrl = Constants.getUniformRsUrl("/conference/remind/create", true);
        try {
            JSONObject paramObj = new JSONObject();
            paramObj.put("eventId", eventId);
            paramObj.put("originLat", locationInfo.latitude);
            paramObj.put("originLng", locationInfo.longitude);
            paramObj.put("originDesc", locationInfo.placeName);
            JsonRequest poj = new JsonRequest(strUrl, paramObj, "POST");
            JSONObject jsonObj = connectionManager.sendJsonRequest(poj);
            if (jsonObj != null) {
                message.errorCode = jsonObj.getInt("code");
                if (message.isSuccess()) {
                    // getString throws when "data" is missing, giving 174. An empty string or the
                    // text "null" leaves the body null while the success code is kept.
                    String str = jsonObj.getString("data");
                    if (!TextUtils.isEmpty(str) && !"null".equals(str)) {
                        JSONObject object = new JSONObject(str);
                        // duration defaults to 0 when the key is absent, so a body of 0 can mean
                        // either a zero duration or a missing value.
                        long duration = object.optLong("duration", 0L);
                        message.body = duration;
                    }
                }
            } else {
                LogUtil.e(TAG, "createTripRemind->response of jsonObj is null!");
                message.errorCode = 173;
            }
        } catch (JSONException e) {
            message.errorCode = 174;
            LogUtil.e(TAG, "createTripRemind->json exception.%s", e.toString());
        } catch (Exception e) {
            message.errorCode = 173;
            LogUtil.e(TAG, "createTripRemind->exception.%s", e.toString());
        }
        return message;
    }

    /**
     * 行程提醒，获取提醒详情
     */
    public ReturnMessage2 getTripRemindDetail(long eventId) {
        // On success the parser's ReturnMessage2 replaces this one; a failing code is returned raw
        // with no body. Its log lines use the removeTripRemind label.
        ReturnMessage2 message = new ReturnMessage2();
        String strUrl = Constants.getUniformRsUrl("/conference/remind/detail", true);
        try {
            JSONObject paramObj = new JSONObject();
            paramObj.put("eventId", eventId);
            JsonRequest poj = new JsonRequest(strUrl, paramObj, "POST");
            JSONObject jsonObj = connectionManager.sendJsonRequest(poj);
            if (jsonObj != null) {
                message.errorCode = jsonObj.getInt("code");
                if (message.isSuccess()) {
                    return parser.parseTripRemindDetail(jsonObj);
                }
            } else {
                LogUtil.e(TAG, "removeTripRemind->response of jsonObj is null!");
                message.errorCode = 173;
            }
        } catch (JSONException e) {
            message.errorCode = 174;
            LogUtil.e(TAG, "removeTripRemind->json exception.%s", e.toString());
        } catch (Exception e) {
            message.errorCode = 173;
            LogUtil.e(TAG, "removeTripRemind->exception.%s", e.toString());
        }
        return message;
    }

    /**
     * 获取云会议平台客户端类型
     */
    public ReturnMessage2 getGNetClientType() {
        // Posts with a null body. On success a new ReturnMessage2(0) is returned, whose body is
        // the "clientType" integer when "data" holds a usable object.
        ReturnMessage2 message = new ReturnMessage2();
        String strUrl = Constants.getUniformRsUrl("/conference/gnet/client/type", true);
        try {
            JsonRequest poj = new JsonRequest(strUrl, null, "POST");
            JSONObject jsonObj = connectionManager.sendJsonRequest(poj);
            if (jsonObj != null) {
                message.errorCode = jsonObj.getInt("code");
                if (message.isSuccess()) {
                    // A fresh result is returned on success instead of message, so the server's
                    // code is not passed on once it counts as success.
                    ReturnMessage2 result = new ReturnMessage2(0);
                    String str = jsonObj.optString("data");
                    if (!TextUtils.isEmpty(str) && !"null".equals(str)) {
                        try {
                            JSONObject object = new JSONObject(str);
                            result.body = object.optInt("clientType");
                        } catch (Exception e) {
                            // Wrapping the error in ParserException moves it out of the JSON
                            // catch: ParserException is not a JSONException, so the generic catch
                            // handles it and a malformed "data" gives 173, not 174.
                            throw new ParserException("", 0, e);
                        }
                    }
                    return result;
                }
            } else {
                LogUtil.e(TAG, "getGNetClientType->response of jsonObj is null!");
                message.errorCode = 173;
            }
        } catch (JSONException e) {
            message.errorCode = 174;
            LogUtil.e(TAG, "getGNetClientType->json exception.%s", e.toString());
        } catch (Exception e) {
            message.errorCode = 173;
            LogUtil.e(TAG, "getGNetClientType->exception.%s", e.toString());
        }
        return message;
    }

    /**
     * 获取入会链接
     *
     * @param eventId         会议id
     */
    public ReturnMessage2 getJoinLink(int userId, long eventId, int forWeixinShare, int conferenceFlag) {
        // Sends the user, the event, the share flag and conferenceFlag; on success a new
        // ReturnMessage2(0) is returned whose body is the link string.
        ReturnMessage2 message = new ReturnMessage2();
        String strUrl = Constants.getUniformRsUrl("/conference/getlink", true);
        try {
            JSONObject params = new JSONObject();
            params.put("userId", userId);
            params.put("eventId", eventId);
            params.put("forWeixinShare", forWeixinShare);
            // conferenceFlag travels under the key "conference", not under its parameter name.
            params.put("conference", conferenceFlag);
            JsonRequest poj = new JsonRequest(strUrl, params, "POST");
            JSONObject jsonObj = connectionManager.sendJsonRequest(poj);
            if (jsonObj != null) {
                message.errorCode = jsonObj.getInt("code");
                if (message.isSuccess()) {
                    LogUtil.i(TAG, "getLink()---->");
                    ReturnMessage2 result = new ReturnMessage2(0);
                    String str = jsonObj.optString("data");
                    if (!TextUtils.isEmpty(str) && !"null".equals(str)) {
                        JSONObject object = new JSONObject(str);
                        // optString returns an empty string when "url" is missing, so the body is
                        // then "" rather than null.
                        result.body = object.optString("url");
                    }
                    return result;
                }
            } else {
                LogUtil.e(TAG, "getLink->response of jsonObj is null!");
                message.errorCode = 173;
            }
        } catch (JSONException e) {
            message.errorCode = 174;
            LogUtil.e(TAG, "getShareJoinUrl->json exception.%s", e.toString());
        } catch (Exception e) {
            message.errorCode = 173;
            LogUtil.e(TAG, "getShareJoinUrl->exception.%s", e.toString());
        }
        return message;
    }

    /**
     * 通过ukey获取会议的相关信息
     */
    public ReturnMessage2 getConferenceInfoByKey(String ukey, long ts, String token, String hostUrl) {
        // The URL is made by direct concatenation with the caller's hostUrl instead of a Constants
        // helper: a host value H yields H followed by
        // /uniform/rs/conference/getConferenceInfoByKey, with no separator added.
        ReturnMessage2 message = new ReturnMessage2();
        String strUrl = hostUrl + "/uniform/rs/conference/getConferenceInfoByKey";
        try {
            JSONObject params = new JSONObject();
            params.put("ukey", ukey);
            params.put("timestamp", ts);
            params.put("token", token);
            // product_type is always sent as the fixed string "timebook".
            params.put("product_type", "timebook");
            JsonRequest poj = new JsonRequest(strUrl, params, "POST");
            JSONObject jsonObj = connectionManager.sendJsonRequest(poj);
            if (jsonObj != null) {
                message.errorCode = jsonObj.getInt("code");
                if (message.isSuccess()) {
                    ReturnMessage2 result = new ReturnMessage2(0);
                    String str = jsonObj.optString("data");
                    if (!TextUtils.isEmpty(str) && !"null".equals(str)) {
                        JSONObject object = new JSONObject(str);
                        // The "data" text is reparsed into an object and handed to
                        // parseConferenceByKey; empty or "null" data leaves the body null under a
                        // success code.
                        result.body = parser.parseConferenceByKey(object);
                    }
                    return result;
                }
            } else {
                LogUtil.e(TAG, "getConferenceInfoByKey->response of jsonObj is null!");
                message.errorCode = 173;
            }
        } catch (JSONException e) {
            message.errorCode = 174;
            LogUtil.e(TAG, "getConferenceInfoByKey->json exception.%s", e.toString());
        } catch (Exception e) {
            message.errorCode = 173;
            LogUtil.e(TAG, "getConferenceInfoByKey->exception.%s", e.toString());
        }
        return message;
    }

    /**
     * 使用短链获取当前会议所在环境的地址
     */
    public ReturnMessage2 queryEnvByShortLink(String shortLinkUrl) {
        // shortLinkUrl is appended directly as the "url" query parameter and the POST body is
        // null. Every exception here, whatever its type, maps to 174.
        ReturnMessage2 message = new ReturnMessage2();
        String hostUrl = Constants.getCasApiUrl("/auth/lookupbylink", true) + "?url=" + shortLinkUrl;
        try {
            JsonRequest poj = new JsonRequest(hostUrl, null, "POST");
            JSONObject jsonObj = connectionManager.sendJsonRequest(poj);
            if (jsonObj != null) {
                message.errorCode = jsonObj.getInt("code");
                if (message.isSuccess()) {
                    ReturnMessage2 result = new ReturnMessage2(0);
                    JSONArray infoArry = jsonObj.optJSONArray("data");
                    if (infoArry != null && infoArry.length() > 0) {
                        // Only the first element of "data" is read; its "uc_cluster_url" becomes
                        // the body, or "" when the key is absent.
                        JSONObject object = (JSONObject) infoArry.get(0);
                        if (object != null) {
                            result.body = object.optString("uc_cluster_url");
                        }
                    }
                    return result;
                }
            } else {
                LogUtil.e(TAG, "queryCurrentEnvByShortLink->response of jsonObj is null!");
                message.errorCode = 173;
            }
        } catch (Exception e) {
            message.errorCode = 174;
            LogUtil.e(TAG, "queryCurrentEnvByShortLink->exception: %s", e.toString());
        }
        return message;
    }

    /**
     * 加入会议前检测是否可加入
     */
    public ReturnMessage2 checkJoin(long eventId, long startTime) {
        // Sends the event id with startTime under "joinTimestamp" and returns only the server
        // code, which the caller uses to decide whether to join.
        ReturnMessage2 message = new ReturnMessage2();
        String strUrl = Constants.getUniformRsUrl("/conference/checkjoin", true);
        try {
            JSONObject params = new JSONObject();
            params.put("eventId", eventId);
            params.put("joinTimestamp", startTime);

            JsonRequest poj = new JsonRequest(strUrl, params, "POST");
            JSONObject jsonObj = connectionManager.sendJsonRequest(poj);
            if (jsonObj != null) {
                message.errorCode = jsonObj.getInt("code");
            } else {
                // The code is set before logging, so the log line shows the 173 that is returned.
                message.errorCode = 173;
                LogUtil.e(TAG, "errorCode->" + message.errorCode);
            }
        } catch (JSONException e) {
            message.errorCode = 174;
            LogUtil.e(TAG, "checkjoin->json exception.%s", e.toString());
        } catch (Exception e) {
            message.errorCode = 173;
            LogUtil.e(TAG, "checkjoin->exception.%s", e.toString());
        }
        return message;
    }


}
