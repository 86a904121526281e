/*
 * Brief schedule entry for a conference, sortable by start time with eventId breaking ties.
 */
package com.sellelor.uc.biz.conf;

import java.io.Serializable;

public class ConfBriefBean implements Serializable, Comparable {

    public long eventId;

    public long startTime;

    public long endTime;

    public long createTime;
    
    public long updateTime;
    
    @Override
    public int compareTo(Object another) {
        return compareSchedule((ConfBriefBean) another);
    }

    /**
     * Ascending by startTime, then by eventId; e.g. equal starts with eventIds 3 and 5 give -1. It
     * returns 0 only when both keys match.
     */
    public int compareSchedule(ConfBriefBean comparedAnother) {
        if (this.startTime < comparedAnother.startTime) {
            return -1;
        } else if (this.startTime > comparedAnother.startTime) {
            return 1;
        } else {
            if (eventId < comparedAnother.eventId) {
                return -1;
            } else if (eventId > comparedAnother.eventId) {
                return 1;
            } else {
                return 0;
            }
        }
    }
}
