/*
 * Plain serializable record of an app build's metadata and upgrade flags. equals and hashCode rest
 * on versionName alone.
 */
package com.sellelor.uc.biz.settings;

import java.io.Serializable;

/**
 * UC版本信息数据结构类。
 */
public class VersionInfo implements Serializable {

    public static final long serialVersionUID = -2613098381092652166L;

    public int versionCode; // 版本号
    public String versionName; // 版本名称
    public String appName; // APK应用程序本地话名称显示
    public String apkName; // 安装包名
    public String packageName; // 包名
    public int minSdkVersion; // App运行最低Android系统版本要求
    public int maxSdkVersion; // App运行最高Android系统版本要求
    public int targetSdkVersion; // 目标Android系统版本
    public long size; // APK安装包大小
    public String description; // 说明
    public String url; // 下载地址
    public String checkSum; // 安装包校验值
    public long timestamp; // 编译生成安装包时间
    public boolean isForceUpgrade; // 是否为强制升级版本
    /**
     * Defaults to true, while the other boolean flags start false.
     */
    public boolean canAutoPrompt = true; // 是否可自动提示更新
    public boolean fromLogin; // 登录时发现版本过低
    public boolean fromSessionTimeout; // 会话超时时发现版本过低

    @Override
    public String toString() {
        // Leaves out fromLogin and fromSessionTimeout.
        return "VersionInfo [versionCode=" + versionCode + ", versionName=" + versionName + ", appName=" + appName
                + ", apkName=" + apkName + ", packageName=" + packageName + ", minSdkVersion=" + minSdkVersion
                + ", maxSdkVersion=" + maxSdkVersion + ", targetSdkVersion=" + targetSdkVersion + ", size=" + size
                + ", description=" + description + ", url=" + url + ", checkSum=" + checkSum + ", timestamp="
                + timestamp + ", isForceUpgrade=" + isForceUpgrade + ", canAutoPrompt=" + canAutoPrompt + "]";
    }

    /**
     * Only versionName is compared, so two builds with different versionCode values but the same
     * name are equal. Two null names are also equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof VersionInfo)) {
            return false;
        }

        VersionInfo that = (VersionInfo) o;

        boolean result = true;
        if (versionName != null) {
            result = versionName.equals(that.versionName);
        } else if (that.versionName != null) {
            result = false;
        }

        return result;
    }

    /**
     * Consistent with equals: a null versionName hashes to 0.
     */
    @Override
    public int hashCode() {
        return versionName != null ? versionName.hashCode() : 0;
    }
}
