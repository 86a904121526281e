/*
 * Parses a site login reply with RespLogin and publishes it as CacheData.loginData for the rest of
 * the app, but only when it parsed, has return code 0 and has contents. Every other case reports
 * error 1002.
 */
package com.cydelix.tangnetwork.callbackBean;

import com.ZalneTia.LogCatAdapter.CLogCatAdapter;
import com.cydelix.tangnetwork.http.CacheData;
import com.cydelix.tangnetwork.http.resp.RespLogin;

import org.json.JSONException;

/**
 * 站点登录的回调
 */
public class CbSiteLogin extends CbHttpBase{

	private RespLogin data;

	public RespLogin getData() {
		return data;
	}

	@Override
	public void onGetResponseString(String respString) throws JSONException {
		// data is assigned before the checks, so getData returns the parsed reply even when it was
		// rejected.
		data = RespLogin.parseJsonString(respString);
		if(null==data) {
			CLogCatAdapter.logError(tag,"CbSiteLogin.onGetResponseString: null==data, responseString=" + respString);
			initError(1002);
			return;
		}

		if(data.getReturnCode()!=0){
			CLogCatAdapter.logError(tag,"CbSiteLogin.onGetResponseString: data.getReturnCode()!=0, responseString=" + respString);
			initError(1002);
			return;
		}

		if(null==data.getContents()){
			CLogCatAdapter.logError(tag,"CbSiteLogin.onGetResponseString: data.getContents()==null, responseString=" + respString);
			initError(1002);
			return;
		}

		CacheData.loginData = data;

	}
}
