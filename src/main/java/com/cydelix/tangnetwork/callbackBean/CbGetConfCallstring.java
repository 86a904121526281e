/*
 * Parses the call-string response: the JSON status and result are checked, then result is split
 * into "/name:value" pairs. The recognized pairs fill the user id, video-permission mask, max
 * mode, conference id and unmute-button flag. Only on success is the parsed data and this object
 * stored in CacheData.
 */
package com.cydelix.tangnetwork.callbackBean;

import com.ZalneTia.LogCatAdapter.CLogCatAdapter;
import com.cydelix.tangnetwork.http.CacheData;
import com.cydelix.tangnetwork.http.HttpBaseData;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 获取呼叫字符串 回调
 *
 */
public class CbGetConfCallstring extends CbHttpBase {
	private HttpBaseData data;
	private String user_id; //用户ID
	private long lAllowUserVideo = 0; //第几个位表示第几路
	private boolean isMaxMode = false; //是否是多媒体模式
	public String conf_id; //会议ID
	/**
	 * Stays true unless an aaum pair is present with a value other than "1".
	 */
	private boolean enableRelieveMute = true;//控制自动解除静音弹窗的确定取消按钮是否显示

	public HttpBaseData getData() {
		return data;
	}

	/**
	 * 解析回调字符串
	 * 
	 * @param responseString
	 *            返回的字符串内容
	 * @throws Exception
	 */
    @Override
    public void onGetResponseString(String responseString)
            throws Exception {
        CLogCatAdapter.logDebug(tag, "responseString:"+responseString);
        data = HttpBaseData.parseJsonString(responseString);

                //可获取返回的的数据结构
		if (null == data) {
			CLogCatAdapter.logFatal(tag, "null == data");
			// Each failure path (null data, non-zero status, empty result) reports the same error
			// code 1004, and CacheData is left as it was.
			initError(1004);
		}
		else
		{
			if (0 == data.status) {
				
				if (null==data.result || 0 >= data.result.length()) {
					CLogCatAdapter.logFatal(tag, "data.result is null");
					initError(1004);
				}
				else
				{

					// 解析返回的呼叫字符串
					initCallStringData();
					
					// 将数据存到缓存。
					CacheData.confCallStringData = data;
					CacheData.confCallStringDataEx = this;
				}
			}
			else
			{
				CLogCatAdapter.logFatal(tag, "data.status!=0");
				initError(1004);
			}
		}
	}

	private void initCallStringData()
	{
		if(null == data || null == data.result || 0 == data.result.length())
		{
			CLogCatAdapter.logFatal(tag, "initCallStringData() data==null");
			return;
		}                             

		String commandStr = data.result;
		CLogCatAdapter.logFatal(tag, "callstr commandStr" + commandStr);
		// Double quotes are stripped first, so a quoted value such as "abc" becomes abc before
		// matching.
		commandStr = commandStr.replaceAll("\"", "");
		String my_input = commandStr;                   
		
		// Each match is a name made of word characters or underscores, then a lazy value that ends
		// at the next "/name:" or at the end of the string. For example,
		// /user_id:42/isMax:1/conf_id:9 yields (user_id,42), (isMax,1), (conf_id,9). A slash not
		// followed by name and colon stays inside the value.
		Pattern p = Pattern.compile("/([_\\w]+):(.*?)(?=(/([_\\w]+):)|$)");
		Matcher m = p.matcher(my_input);

		String strName = null;
		String strValue = null;

		while(m.find())
		{
			strName = m.group(1);
			strValue = m.group(2);
			// Names that match none of the branches below are ignored.
			if(null != strName && 0 < strName.length())
			{

				if(strName.equals("user_id"))
				{
					user_id = strValue;
				}
				else if(strName.equals("auv"))
				{
					try 
					{
						// A non-numeric value falls back to 0. The result is also copied into
						// CacheData.m_lAllowUserVideo.
						lAllowUserVideo = Long.valueOf(strValue);
					}
					catch (NumberFormatException e) 
					{
						lAllowUserVideo = 0;
					}

					CacheData.m_lAllowUserVideo = lAllowUserVideo;

				}
				else if(strName.equals("isMax"))
				{
					// Only the exact string "1" turns max mode on; any other value, including
					// "true", turns it off.
					if(strValue.equals("1"))
					{
						isMaxMode = true;
					}
					else
					{
						isMaxMode = false;
					}
				}
				else if(strName.equals("conf_id"))
				{
					conf_id = strValue;
				}
				else if(strName.equals("aaum"))
				{
					if(strValue.equals("1"))
					{
						enableRelieveMute = true;
					}
					else
					{
						enableRelieveMute = false;
					}
				}
			}
		}
	}

	public String getUser_id() 
	{
		return user_id;
	}

	public long getAllowUserVide()
	{
		return lAllowUserVideo;
	}

	public boolean isMaxMode()
	{
		return isMaxMode;
	}

	public String getConf_id() {
		return conf_id;
	}

	public void setConf_id(String conf_id) {
		this.conf_id = conf_id;
	}

	public boolean isEnableRelieveMute() {
		return enableRelieveMute;
	}

	public void setEnableRelieveMute(boolean enableRelieveMute) {
		this.enableRelieveMute = enableRelieveMute;
	}
}
