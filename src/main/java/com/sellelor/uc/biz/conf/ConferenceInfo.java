/*
 * Plain data holder for a conference; its one check, isDurationValid, needs endTime strictly after
 * startTime, so equal times count as invalid.
 */
package com.sellelor.uc.biz.conf;

public class ConferenceInfo {
    public int type;
    public int mode;
    public long startTime;
    public long endTime;
    public String name;
    public String description;
    public String code;
    public String owner;
    public long creatorId;
    public long id;
    public int status;

    /**
     * 判断会议的持续时间是否合法
     *
     * @return 结束时间晚于开始时间时返回true
     */
    public boolean isDurationValid() {
        return endTime > startTime;
    }
}
