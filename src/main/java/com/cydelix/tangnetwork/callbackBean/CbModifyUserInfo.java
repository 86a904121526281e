/*
 * Builds the JSON body for a request that changes one user profile attribute, and parses the
 * server's reply into either an error code or returned URIs. A caller first picks the attribute
 * with one of the init methods, which records the ModifyType and the values that type needs.
 * getReqJsonString then serializes userId plus only that type's fields, and onGetResponseString,
 * overriding CbHttpBase, reports failures through initError. Fields filled for an earlier type
 * stay set but are not sent once the type changes, because the switch reads only the current
 * type's fields.
 */
package com.cydelix.tangnetwork.callbackBean;

import com.ZalneTia.LogCatAdapter.CLogCatAdapter;
import com.cydelix.tangnetwork.http.HttpErrorCode;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改用户信息
 */
public class CbModifyUserInfo extends CbHttpBase   {
	//修改的是哪个字段
	public enum ModifyType{
		/**
		 * Default before any init method runs; with it the request carries only userId.
		 */
		none,
		avatar,//头像
		name,  //用户名
		mobile, //区号+手机号码，下一步
		mobileNext,//区号+手机号码，短信验证，下一步
		email, //邮箱
		password, //密码
	}
	
	private String userId;
	private String filedata; //Base64编码的图片
	private String filename;  //文件名
	
	/**
	 * Nothing in this class reassigns it, so both phone request shapes send "86".
	 */
	private String countryCode ="86"; //	String	√		国家代码
	private String mobile; 	//		String	√		新手机号码
	private String autoCode;//用户收到的验证码
	
	private String email;	//String	√		邮箱
	private String name;	//String	√		用户姓名
	
	private String oldPass;	//String		√	旧密码
	private String newPass; //		String	√		新密码
	
	private String emailDomain; //邮箱校验URI
	private String url		; //		用户云分享头像URI
		
	private String lang;	//en表示英文版的返回文字,zh_cn是中文版

	private ModifyType modifyType = ModifyType.none;
	
	
	public String getAutoCode() {
		return autoCode;
	}

