/*
 * Extends Contacter with the signed-in user's session, server addresses, account flags and nested
 * configuration objects, and derives per-account storage file names from the login name.
 * updateFrom copies profile fields from a Contacter of the same user, and the query methods
 * combine flags such as password expiry or the session id. The constructor creates the detail and
 * config objects. getUserConfig recreates config whenever it is null.
 */
package com.sellelor.uc.biz.settings;

import android.text.TextUtils;

import com.sellelor.imlib.thrift.JID;
import com.sellelor.imlib.thrift.PresenceType;
import com.sellelor.uc.base.common.Constants;
import com.sellelor.uc.base.log.LogUtil;
import com.sellelor.uc.base.util.CalendarSdkUtil;
import com.sellelor.uc.base.util.DigestUtil;
import com.sellelor.uc.biz.contact.Contacter;
import com.sellelor.uc.biz.contact.ContacterDetail;
import com.sellelor.uc.biz.contact.CustomTag;

import java.io.Serializable;
import java.util.Collection;
import java.util.List;

/**
 * State of the logged-in user, on top of the Contacter fields. The transient fields
 * (toCompleteTagList, upgradeUrlInfo, authToken) are skipped by Java serialization and come back null.
 */
public class UserInfo extends Contacter implements Serializable {

    private static final long serialVersionUID = -3495784754310536221L;

    /**
     * IM相关
     **/
    public transient volatile Collection<CustomTag> toCompleteTagList;// 当前需要补全的标签列表

    /**
     * 用户JID标识
     */
    private JID curJid = new JID();
    /**
     * 登陆用户的密码
     */
    public String password;
    /**
     * The login account (user_account in the login response).
     */
    public String account;
    /**
     * 登录用户的会话ID
     */
    public String sessionId;
    /** 登录用户的账号状态 */
    public int accountStatus;
    /** 登录用户的账号的产品类型 */
    public int productStatus2;
    /** 登录用户的定制码 */
    public String customerCode;
    /**
     * 业务服务器分配的用户key
     */
    public String userKey;
    /** 上次登录终端的resourceId */
    public int resourceId;
    /**
     * 密码过期天数
     */
    public int pwdExpiredDays = 99;
    /**
     * 账号是否首次登录APP
     */
    public boolean isFirstLogin = false;
    /**
     * 是否需要修改初始密码
     */
    public boolean forceChangePwd = false;
    /**
     * 是否需要验证手机号
     */
    public boolean needConfirmPhoneNumber;
    /**
     * 手机号码区号
     */
    public String countryCode;
    public int confIdInMeeting; // 参加的会议ID
    /**
     * The constructor starts this at the value of PresenceType.Online.
     */
    public int statusBeforeMeeting; // 进会议室前的在线状态
    /**
     * 用户最近一次注销时间(时间戳)
     */
    public long lastLogoutTime;
    /** 取放号access号码 */
    public String accessNumber;
    /** 用户是否处于会议中 */
    public boolean isInRoom;
    /** 标识用户是否ldap帐号 */
    public boolean isLdap;
    public boolean allowChangePwd; // 用户是否允许修改密码
    public boolean isCompleteInfoPending = false;

    /**
     * The transient tag list is null after deserialization, so a restored object reports false
     * until the list is set again. Each call logs its answer.
     */
    public boolean needCompleteInfo() {
        if (toCompleteTagList != null && toCompleteTagList.size() > 0) {
            LogUtil.info("UserInfo", "needCompleteInfo->value = true");
            return true;
        }

        LogUtil.info("UserInfo", "needCompleteInfo->value = false");
        return false;
    }

    /** XIM系统/SWE系统相关 */
    public String ucasDomain;// 用户连接的UCAS服务器地址
    public String ucasIp;// 用户连接的UCAS的IP地址

    public String ucasHttpsAddress;
    public String ucasToken;
    public String ucasCname;
    public List<String> appList;
    public String token;

    /**
     * UCS服务器信息
     */
    public String channelName;// 用户所连接的频道名称
    public String fsDomain;// 用户所连接的FS服务器地址
    public String relayServerDomain;// 用户所连接的RS服务器地址

    /**
     * URL信息
     */
    public transient CustomURLInfo upgradeUrlInfo;

    public String fullName;

