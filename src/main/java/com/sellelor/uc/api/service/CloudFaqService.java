/*
 * Reports the chosen presence to the presence server as a form POST. When the stored code passes
 * isSuccess, it records the same presence for the signed-in user in UserStatusManager's local
 * cache, so a failed or unreadable answer leaves that cache as it was.
 */
package com.sellelor.uc.api.service;

import com.sellelor.imlib.thrift.PresenceType;
import com.sellelor.uc.api.FormRequest;
import com.sellelor.uc.api.UcConnection;
import com.sellelor.uc.base.common.Constants;
import com.sellelor.uc.base.common.ReturnMessage2;
import com.sellelor.uc.base.common.SessionManager2;
import com.sellelor.uc.base.presence.UserStatusManager;

import org.apache.james.mime4j.stream.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 在线状态服务：把当前用户选择的在线状态报给在线状态服务器，成功后记入本地状态缓存
 */
public class CloudFaqService {
    /**
     * Single shared instance reached through getInstance; nothing is kept between calls.
     */
    private static final CloudFaqService INSTANCE = new CloudFaqService();

    public static CloudFaqService getInstance() {
        return INSTANCE;
    }

    /** 173 when the server does not answer, 174 when the answer is unreadable. */
    public ReturnMessage2 setPresence(PresenceType presence) {
        ReturnMessage2 message = new ReturnMessage2();
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        // The status field carries the PresenceType's numeric value as a decimal string.
        params.add(new NameValuePair("status", String.valueOf(presence.getValue())));
        FormRequest request = new FormRequest(Constants.getPresenceApiUrl("/presence/update"), params, "POST");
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
        // The 173 case has already returned. Otherwise the cache is written only when isSuccess
        // holds for the code just stored, and the user id is read from SessionManager2 at the
        // moment of the call.
        if (message.isSuccess()) {
            UserStatusManager.getInstance().setPresence(SessionManager2.getInstance().getUserId(), presence);
        }
        return message;
    }
}