	public String getEmail() {
		return email;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getUserId() {
		return userId;
	}

	public String getFilename() {
		return filename;
	}

	public void setFilename(String filename) {
		this.filename = filename;
	}

	public String getFiledata() {
		return filedata;
	}

	public void setFiledata(String filedata) {
		this.filedata = filedata;
	}

	public String getCountryCode() {
		return countryCode;
	}

	public String getMobile() {
		return mobile;
	}

	public ModifyType getModifyType() {
		return modifyType;
	}

	public void setModifyType(ModifyType modifyType) {
		this.modifyType = modifyType;
	}

	public String getName() {
		return name;
	}

	public String getEmailDomain() {
		return emailDomain;
	}

	public String getUrl() {
		return url;
	}
	
	/**
	 * 
	 * @return  en表示英文版的返回文字,zh_cn是中文版
	 */
	public String getLang() {
		return lang;
	}

	/**
	 * 
	 * @param lang en表示英文版的返回文字,zh_cn是中文版
	 */
	public void setLang(String lang) {
		this.lang = lang;
	}

	public void initAvatar(String userId, String filedata, String filename){
		this.modifyType = ModifyType.avatar;
		this.userId=userId;
		this.filedata = filedata;
		this.filename = filename;
	}
	
	public void initName(String userId, String name){
		this.modifyType = ModifyType.name;
		this.userId=userId;
		this.name = name;
	}
	
	public void initMobile(String userId, String mobile){
		this.modifyType = ModifyType.mobile;
		this.userId=userId;
		this.mobile = mobile;
	}
	
	/**
	 * Second step of the phone change: the same nested phone object as mobile, plus the SMS code
	 * the user received.
	 */
	public void initMobileNext(String userId, String mobile, String autoCode){
		this.modifyType = ModifyType.mobileNext;
		this.userId=userId;
		this.mobile = mobile;
		this.autoCode = autoCode;
	}
	
	public void initEmail(String userId, String email){
		this.modifyType = ModifyType.email;
		this.userId=userId;
		this.email = email;
	}
	
	public void initPassword(String userId, String oldPass, String newPass){
		this.modifyType = ModifyType.password;
		this.userId = userId;
		this.oldPass = oldPass;
		this.newPass = newPass;
	}
	
	/**
	 * Returns null when userId is missing or empty, or when org.json rejects a value; after
	 * initName("7", "Li") the result is an object holding only userId "7" and name "Li".
	 */
	public String getReqJsonString() {
		if(null==userId || userId.length()==0){
			return null;
		}
		
		try {
			JSONObject jsonRoot = new JSONObject();
			
			jsonRoot.put("userId", userId);
			
			switch(modifyType){
			case avatar:
				jsonRoot.put("filedata", filedata);
				jsonRoot.put("filename", filename);
				break;
			case name:
				jsonRoot.put("name", name);
				break;
			case email:
				jsonRoot.put("email", email);
				break;
			case password:
				jsonRoot.put("oldPass", oldPass);
				jsonRoot.put("newPass", newPass);
				break;
			// Both phone types nest countryCode and mobile under a "phone" key instead of placing
			// them at the top level.
			case mobile:
			{
				//手机号码是一个json对象
				JSONObject jObjPhone = new JSONObject();		
				jObjPhone.put("countryCode", countryCode);
				jObjPhone.put("mobile", mobile);
			
				jsonRoot.put("phone", jObjPhone);
			}
			
				break;
			case mobileNext:
				{
					//手机号码是一个json对象
					JSONObject jObjPhone = new JSONObject();		
					jObjPhone.put("countryCode", countryCode);
					jObjPhone.put("mobile", mobile);
					jObjPhone.put("autoCode", autoCode);
				
					jsonRoot.put("phone", jObjPhone);
				}
							
				break;
			default:
				break;

			}
		
			return jsonRoot.toString();
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * The reply has two status levels: the outer integer status is checked with
	 * HttpErrorCode.isSuccess, then result.status is read as a boolean; a parse error or a missing
	 * status or result propagates to the caller as JSONException.
	 */
	@Override
	public void onGetResponseString(String respString) throws JSONException {
		JSONObject jsonRoot = new JSONObject(respString);
		int status = jsonRoot.getInt("status");
		if ( !HttpErrorCode.isSuccess(status) ) {
			CLogCatAdapter.logError(tag,"not success! responseString=" + respString);
			// A failed outer status is passed on unchanged as the error code.
			initError(status);
			return;
		}
		
		JSONObject jsonContents = jsonRoot.getJSONObject("result");
		
		if(null==jsonContents){
			CLogCatAdapter.logError(tag,"null==jsonResult, responseString=" + respString);
			initError(1002);
			return;
		}
		
		// Known result strings map to specific error codes, and the old-password case also keeps
		// the server text; any other string, or a missing one that makes getString throw into the
		// catch, falls back to 1002.
		if (!jsonContents.getBoolean("status")){
			CLogCatAdapter.logError(tag,"resultStatus is false. responseString=" + respString);
			
			try {
				String resultMsg = jsonContents.getString("result");
				if (null==resultMsg) {
					//服务端出错
					initError(1002);
				}else{
					//输入的手机号码已经被绑定
					if (resultMsg.equals("mobileExist")) 
					{
						initError(52022);
					}
					//输入的邮箱地址已经被绑定
					else if (resultMsg.equals("emailExist")) 
					{
						initError(52021);
					}
					//验证码不正确
					else if (resultMsg.equals("activeCodeError")) 
					{
						initError(52008);
					}
					//验证码已经过期
					else if (resultMsg.equals("ativieCodeOverdue")) 
					{
						initError(52007);
					}
					else if (resultMsg.equals("wrong old password")) 
					{
						initError(1043,resultMsg);
					}else{
						//服务端出错
						initError(1002);
					}
				}
			} catch (Exception e) {
				//服务端出错
				initError(1002);
			}
			return;
		}else {
			// On success only the keys that are present are copied, so a reply without emailDomain
			// or url leaves the previous value in place.
			if(jsonContents.has("emailDomain"))
			  emailDomain = jsonContents.getString("emailDomain");
			
			if(jsonContents.has("url"))
			  url = jsonContents.getString("url");
		}
	}

}
