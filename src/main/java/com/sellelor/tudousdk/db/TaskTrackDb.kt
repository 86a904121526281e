/*
 * Declares the Room database holding task tracks and their unread markers, at schema version 8,
 * reached through one DAO.
 */
package com.sellelor.tudousdk.db

import android.arch.persistence.room.Database
import android.arch.persistence.room.RoomDatabase
import com.sellelor.tudousdk.vo.TaskTrack
import com.sellelor.tudousdk.vo.TaskTrackUnread

@Database(
    entities = [TaskTrack::class, TaskTrackUnread::class],
    version = 8,
    exportSchema = false
)
abstract class TaskTrackDb : RoomDatabase() {
    abstract fun TaskTrackDao(): TaskTrackDao
}
