/*
 * Describes one task record, with its star flag, deadline, source and executors;
 * TaskCommitResponse returns one after a commit.
 */
package com.sellelor.tudousdk.api

/**
 * As a data class, equality and copy cover every listed field, including the nullable executors
 * list.
 */
data class TaskBean(
        val task_id: Long,
        val task_name: String,
        // isStar=1,星标待办；isStar==0，或null，普通待办
        val is_star: Int?,
        val is_deleted: Int,
        val create_time: Long,
        val creator_id: Long,

        // 时间范围，主要用来按照日月查询待办等
        // endTime为截止时间，开始时间可以根据截止时间推算
        val end_time: Long,
        //该待办任务来源所属的数据类型
        val from_type: Int,
        //该待办任务来源所属的id
        val from_id: Long?,

        //原生待办、聊天消息来源
        val from_name: String?,
        val from_creator_id: Long?,

        val task_encode_id:String?,
        val order_num: Long?,
        val executors: List<ExecutorBean>?

)
