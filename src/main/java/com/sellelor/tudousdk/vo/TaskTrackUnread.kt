package com.sellelor.tudousdk.vo

import android.arch.persistence.room.Entity
import android.arch.persistence.room.PrimaryKey

/**
 * Whether a task track has reports the user has not read (unread > 0).
 */
@Entity(tableName = "taskTrackUnread")
data class TaskTrackUnread(
        @PrimaryKey
        val trackId: Long,
        val unread: Int
)
