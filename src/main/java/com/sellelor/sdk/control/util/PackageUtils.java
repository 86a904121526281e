package com.sellelor.sdk.control.util;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * The host app's package information.
 */
public class PackageUtils {
    /** The version name, or "" when it cannot be read. */
    public static String getVersionName(Context context) {
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
