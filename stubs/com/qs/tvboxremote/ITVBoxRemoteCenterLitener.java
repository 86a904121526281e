/*
 * Stand-in for the meeting-room box remote-control library's listener (com.qs.tvboxremote, a vendor
 * SDK that no registry serves).
 */
package com.qs.tvboxremote;

public interface ITVBoxRemoteCenterLitener {
    void onFindTVBox(int result, String serverIP);

    void onConnectedTVBox(int result);

    void onDisconnectTVBox(int reason, boolean reconnecting);

    void onFromTVBoxCommand(String json);

    void onFromPanTiltCommand(String json);
}
