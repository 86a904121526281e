/*
 * Keeps two lazily created SharedPreferences wrappers: an app-wide one backed by the default
 * preferences file, and a per-user one whose file name comes from the session's global params, or
 * else is built from the last login account stored in the app-wide file. Typed getters return the
 * caller's default when the key is empty or no preferences could be opened. Setters write through
 * one editor held per instance and commit synchronously. clearUserInstance drops the per-user
 * wrapper, so the next getUserInstance call opens the file again and picks up the current
 * session's file name.
 */
package com.sellelor.uc.base.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.sellelor.uc.MyApplication;
import com.sellelor.uc.base.log.LogUtil;
import com.sellelor.uc.base.util.CollectionUtil;
import com.sellelor.uc.base.util.DeviceUtil2;
import com.sellelor.uc.biz.settings.UserInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 *  Preferences singleton, app-wide or per user
 * <p>
 */
public class ConfigPrefs
{
    private static final String TAG = "ConfigPrefs";
    /**
     * Double-checked locking needs volatile here, so a thread that reads a non-null instance also
     * sees its prefs and editor fields already set.
     */
    private static volatile ConfigPrefs instance; 
    /**
     * Separate from instance and guarded by the same class lock; reset to null by
     * clearUserInstance.
     */
    private static volatile ConfigPrefs userInstance;
    
    /**
     * Null until initPreferences runs, and set back to null on the user instance by
     * clearUserInstance.
     */
    private SharedPreferences prefs;
    /**
     * Created once from prefs and reused by every put and remove call, so writes from one instance
     * share a single editor.
     */
    private SharedPreferences.Editor editor;
    
    /**
     * Chooses which file initPreferences opens, and therefore also applies when getPreferences
     * reopens a file.
     */
    private boolean userScoped;

    private ConfigPrefs()
    {
        
    }
    
    /**
     * 获取App全局的应用配置集
     * @return  ConfigPrefs单实例
     */
    public static ConfigPrefs getInstance()
    {
        if (instance == null) {
            synchronized (ConfigPrefs.class) {  //同步，防止重复创建对象
                if (instance == null) { 
                    ConfigPrefs created = new ConfigPrefs(); // published once its file is open
                    created.userScoped = false;
                    created.initPreferences();
                    instance = created;
                }
            }
        }
        
        return instance;
    }

    private void initPreferences() {
        if (userScoped) {
            // An empty or missing name means no user session is active, so the code falls back to
            // the last account that logged in.
            String prefName = SessionManager2.getInstance().getGlobalParams().getAsString("global_user_prefname");
            if (TextUtils.isEmpty(prefName)) {
                // Reads last_login_user_account from the app-wide instance. On a fresh install
                // initDefaults stored "", so that empty string is what is handed to
                // buildAccountKey.
                prefName = UserInfo.buildConfigFileName(ConfigPrefs.getLastLoginUser());
                LogUtil.warn(TAG, "getUserInstance->user not login, will use lastUserPref:%s", prefName);
            }
            prefs = MyApplication.getAppContext().getSharedPreferences(prefName, Context.MODE_PRIVATE);
            editor = prefs.edit();
        } else {
            prefs = PreferenceManager.getDefaultSharedPreferences(MyApplication.getAppContext());
            editor = prefs.edit();
        }
    }

    /**
     * Reopens the file lazily if prefs is null. It can still return null, which is why every typed
     * getter checks the result before using it.
     */
    public SharedPreferences getPreferences() {
        if (prefs == null) {
            initPreferences();
            if (prefs == null) {
                LogUtil.warn(TAG, "getPref-> create fail");
            }
        }
        return prefs;
    }

    /**
     * 获取用户级配置文件
     * @return  ConfigPrefs的userInstance
     */
    public static ConfigPrefs getUserInstance()
    {
        // Called while holding the class lock, initPreferences may reach getInstance through
        // getLastLoginUser. This does not deadlock because Java monitors are reentrant for the
        // thread that already holds them.
        if (userInstance == null) {
                synchronized (ConfigPrefs.class) {  //同步，防止重复创建对象
                    if (userInstance == null) {
                        ConfigPrefs created = new ConfigPrefs(); // published once its file is open
                        created.userScoped = true;
                        created.initPreferences();
                        userInstance = created;
                    }
                }
        }

        return userInstance;
    }
    
    public static String getLastLoginUser() {
        return UserInfo.buildAccountKey(getInstance().getString3("last_login_user_account"));
    }

    /**
     * These unsuffixed getters only forward to the numbered variants and use "" as the String
     * default, false as the boolean default and 0 as the long default.
     */
    public String getString(String key) {
        return getString3(key);
    }

    public long getLong(String key) {
        return getLong2(key);
    }

    public boolean getBoolean(String key) {
        return getBoolean2(key);
    }

    public String getString3(String key) {
        return getString2(key, "");
    }

