/*
 * Parses the login response, checks that it exists, has return code 0 and has contents, and then
 * stores it in CacheData.loginData. Any failed check reports error 1002 instead.
 */
package com.cydelix.tangnetwork.callbackBean;

import com.ZalneTia.LogCatAdapter.CLogCatAdapter;
import com.cydelix.tangnetwork.http.CacheData;
import com.cydelix.tangnetwork.http.resp.RespLogin;

import org.json.JSONException;

/**
 *  登录成功 回调
 * 
 * 
 */
public class CbLogin extends CbHttpBase {

	private RespLogin data;

	public RespLogin getData() {
		return data;
	}

	@Override
	public void onGetResponseString(String responseString) throws JSONException 
	{
		// data is set before validation, so getData also exposes a rejected response.
		this.data = RespLogin.parseJsonString(responseString);		
		if (null==data) 
		{
			CLogCatAdapter.logFatal(tag, "null==data, responseString="+responseString);
			initError(1002);
			return;
		}

		if(0 != data.getReturnCode())
		{
			CLogCatAdapter.logFatal(tag, "data.getReturnCode()!=0, responseString="+responseString);
			initError(1002);
			return;
		}
		
		if(null == data.getContents())
		{
			CLogCatAdapter.logFatal(tag, "data.getContents()==null, responseString="+responseString);
			initError(1002);
			return;
		}
		
		// Reached only after all three checks pass; on failure the earlier cached login data is
		// kept.
		CacheData.loginData = this.data;
	}

}
