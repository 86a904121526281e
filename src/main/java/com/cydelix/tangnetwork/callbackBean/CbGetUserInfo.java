/*
 * Parses a user-info response in the same format as the login response. It validates the response
 * and, on success, replaces CacheData.loginData.
 */
package com.cydelix.tangnetwork.callbackBean;

import com.ZalneTia.LogCatAdapter.CLogCatAdapter;
import com.cydelix.tangnetwork.http.CacheData;
import com.cydelix.tangnetwork.http.resp.RespLogin;

import org.json.JSONException;

/**
 * 获取用户信息 回调（与登录返回结果一致）
 * 
 * 
 */
public class CbGetUserInfo extends CbHttpBase {

	private RespLogin data;
	
	public RespLogin getData() {
		return data;
	}

	@Override
	public void onGetResponseString(String responseString) throws JSONException 
	{
		// data is assigned before validation, so getData returns the parsed object even when the
		// checks below reject it.
		this.data = RespLogin.parseJsonString(responseString);		
		if (null==data) 
		{
			CLogCatAdapter.logFatal(tag, "CbGetUserInfo.onGetResponseString: null==data, responseString="+responseString);
			initError(1002);
			return;
		}

		// A null result, a non-zero return code and missing contents all report error 1002; only a
		// response passing all three reaches the cache.
		if(0 != data.getReturnCode())
		{
			CLogCatAdapter.logFatal(tag, "CbGetUserInfo.onGetResponseString: data.getReturnCode()!=0, responseString="+responseString);
			initError(1002);
			return;
		}
		
		if(null == data.getContents())
		{
			CLogCatAdapter.logFatal(tag, "CbGetUserInfo.onGetResponseString: data.getContents()==null, responseString="+responseString);
			initError(1002);
			return;
		}
		
		CacheData.loginData = this.data;
	}
	
}
