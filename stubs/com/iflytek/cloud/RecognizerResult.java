/*
 * Stand-in for the iFlytek speech SDK (com.iflytek.cloud, a vendor jar with a native library, not served
 * by any registry): called members only. There is no speech engine here: a recognizer takes the PCM
 * audio written to it and, on stopListening, answers one result naming the length of that audio.
 */
package com.iflytek.cloud;

public class RecognizerResult {
    private final String json;

    public RecognizerResult(String json) {
        this.json = json;
    }

    public String getResultString() {
        return json;
    }
}
