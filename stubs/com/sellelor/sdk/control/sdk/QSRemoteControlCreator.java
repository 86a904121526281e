/*
 * Stand-in for the entry point of the meeting-room box remote-control SDK. The SDK's own implementation
 * (QSRemoteControlSDKImpl) is left out of the build, and a meeting-room box is a device that is not rebuilt
 * here: the SDK handed out accepts its set-up (the user, language and join parameters only a box would use)
 * and answers every join through a box with onJoinConferenceWithBoxIdFailed to its listeners, since no box
 * can be reached.
 */
package com.sellelor.sdk.control.sdk;

import android.app.Application;
import android.content.Context;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class QSRemoteControlCreator {

    private static IQSRemoteControlSDK sdk;

    public static synchronized IQSRemoteControlSDK getRemoteControlSDK() {
        if (sdk == null) sdk = new NoBoxSdk();
        return sdk;
    }

    private static class NoBoxSdk implements IQSRemoteControlSDK {
        /** The error code of a join that finds no box. */
        private static final long ERROR_NO_BOX = -1;

        private final List<QSRemoteControlListener> listeners = new CopyOnWriteArrayList<>();

        private boolean init() {
            return true;
        }

        @Override
        public boolean initSdk(Application application, String appId, QSRemoteControlSDKConstants.Environment environment) {
            return init();
        }

        @Override
        public boolean initSdkEx(Application application, String appId, QSRemoteControlSDKConstants.Environment environment) {
            return init();
        }

        @Override
        public boolean initSdkForPrivate(Application application, String appId, QSRemoteControlSDKConstants.Environment environment,
                                         PrivateBaseUrl baseUrl) {
            return init();
        }

        @Override
        public boolean initSdkExForPrivate(Application application, String appId, QSRemoteControlSDKConstants.Environment environment,
                                           PrivateBaseUrl baseUrl) {
            return init();
        }

        @Override
        public boolean unInitSdk() {
            listeners.clear();
            return true;
        }

        @Override
        public void setUserId(long userId) {
        }

        @Override
        public void addListener(QSRemoteControlListener listener) {
            listeners.add(listener);
        }

        @Override
        public void removeListener(QSRemoteControlListener listener) {
            listeners.remove(listener);
        }

        @Override
        public void removeAll() {
            listeners.clear();
        }

        /** There is no box log to send: every listener hears the failure. */
        @Override
        public int uploadLocalLog() {
            for (QSRemoteControlListener listener : listeners) listener.onUploadLocalLog(ERROR_NO_BOX);
            return (int) ERROR_NO_BOX;
        }

        @Override
        public int uploadLocalLog(long userId, String feedback, String mobile, String country) {
            return uploadLocalLog();
        }

        @Override
        public void setLanguage(Context ctx, QSRemoteControlSDKConstants.Language language) {
        }

        @Override
        public void joinConference(Context ctx) {
            joinConference(ctx, null);
        }

        @Override
        public void joinConference(Context ctx, JoinConferenceInfo info) {
            joinConferenceWithBoxId(ctx, info);
        }

        @Override
        public void setJoinConferenceParam(String key, String value) {
        }

        @Override
        public void joinConferenceWithBoxId(Context ctx, JoinConferenceInfo info) {
            ConferenceErrorResult result = new ConferenceErrorResult();
            result.setErrorCode(ERROR_NO_BOX);
            result.setErrorMessage("No meeting-room box can be reached");
            result.setJoinConferenceInfo(info);
            for (QSRemoteControlListener listener : listeners) listener.onJoinConferenceWithBoxIdFailed(result);
        }

        @Override
        public void getRemoteControl(Context ctx, JoinConferenceInfo info, int myId) {
            joinConferenceWithBoxId(ctx, info);
        }
    }
}
