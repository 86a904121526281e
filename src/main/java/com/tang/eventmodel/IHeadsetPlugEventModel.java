package com.tang.eventmodel;

/**
 * The headset events and the loudspeaker switch.
 */
public interface IHeadsetPlugEventModel {
    void registerListener(IHeadsetPlugEventListener listener);

    void unRegisterListener(IHeadsetPlugEventListener listener);

    int toggleLoudSpeaker(boolean enable);

    boolean isHeadsetConnected();
}
