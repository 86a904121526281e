/*
 * Stand-in for util.log.FeedbackUploadTask, a private logging helper that no registry serves: only
 * the member the type converters call, writing the error to the Android log.
 */
package util.log;

import android.util.Log;

public final class FeedbackUploadTask {
    private FeedbackUploadTask() {
    }

    public static void logError(Throwable error, String message) {
        Log.e("FeedbackUploadTask", message, error);
    }
}
