/*
 * Holds the upgrade-related URLs and the site id as plain public fields, with a toString for
 * logging. UserInfo keeps one in its transient upgradeUrlInfo field.
 */
package com.sellelor.uc.biz.settings;

/**
 * 类CustomURLInfo.java的实现描述：定制的版本升级信息URL
 */
public class CustomURLInfo {
    public String upgradeServerUrl; // 升级服务器地址
    public String packageInfoUrl; // 升级版本信息地址
    public String packageDownloadUrl; // 升级包地址
    public String androidDownloadUrl; // 升级包下载地址
    public int siteId; // 站点id

    @Override
    public String toString() {
        return "CustomURLInfo [upgradeServerURL=" + upgradeServerUrl + ", packageInfoURL=" + packageInfoUrl
                + ", packageDownloadURL=" + packageDownloadUrl + ", androidDownloadURL=" + androidDownloadUrl
                + ", siteId=" + siteId + "]";
    }
}
