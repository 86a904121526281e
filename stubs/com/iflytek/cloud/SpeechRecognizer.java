/*
 * Stand-in for the iFlytek speech SDK (com.iflytek.cloud, a vendor jar with a native library, not served
 * by any registry): called members only. There is no speech engine here: a recognizer takes the PCM
 * audio written to it and, on stopListening, answers one result naming the length of that audio.
 */
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class SpeechRecognizer {
    private final Map<String, String> parameters = new HashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private ByteArrayOutputStream audio;
    private RecognizerListener listener;

    private SpeechRecognizer() {
    }

    /** A recognizer, or null before SpeechUtility.createUtility; init is told 0 on success. */
    public static SpeechRecognizer createRecognizer(Context context, final InitListener initListener) {
        if (SpeechUtility.getUtility() == null) {
            return null;
        }
        if (initListener != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    initListener.onInit(0);
                }
            });
        }
        return new SpeechRecognizer();
    }

    /** A null key or "params" with a null value clears every parameter. */
    public boolean setParameter(String key, String value) {
        if ("params".equals(key) && value == null) {
            parameters.clear();
        } else {
            parameters.put(key, value);
        }
        return true;
    }

    public String getParameter(String key) {
        return parameters.get(key);
    }

    public synchronized int startListening(RecognizerListener listener) {
        if (listener == null) {
            return 20012;
        }
        this.listener = listener;
        this.audio = new ByteArrayOutputStream();
        return 0;
    }

    public synchronized int writeAudio(byte[] buffer, int offset, int length) {
        if (audio == null) {
            return 21004;
        }
        audio.write(buffer, offset, length);
        return 0;
    }

    /** Ends the audio; the listener gets one last result. */
    public synchronized void stopListening() {
        if (audio == null) {
            return;
        }
        final RecognizerListener target = listener;
        final int bytes = audio.size();
        audio = null;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                target.onEndOfSpeech();
                target.onResult(new RecognizerResult(resultJson(bytes)), true);
            }
        });
    }

    public synchronized void cancel() {
        audio = null;
        listener = null;
    }

    /** Releases the recognizer: it takes no more audio. */
    public synchronized boolean destroy() {
        cancel();
        return true;
    }

    public boolean isListening() {
        return audio != null;
    }

    /** One sentence whose one word is the audio's length in seconds (16-bit PCM at the sample rate). */
    private String resultJson(int bytes) {
        try {
            String rate = parameters.get("sample_rate");
            int sampleRate = rate == null ? 16000 : Integer.parseInt(rate);
            String word = String.format(Locale.US, "(%.1f s)", bytes / 2.0 / sampleRate);
            JSONArray ws = new JSONArray().put(new JSONObject().put("cw",
                    new JSONArray().put(new JSONObject().put("w", word))));
            return new JSONObject().put("sn", 1).put("ls", true).put("ws", ws).toString();
        } catch (Exception e) {
            return "{}";
        }
    }
}
