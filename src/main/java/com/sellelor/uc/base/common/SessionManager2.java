/*
 * Holds per-process session state in a lazily created singleton. This covers the logged-in user, a
 * soft-reference memory cache, serialized objects on disk, global parameters, feature switches and
 * a server clock. Setting the current user writes it to the disk cache and to ConfigPrefs.
 * getCurrentUser reads it back from disk when the in-memory field is empty, so the user survives a
 * process restart. Server time is kept as a base timestamp plus the elapsedRealtime at which that
 * base was set.
 */
package com.sellelor.uc.base.common;

import android.content.ContentValues;
import android.os.SystemClock;
import android.support.annotation.Nullable;

import com.sellelor.uc.base.log.LogUtil;
import com.sellelor.uc.base.util.FileUtil;
import com.sellelor.uc.base.util.PermissionUtil2;
import com.sellelor.uc.base.util.SerializeUtil;
import com.sellelor.uc.biz.contact.Contacter;
import com.sellelor.uc.biz.settings.CalendarBindInfo;
import com.sellelor.uc.biz.settings.UserInfo;

import java.lang.ref.SoftReference;
import java.util.HashMap;

/**
 * Session state: current user, memory and disk caches, global params and server time.
 */
public class SessionManager2
{

    /**
     * Each value sits behind a soft reference and can lose its object under memory pressure. The
     * map itself has no locking.
     */
    private HashMap<String, SoftReference<Object>> memoryCache = new HashMap<String, SoftReference<Object>>(5);

    private HashMap<Integer, Integer> featureSwitches;

    private ContentValues globalParams;

    private long syncUptime = 0;

    private long serverTimeBase = 0;

    private UserInfo currentUser;

    private static final String TAG = "c";

    private CalendarBindInfo settings = null;

    private SessionManager2()
    {
        globalParams = new ContentValues();
    }

    private static class InstanceHolder
    {
        private static SessionManager2 instance = new SessionManager2();
    }

    public static SessionManager2 getInstance()
    {
        return InstanceHolder.instance;
    }

    /**
     * put cache
     * 
     * @param key cache key
     * @param obj cached object
     */
    public void putMemoryCache(String key, Object obj)
    {
        // Null or empty keys are ignored, so nothing is ever stored under them.
        if (key == null || "".equals(key))
        {
            return;
        }

        SoftReference<Object> ref = memoryCache.get(key);
        if (ref != null)
        {
            ref.clear();
        }

        SoftReference<Object> softRef = new SoftReference<Object>(obj);
        memoryCache.put(key, softRef);
    }

    /**
     * get cache
     * 
     * @param key cache key
     * @return object
     */
    public Object getMemoryCache(String key)
    {
        if (key == null || "".equals(key))
        {
            return null;
        }

        SoftReference<Object> ref = memoryCache.get(key);
        Object obj = null;
        if (ref != null)
        {
            // A reference whose object has been collected is removed, so a reclaimed value looks
            // the same as a key that was never set. Callers such as DaoFactory then create a new
            // value.
            obj = ref.get();
            if (obj == null)
            {
                ref.clear();
                memoryCache.remove(key);
            }
        }
        return obj;
    }

    /**
     * delete cache
     * 
     * @param key  cache key
     */
    public void removeMemoryCache(String key)
    {
        if (key == null || "".equals(key))
        {
            return;
        }
        
        SoftReference<Object> ref = memoryCache.remove(key);
        if (ref != null)
        {
            ref.clear();
        }
    }

    /**
     * clear
     */
    public void clearMemoryCache()
    {
        memoryCache.clear();
    }

    /**
     * remove the user's global params
     */
    public void clearGlobalParams()
    {
        // Only these four per-user keys are removed; any other entries in globalParams stay.
        if (globalParams != null)
        {
            globalParams.remove("global_user_dbname");
            globalParams.remove("global_user_key");
            globalParams.remove("global_user_prefname");
            globalParams.remove("global_user_logintime");
        }
    }

    /**
     * get global params
     */
    public ContentValues getGlobalParams()
    {
        // Creates the params object on demand when it is null, checking again inside the lock so
        // that competing callers create only one.
        if (globalParams == null)
        {
            synchronized (TAG)
            {
                if (globalParams == null)
                {
                    LogUtil.warn(TAG, "getGlobalParams->param cache is null, will create a new one");
                    globalParams = new ContentValues();
                }
            }
        }
        return globalParams;
    }


    /**
     * set feature switches
     * 
     * @param switches switches, value 0 = off
     */
    public void setFeatureSwitches(HashMap<Integer, Integer> switches)
    {
        featureSwitches = switches;
    }

    /**
     * whether a feature is enabled
     *
     * @param featureId feature id
     * @return 0,【false】1,【true】
     */
    public boolean isFeatureEnabled(Integer featureId)
    {
        if (featureSwitches == null || featureSwitches.isEmpty())
        {
            return true;
        }

        // The ternary applies to the whole && expression, so only an explicit 0 disables a feature
        // and an id missing from the map counts as enabled. With {7→0, 8→1}, feature 7 is false
        // while 8 and 9 are true.
        Integer value = featureSwitches.get(featureId);
        return value != null && (value == 0) ? false : true;
    }

    /**
     * set user
     *
     * @param user
     */
    public void setCurrentUser(UserInfo user)
    {
        this.currentUser = user;
        // A null user clears only the in-memory field; the disk cache and prefs keep the previous
        // user, which getCurrentUser can load back.
        if (user != null)
        {
            putDiskCache("cur_user.cache", user);
            ConfigPrefs.getInstance().putString("session_id", user.sessionId);
            ConfigPrefs.getInstance().putInt("user_id", user.userId);

        }
    }

