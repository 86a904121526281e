/*
 * Stand-in for the iFlytek speech SDK (com.iflytek.cloud, a vendor jar with a native library, not served
 * by any registry): called members only. There is no speech engine here: a recognizer takes the PCM
 * audio written to it and, on stopListening, answers one result naming the length of that audio.
 */
package com.iflytek.cloud;

import android.content.Context;

public class SpeechUtility {
    private static SpeechUtility utility;
    private final String params;

    private SpeechUtility(String params) {
        this.params = params;
    }

    /** Keeps the given "appid=..." parameters; the recognizer needs this first. */
    public static synchronized SpeechUtility createUtility(Context context, String params) {
        utility = new SpeechUtility(params);
        return utility;
    }

    static synchronized SpeechUtility getUtility() {
        return utility;
    }
}
