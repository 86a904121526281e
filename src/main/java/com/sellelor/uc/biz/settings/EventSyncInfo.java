/*
 * Records the link between an external calendar event, keyed by externalId, and the server and
 * local event ids, together with the sync time. CalendarSyncTask builds one with the five-argument
 * constructor after linking a created conference.
 */
package com.sellelor.uc.biz.settings;

import org.json.JSONObject;

/**
 * 类EventSyncInfo.java的实现描述：日历事件同步信息
 */
public class EventSyncInfo {

    /** 事件类型 */
    public int sourceType = 0;
    /** 同步时间 */
    public long syncTime;
    /** 日历系统标志 */
    public String externalId = null;
    /** 日历事件ID */
    public long eventId = -1;
    /** 本地事件ID */
    public long localEventId = -1;

    public EventSyncInfo(int sourceType, long syncTime, String exchangeId, long eventId, long localEventId) {
        this.sourceType = sourceType;
        this.syncTime = syncTime;
        this.externalId = exchangeId;
        this.eventId = eventId;
        this.localEventId = localEventId;
    }

    /**
     * The server id doubles as localEventId, and sourceType stays 0.
     */
    public EventSyncInfo(long syncTime, String exchangeId, long eventId) {
        this.syncTime = syncTime;
        this.externalId = exchangeId;
        this.eventId = eventId;
        this.localEventId = eventId;
    }

    /**
     * A null json leaves the field defaults: externalId null and both ids -1. Missing keys give 0
     * or an empty string instead.
     */
    public EventSyncInfo(JSONObject json) {
        if (json != null) {
            this.sourceType = json.optInt("sourceType");
            this.syncTime = json.optLong("syncTime");
            this.externalId = json.optString("externalId");
            this.eventId = json.optLong("eventId");
            this.localEventId = json.optLong("localEventId");
        }
    }

    /**
     * 判断是否有效同步信息
     */
    public boolean hasExternalId() {
        // Rejects null and the text "null" in any letter case. An empty string counts as present.
        return (externalId != null) && !"null".equalsIgnoreCase(externalId);
    }

}
