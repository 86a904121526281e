/*
 * Room access to Folder rows: insert with replace, lookups, deletes by entity or id, and lists of
 * live folders and folders awaiting sync.
 */
package com.sellelor.wikisdk.core.local.db.dao

import android.arch.persistence.room.Dao
import android.arch.persistence.room.Delete
import android.arch.persistence.room.Insert
import android.arch.persistence.room.OnConflictStrategy
import android.arch.persistence.room.Query
import com.sellelor.wikisdk.core.local.db.entity.Folder

@Dao
interface FolderDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(folder: Folder)

    /**
     * Only this list skips rows flagged in is_deleted; queryById and queryAllNeedSyncFolders do
     * not filter on it.
     */
    @Query("SELECT * FROM Folder where is_deleted = 0")
    fun queryAll(): List<Folder>

    @Delete
    fun delete(folder: Folder)

    @Query("SELECT * FROM Folder where folder_id = :folder_id")
    fun queryById(folder_id: Long): Folder?

    @Query("DELETE FROM Folder where folder_id = :folder_id")
    fun deleteById(folder_id: Long): Int

    /**
     * Any nonzero sync_state counts here; Item sets it to SyncState.NOT on every local action.
     */
    @Query("SELECT * FROM Folder where sync_state != 0")
    fun queryAllNeedSyncFolders(): List<Folder>
}
