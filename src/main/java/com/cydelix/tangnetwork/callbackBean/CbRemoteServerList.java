/*
 * Parses a server-list reply into two string lists: IP addresses from ServerList and domain login
 * URLs from ServerUrl. It exposes them as lists or as comma-joined strings. Each response replaces
 * what the previous one stored, and either array may be absent.
 */
package com.cydelix.tangnetwork.callbackBean;

import com.ZalneTia.LogCatAdapter.CLogCatAdapter;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CbRemoteServerList extends CbHttpBase {
	private static final String TAG="CbRemoteServerList";
	/**
	 * Filled only by onGetResponseString; the getters hand out these same list objects, so edits a
	 * caller makes change this object's state.
	 */
	private ArrayList<String> m_addrList = new ArrayList<String>();
	private ArrayList<String> m_srvUrlList = new ArrayList<String>();
	
	/**
	 * 服务器IP和服务器域名登录地址组成的列表为空
	 * @return true: 为空
	 */
	public boolean isListEmpty() {
		return m_addrList.isEmpty()&&m_srvUrlList.isEmpty();
	}
	/**
	 * 服务器IP地址组成的列表为空
	 * @return true: 为空
	 */
	public boolean isAddrListEmpty() {
		return m_addrList.isEmpty();
	}
	
	/**
	 * 服务器域名登录地址组成的列表为空
	 * @return  true:为空
	 */
	public boolean isSrvUrlListEmpty() {
		return m_srvUrlList.isEmpty();
	}
	
	/**
	 * 取出服务器IP组成的列表
	 * @return ArrayList表
	 */
	public ArrayList<String> getAddrList() {
		return m_addrList;
	}
	
	/**
	 * 取出服务器域名组成的列表
	 * @return ArrayList 表
	 */
	public ArrayList<String> getSrvUrlList() {
		return m_srvUrlList;
	}
	
	/**
	 * 服务器IP组成的字符串（ip间用“,”分隔）
	 * @return 字符串
	 */
	public String getAddrListString() {
		String strRet = new String();
		for (int index = 0; index < m_addrList.size(); index++) {
			if (index > 0) {
				strRet += ",";
			}
			
			strRet += m_addrList.get(index);
		}
		
		return strRet;
	}
	

	/**
	 * 服务器域名组成的字符串（域名间用“,”分隔）
	 * @return 字符串
	 */
	public String getSrvUrlListString() {
		if (isSrvUrlListEmpty()) {
			return "";
		}
		
		String strRet = new String();
		for (int index = 0; index < m_srvUrlList.size(); index++) {
			if (index > 0) {
				strRet += ",";
			}
			
			strRet += m_srvUrlList.get(index);
		}
		
		return strRet;
	}
	
	@Override
	public void onGetResponseString(String strResponse) {
		// Cleared first, so a reply lacking one array leaves that list empty instead of holding
		// old entries.
		m_addrList.clear();
		m_srvUrlList.clear();
		
		try {
			JSONObject jsonRoot = new JSONObject(strResponse);
			
			 if(jsonRoot.has("ServerList")){
			JSONArray jsonArray = jsonRoot.getJSONArray("ServerList");
			for (int index = 0; index < jsonArray.length(); index++) {
				String strAddr = jsonArray.getString(index);
				// Empty strings are skipped, so a list can be shorter than its JSON array.
				if (strAddr.length() > 0) {
					m_addrList.add(strAddr);
				}
			}
			CLogCatAdapter.logInfo(TAG, "m_addrList.size()="+m_addrList.size());
			 }
			 
			 if(jsonRoot.has("ServerUrl")){
			JSONArray jsonArray = jsonRoot.getJSONArray("ServerUrl");
			for (int index = 0; index < jsonArray.length(); index++) {
				String strAddr = jsonArray.getString(index);
				if (strAddr.length() > 0) {
					m_srvUrlList.add(strAddr);
				}
			}
			CLogCatAdapter.logInfo(TAG, "m_srvUrlList.size()="+m_srvUrlList.size());
			 }
		} catch (JSONException e) {
			// The exception is swallowed here; entries added before it stay, so a list may be
			// partly filled.
			CLogCatAdapter.logInfo(TAG, "onGetResponseString() JSON exception");
			e.printStackTrace();
		}
	}
	
}
