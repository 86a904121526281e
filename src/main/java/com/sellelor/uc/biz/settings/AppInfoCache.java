/*
 * Holds one process-wide, lazily created cache of AppInfo objects keyed by int id. putAppInfo
 * stores an entry after filling its unset fields from the entry already stored, and getAppInfo
 * reads entries back; both run under the instance lock.
 */
package com.sellelor.uc.biz.settings;

import android.util.SparseArray;

import com.sellelor.uc.base.data.AppInfo;

public class AppInfoCache {
    private static final String TAG = "AppInfoCache";

    private SparseArray<AppInfo> appInfos = new SparseArray<AppInfo>();

    private AppInfoCache() {}


    /**
     * The holder class is loaded only on the first getInstance call, so JVM class initialisation
     * creates the single instance once without explicit locking.
     */
    private static class InstanceHolder {
        private static AppInfoCache INSTANCE = new AppInfoCache();
    }


    public static AppInfoCache getInstance() {
        return InstanceHolder.INSTANCE;
    }


    /**
     * Mutates the passed object: a null status, or an eventCount of -1 together with its
     * displayCount, is taken from the stored entry. For example, a stored eventCount of 4 and an
     * incoming -1 leaves 4. The nested getAppInfo call re-enters the same lock.
     */
    public synchronized void putAppInfo(int id, AppInfo appInfo) {
        // 合并数据
        AppInfo appGet = getAppInfo(id);
        if (appGet != null) {
            if (appGet.status != null && appInfo.status == null) {
                appInfo.status = appGet.status;
            }

            if (appGet.eventCount != -1 &&
                    appInfo.eventCount == -1) {
                appInfo.eventCount = appGet.eventCount;
                appInfo.displayCount = appGet.displayCount;
            }
        }

        appInfos.put(id, appInfo);
    }


    /**
     * Ids of zero or below always give null, so putAppInfo with such an id merges nothing.
     */
    public synchronized AppInfo getAppInfo(int id) {
        if (id > 0) {
            return appInfos.get(id);
        }

        return null;
    }
}
