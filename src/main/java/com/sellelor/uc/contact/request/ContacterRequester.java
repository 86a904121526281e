/*
 * Sends contact, user-profile, organisation, tag, group and phone-book requests and turns each
 * reply into a ReturnMessage2. The request methods share one shape. Parameters are built, mostly
 * through ContacterParamBuilder, and wrapped in a FormRequest or JsonRequest.
 * UcConnection.sendCommonRequest then returns the reply. The reply's "code" is copied into
 * errorCode, and only on a success code is the JSON handed to ContacterJsonParser for the body. A
 * null reply maps to errorCode 173 and an exception inside the parsing block to 174. The single
 * instance's sender, builder and parser are set once in the constructor and shared by all callers.
 */
package com.sellelor.uc.contact.request;

import android.text.TextUtils;

import com.sellelor.uc.api.FormRequest;
import com.sellelor.uc.api.JsonRequest;
import com.sellelor.uc.api.UcConnection;
import com.sellelor.uc.base.common.Constants;
import com.sellelor.uc.base.common.DaoFactory;
import com.sellelor.uc.base.common.ReturnMessage2;
import com.sellelor.uc.base.common.SessionManager2;
import com.sellelor.uc.base.log.LogUtil;
import com.sellelor.uc.biz.contact.Contacter;
import com.sellelor.uc.biz.contact.Discussion;
import com.sellelor.uc.biz.contact.PhoneContacter;
import com.sellelor.uc.biz.settings.UserInfo;

import java.util.ArrayList;
import java.util.List;

import org.apache.james.mime4j.stream.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 联系人请求器
 */
public class ContacterRequester {
    private static final String TAG = "ContacterRequester";

    private UcConnection sender;
    private ContacterParamBuilder paramBuilder;
    private ContacterJsonParser parser;

    /**
     * volatile lets the double-checked locking in getInstance publish a fully constructed instance
     * to other threads.
     */
    private static volatile ContacterRequester instance;

    private ContacterRequester() {
        sender = UcConnection.getInstance();
        paramBuilder = new ContacterParamBuilder();
        parser = new ContacterJsonParser();
    }

    public static ContacterRequester getInstance() {
        // The unlocked check is the fast path; the second check inside the lock stops two racing
        // threads from both constructing an instance.
        if (instance == null) {
            synchronized (ContacterRequester.class) {
                if (instance == null) {
                    instance = new ContacterRequester();
                }
            }
        }
        return instance;
    }

    /**
     * 拉取联系人列表
     */
    public ReturnMessage2 requestContacts(int page, int count, long lastUpdateTime) {
        // Defaults filterType to 0.
        return requestContacts(page, count, lastUpdateTime, 0);
    }

    public ReturnMessage2 requestContacts(int page, int count, long lastUpdateTime, int filterType) {
        ReturnMessage2 returnObj = new ReturnMessage2();

        List<NameValuePair> params = paramBuilder.buildContactListParams(page, count, lastUpdateTime, filterType);
        // Every FormRequest in this class builds its URL with Constants.getUccApiUrl and the flag
        // true; this one is sent as GET.
        FormRequest request = new FormRequest(Constants.getUccApiUrl("/contact/inclist", true), params, "GET");
        // Only a null return maps to 173. A reply that lacks "code" throws inside the try and
        // becomes 174.
        JSONObject jsonObj = sender.sendCommonRequest(request);

        if (jsonObj != null) {
            try {
                // The broad catch below also turns runtime errors from the parser into 174,
                // overwriting a success code already read.
                returnObj.errorCode = jsonObj.getInt("code");
                if (returnObj.errorCode == 0) {
                    returnObj.body = parser.parseContacters(jsonObj);
                    // errorMessage carries the reply's "timestamp" field, or an empty string when
                    // it is absent, since optString does not throw.
                    returnObj.errorMessage = jsonObj.optString("timestamp");
                }
            } catch (Exception e) {
                returnObj.errorCode = 174;
                LogUtil.d(TAG, "requestUserInfo->json exception", e);
            }
        } else {
            LogUtil.e(TAG, "requestUserInfo->response of jsonObj is null!");
            returnObj.errorCode = 173;
        }
        return returnObj;
    }

