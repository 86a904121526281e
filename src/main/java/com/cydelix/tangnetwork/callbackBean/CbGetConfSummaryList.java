/*
 * Builds the request JSON from the conference and user ids given at construction. It then parses
 * the response's result object into one RespSummaryDayList per key, where each key is treated as
 * one day. The list is rebuilt on every response.
 */
package com.cydelix.tangnetwork.callbackBean;

import com.ZalneTia.LogCatAdapter.CLogCatAdapter;
import com.cydelix.tangnetwork.http.HttpErrorCode;
import com.cydelix.tangnetwork.http.resp.RespSpaceData;
import com.cydelix.tangnetwork.http.resp.RespSummaryDayList;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 获取历史会议列表
 * 
 *
 */
public class CbGetConfSummaryList extends CbHttpBase {
    private String confId;
    private String userId;
    public String getConfId() {
        return confId;
    }

    public String getUserId() {
        return userId;
    }

    private List<RespSummaryDayList> allList = new LinkedList<>();

    /**
     * 获取搜索结果
     * @return
     */
    public List<RespSummaryDayList> getAllList() {
        return allList;
    }

	public static final String tag = "CbGetSummaryList";

    /**
     * 会议详细信息
     */
    public RespSpaceData confData;

    /**
     * These two ids are the only values sent by getReqJsonString.
     */
    public CbGetConfSummaryList(String confId, String userId) {
        this.confId = confId;
        this.userId = userId;
    }

    /**
     * 获取历史会议的请求参数
     * @return .
     */
    public String getReqJsonString() {
        JSONObject reqJson = new JSONObject();
        // A JSON failure is only logged, so the returned string may lack one or both keys.
        try {
        	reqJson.put("conferenceId", getConfId());
            reqJson.put("userId", getUserId());
        } catch (Exception e) {
            CLogCatAdapter.logFatal(tag, CLogCatAdapter.getStackTraceText(e).toString());
        }
        return reqJson.toString();
    }

    /**
     * 根据服务器返回字段解析获取查找列表
     * 
     * @param responseString
     *            返回的字符串内容
     * @throws Exception
     */
    @Override
    public void onGetResponseString(String responseString)
            throws Exception {
    	CLogCatAdapter.logDebug(tag, "onGetResponseString() responseString="+responseString);

        JSONObject jsonRet = new JSONObject(responseString);
        // getInt throws if status is missing or not numeric. That exception, like one from an
        // unparsable response, propagates out of this method.
        int errcode = jsonRet.getInt("status");
        // The list is cleared before the status check, so after a failed response getAllList is
        // empty rather than holding the previous result.
        allList.clear();

        if (!HttpErrorCode.isSuccess(errcode)) {
            initError(errcode);

            return;
        }

        JSONObject jsonResult = jsonRet.getJSONObject("result");
        if (null == jsonResult) {
            initError(1002);
            return;
        }

        // result 的每个键对应一天的会议纪要列表
        JSONArray daysKeyArray = jsonResult.names();
        // names() returns null for an empty object, which yields an empty list without an error.
        if (null == daysKeyArray) {
            return;
        }
        for (int i = 0; i < daysKeyArray.length(); i++) {
            String dayKey = daysKeyArray.getString(i);
            RespSummaryDayList summaryDayList = new RespSummaryDayList();
            // Each day object is given its key together with the whole result object and extracts
            // its own entry.
            summaryDayList.parseFromJson(dayKey, jsonResult);
            allList.add(summaryDayList);
        }
    }
}
