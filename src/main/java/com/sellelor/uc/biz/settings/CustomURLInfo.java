package com.sellelor.uc.biz.settings;

/**
 * 类CustomURLInfo.java的实现描述：定制的版本升级信息URL
 */
public class CustomURLInfo {
    /**
     * UserInfo holds this in a transient field, so it is not written when UserInfo is serialized.
     */
    public String upgradeVersionUrl; // 升级版本信息地址
    public String upgradePackageUrl; // 升级包地址
    public String upgradeDownloadUrl; // 升级包下载地址
    public String upgradeInfoUrl; // 升级信息地址
    public int siteId; // 站点id

    @Override
    public String toString() {
        return "CustomURLInfo [upgradeVersionURL=" + upgradeVersionUrl + ", upgradePackageURL=" + upgradePackageUrl
                + ", upgradeDownloadURL=" + upgradeDownloadUrl + ", siteId=" + siteId + "]";
    }
}