    /**
     * 根据联系人id同步标签信息
     */
    public ReturnMessage2 requestTagList(int[] contacterIds, long lastUpdateTime) {
        ReturnMessage2 returnObj = new ReturnMessage2();

        // The ids travel as JSON text in a POST rather than a GET.
        List<NameValuePair> params = paramBuilder.buildContactIdParams(contacterIds, lastUpdateTime);
        FormRequest request = new FormRequest(Constants.getUccApiUrl("/contact/tags", true), params, "POST");
        JSONObject jsonObj = sender.sendCommonRequest(request);

        if (jsonObj != null) {
            try {
                returnObj.errorCode = jsonObj.getInt("code");
                if (returnObj.errorCode == 0) {
                    // getJSONArray throws when "data" is missing or is not an array, which turns a
                    // success code into 174.
                    JSONArray jsonArray = jsonObj.getJSONArray("data");
                    returnObj.body = parser.parseTagList(jsonArray, false);
                    returnObj.errorMessage = jsonObj.optString("timestamp");
                }
            } catch (Exception e) {
                returnObj.errorCode = 174;
                LogUtil.d(TAG, "requestSyncTagList->json exception", e);
            }
        } else {
            LogUtil.e(TAG, "requestSyncTagList->response of jsonObj is null!");
            returnObj.errorCode = 173;
        }
        return returnObj;
    }

    public ReturnMessage2 requestContacterStatus(int[] userIds) {
        // Both shorter overloads fill the unspecified flags with 0.
        return requestContacterStatus(userIds, 0);
    }

    public ReturnMessage2 requestContacterStatus(int[] userIds, int detailInfo) {
        return requestContacterStatus(userIds, detailInfo, 0);
    }

    /**
     * @param userIds 需要批量查询的用户id列表
     */
    public ReturnMessage2 requestContacterStatus(int[] userIds, int detailInfo, int needCheckVisable) {
        ReturnMessage2 returnObj = new ReturnMessage2();

        // Same endpoint as requestUserInfo, but detail_info and need_check_visable are passed
        // through and the reply is parsed as contacts, not user info, with no timestamp kept.
        List<NameValuePair> params = paramBuilder.buildUserIdParams(userIds, detailInfo, needCheckVisable);
        FormRequest request = new FormRequest(Constants.getUccApiUrl("/user/profile", true), params, "GET");
        JSONObject jsonObj = sender.sendCommonRequest(request);

        if (jsonObj != null) {
            try {
                returnObj.errorCode = jsonObj.getInt("code");
                if (returnObj.errorCode == 0) {
                    returnObj.body = parser.parseContacters(jsonObj);
                }
            } catch (Exception e) {
                returnObj.errorCode = 174;
                LogUtil.d(TAG, "requestContacterStatusList->json exception", e);
            }
        } else {
            LogUtil.e(TAG, "requestContacterStatusList->response of jsonObj is null!");
            returnObj.errorCode = 173;
        }
        return returnObj;
    }

    /**
     * 拉取同事
     */
    public ReturnMessage2 requestWorkmates(int targetUserId, int page, int count) {
        ReturnMessage2 returnObj = new ReturnMessage2();

        // 包装请求参数
        List<NameValuePair> paramList = new ArrayList<NameValuePair>();
        // Parameters are built inline. page and count are always sent, with none of the range
        // checks of buildContactListParams.
        paramList.add(new NameValuePair("target_user_id", String.valueOf(targetUserId)));

        paramList.add(new NameValuePair("page", String.valueOf(page)));
        paramList.add(new NameValuePair("count", String.valueOf(count)));

        FormRequest request = new FormRequest(Constants.getUccApiUrl("/user/colleague", true),
                paramList, "GET");

        JSONObject jsonObj = sender.sendCommonRequest(request);

        // 解析返回
        if (jsonObj != null) {
            try {
                returnObj.errorCode = jsonObj.getInt("code");
                // Only JSONException is caught here, so a runtime exception from parseWorkmates
                // reaches the caller instead of becoming 174.
                if (returnObj.isSuccess()) {
                    returnObj.body = parser.parseWorkmates(jsonObj);
                }
            } catch (JSONException e) {
                returnObj.errorCode = 174;
                LogUtil.d(TAG, "requestWorkmateList--->json exception", e);
            }
        } else {
            LogUtil.e(TAG, "requestOrganizationList->response of jsonObj is null!");
            returnObj.errorCode = 173;
        }

        return returnObj;
    }

