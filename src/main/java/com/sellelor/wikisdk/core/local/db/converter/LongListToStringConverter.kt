/*
 * Room converters that store a List<Long> as JSON text, such as [1,2], and read it back, logging
 * errors instead of throwing.
 */
package com.sellelor.wikisdk.core.local.db.converter

import android.arch.persistence.room.TypeConverter
import com.sellelor.common.baselib.util.LogUtil
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/**
 * 【String】和【List<Long>】的转换类
 */
object LongListToStringConverter {

    private const val TAG = "LongListToStringConverter"

    @TypeConverter
    @JvmStatic
    fun longListToString(list: List<Long>): String {
        return try {
            Gson().toJson(list)
        } catch (e: Throwable) {
            LogUtil.w(TAG, "longListToString -> $e")
            ""
        }
    }

    @TypeConverter
    @JvmStatic
    fun stringToLongList(str: String): List<Long> {
        return try {
            // The TypeToken subclass keeps the Long element type that erasure would lose, so
            // "[1,2]" parses as 1L and 2L rather than doubles.
            val type = object : TypeToken<List<Long>>() {}.type
            Gson().fromJson(str, type)
        } catch (e: Throwable) {
            LogUtil.w(TAG, "stringToLongList -> $e")
            emptyList()
        }
    }

}
