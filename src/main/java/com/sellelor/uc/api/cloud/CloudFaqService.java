/*
 * Sends a user's question to the conference cloud-FAQ endpoint as a JSON POST and builds a
 * CloudFaqBean from the answer's data object. It also sends, lists and deletes group messages
 * through form requests. Every call goes through the shared UcConnection and reports in a fresh
 * ReturnMessage2, whose errorCode is the server's "code" field, 173 when no answer arrives or 174
 * when the JSON cannot be read. Only fetchCloudFaq and queryMessages fill body; sending and
 * deleting share sendForCode, which keeps just the code.
 */
package com.sellelor.uc.api.cloud;

import com.sellelor.uc.api.FormRequest;
import com.sellelor.uc.api.JsonRequest;
import com.sellelor.uc.api.ResponseParser;
import com.sellelor.uc.api.UcConnection;
import com.sellelor.uc.base.common.Constants;
import com.sellelor.uc.base.common.ReturnMessage2;
import com.sellelor.uc.base.log.LogUtil;
import com.sellelor.uc.biz.conf.CloudFaqBean;

import org.apache.james.mime4j.stream.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 云问答：把用户的问题交给服务器，取回其中的会议信息（主题、地点、时间、时长、参会人）；
 * 群发消息：发给多个联系人的消息，及其已发记录的查询和删除
 */
public class CloudFaqService {
    /**
     * Log tag passed to LogUtil when an answer's JSON cannot be parsed.
     */
    private static final String TAG = "CloudFaqService";

    /**
     * Eagerly created single instance reached through getInstance; the class keeps no per-call
     * fields, so one instance serves every caller.
     */
    private static final CloudFaqService INSTANCE = new CloudFaqService();

    public static CloudFaqService getInstance() {
        return INSTANCE;
    }

    /** The body is a CloudFaqBean; 173 when the server does not answer, 174 when the answer is unreadable. */
    public ReturnMessage2 fetchCloudFaq(String question) {
        ReturnMessage2 message = new ReturnMessage2();
        try {
            // The question travels as the JSON object {"question": ...} posted to the uniform REST
            // URL, not as form fields like the group-message calls.
            JSONObject params = new JSONObject();
            params.put("question", question);
            JsonRequest request = new JsonRequest(Constants.getUniformRsUrl("/conference/cloudFaq", true), params, "POST");
            JSONObject jsonObj = UcConnection.getInstance().sendCommonRequest(request);
            // A null answer from sendCommonRequest returns at once, without looking for a code.
            if (jsonObj == null) {
                message.errorCode = 173;
                return message;
            }
            // getInt throws JSONException when "code" is missing or not a number, which the catch
            // below turns into 174.
            message.errorCode = jsonObj.getInt("code");
            if (message.isSuccess()) {
                // With a success code, a missing "data" object still throws and gives 174. A
                // missing field inside it instead falls back to the opt default: an empty string
                // or 0.
                JSONObject data = jsonObj.getJSONObject("data");
                CloudFaqBean faq = new CloudFaqBean();
                faq.subject = data.optString("subject");
                faq.location = data.optString("location");
                faq.startTime = data.optLong("startTime");
                faq.duration = data.optInt("duration");
                // When "userIds" is absent, the bean's userIds stays as CloudFaqBean sets it. A
                // present array is copied element by element, and a non-integer element throws and
                // yields 174.
                JSONArray ids = data.optJSONArray("userIds");
                if (ids != null) {
                    faq.userIds = new ArrayList<Integer>(ids.length());
                    for (int i = 0; i < ids.length(); i++) {
                        faq.userIds.add(ids.getInt(i));
                    }
                }
                message.body = faq;
            }
        } catch (JSONException e) {
            message.errorCode = 174;
            LogUtil.e(TAG, "fetchCloudFaq->json exception.%s", e.toString());
        }
        return message;
    }

    /**
     * Sends one message to every listed user. content is the message's JSON (content_type, content,
     * content_desc); recDate the send time in seconds.
     */
    public ReturnMessage2 sendGroupMessage(int recDate, int[] userIds, String content) {
        List<NameValuePair> params = new ArrayList<NameValuePair>(3);
        JSONArray ids = new JSONArray();
        // A null userIds array still sends the field, as the empty JSON array "[]"; for {3, 9} the
        // value is "[3,9]".
        if (userIds != null) {
            for (int id : userIds) {
                ids.put(id);
            }
        }
        params.add(new NameValuePair("to_user_ids", ids.toString()));
        params.add(new NameValuePair("content", content));
        // recDate is sent as its decimal string.
        params.add(new NameValuePair("rec_date", String.valueOf(recDate)));
        return sendForCode(new FormRequest(Constants.getUccApiUrl("/groupmsg/send", true), params, "POST"));
    }

    /**
     * The sent group messages of the type, newest first: the page older than lastMsgId (0 for the
     * newest page), down to fromMsgId (0 for no bound). body is a List of Message.
     */
    public ReturnMessage2 queryMessages(int type, long fromMsgId, long lastMsgId) {
        ReturnMessage2 message = new ReturnMessage2();
        List<NameValuePair> params = new ArrayList<NameValuePair>(3);
        params.add(new NameValuePair("type", String.valueOf(type)));
        params.add(new NameValuePair("from_msg_id", String.valueOf(fromMsgId)));
        params.add(new NameValuePair("last_msg_id", String.valueOf(lastMsgId)));
        // The GET carries the three values as form parameters of the list endpoint, each as a
        // decimal string, so 0 goes out as "0".
        FormRequest request = new FormRequest(Constants.getUccApiUrl("/groupmsg/list", true), params, "GET");
        // Unlike fetchCloudFaq, the request is sent outside the try, so only reading the answer
        // can end in 174.
        JSONObject jsonObj = UcConnection.getInstance().sendCommonRequest(request);
        if (jsonObj == null) {
            message.errorCode = 173;
            return message;
        }
        try {
            message.errorCode = jsonObj.getInt("code");
            if (message.isSuccess()) {
                // ResponseParser reads the list from the whole answer object, not from a field
                // picked out here.
                message.body = new ResponseParser().parseMessageList(jsonObj);
            }
        } catch (JSONException e) {
            message.errorCode = 174;
            LogUtil.e(TAG, "queryMessages->json exception.%s", e.toString());
        }
        return message;
    }

    /**
     * Deletes the listed group messages; null deletes them all.
     */
    public ReturnMessage2 deleteMessages(long[] msgIds) {
        List<NameValuePair> params = new ArrayList<NameValuePair>(1);
        // With null the list stays empty and the request carries no msg_ids field at all, whereas
        // an empty array sends msg_ids as "[]".
        if (msgIds != null) {
            JSONArray ids = new JSONArray();
            for (long id : msgIds) {
                ids.put(id);
            }
            params.add(new NameValuePair("msg_ids", ids.toString()));
        }
        return sendForCode(new FormRequest(Constants.getUccApiUrl("/groupmsg/delete", true), params, "POST"));
    }

    /**
     * Shared by sendGroupMessage and deleteMessages. Only the answer's code is kept and body stays
     * unset; a missing or non-numeric "code" becomes 174 without a log line.
     */
    private ReturnMessage2 sendForCode(FormRequest request) {
        ReturnMessage2 message = new ReturnMessage2();
        JSONObject jsonObj = UcConnection.getInstance().sendCommonRequest(request);
        if (jsonObj == null) {
            message.errorCode = 173;
            return message;
        }
        try {
            message.errorCode = jsonObj.getInt("code");
        } catch (JSONException e) {
            message.errorCode = 174;
        }
        return message;
    }
}
