/*
 * Checks whether audio recording and both storage permissions are granted, using an app context
 * taken once from ContextHolderKt, and turns a denied request code into a hint toast through
 * ViewUtil.toast. Callers pass REQ_CODE values to showDeniedToast.
 */
package com.sellelor.wikisdk.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

import com.sellelor.wikisdk.R;

public class PermissionUtil {
    /**
     * This is read during class initialization, so the app context must already be set before any
     * method here is first used.
     */
    private static final Context context = ContextHolderKt.getAppContext();
    public static boolean checkRecordAudio() {
        return (ContextCompat.checkSelfPermission(context,
                Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED);
    }

    public static boolean checkStorage() {
        // Both read and write storage must be granted; if either is missing, the result is false.
        return (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) && (ContextCompat
                .checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED);
    }

    public static void showDeniedToast(int reqCode) {
        int resId = 0;
        switch (reqCode) {
            case REQ_CODE.RECORD_AUDIO:
                resId = R.string.wk_permission_audio_record_not_granted_hint;
                break;
            case REQ_CODE.STORAGE:
                resId = R.string.wk_permission_sd_not_granted_hint;
                break;
            default:
                break;
        }

      // Only RECORD_AUDIO and STORAGE map to a hint string; every other code leaves resId at 0,
      // and no toast is shown.
      if (resId != 0) {
          ViewUtil.toast(resId);
      }
    }

    public static class REQ_CODE {
        public static final int CALENDAR = 1;
        public static final int LOCATION = 2;
        public static final int RECORD_AUDIO = 3;
        public static final int CONTACTS = 4;
        public static final int PHONE = 5;
        public static final int CAMERA = 6;
        public static final int STORAGE = 7;
    }
}
