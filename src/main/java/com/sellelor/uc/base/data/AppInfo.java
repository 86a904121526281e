/*
 * Room entity for the app_info table. Only appId, title, desc, logo_url and url are persisted;
 * every @Ignore field exists only at runtime. getPermission derives an access level from status
 * and access. valueEqual and copyFromOther compare or copy the server-supplied fields. compareTo
 * orders entries by index.
 */
package com.sellelor.uc.base.data;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.Ignore;
import android.arch.persistence.room.PrimaryKey;
import android.support.annotation.Keep;
import android.support.annotation.NonNull;

import java.io.Serializable;

@Entity(tableName = "app_info")
@Keep
public class AppInfo implements Serializable, Comparable<AppInfo>{

    private static final long serialVersionUID = 8124064277491370382L;

    /**
     * The int value is set per constant but not read by the code in this class.
     */
    public enum PermissionType{
        NONE(0),
        RESTRICT(1),
        ALL(2);

        PermissionType(int i) {
            this.value = i;
        }

        int value;
    }

    /**
     * The app id is both the Java field and the table key, so two rows cannot share an id.
     */
    @PrimaryKey
    @ColumnInfo(name = "app_id")
    public int appId;
    @ColumnInfo(name = "title")
    public String name;
    @ColumnInfo(name = "desc")
    public String desc;
    @ColumnInfo(name = "logo_url")
    public String logoUrl;
    @ColumnInfo(name = "url")
    public String androidUrl;
    @Ignore
    public String status;

    /**
     * 是否能发通知
     */
    @Ignore
    public boolean enableSendMessage = false;
    /**
     * Starts at -1 for entries built with the no-arg constructor, while the local-app constructor
     * sets it to 0.
     */
    @Ignore
    public int eventCount = -1;
    @Ignore
    public boolean displayCount;

    @Ignore
    public String checkEventURL;
    @Ignore
    public int access;

    /**
     * 是否为本地应用
     */
    @Ignore
    public boolean isLocal;
    @Ignore
    public int imgId;
    @Ignore
    public int txtId;
    /**
     * MAX_VALUE is the default, so entries without an assigned index sort after those that have
     * one.
     */
    @Ignore
    public int index = Integer.MAX_VALUE;

    public AppInfo() {
    }

    /**
     * Builds a local entry: status "-1" is not "0" and access stays 0, so getPermission returns
     * RESTRICT.
     */
    public AppInfo(int imgId, int txtId) {
        this.txtId = txtId;
        this.imgId = imgId;
        this.eventCount = 0;
        this.status = "-1";
        this.isLocal = true;
    }

    @Override
    public String toString() {
        return "AppInfo{" +
                "appId=" + appId +
                ", name='" + name + '\'' +
                ", desc='" + desc + '\'' +
                ", logoUrl='" + logoUrl + '\'' +
                ", androidUrl='" + androidUrl + '\'' +
                ", status='" + status + '\'' +
                ", enableSendMessage=" + enableSendMessage +
                ", eventCount=" + eventCount +
                ", displayCount=" + displayCount +
                ", checkEventURL='" + checkEventURL + '\'' +
                ", access=" + access +
                ", isLocal=" + isLocal +
                ", imgId=" + imgId +
                ", txtId=" + txtId +
                '}';
    }

    public PermissionType getPermission(){
        // A status of "0" gives NONE whatever access is. Otherwise an access of 0 gives RESTRICT,
        // and any other access value gives ALL.
        if("0".equals(status))
            return PermissionType.NONE;
        else if(access == 0)
            return PermissionType.RESTRICT;
        else
            return PermissionType.ALL;
    }

    public boolean valueEqual(AppInfo other){
        // Leaves out isLocal, imgId, txtId and index, so two entries that differ only in position
        // or local resources still count as equal.
        return appId == other.appId
                && stringEuqal(name, other.name)
                && stringEuqal(desc, other.desc)
                && stringEuqal(logoUrl, other.logoUrl)
                && stringEuqal(androidUrl, other.androidUrl)
                && stringEuqal(status, other.status)
                && enableSendMessage == other.enableSendMessage
                && eventCount == other.eventCount
                && displayCount == other.displayCount
                && stringEuqal(checkEventURL, other.checkEventURL)
                && access == other.access;
    }

    private boolean stringEuqal(String str1, String str2){
        // Treats two nulls as equal, and null and non-null as unequal.
        if(str1 == null)
            return str2 == null;
        else
            return str1.equals(str2);
    }

    public void copyFromOther(AppInfo other) {
        this.appId = other.appId;
        this.name = other.name;
        this.desc = other.desc;
        this.logoUrl = other.logoUrl;
        this.androidUrl = other.androidUrl;
        this.status = other.status;
        this.enableSendMessage = other.enableSendMessage;
        this.eventCount = other.eventCount;
        this.displayCount = other.displayCount;
        this.checkEventURL = other.checkEventURL;
        this.access = other.access;
        // Copies index along with the valueEqual fields, but not isLocal, imgId or txtId.
        this.index = other.index;
    }

    @Override
    public int compareTo(@NonNull AppInfo o) {
        // Ascending by index. For example, 2 against 5 gives -3, so the entry with index 2 comes
        // first.
        return this.index - o.index;
    }
}
