package com.sellelor.tudousdk.db

import android.arch.persistence.room.TypeConverter

@Suppress("unused")
/**
 * Type converters to allow Room to reference complex data types.
 */
object LocolTypeConverters {
    @TypeConverter
    @JvmStatic
    fun booleanToInt(bool: Boolean?): Int {
        // Null is stored as 0, so it reads back as false rather than null.
        return if (bool ?: false) 1 else 0
    }

    @TypeConverter
    @JvmStatic
    fun intToBoolean(int: Int?): Boolean {
        // Only exactly 1 reads as true; null and every other value read as false.
        return int != null && int == 1
    }
}
