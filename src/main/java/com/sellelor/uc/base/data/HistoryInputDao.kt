/*
 * Room access to history_input rows looked up by key and value, each carrying a use count and an
 * update time.
 */
package com.sellelor.uc.base.data

import android.arch.persistence.room.Dao
import android.arch.persistence.room.Insert
import android.arch.persistence.room.OnConflictStrategy
import android.arch.persistence.room.Query

@Dao
interface HistoryInputDao {
    /**
     * IGNORE returns -1 when a conflicting row exists, leaving that row for
     * updateHistoryInputCount to change by id.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    fun insertHistoryInput(input: HistoryInput): Long

    @Query("""
        UPDATE history_input SET count = :count, update_timestamp = :updateTime
        WHERE id = :id""")
    fun updateHistoryInputCount(count: Int, updateTime: Int, id: Long): Long

    /**
     * key is backquoted because KEY is an SQL keyword.
     */
    @Query("SELECT * FROM history_input WHERE `key` = :key AND value = :value")
    fun getHistoryInput(key: String, value: String): HistoryInput?

    @Query("SELECT * FROM history_input WHERE `key` IN (:keys)")
    fun getHistoryInputsByKeys(keys: List<String>): List<HistoryInput>
}
