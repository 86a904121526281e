package com.sellelor.sdk.control.sdk;

/**
 * Hands out the one remote-control SDK instance of the process.
 */
public class QSRemoteControlCreator {
    private static IQSRemoteControlSDK sRemoteControlSDK;

    public static synchronized IQSRemoteControlSDK getRemoteControlSDK() {
        if (sRemoteControlSDK == null) {
            sRemoteControlSDK = new QSRemoteControlSDKImpl();
        }
        return sRemoteControlSDK;
    }
}
