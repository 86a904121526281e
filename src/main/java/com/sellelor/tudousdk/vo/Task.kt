/*
 * Models a task as a Room row in the task table, with executorIds stored through
 * TudouTypeConverters, and as a data-binding observable. Int flags such as isDelete, isComplete
 * and isNew count as true only when equal to 1, and fromType is matched against TaskFromType
 * values. Only remark can be changed after construction.
 */
package com.sellelor.tudousdk.vo

import android.arch.persistence.room.Entity
import android.arch.persistence.room.PrimaryKey
import android.arch.persistence.room.TypeConverters
import android.databinding.BaseObservable
import android.text.SpannableString
import android.text.style.UnderlineSpan

import com.sellelor.tudousdk.db.TudouTypeConverters
import com.sellelor.tudousdk.util.DateUtil

@Entity(tableName = "task")
@TypeConverters(TudouTypeConverters::class)
data class Task(
        @PrimaryKey
        val id: Long,
        val name: String,
        val executorId: Long,
        val executorIds: List<Long>,
        val endTime: Long,
        val isStar: Int,
        val orderNum: Long,
        val creatorId: Long,
        val createTime: Long,
        val isDelete: Int,
        val isComplete: Int,
        val completeTime: Long,
        val completeUid: Long,
        val isNew: Int,
        val folderId: Long,
        val folderName: String?,
        val fromType: Int,
        val fromName: String?,
        val fromId: Long?,
        val fromCreatorId: Long?,
        val encodeId: String?,
        var remark: String? = null
) : BaseObservable() {
    companion object {
        const val UNKNOWN_ID = -1
    }

    enum class TaskFromType(val value: Int) {
        TUDOU(0),
        WIKI(1),
    }

    /**
     * Any value other than 1, such as 2 or -1, reads as false.
     */
    val isDeleted get() = isDelete == 1

    val isCompleted get() = isComplete == 1

    val isFromMyself get() = fromType == TaskFromType.TUDOU.value

    val isFromWiki get() = fromType == TaskFromType.WIKI.value

    fun isExpire() = DateUtil.isOverdue(endTime)

    /**
     * executorId is not consulted here; only the list size counts, so [5] gives false and [5, 7]
     * gives true.
     */
    fun isMultiExecutor() = executorIds.size > 1

    fun executorNum() = executorIds.size

    fun isNewTask() = isNew == 1

    fun getFromNameSpannable(): SpannableString {
        val string = SpannableString(fromName ?: "")
        val span = UnderlineSpan()
        // When fromName is null the text is empty and the span runs from 0 to 0; otherwise the
        // whole name is underlined, e.g. 0 to 4 for "Wiki".
        string.setSpan(span, 0, fromName?.length ?: 0, 0)
        return string
    }

}
