/*
 * Small extensions for inflating views, loading avatars through ExapiListener, null fallbacks and
 * 0/1 flag conversion, plus mappers from the API TaskBean to the Task view object. toMyVO reads
 * the current user id from the session and hands it to toVO, which fills the executor fields from
 * that user's own entry. toAllVO instead sums up every executor of the task.
 */
package com.sellelor.tudousdk.util

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.TimeUtils
import com.sellelor.tudousdk.ExapiListener
import com.sellelor.tudousdk.api.TaskBean
import com.sellelor.tudousdk.repository.SessionRepository
import com.sellelor.tudousdk.vo.Task

/**
 * @brief 扩展方法（The extension method）
 */

fun ViewGroup.inflate(layoutId: Int, attachToRoot: Boolean = false): View =
        LayoutInflater.from(context).inflate(layoutId, this, attachToRoot)

fun ImageView.loadAvatar(url: String? = null, view: TextView? = null, name: String? = null) = ExapiListener.setAvatar(this, url, view, name)

/**
 * Yields the receiver when it is non-null; otherwise runs orBlock and yields its Unit, so the
 * result is not typed as T.
 */
fun <T> T?.orElse(orBlock: () -> Unit) = this ?: orBlock()

/**
 * Returns true only when every argument is non-null, else null, so it can head a ?: chain; with no
 * arguments it returns true.
 */
fun guard(vararg params: Any?): Boolean? = if (params.all { it != null}) true else null


/**
 *  TaskBean->Task
 * @param sessionRepository
 * @return Task
 */
fun TaskBean.toMyVO(sessionRepository: SessionRepository): Task {
    val currentUid = sessionRepository.session.userId
    return this.toVO(currentUid)
}

/**
 * 取当前用户参与的那条子任务（执行人）；如果没有，执行人相关字段使用默认值
 */
fun TaskBean.toVO(userId: Long): Task {
    // Null when executors is null or this user has no entry, and then every executor-specific
    // field below falls back to 0 or null.
    val executorBean = this.executors?.find { userId == it.executor_id }

    // executorIds is always just the given user, matched or not; a missing order_num falls back to
    // the current time in millis.
    return Task(
            id = this.task_id,
            name = this.task_name,
            executorId = executorBean?.executor_id ?: 0,
            executorIds = listOf(userId),
            endTime = this.end_time,
            isStar = this.is_star ?: 0,
            orderNum = this.order_num ?: TimeUtils.getNowMills(),
            creatorId = this.creator_id,
            createTime = this.create_time,
            isDelete = this.is_deleted,
            isComplete = executorBean?.is_complete ?: 0,
            completeTime = executorBean?.complete_time ?: 0,
            completeUid = executorBean?.complete_uid ?: 0,
            isNew = executorBean?.is_new?:0,
            folderId = executorBean?.folder_id ?: 0,
            folderName = executorBean?.folder_name,
            fromType = this.from_type,
            fromName = this.from_name,
            fromId = this.from_id,
            fromCreatorId = this.from_creator_id,
            encodeId = this.task_encode_id
    )
}

/**
 * (全部页面中的参与人就是所有的，不要判断，执行人默认显示执行人列表中的第一个的那个人的信息，排序依据executor_id)
 */
fun TaskBean.toAllVO(): Task {
    // The executor shown is the one with the smallest executor_id. isComplete is 1 when no
    // executor has is_complete 0, which also covers null or empty executors. For example, flags
    // 1,1 give 1 and 1,0 give 0. Per-user fields are zeroed.
    return Task(
            id = this.task_id,
            name = this.task_name,
            executorId = this.executors?.sortedBy { it.executor_id }?.firstOrNull()?.executor_id ?: 0,//排序
            executorIds = this.executors?.sortedBy { it.executor_id }?.map { it.executor_id } ?: listOf(0L),
            endTime = this.end_time,
            isStar = this.is_star ?: 0,
            orderNum = this.order_num ?: TimeUtils.getNowMills(),
            creatorId = this.creator_id,
            createTime = this.create_time,
            isDelete = this.is_deleted,
            isComplete = if (this.executors?.find { it.is_complete == 0 } == null) 1 else 0,
            completeTime = 0,
            completeUid = 0,
            isNew = 0,
            folderId = 0,
            folderName = null,
            fromType = this.from_type,
            fromName = this.from_name,
            fromId = this.from_id,
            fromCreatorId = this.from_creator_id,
            encodeId = this.task_encode_id)
}

/**
 * Only 1 maps to true; 0, 2 or -1 all give false.
 */
fun Int.toBoolean() = this == 1

fun Boolean.toInt() = if (this) 1 else 0
