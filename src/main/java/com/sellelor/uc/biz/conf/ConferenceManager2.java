/*
 * Singleton helper that prepares, compares and stores calendar conferences on the client. The
 * create, update, forward, cancel, accept and reject paths first call ConferenceHttpApi, and they
 * change local storage through ConferenceManager or the conference DAO only after the server
 * reports success. Participants are ConferencePart entries whose partType picks the kind: 1 for an
 * internal contact keyed by userId, 2 for an external contact keyed by userName, and 3 for a phone
 * contact. The conversion helpers split these lists by kind or rebuild them from selected
 * contacts. Several paths let a non-zero session id stand in for the user id. Recurring
 * conferences have their start moved to the next occurrence before they are sent.
 */
package com.sellelor.uc.biz.conf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.SparseArray;

import com.sellelor.uc.MyApplication;
import com.sellelor.uc.R;
import com.sellelor.uc.activity.conf.ConferenceMsgActivity;
import com.sellelor.uc.base.common.DaoFactory;
import com.sellelor.uc.base.common.ReturnMessage2;
import com.sellelor.uc.base.common.SessionManager2;
import com.sellelor.uc.base.log.LogUtil;
import com.sellelor.uc.base.util.CalendarSync;
import com.sellelor.uc.base.util.CollectionUtil;
import com.sellelor.uc.base.util.StringUtil2;
import com.sellelor.uc.biz.conf.recurrent.RecurrenceCalculator;
import com.sellelor.uc.biz.conf.recurrent.RecurrentConfExclude;
import com.sellelor.uc.biz.contact.Contacter;
import com.sellelor.uc.biz.contact.ContacterManager;
import com.sellelor.uc.biz.contact.Discussion;
import com.sellelor.uc.biz.contact.ExternalContact;
import com.sellelor.uc.biz.contact.PhoneContacter;
import com.sellelor.uc.conf.json.ConferenceHttpApi;
import com.sellelor.uc.message.handler.MessageDispatcher;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConferenceManager2 implements ConferenceService {
    public static final String TAG = "ConferenceManager2";

    /**
     * Holder idiom: the instance is built when getInstance first touches this class, and JVM class
     * initialization makes that happen once per class loader.
     */
    private static class InstanceHolder {
        private static ConferenceManager2 INSTANCE = new ConferenceManager2();
    }

    public static ConferenceManager2 getInstance() {
        return ConferenceManager2.InstanceHolder.INSTANCE;
    }

    /**
     * Written only through the synchronized setState, so writes happen under the manager's own
     * lock.
     */
    private int state;

    private SparseArray<Object> partCache;


    private ConferenceManager2() {
        this.partCache = new SparseArray<Object>();
    }

    /**
     * An id is valid unless it is null or empty, the literal "0", or "null" in any letter case.
     * For example, "NULL" is rejected but "00" is accepted.
     */
    public boolean isValidId(String id) {
        return !TextUtils.isEmpty(id) && !"0".equals(id) && !"null".equalsIgnoreCase(id);
    }

    /**
     * Blankness is decided by CollectionUtil.isBlank; after that, the text "null" in any case also
     * counts as empty.
     */
    public boolean isEmptyOrNull(String s) {
        if (CollectionUtil.isBlank(s)){
            return true;
        }
        return "null".equalsIgnoreCase(s);
    }

    /**
     * Returns an object whose only member is "address", holding type, name, location and any
     * non-negative coordinates. A null conf or address info gives an empty object. On a
     * JSONException the stack trace is printed and the partly built object is still returned. A
     * negative coordinate, such as latitude -33.9, is left out rather than stored.
     */
    public JSONObject buildAddressJson(Conference conf){
        JSONObject addressJson = new JSONObject();
        try {
            JSONObject addrJson = new JSONObject();
            if (conf != null && conf.confAddressInfo != null) {
                addrJson.put("type",conf.confAddressInfo.type);
                addrJson.put("name", conf.confAddressInfo.name);
                addrJson.put("location", conf.confAddressInfo.address);
                addrJson.put("location", conf.confAddressInfo.address);
                if (conf.confAddressInfo.latitude >= 0)
                    addrJson.put("latitude", conf.confAddressInfo.latitude);
                if (conf.confAddressInfo.longitude >= 0)
                    addrJson.put("longitude", conf.confAddressInfo.longitude);

                addressJson.put("address", addrJson);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return addressJson;
    }
    /**
     * Rebuilds conf.confAddressInfo from the encoded JSON in hostUrl and returns it. With an empty
     * hostUrl, the existing addressInfo is returned untouched. Any decode or parse failure,
     * including a missing "address" object, leaves it null.
     */
    public ConfAddress getConfAddrFromExtraInfo(Conference conf) {
        if (conf == null) {
            return null;
        }
        // hostUrl carries the encoded extra-info JSON, and StringUtil2.decode turns it back into
        // text.
        if (!TextUtils.isEmpty(conf.hostUrl)) {
            //reset address
            conf.confAddressInfo = new ConfAddress();
            try {
                String extraInfo = StringUtil2.decode(conf.hostUrl);
                JSONObject extraInfoJson = new JSONObject(extraInfo);
                // optJSONObject returns null when the key is absent, so the dereference on the
                // next line throws and ends in the generic catch.
                JSONObject addrJson = extraInfoJson.optJSONObject("address");
                conf.confAddressInfo.type = addrJson.optInt("type");
                conf.confAddressInfo.name = addrJson.optString("name");
                conf.confAddressInfo.address = addrJson.optString("location");
                // The has() checks leave the coordinates at whatever a new ConfAddress holds when
                // the keys are absent, instead of writing NaN from optDouble.
                if (addrJson.has("latitude")) {
                    conf.confAddressInfo.latitude = addrJson.optDouble("latitude");
                }
                if (addrJson.has("longitude")) {
                    conf.confAddressInfo.longitude = addrJson.optDouble("longitude");
                }
            } catch (org.json.JSONException e) {
                LogUtil.warn(ConferenceManager2.TAG, " getConfAddrFromExtraInfo->JSONException.%s", e.toString());
                conf.confAddressInfo = null;
            } catch (Exception e) {
                LogUtil.warn(ConferenceManager2.TAG, " getConfAddrFromExtraInfo->Exception.%s", e.toString());
                conf.confAddressInfo = null;
            }
        }
        return conf.confAddressInfo;
    }

    /**
     * This does not parse hostUrl itself. For a conference just loaded, getConfAddrFromExtraInfo
     * must run first, or confAddressInfo may be null or stale.
     */
    public boolean hasConfAddress(Conference conf) {
        if (conf == null) {
            return false;
        }
        if (TextUtils.isEmpty(conf.hostUrl)) {
            return false;
        }else if(null ==conf.confAddressInfo){
            return false;
        }else {
            return conf.confAddressInfo.isValid();
        }
    }

    /**
     * Rounds startTime down to a multiple of 86400, one day in seconds, counted from the epoch and
     * not from local midnight. For example, 90000 becomes 90000 - 3600 = 86400.
     */
    public void truncateToDay(Conference conference) {
        if (conference != null) {
            conference.confDate = (conference.startTime - conference.startTime % 86400L);
        }
    }

    /**
     * Type 1 parts contribute their userId and type 2 parts their userName; any other type
     * contributes nothing. Every part is followed by ";" and only the last ";" is trimmed. For
     * example, parts of types 1 (id 7), 2 ("a@b") and 3 build "7;a@b;;", which becomes "7;a@b;".
     */
    public String getConferencePartString(List<ConferencePart> partList) {
        String confPart = "";
        if ((partList == null) || (partList.size() <= 0)) {
            LogUtil.warn(TAG, "getConferencePartString -> partList is empty !!!");
            return confPart;
        }
        StringBuilder strPart = new StringBuilder();
        for (ConferencePart part : partList) {
            switch (part.partType) {
                case 1:
                    strPart.append(part.userId);
                    break;
                case 2:
                    strPart.append(part.userName);
                    break;
                default:
                    break;
            }
            strPart.append(";");
        }
        // The list is non-empty here, so at least one ";" was appended and length - 1 is never
        // negative.
        confPart = strPart.substring(0, strPart.length() - 1);
        LogUtil.info(TAG, String.format("ConferencePart : %s", confPart));
        return confPart;
    }

    /**
     * A null or empty list gives null, but a list without type 3 parts gives an empty array. Only
     * phone parts that have a phoneContact are written, using its nickname as "phone" and its sort
     * key as "email".
     */
    public JSONArray getPhoneAttendeeArray(List<ConferencePart> parts) {
        JSONArray attendeeList = new JSONArray();
        if ((parts == null) || (parts.size() <= 0)) {
            LogUtil.warn(TAG, "getPhoneAttendeeArrayList->parts.len less than 0, parts = %s", parts);
            return null;
        }
        for (ConferencePart part : parts) {
            if (part.partType == 3) {
                JSONObject attendee = new JSONObject();
                try {
                    if (part.phoneContact != null) {
                        attendee.put("phone", part.phoneContact.getNickname());
                        attendee.put("name", part.phoneContact.getDisplayName());
                        attendee.put("email", part.phoneContact.getSortKey());
                        attendeeList.put(attendee);
                    }
                } catch (JSONException e) {
                    LogUtil.error(TAG, "getPhoneAttendeeArrayList json exception: " + e);
                }
            }
        }
        return attendeeList;
    }

    /**
     * conf must be non-null because it is read without a check. Part counts may differ by at most
     * one: counts of 4 and 5 pass, but 4 and 6 return false whatever the other fields hold.
     */
    public boolean isSameConference(Conference conf, Conference newConference) {
        if (newConference == null) {
            return false;
        }
        boolean consistence = StringUtil2.isEqual(conf.confAddress, newConference.confAddress)
                && StringUtil2.isEqual(conf.confDesc, newConference.confDesc) &&
                StringUtil2.isEqual(conf.confName, newConference.confName)
                && conf.endTime == newConference.endTime
                && conf.startTime == newConference.startTime;
        if (getPartCount(conf) < getPartCount(newConference) - 1 || getPartCount(conf) > getPartCount(newConference) + 1) {
            return false;
        }
        return consistence;
    }

    public int getPartCount(Conference conf) {
        int size = 0;
        if (conf.partList != null) {
            size = conf.partList.size();
        }
        return size;
    }

    /**
     * Unlike getExternalContactsNonNull, this returns null for null or empty input, and it always
     * passes type byte 2.
     */
    public List<ExternalContact> getExternalContacts(List<ConferencePart> partList) {
        if ((partList == null) || (partList.size() <= 0)) {
            return null;
        }
        List<ExternalContact> contactList = new ArrayList<ExternalContact>();
        for (ConferencePart part : partList) {
            if (part.partType != 2) {
                continue;
            }
            contactList.add(new ExternalContact((byte) 2, part.userName));
        }
        return contactList;
    }

    /**
     * Adds one entry per type 1 part, in list order, with whatever getContacterFromLocal returns
     * for that id.
     */
    public List<Contacter> getContacters(List<ConferencePart> partList) {
        List<Contacter> contactList = new ArrayList<Contacter>();
        if ((partList == null) || (partList.size() <= 0)) {
            return contactList;
        }
        for (ConferencePart part : partList) {
            if (part.partType == 1)
                contactList.add(ContacterManager.getInstance().getContacterFromLocal(part.userId));
        }
        return contactList;
    }

    public List<ExternalContact> getExternalContactsNonNull(List<ConferencePart> partList) {
        List<ExternalContact> contactList = new ArrayList<ExternalContact>(0);
        if ((partList == null) || (partList.size() <= 0)) {
            return contactList;
        }
        for (ConferencePart part : partList) {
            if (part.partType == 2)
                contactList.add(new ExternalContact(part.partType, part.userName));
        }
        return contactList;
    }

    /**
     * Builds new PhoneContacter objects that copy only display name, nickname and sort key. It
     * returns null for null or empty input and skips phone parts that have no phoneContact.
     */
    public List<PhoneContacter> getPhoneContacters(List<ConferencePart> partList) {
        if ((partList == null) || (partList.size() <= 0)) return null;
        List<PhoneContacter> contactList = new ArrayList<PhoneContacter>();
        PhoneContacter contact = null;
        for (ConferencePart part : partList) {
            if ((part.partType != 3) || (part.phoneContact == null))
                continue;
            contact = new PhoneContacter();
            contact.setDisplayName(part.phoneContact.getDisplayName());
            contact.setNickname(part.phoneContact.getNickname());
            contact.setSortKey(part.phoneContact.getSortKey());
            contactList.add(contact);
        }
        return contactList;
    }

    /**
     * Returns the joinState of the first part with this userId. -1 means either an empty list or
     * no match, and containsPart treats any value of 0 or more as membership.
     */
    public int getJoinStateById(int uid, List<ConferencePart> partList) {
        if (CollectionUtil.isEmpty(partList)) {
            LogUtil.warn(TAG, "partList is null");
            return -1;
        }
        for (ConferencePart part : partList) {
            if (part.userId == uid) {
                return part.joinState;
            }
        }
        return -1;
    }

    public boolean containsPart(int uid, List<ConferencePart> partList) {
        int joinState = getJoinStateById(uid, partList);
        return joinState >= 0;
    }

    /**
     * Null conferences and state 5 are skipped first. The host check comes before the membership
     * check, so a host is kept even when absent from partList.
     */
    public boolean shouldSkipConference(int userId, Conference conference) {
        if (conference == null) {
            return true;
        }
        if (5 == conference.confState) {
            return true;
        }
        if (conference.hosterId == userId) {
            return false;
        }
        return !containsPart(userId, conference.partList);
    }

    /**
     * Gives 0 for null and startTime for a one-off conference. createConf and updateConf treat a
     * result of 0 or less as failure code 100000.
     */
    public long getConfStartTime(Conference conference) {
        if (conference == null) {
            return 0;
        }
        if (!conference.isRecurrent) {
            return conference.startTime;
        }
        return RecurrenceCalculator.getInstance().getNextOccurrence(conference);
    }

    /**
     * Bit 0x4 of confLevel counts only for recurrent conferences. For example, confLevel 6 gives 6
     * & 4 = 4, which is true when recurrent and false otherwise.
     */
    public boolean isRecurrentFlagSet(Conference conff) {
        if (conff != null) {
            return conff.isRecurrent ? ((conff.confLevel & 0x00000004) != 0) : false;
        } else {
            return false;
        }
    }

    /**
     * Both must be recurrent with equal start and end and equal non-null timezones. recurrentProp
     * must be non-null on both, equal by equals, and share the same interval.
     */
    public boolean isSameRecurrence(Conference conff1, Conference conff2) {
        if ((conff1 == null) || (conff2 == null)) return false;
        if ((!conff1.isRecurrent) || (!conff2.isRecurrent) || (conff1.startTime != conff2.startTime) ||
                (conff1.endTime != conff2.endTime)) {
            return false;
        } else {
            if ((conff1.timezone == null) || (conff2.timezone == null) || (!conff1.timezone.equals(conff2.timezone))) {
                return false;
            }
            return (conff1.recurrentProp != null) && (conff2.recurrentProp != null) &&
                    (conff1.recurrentProp.equals(conff2.recurrentProp)) &&
                    (conff1.recurrentProp.interval == conff2.recurrentProp.interval);
        }
    }

    /**
     * The body list always starts with the current user. The share-list ids follow, minus the
     * user's own id and any id without a local contact. If the DAO query fails, the body holds
     * only the current user and errorCode keeps its default.
     */
    public ReturnMessage2 getParticipantsIncludingSelf() {
        ReturnMessage2 result = new ReturnMessage2();
        int selfId = SessionManager2.getInstance().getUserId();
        List participants = new ArrayList(0);
        participants.add(SessionManager2.getInstance().getCurrentUser());
        ReturnMessage2 ret = DaoFactory.getConferenceDAO().queryShareList();
        if (ret.isSuccess()) {
            List<Integer> participantIDs = (List) ret.body;
            if (!CollectionUtil.isEmpty(participantIDs)) {
                for (Integer id : participantIDs) {
                    // Integer == int unboxes id, so this compares values and not references.
                    if (id == selfId) {
                        continue;
                    }
                    Contacter p = ContacterManager.getInstance().getContacterFromLocal(id.intValue());
                    if (p != null) {
                        participants.add(p);
                    } else {
                        LogUtil.warn(TAG, "not foud contacter detail in db.id=%d", id);
                    }
                }
            }
        }
        result.body = participants;
        return result;
    }

    /**
     * contains autoboxes shareId to Integer, so a match is by value. A failed query returns false.
     */
    public boolean hasShareRelation(int shareId) {
        ReturnMessage2 ret = DaoFactory.getConferenceDAO().queryShareList();
        if (ret.isSuccess()) {
            List<Integer> participantIDs = (List) ret.body;
            if (participantIDs.contains(shareId)) {
                return true;
            }
        }
        return false;
    }

    public boolean isSameId(int id1, int id2) {
        return id1 == id2;
    }

    /**
     * Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a context that is
     * not an Activity, such as the application or a service.
     */
    public void startConferenceActivity(Context context, int shareUserId, long notificationTime, long eventId) {
        Intent intent = new Intent(context, ConferenceMsgActivity.class);
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("extra_share_id", shareUserId);
        intent.putExtra("extra_event_id", eventId);
        intent.putExtra("extra_conference_start_time", notificationTime);
        context.startActivity(intent);
    }

    /**
     * Option 1 cancels only the occurrence at conf.startTime, which recurrentEndTime then carries
     * for the local delete. Any other option sends 0 as the occurrence time and clears
     * recurrentEndTime first. The local copy is deleted only after the server reports success.
     */
    @Override
    public ReturnMessage2 cancelConf(int userId, int sessionId, Conference conf, int option) {
        ReturnMessage2 result = new ReturnMessage2();
        long confRecurTime = 0;
        if (option == 1) {
            confRecurTime = conf.startTime;
            conf.recurrentEndTime = confRecurTime;
        } else {
            conf.recurrentEndTime = 0;
        }
        ReturnMessage2 addResult = ConferenceHttpApi.getInstance().cancelReservConference(sessionId, conf.language, conf.language, confRecurTime, conf.eventId);
        //failed
        if (!addResult.isSuccess()) {
            result.errorCode = addResult.errorCode;
            return result;
        }
        LogUtil.info(TAG, "Cancel conf: " + conf.eventId + " , " + conf.confName + " success ,start delete local conf");
        result = ConferenceManager.getInstance().deleteConference(sessionId, conf);
        return result;
    }

    /**
     * Sends response 1 for the invitation. The request uses sessionId exactly as passed, and the
     * substitution below affects only the key of the local invite-state update to 1. On failure
     * only errorCode is copied into the fresh result.
     */
    @Override
    public ReturnMessage2 acceptConf(int userId, int sessionId, Conference conf) {
        ReturnMessage2 result = new ReturnMessage2();
        ReturnMessage2 addResult = ConferenceHttpApi.getInstance().processConferenceInvitation(sessionId, conf.hosterId, 1, conf.eventId, conf.isRecurrent, 0L);
        if (sessionId == 0) {
            sessionId = userId;
        }
        if (addResult.isSuccess()) {
            LogUtil.info(TAG, "acceptConf success from ucc server , begin update db");
            DaoFactory.getConferenceDAO().updateConfInviteState(conf.eventId, sessionId, 1);
        } else {
            LogUtil.error(TAG, "acceptConf failed from ucc server");
            result.errorCode = addResult.errorCode;
        }
        return result;
    }

    @Override
    public ReturnMessage2 rejectConf(int userId, int sessionId, Conference conf) {
        // userId becomes the id that the local invite state is stored under.
        if (sessionId != 0) {
            userId = sessionId;
        }
        LogUtil.info(TAG, "start reject conf: " + conf.toString());
        // Sends response 0. The result is returned as-is, which may be null, so callers must check
        // it.
        ReturnMessage2 result = ConferenceHttpApi.getInstance().processConferenceInvitation(sessionId, conf.hosterId, 0, conf.eventId, conf.isRecurrent, 0L);
        if ((result != null) && (result.isSuccess())) {
            DaoFactory.getConferenceDAO().updateConfInviteState(conf.eventId, userId, 2);
            // The calendar is synced only when no positive session id was given.
            if (sessionId <= 0) {
                CalendarSync.syncConference(conf);
            }
            return result;
        }
        return result;
    }


    public ReturnMessage2 createConf(int userId, int session, Conference conference, Map<Integer, Contacter> selectedContactsMap, Discussion discussion, List<ExternalContact> externalContactList, List<PhoneContacter> phoneContactList) {
        LogUtil.info(TAG, "createConf-> start.");
        // A non-zero session replaces userId for the host lookup and for the stored hosterId,
        // while the request itself still carries session.
        if (session != 0) {
            userId = session;
        }
        Contacter masterUser = null;
        ReturnMessage2 ret = ContacterManager.getInstance().getContacterInfo(userId);
        if ((ret != null) && (ret.isSuccess())) {
            masterUser = (Contacter) ret.body;
        }
        // confName must be non-null because trim is called on it. The default subject is filled in
        // only when the host lookup succeeded; otherwise a blank name is sent.
        if (TextUtils.isEmpty(conference.confName.trim()) && (masterUser != null)) {
            conference.confName = MyApplication.getAppContext().getString(R.string.add_confrence_default_subject, masterUser.realName);
        }
        // partList is rebuilt from the arguments, so entries already on the conference are
        // dropped.
        if (conference.partList == null) {
            conference.partList = new ArrayList();
        } else {
            conference.partList.clear();
        }
        // Only contacts with a positive userId become parts.
        for (Contacter c : selectedContactsMap.values()) {
            if (c.userId > 0) {
                conference.partList.add(ConferencePart.fromContacter(c));
            }
        }
        if ((externalContactList != null) && (externalContactList.size() > 0)) {
            Application context = MyApplication.getAppContext();
            for (ExternalContact contact : externalContactList) {
                // External contacts are kept only when checkAccount returns 0; any other code
                // skips them.
                if (CollectionUtil.checkAccount(context, contact.getUserName()) != 0) {
                    continue;
                }
                conference.partList.add(ConferencePart.fromExternalContact(contact));
            }
        }
        if ((phoneContactList != null) && (phoneContactList.size() > 0)) {
            for (PhoneContacter phoneContact : phoneContactList) {
                // A failed put leaves a partial JSON string, which is still added as the phone
                // part.
                JSONObject phoneAttendee = new JSONObject();
                try {
                    phoneAttendee.put("tel", phoneContact.getPrimaryPhone());
                    phoneAttendee.put("email", phoneContact.getSortKey());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                conference.partList.add(ConferencePart.fromPhoneContact(phoneContact.getDisplayName(), phoneAttendee.toString()));
            }
        }
        long duration;
        // The duration is kept while the start moves to the next occurrence. For example, start
        // 1000 and end 4600 with a next occurrence of 90000 give end 93600. Resetting confLevel to
        // 0 clears the 0x4 flag.
        if (conference.isRecurrent) {
            duration = conference.endTime - conference.startTime;
            conference.startTime = getConfStartTime(conference);
            if (conference.startTime <= 0) {
                return new ReturnMessage2(100000);
            }
            conference.endTime = (conference.startTime + duration);
            if (conference.recurrentProp != null) {
                conference.recurrentProp.repeatStartTime = conference.startTime;
            }
            conference.confLevel = 0;
        }
        ReturnMessage2 result = ConferenceHttpApi.getInstance().createReservConference(session, conference);
        if (!result.isSuccess()) {
            LogUtil.info(TAG, "create failed ->" + conference.toString());
            return result;
        }
        // Host fields and the host part are set after the request, so the saved copy lists the
        // host but the sent payload does not.
        conference.hosterId = userId;
        if (masterUser != null) {
            conference.hosterName = masterUser.realName;
            conference.partList.add(ConferencePart.fromContacter(masterUser));
        }
        result = ConferenceManager.getInstance().saveOrUpdateConference(session, conference, null);
        LogUtil.info(TAG, "createConf->create success ->" + conference.toString());
        return result;
    }

    public ReturnMessage2 updateConf(final int userId, final int session, Conference conference, Map<Integer, Contacter> selectedContactsMap, List<ExternalContact> externalContactList, List<PhoneContacter> phoneContactList, int option) {
        // The host is looked up only in the local store. masterUser is dereferenced for a missing
        // name and added as a part later, so it must exist locally.
        int hostId = session != 0 ? session : userId;
        Contacter masterUser = ContacterManager.getInstance().getContacterFromLocal(hostId);
        if (TextUtils.isEmpty(conference.confName)) {
            conference.confName = MyApplication.getAppContext().getString(R.string.add_confrence_default_subject, masterUser.realName);
        }
        if (conference.partList == null) {
            conference.partList = new ArrayList();
        } else {
            conference.partList.clear();
        }
        for (Contacter c : selectedContactsMap.values()) {
            if (c.userId > 0) {
                conference.partList.add(ConferencePart.fromContacter(c));
            }
        }
        if ((externalContactList != null) && (externalContactList.size() > 0)) {
            Application context = MyApplication.getAppContext();
            for (ExternalContact contact : externalContactList) {
                // Unlike createConf, null external contacts are skipped here.
                if ((contact != null) && (CollectionUtil.checkAccount(context, contact.getUserName()) == 0)) {
                    conference.partList.add(ConferencePart.fromExternalContact(contact));
                }
            }
        }
        if ((phoneContactList != null) && (phoneContactList.size() > 0)) {
            for (PhoneContacter phoneContact : phoneContactList) {
                JSONObject phoneAttendee = new JSONObject();
                try {
                    // The nickname is preferred over the primary phone as "tel".
                    if (phoneContact.getNickname() != null) {
                        phoneAttendee.put("tel", phoneContact.getNickname());
                    } else {
                        phoneAttendee.put("tel", phoneContact.getPrimaryPhone());
                    }
                    phoneAttendee.put("email", phoneContact.getSortKey());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                conference.partList.add(ConferencePart.fromPhoneContact(phoneContact.getDisplayName(), phoneAttendee.toString()));
            }
        }
        conference.confLevel = 0;
        // Option 1 detaches a single occurrence: recurrence fields are cleared and parentEventId
        // keeps the series id. Option 0 on a recurrent conference shifts the start as in
        // createConf and needs a non-null recurrentProp.
        if (option == 1) {
            conference.isRecurrent = false;
            conference.recurrentProp = null;
            conference.reConfExcludeList = null;
            conference.recurrentTimes = null;
            conference.parentEventId = conference.eventId;
        } else if ((conference.isRecurrent) && (option == 0)) {
            long duration = conference.endTime - conference.startTime;
            conference.startTime = getConfStartTime(conference);
            if (conference.startTime <= 0) {
                return new ReturnMessage2(100000);
            }
            conference.endTime = (conference.startTime + duration);
            conference.recurrentProp.repeatStartTime = conference.startTime;
        }
        ReturnMessage2 result = ConferenceHttpApi.getInstance().updateReservConference(session, conference, option);
        if (!result.isSuccess()) {
            LogUtil.info(TAG, "update fialed ->" + conference.toString());
            return result;
        }
        // The host part is added after the request, so it is stored locally but was not sent.
        conference.partList.add(ConferencePart.fromContacter(masterUser));

        ReturnMessage2 retConf = null;
        // The local copy is read only when externalId is empty. It is keyed by eventId and
        // recurrentEndTime, and its source, externalId and last sync date are copied so the save
        // keeps them.
        if ((conference.externalId == null) || (conference.externalId.length() == 0)) {
            retConf = DaoFactory.getConferenceDAO().queryConference(conference.eventId, conference.recurrentEndTime);
        }
        Conference localConf = null;
        if ((retConf != null) && (retConf.isSuccess())) {
            localConf = (Conference) retConf.body;
        }
        if (localConf != null) {
            conference.eventSource = localConf.eventSource;
            conference.externalId = localConf.externalId;
            conference.lastSyncDate = localConf.lastSyncDate;
        }
        RecurrentConfExclude excludeItem = null;
        // For option 1 the save also records an exclusion of the series id at recurrentEndTime, so
        // the series hides that occurrence.
        if (option == 1) {
            excludeItem = new RecurrentConfExclude(conference.parentEventId, conference.recurrentEndTime);
        } else if ((conference.isRecurrent) && (option == 0) && (isRecurrentFlagSet(conference))) {
            conference.reConfExcludeList = null;
        }
        result = ConferenceManager.getInstance().saveOrUpdateConference(session, conference, excludeItem);
        LogUtil.info(TAG, "update success ->" + conference.toString());
        // On success the body is replaced with the updated conference rather than the DAO's own
        // body.
        if ((result != null) && (result.isSuccess())) {
            result.body = conference;
            return result;
        }
        return result;
    }

    /**
     * Returns null for a non-positive eventId or a failed query.
     */
    public Conference getConferenceFromLocal(int eventId,long notificationTime) {
        if (eventId <= 0) {
            LogUtil.error(TAG, "getConferenceFromLocal->param of confID less or equal than 0");
            return null;
        }
        ReturnMessage2 result = DaoFactory.getConferenceDAO().queryConference(eventId,notificationTime);
        if (result.isSuccess()) {
            return (Conference) result.body;
        }
        return null;
    }

    public ReturnMessage2 getConfFromDao(long eventId, long recurrTime, String eventSource) {
        ReturnMessage2 result = DaoFactory.getConferenceDAO().queryConference(eventId, recurrTime);
        // The DAO result, including failures, is returned unchanged after its error code is
        // logged.
        LogUtil.info(TAG, " getConf->Query from DAO ret: " + result.errorCode);
        return result;
    }


    /**
     * Builds parts from a mixed list. External contacts keep their own type, Contacter becomes
     * type 1, PhoneContacter becomes type 3, and other objects are ignored. The acting id is
     * userId when positive, else sessionId, and a Contacter with that id is skipped.
     */
    public ReturnMessage2 forwardConf(final int sessionId, int userId, List<Object> selectedList, final Conference conference, int option, boolean isResend) {
        List partList = new ArrayList(selectedList.size());
        LogUtil.info(TAG, "forward size: " + selectedList.size());
        int lSessionId = sessionId;
        if (userId > 0) {
            lSessionId = userId;
        }
        final int lUserId = lSessionId;
        for (int i = 0; i < selectedList.size(); i++) {
            Object obj = selectedList.get(i);
            final ConferencePart part = new ConferencePart();
            if ((obj instanceof ExternalContact)) {
                ExternalContact addContact = (ExternalContact) obj;
                part.partType = addContact.getType();
                part.userName = addContact.getUserName();
                partList.add(part);
            } else if ((obj instanceof Contacter)) {
                Contacter addContact = (Contacter) obj;
                if (addContact.userId == lUserId) {
                    continue;
                }
                part.partType = 1;
                part.userId = addContact.userId;
                part.displayName = addContact.realName;
                part.productStatus = addContact.productStatus;
                partList.add(part);
            } else if ((obj instanceof PhoneContacter)) {
                part.partType = 3;
                part.phoneContact = ((PhoneContacter) obj);
                partList.add(part);
            }
        }
        LogUtil.info(TAG, "parts size: " + partList.size());

        long currRecurTime = 0;
        // Option 1 forwards only the occurrence at startTime; other options send 0.
        if (option == 1) {
            currRecurTime = conference.startTime;
        }
        long parentEventId = conference.eventId;

        ReturnMessage2 result = ConferenceHttpApi.getInstance().forwardConference(2, userId, partList, 1, currRecurTime, conference.eventId, conference.isRecurrent, conference, isResend);
        // Error code 4051 is treated like success for the local save, but the result still carries
        // that code.
        if ((result.isSuccess()) || (result.errorCode == 4051)) {
            // Option 1 turns the local copy into a standalone occurrence with the new parts
            // appended, so conference.partList must be non-null. It also saves an exclusion for
            // the series. Other options store only the new part list under the eventId.
            if (option == 1) {
                conference.recurrentEndTime = 0;
                conference.isRecurrent = false;
                conference.recurrentProp = null;
                conference.reConfExcludeList = null;
                conference.recurrentTimes = null;
                conference.parentEventId = parentEventId;
                conference.partList.addAll(partList);

                RecurrentConfExclude excludeItem = new RecurrentConfExclude(parentEventId, currRecurTime);
                ConferenceManager.getInstance().saveOrUpdateConference(userId, conference, excludeItem);
            } else {
                DaoFactory.getConferenceDAO().saveConfPartList(conference.eventId, partList);
            }
        }
        return result;
    }

    public synchronized void setState(int state) {
        this.state = state;
    }

    /**
     * Nothing is deleted when the newest local update time is at or before the last connection
     * time. Otherwise the conferences stored from ts-1 onwards are removed.
     */
    public void deleteExpiredRecords(){
        ReturnMessage2 result = DaoFactory.getConferenceDAO().queryMaxLocalUpdateTime();
        if (result.isSuccess()){
            long lastConfTime = ((Long) result.body).longValue();
            long ts = MessageDispatcher.getLastConnectedTime();
            if (lastConfTime <= ts){
                return;
            }
            // Passing ts-1 puts the cutoff one unit before the last connection time. For example,
            // ts 1000 gives 999.
            DaoFactory.getConferenceDAO().deleteConfsAfter(ts-1);
        }
    }

    /**
     * These final methods pass their arguments unchanged to ConferenceHttpApi and return its
     * result directly; queryConfSummary only adds a log line first.
     */
    public ReturnMessage2 getJoinLink(int userId,long eventId,int forWeixinShare,int conferenceFlag){
        return ConferenceHttpApi.getInstance().getJoinLink(userId,eventId,forWeixinShare,conferenceFlag);
    }

    public ReturnMessage2 getPhoneAccessNum(String phone,String acFlag,String strategy){
        return ConferenceHttpApi.getInstance().getPhoneAccessNum(phone,acFlag,strategy);
    }

    public ReturnMessage2 requestCallOut(String billingCode,List<ConfCallOutPart> parties,String bridgeName){
        return ConferenceHttpApi.getInstance().requestCallOut(billingCode,parties,bridgeName);
    }

    public ReturnMessage2 hangUpParty(String billingCode,String[] partyIds){
        return ConferenceHttpApi.getInstance().hangUpParty(billingCode,partyIds);
    }

    public ReturnMessage2 queryConfSummary(long id,long startTime){
        LogUtil.info(TAG, "query conf summary eventId = %d", id);
        return ConferenceHttpApi.getInstance().getConfSummaryList(id, startTime);
    }

    public ReturnMessage2 queryConf(long id) {
        return ConferenceHttpApi.getInstance().getConfSummary(id);
    }
}
