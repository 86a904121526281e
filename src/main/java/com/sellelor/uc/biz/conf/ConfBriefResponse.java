/*
 * A plain holder with public fields and no logic of its own.
 */
package com.sellelor.uc.biz.conf;

import java.util.List;

/**
 * 会议简要列表及服务器当前时间
 */
public class ConfBriefResponse {
    public List<ConfBriefBean> briefList;

    /** 服务器当前时间，秒 */
    public long curServerTime;
}
