/*
 * Shows the text as a short toast for the given context, created and shown in one call.
 */
package com.sellelor.sdk.control.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {
    public static void showToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
