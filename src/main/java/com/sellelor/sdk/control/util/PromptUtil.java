package com.sellelor.sdk.control.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

/**
 * Shows a short message in a dialog that closes itself after the given time in milliseconds
 * (Integer.MAX_VALUE: stays until dismissed).
 */
public class PromptUtil {
    public static AlertDialog prompt(Context context, String message, int showMillis, DialogInterface.OnDismissListener listener) {
        final AlertDialog dialog = new AlertDialog.Builder(context).setMessage(message).create();
        dialog.setOnDismissListener(listener);
        dialog.show();
        if (showMillis != Integer.MAX_VALUE) {
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }
            }, showMillis);
        }
        return dialog;
    }
}
