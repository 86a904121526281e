/*
 * Row type for the settings table, with one value per (key, user_id) pair and every value stored
 * as text. The ofCurrentUser factories take userId from SessionManager2's current user. They turn
 * booleans into "1" or "0" and ints into their decimal string, so readers have to parse values the
 * same way.
 */
package com.sellelor.uc.base.data;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.Index;
import android.support.annotation.Keep;
import android.support.annotation.NonNull;

import com.sellelor.uc.base.common.SessionManager2;

@Keep
@Entity(tableName = "settings", primaryKeys = {"key", "user_id"}, indices = {@Index(value = {"key", "user_id"}, unique = true)})
public class SettingInfo {
    // key and user_id together are the primary key, so each user keeps a row per key; the
    // (key, user_id) unique index is declared alongside it. DeviceDatabase validates both.
    @NonNull
    @ColumnInfo(name = "key")
    public String key;      // 设置项key
    @ColumnInfo(name = "value")
    public String value;    // 设置项value
    @ColumnInfo(name = "user_id")
    public int userId;  // 用户id

    public SettingInfo(String key, String value, int userId) {
        this.key = key;
        this.value = value;
        this.userId = userId;
    }

    // The user id is read when the factory is called, so a SettingInfo built before the current
    // user changes keeps the earlier id.
    public static SettingInfo ofCurrentUser(String key, String value) {
        return new SettingInfo(key, value, SessionManager2.getInstance().getUserId());
    }

    public static SettingInfo ofCurrentUser(String key, boolean value) {
        // true is stored as "1" and false as "0"; for example ofCurrentUser(key, true) gives value
        // "1".
        return new SettingInfo(key, value ? "1" : "0", SessionManager2.getInstance().getUserId());
    }

    public static SettingInfo ofCurrentUser(String key, int value) {
        // An int is stored in decimal, so 42 becomes "42" and -1 becomes "-1".
        return new SettingInfo(key, String.valueOf(value), SessionManager2.getInstance().getUserId());
    }

    @Override
    public String toString() {
        return "SettingInfo{" +
                "key='" + key + '\'' +
                ", value='" + value + '\'' +
                ", userId=" + userId +
                '}';
    }
}
