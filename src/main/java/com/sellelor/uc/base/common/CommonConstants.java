/*
 * Holds constants shared by meeting and calendar code: the weekday codes, the English day-of-month
 * suffixes and the meeting client's download address, which is read through a static getter.
 */
package com.sellelor.uc.base.common;

/**
 * 会议与日历共用的常量。
 */
public class CommonConstants {

    /** 周一到周日的 iCalendar 星期代码，下标与 R.array.week 一致 */
    public static final String[] WEEK_DAYS = {"MO", "TU", "WE", "TH", "FR", "SA", "SU"};

    /** 英文日期序数后缀，下标为日期（0-31） */
    public static final String[] DAY_SUFFIXES = {"th", "st", "nd", "rd", "th", "th", "th", "th", "th", "th",
        "th", "th", "th", "th", "th", "th", "th", "th", "th", "th",
        "th", "st", "nd", "rd", "th", "th", "th", "th", "th", "th",
        "th", "st"};

    /** 会议客户端的下载地址 */
    private static final String TANG_CLIENT_DOWNLOAD_URL = "https://client-download.example/meeting";

    /**
     * The private constructor keeps the class from being instantiated, so only its static members
     * are used.
     */
    private CommonConstants() {
    }

    /**
     * Returns the private download-address constant unchanged.
     */
    public static String getTangClientDownloadUrl() {
        return TANG_CLIENT_DOWNLOAD_URL;
    }
}