    /**
     * 同步组织结构
     */
    public ReturnMessage2 requestOrganizationList(long orgID, boolean isGetAllMember, int filterType, int flag) {
        ReturnMessage2 returnObj = new ReturnMessage2();
        List<NameValuePair> params = new ArrayList<>();
        params.add(new NameValuePair("org_id", String.valueOf(orgID)));
        // customer_code is added only while a user is logged in; without one the request is still
        // sent, just without that key.
        UserInfo loginer = SessionManager2.getInstance().getCurrentUser();
        if (loginer != null) {
            params.add(new NameValuePair("customer_code", String.valueOf(loginer.customerCode)));
        }

        params.add(new NameValuePair("filter_type", filterType + ""));
        // version is fixed at 2, and flag is sent under the capitalised key "Flag".
        params.add(new NameValuePair("version", String.valueOf(2)));
        params.add(new NameValuePair("Flag", String.valueOf(flag)));

        FormRequest request = new FormRequest(Constants.getUccApiUrl("/org/list", true), params, "GET");
        JSONObject jsonObj = sender.sendCommonRequest(request);
        if (jsonObj != null) {
            try {
                returnObj.errorCode = jsonObj.getInt("code");
                if (returnObj.errorCode == 0) {
                    // isGetAllMember is not sent; it only steers how parseOrganizationList reads
                    // the reply.
                    returnObj.body = parser.parseOrganizationList(jsonObj, isGetAllMember);
                }
            } catch (JSONException e) {
                returnObj.errorCode = 174;
                LogUtil.d(TAG, "requestOrganizationList->json exception", e);
            }
        } else {
            LogUtil.e(TAG, "requestOrganizationList->response of jsonObj is null!");
            returnObj.errorCode = 173;
        }
        return returnObj;
    }

    /**
     * 获取某个组织的所有成员
     */
    public ReturnMessage2 requestAllMembers(long orgID, int limitCount, int isReturnGstaff, int flag) {
        ReturnMessage2 returnObj = new ReturnMessage2();

        List<NameValuePair> paramList = new ArrayList<>();
        paramList.add(new NameValuePair("org_id", String.valueOf(orgID)));
        paramList.add(new NameValuePair("limit_count", String.valueOf(limitCount)));
        // isReturnGstaff is sent under the key filter_type, the same key other methods use for
        // filterType.
        paramList.add(new NameValuePair("filter_type", String.valueOf(isReturnGstaff)));
        paramList.add(new NameValuePair("Flag", String.valueOf(flag)));

        FormRequest request = new FormRequest(Constants.getUccApiUrl("/org/allMembers", true), paramList, "GET");
        JSONObject jsonObj = sender.sendCommonRequest(request);

        if (jsonObj != null) {
            try {
                returnObj.errorCode = jsonObj.getInt("code");
                if (returnObj.errorCode == 0) {
                    // parseAllMembers receives the whole reply object, not just its data array.
                    returnObj.body = parser.parseAllMembers(jsonObj);
                }
            } catch (JSONException e) {
                returnObj.errorCode = 174;
                LogUtil.d(TAG, "requestStaffUserIds->json exception", e);
            }
        } else {
            LogUtil.e(TAG, "requestStaffUserIds->response of jsonObj is null!");
            returnObj.errorCode = 173;
        }
        return returnObj;
    }


    public ReturnMessage2 requestEcologyMembers(long orgID, int page) {
        ReturnMessage2 returnObj = new ReturnMessage2();

        List<NameValuePair> params = new ArrayList<>();
        params.add(new NameValuePair("org_id", String.valueOf(orgID)));
        // page and a fixed count of 20 are sent only for a positive orgID; otherwise only org_id
        // goes out.
        if (orgID > 0) {
            params.add(new NameValuePair("page", String.valueOf(page)));
            params.add(new NameValuePair("count", String.valueOf(20)));
        }

        FormRequest request = new FormRequest(Constants.getUccApiUrl("/org/ecology", true), params, "GET");
        JSONObject jsonObj = sender.sendCommonRequest(request);
        if (jsonObj != null) {
            try {
                returnObj.errorCode = jsonObj.getInt("code");
                if (returnObj.errorCode == 0) {
                    returnObj.body = parser.parseEcologyMembers(jsonObj);
                }
            } catch (JSONException e) {
                returnObj.errorCode = 174;
                LogUtil.d(TAG, "requestOrganizationList->json exception", e);
            }
        } else {
            LogUtil.e(TAG, "requestOrganizationList->response of jsonObj is null!");
            returnObj.errorCode = 173;
        }
        return returnObj;
    }


