/*
 * Room access to NoteIdMap rows pairing a local note id with a server note id; inserts replace on
 * key conflict.
 */
package com.sellelor.wikisdk.core.local.db.dao

import android.arch.persistence.room.Dao
import android.arch.persistence.room.Insert
import android.arch.persistence.room.OnConflictStrategy
import android.arch.persistence.room.Query
import com.sellelor.wikisdk.core.local.db.entity.NoteIdMap

@Dao
interface NoteIdMapDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(noteIdMap: NoteIdMap)

    /**
     * Matches the id against either column, so one call resolves both directions; if several rows
     * match, Room returns the first.
     */
    @Query("SELECT * FROM NoteIdMap where local_note_id = :id or server_note_id = :id")
    fun queryById(id: Long): NoteIdMap?

    @Query("SELECT * FROM NoteIdMap where local_note_id = :localNoteId")
    fun queryByLocalId(localNoteId: Long): NoteIdMap?

    @Query("SELECT * FROM NoteIdMap where server_note_id = :serverNoteId")
    fun queryByServerNoteId(serverNoteId: Long): NoteIdMap?

    @Query("DELETE FROM NoteIdMap where server_note_id = :id")
    fun deleteById(id: Long)

    @Query("DELETE FROM NoteIdMap")
    fun deleteAll()

}
