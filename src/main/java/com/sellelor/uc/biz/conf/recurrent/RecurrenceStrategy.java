package com.sellelor.uc.biz.conf.recurrent;

import com.sellelor.uc.biz.conf.Conference;

import java.util.List;
import java.util.TimeZone;

/**
 * 循环会议的日期规则（按天、按周、按月）
 */
public interface RecurrenceStrategy {

    /** 首批循环日期，单位：秒 */
    List<Long> getFirstOccurrences(Conference conference);

    /** 由上一批日期得到下一批循环日期，单位：秒 */
    List<Long> getNextOccurrences(List<Long> startTimes, RecurrentConfProperty recurrentProp, TimeZone timeZone);
}