    /**
     * 删除联系人
     */
    public ReturnMessage2 deleteContacter(int contacterID) {
        // A non-positive id returns at once with 101, and no request is sent.
        if (contacterID <= 0) {
            LogUtil.d(TAG, "requestDelContacter->param error, contacterID = %d", contacterID);
            return new ReturnMessage2(101);
        }
        ReturnMessage2 returnObj = new ReturnMessage2();
        // 包装请求参数
        List<NameValuePair> paramList = new ArrayList<NameValuePair>(5);
        paramList.add(new NameValuePair("contact_id", String.valueOf(contacterID)));

        FormRequest request = new FormRequest(Constants.getUccApiUrl("/contact/delete", true), paramList, "POST");
        JSONObject jsonObj = sender.sendCommonRequest(request);
        if (jsonObj != null) {
            try {
                // Only the code is read; no body is set, even on success.
                returnObj.errorCode = jsonObj.getInt("code");
            } catch (JSONException e) {
                LogUtil.d(TAG, "requestDelContacter->json exception", e);
                returnObj.errorCode = 174;
            }
        } else {
            LogUtil.e(TAG, "requestDelContacter->jsonObj is null");
            returnObj.errorCode = 173;
        }
        return returnObj;
    }

    /**
     * 批量查询userid对应的用户信息
     */
    public ReturnMessage2 requestUserInfo(int[] userIDs) {
        ReturnMessage2 returnObj = new ReturnMessage2();

        // The one-argument builder passes 0 for both flags, and its id filtering and URL encoding
        // apply here too.
        List<NameValuePair> paramList = paramBuilder.buildUserIdParams(userIDs);
        String url = Constants.getUccApiUrl("/user/profile", true);
        FormRequest request = new FormRequest(url, paramList, "GET");
        JSONObject jsonObj = sender.sendCommonRequest(request);
        if (jsonObj != null) {
            try {
                returnObj.errorCode = jsonObj.getInt("code");
                if (returnObj.errorCode == 0) {
                    // Unlike requestContacterStatus on the same endpoint, the reply is parsed with
                    // parseUserInfo.
                    returnObj.body = parser.parseUserInfo(jsonObj);
                }
            } catch (Exception e) {
                returnObj.errorCode = 174;
                LogUtil.d(TAG, "requestUserInfo->json exception", e);
            }
        } else {
            LogUtil.e(TAG, "requestUserInfo->response of jsonObj is null!");
            returnObj.errorCode = 173;
        }

        return returnObj;
    }

    /**
     * 收藏联系人
     */
    public ReturnMessage2 addStarContacter(int contactid) {
        ReturnMessage2 returnObj = new ReturnMessage2();
        List<NameValuePair> paramList = new ArrayList<NameValuePair>(1);
        // No id validation here, unlike deleteContacter; the reply's code is the whole result.
        paramList.add(new NameValuePair("contact_id", String.valueOf(contactid)));

        FormRequest request = new FormRequest(Constants.getUccApiUrl("/contact/add", true), paramList, "POST");
        JSONObject jsonObj = sender.sendCommonRequest(request);

        if (jsonObj != null) {
            try {
                returnObj.errorCode = jsonObj.getInt("code");
            } catch (JSONException e) {
                LogUtil.d(TAG, "addStarContacter->json exception", e);
                returnObj.errorCode = 174;
            }
        } else {
            LogUtil.e(TAG, "addStarContacter->jsonObj is null");
            returnObj.errorCode = 173;
        }
        return returnObj;
    }

