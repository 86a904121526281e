/*
 * Stand-in for the A/V engine's logging class (org.webrtc.tang.Logging, part of the native meeting
 * SDK, not served by any registry): writes to Android's log.
 */
package org.webrtc.tang;

import android.util.Log;

public class Logging {
    public static void d(String tag, String message) {
        Log.d(tag, message);
    }

    public static void v(String tag, String message) {
        Log.v(tag, message);
    }

    public static void e(String tag, String message) {
        Log.e(tag, message);
    }
}
