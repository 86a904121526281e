/*
 * Stand-in for the meeting A/V SDK's system helpers (not served by any registry): only the call the
 * app makes, opening a web page in the device browser.
 */
package com.cydelix.tangmeeting.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public final class SystemUtils {
    private SystemUtils() {
    }

    public static void goBrowser(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
