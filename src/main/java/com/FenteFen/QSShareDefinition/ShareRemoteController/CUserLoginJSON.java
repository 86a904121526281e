/*
 * Holds one user's conference login request as a Gson-mapped, Serializable object, with nested
 * classes that only hold the coded values its numeric fields take. Each setXxxLoginInfo method
 * fills the fields for one login mode, sets the login type last and returns isValid(). isValid
 * checks the enter and login type ranges, then the fields that mode requires, and finally a
 * conference code; isValidEx also requires positive user and conference IDs. Each compareXxx
 * method returns 3 unless the stored mode matches and is valid, then 1003 for a conference code
 * mismatch, 1004 for a credential mismatch, or 0. setUMSUserIDExLoginInfo stores LGNT_UMSUSERID,
 * and adjustLoginInfo must run afterwards to switch it to LGNT_UMSUSERID_EX.
 */
package com.FenteFen.QSShareDefinition.ShareRemoteController;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CUserLoginJSON  implements Serializable
{
    /**
     * Values for m_lAllowUserVideo; nothing here checks them, and the field is only read and
     * written through getAUV and setAUV.
     */
    public class CAllowUserVideo extends Object
    {
        public final static long AUV_PSTN_AND_VOIP                   = 0; 
        public final static long AUV_PSTN                            = 1; 
        public final static long AUV_VOIP                            = 2; 
        public final static long AUV_VOIP_AND_LOC                    = 3; 
    };
    
    /**
     * Values for m_iIdentity; the field defaults to ACCOUNT_IDENTITY (1), not NORMARL_IDENTITY,
     * and setIdentity accepts any int.
     */
    public class CIdentity extends Object
    {
        public final static int  NORMARL_IDENTITY                    = 0;
        public final static int  ACCOUNT_IDENTITY                    = 1;
    };
    
    /**
     * DEFAULT (0) is the only value tested: adjustLoginInfo and compareUMSUserIDExLoginInfo treat
     * any other int as a non-default join type, not only the two listed here.
     */
    public class CJoinType extends Object
    {
        public final static int DEFAULT                       = 0;      
        public final static int IGNORE_PCODE_MASTER           = 1;      
        public final static int IGNORE_PCODE_ATTENDEE         = 2;      
    }
    
    /**
     * isValid rejects enter types outside 0..1, and ENTT_USER_ENTERED makes it skip every
     * credential and conference code check.
     */
    public class CEnterType extends Object
    {
        public final static long ENTT_USER_LOGIN                    = 0; 
        public final static long ENTT_USER_ENTERED                  = 1; 
    }

    /**
     * isValid accepts only 0..5; LGNT_IMMEDIATELY has no credential branch there, so only the
     * conference code is required for it.
     */
    public class CLoginType extends Object
    {
        public final static long LGNT_USER_NORMAL            = 0; 
        public final static long LGNT_USER_ENTERPRISE        = 1; 
        public final static long LGNT_IMMEDIATELY            = 2; 
        public final static long LGNT_USER_PHONE             = 3;   
        public final static long LGNT_UMSUSERID              = 4;
        public final static long LGNT_UMSUSERID_EX           = 5;   
    };
    //JSON Mapping data member
    @SerializedName("EnterpriseURL") protected String  m_clENPURL               = null;
    @SerializedName("Phone")         protected String  m_clPhone                = null;
    @SerializedName("CountryCode")   protected String  m_clCountryCode          = null;
    @SerializedName("User")          protected String  m_clUserName             = null;
    @SerializedName("Pwd")           protected String  m_clUserPW               = null;
    @SerializedName("ConfCode")      protected String  m_clConferenceCode       = null;
    @SerializedName("NickName")      protected String  m_clNickName             = null;
    @SerializedName("CurConfTitle")  protected String  m_clCurConfTitle         = null;
    @SerializedName("From")          protected String  m_clFrom                 = null;
    @SerializedName("UCDomain")      protected String  m_clUCDomain             = null;   // UC域
    
    /**
     * Used by phone, UMS and UMS-Ex logins; for phone login a positive value replaces the phone,
     * password and country code requirements.
     */
    @SerializedName("UMSUserID")     protected long   m_lUMSUserID                = 0;
    @SerializedName("UserID")        protected long   m_lUserID                   = 0;
    @SerializedName("ConferenceID")  protected long   m_lConfID                   = 0;
    /**
     * Defaults to 0, LGNT_USER_NORMAL, so a fresh object is validated as a normal login.
     */
    @SerializedName("LoginType")     protected long   m_lLoginType                = 0;
    @SerializedName("EnterType")     protected long   m_lEnterType                = 0;
    @SerializedName("JoinType")      protected int    m_iJoinType                 = 0;      // 请参考 CJoinType
    @SerializedName("LeaveConfReason") protected long   m_lLeaveConfReason  = 0;
    
    @SerializedName("Identity")      protected int   m_iIdentity        = 1;    // 0 正常角色识别 ， 1帐号角色识别 
    @SerializedName("AUV")           protected long  m_lAllowUserVideo  = 0;              // 请参考CAllowUserVideo
    
    @Override
    public String toString() 
    {
    	// Gives a key only for a valid record not yet entered, e.g. user "alice" and code "123"
    	// give "alice_123"; a phone or immediate login with no user name gives "null_123", and an
    	// entered or invalid record gives "".
    	if(isValid() && 0 == m_lEnterType)
    	{
    		return m_clUserName + "_" + m_clConferenceCode;
    	}
    	return "";
    }
    
    /**
     * The range checks run before the entered shortcut, so an entered record with login type 6 or
     * enter type 2 still fails.
     */
    public boolean isValid()
    {
        // Validate m_lEnterType
        if ((m_lEnterType < 0) ||
                (m_lEnterType > 1))
            return false;
        
        // Validate m_lLoginType
        if ((m_lLoginType < 0) ||
                (m_lLoginType > 5))
            return false;
        
        if (CEnterType.ENTT_USER_ENTERED == m_lEnterType) // 如果是已经进入会议，就可以不做以下各种检验了
            return true;
        
        // Validate relative info
        if (CLoginType.LGNT_USER_NORMAL == m_lLoginType)
        {
            // Normal login needs a non-empty user name and password; the enterprise URL and phone
            // fields are not looked at.
            if ((null == m_clUserName) ||
                    (m_clUserName.isEmpty()))
                return false;
            
            if ((null == m_clUserPW) ||
                    (m_clUserPW.isEmpty()))
                return false;
        }
        else if (CLoginType.LGNT_USER_ENTERPRISE == m_lLoginType)
        {
            // Enterprise login adds a non-empty enterprise URL to the normal-login requirements.
            if ((null == m_clENPURL) ||
                    (m_clENPURL.isEmpty()))
                return false;
            
            if ((null == m_clUserName) ||
                    (m_clUserName.isEmpty()))
                return false;
            
            if ((null == m_clUserPW) ||
                    (m_clUserPW.isEmpty()))
                return false;
        }
        else if (CLoginType.LGNT_USER_PHONE == m_lLoginType)
        {
            if (m_lUMSUserID > 0) // 手机登录 优先尝试用UMS用户ID登录，UMS用户ID的登录不需要再验证其他参数了
                ;
            else
            {
                if ((null == m_clPhone) ||
                        (m_clPhone.isEmpty()))
                    return false;
                    
                if ((null == m_clUserPW) ||
                        (m_clUserPW.isEmpty()))
                    return false;
                    
                if ((null == m_clCountryCode) ||
                        (m_clCountryCode.isEmpty()))
                    return false;
            }
        }
        else if ((CLoginType.LGNT_UMSUSERID == m_lLoginType) || (CLoginType.LGNT_UMSUSERID_EX == m_lLoginType))
        {
            // Both UMS modes need a stored UMS ID above 0, so 0 fails here even though the compare
            // methods treat 0 as matching any ID.
            if (m_lUMSUserID <= 0)
                return false;
        }
        
        // 所有登录方式都需要验证 Conference Code
        if ((null == m_clConferenceCode) ||
                (m_clConferenceCode.isEmpty()))
            return false;

        // Reached only when the mode's fields and the conference code are all present.
        return true;     
    }
    
    /**
     * Builds on isValid, so an entered record with login type in range passes if both IDs are
     * positive, whatever its credentials.
     */
    public boolean isValidEx()
    {
        // Validate
        if (!isValid())
            return false;
        
        if (m_lUserID <= 0)
            return false;
        
        if (m_lConfID <= 0)
            return false;
        
        return true;     
    }
    
    // 当前登录信息是否是普通登录信息。返回 0 代表是普通登录；3代表普通登录信息不完整或者错误；1003/1004代表传入参数与当前登录信息不一致。
    public long compareNormalLoginInfo(String userName,String userPW,String conferenceCode)
    {
        // The mode check comes first, so calling this on a phone login returns 3 before any
        // argument is compared; equals is case-sensitive and a null argument always mismatches.
        if (CLoginType.LGNT_USER_NORMAL != m_lLoginType || !isValid())
            return (3); // 3， 当前登录信息与预期的登录信息不一致。
        
        // The conference code is compared before the credentials, so a wrong code and a wrong name
        // together give 1003, not 1004.
        if (null != conferenceCode && conferenceCode.equals(m_clConferenceCode))
            ;
        else
            return (1003); // 1003， 会议号或者第一 PIN 码错误
        
        if (null != userName && userName.equals(m_clUserName))
            ;
        else
            return (1004); // 1004， 普通登录的用户名（与会名）不一致
        
        if (null != userPW && userPW.equals(m_clUserPW))
            ;
        else
            return (1004); // 这里注意，普通登录和手机登录用户密码不一致时返回值也是1004
        
        return 0;
    }
    
    // 当前登录信息是否是企业登录信息。返回 0 代表是企业登录；3代表企业登录信息不完整或者错误,1003/1004代表传入参数与当前登录信息不一致。
    public long compareEnterpriseLoginInfo(String enpURL,String userName,String userPW,String conferenceCode)
    {
        // Same order as the normal compare, with the enterprise URL checked before the user name;
        // all credential mismatches share 1004.
        if (CLoginType.LGNT_USER_ENTERPRISE != m_lLoginType || !isValid())
            return (3); // 3， 当前登录信息与预期的登录信息不一致。
        
        if (null != conferenceCode && conferenceCode.equals(m_clConferenceCode))
            ;
        else
            return (1003); // 1003， 会议号或者第一 PIN 码错误
        
        if (null != enpURL && enpURL.equals(m_clENPURL))
            ;
        else
            return (1004); // 1004， 企业 URL 不一致
        
        if (null != userName && userName.equals(m_clUserName))
            ;
        else
            return (1004); // 1004， 普通登录的用户名（与会名）不一致
        
        if (null != userPW && userPW.equals(m_clUserPW))
            ;
        else
            return (1004); // 这里注意，普通登录和手机登录用户密码不一致时返回值也是1004
        
        return 0;
    }
    
    // 当前登录信息是否是手机登录信息。返回 0 代表是手机登录；3代表手机登录信息不完整或者错误,1003/1004代表传入参数与当前登录信息不一致。
    public long comparePhoneLoginInfo(String phone,String userPW,String countryCode,long umsUserID,String conferenceCode)
    {
        // Validity is required first, so a phone record whose stored UMS ID is 0 and phone is
        // empty returns 3.
        if (CLoginType.LGNT_USER_PHONE != m_lLoginType || !isValid())
            return (3); // 3， 当前登录信息与预期的登录信息不一致。
        
        if (null != conferenceCode && conferenceCode.equals(m_clConferenceCode))
            ;
        else
            return (1003); // 1003， 会议号或者第一 PIN 码错误
        
        // The argument, not the stored value, picks the path: stored UMS ID 42 with argument 0
        // compares phone, password and country code; argument 42 compares only the ID and ignores
        // the stored phone.
        if (umsUserID <= 0)
        {
            if (null != phone && phone.equals(m_clPhone))
                ;
            else
                return (1004); // 1004， 手机登录的用户登录名（手机号）不一致
            
            if (null != userPW && userPW.equals(m_clUserPW))
                ;
            else
                return (1004); // 这里注意，普通登录和手机登录用户密码不一致时返回值也是1004
            
            if (null != countryCode && countryCode.equals(m_clCountryCode))
                ;
            else
                return (1004); // 1004， 手机登录的国家代码不一致
        }
        else
        {
            if (umsUserID != m_lUMSUserID)
                return (1004); // 1004， 手机登录的UMS用户 ID 不一致
        }
        
        return 0;
    }

    // 当前登录信息是否是即时会议登录信息。返回 0 代表是即时会议登录；3代表即时会议登录信息不完整或者错误,1003代表传入参数与当前登录信息不一致。
    public long compareImmediatelyLoginInfo(String conferenceCode)
    {
        // Only the mode and conference code matter; 1004 is never returned here.
        if (CLoginType.LGNT_IMMEDIATELY != m_lLoginType || !isValid())
            return (3); // 3， 当前登录信息与预期的登录信息不一致。
        
        if (null != conferenceCode && conferenceCode.equals(m_clConferenceCode))
            ;
        else
            return (1003); // 1003， 会议号或者第一 PIN 码错误
        
        return 0;
    }
    
    // 当前登录信息是否是UMS用户系统ID登录信息。返回 0 代表是UMS用户系统ID登录；3代表UMS用户系统ID登录信息不完整或者错误,1003/1004代表传入参数与当前登录信息不一致。
    public long compareUMSUserIDLoginInfo(long umsUserID,String conferenceCode)
    {
        // An LGNT_UMSUSERID_EX record returns 3 here and must use compareUMSUserIDExLoginInfo.
        if ((CLoginType.LGNT_UMSUSERID != m_lLoginType) || !isValid())
            return (3); // 3， 当前登录信息与预期的登录信息不一致。
        
        if (null != conferenceCode && conferenceCode.equals(m_clConferenceCode))
            ;
        else
            return (1003); // 1003， 会议号或者第一 PIN 码错误
        
        // 任一方的UMS用户ID为 0 时不做比较
        if (0 == umsUserID || 0 == m_lUMSUserID || umsUserID == m_lUMSUserID)
            ; // do nothing，校验通过
        else
            return (1004); // 1004， 登录的UMS用户 ID 不一致
        
        // An argument of 0 matches any stored ID, e.g. 0 against 42 gives 0, while 7 against 42
        // gives 1004; a stored 0 is only reachable when the record is entered, since isValid
        // otherwise rejects it.
        return 0;
    }

    // 当前登录信息是否是UMS用户系统ID、是否加入Master方式。返回 0 代表是UMS用户系统ID登录，或者当前与传入的入会方式都不是默认方式；
    // 3代表UMS用户系统ID登录信息不完整或者错误,1003/1004代表传入参数与当前登录信息不一致。
    public long compareUMSUserIDExLoginInfo(long umsUserID,int joinType,String conferenceCode)
    {
        // A record filled by setUMSUserIDExLoginInfo but not passed through adjustLoginInfo still
        // has LGNT_UMSUSERID and returns 3 here.
        if ((CLoginType.LGNT_UMSUSERID_EX != m_lLoginType) || !isValid())
            return (3); // 3， 当前登录信息与预期的登录信息不一致。
        
        // When both join types are non-default, e.g. stored 1 and argument 2, this returns 0
        // before the conference code and UMS ID are compared.
        if (CJoinType.DEFAULT != m_iJoinType && CJoinType.DEFAULT != joinType)
            return (0);
        
        if (null != conferenceCode && conferenceCode.equals(m_clConferenceCode))
            ;
        else
            return (1003); // 1003， 会议号或者第一 PIN 码错误
        
        // 任一方的UMS用户ID为 0 时不做比较
        if (0 == umsUserID || 0 == m_lUMSUserID || umsUserID == m_lUMSUserID)
            ; // do nothing，校验通过
        else
            return (1004); // 1004， 登录的UMS用户 ID 不一致
        
        return 0;
    }
    
    // NormalUC登录方法。最后填入变量m_lLoginType即可。
    public boolean setNormalLoginInfo(String userName,String userPW,String conferenceCode)
    {
        // Fields of other modes, such as a phone or UMS ID from an earlier call, are kept, and
        // isValid ignores them for this mode.
        setUserName(userName);
        setUserPW(userPW);
        setConferenceCode(conferenceCode);
        setLoginType(CLoginType.LGNT_USER_NORMAL);
        // 在这里可以直接验证设置是完整性和正确性。
        return isValid();
    };
    
    // Enterprise登录方法
    public boolean setEnterpriseLoginInfo(String enpURL,String userName,String userPW,String conferenceCode)
    {
        setENPURL(enpURL);
        setUserName(userName);
        setUserPW(userPW);
        setConferenceCode(conferenceCode);
        setLoginType(CLoginType.LGNT_USER_ENTERPRISE);
        // 在这里可以直接验证设置是完整性和正确性。
        return isValid();
    };
    
    // 手机登录方法。最后填入变量m_lLoginType即可。
    // 在这里可以直接验证设置是完整性和正确性。
    public boolean setPhoneLoginInfo(String phone,String userPW,String countryCode,long umsUserID,String conferenceCode)
    {
        // With umsUserID above 0, phone, password and country code may be null and the result
        // still depends only on the conference code.
        setPhone(phone);
        setUserPW(userPW);
        setCountryCode(countryCode);
        setUMSUserID(umsUserID);
        setConferenceCode(conferenceCode);
        setLoginType(CLoginType.LGNT_USER_PHONE);
        return isValid(); 
    }

    // 即时会议的特殊登陆支持。最后填入变量m_lLoginType即可。
    // 在这里可以直接验证设置时间的完整性和正确性。
    public boolean setImmediatelyLoginInfo(String conferenceCode)
    {
        // Any earlier user name, password or IDs are left in place; only the code is needed for
        // isValid to pass.
        setConferenceCode(conferenceCode);
        setLoginType(CLoginType.LGNT_IMMEDIATELY);
        return isValid();
    }
    
    // UMS用户系统ID登录方法。最后填入变量m_lLoginType即可。
    // 在这里可以直接验证设置是完整性和正确性。
    public boolean setUMSUserIDLoginInfo(long umsUserID,String conferenceCode)
    {
        setUMSUserID(umsUserID);
        setConferenceCode(conferenceCode);
        setLoginType(CLoginType.LGNT_UMSUSERID);
        return isValid(); 
    }

    // UMS用户系统ID 加入 Master 或者 Attendee 方式登录方法。LoginType 先设为 LGNT_UMSUSERID，由 adjustLoginInfo 调整。
    // 在这里可以直接验证设置是完整性和正确性。
    public boolean setUMSUserIDExLoginInfo(long umsUserID,int joinType,String conferenceCode)
    {
        // An ID of 0 or below makes isValid return false whatever the join type.
        setUMSUserID(umsUserID);
        setJoinType(joinType);
        setConferenceCode(conferenceCode);
        // Stored as LGNT_UMSUSERID so isValid applies the UMS ID rule; adjustLoginInfo later
        // switches it when the join type is not DEFAULT.
        setLoginType(CLoginType.LGNT_UMSUSERID);
        return isValid(); 
    }
    
    /**
     * Returns this so it can be chained after the setters; it only ever moves to LGNT_UMSUSERID_EX
     * and never back, so resetting the join type to DEFAULT afterwards leaves the EX type in
     * place.
     */
    public CUserLoginJSON adjustLoginInfo()
    {
        // 对登录信息进行调整
        if (CJoinType.DEFAULT != m_iJoinType) // 指定了 Master 或者 Attendee 入会方式进入会议，需要调整 LoginType
            setLoginType(CLoginType.LGNT_UMSUSERID_EX);
        
        return this;
    }

    public void setENPURL(String ENPURL) 
    {
        // Stores a new String copy of the argument and keeps null as null, like the other string
        // setters; no trimming or emptiness check happens here.
        if (ENPURL == null)
            m_clENPURL = null;
        else
            m_clENPURL = new String(ENPURL);
    }

    public void setPhone(String Phone)
    {
        if (Phone == null)
            m_clPhone = null;
        else
            m_clPhone = new String(Phone);
    }
    
    public void setCountryCode(String CountryCode)
    {
        if (CountryCode == null)
            m_clCountryCode = null;
        else
            m_clCountryCode = new String(CountryCode);
    }
    
    public void setUserName(String UserName) 
    {
        if (UserName == null)
            m_clUserName = null;
        else
            m_clUserName = new String(UserName);
    }

    public void setUserPW(String UserPW)
    {
        if (UserPW == null)
            m_clUserPW = null;
        else
            m_clUserPW = new String(UserPW);
    }
    
    public void setConferenceCode(String ConferenceCode)
    {
        if (ConferenceCode == null)
            m_clConferenceCode = null;
        else
            m_clConferenceCode = new String(ConferenceCode);
    }
    
    public void setNickName(String NickName)
    {
        if (NickName == null)
            m_clNickName = null;
        else
            m_clNickName = new String(NickName);
    }
    
    public void setCurConfTitle(String CurConfTitle)
    {
        if (CurConfTitle == null)
            m_clCurConfTitle = null;
        else
            m_clCurConfTitle = new String(CurConfTitle);
    }
    
    public void setFrom(String From)
    {
        if (From == null)
            m_clFrom = null;
        else
            m_clFrom = new String(From);
    }

    public void setUCDomain(String UCDomain)   // UC域
    {
        if (UCDomain == null)
            m_clUCDomain = null;
        else
            m_clUCDomain = new String(UCDomain);
    }

    /**
     * Any value is accepted; positivity is enforced only by isValid for the UMS modes and, for
     * phone login, decides whether the phone fields are required.
     */
    public void setUMSUserID(long UMSUserID)
    {
        m_lUMSUserID = UMSUserID;
    }
    
    /**
     * Any int is accepted, and every value other than CJoinType.DEFAULT counts as a Master or
     * Attendee join.
     */
    public void setJoinType(int JoinType)
    {
        m_iJoinType = JoinType;
    }

    /**
     * No range check here; isValidEx is what requires this to be positive.
     */
    public void setUserID(long UserID)
    {
    	m_lUserID = UserID;
    }

    public void setConferenceID(long ConferenceID)
    {
        m_lConfID = ConferenceID;
    }
    
    public String getENPURL()
    {
        return m_clENPURL;
    }
    
    public String getPhone()
    {
        return m_clPhone;
    }
    
    public String getCountryCode()
    {
        return m_clCountryCode;
    }
    
    public String getUserName()
    {
        return m_clUserName;
    }

    public String getUserPW()
    {
        return m_clUserPW;
    }
    
    public String getConferenceCode()
    {
        return m_clConferenceCode;
    }
    
    public String getNickName()
    {
        return m_clNickName;
    }
    
    public String getCurConfTitle()
    {
        return m_clCurConfTitle;
    }
    
    /**
     * Returns "" instead of null, unlike the other string getters, so callers can concatenate or
     * compare without a null check.
     */
    public String getFrom()
    {
        if (null != m_clFrom)
            return m_clFrom;
        else
            return "";
    }
    
    /**
     * Like getFrom, a null domain is returned as "".
     */
    public String getUCDomain()  // UC域
    {
        if (null != m_clUCDomain)
            return m_clUCDomain;
        else
            return "";
    }

    public long getUMSUserID()
    {
        return m_lUMSUserID;
    }
    
    public int getJoinType()
    {
        return m_iJoinType;
    }
    
    public long getUserID()
    {
        return m_lUserID;
    }
    
    public long getConfID()
    {
    	return m_lConfID;
    }
    
    /**
     * No range check; a value outside 0..5 is kept but makes isValid and every compare method
     * fail.
     */
    public void setLoginType(long LoginType)
    {
        m_lLoginType = LoginType;
    }
    
    public final long getLoginType()
    {
        return m_lLoginType;
    }

    /**
     * Values other than 0 and 1 are kept but make isValid return false; 1 skips the credential
     * checks.
     */
    public void setEnterType(long EnterType)
    {
        m_lEnterType = EnterType;
    }

    public long getEnterType()
    {
        return m_lEnterType;
    }

    public void setLeaveConfReason(long LeaveConfReason)
    {
        m_lLeaveConfReason = LeaveConfReason;
    }
    
    public long getLeaveConfReason()
    {
        return m_lLeaveConfReason;
    }
    
    /**
     * Any int is stored; nothing in this class reads the identity besides getIdentity.
     */
    public void setIdentity(int Identity)
    {
        m_iIdentity = Identity;
    }
    
    public int getIdentity()
    {
        return m_iIdentity;
    }
    
    public void setAUV(long Auv)
    {
        m_lAllowUserVideo = Auv;
    }
    
    public long getAUV()
    {
        return m_lAllowUserVideo;
    }
};
