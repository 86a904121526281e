/*
 * Turns method arguments into the NameValuePair lists that ContacterRequester attaches to its
 * contact, user-profile and group requests. Each build method starts a new list, so calls share no
 * state apart from the log tag. Numbers are written as decimal strings, while id arrays and member
 * lists are first serialised to JSON array text, and only the user-id array is then URL-encoded.
 */
package com.sellelor.uc.contact.request;

import com.sellelor.uc.base.log.LogUtil;
import com.sellelor.uc.biz.contact.Contacter;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.james.mime4j.stream.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ContacterParamBuilder {

    private String tag = ContacterParamBuilder.class.getSimpleName();

    /**
     * 拉取联系人列表,构造参数
     */
    public List<NameValuePair> buildContactListParams(int page, int count, long lastUpdateTime, int filterType) {
        // Optional keys are left out, not sent as sentinels: page=0, count=0, lastUpdateTime=-1,
        // filterType=2 gives page=0, filter_type=2, direct=1, because count must be positive and a
        // negative time is dropped.
        List<NameValuePair> params = new ArrayList<>(8);

        if (page >= 0) {
            params.add(new NameValuePair("page", String.valueOf(page)));
        }
        if (count > 0) {
            params.add(new NameValuePair("count", String.valueOf(count)));
        }
        if (lastUpdateTime >= 0) {
            params.add(new NameValuePair("last_contact_time", String.valueOf(lastUpdateTime)));
        }
        params.add(new NameValuePair("filter_type", filterType + ""));
        params.add(new NameValuePair("direct", "1"));
        return params;
    }

    /**
     * 根据联系人id同步联系人 构造参数
     */
    public List<NameValuePair> buildContactIdParams(int[] contacterIds, long lastUpdateTime) {
        List<NameValuePair> params = new ArrayList<>(5);

        // A null or empty array omits contact_ids; otherwise {3, 7} is sent as the raw text
        // "[3,7]". last_contact_time is always added, even when negative.
        if (contacterIds != null && contacterIds.length > 0) {
            JSONArray jsonArray = new JSONArray();
            for (int contacterId : contacterIds) {
                jsonArray.put(contacterId);
            }
            params.add(new NameValuePair("contact_ids", jsonArray.toString()));
        }
        params.add(new NameValuePair("last_contact_time", String.valueOf(lastUpdateTime)));
        return params;
    }

    public List<NameValuePair> buildUserIdParams(int[] userIDs) {
        return buildUserIdParams(userIDs, 0, 0);
    }

    /**
     * 根据userid批量查询用户信息
     */
    public List<NameValuePair> buildUserIdParams(int[] userIDs, int detailInfo, int needCheckVisable) {
        List<NameValuePair> paramList = new ArrayList<>(5);
        // With a null or empty array the list stays empty, so detail_info and need_check_visable
        // are not sent either.
        if (userIDs != null && userIDs.length > 0) {
            JSONArray jsonArray = new JSONArray();
            for (int userID : userIDs) {
                // Non-positive ids are dropped, but the array is still sent if none remain: {0,
                // -2} yields "[]".
                if (userID > 0) {
                    jsonArray.put(userID);
                }
            }
            String result;
            try {
                // {5, 0, -2, 9} becomes "[5,9]" and then "%5B5%2C9%5D". The fallback overload uses
                // the platform default charset.
                result = URLEncoder.encode(jsonArray.toString(), "UTF-8");
            } catch (UnsupportedEncodingException e) {
                LogUtil.d(tag, "packRequestContacters->exception", e);
                result = URLEncoder.encode(jsonArray.toString());
            }
            paramList.add(new NameValuePair("user_ids", result));
            paramList.add(new NameValuePair("detail_info", detailInfo + ""));
            paramList.add(new NameValuePair("need_check_visable", needCheckVisable + ""));
        }
        return paramList;
    }

    /**
     * 成员列表转为JSON数组,列表为空或出错时返回null
     */
    private JSONArray toMemberArray(List<Contacter> members) {
        try {
            // Null is returned for a null or empty list or on JSONException. A list holding only
            // nulls gives "[]", so member_info is still sent.
            if (members != null && members.size() > 0) {
                JSONArray jsonArray = new JSONArray();
                for (Contacter member : members) {
                    if (member == null) {
                        continue;
                    }
                    JSONObject jsonObj = new JSONObject();
                    jsonObj.put("user_id", member.userId)
                            .put("name_pinyin", member.pinyin != null ? member.pinyin : "")
                            .put("is_admin", member.isAdmin);
                    jsonArray.put(jsonObj);
                }
                return jsonArray;
            }
        } catch (JSONException e) {
            LogUtil.d(tag, "packMemberAdd->exception", e);
        }
        return null;
    }

    public List<NameValuePair> buildGroupUpdateParams(int groupID, String groupName, List<Contacter> members) {
        List<NameValuePair> params = new ArrayList<>(3);

        params.add(new NameValuePair("group_id", groupID + ""));

        // The name travels under "data" and is omitted when null; member_info is omitted whenever
        // toMemberArray returns null.
        if (groupName != null) {
            params.add(new NameValuePair("data", groupName));
        }

        JSONArray jsonArray = toMemberArray(members);
        if (jsonArray != null) {
            params.add(new NameValuePair("member_info", jsonArray.toString()));
        }

        return params;
    }
}
