/*
 * Logs the raw response and parses it into a RespCheckUserInConference held in data. No status
 * check is made here and initError is never called.
 */
package com.cydelix.tangnetwork.callbackBean;

import com.ZalneTia.LogCatAdapter.CLogCatAdapter;
import com.cydelix.tangnetwork.http.resp.RespCheckUserInConference;

import org.json.JSONException;

/**
 * 检查是否在会议中 回调
 *
 */
public class CbCheckUserInConference extends CbHttpBase {

   private static final String TAG = "CbCheckUserInConference";
   private RespCheckUserInConference data;

   public RespCheckUserInConference getData() {
       return data;
   }

   @Override
   public void onGetResponseString(String responseString)
           throws JSONException {
       CLogCatAdapter.logDebug(TAG, "The response json string is: " + responseString);

       data = RespCheckUserInConference.parseJsonString(responseString);
   }
}
