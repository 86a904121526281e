/*
 * Monthly recurrence strategy that turns recurrentProp.monthDays into concrete start times, in
 * seconds, one month at a time. The first batch uses the month of the conference start in the
 * conference time zone. Each next batch moves the earliest time of the previous batch forward by
 * interval months with Calendar.add, then rebuilds that month's days while keeping the start's
 * time of day.
 */
package com.sellelor.uc.biz.conf.recurrent;

import com.sellelor.uc.base.util.CollectionUtil;
import com.sellelor.uc.biz.conf.Conference;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.TimeZone;

public class MonthlyRecurrence implements RecurrenceStrategy {

    private static String TAG = "MonthlyRecurrence";

    private static MonthlyRecurrence INSTANCE;

    private MonthlyRecurrence() {

    }

    public static synchronized MonthlyRecurrence getInstance() {
        if (INSTANCE == null) {
            synchronized (TAG) {
                if (INSTANCE == null) {
                    INSTANCE = new MonthlyRecurrence();
                }
            }
        }

        return INSTANCE;
    }


    /**
     * 创建首个循环日期
     * @param conference
     * @return firstOccurrence Unit:second
     */
    @Override
    public List<Long> getFirstOccurrences(Conference conference) {
        Calendar cal = Calendar.getInstance(TimeZone.getTimeZone(conference.timezone));
        cal.setTimeInMillis(conference.startTime * 1000);

        return monthlyOccurrences(cal, conference.recurrentProp.monthDays, TimeZone.getTimeZone(conference.timezone));

    }

    /**
     * 获取下一批循环线索
     * @param startTimes
     * @param recurrentProp
     * @param timeZone
     */
    @Override
    public List<Long> getNextOccurrences(List<Long> startTimes, RecurrentConfProperty recurrentProp, TimeZone timeZone) {

        // Only the month and time of day of this value matter, since each day of month is reset
        // below; Calendar.add moves a Jan 31 base to the last day of February instead of
        // overflowing.
        Long lastOccurrence  = startTimes.get(0);
        Calendar cal = Calendar.getInstance(timeZone);
        cal.setTimeInMillis(lastOccurrence*1000);
        cal.add(Calendar.MONTH, recurrentProp.interval);

        return monthlyOccurrences(cal,recurrentProp.monthDays,timeZone);
    }

    private List<Long> monthlyOccurrences(Calendar nextCal, List<Integer> monthdays, TimeZone timeZone){
        List<Long> monthlyOccurrences = new ArrayList<Long>();

        // A null or empty monthDays gives null, not an empty list.
        if (CollectionUtil.isEmpty(monthdays)) {
            return null;
        }

        // 超过当月最后一天的日期按最后一天计算
        int monthLastDay = nextCal.getActualMaximum(Calendar.DAY_OF_MONTH);
        for (Integer monthday : monthdays) {
            // Days past the month's end are clamped. In a 30-day month, [15, 31] becomes the 15th
            // and 30th, while [30, 31] yields only the 30th because the duplicate check below
            // drops the second.
            if (monthday > monthLastDay) {
                monthday = monthLastDay;
            }

            Calendar cal = Calendar.getInstance(timeZone);
            cal.setTimeInMillis(nextCal.getTimeInMillis());
            cal.set(Calendar.DAY_OF_MONTH, monthday);
            long occurrence = cal.getTimeInMillis() / 1000;

            if (!monthlyOccurrences.contains(occurrence)) {
                monthlyOccurrences.add(occurrence);
            }
        }
        Collections.sort(monthlyOccurrences);

        return monthlyOccurrences;
    }

}
