/*
 * Converts FolderType to and from its int value, and lists of Long to and from comma-joined text,
 * so Room can store them as plain columns.
 */
package com.sellelor.tudousdk.db

import android.arch.persistence.room.TypeConverter

import com.sellelor.tudousdk.vo.FolderType

/**
 * Types that Room can't convert are defined in this class.
 */
object TudouTypeConverters {
    @TypeConverter
    @JvmStatic
    fun folderTypeToInt(type: FolderType?): Int {
        return (type?: FolderType.NORMAL).value
    }

    @TypeConverter
    @JvmStatic
    fun intToFolderType(i: Int): FolderType {
        return when(i) {
            FolderType.EXPIRE.value -> FolderType.EXPIRE
            FolderType.TODO.value -> FolderType.TODO
            FolderType.NORMAL.value -> FolderType.NORMAL
            else -> FolderType.TODO
        }
    }

    @TypeConverter
    @JvmStatic
    fun stringToLongList(s: String?): List<Long>? {
        // Parts that don't parse as Long are dropped, e.g. "1,x,3" gives [1, 3].
        return s?.split(",")?.map { it.toLongOrNull() }?.filterNotNull()
    }

    @TypeConverter
    @JvmStatic
    fun longListToString(list: List<Long>?): String? {
        return list?.joinToString(",")
    }
}
