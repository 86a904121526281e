package com.sellelor.sdkalone.entity;

/**
 * A conference as the calendar SDK hands it to the host app for sharing or forwarding.
 */
public class ConferenceShareInfo
{
    public long eventId;

    public int confId;

    public int hosterId;

    /** 会议标题 */
    public String title;

    /** 邀请人 */
    public String inviter;

    /** 开始时间，秒 */
    public long startTime;

    /** 结束时间，秒 */
    public long endTime;

    /** 会议共享人ID */
    public int shareId;

    /** 会议链接 */
    public String link;

    public ConferenceShareInfo(long eventId, String title, String inviter, long startTime, long endTime, int shareId,
        String link)
    {
        this.eventId = eventId;
        this.title = title;
        this.inviter = inviter;
        this.startTime = startTime;
        this.endTime = endTime;
        this.shareId = shareId;
        this.link = link;
    }
}
