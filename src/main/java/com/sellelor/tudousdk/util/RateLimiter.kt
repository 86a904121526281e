package com.sellelor.tudousdk.util

import android.os.SystemClock
import android.support.v4.util.ArrayMap
import java.util.concurrent.TimeUnit

/**
 * Utility class that decides whether we should fetch some data or not.
 *
 */

//被拉取数据时间间隔类
class RateLimiter<in KEY>(timeout: Int, timeUnit: TimeUnit) {

    private val timestamps = ArrayMap<KEY, Long>()
    /**
     * Converted once to milliseconds, e.g. 10 MINUTES gives 600000.
     */
    private val timeout: Long = timeUnit.toMillis(timeout.toLong())

    /**
     * 是否需要拉取
     * @param key 拉的数据类型
     * @return boolean
     */
    @Synchronized
    fun shouldFetch(key: KEY): Boolean {
        val lastFetched: Long? = timestamps[key]
        val now = now()
        //上次拉取的时间为空，立即拉取
        if (lastFetched == null) {
            // The first request for a key is always allowed and starts its interval.
            timestamps[key] = now
            return true
        }
        //当前时间-上次拉取时间>可以被拉去时间间隔，可以进行网络拉去了。
        if (now - lastFetched > timeout) {
            // The comparison is strict: a request exactly timeout ms later is refused.
            timestamps[key] = now
            return true
        }
        return false
    }

    /**
     * * 获取当前系统的启动时间
     * @return long
     */
    private fun now(): Long {
        // Uptime stops during deep sleep and ignores wall-clock changes.
        return SystemClock.uptimeMillis()
    }

    @Synchronized
    fun reset(key: KEY) {
        // The next shouldFetch for this key returns true.
        timestamps.remove(key)
    }

}
