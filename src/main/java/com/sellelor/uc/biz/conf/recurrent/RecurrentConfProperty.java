/*
 * Serializable recurrence rule of a conference: its type, interval, the weekday codes or month
 * days it repeats on, and repeat bounds in seconds. create builds a default rule from a start
 * time. The isDaily, isWeekly and isMonthly checks select the strategy in RecurrenceCalculator.
 * setWeekDays and setMonthDays fill the day lists from ical4j lists. matchesWeekday and
 * matchesMonthday only recognise rules with interval 1 and exactly one day. equals compares type,
 * interval and the day list for the type, ignoring order, while hashCode uses only type and
 * interval, so equal rules share a hash.
 */
package com.sellelor.uc.biz.conf.recurrent;

import com.sellelor.uc.base.common.CommonConstants;
import com.sellelor.uc.base.util.CollectionUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import net.fortuna.ical4j.model.NumberList;
import net.fortuna.ical4j.model.WeekDay;
import net.fortuna.ical4j.model.WeekDayList;

/**
 * 定期会议，循环周期规定及描述
 */
public class RecurrentConfProperty implements Serializable {

    private static final long serialVersionUID = -6858992652593326119L;

    public long id;
    /** 循环类型 0-每日，1-每周，2-每月 */
    public int    recurrentType   = -1;

    /** 循环规则 */
    public String frequency;
    /** 间隔时长，默认填1 */
    public int    interval;
    /** 每月循环的日期，仅recurrentType=2 时生效*/
    public List<Integer> monthDays;
    /** 循环天数，如：MO,TU,WE周一，周二，周三，仅recurrentType=1 生效*/
    public List<String> weekDays;

    public int    setPos;

    public int    month;
    /** 循环起始时间，秒*/
    public long   repeatStartTime;
    /** 循环结束时间，秒*/
    public long   repeatEndTime;
    /** 重复次数 */
    public int    repeatCount;

    /**
     * 创建默认的循环线索
     *
     * @param recurrentType 循环类型
     * @param startTime 会议的起始时间(S)
     */
    public static RecurrentConfProperty create(int recurrentType, long startTime) {
        // A non-positive startTime falls back to the current time. The Calendar uses the device's
        // default time zone, not a conference's, so the weekday and day of month come from local
        // time.
        long startForCal = startTime <= 0 ? System.currentTimeMillis() / 1000 : startTime;

        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(startForCal * 1000);

        RecurrentConfProperty recurrentProp = new RecurrentConfProperty();
        recurrentProp.recurrentType = recurrentType;
        // Every default rule repeats at interval 1; only the day list for its own type is set, and
        // the other list is null.
        recurrentProp.interval = 1;

        switch (recurrentType) {
        case 0:
            recurrentProp.weekDays = null;
            recurrentProp.monthDays = null;
            recurrentProp.frequency = "daily";
            break;
        case 1:
            List<String> weekdays = new ArrayList<String>(1);
            // DAY_OF_WEEK runs from Sunday=1 to Saturday=7. Subtracting 2 and wrapping negatives
            // gives Monday=0 through Sunday=6: Sunday 1-2=-1 becomes 6, and Wednesday 4-2 gives 2,
            // which then indexes CommonConstants.WEEK_DAYS.
            int dayno = cal.get(Calendar.DAY_OF_WEEK) - 2;
            dayno = dayno < 0 ? (dayno + 7) : dayno;
            weekdays.add(CommonConstants.WEEK_DAYS[dayno]);
            recurrentProp.weekDays = weekdays;
            recurrentProp.monthDays = null;
            recurrentProp.frequency = "weekly";
            break;
        case 2:
            recurrentProp.weekDays = null;
            List<Integer> xdays = new ArrayList<Integer>(1);
            // A start on the 31st gives monthDays [31].
            xdays.add(cal.get(Calendar.DAY_OF_MONTH));
            recurrentProp.monthDays = xdays;
            recurrentProp.frequency = "monthly";
            break;
        default:
            // An unknown type returns null rather than a rule.
            return null;
        }

        return recurrentProp;
    }

