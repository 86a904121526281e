package com.sellelor.uc.api.cloud;

import com.sellelor.uc.api.JsonRequest;
import com.sellelor.uc.api.UcConnection;
import com.sellelor.uc.base.common.Constants;
import com.sellelor.uc.base.common.ReturnMessage2;
import com.sellelor.uc.base.log.LogUtil;
import com.sellelor.uc.biz.conf.CloudFaqBean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * 云问答：把用户的问题交给服务器，取回其中的会议信息（主题、地点、时间、时长、参会人）
 */
public class CloudFaqService {
    private static final String TAG = "CloudFaqService";

    private static final CloudFaqService INSTANCE = new CloudFaqService();

    public static CloudFaqService getInstance() {
        return INSTANCE;
    }

    /** The body is a CloudFaqBean; 173 when the server does not answer, 174 when the answer is unreadable. */
    public ReturnMessage2 fetchCloudFaq(String question) {
        ReturnMessage2 message = new ReturnMessage2();
        try {
            JSONObject params = new JSONObject();
            params.put("question", question);
            JsonRequest request = new JsonRequest(Constants.getUniformRsUrl("/conference/cloudFaq", true), params, "POST");
            JSONObject jsonObj = UcConnection.getInstance().sendCommonRequest(request);
            if (jsonObj == null) {
                message.errorCode = 173;
                return message;
            }
            message.errorCode = jsonObj.getInt("code");
            if (message.isSuccess()) {
                JSONObject data = jsonObj.getJSONObject("data");
                CloudFaqBean faq = new CloudFaqBean();
                faq.subject = data.optString("subject");
                faq.location = data.optString("location");
                faq.startTime = data.optLong("startTime");
                faq.duration = data.optInt("duration");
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
}