    public String getString2(String key, @NonNull String defVal) {
        // An empty key skips the lookup and returns defVal unchanged.
        if (!TextUtils.isEmpty(key) && getPreferences() != null) {
            return getPreferences().getString(key, defVal);
        }
        return defVal;
    }

    public int getInt2(String key) {
        return getInt3(key, 0);
    }

    public int getInt3(String key, int defVal) {
        if (!TextUtils.isEmpty(key) && getPreferences() != null) {
            return getPreferences().getInt(key, defVal);
        }
        return defVal;
    }

    public long getLong2(String key) {
        return getLong3(key, 0l);
    }

    public long getLong3(String key, long defVal) {
        if (!TextUtils.isEmpty(key) && getPreferences() != null) {
            return getPreferences().getLong(key, defVal);
        }
        return defVal;
    }

    public boolean getBoolean2(String key) {
        return getBoolean3(key, false);
    }

    public boolean getBoolean3(String key, boolean defVal) {
        if (!TextUtils.isEmpty(key) && getPreferences() != null) {
            return getPreferences().getBoolean(key, defVal);
        }
        return defVal;
    }

    /**
     * commit() writes to disk on the calling thread. Only this method and removeConfigValue log a
     * failed commit; the other setters ignore the result.
     */
    public void putString(String key, String value) {
        if(!TextUtils.isEmpty(key)) {
            editor.putString(key, value);
            if (!editor.commit()) {
                LogUtil.error(TAG, "setStringConfigValue-> set failed!key=%s", key);
            }
        }
    }

    public void putInt(String key, int value) {
        if(!TextUtils.isEmpty(key)) {
            editor.putInt(key, value);
            editor.commit();
        }
    }

    public void putLong(String key, long value) {
        if(!TextUtils.isEmpty(key)) {
            editor.putLong(key, value);
            editor.commit();
        }
    }

    public void putBoolean(String key, boolean value) {
        if(!TextUtils.isEmpty(key)) {
            editor.putBoolean(key, value);
            editor.commit();
        }
    }

    /**
     * Reads the '#'-joined form written by putIntList. For example, "3#7#" splits into ["3","7"]
     * and yields [3, 7], while an empty piece such as the middle of "3##7" is skipped. A
     * non-numeric piece makes Integer.valueOf throw NumberFormatException.
     */
    public ArrayList<Integer> getIntList(String key) {
        String str = getPreferences().getString(key, "");
        ArrayList<Integer> list = new ArrayList<>();
        if(!str.isEmpty()) {
            String[] ids = str.split("#");
            int count = ids.length;
            for(int i=0; i< count; i++) {
                if(!ids[i].isEmpty()) {
                    list.add(Integer.valueOf(ids[i]));
                }
            }
        }
        return list;
    }

    public void putIntList(String key, List<Integer> ids) {
        // A null or empty list returns without writing, so the stored value stays as it was.
        if(CollectionUtil.isEmpty(ids)){
            return;
        }
        String strValue = "";
        for(Integer id : ids) {
            // Every id is followed by '#', so [3, 7] is stored as "3#7#".
            strValue+=id;
            strValue+="#";
        }
        editor.putString(key, strValue);
        editor.commit();
    }
    
    /**
     * Queues every default on the shared editor and writes them all with the single commit at the
     * end. It overwrites any value already stored under these keys.
     */
    public void initDefaults() {
            editor.putBoolean("first_start_app", true);
            editor.putBoolean("first_login_app", true);
            editor.putBoolean("auto_login_app", false);
            editor.putBoolean("login_by_company", false);
            editor.putBoolean("login_by_sso", false);
            editor.putString("login_sso_account_json", "");
            editor.putBoolean("last_quit_by_crash", false);
            editor.putString("last_login_user_account", "");
            editor.putString("last_login_user_pwd", "");
            editor.putLong("last_manual_login_time", 0);
            // String.valueOf(1.0) produces "1.0".
            editor.putString("interface_version", String.valueOf(1.0));
            editor.putInt("message_version", 0);
            editor.putInt("socket_timeout_seconds", 10);
            editor.putInt("client_version", DeviceUtil2.getClientVersionCode());
            
            // 配置环境切换相关缺省值
            editor.putString("uc_current_env_key", Constants.configServerHost);
            editor.commit();
    }
    
    
    public void removeConfigValue(String key) {
        // An empty key is ignored, and nothing is removed.
        if (!TextUtils.isEmpty(key)) {
            editor.remove(key);
            if (!editor.commit()) {
                LogUtil.error(TAG, "removeConfigValue-> remove failed!key = %s", key);
            }
        }
    }
    
    /**
     * drop the user level instance
     */
    public synchronized static void clearUserInstance() {
        LogUtil.info(TAG, "clearUserInstance");
        // Synchronized on the class, the same lock the factories use, so a reset cannot interleave
        // with creating a new user instance.
        if (userInstance != null) {
            userInstance.prefs = null;
            userInstance.editor = null;
            userInstance = null;
        }
    }
       
}
