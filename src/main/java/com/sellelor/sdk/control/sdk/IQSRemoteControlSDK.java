/*
 * Declares the SDK operations open to the host: the init variants and unInitSdk, the user id,
 * listener management, log upload, the language, and the join and control entry points. The
 * ForPrivate init variants also take a PrivateBaseUrl. joinConference, joinConferenceWithBoxId and
 * getRemoteControl take the Context used to start their screens.
 */
package com.sellelor.sdk.control.sdk;

import android.app.Application;
import android.content.Context;

/**
 * The remote-control SDK as the host calls it (see QSRemoteControlCreator).
 */
public interface IQSRemoteControlSDK {
    boolean initSdk(Application application, String appId, QSRemoteControlSDKConstants.Environment environment);

    boolean initSdkEx(Application application, String appId, QSRemoteControlSDKConstants.Environment environment);

    boolean initSdkForPrivate(Application application, String appId, QSRemoteControlSDKConstants.Environment environment, PrivateBaseUrl baseUrl);

    boolean initSdkExForPrivate(Application application, String appId, QSRemoteControlSDKConstants.Environment environment, PrivateBaseUrl baseUrl);

    boolean unInitSdk();

    void setUserId(long userId);

    void addListener(QSRemoteControlListener listener);

    void removeListener(QSRemoteControlListener listener);

    /**
     * Counterpart of addListener and removeListener for every registered listener.
     */
    void removeAll();

    int uploadLocalLog();

    int uploadLocalLog(long userId,String feedback,String mobile,String country);

    void setLanguage(Context ctx, QSRemoteControlSDKConstants.Language language);

    void joinConference(Context ctx);

    void joinConference(Context ctx, JoinConferenceInfo info);

    /**
     * Sets one key/value join parameter.
     */
    void setJoinConferenceParam(String key, String value);

    void joinConferenceWithBoxId(Context ctx, JoinConferenceInfo info);

    void getRemoteControl(Context ctx, JoinConferenceInfo info, int myId);
}
