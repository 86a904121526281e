/*
 * Room access to file_summary_info; the IGNORE insert leaves an existing conflicting row unchanged
 * and returns -1.
 */
package com.sellelor.uc.base.data

import android.arch.persistence.room.Dao
import android.arch.persistence.room.Insert
import android.arch.persistence.room.OnConflictStrategy
import android.arch.persistence.room.Query

@Dao
interface FileSummaryDao{
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    fun insertFileSummary(info: FileSummaryInfo): Long

    /**
     * When several rows match, the single-row result is the one with the highest count.
     */
    @Query("""
        SELECT * FROM file_summary_info
        WHERE file_name = :fileName AND file_suffix = :suffix
        ORDER BY count DESC""")
    fun getFileSummaryByNameAndSuffix(fileName: String?, suffix: String?): FileSummaryInfo?

    @Query("SELECT * FROM file_summary_info WHERE fs_url = :fsUrl LIMIT 0, 1")
    fun getFileSummaryByUrl(fsUrl: String?): FileSummaryInfo?
}
