/*
 * Does day arithmetic in the device's default time zone. getSomeDay00Time rounds a timestamp in
 * seconds down to that day's local midnight, and isSameDayOfMillis compares two millisecond
 * timestamps by their midnights.
 */
package com.sellelor.common.baselib.util

import java.util.TimeZone

/**
 * <p/>
 * Description :日期操作工具类
 * <p/>
 */
object DateUtil {
    private const val TAG = "DateUtil"

    /**
     * 一天对应的毫秒数
     */
    private const val MILLIS_IN_DAY = 24L * 60L * 60L * 1000L

    /**
     * 一天对应的秒数
     */
    private const val SECONDS_IN_DAY = 24 * 60 * 60

    @JvmStatic
    fun isSameDayOfMillis(millis1: Long, millis2: Long): Boolean {
        val someDay00Time = getSomeDay00Time(millis1 / 1000)
        val someDay00Time1 = getSomeDay00Time(millis2 / 1000)
        val interval = Math.abs(millis1 - millis2)
        return interval < MILLIS_IN_DAY && someDay00Time == someDay00Time1
    }

    /**
     * 获取某一天0点的时间（秒），按默认时区计算
     */
    fun getSomeDay00Time(someDaySeconds: Long): Long {
        LogUtil.d(TAG, "timezone: " + TimeZone.getDefault())
        val offsetSeconds = (TimeZone.getDefault().getOffset(someDaySeconds * 1000L) / 1000).toLong() // 秒
        LogUtil.d(TAG, "someDaySeconds: $someDaySeconds, offsetSeconds: $offsetSeconds")
        // The offset comes from TimeZone.getOffset at that instant, so daylight saving is
        // included. Example at UTC+8 (offset 28800): for 90000 s, (90000 + 28800) % 86400 = 32400,
        // so the result is 57600, which is local 00:00.
        return someDaySeconds - (someDaySeconds + offsetSeconds) % SECONDS_IN_DAY
    }
}