    @Override public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("RecurrentConfProperty [");
        sb.append("recurrentType=").append(recurrentType);
        sb.append(", frequency=").append(frequency);
        sb.append(", interval=").append(interval);
        sb.append(", dayno=").append(monthDaysText());
        sb.append(", weekno=").append(weekDaysText());
        sb.append(", setPos=").append(setPos);
        sb.append(", month=").append(month);
        sb.append(", repeatStartTime=").append(repeatStartTime);
        sb.append(", repeatEndTime=").append(repeatEndTime);
        sb.append(",repeatCount=").append(repeatCount);
        sb.append("]");
        return sb.toString();
    }

    public String monthDaysText() {
        return RecurrentHelper.joinIntegers(monthDays,',');
    }

    public String weekDaysText() {
        return RecurrentHelper.joinWithSeparator(weekDays,',');
    }

    /** 循环周期类型是否为：daily */
    public boolean isDaily() {
        return recurrentType == 0 ? true : false;
    }

    public boolean isDailyEveryDay() {
        if(recurrentType != 0) return false;

        return interval == 1 ? true : false;
    }

    /** 循环周期类型是否为：weekly */
    public boolean isWeekly() {
        return recurrentType == 1 ? true : false;
    }

    /**
     * 判断日期是否为每周的某天
     */
    public boolean matchesWeekday(Calendar cal) {
        // Returns false unless the rule is weekly, has interval 1 and names exactly one weekday.
        if (recurrentType != 1) {
            return false;
        }

        if (interval != 1) {
            return false;
        }

        if (CollectionUtil.isEmpty(weekDays) || weekDays.size() != 1) {
            return false;
        }

        // Compares the first index from RecurrentHelper.toDayIndexes with cal's weekday, converted
        // to Monday=0 through Sunday=6 as in create.
        int day = RecurrentHelper.toDayIndexes(weekDays).get(0);
        int dayno = cal.get(Calendar.DAY_OF_WEEK) - 2;
        dayno = dayno < 0 ? (dayno + 7) : dayno;

        return day == dayno;
    }

    /** 循环周期类型是否为：monthly */
    public boolean isMonthly() {
        return recurrentType == 2 ? true : false;
    }

    /** 判断日期是否为每月的某天 */
    public boolean matchesMonthday(Calendar cal) {
        if (recurrentType != 2) {
            return false;
        }

        if (interval != 1) {
            return false;
        }

        if (CollectionUtil.isEmpty(monthDays) || monthDays.size() != 1) {
            return false;
        }

        int day = monthDays.get(0);

        // An exact match with no clamping: monthDays [31] never matches a day in a 30-day month,
        // whereas MonthlyRecurrence moves it to the 30th.
        return cal.get(Calendar.DAY_OF_MONTH) == day;
    }

    /**
     * 从当前日历的每周第几天转化为内部的格式
     *
     * @param weekDaySet
     */
    public List<String> setWeekDays(WeekDayList weekDaySet) {
        // An empty input replaces the field with a new empty list. Otherwise an existing list is
        // cleared and refilled in place, so anyone holding it sees the new days.
        if (CollectionUtil.isEmpty(weekDaySet)) {
            weekDays = null;
        }

        if (weekDays == null) {
            weekDays = new ArrayList<String>();
        }

        weekDays.clear();

        for (Object object : weekDaySet) {
            // Only WeekDay elements are copied, as their day codes such as MO; anything else is
            // skipped.
            if (object instanceof WeekDay) {
                WeekDay day = (WeekDay)object;
                weekDays.add(day.getDay());
            }
        }
        return weekDays;
    }


    /**
     * 从当前日历的每月第几天转化为内部的格式
     *
     * @param monthDaySet
     */
    public List<Integer> setMonthDays(NumberList monthDaySet) {
        // Same list handling as setWeekDays; only Integer elements are copied.
        if (CollectionUtil.isEmpty(monthDaySet)) {
            monthDays = null;
        }

        if (monthDays == null) {
            monthDays = new ArrayList<Integer>();
        }

        monthDays.clear();

        for (Object object : monthDaySet) {
            if (object instanceof Integer) {
                Integer day = (Integer)object;
                monthDays.add(day);
            }
        }
        return monthDays;
    }

    /**
     * 判断两个会议的循环线索是否完全一致
     *
     */
    @Override public boolean equals(Object o) {
        if (o == null) {
            return false;
        }

        if (getClass() != o.getClass()) {
            return false;
        }

        RecurrentConfProperty other = (RecurrentConfProperty)o;

        if (this.recurrentType != other.recurrentType) {
            return false;
        }

        if (this.interval != other.interval) {
            return false;
        }

        // Daily rules match on type and interval alone.
        if (isDaily()) {
            return true;
        } else if (isWeekly()) {
            // If one list is empty or null and the other is not, the rules are unequal; if both
            // are empty or null, they are equal.
            if ((CollectionUtil.isEmpty(weekDays) && !CollectionUtil.isEmpty(other.weekDays))
                || (!CollectionUtil.isEmpty(weekDays) && CollectionUtil.isEmpty(other.weekDays))) {
                return false;
            }

            if (CollectionUtil.isEmpty(weekDays)) {
                return true;
            }

            if (weekDays.size() != other.weekDays.size()) {
                return false;
            }

            // Equal sizes plus containment make the comparison order-free: [MO, TU] equals [TU,
            // MO].
            for (String weekDay : weekDays) {
                if (!other.weekDays.contains(weekDay)) {
                    return false;
                }
            }
        } else if (isMonthly()) {
            if ((CollectionUtil.isEmpty(monthDays) && !CollectionUtil.isEmpty(other.monthDays))
                || (!CollectionUtil.isEmpty(monthDays) && CollectionUtil.isEmpty(other.monthDays))) {
                return false;
            }

            if (CollectionUtil.isEmpty(monthDays)) {
                return true;
            }

            if (monthDays.size() != other.monthDays.size()) {
                return false;
            }

            for (Integer day : monthDays) {
                if (!other.monthDays.contains(day)) {
                    return false;
                }
            }
        } else {
            return false;
        }

        return true;
    }

    @Override public int hashCode() {
        // Uses only fields that equals always compares, so equal rules hash alike; a weekly rule
        // with interval 2 gives 31*1+2 = 33.
        return 31 * recurrentType + interval;
    }

}
