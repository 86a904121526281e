/*
 * Holds the login and conference-join state that the SDK entry methods fill in before starting a
 * join screen, in a single eagerly created instance plus several static fields. The join request
 * is stored as a clone, not as the caller's object. The pcode, name, mobile and conference-id
 * getters fall back to "" or 0 while no request is stored. clearCache resets the per-join state,
 * and with isAll it also resets the user, environment and server settings. The leave, log-upload
 * and join-failure methods only post events on the default EventBus.
 */
package com.sellelor.sdk.control;

import com.sellelor.sdk.control.sdk.JoinConferenceInfoImpl;
import com.sellelor.sdk.control.util.SDKCoreEvents;

import de.greenrobot.event.EventBus;

public class LoginInfoData {

	/**
	 * Created when the class loads; the private constructor makes getInstance the only way to
	 * reach it.
	 */
	private static LoginInfoData instance = new LoginInfoData();

	//是否无手机启会议
	private boolean				mFreeLogin = false;
	//手机登陆连接Box的类型
	private long				mEnterType = 0;

	private String				mControlDownloadUrl;
	private long				mConfID;
	private long				mUserId;
	private String				mEnvironment;
	/**
	 * These static fields are shared across the instance; clearCache resets them like the instance
	 * fields.
	 */
	private static String    	mConnectedBoxID;
	private static String		from;
	private static String		ucDomain;
	private int                 mJoinType;//设置进入类型 默认为０
	private static boolean      isJoinConferenceWithBoxId = false;//是否是通过BoxID进入会议
	private static boolean      isGetRemoteControl = false;//是否是通过获取遥控器进入会议
	//入会必须参数
	private JoinConferenceInfoImpl			mConferenceReq;

	public static boolean isGetRemoteControl() {
		return isGetRemoteControl;
	}

	public static void setIsGetRemoteControl(boolean isGetRemoteControl) {
		LoginInfoData.isGetRemoteControl = isGetRemoteControl;
	}

	public static boolean isJoinConferenceWithBoxId() {
		return isJoinConferenceWithBoxId;
	}

	public static void setIsJoinConferenceWithBoxId(boolean isJoinConferenceWithBoxId) {
		LoginInfoData.isJoinConferenceWithBoxId = isJoinConferenceWithBoxId;
	}

	public static String getFrom() {
		return from;
	}

	public static void setFrom(String from) {
		LoginInfoData.from = from;
	}

	public static String getUcDomain() {
		return ucDomain;
	}

	public static void setUcDomain(String ucDomain) {
		LoginInfoData.ucDomain = ucDomain;
	}

	/**
	 * A null argument is ignored and the previous request stays; if cloning fails, the stack trace
	 * is printed and the previous request also stays.
	 */
	public void setJoinConferenceInfo(JoinConferenceInfoImpl conferenceReq) {
		if(null == conferenceReq){
			return;
		}
		try {
			this.mConferenceReq = (JoinConferenceInfoImpl) conferenceReq.clone();
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}
	}


	public static LoginInfoData getInstance() {
		return instance;
	}

	public long getEnterType() {
		return mEnterType;
	}

	public void setEnterType(long mEnterType) {
		this.mEnterType = mEnterType;
	}

	private LoginInfoData() {

	}

	public void setFreeLogin(boolean mFreeLogin) {
		this.mFreeLogin = mFreeLogin;
	}

	public boolean isFreeLogin() {
		return mFreeLogin;
	}

	public String getPcode() {
		return mConferenceReq != null ? mConferenceReq.getPcode() : "";
	}

	public String getNickName() {
		return mConferenceReq != null ?  mConferenceReq.getName() : "";
	}

	public void setNickName(String name) {
		if (mConferenceReq!=null){
			mConferenceReq.setName(name);
		}

	}

	public int getJoinType() {
		return mJoinType;
	}

	public void setJoinType(int mJoinType) {
		this.mJoinType = mJoinType;
	}
	public void setJoinTypeDefault(){
		this.mJoinType = 0;
	}

	/**
	 * Negative ids are ignored, so a call with -5 keeps whatever id was stored before.
	 */
	public void setUserId(long numUserId) {
		if (numUserId >= 0) {
			mUserId = numUserId;
		}
	}

	public long getUserId() {
		return mUserId;
	}


	public String getMobile() {
		return mConferenceReq != null ? mConferenceReq.getMobile() : "";
	}


	public long getConferenceId() {

		return mConferenceReq != null ? mConferenceReq.getConferenceId() : 0;
	}


	public long getConfID() {
		return mConfID;
	}

	public void setConfID(long mConfID) {
		this.mConfID = mConfID;
	}

	public String getConnectedBoxID() {
		return mConnectedBoxID;
	}

	public void setConnectedBoxID(String mConnectedBoxID) {
		LoginInfoData.mConnectedBoxID = mConnectedBoxID;
	}

	public String getControlDownloadUrl() {
		return mControlDownloadUrl;
	}

	public void setControlDownloadUrl(String mControlDownloadUrl) {
		this.mControlDownloadUrl = mControlDownloadUrl;
	}

	public String getEnvironment() {
		return mEnvironment;
	}

	public void setEnvironment(String mEnvironment) {
		this.mEnvironment = mEnvironment;
	}

	/**
	 * The delay value is only forwarded in the event; subscribers decide what to do with it.
	 */
	public void leaveSDK(long timeToExitMobile) {
		EventBus.getDefault().post(new SDKCoreEvents.LeaveCallBackEvent(timeToExitMobile));
	}

	public void uploadLocalLog(long timeToUploadLocalLog){
		EventBus.getDefault().post(new SDKCoreEvents.UploadLocalLogCallBackEvent(timeToUploadLocalLog));
	}

	public void joinConferenceWithBoxIdFailed(long timeToExitMobile, String content){
		EventBus.getDefault().post(new SDKCoreEvents.JoinConferenceWithBoxIdFailedBackEvent(timeToExitMobile,content));
	}

	/**
	 * A user id of 0 counts as a free join, so this is true after clearCache(true) or before any
	 * positive id is set.
	 */
	public boolean isFreeJoinConference() {
		return getInstance().getUserId() <= 0;
	}


	public JoinConferenceInfoImpl getConferenceReq() {
		return mConferenceReq;
	}

	/**
	 * With isAll false, as each join call uses it, the download URL, conf ID, user ID,
	 * environment, from and ucDomain survive. The entry mode, connected box id, request and both
	 * join-path flags are always reset.
	 */
	public void clearCache(boolean isAll) {
		mEnterType = 0;

		mConnectedBoxID = null;

		// An empty request is stored rather than null, so the pcode, name, mobile and
		// conference-id getters read this object's values instead of their null defaults.
		mConferenceReq = new JoinConferenceInfoImpl("","","");

		if (isAll){
			mControlDownloadUrl = "";
			mConfID = 0;
			mUserId = 0;
			mEnvironment = "";
			from = "";
			ucDomain = "";
		}

		isJoinConferenceWithBoxId = false;
		isGetRemoteControl = false;

	}
}
