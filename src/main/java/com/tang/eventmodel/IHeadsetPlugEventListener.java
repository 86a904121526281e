package com.tang.eventmodel;

/**
 * Called by name from CHeadsetPlugEventModel's events.
 */
public interface IHeadsetPlugEventListener {
    void onHeadsetPlugin();

    void onHeadsetPlugout();

    void onSpeakerOn();

    void onSpeakerOff();
}
