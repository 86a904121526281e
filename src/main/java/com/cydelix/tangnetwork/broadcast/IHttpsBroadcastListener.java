/*
 * Sink side of MainHttp's dispatch. MainHttp.send builds the method name as a string from the
 * bean's class name, so the compiler never checks that a bean class and its method here still
 * match, and renaming either one stops the match. Each method gets its bean on an OkHttp callback
 * thread, not the Android main thread. getStatusCode() is 0 on success. Otherwise it holds 1001
 * for a network failure, 1002 for an empty, non-JSON or status-less body, the HTTP code for a
 * non-2xx answer, or the envelope's status. An envelope status of 200 counts as success, like 0.
 */
package com.cydelix.tangnetwork.broadcast;

import com.cydelix.tangnetwork.callbackBean.CbApplyNew;
import com.cydelix.tangnetwork.callbackBean.CbBoxAccountStatus;
import com.cydelix.tangnetwork.callbackBean.CbBoxConferences;
import com.cydelix.tangnetwork.callbackBean.CbCancelReservConf;
import com.cydelix.tangnetwork.callbackBean.CbCheckPcode;
import com.cydelix.tangnetwork.callbackBean.CbCheckUserInConference;
import com.cydelix.tangnetwork.callbackBean.CbConfLink;
import com.cydelix.tangnetwork.callbackBean.CbFeedback;
import com.cydelix.tangnetwork.callbackBean.CbGetBoxVersion;
import com.cydelix.tangnetwork.callbackBean.CbGetConfCallstring;
import com.cydelix.tangnetwork.callbackBean.CbGetConfInviteeInfo;
import com.cydelix.tangnetwork.callbackBean.CbGetConfList;
import com.cydelix.tangnetwork.callbackBean.CbGetConfSummaryList;
import com.cydelix.tangnetwork.callbackBean.CbGetConferenceList;
import com.cydelix.tangnetwork.callbackBean.CbGetContactsList;
import com.cydelix.tangnetwork.callbackBean.CbGetDomainIp;
import com.cydelix.tangnetwork.callbackBean.CbGetEnterpriseContacts;
import com.cydelix.tangnetwork.callbackBean.CbGetInviteeInfo;
import com.cydelix.tangnetwork.callbackBean.CbGetMobileVersion;
import com.cydelix.tangnetwork.callbackBean.CbGetSearchContacts;
import com.cydelix.tangnetwork.callbackBean.CbGetSiteConfig;
import com.cydelix.tangnetwork.callbackBean.CbGetSpaceList;
import com.cydelix.tangnetwork.callbackBean.CbGetStartArrange;
import com.cydelix.tangnetwork.callbackBean.CbGetUploadAddressBook;
import com.cydelix.tangnetwork.callbackBean.CbGetUserIcon;
import com.cydelix.tangnetwork.callbackBean.CbGetUserInfo;
import com.cydelix.tangnetwork.callbackBean.CbLogin;
import com.cydelix.tangnetwork.callbackBean.CbLogout;
import com.cydelix.tangnetwork.callbackBean.CbMeetingInfo;
import com.cydelix.tangnetwork.callbackBean.CbModifyByPhone;
import com.cydelix.tangnetwork.callbackBean.CbModifyUserInfo;
import com.cydelix.tangnetwork.callbackBean.CbMonitorServer;
import com.cydelix.tangnetwork.callbackBean.CbPhoneCode;
import com.cydelix.tangnetwork.callbackBean.CbPhoneCodeNew;
import com.cydelix.tangnetwork.callbackBean.CbRemoteServerList;
import com.cydelix.tangnetwork.callbackBean.CbResetByEmail;
import com.cydelix.tangnetwork.callbackBean.CbResetByPhone;
import com.cydelix.tangnetwork.callbackBean.CbResetPassword;
import com.cydelix.tangnetwork.callbackBean.CbResetPasswordNew;
import com.cydelix.tangnetwork.callbackBean.CbResetRequestNew;
import com.cydelix.tangnetwork.callbackBean.CbSiteLogin;
import com.cydelix.tangnetwork.callbackBean.CbUploadlog;
import com.cydelix.tangnetwork.callbackBean.CbValidActiveCodeNew;
import com.cydelix.tangnetwork.callbackBean.CbVerifyCode;
import com.cydelix.tangnetwork.callbackBean.CbVerifyModifyPhoneCode;
import com.cydelix.tangnetwork.callbackBean.CbVerifyPhoneCode;
import com.cydelix.tangnetwork.callbackBean.CbVerifyPhoneCodeNew;
import com.cydelix.tangnetwork.callbackBean.CbVerifyResetPhoneCode;

