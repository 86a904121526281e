package com.sellelor.sdk.control.zbar.lib.decode;

import android.os.Handler;
import android.os.Looper;

import com.sellelor.sdk.control.scan.CaptureActivity;

import java.util.concurrent.CountDownLatch;

/**
 * The thread that decodes the scan screen's camera frames (DecodeHandler) away from the main thread.
 */
public final class DecodeThread extends Thread {
    private final CaptureActivity activity;
    private final CountDownLatch handlerInitLatch = new CountDownLatch(1);
    private Handler handler;

    public DecodeThread(CaptureActivity activity) {
        this.activity = activity;
    }

    /** Waits until the thread's looper runs. */
    public Handler getHandler() {
        try {
            handlerInitLatch.await();
        } catch (InterruptedException ignored) {
            Thread.currentThread().interrupt();
        }
        return handler;
    }

    @Override
    public void run() {
        Looper.prepare();
        handler = new DecodeHandler(activity);
        handlerInitLatch.countDown();
        Looper.loop();
    }
}
