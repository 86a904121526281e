package com.sellelor.uc.biz.msgmgr;

import java.io.Serializable;

/**
 * A conference recording, as a recording message carries it: the video, its thumbnail, its share
 * page with the page's password, and the conference it was recorded in.
 */
public class ConfVideoInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    public String downUrl;
    public String fileName;
    public String thumbUrl;
    /** 时长，秒 */
    public int duration;
    /** 回放分享页及其密码 */
    public String pageUrl;
    public String password;
    public int operatorId;

    public long eventId;
    public int confId;
    public long startTime;
}
