/*
 * Declares the Room database for tasks, folders, remarks, tags, notifications, notify records and
 * cached search and expiry results, at schema version 10, with no schema file exported. Every
 * table in it is reached through the single TaskDao.
 */
package com.sellelor.tudousdk.db

import android.arch.persistence.room.Database
import android.arch.persistence.room.RoomDatabase
import com.sellelor.tudousdk.vo.Folder
import com.sellelor.tudousdk.vo.Notification
import com.sellelor.tudousdk.vo.Notify
import com.sellelor.tudousdk.vo.Tag
import com.sellelor.tudousdk.vo.Task
import com.sellelor.tudousdk.vo.TaskExpireResult
import com.sellelor.tudousdk.vo.TaskRemark
import com.sellelor.tudousdk.vo.TaskSearchResult
import com.sellelor.tudousdk.vo.TaskTagSearchResult

@Database(
    entities = [Task::class, Folder::class, TaskRemark::class, Tag::class, Notification::class, Notify::class, TaskSearchResult::class, TaskTagSearchResult::class, TaskExpireResult::class],
    version = 10,
    exportSchema = false
)
abstract class TudouDb : RoomDatabase() {
    abstract fun TaskDao(): TaskDao
}
