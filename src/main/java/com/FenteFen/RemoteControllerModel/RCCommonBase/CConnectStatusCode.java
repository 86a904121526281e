package com.FenteFen.RemoteControllerModel.RCCommonBase;

/**
 * The connect status codes that onConnectStatusNotify reports (see CSteadyRCCom's conversions):
 * 0 found, 1 no network, 2 server unreachable, 3 box disconnected, 4 bound, 5 connect failed,
 * 6 kicked out by another controller, 7 refused by the box.
 */
public class CConnectStatusCode {
    public static final long BINDED = 4;

    public static boolean isBinded(long lStatusCode) {
        return lStatusCode == BINDED;
    }
}
