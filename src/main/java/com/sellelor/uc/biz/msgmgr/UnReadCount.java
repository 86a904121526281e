package com.sellelor.uc.biz.msgmgr;

/**
 * The unread counts of one conversation that a sync answer gives (conv_status): new chat messages
 * and new system notices.
 */
public class UnReadCount {

    private final int newMsgNum;

    private final int newSysNum;

    public UnReadCount(int newMsgNum, int newSysNum) {
        this.newMsgNum = newMsgNum;
        this.newSysNum = newSysNum;
    }

    public int getNewMsgNum() {
        return newMsgNum;
    }

    public int getNewSysNum() {
        return newSysNum;
    }
}
