/*
 * A Serializable record that pairs a recurring conference's eventId with the time of one removed
 * occurrence; the no-argument constructor leaves both at 0.
 */
package com.sellelor.uc.biz.conf.recurrent;

import java.io.Serializable;

/**
 * 循环会议中被排除（删除）的一次会议
 */
public class RecurrentConfExclude implements Serializable {

    private static final long serialVersionUID = 1L;

    public long eventId;

    /** 被排除的那次会议的时间，单位：秒 */
    public long excludeTime;

    public RecurrentConfExclude() {
    }

    public RecurrentConfExclude(long eventId, long excludeTime) {
        this.eventId = eventId;
        this.excludeTime = excludeTime;
    }

    @Override
    public String toString() {
        // Prints only the two fields, for example RecurrentConfExclude{eventId=7,
        // excludeTime=3600}.
        return "RecurrentConfExclude{eventId=" + eventId + ", excludeTime=" + excludeTime + "}";
    }
}
