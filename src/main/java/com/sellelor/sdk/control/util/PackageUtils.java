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

    /** The build environment the host app names in its manifest meta-data APP_ENV ("D": debug), or "". */
    public static String getAppEnv(Context context) {
        try {
            android.os.Bundle meta = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA).metaData;
            return meta != null && meta.getString("APP_ENV") != null ? meta.getString("APP_ENV") : "";
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