    /**
     * 取消收藏联系人
     */
    public ReturnMessage2 removeStarContacter(int contacterid) {
        ReturnMessage2 returnObj = new ReturnMessage2();
        List<NameValuePair> paramList = new ArrayList<NameValuePair>(1);
        paramList.add(new NameValuePair("contact_id", String.valueOf(contacterid)));
        // This posts the same endpoint and contact_id key as deleteContacter, but without its id
        // check.
        FormRequest request = new FormRequest(Constants.getUccApiUrl("/contact/delete", true), paramList, "POST");
        JSONObject jsonObj = sender.sendCommonRequest(request);
        if (jsonObj != null) {
            try {
                returnObj.errorCode = jsonObj.getInt("code");
            } catch (JSONException e) {
                LogUtil.d(TAG, "addStarContacter->json exception", e);
                returnObj.errorCode = 174;
            }
        } else {
            LogUtil.e(TAG, "addStarContacter->jsonObj is null");
            returnObj.errorCode = 173;
        }
        return returnObj;
    }

    public ReturnMessage2 requestAllTags() {
        ReturnMessage2 returnObj = new ReturnMessage2();

        // A null parameter list is passed, so the request carries no parameters.
        FormRequest request = new FormRequest(Constants.getUccApiUrl("/tag/all", true), null, "GET");
        JSONObject jsonObj = sender.sendCommonRequest(request);

        if (jsonObj != null) {
            try {
                returnObj.errorCode = jsonObj.getInt("code");
                if (returnObj.isSuccess()) {
                    returnObj.body = parser.parseTags(jsonObj);
                }
            } catch (JSONException e) {
                // Failures here and in the tag and group methods below are mapped to error codes
                // without logging.
                returnObj.errorCode = 174;
            }
        } else {
            returnObj.errorCode = 173;
        }

        return returnObj;
    }

    public ReturnMessage2 requestTagMembers(String tagIds) {
        ReturnMessage2 returnObj = new ReturnMessage2();

        List<NameValuePair> paramList = new ArrayList<NameValuePair>(1);
        // tagIds is sent unchanged as the "data" value; this method neither validates nor encodes
        // it.
        paramList.add(new NameValuePair("data", tagIds));

        FormRequest request = new FormRequest(Constants.getUccApiUrl("/tag/members", true), paramList, "POST");
        JSONObject jsonObj = sender.sendCommonRequest(request);

        if (jsonObj != null) {
            try {
                returnObj.errorCode = jsonObj.getInt("code");
                if (returnObj.isSuccess()) {
                    returnObj.body = parser.parseTagMembers(jsonObj);
                }
            } catch (JSONException e) {
                returnObj.errorCode = 174;
            }
        } else {
            returnObj.errorCode = 173;
        }

        return returnObj;
    }

    public ReturnMessage2 requestBatchTagValues(String tagIds) {
        ReturnMessage2 returnObj = new ReturnMessage2();

        List<NameValuePair> paramList = new ArrayList<NameValuePair>(1);
        paramList.add(new NameValuePair("data", tagIds));

        FormRequest request = new FormRequest(Constants.getUccApiUrl("/tag/batchvalue", true), paramList, "POST");
        JSONObject jsonObj = sender.sendCommonRequest(request);

        if (jsonObj != null) {
            try {
                returnObj.errorCode = jsonObj.getInt("code");
                if (returnObj.isSuccess()) {
                    // The reply is read with parseTags, the same parser requestAllTags uses.
                    returnObj.body = parser.parseTags(jsonObj);
                }
            } catch (JSONException e) {
                returnObj.errorCode = 174;
            }
        } else {
            returnObj.errorCode = 173;
        }
        return returnObj;
    }

    /**
     * 更新群
     *
     * @param groupID     群ID
     * @param groupName   群名称
     * @param groupMember 群成员
     */
    public ReturnMessage2 updateGroupTag(int groupID, String groupName, List<Contacter> groupMember) {
        ReturnMessage2 returnObj = new ReturnMessage2();
        List<NameValuePair> params = paramBuilder.buildGroupUpdateParams(groupID, groupName, groupMember);
        FormRequest request = new FormRequest(Constants.getUccApiUrl("/group/tagupdate", true), params, "POST");
        JSONObject jsonObj = sender.sendCommonRequest(request);

        if (jsonObj != null) {
            try {
                returnObj.errorCode = jsonObj.getInt("code");
                if (returnObj.isSuccess()) {
                    // On success the Discussion is saved through the discussion DAO before it is
                    // returned, so local storage changes only after the server accepted the
                    // update. A non-JSON exception from parsing or saving propagates to the
                    // caller.
                    Discussion group = parser.parseDiscussion(jsonObj);
                    returnObj.body = group;
                    DaoFactory.getDiscussionDAO().saveOrUpdateDiscussion(group);
                }
            } catch (JSONException e) {
                returnObj.errorCode = 174;
            }
        } else {
            returnObj.errorCode = 173;
        }
        return returnObj;
    }

