package com.sellelor.tudousdk.db

import android.arch.persistence.room.TypeConverter
import timber.log.Timber

@Suppress("unused")
/**
 * Type converters to allow Room to reference complex data types.
 */
object ListTypeConverters {
    @TypeConverter
    @JvmStatic
    fun stringToLongList(data: String?): List<Long?>? {
        // Each comma-separated piece becomes a Long, and a bad piece is logged and kept as null,
        // so "5,,7" gives [5, null, 7]. An empty string, which is what an empty list is written as,
        // gives an empty list.
        if (data == "") return emptyList()
        return data?.split(",")?.map {
            try {
                java.lang.Long.parseLong(it)
            } catch (e: NumberFormatException) {
                Timber.e(e, "Cannot convert $it to number")
                null
            }
        }?.toList()
    }

    @TypeConverter
    @JvmStatic
    fun intListToString(ints: List<Long?>?) : String? {
        // A null element is written as "null", which reads back as null after a logged parse
        // error.
        return ints?.joinToString(",")
    }
}
