package com.sellelor.uc.biz.settings;

import java.io.Serializable;

/**
 * 软件版本介绍相关地址 (login response version_config). The new-version page URL also identifies
 * the feature version the user last acknowledged.
 */
public class VersionConfig implements Serializable {
    private String newIntroduceUrl;
    private String newVersionUrl;

    public void setNewIntroduceUrl(String newIntroduceUrl) {
        this.newIntroduceUrl = newIntroduceUrl;
    }

    public void setNewVersionUrl(String newVersionUrl) {
        this.newVersionUrl = newVersionUrl;
    }

    /** The feature introduction page. */
    public String getUrl() {
        return newIntroduceUrl;
    }

    public String getFeatureVersion() {
        return newVersionUrl;
    }

    @Override
    public String toString() {
        return "VersionConfig{newIntroduceUrl='" + newIntroduceUrl + "', newVersionUrl='" + newVersionUrl + "'}";
    }
}
