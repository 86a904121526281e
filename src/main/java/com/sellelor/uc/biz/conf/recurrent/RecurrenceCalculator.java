/*
 * Expands a recurring conference into concrete start and end times, and finds its next occurrence.
 * getStrategy picks the daily, weekly or monthly strategy from the recurrence type.
 * getRecurrentTimes takes the strategy's first batch, filters each batch through collectTimes
 * (exclusions, repeat end, times before the start day), and asks for the next batch until a limit
 * is hit. Exclusions are consumed from a copied list by removeExcluded, so each exclude record
 * cancels at most one occurrence. Times are in seconds, and 2145887999 is a fixed upper bound on
 * any occurrence.
 */
package com.sellelor.uc.biz.conf.recurrent;

import com.sellelor.uc.base.util.CollectionUtil;
import com.sellelor.uc.base.util.DateUtil2;
import com.sellelor.uc.biz.conf.Conference;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.TimeZone;

public class RecurrenceCalculator {
    private static String TAG = "RecurrenceCalculator";

    private static RecurrenceCalculator INSTANCE;

    private RecurrenceCalculator() {

    }

    public static RecurrenceCalculator getInstance() {
        if (INSTANCE == null) {
            synchronized (TAG) {
                if (INSTANCE == null) {
                    INSTANCE = new RecurrenceCalculator();
                }
            }
        }

        return INSTANCE;
    }

    /**
     * 生成循环会议的时间列表
     * @param conf
     * @param endTime 当循环时间达到 endTime 且已生成300条时，截止创建；若 endTime<= 0，则只按300条上限截止
     */
    public List<RecurrentConfTime> getRecurrentTimes(Conference conf, long endTime) {
        // 非周期会议
        if (conf == null || conf.recurrentProp == null) {
            return null;
        }
        if (!conf.isRecurrent) {
            return null;
        }
        RecurrentConfProperty recurrentProp = conf.recurrentProp;
        RecurrenceStrategy strategy = getStrategy(recurrentProp);
        if (strategy == null) {
            return null;
        }
        List<Long> firstOccurrence = strategy.getFirstOccurrences(conf);
        if (CollectionUtil.isEmpty(firstOccurrence)) {
            return null;
        }

        List<RecurrentConfTime> recurrentTimes = new ArrayList<RecurrentConfTime>();

        List<RecurrentConfExclude> excludeTimes = null;
        // A shallow copy, so removing consumed exclusions does not shrink conf.reConfExcludeList;
        // the cast requires that list to be an ArrayList.
        if(!CollectionUtil.isEmpty(conf.reConfExcludeList))
            excludeTimes = (ArrayList<RecurrentConfExclude>)((ArrayList<RecurrentConfExclude>)conf.reConfExcludeList).clone();

        List<Long> startTimes = firstOccurrence;
        long baseTime = 0L;
        while(true){
            baseTime = startTimes.get(startTimes.size() - 1);
            // The last element is the batch's latest time because batches are sorted. With endTime
            // <= 0, the loop stops once 300 times are collected; otherwise it needs both a batch
            // reaching endTime and 300 times. The check runs before a batch is added, so a
            // three-day weekly batch can take the count from 299 to 302.
            if(baseTime > 2145887999 || (endTime <= 0 ? recurrentTimes.size() >= 300 : baseTime >= endTime && recurrentTimes.size() >= 300) )
                break;

            RecurrentTimeConfig recurrentTimeConfig = collectTimes(startTimes, excludeTimes, conf);
            List<RecurrentConfTime> newConfTimes = recurrentTimeConfig.times;
            if (!CollectionUtil.isEmpty(newConfTimes)) {
                recurrentTimes.addAll(newConfTimes);
            }
            // Times in the batch that fall before the repeat end are already added; the first time
            // past it ends the expansion.
            if(recurrentTimeConfig.needRefresh)
                break;
            startTimes = strategy.getNextOccurrences(startTimes, recurrentProp, TimeZone.getTimeZone(conf.timezone));
        }

        return recurrentTimes;
    }


    /**
     * 从排除列表中删除某天的排除记录
     */
    public boolean removeExcluded(List<RecurrentConfExclude> excludes, long occurrence) {
        if (CollectionUtil.isEmpty(excludes)) {
            return false;
        }

        Iterator<RecurrentConfExclude> it = excludes.iterator();
        while (it.hasNext()) {
            RecurrentConfExclude exclude = it.next();
            // Matching is by day: the first exclude whose day start equals the occurrence's day
            // start is removed from the passed list, and true is returned.
            if (DateUtil2.getStartOfDaySeconds(exclude.excludeTime) == DateUtil2.getStartOfDaySeconds(occurrence)) {
                it.remove();
                return true;
            }
        }

        return false;
    }

