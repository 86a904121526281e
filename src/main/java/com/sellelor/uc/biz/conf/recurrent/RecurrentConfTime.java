/*
 * One occurrence of a recurring conference, with start and end in seconds, tied to its eventId.
 */
package com.sellelor.uc.biz.conf.recurrent;

import java.io.Serializable;

/**
 * 循环会议的一次开会时间，单位：秒
 */
public class RecurrentConfTime implements Serializable {

    private static final long serialVersionUID = 1L;

    public long eventId;

    public long startTime;

    public long endTime;
}
