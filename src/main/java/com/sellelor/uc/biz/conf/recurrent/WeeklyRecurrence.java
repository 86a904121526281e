/*
 * Weekly recurrence strategy, shared as one lazily created instance. The first batch places each
 * configured weekday index relative to the start's weekday, by passing the conference start and
 * the day difference to DateUtil2.addDaysToMillis. Each next batch moves every time forward by
 * interval * 7 days, and batches are returned sorted.
 */
package com.sellelor.uc.biz.conf.recurrent;

import com.sellelor.uc.base.util.DateUtil2;
import com.sellelor.uc.biz.conf.Conference;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.TimeZone;

public class WeeklyRecurrence implements RecurrenceStrategy {

    private static String TAG = "WeeklyRecurrence";

    private static WeeklyRecurrence INSTANCE;

    private WeeklyRecurrence() {

    }

    public static WeeklyRecurrence getInstance() {
        if (INSTANCE == null) {
            synchronized (TAG) {
                if (INSTANCE == null) {
                    INSTANCE = new WeeklyRecurrence();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * 创建首个循环日期
     *
     * @param conference
     * @return firstOccurrence
     */
    @Override public List<Long> getFirstOccurrences(Conference conference) {
        Calendar cal = Calendar.getInstance(TimeZone.getTimeZone(conference.timezone));
        cal.setTimeInMillis(conference.startTime * 1000);
        // Converts to Monday=0 through Sunday=6, matching RecurrentConfProperty.create.
        int dayno = cal.get(Calendar.DAY_OF_WEEK) - 2;
        dayno = dayno < 0 ? (dayno + 7) : dayno;

        List<Integer> weekdays = RecurrentHelper.toDayIndexes(conference.recurrentProp.weekDays);

        List<Long> firstOccurrence = new ArrayList<Long>();

        // Offsets can be negative: a Wednesday start (dayno 2) with indexes 0 and 4 gives offsets
        // -2 and +2, so the first time falls before the start; RecurrenceCalculator drops such
        // times.
        for (int w : weekdays) {
            long time = DateUtil2.addDaysToMillis(conference.startTime, w - dayno);
            firstOccurrence.add(time);
        }

        if (firstOccurrence.size() > 1) {
            Collections.sort(firstOccurrence);
        }

        return firstOccurrence;
    }

    /**
     * 获取下一批循环线索
     *
     * @param startTimes
     * @param recurrentProp
     * @param timeZone
     */
    @Override public List<Long> getNextOccurrences(List<Long> startTimes, RecurrentConfProperty recurrentProp, TimeZone timeZone) {

        List<Long> weeklyOccurrences = new ArrayList<Long>();
        // Shifting every time by the same amount keeps the batch's order and spacing; interval 2
        // passes 14 days for each time.
        for(Long startTime : startTimes){
            long nextOccurrence = DateUtil2.addDaysToMillis(startTime, recurrentProp.interval * 7);// 跳过间隔周数
            weeklyOccurrences.add(nextOccurrence);
        }

        Collections.sort(weeklyOccurrences);

        return weeklyOccurrences;
    }

}
