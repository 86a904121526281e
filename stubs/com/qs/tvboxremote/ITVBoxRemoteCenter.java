/*
 * Stand-in for the meeting-room box remote-control library (com.qs.tvboxremote, a vendor SDK that no
 * registry serves): the calls that CSteadyRCCom makes. See impl/TVBoxRemoteCenterImpl.
 */
package com.qs.tvboxremote;

import android.content.Context;

public interface ITVBoxRemoteCenter {
    boolean start(Context context, String customData);

    void stop();

    void addListener(ITVBoxRemoteCenterLitener listener);

    void removeListener(ITVBoxRemoteCenterLitener listener);

    int setServerAddress(String addresses);

    int setServerAddress(String addresses, String urls);

    int findTVBox(String boxSN);

    int connectTVBox(String boxSN);

    void disconnectTVBox();

    int toTVBoxCommand(String json);
}