    /**
     * get user
     */
    @Nullable
    public UserInfo getCurrentUser()
    {
        // The first call after a restart or after clearCurrentUser reads cur_user.cache. It
        // returns null when that file can't be read or deserialized into anything.
        if (currentUser == null)
        {
            // load from the disk cache
            UserInfo user = (UserInfo) getDiskCache("cur_user.cache");
            if (user == null)
            {
                return null;
            }
            else
            {
                // a cached user starts with offline presence
                user.status = new Contacter.ContacterStatus();
                user.status.status = Constants.offlinePresence;
                LogUtil.info(TAG, "getUser -> user from cache, session_id =  %s", user.sessionId);
                currentUser = user;
            }
        }
        return currentUser;
    }

    /**
     * user name
     */
    @Nullable
    public String getUserName()
    {
        if (getCurrentUser() != null)
        {
            return getCurrentUser().realName;
        }
        return null;
    }

    /**
     * get session
     *
     * @return session id, empty if there is no user
     */
    public String getSessionId()
    {
        // Unlike getUserId, this reads only the in-memory user and never loads from disk, so it
        // returns "" until getCurrentUser or setCurrentUser has filled the field.
        String sid = "";
        if (currentUser != null)
        {
            sid = currentUser.sessionId;
        }
        return sid;
    }

    /**
     * user id
     * @return the user id; 0 if user not exist
     */
    public int getUserId()
    {
        if (currentUser == null)
        {
            UserInfo user = getCurrentUser();
            if (user == null)
            {
                return 0;
            }
            else
            {
                return user.userId;
            }
        }
        else
        {
            return currentUser.userId;
        }
    }

    public int getUserType()
    {
        int userType = 0;
        if (currentUser != null)
        {
            // Returns the user's siteId, the same value getSiteId gives; 0 when no user is in
            // memory, without trying the disk.
            userType = currentUser.siteId;
        }
        return userType;
    }

    public int getSiteId()
    {
        return currentUser != null ? currentUser.siteId : 0;
    }

    /**
     * check whether User is Logged in
     * @return true if the user id is not 0
     */
    public boolean isLoggedIn()
    {
        // Goes through getUserId, so it may load the user from disk; a user whose userId is 0
        // counts as logged out.
        return getUserId() != 0;
    }

    /**
     * 保存Object对象到缓存文件
     * @param key 缓存key
     * @param obj 缓存数据对象
     */
    public void putDiskCache(String key, Object obj)
    {
        // Without storage permission nothing is written and the call just logs and returns;
        // getDiskCache makes no such check.
        if (!PermissionUtil2.hasStoragePermission())
        {
            LogUtil.warn(TAG, "saveCacheToDisk -> failed, no permission");
            return;
        }

        LogUtil.debug(TAG, "saveCacheToDisk->key = %s", key);
        if (obj == null)
        {
            LogUtil.warn(TAG, "saveCacheToDisk->obj is null, key = %s", key);
            return;
        }
        byte[] data = SerializeUtil.serialize(obj);
        if (data != null)
        {
            // The key becomes the file name inside the internal cache directory, so cur_user.cache
            // is stored as <internal root>cache/cur_user.cache.
            String cachePath = StoragePaths.getCacheDir().concat(key);
            FileUtil.saveBytes(data, cachePath);
            LogUtil.info(TAG, "saveCacheToDisk->cache: %s", cachePath);
        }
        else
        {
            LogUtil.warn(TAG, "saveCacheToDisk->serialize failure, key = %s", key);
        }
    }

    /**
     * 从磁盘中获取Object对象
     * @param key 缓存key
     * @return Object缓存对象
     */
    public Object getDiskCache(String key)
    {
        LogUtil.debug(TAG, "getCacheFromDisk->key = %s", key);
        byte[] buffer = FileUtil.readBytes(StoragePaths.getCacheDir().concat(key));
        if (buffer != null)
        {
            return SerializeUtil.deserialize(buffer);
        }
        LogUtil.warn(TAG, "getCacheFromDisk->not found %s in cache", key);
        return null;
    }

    /**
     * clear current user 
     */
    public void clearCurrentUser()
    {
        // Only the in-memory user is dropped; cur_user.cache stays on disk, so the next
        // getCurrentUser or getUserId reloads it.
        currentUser = null;
    }

    /**
     * set时间
     */
    public void setServerTime(long timestamp)
    {
        this.serverTimeBase = timestamp;
        // elapsedRealtime keeps counting through deep sleep and does not follow wall-clock
        // changes, so the elapsed time since sync stays monotonic.
        syncUptime = SystemClock.elapsedRealtime();
    }

    /**
     * get时间, -1 if not synced
     */
    public long getServerTime()
    {
        long currentUptime = SystemClock.elapsedRealtime();
        // Moves server time forward by the uptime elapsed since the sync. A base of 1,000,000 set
        // at uptime 5,000 and read at uptime 8,000 gives 1,003,000. The result is -1 before any
        // sync, or when uptime has not moved past the sync point.
        if (serverTimeBase > 0 && syncUptime > 0 && currentUptime > syncUptime)
        {
            return serverTimeBase + currentUptime - syncUptime;
        }
        else
        {
            return -1;
        }
    }

    /**
     * 获取当前时间(timstamp)
     * 
     * @return 时间
     */
    public long getCurrentTimeMillis()
    {
        long serverTime = SessionManager2.getInstance().getServerTime();
        // Falls back to the device clock when server time is unknown (-1), as well as when it is
        // 0.
        if (serverTime <= 0)
        {
            serverTime = System.currentTimeMillis();
        }
        return serverTime;
    }


    public void setSettings(CalendarBindInfo bindInfo)
    {
        this.settings = bindInfo;
    }

    public CalendarBindInfo getSettings()
    {
        return this.settings;
    }

}
