package com.sellelor.uc.biz.conf;

import java.io.Serializable;

/**
 * 电话呼出入会的结果：服务器为被呼叫方分配的ID
 */
public class ConfCallOutResultInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 被呼叫方ID，挂断时使用 */
    public String partyId;

    @Override
    public String toString() {
        return "ConfCallOutResultInfo{partyId=" + partyId + "}";
    }
}
