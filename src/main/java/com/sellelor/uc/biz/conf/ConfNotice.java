package com.sellelor.uc.biz.conf;

public class ConfNotice {

    public String title;//公告主题

    public long eventId;//端到端会议ID

    public long updateTime;//修改时间

    public long createTime;//创建时间

    public long startTime;//会议开始时间

    public long endTime;//会议结束时间

    public long lastModified;

    public boolean isSelected = false;

    public boolean isDeleted = false;

    public int state = 1;

    /** 忙闲列表中的参会人ID或会议室ID */
    public long id;

    /** 忙闲列表中显示的名称 */
    public String name;

    /** 忙闲列表中的类型，2 为会议室 */
    public int type;

    /** 是否为日历的所有者 */
    public boolean isOwner;
}