    /** 用户授权token */
    public transient AuthTokenInfo authToken;

    /** 用户自定义配置 （服务端可配置） */
    public UserConfig config;
    /**
     * These nested configs start null; only config and featureInfo exist after construction.
     */
    public VersionConfig versionConfig;
    public AdConfig adConfig;
    public WikiConfig wikiConfig;
    public BBSConfig bbsConfig;
    public MeetingManager meetingManager;
    public List<Navigation> navigationList;

    public String emojiAddress;
    public List<MsgAppInfo> msgAppList;

    public int siteId;
    public String clusterUrl;
    public boolean fsCloudMode;
    public String emojiServerDomain;
    public String taskServerDomain;
    public String downloadBootPage;
    public String statisticsUrl;
    public long cardVersion;
    public List<String> emojiList;
    public String accountPrefix;// 登录名前缀
    public String emailAddress;
    public String accountDomain;
    public String fileServerUrl;// 文件服务器地址, 为空时使用集群地址
    public FeatureInfo featureInfo = new FeatureInfo();

    public void updateFrom(Contacter contacter) {
        // Accepts any contacter while userId is 0 or below. Once userId is set, a contacter with
        // another id is ignored; for example, userId 42 skips a contacter with id 7.
        if (contacter == null || (userId > 0 && userId != contacter.userId)) {
            return;
        }

        userId = contacter.userId;
        loginName = contacter.loginName;
        realName = contacter.realName;
        nickname = contacter.nickname;
        mobile = contacter.mobile;
        updateTime = contacter.updateTime;
        email = contacter.email;
        title = contacter.title;
        vip = contacter.vip;
        avatarUrl = contacter.avatarUrl;
        deptId = contacter.deptId;
        createTime = contacter.createTime;
        status = contacter.status;
        signature = contacter.signature;
        department = contacter.department;
        level = contacter.level;
        gender = contacter.gender;

        // The reference itself is copied, so this object and the contacter then share one
        // ContacterDetail.
        detail = contacter.detail;
    }

    /** True when no user has signed in into this object (no user id). */
    public boolean isEmpty() {
        return userId <= 0;
    }

    public boolean needModifyInitialPwd() {
        LogUtil.info("UserInfo", "needModifyInitialPwd->isAllowChangePwd = %b, isFirstLogin = %b" + ", forceModify = %b, expiredDays = %d",
                allowChangePwd, isFirstLogin, forceChangePwd, pwdExpiredDays);

        // allowChangePwd gates all the other conditions. With it true, a first login, a forced
        // change or pwdExpiredDays of 0 or less each give true; pwdExpiredDays defaults to 99.
        return allowChangePwd && (isFirstLogin || forceChangePwd || (pwdExpiredDays <= 0));
    }

    /**
     * 构建唯一登录用户唯一标识。
     *
     * @return 返回用户账号标识。
     */
    public String getAccountKey() {
        // The key hashes loginName joined with the configuration server host. The same login name
        // on two hosts therefore yields two keys, and the file names derived from them differ.
        return buildAccountKey(loginName);
    }

    /**
     * 获取用户DB文件名称
     *
     * @return 返回用户DB文件名称
     */
    public String getDbFileName() {
        return buildDbFileName(getAccountKey());
    }

    /**
     * 获取用户配置文件名
     *
     * @return 返回用户的配置文件名
     */
    public String getConfigFileName() {
        return buildConfigFileName(getAccountKey());
    }

    /**
     * 构造用户唯一标识。
     *
     * @param userName 登录账户。
     * @return 返回用户逻辑唯一标识。用户区分是否是同一用户。
     */
    public static String buildAccountKey(String userName) {
        return DigestUtil.md5String(userName + Constants.getConfigServerHost());
    }

    /**
     * 构建用户数据库文件名称
     *
     * @param accountKey 用户唯一标识。
     * @return 返回为用户创建的sqlite数据库文件。
     */
    public static String buildDbFileName(String accountKey) {
        // Produces "<key>_uc.db", or "<key>_sdk_uc.db" when CalendarSdkUtil.isCalendarSdkAlone
        // returns true.
        StringBuilder builder = new StringBuilder();
        builder.append(accountKey).append("_");
        if (CalendarSdkUtil.isCalendarSdkAlone()) {
            builder.append("sdk_");
        }
        builder.append("uc.db");
        return builder.toString();
    }

