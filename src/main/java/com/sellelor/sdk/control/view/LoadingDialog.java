/*
 * Wraps ProgressDialog with a main-looper timer: show() arms it, dismiss() disarms it, and the
 * timer's runnable dismisses the dialog before reporting onAutoCancel. The listener is taken only
 * from a context that implements OnLoadingDialogListener, so any other context gets no callbacks.
 */
package com.sellelor.sdk.control.view;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * A waiting dialog. When nothing closes it within the time-out it closes itself and tells the
 * activity that started it (onAutoCancel); a cancel by the user is told as onManualCancel.
 */
public class LoadingDialog extends ProgressDialog {
    public interface OnLoadingDialogListener {
        void onAutoCancel();

        void onManualCancel();
    }

    /**
     * 30000 ms, so a dialog left open closes itself after 30 seconds.
     */
    private static final long TIME_OUT_MILLIS = 30000;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable timeOut = new Runnable() {
        @Override
        public void run() {
            // Skips a dialog that is already closed, so onAutoCancel only follows a real timed-out
            // close.
            if (isShowing()) {
                dismiss();
                if (listener != null) {
                    listener.onAutoCancel();
                }
            }
        }
    };
    private OnLoadingDialogListener listener;

    public LoadingDialog(Context context, String message, boolean cancelable) {
        super(context);
        setMessage(message);
        setCancelable(cancelable);
        setCanceledOnTouchOutside(false);
        if (context instanceof OnLoadingDialogListener) {
            listener = (OnLoadingDialogListener) context;
        }
    }

    @Override
    public void show() {
        super.show();
        handler.postDelayed(timeOut, TIME_OUT_MILLIS);
    }

    @Override
    public void cancel() {
        super.cancel();
        if (listener != null) {
            listener.onManualCancel();
        }
    }

    @Override
    public void dismiss() {
        // Removing the timer here also covers cancel(), since Dialog.cancel() ends in dismiss().
        handler.removeCallbacks(timeOut);
        super.dismiss();
    }
}
