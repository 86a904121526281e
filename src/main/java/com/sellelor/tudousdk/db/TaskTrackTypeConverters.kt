package com.sellelor.tudousdk.db

import android.arch.persistence.room.TypeConverter
import java.io.IOException

object TaskTrackTypeConverters {
    @TypeConverter
    @JvmStatic
    fun stringToLongArray(data: String?): Array<Long?>? {
        // Unparsable pieces become null without logging, so "1,a" gives [1, null]. An empty string,
        // which is what an empty array is written as, gives an empty array.
        if (data == "") return emptyArray()
        return data?.split(",")?.map {
            try {
                java.lang.Long.parseLong(it)
            } catch (e: NumberFormatException) {
                null
            }
        }?.toList()?.toTypedArray()
    }

    @TypeConverter
    @Throws(IOException::class)
    @JvmStatic
    fun longArrayToString(ints: Array<Long?>?) : String? {
        // A null element is written as "null" and reads back as null.
        return ints?.joinToString(",")
    }

}
