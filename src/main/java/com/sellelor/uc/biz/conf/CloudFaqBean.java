/*
 * A plain holder with public fields and no logic; times are in seconds.
 */
package com.sellelor.uc.biz.conf;

import java.util.ArrayList;

/**
 * 云问答给出的会议信息：主题、地点、开始时间、时长与参会人
 */
public class CloudFaqBean {
    public String subject;

    public String location;

    /** 开始时间，秒 */
    public long startTime;

    /** 时长，秒 */
    public int duration;

    public ArrayList<Integer> userIds;
}
