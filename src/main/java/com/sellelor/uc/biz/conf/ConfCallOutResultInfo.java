/*
 * A serializable holder; both values are strings, and toString lists them for logs.
 */
package com.sellelor.uc.biz.conf;

import java.io.Serializable;

/**
 * 电话呼出入会的结果：服务器为被呼叫方分配的ID，或入会时长限制
 */
public class ConfCallOutResultInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 被呼叫方ID，挂断时使用 */
    public String partyId;

    /** 超出入会时长限制时，服务器给出的限制时长 */
    public String limitTime;

    @Override
    public String toString() {
        return "ConfCallOutResultInfo{partyId=" + partyId + ", limitTime=" + limitTime + "}";
    }
}