    /**
     * 生成此次循环每一天的会议List
     * @param occurrence
     * @param excludeTimes
     * @param conf
     */
    private RecurrentTimeConfig collectTimes(List<Long> occurrence, List<RecurrentConfExclude> excludeTimes,
        Conference conf) {
        List<RecurrentConfTime> recurrentTimes = new ArrayList<RecurrentConfTime>();
        // Each generated time keeps the conference's duration: with start 1000 and end 4600, an
        // occurrence at 90000 ends at 93600.
        long interval = conf.endTime - conf.startTime;

        // 设置循环结束时间，若用户规定
        long repeatEndTime = 0L;
        if (conf.recurrentProp.repeatEndTime > 0L) {
            // Taken as one second before getStartOfDaySeconds of the day after repeatEndTime, so
            // the limit covers the end day itself.
            repeatEndTime =
                DateUtil2.getStartOfDaySeconds(DateUtil2.addDaysToMillis(conf.recurrentProp.repeatEndTime, 1)) - 1;
        }

        // 是否已超过循环结束时间
        boolean needRefresh = false;

        // Exclusions are checked before the repeat end, so an excluded time past the end is
        // consumed without setting needRefresh.
        for (Long o : occurrence) {
            // 跳过被排除的日期
            if (removeExcluded(excludeTimes, o)) {
                continue;
            }
            if (repeatEndTime > 0L && o > repeatEndTime){
                needRefresh = true;
                continue;
            }

            // Drops times earlier than the start day, such as weekdays earlier in the start week
            // that the weekly strategy produces.
            if( o >= DateUtil2.getStartOfDaySeconds(conf.startTime)){
                RecurrentConfTime time = new RecurrentConfTime();
                time.eventId = conf.eventId;
                time.startTime = o;
                time.endTime = time.startTime + interval;
                recurrentTimes.add(time);
            }
        }

        RecurrentTimeConfig recurrentTimeConfig = new RecurrentTimeConfig();
        recurrentTimeConfig.needRefresh = needRefresh;
        recurrentTimeConfig.times = recurrentTimes;

        return recurrentTimeConfig;
    }

    /**
     * 获得不早于会议开始日期、不晚于规定循环结束日期的首个循环日期
     * @param conference
     */
    public long getNextOccurrence(Conference conference) {

        // Requires recurrentProp to be non-null, and applies no exclusions. Returns 0 when the
        // type has no strategy, or when no time qualifies before the repeat end or the upper
        // bound.
        RecurrenceStrategy strategy = getStrategy(conference.recurrentProp);

        long repeatEndTime = 0L;
        if (conference.recurrentProp.repeatEndTime > 0L) {
            repeatEndTime =
                    DateUtil2.getStartOfDaySeconds(DateUtil2.addDaysToMillis(conference.recurrentProp.repeatEndTime, 1)) - 1;
        }

        if(conference.startTime > 2145887999)
            return 0;

        // 生成第一个符合规则的会议循环日期
        List<Long> firstOccurrence = null;
        if( strategy != null){
             firstOccurrence = strategy.getFirstOccurrences(conference);
            for(Long temp : firstOccurrence ){
                if (repeatEndTime > 0L && temp > repeatEndTime)
                    return 0;
                if(temp > 2145887999)
                    return 0;
                if( temp >= DateUtil2.getStartOfDaySeconds(conference.startTime)){
                    return temp;
                }
            }
        } else return 0;

        // 首批中没有符合规则的日期时，继续获取下一批
        boolean needNext = true;
        while(needNext){
            // Each pass feeds the previous batch back in. The loop ends only through a return: on
            // a time past the repeat end or bound, or on the first time on or after the start day.
            List<Long> next = strategy.getNextOccurrences(firstOccurrence, conference.recurrentProp, TimeZone.getTimeZone(conference.timezone));
            firstOccurrence = next;

            for(Long temp : firstOccurrence ){
                if (repeatEndTime > 0L && temp > repeatEndTime)
                    return 0;
                if(temp > 2145887999)
                    return 0;
                if( temp >= DateUtil2.getStartOfDaySeconds(conference.startTime)){
                    return temp;
                }
            }
        }

        return 0;
    }


    public RecurrenceStrategy getStrategy(RecurrentConfProperty recurrentProperty) {

        // Types other than 0, 1 and 2, including the default -1, give null, which makes
        // getRecurrentTimes return null and getNextOccurrence return 0.
        if (recurrentProperty.isDaily()) {
            return DailyRecurrence.getInstance();
        } else if (recurrentProperty.isWeekly()) {
            return WeeklyRecurrence.getInstance();
        } else if (recurrentProperty.isMonthly()) {
            return MonthlyRecurrence.getInstance();
        }
        return null;
    }

}
