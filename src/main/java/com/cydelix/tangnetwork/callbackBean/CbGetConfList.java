/*
 * Parses the instant-conference list response. On success it hands the result to
 * CacheData.setConfList; otherwise it reports error 1002.
 */
package com.cydelix.tangnetwork.callbackBean;

import com.cydelix.tangnetwork.http.CacheData;
import com.cydelix.tangnetwork.http.resp.RespTimelyConfList;

/**
 * 即时会议列表 回调
 * 
 * 
 */
public class CbGetConfList extends CbHttpBase {

	private RespTimelyConfList data;

	public RespTimelyConfList getData() {
		return data;
	}

	/**
	 * 解析获取的字符串
	 * 
	 * @param responseString
	 *            返回的字符串内容
	 */
	@Override
	public void onGetResponseString(String responseString) {

		data = RespTimelyConfList.parseJsonString(responseString);

		// A missing object and a non-zero status are both reported as error 1002, and the cached
		// list is left unchanged.
		if (null == data || 0 != data.status) {
			initError(1002);
		} else {
			CacheData.setConfList(data);
		}
	}
}
