package com.sellelor.uc.biz.settings;

import java.io.Serializable;

/**
 * An application that may send messages to the user (login response app list).
 */
public class MsgAppInfo implements Serializable {
    public long appId;
    public String appName;
    public int siteId;
}