    /**
     * upload contacts to server
     */
    public ReturnMessage2 uploadPhoneContacts(List<PhoneContacter> dataList) {
        ReturnMessage2 returnObj = new ReturnMessage2();

        JSONObject json = new JSONObject();
        try {
            // force_upload is always 1.
            json.put("force_upload", 1);
            JSONArray data = new JSONArray();

            JSONObject item;
            for (PhoneContacter contacter : dataList) {
                String phoneNo = contacter.getPrimaryPhone();
                // The sort key is sent as the email field. A contact is skipped only when both it
                // and the primary phone are empty, and a null one of the two is written as "".
                String email = contacter.getSortKey();

                if (TextUtils.isEmpty(phoneNo) && TextUtils.isEmpty(email)) {
                    continue;
                }

                item = new JSONObject();
                item.put("display_name", contacter.getDisplayName());
                item.put("mobile", null != phoneNo ? phoneNo : "");
                item.put("email", null != email ? email : "");
                item.put("name_pinyin", contacter.getPinyin());

                data.put(item);
            }

            // A JSONException while building is only printed, and the request is still sent with
            // whatever fields were put so far.
            json.put("data", data);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // This goes to the contact API base from getContactApiUrl with a JSON body, not to the
        // form-encoded UCC API used above.
        JsonRequest request = new JsonRequest(Constants.getContactApiUrl("/contact/upload"), json, "POST");
        JSONObject jsonObj = sender.sendCommonRequest(request);

        if (jsonObj != null) {
            try {
                returnObj.errorCode = jsonObj.getInt("code");
            } catch (JSONException e) {
                returnObj.errorCode = 174;
            }
        } else {
            returnObj.errorCode = 173;
        }
        return returnObj;
    }

    /**
     * delete user's contacts from server
     *
     * @return ReturnMessage2
     */
    public ReturnMessage2 deleteContacts() {
        ReturnMessage2 returnObj = new ReturnMessage2();

        // The POST has a null body, so no contact data accompanies the delete request.
        JsonRequest request = new JsonRequest(Constants.getContactApiUrl("/contact/delete"), null, "POST");
        JSONObject jsonObj = sender.sendCommonRequest(request);

        if (jsonObj != null) {
            try {
                returnObj.errorCode = jsonObj.getInt("code");
            } catch (JSONException e) {
                returnObj.errorCode = 174;
            }
        } else {
            returnObj.errorCode = 173;
        }
        return returnObj;
    }

    /**
     * synchronize contact list to client
     *
     * @return ReturnMessage2
     */
    public ReturnMessage2 syncContactList() {
        // Built with -1 instead of the default constructor. Every path below that returns normally
        // assigns errorCode anyway.
        ReturnMessage2 returnObj = new ReturnMessage2(-1);

        JSONObject json = new JSONObject();
        try {
            // These fixed values ask for page 1 with up to 1000 entries, valid_contact 1 and
            // last_request_time 0.
            json.put("page", 1);
            json.put("count", 1000);
            json.put("valid_contact", 1);
            json.put("last_request_time", 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JsonRequest request = new JsonRequest(Constants.getContactApiUrl("/contact/list"), json, "POST");
        JSONObject jsonObj = sender.sendCommonRequest(request);

        if (jsonObj != null) {
            try {
                returnObj.errorCode = jsonObj.getInt("code");
                if (returnObj.isSuccess()) {
                    // optJSONArray yields null when "data" is missing or not an array, and that
                    // null is passed to parsePhoneContacts as is.
                    JSONArray array = jsonObj.optJSONArray("data");
                    returnObj.body = parser.parsePhoneContacts(array);

                    // The address book name goes into data only when non-empty; otherwise data
                    // keeps the value from the ReturnMessage2 constructor.
                    String addressName = jsonObj.optString("address_book_name");
                    if (!TextUtils.isEmpty(addressName)) {
                        returnObj.data = addressName;
                    }
                }
            } catch (JSONException e) {
                returnObj.errorCode = 174;
            }
        } else {
            returnObj.errorCode = 173;
        }
        return returnObj;
    }
}
