/*
 * Holds one canSyncTaskTime value per wiki; wikiId is the primary key, so each wiki has at most
 * one row.
 */
package com.sellelor.wikisdk.core.local.db.entity

import android.arch.persistence.room.Entity
import android.arch.persistence.room.PrimaryKey
import android.support.annotation.Keep

/**
 * @ClassName: TaskSyncTime
 */
@Entity
@Keep
class TaskSyncTime(
        @PrimaryKey
        var wikiId: Long,
        var canSyncTaskTime: Long
) {

    override fun toString(): String {
        return "TaskSyncTime(wikiId=$wikiId, canSyncTaskTime=$canSyncTaskTime)"
    }
}
