/*
 * Converts between a comma-joined string and a list of nullable Ints so that Room can store such a
 * list in one column.
 */
package com.sellelor.tudousdk.db

import android.arch.persistence.room.TypeConverter
import timber.log.Timber

@Suppress("unused")
/**
 * Type converters to allow Room to reference complex data types.
 */
object GithubTypeConverters {
    @TypeConverter
    @JvmStatic
    fun stringToIntList(data: String?): List<Int?>? {
        // Each piece that fails to parse is logged and becomes null, so "3,x" gives [3, null].
        return data?.split(",")?.map {
            try {
                Integer.parseInt(it)
            } catch (e: NumberFormatException) {
                Timber.e(e, "Cannot convert $it to number")
                null
            }
        }?.toList()
    }

    @TypeConverter
    @JvmStatic
    fun intListToString(ints: List<Int?>?) : String? {
        return ints?.joinToString(",")
    }
}
