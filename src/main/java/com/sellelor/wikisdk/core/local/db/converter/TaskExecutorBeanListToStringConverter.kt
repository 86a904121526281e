/*
 * Room converters that save a list of TaskExecutorBean as JSON text with Gson and parse it back.
 * Any failure is logged and replaced with an empty string or an empty list.
 */
package com.sellelor.wikisdk.core.local.db.converter

import android.arch.persistence.room.TypeConverter
import com.sellelor.common.baselib.util.LogUtil
import com.sellelor.tudouservice.bean.TaskExecutorBean
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/**
 * 【String】和【TaskExecutorBean】的转换类
 */
object TaskExecutorBeanListToStringConverter {

    private const val TAG = "TaskExecutorBeanListToStringConverter"

    @TypeConverter
    @JvmStatic
    fun taskExecutorBeanListToString(list: List<TaskExecutorBean>): String {
        return try {
            Gson().toJson(list)
        } catch (e: Throwable) {
            LogUtil.w(TAG, "taskExecutorBeanListToString -> $e")
            ""
        }
    }

    @TypeConverter
    @JvmStatic
    fun stringToLongList(str: String): List<TaskExecutorBean> {
        return try {
            // The anonymous TypeToken keeps the element type at runtime, so Gson builds
            // TaskExecutorBean objects instead of generic maps.
            val type = object : TypeToken<List<TaskExecutorBean>>() {}.type
            Gson().fromJson(str, type)
        } catch (e: Throwable) {
            LogUtil.w(TAG, "stringToLongList -> $e")
            emptyList()
        }
    }

}
