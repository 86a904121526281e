/*
 * Daily recurrence strategy, shared as one lazily created instance. The first batch holds only the
 * conference start time. Each later batch passes every time of the previous batch, with
 * recurrentProp.interval, to DateUtil2.addDaysToMillis and sorts the results, so a daily series
 * grows by one value per batch.
 */
package com.sellelor.uc.biz.conf.recurrent;

import com.sellelor.uc.base.util.DateUtil2;
import com.sellelor.uc.biz.conf.Conference;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.TimeZone;

public class DailyRecurrence implements RecurrenceStrategy {

    private static String TAG = "DailyRecurrence";

    private static DailyRecurrence INSTANCE;

    private DailyRecurrence() {

    }

    public static synchronized DailyRecurrence getInstance() {
        if (INSTANCE == null) {
            synchronized (TAG) {
                if (INSTANCE == null) {
                    INSTANCE = new DailyRecurrence();
                }
            }
        }

        return INSTANCE;
    }

    /**
     * 创建首个循环日期
     * @param conference
     * @return list<Long> firstOccurrence, Unit:second
     */
    @Override
    public List<Long> getFirstOccurrences(Conference conference) {
        List<Long> firstOccurrence = new ArrayList<Long>();
        firstOccurrence.add(conference.startTime);

        return firstOccurrence;
    }

    /**
     * 获取下一批循环线索
     * @param startTimes
     * @param recurrentProp
     * @param timeZone
     */
    @Override
    public List<Long> getNextOccurrences(List<Long> startTimes, RecurrentConfProperty recurrentProp, TimeZone timeZone) {
        List<Long> dailyOccurrences = new ArrayList<Long>();

        // With interval 2 and a previous batch [S], the next batch is [addDaysToMillis(S, 2)]; the
        // time zone argument is not used here.
        for(Long startTime : startTimes){
            long nextOccurrence = DateUtil2.addDaysToMillis(startTime, recurrentProp.interval);
            dailyOccurrences.add(nextOccurrence);
        }

        Collections.sort(dailyOccurrences);

        return dailyOccurrences;
    }


}
