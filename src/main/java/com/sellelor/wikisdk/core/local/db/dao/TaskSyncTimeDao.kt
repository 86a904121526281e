/*
 * Room access to TaskSyncTime rows, looked up by wikiId, with a bulk reset of canSyncTaskTime.
 */
package com.sellelor.wikisdk.core.local.db.dao

import android.arch.persistence.room.Dao
import android.arch.persistence.room.Delete
import android.arch.persistence.room.Insert
import android.arch.persistence.room.OnConflictStrategy
import android.arch.persistence.room.Query
import com.sellelor.wikisdk.core.local.db.entity.TaskSyncTime

@Dao
interface TaskSyncTimeDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(taskSyncTime: TaskSyncTime)

    @Delete
    fun delete(taskSyncTime: TaskSyncTime)

    /**
     * Sets canSyncTaskTime to 0 on every row at once and returns how many rows were touched.
     */
    @Query("UPDATE TaskSyncTime set canSyncTaskTime = 0")
    fun resetCanSyncTime(): Int

    /**
     * Null when the wiki has no row.
     */
    @Query("SELECT * FROM TaskSyncTime where wikiId = :wikiId")
    fun queryById(wikiId: Long): TaskSyncTime?

    @Query("SELECT * FROM TaskSyncTime")
    fun queryAll(): List<TaskSyncTime>

}
