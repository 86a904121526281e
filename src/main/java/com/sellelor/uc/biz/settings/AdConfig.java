package com.sellelor.uc.biz.settings;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * 广告配置 (login response ad_config): the image shown on the session list and the page it opens.
 */
public class AdConfig implements Serializable {
    public String mobileImgUrl;
    public String adUrl;

    /** An ad is shown only when it has an image. */
    public boolean isValid() {
        return !TextUtils.isEmpty(mobileImgUrl);
    }
}