/**
 * The sink of the vendor HTTP API answers: MainHttpBusiness calls the method named "on" + the
 * callback class name with the parsed callback.
 */
public interface IHttpsBroadcastListener {
    void onCbApplyNew(CbApplyNew obj);

    void onCbBoxAccountStatus(CbBoxAccountStatus obj);

    void onCbBoxConferences(CbBoxConferences obj);

    void onCbCancelReservConf(CbCancelReservConf obj);

    void onCbCheckPcode(CbCheckPcode obj);

    void onCbCheckUserInConference(CbCheckUserInConference obj);

    void onCbConfLink(CbConfLink obj);

    /**
     * Answer to MainHttp.feedbackVSec; only the status and error message are set.
     */
    void onCbFeedback(CbFeedback obj);

    void onCbGetBoxVersion(CbGetBoxVersion obj);

    void onCbGetConfCallstring(CbGetConfCallstring obj);

    void onCbGetConfInviteeInfo(CbGetConfInviteeInfo obj);

    /**
     * Answer to MainHttp.getConfList. An envelope status of 200 is treated like 0, so
     * getStatusCode() stays 0.
     */
    void onCbGetConfList(CbGetConfList obj);

    void onCbGetConfSummaryList(CbGetConfSummaryList obj);

    void onCbGetConferenceList(CbGetConferenceList obj);

    void onCbGetContactsList(CbGetContactsList obj);

    /**
     * Answer to MainHttp.getDomainIp. That request is itself sent through DomainMgr.translateAddr,
     * the same map its answer serves.
     */
    void onCbGetDomainIp(CbGetDomainIp obj);

    void onCbGetEnterpriseContacts(CbGetEnterpriseContacts obj);

    void onCbGetInviteeInfo(CbGetInviteeInfo obj);

    void onCbGetMobileVersion(CbGetMobileVersion obj);

    void onCbGetSearchContacts(CbGetSearchContacts obj);

    void onCbGetSiteConfig(CbGetSiteConfig obj);

    void onCbGetSpaceList(CbGetSpaceList obj);

    void onCbGetStartArrange(CbGetStartArrange obj);

    void onCbGetUploadAddressBook(CbGetUploadAddressBook obj);

    void onCbGetUserIcon(CbGetUserIcon obj);

    void onCbGetUserInfo(CbGetUserInfo obj);

    /**
     * Answer to MainHttp.login. If the connection fails, the status is 1001 and getErrorMsg()
     * holds the exception's message, or the text null when the exception has no message.
     */
    void onCbLogin(CbLogin obj);

    void onCbLogout(CbLogout obj);

    /**
     * getData() is the envelope parsed before the status check, so it is present even with an
     * error status. It is null when the text had no status, when the request failed, or when the
     * answer was not 2xx.
     */
    void onCbMeetingInfo(CbMeetingInfo obj);

    void onCbModifyByPhone(CbModifyByPhone obj);

    void onCbModifyUserInfo(CbModifyUserInfo obj);

    void onCbMonitorServer(CbMonitorServer obj);

    void onCbPhoneCode(CbPhoneCode obj);

    void onCbPhoneCodeNew(CbPhoneCodeNew obj);

    /**
     * Answer to MainHttp.getRemoteServerList. A 404 answer, for example, arrives with status 404
     * and an empty error message.
     */
    void onCbRemoteServerList(CbRemoteServerList obj);

    void onCbResetByEmail(CbResetByEmail obj);

    void onCbResetByPhone(CbResetByPhone obj);

    void onCbResetPassword(CbResetPassword obj);

    void onCbResetPasswordNew(CbResetPasswordNew obj);

    void onCbResetRequestNew(CbResetRequestNew obj);

    void onCbSiteLogin(CbSiteLogin obj);

    /**
     * Answer to MainHttp.Uploadlog. After a network failure or a non-2xx answer getData() is null,
     * so check getStatusCode() first.
     */
    void onCbUploadlog(CbUploadlog obj);

    void onCbValidActiveCodeNew(CbValidActiveCodeNew obj);

    void onCbVerifyCode(CbVerifyCode obj);

    void onCbVerifyModifyPhoneCode(CbVerifyModifyPhoneCode obj);

    void onCbVerifyPhoneCode(CbVerifyPhoneCode obj);

    void onCbVerifyPhoneCodeNew(CbVerifyPhoneCodeNew obj);

    void onCbVerifyResetPhoneCode(CbVerifyResetPhoneCode obj);

}
