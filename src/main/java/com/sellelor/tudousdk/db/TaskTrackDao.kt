/*
 * Room access to task tracks and their unread markers, offering LiveData reads for observing and
 * blocking Sync reads that must run off the main thread. Tracks and unread markers live in
 * separate tables and are written independently, each matched by primary key.
 */
package com.sellelor.tudousdk.db

import android.arch.lifecycle.LiveData
import android.arch.persistence.room.Dao
import android.arch.persistence.room.Delete
import android.arch.persistence.room.Insert
import android.arch.persistence.room.OnConflictStrategy
import android.arch.persistence.room.Query
import android.arch.persistence.room.Update
import com.sellelor.tudousdk.vo.TaskTrack
import com.sellelor.tudousdk.vo.TaskTrackUnread

@Dao
abstract class TaskTrackDao {

    /**
     * IGNORE leaves an existing track with the same primary key untouched, so changing an existing
     * track needs updateTaskTrack.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    abstract fun insertTaskTrack(taskTrack: TaskTrack)

    @Update
    abstract fun updateTaskTrack(taskTrack: TaskTrack)

    @Insert(onConflict = OnConflictStrategy.IGNORE)
    abstract fun insertTaskTracks(taskTracks: List<TaskTrack>)

    @Update
    abstract fun updateTaskTracks(taskTracks: List<TaskTrack>)

    @Query("SELECT * FROM tasktrack WHERE trackId = :taskTrackId")
    abstract fun loadTaskTrackSync(taskTrackId: Long): TaskTrack

    @Query("SELECT * FROM tasktrack WHERE trackId = :taskTrackId")
    abstract fun loadTaskTrack(taskTrackId: Long): LiveData<TaskTrack?>

    /**
     * The LiveData list is ordered by orderNum, while loadTaskTracksSync orders by trackId, so the
     * two need not list tracks in the same order.
     */
    @Query("SELECT * FROM tasktrack ORDER BY orderNum DESC")
    abstract fun loadTaskTracks(): LiveData<List<TaskTrack>>

    @Query("SELECT * FROM tasktrack ORDER BY trackId DESC")
    abstract fun loadTaskTracksSync(): List<TaskTrack>

    @Delete
    abstract fun deleteTaskTrack(taskTrack: TaskTrack)

    @Delete
    abstract fun deleteTaskTracks(taskTracks: List<TaskTrack>)

    /**
     * Unread markers use REPLACE, unlike tracks, so inserting one that already exists overwrites
     * it.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insertTaskTrackUnread(taskTrackUnread: TaskTrackUnread)

    @Update
    abstract fun updateTaskTrackUnread(taskTrackUnread: TaskTrackUnread)

    /**
     * Clears the whole unread table in one statement, whatever the track.
     */
    @Query("DELETE FROM tasktrackunread")
    abstract fun deleteAllTaskTrackUnread()

    @Delete
    abstract fun deleteTaskTrackUnread(taskTrackUnread: TaskTrackUnread)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insertTaskTrackUnreads(taskTrackUnreads: List<TaskTrackUnread>)

    @Query("SELECT * FROM tasktrackunread ORDER BY trackId DESC")
    abstract fun loadTaskTrackUnreadsSync(): List<TaskTrackUnread>

    /**
     * Blocking lookup of one marker by trackId.
     */
    @Query("SELECT * FROM tasktrackunread WHERE trackId = :taskTrackId")
    abstract fun loadTaskTrackUnreadSync(taskTrackId: Long): TaskTrackUnread
}