    /**
     * 构造用户配置文件名称
     *
     * @param accountKey 用户唯一标识。
     * @return 返回为用户创建的用户配置文件。
     */
    public static String buildConfigFileName(String accountKey) {
        return accountKey + ".xml";
    }

    /**
     * 返回用户是否为SaaS（公有云）产品
     *
     * @return 是返回TRUE，否返回FALSE
     */
    public Boolean isSaaSProduct() {
        // Returns a boxed Boolean, true only when productStatus2 equals 9.
        return productStatus2 == 9;
    }

    /**
     * 返回用户是否为私有云产品
     *
     * @return 是返回TRUE，否返回FALSE
     */
    public Boolean isPrivateCloudProduct() {
        // Returns a boxed Boolean, true only when productStatus2 equals 61.
        return productStatus2 == 61;
    }

    public boolean isOnline() {
        // Needs Contacter's isOffline to return false and sessionId to be non-empty.
        return !isOffline() && !TextUtils.isEmpty(sessionId);
    }

    public UserConfig getUserConfig() {
        // Recreates a default config when the field is null, so this getter never returns null.
        if (config == null) {
            config = new UserConfig();
        }

        return config;
    }

    @Override
    public String toString() {
        return "UserInfo{" +
                "curJID=" + curJid +
                ", password='" + password + '\'' +
                ", loginSessionID='" + sessionId + '\'' +
                ", accountStatus=" + accountStatus +
                ", productStatus=" + productStatus2 +
                ", customCode='" + customerCode + '\'' +
                ", userKey='" + userKey + '\'' +
                ", resourceId=" + resourceId +
                ", pwdExpiredDays=" + pwdExpiredDays +
                ", isFirstLogin=" + isFirstLogin +
                ", forceChangePwd=" + forceChangePwd +
                ", needConfirmPhoneNumber=" + needConfirmPhoneNumber +
                ", countryCode='" + countryCode + '\'' +
                ", confIdInMeeting=" + confIdInMeeting +
                ", statusBeforeMeeting=" + statusBeforeMeeting +
                ", lastLogoutTime=" + lastLogoutTime +
                ", accessNumber='" + accessNumber + '\'' +
                ", isInRoom=" + isInRoom +
                ", isLdap=" + isLdap +
                ", isAllowChangePwd=" + allowChangePwd +
                ", ucasDomain='" + ucasDomain + '\'' +
                ", ucasAddressIP='" + ucasIp + '\'' +
                ", ucasHttpsAddress='" + ucasHttpsAddress + '\'' +
                ", token='" + token + '\'' +
                ", channelName='" + channelName + '\'' +
                ", fsAddress='" + fsDomain + '\'' +
                ", relayAddress='" + relayServerDomain + '\'' +
                ", urlInfo=" + upgradeUrlInfo +
                ", authToken=" + authToken +
                ", config=" + config +
                ", toCompleteTagList=" + toCompleteTagList +
                ", emojiAddress=" + emojiAddress +
                '}';
    }

    /**
     * As a non-static inner class, each Navigation holds a reference to its enclosing UserInfo,
     * and serializing it writes that UserInfo too. children holds further entries of the same
     * type.
     */
    public class Navigation implements Serializable {
        public int id;
        public int navType;
        public String name;
        public List<Navigation> children;
        public int level;
        public int index;
        public int childCount;
    }

    /** 新功能介绍内容与登录凭证 */
    public static class FeatureInfo implements Serializable {
        private String introContent;
        private String credential;

        public String getIntroContent() {
            return introContent;
        }

        public void setIntroContent(String introContent) {
            this.introContent = introContent;
        }

        public String getCredential() {
            return credential;
        }

        public void setCredential(String credential) {
            this.credential = credential;
        }
    }

    /**
     * An inner class like Navigation, so it carries the same hidden reference to its UserInfo.
     */
    public class MeetingManager implements Serializable {
        public int state;
        public int role;
        public String mobileUrl;
    }

    /**
     * 构造方法
     */
    public UserInfo() {
        // detail and config are created here, so a freshly constructed object never holds null for
        // them.
        detail = new ContacterDetail();
        config = new UserConfig();
        statusBeforeMeeting = PresenceType.Online.getValue();
    }

}
