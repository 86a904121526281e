/*
 * Room queries over Note rows keyed by note_id and grouped by folder_id, where folder_id 0 means
 * ungrouped, matching Folder.isUnGroupedFolder. Most reads skip rows whose is_deleted is nonzero;
 * queryById, queryAllNeedSyncNotes and queryByConf do not.
 */
package com.sellelor.wikisdk.core.local.db.dao

import android.arch.persistence.room.Dao
import android.arch.persistence.room.Insert
import android.arch.persistence.room.OnConflictStrategy
import android.arch.persistence.room.Query
import com.sellelor.wikisdk.core.local.db.entity.Note

@Dao
interface NoteDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(note: Note)

    @Query("DELETE FROM Note where folder_id = :folderId")
    fun deleteByFolderId(folderId: Long): Int

    /**
     * Rewrites folder_id on every note in oldFolderId and returns how many rows changed; the new
     * id is the first argument.
     */
    @Query("UPDATE Note set folder_id = :folderId where folder_id = :oldFolderId")
    fun updateFolderId(folderId: Long, oldFolderId: Long): Int

    @Query("SELECT * FROM Note where note_id =:note_id")
    fun queryById(note_id: Long): Note?

    @Query("SELECT * FROM Note where folder_id = 0 and is_deleted = 0")
    fun queryUnGroupedNotes(): List<Note>

    @Query("SELECT * FROM Note where folder_id =:folder_id and is_deleted = 0")
    fun queryByFolderId(folder_id: Long): List<Note>

    @Query("DELETE FROM Note where note_id = :note_id")
    fun deleteById(note_id: Long): Int

    @Query("SELECT * FROM Note where is_deleted = 0")
    fun queryAll(): List<Note>

    @Query("SELECT * FROM Note where sync_state != 0")
    fun queryAllNeedSyncNotes(): List<Note>

    @Query("SELECT COUNT(*) FROM note where is_deleted = 0")
    fun queryNotesNum(): Int

    /**
     * Only notes with from_type 1 and a nonempty from_id; a null from_id fails the != test in SQL
     * and is also left out.
     */
    @Query("SELECT * FROM Note where from_id != '' and from_type = 1 and is_deleted = 0")
    fun queryHasNotesEvents(): List<Note>

    @Query("SELECT * FROM Note where from_type = 1 and from_id = :from_id limit 0, 1")
    fun queryByConf(from_id: String): Note?
}
