/*
 * Room access to Task rows, which carry both a remote id and a localId, and both a wikiId and a
 * localWikiId. Several queries match either id so callers need not know which one they hold.
 */
package com.sellelor.wikisdk.core.local.db.dao

import android.arch.persistence.room.Dao
import android.arch.persistence.room.Insert
import android.arch.persistence.room.OnConflictStrategy
import android.arch.persistence.room.Query
import com.sellelor.wikisdk.core.local.db.entity.Task

@Dao
interface TaskDao {

    /**
     * Returns the rowid Room reports for the inserted or replacing row.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(task: Task): Long

    @Query("DELETE FROM Task where id = :id or localId = :id")
    fun deleteByLocalOrRemoteTaskId(id: Long): Int

    @Query("DELETE FROM Task where id = :id")
    fun deleteByTaskId(id: Long): Int

    @Query("DELETE FROM Task where wikiId = :wikiId")
    fun deleteByWikiId(wikiId: Long): Int

    /**
     * Points every task still tied to localWikiId at the server wikiId; the Long return is the
     * number of rows updated.
     */
    @Query("UPDATE Task set wikiId = :wikiId where localWikiId = :localWikiId")
    fun batchUpdateWikiId(wikiId: Long, localWikiId: Long): Long

    @Query("SELECT * FROM Task where id = :id or localId = :id")
    fun queryByLocalOrRemoteTaskId(id: Long): Task?

    @Query("SELECT * FROM Task where id = :id")
    fun queryByTaskId(id: Long): Task?

    @Query("SELECT * FROM Task where wikiId = :wikiId or localWikiId = :localWikiId")
    fun queryByLocalOrRemoteWikiId(wikiId: Long, localWikiId: Long): List<Task>

    @Query("SELECT * FROM Task where wikiId = :wikiId order by modifiedTime desc")
    fun queryTasksByWikiId(wikiId: Long): List<Task>

    @Query("DELETE FROM Task")
    fun deleteAll()

}
