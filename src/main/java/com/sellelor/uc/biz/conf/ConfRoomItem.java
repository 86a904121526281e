package com.sellelor.uc.biz.conf;

/**
 * 会议室管理员收到的通知：会议室申请（type 1）或管理员任免（type 2）
 */
public class ConfRoomItem {
    /** 通知记录ID */
    public long id;

    public long eventId;

    public String roomId;

    public String roomName;

    /** 申请人或操作人 */
    public int userId;

    public String userName;

    /** 1：会议室申请，2：管理员任免 */
    public int type;

    /** 申请时 1 为新申请；任免时 1 为任命，2 为免除 */
    public int action;

    /** 申请的审批状态 */
    public int status;

    /** 申请记录的状态 */
    public int recordState;

    /** 0：未读，1：已读 */
    public int readState;

    /** 通知时间，秒 */
    public long time;
}
