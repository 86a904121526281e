/*
 * Stand-in for the iFlytek speech SDK (com.iflytek.cloud, a vendor jar with a native library, not served
 * by any registry): called members only. There is no speech engine here: a recognizer takes the PCM
 * audio written to it and, on stopListening, answers one result naming the length of that audio.
 */
package com.iflytek.cloud;

import android.os.Bundle;

public interface RecognizerListener {
    void onVolumeChanged(int volume, byte[] data);

    void onBeginOfSpeech();

    void onEndOfSpeech();

    void onResult(RecognizerResult result, boolean isLast);

    void onError(SpeechError error);

    void onEvent(int eventType, int arg1, int arg2, Bundle obj);
}
