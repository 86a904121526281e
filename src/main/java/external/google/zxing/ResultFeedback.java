package external.google.zxing;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * Closes the scan screen when no code has been read for five minutes, so the camera is not left
 * running. Each result restarts the wait; shutdown stops it.
 */
public final class ResultFeedback {
    private static final long INACTIVITY_MS = 5 * 60 * 1000L;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable finisher;

    public ResultFeedback(final Activity activity) {
        finisher = new Runnable() {
            @Override
            public void run() {
                activity.finish();
            }
        };
        onResult();
    }

    public void onResult() {
        handler.removeCallbacks(finisher);
        handler.postDelayed(finisher, INACTIVITY_MS);
    }

    public void shutdown() {
        handler.removeCallbacks(finisher);
    }
}
