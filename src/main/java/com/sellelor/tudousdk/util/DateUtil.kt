/*
 * Turns millisecond timestamps into display strings and finds day boundaries for date comparisons
 * and a calendar grid. The formatting methods pick a format from the current year, today and
 * yesterday: today and yesterday get fixed labels, other dates this year get a pattern without the
 * year, and dates in other years get a pattern with the year. Every day test goes through
 * getWeeOfDay, which cuts a time down to local midnight. The fixed-pattern formatters are created
 * once and shared, while the resource-backed ones are rebuilt from the app's string resources on
 * each access.
 */
package com.sellelor.tudousdk.util

import android.app.Application
import android.text.TextUtils
import com.blankj.utilcode.util.TimeUtils
import com.blankj.utilcode.util.Utils
import com.sellelor.tudousdk.R
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

object DateUtil {
    /**
     * Read when the object is first initialized; only the resource-backed format getters below use
     * it to load their patterns.
     */
    val context: Application = Utils.getApp()

    private val PLUS_TIME_FORMAT = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault())

    private val PLUS_TIME_THIS_YEAR_FORMAT = SimpleDateFormat("MM-dd HH:mm", Locale.getDefault())

    private val PLUS_TIME_SIMPLE_FORMAT = SimpleDateFormat("yyyy-MM-dd EEE", Locale.getDefault())

    private val PLUS_TIME_SIMPLE_THIS_YEAR_FORMAT = SimpleDateFormat("MM-dd EEE", Locale.getDefault())

    private val TIME_FORMAT = SimpleDateFormat("HH:mm", Locale.getDefault())

    private val PLUS_TIME_YEAR_FORMAT = SimpleDateFormat("yyyy.MM.dd HH:mm", Locale.getDefault())

    private val YEAR_FORMAT = SimpleDateFormat("yyyy.MM.dd", Locale.getDefault())

    /**
     * A custom getter, so each access builds a new formatter from the string resource in effect at
     * that moment.
     */
    private val PLUS_WEEK_FORMAT: SimpleDateFormat
        get() = SimpleDateFormat(context.getString(R.string.td_data_pattern_format), Locale.getDefault())

    private val PLUS_WEEK_THIS_YEAR_FORMAT: SimpleDateFormat
        get() = SimpleDateFormat(context.getString(R.string.td_data_pattern_year_format), Locale.getDefault())

    private val SIMPLE_FORMAT: SimpleDateFormat
        get() = SimpleDateFormat(context.getString(R.string.td_data_pattern_simple_format), Locale.getDefault())

    private val SIMPLE_THIS_YEAR_FORMAT: SimpleDateFormat
        get() = SimpleDateFormat(context.getString(R.string.td_data_pattern_simple_year_format), Locale.getDefault())

    /**
     * 1000 * 60 * 60 * 24 = 86,400,000 ms, which still fits in an Int.
     */
    private val ONE_DAY = 1000 * 60 * 60 * 24

    /**
     * Integer division drops the milliseconds of today's local midnight, which are zero anyway.
     */
    val todayZeroSecond: Long
        get() = todayZeroMillisecond / 1000

    /**
     * Keeps today's date in the default time zone and zeroes the time, e.g. 14:35:20.123 becomes
     * 00:00:00.000 of the same day.
     */
    val todayZeroMillisecond: Long
        get() {
            val calendar = Calendar.getInstance()
            calendar.set(Calendar.HOUR_OF_DAY, 0)//把小时设置为0
            calendar.set(Calendar.SECOND, 0)//把秒设置为0
            calendar.set(Calendar.MINUTE, 0)//把分钟设置为0
            calendar.set(Calendar.MILLISECOND, 0)
            return calendar.timeInMillis
        }

    /**
     * @param date        时间
     * @param datePattern 格式化类型
     */
    fun formatDate(date: Date?, datePattern: String): String {
        // Returns "" when the date is null, the pattern is empty, or formatting throws, for
        // example on an invalid pattern.
        var result = ""
        if (date != null && !TextUtils.isEmpty(datePattern)) {
            try {
                result = SimpleDateFormat(datePattern).format(date)
            } catch (e: Exception) {
                result = ""
            }

        }
        return result
    }

    /**
     * Moves the given calendar back advanceIndex days, then records 42 consecutive days (6 weeks ×
     * 7). The caller's calendar is mutated and ends 42 − advanceIndex days after where it started.
     */
    fun getCalendarDates(c: Calendar, advanceIndex: Int): LongArray {
        val result = LongArray(6 * 7)
        c.add(Calendar.DAY_OF_MONTH, -advanceIndex)
        for (i in result.indices) {
            result[i] = c.timeInMillis
            c.add(Calendar.DAY_OF_MONTH, 1)
        }
        return result
    }

    //根据日历的规则，为了使日历正常显示，月末几天需要加上上月数和下月的前几天
    //advanceIndex为日历首页需要显示上月末的几天
    fun advanceIndex(c: Calendar): Int {
        // Counts how many days the date lies after the Monday of its week. DAY_OF_WEEK runs from
        // Sunday = 1 to Saturday = 7, so Wednesday (4) gives 2, Monday gives 0, and Sunday gives
        // −1, which wraps to 6.
        var advanceIndex = c.get(Calendar.DAY_OF_WEEK) - 2
        if (advanceIndex < 0) advanceIndex += 7
        return advanceIndex
    }

    fun getDayOfMonthString(millis: Long): String {
        val day = getDayOfMonth(millis)
        // Zero-pads to two digits, e.g. 7 gives "07" and 15 gives "15".
        return if (day < 10) "0$day" else day.toString()
    }

    fun getDayOfMonth(millis: Long): Int {
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = millis
        return calendar.get(Calendar.DAY_OF_MONTH)
    }

    fun formatDate(timestamp: Long, datePattern: String): String {
        return formatDate(convertTimestampToDate(timestamp), datePattern)
    }

    fun convertTimestampToDate(timestamp: Long?): Date {
        val calendar = Calendar.getInstance()
        // A null timestamp throws NullPointerException at the !! operator.
        calendar.timeInMillis = timestamp!!
        return calendar.time
    }

    fun millis2StringPlusWeek(millis: Long): String {
        // The today and yesterday checks run only inside the current-year branch. A Dec 31 time
        // viewed on Jan 1 therefore gets the full pattern with the year, not the yesterday label.
        if (isThisYear(millis)) {
            if (isToday(millis)) {
                return "今天"
            } else if (isYesterday(millis)) {
                return "昨天"
            } else {
                return TimeUtils.millis2String(millis, PLUS_WEEK_THIS_YEAR_FORMAT)
            }
        } else {
            return TimeUtils.millis2String(millis, PLUS_WEEK_FORMAT)
        }
    }

    /**
     * Same decision as millis2StringPlusWeek, but the today and yesterday labels also get the
     * HH:mm time appended.
     */
    fun millis2StringPlusTime(millis: Long): String {
        if (isThisYear(millis)) {
            if (isToday(millis)) {
                return "今天 " + TimeUtils.millis2String(millis, TIME_FORMAT)
            } else if (isYesterday(millis)) {
                return "昨天 " + TimeUtils.millis2String(millis, TIME_FORMAT)
            } else {
                return TimeUtils.millis2String(millis, PLUS_TIME_THIS_YEAR_FORMAT)
            }
        } else {
            return TimeUtils.millis2String(millis, PLUS_TIME_FORMAT)
        }
    }

    fun millis2StringPlusTimeSimple(millis: Long): String {
        if (isThisYear(millis)) {
            if (isToday(millis)) {
                return "今天"
            } else if (isYesterday(millis)) {
                return "昨天"
            } else {
                return TimeUtils.millis2String(millis, PLUS_TIME_SIMPLE_THIS_YEAR_FORMAT)
            }
        } else {
            return TimeUtils.millis2String(millis, PLUS_TIME_SIMPLE_FORMAT)
        }
    }

    fun millis2StringSimple(millis: Long): String {
        // Has no yesterday case, so yesterday is formatted with the year-less pattern.
        if (isThisYear(millis)) {
            if (isToday(millis)) {
                return "今天"
            } else {
                return TimeUtils.millis2String(millis, SIMPLE_THIS_YEAR_FORMAT)
            }
        } else {
            return TimeUtils.millis2String(millis, SIMPLE_FORMAT)
        }
    }

    fun millis2Date(millis: Long): String {
        return if (isThisYear(millis)) TimeUtils.millis2String(millis, SIMPLE_THIS_YEAR_FORMAT) else TimeUtils.millis2String(millis, SIMPLE_FORMAT)
    }

    fun millis2StringYearPlusTime(millis: Long): String {
        return TimeUtils.millis2String(millis, PLUS_TIME_YEAR_FORMAT)
    }

    fun millis2StringYear(millis: Long): String {
        return TimeUtils.millis2String(millis, YEAR_FORMAT)
    }

    /**
     * Resets hour, minute, second and millisecond in the default time zone. Two times on the same
     * local day therefore map to the same value.
     */
    fun getWeeOfDay(millis: Long): Long {
        val cal = Calendar.getInstance()
        cal.timeInMillis = millis
        cal.set(Calendar.HOUR_OF_DAY, 0)//把小时设置为0
        cal.set(Calendar.SECOND, 0)//把秒设置为0
        cal.set(Calendar.MINUTE, 0)//把分钟设置为0
        cal.set(Calendar.MILLISECOND, 0)
        return cal.timeInMillis
    }

    /**
     * Compares calendar years in the default time zone against the current time.
     */
    fun isThisYear(millis: Long): Boolean {
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = millis
        val year = calendar.get(Calendar.YEAR)
        val now = Calendar.getInstance()
        now.timeInMillis = TimeUtils.getNowMills()
        return year == now.get(Calendar.YEAR)
    }

    fun isToday(millis: Long): Boolean {
        return getWeeOfDay(millis) == getWeeOfDay(TimeUtils.getNowMills())
    }

    fun isYesterday(millis: Long): Boolean {
        // Steps back half a day from today's midnight to land inside yesterday, then takes its midnight.
        return getWeeOfDay(millis) == getWeeOfDay(getWeeOfDay(TimeUtils.getNowMills()) - ONE_DAY / 2)
    }

    /**
     * True only for dates strictly before today; a time earlier today is not overdue.
     */
    fun isOverdue(millis: Long): Boolean {
        return getWeeOfDay(millis) < getWeeOfDay(TimeUtils.getNowMills())
    }

    /**
     * Compares dates only, so two times on the same day, e.g. 09:00 and 23:00, give false.
     */
    fun isOverTaskdue(timeMillis: Long, limitMillis: Long): Boolean {
        return getWeeOfDay(timeMillis) < getWeeOfDay(limitMillis)
    }
}
