/*
 * Groups Android runtime permissions by feature. Each check method tests the current grant state
 * with the context from BaseContextHolder, and each request method asks an activity for the same
 * set under a fixed code from REQ_CODE. The answer arrives later in the activity's
 * onRequestPermissionsResult with that code. There isSuccess reads the grant results, and
 * showDeniedToast maps the code to a message. Check and request for a feature name the same
 * permissions, so a fully granted request makes the matching check return true.
 */
package com.sellelor.common.baselib.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.widget.Toast;

import com.sellelor.common.baselib.R;

public class UCPermission {
    /**
     * Read once, when the class is first loaded, so BaseContextHolder must already hold its
     * context before any use of UCPermission. Later changes to the holder are not seen here.
     */
    private static Context context = BaseContextHolder.getContext();

    /**
     * Codes 1 to 7 are distinct, so the result callback and showDeniedToast can tell which feature
     * was requested.
     */
    public static class REQ_CODE {
        public final static int CALENDAR = 1;
        public final static int LOCATION = 2;
        public final static int RECORD_AUDIO = 3;
        public final static int CONTACTS = 4;
        public final static int PHONE = 5;
        public final static int CAMERA = 6;
        public final static int STORAGE = 7;
    }

    /**
     * Read and write must both be granted; either one alone returns false.
     */
    public static boolean checkCalendar() {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CALENDAR) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_CALENDAR) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Requires both fine and coarse location, so a grant of coarse alone reports false.
     */
    public static boolean checkLocation() {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean checkRecordAudio() {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * All three contact-related permissions must be granted.
     */
    public static boolean checkContacts() {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_CONTACTS) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(context, Manifest.permission.GET_ACCOUNTS) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Needs both calling and phone-state access.
     */
    public static boolean checkPhone() {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean checkCamera() {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean checkStorage() {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Returns at once; the answer comes to the activity's onRequestPermissionsResult with
     * REQ_CODE.CALENDAR, and this class does not receive it.
     */
    public static void requestCalendar(Activity activity) {
        String[] permissions = {Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR};
        ActivityCompat.requestPermissions(activity, permissions, REQ_CODE.CALENDAR);
    }

    public static void requestLocation(Activity activity) {
        String[] permissions = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
        ActivityCompat.requestPermissions(activity, permissions, REQ_CODE.LOCATION);
    }

    public static void requestRecordAudio(Activity activity) {
        String[] permissions = {Manifest.permission.RECORD_AUDIO};
        ActivityCompat.requestPermissions(activity, permissions, REQ_CODE.RECORD_AUDIO);
    }

    /**
     * Asks for the same three permissions that checkContacts tests, under REQ_CODE.CONTACTS.
     */
    public static void requestContacts(Activity activity) {
        String[] permissions = {Manifest.permission.WRITE_CONTACTS, Manifest.permission.READ_CONTACTS, Manifest.permission.GET_ACCOUNTS};
        ActivityCompat.requestPermissions(activity, permissions, REQ_CODE.CONTACTS);
    }

    public static void requestPhone(Activity activity) {
        String[] permissions = {Manifest.permission.CALL_PHONE, Manifest.permission.READ_PHONE_STATE};
        ActivityCompat.requestPermissions(activity, permissions, REQ_CODE.PHONE);
    }

    public static void requestCamera(Activity activity) {
        String[] permissions = {Manifest.permission.CAMERA};
        ActivityCompat.requestPermissions(activity, permissions, REQ_CODE.CAMERA);
    }

    public static void requestStorage(Activity activity) {
        String[] permissions = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        ActivityCompat.requestPermissions(activity, permissions, REQ_CODE.STORAGE);
    }

    /**
     * True only if no entry is PERMISSION_DENIED. An empty array, which Android delivers when the
     * request is cancelled, returns false.
     */
    public static boolean isSuccess(int[] grantResults) {
        if (grantResults == null || grantResults.length == 0) {
            return false;
        }

        // One denied entry fails the whole request: {GRANTED, DENIED} returns false.
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }

        return true;
    }

    /**
     * Maps a request code to its denial text; a code outside REQ_CODE leaves tipId at 0 and
     * nothing is shown.
     */
    public static void showDeniedToast(int reqCode) {
        int tipId = 0;
        if (reqCode == REQ_CODE.CALENDAR) {
            tipId = R.string.chat_media_no_calendar_permission;
        } else if (reqCode == REQ_CODE.LOCATION) {
            tipId = R.string.no_location_window_permission_prompt;
        } else if (reqCode == REQ_CODE.RECORD_AUDIO) {
            tipId = R.string.uc_camera_shoot_no_record_permission;
        } else if (reqCode == REQ_CODE.CAMERA) {
            tipId = R.string.chat_media_no_camera_permission_title;
        } else if (reqCode == REQ_CODE.PHONE) {
            tipId = R.string.chat_media_no_phone_permission;
        } else if (reqCode == REQ_CODE.CONTACTS) {
            tipId = R.string.chat_media_no_contacts_permission;
        } else if (reqCode == REQ_CODE.STORAGE) {
            tipId = R.string.uc_permission_storage_disable;
        }
        if (0 == tipId) {
            return;
        }

        // Toast must be shown from a thread with a Looper, such as the main thread where the
        // permission result callback runs.
        Toast.makeText(context, tipId, Toast.LENGTH_SHORT).show();
    }
}
