/*
 * Room entity for a note folder that also carries the sync fields of Item. Equality and hashing
 * use folder_id alone, so two instances with different names are equal. Two pseudo-folders use
 * reserved ids, 0 for ungrouped and -1 for the task tracker, and locally created folders get a
 * negative id from the clock.
 */
package com.sellelor.wikisdk.core.local.db.entity

import android.arch.persistence.room.ColumnInfo
import android.arch.persistence.room.Entity
import android.arch.persistence.room.Ignore
import android.arch.persistence.room.PrimaryKey
import android.support.annotation.Keep
import com.sellelor.wikisdk.R
import com.sellelor.wikisdk.util.appContext
import com.google.gson.annotations.SerializedName
import java.io.Serializable

@Keep
@Entity
class Folder : Item(), Serializable, Comparable<Folder> {
    @PrimaryKey
    var folder_id: Long = 0
    var parent_id: Long = 0
    var third_type: Int = 0
    var third_id: Long = 0
    var folder_name: String? = null
    var sort_num: Long = 0

    /**
     * Stored and serialized as is_deleted; isDeleted reads any nonzero value as deleted.
     */
    @ColumnInfo(name = "is_deleted")
    @SerializedName("is_deleted")
    var deleted: Int = 0

    @Ignore
    var noteNum: Int = 0

    val isDeleted: Boolean
        get() = deleted != 0

    val name: String
        get() = folder_name ?: ""

    fun isUnGroupedFolder(): Boolean {
        return folder_id == 0L
    }

    fun isTaskTrackerFolder(): Boolean {
        return folder_id == -1L
    }

    override fun toString(): String {
        return "Folder{" +
                "folder_id=" + folder_id +
                ", parent_id=" + parent_id +
                ", third_type=" + third_type +
                ", third_id=" + third_id +
                ", folder_name='" + folder_name + '\''.toString() +
                ", sort_num=" + sort_num +
                ", last_modified_user_id=" + last_modified_user_id +
                ", last_modified_at=" + last_modified_at +
                ", is_deleted=" + deleted +
                '}'.toString()
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is Folder) {
            return false
        }
        return folder_id == other.folder_id
    }

    override fun hashCode(): Int {
        return folder_id.hashCode()
    }

    /**
     * The task tracker (-1) sorts before all others, ungrouped (0) next, then larger sort_num
     * first; e.g. sort_num 5 against 3 returns -1, so 5 comes first.
     */
    override fun compareTo(other: Folder): Int {
        if (!isTaskTrackerFolder() && other.isTaskTrackerFolder()) {
            return 1
        }
        if (isTaskTrackerFolder() && !other.isTaskTrackerFolder()) {
            return -1
        }
        if (!isUnGroupedFolder() && other.isUnGroupedFolder()) {
            return 1
        }
        if (isUnGroupedFolder() && !other.isUnGroupedFolder()) {
            return -1
        }
        if (sort_num > other.sort_num) {
            return -1
        }
        if (sort_num < other.sort_num) {
            return 1
        }
        return 0
    }

    companion object {

        /**
         * Builds the ungrouped pseudo-folder with id 0 and a name taken from string resources
         * through appContext.
         */
        fun getUnGroupedInstance(): Folder {
            val folder = Folder()
            folder.folder_id = 0
            folder.folder_name = appContext.getString(R.string.wk_ungrouped_folder_name)
            return folder
        }

        fun getTaskTrackerInstance(): Folder {
            val folder = Folder()
            folder.folder_id = -1
            folder.folder_name = appContext.getString(R.string.wk_task_tracker_folder_name)
            return folder
        }

        /**
         * Marks the folder as created and unsynced, then stamps id and sort order from the clock.
         * Example: at 2,000 ms the id is -2,000 and sort_num 2,000,000, so newer local folders
         * sort first and the id stays clear of the reserved 0 and -1. The two clock reads may
         * differ slightly.
         */
        fun getLocalInstance(name: String): Folder {
            val folder = Folder().apply {
                setActionCreate()
                folder_id = -System.currentTimeMillis()
                sort_num = System.currentTimeMillis() * 1000
                folder_name = name
            }
            return folder
        }
    }
}
