/*
 * Runs the scan loop across two threads. The main-thread handler asks CameraManager for one
 * preview frame at a time, delivered to a decode handler on its own thread, which crops the frame
 * with buildLuminanceSource, runs zxing and posts success or failure back. A failure asks for the
 * next frame while scanning is on; a success stops the loop and gives the result to the activity.
 * restart_preview starts it again, and quit closes the camera and stops the decode thread.
 */
package external.google.zxing;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.sellelor.uc.R;

import java.util.EnumMap;
import java.util.Map;
import java.util.Vector;

/**
 * Runs the scan loop of {@link CaptureActivity}: preview frames are decoded with zxing on a
 * background thread until one holds a code, which goes back to the activity.
 */
public final class CaptureActivityHandler extends Handler {
    private final CaptureActivity activity;
    private final HandlerThread decodeThread;
    private final Handler decodeHandler;
    private boolean scanning;

    public CaptureActivityHandler(CaptureActivity activity, Vector<BarcodeFormat> decodeFormats, String characterSet) {
        // Bound to the main looper, so results and activity calls run on the UI thread whichever
        // thread builds this handler.
        super(Looper.getMainLooper());
        this.activity = activity;
        final MultiFormatReader reader = new MultiFormatReader();
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        // A null or empty format list adds no hint, so the reader tries every format it supports
        // by default.
        if (decodeFormats != null && !decodeFormats.isEmpty()) {
            hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats);
        }
        if (characterSet != null) {
            hints.put(DecodeHintType.CHARACTER_SET, characterSet);
        }
        reader.setHints(hints);
        decodeThread = new HandlerThread("scan-decode");
        decodeThread.start();
        // The reader is touched only on this thread, so one instance serves every frame without
        // locking.
        decodeHandler = new Handler(decodeThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what != R.id.decode) {
                    return;
                }
                Result result = null;
                try {
                    BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(
                            CameraManager.get().buildLuminanceSource((byte[]) msg.obj, msg.arg1, msg.arg2)));
                    result = reader.decodeWithState(bitmap);
                } catch (ReaderException e) {
                    // no code in this frame
                } finally {
                    // Runs after every frame, decoded or not, because decodeWithState keeps state
                    // between calls.
                    reader.reset();
                }
                // Each frame that reaches this handler gets exactly one answer, which the main
                // side needs in order to request the next frame or stop.
                Message.obtain(CaptureActivityHandler.this,
                        result != null ? R.id.decode_succeeded : R.id.decode_failed, result).sendToTarget();
            }
        };
        scanning = true;
        // The first frame is requested here, so CameraManager must be initialised with its driver
        // open before this handler is built; with the camera closed, requestPreviewFrame returns
        // at once and no loop starts.
        requestFrame();
    }

    private void requestFrame() {
        CameraManager.get().requestPreviewFrame(decodeHandler, R.id.decode);
        activity.drawViewfinder();
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == R.id.restart_preview) {
            scanning = true;
            requestFrame();
        } else if (msg.what == R.id.decode_failed) {
            // A failure that arrives after a success or quit is dropped, so it cannot restart the
            // loop.
            if (scanning) {
                requestFrame();
            }
        } else if (msg.what == R.id.decode_succeeded) {
            // Stops further frame requests; only a restart_preview message starts scanning again.
            scanning = false;
            activity.handleDecode((Result) msg.obj, null);
        }
    }

    public void quit() {
        scanning = false;
        if (CameraManager.get() != null) {
            CameraManager.get().closeDriver();
        }
        // Quitting the looper drops pending frames, and join waits for one being decoded, so no
        // decoding runs after quit returns; an interrupt during the wait is restored on the
        // thread.
        decodeThread.quit();
        try {
            decodeThread.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        // Removes results the decode thread posted before it stopped, so handleDecode cannot run
        // after quit.
        removeMessages(R.id.decode_succeeded);
        removeMessages(R.id.decode_failed);
    }
}
