/*
 * Row type for the history_account table, one row per userAccount string, holding what is needed
 * to show and restore an earlier login: avatar, password, site, server address, login category and
 * times. serverIP is marked Ignore, so it lives only on the object and is lost on a round trip
 * through the table. clone makes a field-by-field copy, and toString prints the fields except
 * password.
 */
package com.sellelor.uc.base.data;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.Ignore;
import android.arch.persistence.room.Index;
import android.arch.persistence.room.PrimaryKey;
import android.support.annotation.Keep;
import android.support.annotation.NonNull;

/**
 * <p> 历史登录帐号 </p>
 */
@Keep
@Entity(tableName = "history_account", indices = {@Index(value = "user_account", unique = true)})
public class HistoryAccount implements Cloneable {
    // Values stored in loginCategory; a new object starts at LOGIN_CATEGORY_NORMAL, which is 0.
    public static int LOGIN_CATEGORY_COMPANY = 0x01;
    public static int LOGIN_CATEGORY_NORMAL = 0x00;   // 默认
    public static int LOGIN_CATEGORY_SSO = 0x02;

    // NonNull is needed because this TEXT column is the primary key and is declared NOT NULL; the
    // same column also carries the unique index named in the Entity annotation.
    @PrimaryKey
    @NonNull
    @ColumnInfo(name = "user_account")
    public String userAccount;    // 帐号
    @ColumnInfo(name = "avatar_url")
    public String avatarUrl;      // 头像地址
    @ColumnInfo(name = "login_time")
    public long loginTime;        // 登录时间
    @ColumnInfo(name = "password")
    public String password;       // 密码
    @ColumnInfo(name = "site_id")
    public int siteId;            // 站点ID
    @ColumnInfo(name = "site_url")
    public String siteUrl;        // 站点url
    @ColumnInfo(name = "login_category")
    public int loginCategory = LOGIN_CATEGORY_NORMAL; // 登录类型
    @ColumnInfo(name = "custom_code")
    public String customCode;     // 个性号
    @ColumnInfo(name = "server_url")
    public String serverUrl;     // 服务地址
    @Ignore
    public String serverIP; // 服务IP
    @ColumnInfo(name = "last_manual_login_time")
    public long lastManualLoginTime; // 手动登录的时间

    // Object.clone copies the fields shallowly; because every field is a primitive or a String,
    // the copy shares no mutable state with the original.
    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    // password is left out of the string, and loginCategory is printed in quotes although it is an
    // int.
    @Override
    public String toString() {
        return "HistoryAccount{" +
                "userAccount='" + userAccount + '\'' +
                ", avatarUrl='" + avatarUrl + '\'' +
                ", loginTime=" + loginTime +
                ", siteId=" + siteId +
                ", siteUrl='" + siteUrl + '\'' +
                ", loginCategory='" + loginCategory + '\'' +
                ", customCode='" + customCode + '\'' +
                ", serverUrl='" + serverUrl + '\'' +
                ", serverIP='" + serverIP + '\'' +
                ", lastManualLoginTime=" + lastManualLoginTime +
                '}';
    }
}
