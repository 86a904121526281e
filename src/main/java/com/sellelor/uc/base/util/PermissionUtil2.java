/*
 * Checks runtime permissions against the application context, requests the record-audio permission
 * from an activity, and shows a short toast for a numeric permission type. Grouped checks such as
 * calendar, contacts and storage return true only when every listed permission is granted.
 * showPermissionToast matches the type numbers one by one to string resources. The number 3 is
 * also the request code that requestRecordAudioPermission hands to
 * ActivityCompat.requestPermissions, which passes that code back to the activity's result
 * callback.
 */
package com.sellelor.uc.base.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.widget.Toast;

import com.sellelor.uc.MyApplication;
import com.sellelor.uc.R;

public class PermissionUtil2
{
    /**
     * Captured once when the class is loaded, so every check relies on MyApplication.getAppContext
     * having returned a usable context at that moment.
     */
    private static Context appContext = MyApplication.getAppContext();

    // 检查日历权限
    public static boolean hasCalendarPermission()
    {
        return (ContextCompat.checkSelfPermission(appContext, Manifest.permission.READ_CALENDAR)
                == PackageManager.PERMISSION_GRANTED)
                && (ContextCompat.checkSelfPermission(appContext,
                Manifest.permission.WRITE_CALENDAR) == PackageManager.PERMISSION_GRANTED);
    }

    // 检查录音权限
    public static boolean hasRecordAudioPermission()
    {
        return ContextCompat.checkSelfPermission(appContext,
                Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED;
    }

    // 检查通讯录权限
    public static boolean hasContactsPermission()
    {
        // All three contact-related permissions must be granted; a single denial makes the whole
        // check false.
        return (ContextCompat.checkSelfPermission(appContext,
                Manifest.permission.WRITE_CONTACTS) == PackageManager.PERMISSION_GRANTED)
                && (ContextCompat.checkSelfPermission(appContext,
                Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED)
                && (ContextCompat.checkSelfPermission(appContext,
                Manifest.permission.GET_ACCOUNTS) == PackageManager.PERMISSION_GRANTED);
    }

    // 检查打电话权限
    public static boolean hasCallPhonePermission()
    {
        return ContextCompat.checkSelfPermission(appContext,
                Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED;
    }

    // 检查相机权限
    public static boolean hasCameraPermission()
    {
        return ContextCompat.checkSelfPermission(appContext,
                Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
    }

    // 检查存储设备权限
    public static boolean hasStoragePermission()
    {
        return (ContextCompat.checkSelfPermission(appContext, Manifest.permission.READ_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) && (ContextCompat.checkSelfPermission(appContext,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED);
    }

    // request record audio permission
    public static void requestRecordAudioPermission(Activity activity)
    {
        // The user's answer arrives asynchronously in the activity's onRequestPermissionsResult
        // with request code 3, so this method cannot report whether the permission was granted.
        ActivityCompat.requestPermissions(activity, new String[] {Manifest.permission.RECORD_AUDIO},
                3);
    }

    public static void showDeniedToast(int typePermission)
    {
        showPermissionToast(typePermission);
    }

    // 显示权限无效的toast提示
    public static void showPermissionToast(int typePermission)
    {
        // Types 1 to 7 each select one string resource, e.g. 5 selects the phone message and 7 the
        // storage message; each branch compares a distinct value, so their order does not change
        // the result.
        int toastRsId = 0;
        if (typePermission == 1)
        {
            toastRsId = R.string.chat_media_no_calendar_permission;
        }
        else if (typePermission == 2)
        {
            toastRsId = R.string.no_location_window_permission_prompt;
        }
        else if (typePermission == 3)
        {
            toastRsId = R.string.uc_camera_shoot_no_record_permission;
        }
        else if (typePermission == 6)
        {
            toastRsId = R.string.chat_media_no_camera_permission_title;
        }
        else if (typePermission == 5)
        {
            toastRsId = R.string.chat_media_no_phone_permission;
        }
        else if (typePermission == 4)
        {
            toastRsId = R.string.chat_media_no_contacts_permission;
        }
        else if (typePermission == 7)
        {
            toastRsId = R.string.uc_permission_storage_disable;
        }

        // Any other type, including 0 or a negative number, leaves the id at 0 and shows nothing.
        if (0 == toastRsId)
        {
            return;
        }

        Toast.makeText(MyApplication.getAppContext(), toastRsId, Toast.LENGTH_SHORT).show();
    }

}
