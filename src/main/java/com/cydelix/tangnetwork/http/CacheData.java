/*
 * Holds process-wide login and conference state in static fields that other classes read and write
 * directly. The login accessors read the RespLogin stored by a successful site login and fall back
 * to "" or 0 when nothing is loaded. The conference list is stored with a synthetic first entry
 * for the user's own meeting. clearLoginPersistData resets the persisted login fields and the
 * login data together.
 */
package com.cydelix.tangnetwork.http;

import com.cydelix.tangnetwork.callbackBean.CbGetConfCallstring;
import com.cydelix.tangnetwork.http.resp.RespLogin;
import com.cydelix.tangnetwork.http.resp.RespTimelyConfList;
import com.cydelix.tangnetwork.http.resp.bean.ConfInfo;

import java.util.LinkedList;
import java.util.List;

/**
 * 缓存数据管理类
 */
public class CacheData {


	/**
	 * Starts as a new RespLogin, not null, and is replaced by a successful login or by
	 * clearLoginPersistData.
	 */
	public static RespLogin loginData = new RespLogin();

	private static RespTimelyConfList confListData;

	public static boolean isEmailVarify = true;

	public static HttpBaseData confCallStringData;

	public static CbGetConfCallstring confCallStringDataEx;

	/**
	 * Prepends the own-meeting entry to the given object's list, changing it in place. With a null
	 * or list-less argument it creates a list holding only that entry, and without a pcode1 it
	 * stores the argument unchanged. Each call prepends again, so passing the same object twice
	 * yields two such entries.
	 */
	public static void setConfList(RespTimelyConfList confLstData) {
		confListData = confLstData;
		//将“我的会议”会议信息存入会议列表首位
		ConfInfo confInfo = null;
		if(CacheData.loginData!=null && 
				CacheData.loginData.getContents()!=null &&
				CacheData.loginData.getContents().getPcode1()!=null){
			confInfo = new ConfInfo();
			confInfo.setHostName("我的会议");
			confInfo.setPcode2(CacheData.loginData.getContents().getPcode1());
		}
		
		if (confInfo != null) {
			if (confListData == null || confListData.confList == null) {
				confListData = new RespTimelyConfList();
				confListData.confList = new LinkedList<>();
			}
			confListData.confList.add(0, confInfo);
		}
	}

	/**
	 * An empty cache is rebuilt from login data, so after login this returns a one-entry list
	 * holding the own meeting; without a pcode1 it returns a fresh empty list that is not cached.
	 */
	public static List<ConfInfo> getConfList (){
		if(confListData==null || confListData.confList == null|| confListData.confList.size()==0){
			setConfList(null);
		}
		if(confListData!=null && confListData.confList != null && confListData.confList.size()!=0) {
			return confListData.confList;
		}
		return new LinkedList<>();
	}

	public static String getMyPCode1(){
		String pCode="";

		if (loginData!=null && loginData.getContents()!=null){
			pCode = loginData.getContents().getPcode1();
			if (pCode!=null) {
				return pCode;
			}
		}
		return "";
	}

	public static String getMyPCode2(){
		String pCode="";

		if (loginData!=null && loginData.getContents()!=null){
			pCode = loginData.getContents().getPcode2();
			if (pCode!=null) {
				return pCode;
			}
		}

		return "";
	}

	public static String getMyPhoneNumber(){
		String  phoneNumber="";

		if (loginData!=null && loginData.getContents()!=null){
			phoneNumber = loginData.getContents().getMobile();
			if (phoneNumber!=null) {
				return phoneNumber;
			}
		}
		return "";
	}
	public static String getMySelfName(){
		String selfName="";

		if (loginData!=null && loginData.getContents()!=null){
			selfName = loginData.getContents().getSelfName();
			if (selfName!=null) {
				return selfName;
			}
		}
		return "";
	}
	/**
	 * Unlike the other getters this can return null: it falls back to the mobile number when the
	 * user name is empty, and that may be null too.
	 */
	public static String getMyUserName(){
		String userName="";

		if (loginData!=null && loginData.getContents()!=null){
			userName = loginData.getContents().getUserName();
			//没有用户名时使用手机号码
			if (userName==null || userName.isEmpty()){
				userName = loginData.getContents().getMobile();
			}
		}
		return userName;
	}

	public static String getMyEmail(){
		String email="";

		if (loginData!=null && loginData.getContents()!=null){
			email = loginData.getContents().getEmail();
			if (email!=null) {
				return email;
			}
		}
		return "";
	}

	public static String getMyIconUrl(){
		String iconStr="";

		if (loginData!=null && loginData.getContents()!=null){
			iconStr = loginData.getContents().getIcon_url();
			if (iconStr!=null)
				return iconStr;
		}
		return "";
	}

	/**
	 * Returns 0 when no login contents are loaded.
	 */
	public static int getLoginUserId(){
		if (loginData!=null && loginData.getContents()!=null){
			return loginData.getContents().getUserId();
		}
		return 0;
	}

	public static  String getTempUserID(){
		if (confCallStringDataEx!=null && confCallStringDataEx.getUser_id()!=null){
			return confCallStringDataEx.getUser_id();
		}
		return "";
	}


	/**
	 * Creates the holder on first use, so a result can be set even while confCallStringData is
	 * null.
	 */
	public static void setConfCallStringDataResult(String result){
		if (confCallStringData==null) {
			confCallStringData = new HttpBaseData();
		}
		confCallStringData.result=result;
	}

	//存储的loginPersist数据
	public static String m_strLoginURL = "";
	public static String m_strPhone = "";
	public static String m_strCountryCode = "";
	public static String m_strLoginName = "";
	public static String m_strLoginPassword = "";
	public static String m_strConfCode = "";
	public static String m_clFrom = "";
	public static String m_clUCDomain = "";
	public static long m_lConferenceID = 0;
	public static long m_lUMSUserID = 0;
	public static long m_lAllowUserVideo = 0; //是否允许手机参会独立发视频，默认值为0
	public static int m_iJoinType = 0; //加入会议类型

	public static ConfInfo currentConfInfo;




	//清除一部分存储数据
	public static void clearLoginPersistData(){
		m_strLoginURL = "";
		m_strPhone = "";
		m_strCountryCode = "";
		m_strLoginName = "";
		m_strLoginPassword = "";
		m_strConfCode = "";
		m_clFrom = "";
		m_clUCDomain = "";
		m_lConferenceID = 0;
		m_lUMSUserID = 0;
		m_lAllowUserVideo = 0;
		m_iJoinType = 0;
		currentConfInfo = null;

		// Only the persisted fields and loginData are reset; the conference list, the call-string
		// data and isEmailVarify keep their values.
		loginData = new RespLogin();
	}

}
