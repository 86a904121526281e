/*
 * Converts between epoch timestamps, Date objects and display strings. Numeric pattern flags
 * select SimpleDateFormat patterns, and several formatters choose a label (today, yesterday, a
 * clock time or a month/day) by comparing the target's local calendar fields with the current time
 * in the default zone. Units differ between methods: some take milliseconds and others take
 * seconds, so callers must check each body before passing a value. Every method is static and
 * builds its own Calendar or SimpleDateFormat on each call, so calls share no formatter state.
 * Localized words come from string resources, through a passed Context or the application context.
 */
package com.sellelor.uc.base.util;

import android.content.Context;
import android.text.format.DateUtils;

import com.sellelor.uc.MyApplication;
import com.sellelor.uc.R;
import com.sellelor.uc.base.log.LogUtil;

import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.SimpleTimeZone;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DateUtil2 {

    private final static String TAG = "DateUtil2";

    public DateUtil2() {
    }

    /**
     * Picks one of ten patterns by flag 0 to 9 and formats in the default time zone. Flag 0 is the
     * exception: it uses English names and a zero-offset GMT zone, so the text matches what
     * parseDate reads for flag 0. A null date or an unknown flag yields an empty string, and an
     * unknown flag is also logged.
     */
    public static String formatDate(Date date, int patternFlag) {
        if (date == null) {
            return "";
        } else {
            SimpleDateFormat sdf = null;
            Object pattern;
            switch (patternFlag) {
                case 0:
                    pattern = "EEE, dd-MMM-yyyy HH:mm:ss z";
                    sdf = new SimpleDateFormat((String) pattern, Locale.ENGLISH);
                    // A zero-offset zone makes this output the same whatever the device zone is.
                    sdf.setTimeZone(new SimpleTimeZone(0, "GMT"));
                    break;
                case 1:
                    pattern = "yyyy-MM-dd HH:mm:ss";
                    sdf = new SimpleDateFormat((String) pattern);
                    break;
                case 2:
                    pattern = "yyyy-MM-dd";
                    sdf = new SimpleDateFormat((String) pattern);
                    break;
                case 3:
                    pattern = "yyyy-MM-dd HH:mm";
                    sdf = new SimpleDateFormat((String) pattern);
                    break;
                case 4:
                    pattern = "HH:mm:ss SSS";
                    sdf = new SimpleDateFormat((String) pattern);
                    break;
                case 5:
                    pattern = "MM/dd HH:mm";
                    sdf = new SimpleDateFormat((String) pattern);
                    break;
                case 6:
                    pattern = "yyyyMMdd";
                    sdf = new SimpleDateFormat((String) pattern);
                    break;
                case 7:
                    pattern = "yyyy-MM";
                    sdf = new SimpleDateFormat((String) pattern);
                    break;
                case 8:
                    pattern = "HH:mm";
                    sdf = new SimpleDateFormat((String) pattern);
                    break;
                case 9:
                    pattern = "yyyy/MM/dd HH:mm:ss";
                    sdf = new SimpleDateFormat((String) pattern);
                    break;
                default:
                    String dateStr = "";
                    LogUtil.info(TAG, "Unknown patternFlag:" + patternFlag);
                    return dateStr;
            }

            // Every case that reaches here has assigned sdf, so the empty fallback is only a
            // guard.
            String dateStr1 = "";
            return sdf != null ? sdf.format(date) : dateStr1;
        }
    }

    /**
     * The argument is treated as epoch milliseconds, because toDate passes it straight to
     * setTimeInMillis.
     */
    public static String formatDateMillis(long millisDateTime, int patternFlag) {
        return formatDate(toDate(millisDateTime), patternFlag);
    }

    /**
     * Reverses formatDate for flags 0 to 6 only. Flags 7 to 9 and any other value log a warning
     * and return null. The text is trimmed first; null, empty or blank text returns null without
     * logging. Text that does not match is logged at info level and also gives null, so callers
     * must null-check. DateFormat.parse reads from the start and may ignore trailing characters,
     * so extra text after a valid match still parses.
     */
    public static Date parseDate(String dateStr, int patternFlag) {
        if (dateStr != null && !"".equals(dateStr.trim())) {
            dateStr = dateStr.trim();
            Date date = null;
            try {
                SimpleDateFormat sdf = null;
                switch (patternFlag) {
                    case 0:
                        sdf = new SimpleDateFormat("EEE, dd-MMM-yyyy HH:mm:ss z", Locale.ENGLISH);
                        sdf.setTimeZone(new SimpleTimeZone(0, "GMT"));
                        date = sdf.parse(dateStr);
                        break;
                    case 1:
                        sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        date = sdf.parse(dateStr);
                        break;
                    case 2:
                        sdf = new SimpleDateFormat("yyyy-MM-dd");
                        date = sdf.parse(dateStr);
                        break;
                    case 3:
                        sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                        date = sdf.parse(dateStr);
                        break;
                    case 4:
                        sdf = new SimpleDateFormat("HH:mm:ss SSS");
                        date = sdf.parse(dateStr);
                        break;
                    case 5:
                        sdf = new SimpleDateFormat("MM/dd HH:mm");
                        date = sdf.parse(dateStr);
                        break;
                    case 6:
                        sdf = new SimpleDateFormat("yyyyMMdd");
                        date = sdf.parse(dateStr);
                        break;
                    default:
                        LogUtil.warn(TAG, "Unknown patternFlag:" + patternFlag);
                }
            } catch (ParseException e) {
                LogUtil.info(TAG, "[parseDate]", e);
                date = null;
            }

            return date;
        } else {
            return null;
        }
    }

    /**
     * Moves back by whole calendar days and keeps the current time of day. A negative argument
     * moves forward. It relies on the lenient Calendar rolling DATE below 1 into earlier months:
     * on day 3 with days = 5 the field becomes -2, which becomes the 28th of a 30-day previous
     * month.
     */
    public static Date getDateDaysAgo(int days) {
        Date currentTime = new Date();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(currentTime);
        int day = calendar.get(Calendar.DATE);
        calendar.set(Calendar.DATE, day - days);
        return calendar.getTime();
    }

    /**
     * Returns local midnight of the current day as a Date, built from the current moment.
     */
    public static Date getTodayStart() {
        Date currentTime = new Date();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(currentTime);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        // HOUR and AM_PM are set after HOUR_OF_DAY, and Calendar resolves the hour from the most
        // recently set fields. Zeroing both keeps that resolution at midnight as well.
        calendar.set(Calendar.HOUR, 0);
        calendar.set(Calendar.AM_PM, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTime();
    }

    /**
     * Splits seconds into hours, minutes and seconds, and pads each to two digits. 3725 gives 1, 2
     * and 5, so the result is "01:02:05". Hours are not capped, so 36000 gives "10:00:00".
     */
    public static String formatSecondsAsClock(Integer totalSeconds) {
        String clock = "";
        Integer hours = totalSeconds / 3600;
        Integer minutes = totalSeconds % 3600 / 60;
        Integer seconds = totalSeconds % 3600 % 60;
        String h = "";
        h = hours < 10 ? "0" + hours : hours.toString();
        String m = "";
        m = minutes < 10 ? "0" + minutes : Integer.valueOf(minutes).toString();
        String s = "";
        s = seconds < 10 ? "0" + seconds : Integer.valueOf(seconds).toString();
        // The hour field is dropped entirely below one hour, so 125 gives "02:05".
        clock = hours == 0 ? m + ":" + s : h + ":" + m + ":" + s;
        return clock;
    }

    /**
     * Input is in seconds. Hours appear only when positive, with a singular or plural label. The
     * number, a space and the label of each part are appended straight after the text built so
     * far.
     */
    public static String formatDuration(long duration, boolean includeSeconds) {
        String result = "";
        long hours = duration / 3600L;
        if (hours > 0L) {
            result = result + hours + " " + (hours > 1L?MyApplication.getAppContext().getResources().getString(R.string.uc_date_time_hours):MyApplication.getAppContext().getResources().getString(R.string.uc_date_time_hour));
        }

        duration %= 3600L;
        long mins = duration / 60L;
        // This holds for any non-negative duration, so the minutes part appears even when it is 0.
        // For example, 3600 gives the hour part followed by 0 and the singular minute label, since
        // 0 is not above 1.
        if (mins >= 0L) {
            result = result + mins + " " + (mins > 1L?MyApplication.getAppContext().getResources().getString(R.string.uc_date_time_mins):MyApplication.getAppContext().getResources().getString(R.string.uc_date_time_min));
        }

        if (!includeSeconds) {
            return result;
        } else {
            // This is the seconds left over after whole minutes. They are appended only when
            // non-zero, with no space between the number and its label.
            duration = duration % 60L % 60L;
            if (duration > 0L) {
                result = result + duration + (duration > 1L?MyApplication.getAppContext().getResources().getString(R.string.uc_date_time_seconds):MyApplication.getAppContext().getResources().getString(R.string.uc_date_time_second));
            }

            return result;
        }
    }

    /**
     * Returns only the localized weekday name of the timestamp's local date. It splits the
     * millisecond value into year, month (converted to 1-based) and day, then delegates.
     */
    public static String formatDateWithWeekday(long dateTime, Context context) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(dateTime);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int month = calendar.get(Calendar.MONTH) + 1;
        int year = calendar.get(Calendar.YEAR);
        return getWeekdayName(year, month, day, context);
    }

    /**
     * The month argument is 1-based. A fresh Calendar keeps the current time of day and only its
     * date fields are replaced, which does not affect the weekday. The array starts at Sunday to
     * match DAY_OF_WEEK, where Sunday is 1, hence the -1 index.
     */
    public static String getWeekdayName(int year, int month, int day, Context context) {
        String[] week = new String[]{context.getString(R.string.sunday), context.getString(R.string.monday), context.getString(R.string.tuesday), context.getString(R.string.wednesday), context.getString(R.string.thursday), context.getString(R.string.friday), context.getString(R.string.saturday)};
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.YEAR, year);
        cal.set(Calendar.MONTH, month - 1);
        cal.set(Calendar.DATE, day);
        return week[cal.get(Calendar.DAY_OF_WEEK) - 1];
    }

    /**
     * Adds elapsed seconds, not calendar fields. The three wrappers below convert to seconds with
     * int multiplication, so addDays adds exact 24-hour blocks. Across a daylight-saving change
     * the wall-clock time therefore shifts by the offset difference. The days × 86400 product
     * stays within int only while |days| is at most 24855.
     */
    public static Date addSeconds(Date date, int seconds) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        cal.add(Calendar.SECOND, seconds);
        return cal.getTime();
    }

    public static Date addMinutes(Date date, int minutes) {
        return addSeconds(date, minutes * 60);
    }

    public static Date addHours(Date date, int hours) {
        return addMinutes(date, hours * 60);
    }

    public static Date addDays(Date date, int days) {
        return addHours(date, days * 24);
    }

    /**
     * Formats the millisecond instant in UTC and strips the separators, giving the compact shape
     * yyyyMMdd'T'HHmmss'Z'. The calendar's zone does not change the output, because sdf carries
     * its own UTC zone and only the instant is passed on.
     */
    public static String formatUtcTimestamp(long dateTime) {
        Calendar calendar = Calendar.getInstance(new SimpleTimeZone(0, "UTC"));
        calendar.setTimeInMillis(dateTime);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        sdf.setTimeZone(new SimpleTimeZone(0, "UTC"));
        String utcTimeStr = sdf.format(calendar.getTime());
        utcTimeStr = utcTimeStr.replaceAll("-", "");
        utcTimeStr = utcTimeStr.replace(' ', 'T');
        utcTimeStr = utcTimeStr.replace(":", "");
        utcTimeStr = utcTimeStr.concat("Z");
        return utcTimeStr;
    }

    /**
     * Reads the compact form produced by formatUtcTimestamp. It removes every 'T' and 'Z', reads
     * the remaining 14 digits in the named zone, and returns epoch milliseconds. An unrecognized
     * zone ID makes TimeZone.getTimeZone fall back to GMT.
     */
    public static long parseTimeStampForZone(String tzDateTimeString, String timeZone) {
        try {
            tzDateTimeString = tzDateTimeString.replaceAll("T", "");
            tzDateTimeString = tzDateTimeString.replace("Z", "");
            tzDateTimeString = tzDateTimeString.replace("Z", "");
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
            sdf.setTimeZone(TimeZone.getTimeZone(timeZone));
            if (sdf != null) {
                ParsePosition pos = new ParsePosition(0);
                // Parsing with a ParsePosition returns null instead of throwing. The
                // NullPointerException from getTime is then caught below, so any failure yields 0.
                return sdf.parse(tzDateTimeString, pos).getTime();
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.warn(TAG, " getTimeStampForCalendar-> Exception.%s. tzDateTimeString = %s. timeZone=%s", e.toString(), tzDateTimeString, timeZone);
        }

        return 0L;
    }

    /**
     * Two-digit-year pattern. SimpleDateFormat places the year in a century window around the
     * current date. Text that does not match prints a stack trace and returns null.
     */
    public static Date parseShortDate(String dateStr) {
        Date date = null;

        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yy/MM/dd HH:mm");
            date = sdf.parse(dateStr);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return date;
    }

    /**
     * Produces one of three shapes from local fields: "HH:mm" for today, "MM/dd HH:mm" for another
     * day this year, or the four-digit year, a space, then "MM/dd HH:mm". Each field is
     * zero-padded by the ternaries, so hour 9 and minute 5 give "09:05".
     */
    public static String formatChatDateTime(Context context, long timestamp) {
        long currentTimestamp = System.currentTimeMillis();
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timestamp);
        Calendar now = Calendar.getInstance();
        now.setTimeInMillis(currentTimestamp);
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        int nowYear = now.get(Calendar.YEAR);
        int nowMonth = now.get(Calendar.MONTH) + 1;
        int nowDay = now.get(Calendar.DAY_OF_MONTH);
        String result = "";
        if (year == nowYear && month == nowMonth && day == nowDay) {
            result = (hour > 9?hour:"0" + hour) + ":" + (minute > 9?Integer.valueOf(minute):"0" + minute);
        } else if (year == nowYear) {
            result = (month > 9?month:"0" + month) + "/" + (day > 9?Integer.valueOf(day):"0" + day) + " " + (hour > 9?hour:"0" + hour) + ":" + (minute > 9?minute:"0" + minute);
        } else {
            result = year + " " + (month > 9?month:"0" + month) + "/" + (day > 9?day:"0" + day) + " " + (hour > 9?hour:"0" + hour) + ":" + (minute > 9?minute:"0" + minute);
        }

        return result;
    }

    /**
     * DateFormat.format(Object) accepts a Number and treats it as epoch milliseconds.
     */
    public static String formatMinuteTimestamp(long timestamp) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
        return sdf.format(Long.valueOf(timestamp));
    }

    /**
     * Like formatChatDateTime, except that today and yesterday get word labels before "HH:mm".
     * Older dates fall through to the month/day and year shapes.
     */
    public static String formatRelativeDateTime(Context context, long timestamp) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timestamp);
        // Formatting with flag 2 and parsing back truncates the timestamp to local midnight of its
        // day. That makes it comparable by exact equality with today's start and with that start
        // minus 24 hours.
        Date msgdate = parseDate(formatDate(toDate(timestamp), 2), 2);
        Date today = getTodayStart();
        Calendar now = Calendar.getInstance();
        now.setTimeInMillis(today.getTime());
        int nowYear = now.get(Calendar.YEAR);
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        String result = "";
        if (msgdate.getTime() == today.getTime()) {
            result = context.getResources().getString(R.string.today) + " " + (hour > 9?hour:"0" + hour) + ":" + (minute > 9?minute:"0" + minute);
        } else if (msgdate.getTime() == addDays(today, -1).getTime()) {
            result = context.getResources().getString(R.string.yestoday) + " " + (hour > 9?hour:"0" + hour) + ":" + (minute > 9?minute:"0" + minute);
        } else if (year == nowYear) {
            result = (month > 9?month:"0" + month) + "/" + (day > 9?day:"0" + day) + " " + (hour > 9?hour:"0" + hour) + ":" + (minute > 9?minute:"0" + minute);
        } else {
            result = year + " " + (month > 9?month:"0" + month) + "/" + (day > 9?day:"0" + day) + " " + (hour > 9?hour:"0" + hour) + ":" + (minute > 9?minute:"0" + minute);
        }

        return result;
    }

    /**
     * Gives day labels only, with no clock time: today, yesterday, "MM/dd" within the current
     * year, otherwise the year, a space and "MM/dd".
     */
    public static String formatRelativeDay(Context context, long timestamp) {
        long currentTimestamp = System.currentTimeMillis();
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timestamp);
        Calendar now = Calendar.getInstance();
        now.setTimeInMillis(currentTimestamp);
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int nowYear = now.get(Calendar.YEAR);
        int nowMonth = now.get(Calendar.MONTH) + 1;
        int nowDay = now.get(Calendar.DAY_OF_MONTH);
        String result = "";
        if (year == nowYear && month == nowMonth && day == nowDay) {
            result = context.getResources().getString(R.string.today);
        } else if (isDayOffset(calendar, now, -1)) {
            result = context.getResources().getString(R.string.yestoday);
        } else if (year == nowYear) {
            result = (month > 9?month:"0" + month) + "/" + (day > 9?Integer.valueOf(day):"0" + day);
        } else {
            result = year + " " + (month > 9?month:"0" + month) + "/" + (day > 9?Integer.valueOf(day):"0" + day);
        }

        return result;
    }

    /**
     * Divides the monotonic nanoTime to microseconds, then masks with Integer.MAX_VALUE to keep
     * the low 31 bits. The id is therefore never negative. Two calls within the same microsecond
     * return the same id.
     */
    public static int generateRequestId() {
        long seqid = System.nanoTime() / 1000L;
        return (int)(seqid & 2147483647L);
    }

    /**
     * Shows "HH:mm" for a timestamp on today's local date, "MM/dd" for another day this year, and
     * the year, a space and "MM/dd" otherwise.
     */
    public static String formatTimeOrDate(Context context, long timestamp) {
        long currentTimestamp = System.currentTimeMillis();
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timestamp);
        Calendar now = Calendar.getInstance();
        now.setTimeInMillis(currentTimestamp);
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int nowYear = now.get(Calendar.YEAR);
        int nowMonth = now.get(Calendar.MONTH) + 1;
        int nowDay = now.get(Calendar.DAY_OF_MONTH);
        String result = "";
        if (year == nowYear && month == nowMonth && day == nowDay) {
            int hour = calendar.get(Calendar.HOUR_OF_DAY);
            int minute = calendar.get(Calendar.MINUTE);
            result = (hour > 9?hour:"0" + hour) + ":" + (minute > 9?minute:"0" + minute);
        } else if (year == nowYear) {
            result = (month > 9?month:"0" + month) + "/" + (day > 9?Integer.valueOf(day):"0" + day);
        } else {
            result = year + " " + (month > 9?month:"0" + month) + "/" + (day > 9?Integer.valueOf(day):"0" + day);
        }

        return result;
    }

    /**
     * Chooses a relative label by elapsed milliseconds: seconds up to 30, one minute up to 60
     * seconds, whole minutes up to 30 minutes, then a clock time or a date.
     */
    public static String formatTimeAgo(Context context, long timestamp) {
        long currentTimestamp = System.currentTimeMillis();
        String result = "";
        if (timestamp > currentTimestamp) {
            // A timestamp later than now is shown as one minute rather than as a negative
            // interval.
            result = String.format(context.getString(R.string.msg_time_minute), 1);
        } else {
            long interval = currentTimestamp - timestamp;
            if (interval <= 60000L) {
                int seconds = (int)(interval / 1000L);
                if (seconds <= 30) {
                    // Zero seconds is raised to 1, so the label never reads 0 seconds.
                    if (seconds == 0) {
                        seconds = 1;
                    }

                    result = String.format(context.getString(R.string.msg_time_second), seconds);
                } else {
                    result = String.format(context.getString(R.string.msg_time_minute), 1);
                }
            } else if (interval <= 1800000L) {
                // The char literal acts as the integer 60000, so this yields whole minutes: 150000
                // ms gives 2.
                int minutes = (int)(interval / '\uea60');
                result = String.format(context.getString(R.string.msg_time_minute), minutes);
            } else {
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(timestamp);
                Calendar now = Calendar.getInstance();
                now.setTimeInMillis(currentTimestamp);
                int year = calendar.get(Calendar.YEAR);
                int month = calendar.get(Calendar.MONTH) + 1;
                int day = calendar.get(Calendar.DAY_OF_MONTH);
                int nowYear = now.get(Calendar.YEAR);
                int nowMonth = now.get(Calendar.MONTH) + 1;
                int nowDay = now.get(Calendar.DAY_OF_MONTH);
                if (year == nowYear && month == nowMonth && day == nowDay) {
                    int hour = calendar.get(Calendar.HOUR_OF_DAY);
                    int minute = calendar.get(Calendar.MINUTE);
                    result = (hour > 9?hour:"0" + hour) + ":" + (minute > 9?minute:"0" + minute);
                } else if (year == nowYear) {
                    result = (month > 9?month:"0" + month) + "/" + (day > 9?Integer.valueOf(day):"0" + day);
                } else {
                    // substring(2) keeps the last two digits of a four-digit year, giving a
                    // "yy/MM/dd" shape.
                    result = String.valueOf(year).substring(2) + "/" + (month > 9?month:"0" + month) + "/" + (day > 9?Integer.valueOf(day):"0" + day);
                }
            }
        }

        return result;
    }

    /**
     * Shows "HH:mm" for today and a tomorrow label for the next local day. Any other day, past or
     * future, is shown as "MM/dd" with no year.
     */
    public static String formatDayLabel(Context context, long timestamp) {
        long currentTimestamp = System.currentTimeMillis();
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timestamp);
        Calendar now = Calendar.getInstance();
        now.setTimeInMillis(currentTimestamp);
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int nowYear = now.get(Calendar.YEAR);
        int nowMonth = now.get(Calendar.MONTH) + 1;
        int nowDay = now.get(Calendar.DAY_OF_MONTH);
        String result = "";
        if (year == nowYear && month == nowMonth && day == nowDay) {
            int hour = calendar.get(Calendar.HOUR_OF_DAY);
            int minute = calendar.get(Calendar.MINUTE);
            result = (hour > 9?hour:"0" + hour) + ":" + (minute > 9?minute:"0" + minute);
        } else if (isDayOffset(calendar, now, 1)) {
            result = context.getResources().getString(R.string.tmr);
        } else {
            result = (month > 9?"" + month:"0" + month) + "/" + (day > 9?"" + day:"0" + day);
        }

        return result;
    }

    /**
     * Converts seconds to a zero-padded clock. 3725 with includeHour gives "01:02:05". Without the
     * hour, minutes are not capped, so 3725 gives "62:05". The fixed locale keeps String.format
     * from following the device default locale.
     */
    public static String formatSecondsClock(int seconds, boolean includeHour) {
        String time = "";
        int mintues = seconds / 60;
        int seconds_ = seconds % 60;
        if (includeHour) {
            int hours = mintues / 60;
            // Minutes are recomputed as the remainder after whole hours, which keeps them below
            // 60.
            mintues = (seconds - hours * 3600) / 60;
            time = String.format(Locale.CHINESE, "%02d:%02d:%02d", hours, mintues, seconds_);
        } else {
            time = String.format(Locale.CHINESE, "%02d:%02d", mintues, seconds_);
        }

        return time;
    }

    /**
     * Input is in milliseconds and is truncated to whole seconds. Minutes are unpadded and
     * uncapped: 65000 gives "1:05", 9000 gives "0:09" and 600000 gives "10:00".
     */
    public static String formatMinutesSeconds(long time) {
        String timeString = null;
        time /= 1000L;
        if (time >= 60L) {
            long second = time % 60L;
            if (second >= 10L) {
                timeString = time / 60L + ":" + second;
            } else {
                timeString = time / 60L + ":0" + second;
            }
        } else if (time >= 10L) {
            timeString = "0:" + time;
        } else {
            timeString = "0:0" + time;
        }

        return timeString;
    }

    /**
     * Epoch seconds cast to int, which holds the value only while it stays below
     * Integer.MAX_VALUE.
     */
    public static int getCurrentTimeSeconds() {
        return (int)(System.currentTimeMillis() / 1000L);
    }

    /**
     * Returns seconds, not milliseconds, widened from the int above.
     */
    public static long getCurrentTime() {
        return getCurrentTimeSeconds();
    }

    /**
     * Seconds at local midnight today.
     */
    public static long getTodayStartTime() {
        return getTodayStartSeconds();
    }

    /**
     * Seconds at 23:59:59 today.
     */
    public static long getTodayEndTime() {
        return getTodayEndSeconds();
    }

    public static String formatSeconds(int seconds, boolean includeHour) {
        return formatSecondsClock(seconds, includeHour);
    }

    public static long getCurrentTimeMillis() {
        return System.currentTimeMillis();
    }

    /**
     * Starts from the current moment and clears the time fields in the default zone, then converts
     * to epoch seconds.
     */
    public static long getTodayStartSeconds() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis() / 1000L;
    }

    /**
     * Input and output are epoch seconds. Adding the local offset moves the value to local wall
     * time, the remainder modulo 86400 is the seconds since local midnight, and subtracting it
     * gives midnight. With an offset of +28800 and input 100000, (128800 % 86400) = 42400, so the
     * result is 57600. The offset is taken at that instant, so daylight saving applies.
     */
    public static long getStartOfDaySeconds(long someDaySeconds) {
        LogUtil.debug(TAG, "timezone: " + TimeZone.getDefault());
        // getOffset takes and returns milliseconds, hence the conversions on both sides.
        long offsetSeconds = (long)(TimeZone.getDefault().getOffset(1000L * someDaySeconds) / 1000);
        LogUtil.debug(TAG, "someDaySeconds: " + someDaySeconds + ", offsetSeconds: " + offsetSeconds);
        return someDaySeconds - (someDaySeconds + offsetSeconds) % 86400L;
    }

    /**
     * Both arguments are divided by 1000 before the seconds-based helper, and their raw difference
     * must be under 86,400,000. Both checks therefore treat the values as milliseconds. The result
     * is true only when the two share a local day start and lie less than that span apart.
     */
    public static boolean isSameDay(long someDaySeconds, long anotherDaySeconds) {
        long startDaySeconds = getStartOfDaySeconds(someDaySeconds / 1000L);
        long startAnotherDaySeconds = getStartOfDaySeconds(anotherDaySeconds / 1000L);
        return Math.abs(someDaySeconds - anotherDaySeconds) < 86400000L && startDaySeconds == startAnotherDaySeconds;
    }

    /**
     * Compares the local year, month and day of two millisecond instants in the default zone.
     */
    public static boolean isSameDate(long time1, long time2) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time1);
        Calendar calendar2 = Calendar.getInstance();
        calendar2.setTimeInMillis(time2);
        return calendar.get(Calendar.YEAR) == calendar2.get(Calendar.YEAR) && calendar.get(Calendar.MONTH) == calendar2.get(Calendar.MONTH) && calendar.get(Calendar.DAY_OF_MONTH) == calendar2.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * The end of today is 23:59:59 with zero milliseconds, in epoch seconds.
     */
    public static long getTodayEndSeconds() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 23);
        calendar.set(Calendar.SECOND, 59);
        calendar.set(Calendar.MINUTE, 59);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis() / 1000L;
    }

    /**
     * Takes the local date of a millisecond instant, sets it to the given hour on the hour, and
     * returns epoch seconds. The hour is set leniently, so 24 rolls into the next day.
     */
    public static long getTimeAtHourSeconds(long millis, int hour) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis() / 1000L;
    }

    /**
     * msgYear is read before msgCal is reset. nowYear comes from a separate calendar created at
     * the current moment, so the comparison is with the current year.
     */
    public static boolean isSameYearAsNow(long millis) {
        int msgYear = 0;
        Calendar msgCal = Calendar.getInstance();
        msgCal.setTimeInMillis(millis);
        msgYear = msgCal.get(Calendar.YEAR);
        Calendar nowCal = Calendar.getInstance();
        msgCal.setTimeInMillis(getCurrentTimeMillis());
        int nowYear = nowCal.get(Calendar.YEAR);
        return msgYear == nowYear;
    }

    /**
     * Both bounds are inclusive and in seconds, so any time up to 23:59:59 today counts.
     */
    public static boolean isToday(long timeSeconds) {
        long todayStartSeconds = getTodayStartSeconds();
        long todayEndSeconds = getTodayEndSeconds();
        return todayStartSeconds <= timeSeconds && timeSeconds <= todayEndSeconds;
    }

    /**
     * Tomorrow's start in milliseconds is compared through isSameDay, which divides both values by
     * 1000. The argument is therefore matched on the same millisecond scale as getTime().
     */
    public static boolean isTomorrow(long dateSeconds) {
        Date today = getTodayStart();
        Date tomorrow = addDays(today, 1);
        return isSameDay(tomorrow.getTime(), dateSeconds);
    }

    /**
     * Pushes the current time forward to the next minute that is a multiple of 5, keeping the
     * seconds. For minute 7 the remainder 7 gives +3, so the time lands on 10. For minute 2 it
     * gives +3, landing on 5. For minutes 0 and 5 it adds 5, so the result is always 1 to 5
     * minutes ahead.
     */
    public static long getRoundedNowMillis() {
        Calendar calendar = Calendar.getInstance();
        int minuteRem = calendar.get(Calendar.MINUTE) % 10;
        int deltaMinutes = minuteRem - 5 >= 0 ? 10 - minuteRem : 5 - minuteRem;
        return System.currentTimeMillis() + (long)(deltaMinutes * 60 * 1000);
    }

    /**
     * Shows the rounded time from getRoundedNowMillis as "HH:mm".
     */
    public static String formatNowTime(Context ctx) {
        String result = "";
        long nowMillis = getRoundedNowMillis();
        result = formatHourMinute(nowMillis, true, ctx);
        return result;
    }

    /**
     * isMillis selects the unit of timeStamp; seconds are scaled by 1000. Hour and minute are
     * zero-padded in 24-hour form.
     */
    public static String formatHourMinute(long timeStamp, boolean isMillis, Context ctx) {
        StringBuilder timeStringBuilder = new StringBuilder();
        Calendar calendar = Calendar.getInstance();
        if (isMillis) {
            calendar.setTimeInMillis(timeStamp);
        } else {
            calendar.setTimeInMillis(timeStamp * 1000L);
        }

        timeStringBuilder.append(String.format("%02d", calendar.get(Calendar.HOUR_OF_DAY)));
        timeStringBuilder.append(":").append(String.format("%02d", calendar.get(Calendar.MINUTE)));
        return timeStringBuilder.toString();
    }

    /**
     * Delegates to formatDateFull with '/' as the separator, no weekday parentheses and no time.
     */
    public static String formatDateOptions(Context context, long seconds, boolean chinaStyle, boolean displayFixdLabel) {
        return formatDateFull(context, seconds, chinaStyle, displayFixdLabel, '/', false, false);
    }

    /**
     * Builds an unpadded date from local fields. Without chinaStyle it writes the year, month and
     * day, separated by sign or followed by the resource labels. With chinaStyle the year is
     * dropped and the localized weekday is appended. For month 3, day 7 and '/', the
     * non-chinaStyle form ends in "/3/7".
     */
    public static String formatDateFull(Context context, long seconds, boolean chinaStyle, boolean displayFixdLabel, char sign, boolean wrapWeek, boolean displayTime) {
        StringBuilder dateStringBuilder = new StringBuilder();
        Calendar calendar = Calendar.getInstance();
        // A zero value leaves the calendar at the current moment, so 0 means now.
        if (seconds != 0L) {
            calendar.setTimeInMillis(seconds * 1000L);
        }

        if (!chinaStyle) {
            dateStringBuilder.append(calendar.get(Calendar.YEAR));
            if (displayFixdLabel) {
                dateStringBuilder.append(context.getString(R.string.year));
            } else {
                dateStringBuilder.append(sign);
            }
        }

        dateStringBuilder.append(calendar.get(Calendar.MONTH) + 1);
        if (displayFixdLabel) {
            dateStringBuilder.append(context.getText(R.string.month_));
        } else {
            dateStringBuilder.append(sign);
        }

        // When labels are off, no separator follows the day.
        dateStringBuilder.append(calendar.get(Calendar.DAY_OF_MONTH));
        if (displayFixdLabel) {
            dateStringBuilder.append(context.getString(R.string.day));
        }

        String weekName = getWeekdayNameByIndex(context, calendar.get(Calendar.DAY_OF_WEEK));
        if (chinaStyle) {
            if (wrapWeek) {
                dateStringBuilder.append("(").append(weekName).append(')');
            } else {
                dateStringBuilder.append(" ").append(weekName);
            }
        }

        // The hour is appended directly after the preceding text, unpadded, while the minutes are
        // padded to two digits.
        if (displayTime) {
            dateStringBuilder.append(calendar.get(Calendar.HOUR_OF_DAY));
            dateStringBuilder.append(":").append(String.format("%02d", calendar.get(Calendar.MINUTE)));
        }

        return dateStringBuilder.toString();
    }

    /**
     * Formats year, month and day with sign, then appends a space and the short weekday name from
     * Calendar.getDisplayName in the display locale. A value of 0 means now, as in formatDateFull.
     */
    public static String formatDateWithWeekdayLabel(Context context, long seconds, char sign) {
        Calendar calendar = Calendar.getInstance();
        if (seconds != 0L) {
            calendar.setTimeInMillis(seconds * 1000L);
        }

        // From API 26 the display-category locale is used.
        String dayOfWeek = calendar.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.SHORT, (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O)? Locale.getDefault(Locale.Category.DISPLAY): Locale.getDefault());
        return formatDateFull(context, seconds, false, false, sign, false, false) + " " + dayOfWeek;
    }

    /**
     * Returns {hours, minutes} taken from the first two digit runs of the text. Null or empty
     * input logs an error and returns {0, 0}.
     */
    public static int[] parseDurationParts(String durationStr) {
        int[] durationArr = new int[2];
        if (durationStr != null && durationStr.length() > 0) {
            Context context = MyApplication.getAppContext();
            String[] split = durationStr.split(" ");
            int len = split.length;
            // With at most two space-separated tokens only one unit can be present, so the missing
            // one is padded. Text containing the hour label gets "0min" appended, which makes it
            // [hours, 0]. Any other text gets "0h" prepended, so the first number is 0 and the
            // given number becomes the minutes.
            if (len <= 2) {
                if (durationStr.contains(context.getString(R.string.uc_date_time_hour))) {
                    durationStr = durationStr + "0min";
                } else if (durationStr.contains(context.getString(R.string.uc_date_time_min))) {
                    durationStr = "0h" + durationStr;
                } else {
                    durationStr = "0h" + durationStr;
                }
            }

            Pattern p = Pattern.compile("\\d+");
            Matcher m = p.matcher(durationStr);
            int i = 0;

            // Stops after two numbers, so any further digit runs are ignored.
            while(m.find() && i < durationArr.length) {
                durationArr[i] = Integer.parseInt(m.group());
                ++i;
            }
        } else {
            LogUtil.error(TAG, "getDuration -> param error");
        }

        return durationArr;
    }

    /**
     * Splits minutes into hours and minutes. A plural label is used only above 1, and a zero part
     * is omitted. 125 gives "2", a space, the hours label, a space, "5", a space and the mins
     * label. 60 leaves a trailing space after the hour label, and 0 gives an empty string.
     */
    public static String formatDurationText(Context context, int durationMinute) {
        int hour = durationMinute / 60;
        int minute = durationMinute % 60;
        int hourIsPlural = R.string.uc_date_time_hour;
        int minuteIsPlural = R.string.uc_date_time_min;
        if (hour > 1) {
            hourIsPlural = R.string.uc_date_time_hours;
        }

        if (minute > 1) {
            minuteIsPlural = R.string.uc_date_time_mins;
        }

        String append = hour > 0 ? " " : "";
        return "" + (hour > 0 ? hour + " " + context.getString(hourIsPlural) : "") + append + (minute > 0 ? minute + " " + context.getString(minuteIsPlural) : "");
    }

    /**
     * Input is in seconds. The SimpleDateFormat pattern comes from a string resource: one for
     * dates in the current year and another for other years. It is applied in the display locale.
     */
    public static String formatDateByLocale(Context context, long timeSecond) {
        String temp = "yyyy/MM/dd";
        long timeMillis = 1000L * timeSecond;
        if (isSameYearAsNow(timeMillis)) {
            temp = context.getString(R.string.same_year_date_format);
        } else {
            temp = context.getString(R.string.distinct_date_format);
        }

        SimpleDateFormat sdf = new SimpleDateFormat(temp, (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O)? Locale.getDefault(Locale.Category.DISPLAY): Locale.getDefault());
        Date date = new Date(timeMillis);
        temp = sdf.format(date);
        return temp;
    }

    /**
     * Input is in seconds. Gives "yyyy/MM/dd", a space, then the localized weekday name of the
     * same local date.
     */
    public static String formatDateTimeWithSlash(Context context, long timeSecond) {
        long timeMillis = timeSecond * 1000L;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd", (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O)? Locale.getDefault(Locale.Category.DISPLAY): Locale.getDefault());
        Date date = new Date(timeMillis);
        String dateToString = sdf.format(date);
        return dateToString + " " + formatDateWithWeekday(timeMillis, context);
    }

    /**
     * Returns epoch seconds of the next time the alarm fires at hour:minute. A zero daysOfWeek
     * means today, or tomorrow if that time has already passed or is now. Otherwise a target
     * weekday is taken and the days are added to reach it, or a full week when it is today and
     * already passed.
     */
    public static int getNextAlarmTime(int hour, int minute, int daysOfWeek) {
        Calendar c = Calendar.getInstance();
        int nowWeek = c.get(Calendar.DAY_OF_WEEK);
        int nowTime = (c.get(Calendar.HOUR_OF_DAY) * 60 + c.get(Calendar.MINUTE)) * 60;
        int selectTime = (hour * 60 + minute) * 60;
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, minute);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        int addDays = 0;
        if (daysOfWeek == 0) {
            if (selectTime <= nowTime) {
                addDays = 1;
            }
        } else {
            // The truncated base-2 log of daysOfWeek × 4 is two more than the highest set bit's
            // index, so bit 0 maps to 2 (Monday) and bit 2 maps to 4 (Wednesday). Bit 6 maps to 8,
            // which is folded to 1 (Sunday). With bit 2 on a Monday (2), the result adds 2 days.
            int scale = (int)(Math.log((double)(daysOfWeek << 2)) / Math.log(2.0D));
            if (scale == 8) {
                scale = 1;
            }

            int selectDay = scale;
            if (scale == nowWeek) {
                if (selectTime <= nowTime) {
                    addDays = 7;
                }
            } else if (selectDay > nowWeek) {
                addDays = selectDay - nowWeek;
            } else {
                addDays = selectDay + 7 - nowWeek;
            }
        }

        c.add(Calendar.DATE, addDays);
        return (int)(c.getTimeInMillis() / 1000L);
    }

    /**
     * Formats the current moment with abbreviated date and time through Android's DateUtils, in
     * the device locale.
     */
    public static String formatNowDateTime() {
        int flag = DateUtils.FORMAT_ABBREV_ALL | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_TIME;
        return DateUtils.formatDateTime(MyApplication.getAppContext(), System.currentTimeMillis(), flag);
    }

    /**
     * Despite the parameter name, the value is passed to setTimeInMillis, so it is read as
     * milliseconds.
     */
    public static Date toDate(Long seconds) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(seconds);
        return calendar.getTime();
    }

    /**
     * Gives the same labels and shapes as formatRelativeDay: today, yesterday, "MM/dd" within the
     * current year, otherwise the year, a space and "MM/dd".
     */
    public static String formatRelativeDayOrDate(Context context, long timestamp) {
        long currentTimestamp = System.currentTimeMillis();
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timestamp);
        Calendar now = Calendar.getInstance();
        now.setTimeInMillis(currentTimestamp);
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int nowYear = now.get(Calendar.YEAR);
        int nowMonth = now.get(Calendar.MONTH) + 1;
        int nowDay = now.get(Calendar.DAY_OF_MONTH);
        String result = "";
        if (year == nowYear && month == nowMonth && day == nowDay) {
            result = context.getResources().getString(R.string.today);
        } else if (isDayOffset(calendar, now, -1)) {
            result = context.getResources().getString(R.string.yestoday);
        } else if (year == nowYear) {
            result = (month > 9?"" + month:"0" + month) + "/" + (day > 9?"" + day:"0" + day);
        } else {
            result = year + " " + (month > 9?"" + month:"0" + month) + "/" + (day > 9?"" + day:"0" + day);
        }

        return result;
    }

    /**
     * Maps DAY_OF_WEEK to Monday = 0 through Sunday = 6. For Sunday (1), (1 - 2 + 7) % 7 = 6. The
     * +7 keeps the operand non-negative before the modulo.
     */
    public static int getMondayBasedDayIndex(Calendar cal) {
        return (cal.get(Calendar.DAY_OF_WEEK) - 2 + 7) % 7;
    }

    /**
     * Fills a 6-week x 7-day grid (42 cells) starting backMondays days before cal. This mutates
     * cal, leaving it 42 - backMondays days past where it started.
     */
    public static long[] getMonthGridMillis(Calendar cal, int backMondays) {
        // Forty-two cells cover six full weeks, enough for any month starting on any weekday.
        long[] dateMillis = new long[42];
        // Backing up by the Monday-based index makes the first cell the Monday on or before the
        // starting day.
        cal.add(Calendar.DATE, -backMondays);

        for(int i = 0; i < dateMillis.length; ++i) {
            dateMillis[i] = cal.getTimeInMillis();
            cal.add(Calendar.DATE, 1);
        }

        return dateMillis;
    }

    /**
     * The month is 0-based, as GregorianCalendar's constructor expects. Returns the local-midnight
     * millis of the first and last of the 42 grid cells: the Monday on or before the 1st, and 41
     * days after it.
     */
    public static long[] getMonthGridRange(int year, int month ) {
        GregorianCalendar cal = new GregorianCalendar(year, month, 1);
        int backMondays = DateUtil2.getMondayBasedDayIndex(cal);
        cal.add(Calendar.DATE, -backMondays);
        long from = cal.getTimeInMillis();
        cal.add(Calendar.DATE, 41);
        long to = cal.getTimeInMillis();
        return new long[]{from, to};
    }

    public static int getDayOfMonth(long dateMillis) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(dateMillis);
        return cal.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * Pads the local day of month to two digits, so 7 becomes "07".
     */
    public static String formatDayOfMonth(long dateMillis) {
        int day = getDayOfMonth(dateMillis);
        String daystr = String.valueOf(day);
        return day >= 10 ? daystr : "0" + daystr;
    }

    /**
     * Both values are read as milliseconds and compared by local year and month only.
     */
    public static int monthsBetweenMillis(long one, long two) {
        return monthsBetweenDates(toDate(one), toDate(two));
    }

    /**
     * The result is positive when two is in a later month than one. The day of the month is
     * ignored.
     */
    public static int monthsBetweenDates(Date one, Date two) {
        Calendar oneCal = Calendar.getInstance();
        oneCal.setTime(one);
        Calendar twoCal = Calendar.getInstance();
        twoCal.setTime(two);
        int yearOne = oneCal.get(Calendar.YEAR);
        int yearTwo = twoCal.get(Calendar.YEAR);
        int monthOne = oneCal.get(Calendar.MONTH);
        int monthTwo = twoCal.get(Calendar.MONTH);
        return monthsBetweenFields(yearOne, monthOne, yearTwo, monthTwo);
    }

    /**
     * Takes a Calendar DAY_OF_WEEK value. Only 1 (Sunday) through 7 (Saturday) map to a name
     * resource.
     */
    public static String getWeekdayNameByIndex(Context ctx, int dayIndex) {
        int dayNameId = 0;
        switch(dayIndex) {
            case 1:
                dayNameId = R.string.sunday;
                break;
            case 2:
                dayNameId = R.string.monday;
                break;
            case 3:
                dayNameId = R.string.tuesday;
                break;
            case 4:
                dayNameId = R.string.wednesday;
                break;
            case 5:
                dayNameId = R.string.thursday;
                break;
            case 6:
                dayNameId = R.string.friday;
                break;
            case 7:
                dayNameId = R.string.saturday;
        }

        return ctx.getString(dayNameId);
    }

    /**
     * Input is in milliseconds. Gives "MM-dd" within the current year and "yyyy-MM-dd" otherwise,
     * with zero-padded fields.
     */
    public static String formatShortDate(long timeMillis) {
        StringBuilder dateStringBuilder = new StringBuilder();
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeMillis);
        Calendar nowCal = Calendar.getInstance();
        int msgYear = calendar.get(Calendar.YEAR);
        int msgMonth = calendar.get(Calendar.MONTH) + 1;
        int msgDay = calendar.get(Calendar.DAY_OF_MONTH);
        int nowYear = nowCal.get(Calendar.YEAR);
        if (msgYear == nowYear) {
            dateStringBuilder.append(msgMonth > 9?"" + msgMonth:"0" + msgMonth);
            dateStringBuilder.append("-").append(msgDay > 9?"" + msgDay:"0" + msgDay);
        } else {
            dateStringBuilder.append(msgYear);
            dateStringBuilder.append("-").append(msgMonth > 9?"" + msgMonth:"0" + msgMonth);
            dateStringBuilder.append("-").append(msgDay > 9?"" + msgDay:"0" + msgDay);
        }

        return dateStringBuilder.toString();
    }

    /**
     * Computes calendar months from one to two. With years 1 apart and months 11 and 0, the result
     * is 12 × 1 + (0 − 11) = 1.
     */
    public static int monthsBetweenFields(int yearOne, int monthOne, int yearTwo, int monthTwo) {
        int yearDiff = yearTwo - yearOne;
        int monthDiff = monthTwo - monthOne;
        int yearsInMonths = 12 * yearDiff;
        return yearsInMonths + monthDiff;
    }

    /**
     * Checks the low seven bits of repeat. If any is set, it returns 604,800,000, which is 7 × 24
     * × 3600 × 1000, one week in milliseconds; otherwise it returns 0.
     */
    public static int getRepeatIntervalMillis(int repeat) {
        return (repeat & 127) != 0?604800000:0;
    }

    // Adds whole days expressed in seconds
    public static long addDaysToMillis(long startSeconds, int days) {
        // The product is computed in int and widened afterwards, so it is exact only while |days|
        // is at most 24855. Two days add 172800.
        return startSeconds + days * 24 * 60 * 60;
    }

    /**
     * Works on a clone, so the caller's now Calendar is not moved by the offset.
     */
    private static boolean isDayOffset(Calendar cal, Calendar now, int offsetDays) {
        Calendar other = (Calendar) now.clone();
        other.add(Calendar.DATE, offsetDays);
        return isSameDate(cal.getTimeInMillis(), other.getTimeInMillis());
    }
}
