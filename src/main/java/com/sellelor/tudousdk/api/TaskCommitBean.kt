/*
 * Holds the task fields for a commit; every property defaults to null, so a caller sets only what
 * it needs.
 */
package com.sellelor.tudousdk.api

data class TaskCommitBean(
        val task_name:String? = null,
        val end_time:Long? = null,
        val is_star:Int? = null,
        val from_type:Int? = null,
        val from_id:Long? = null,
        val folder_id: Long? = null,
        val executors: List<ExecutorCommitBean>? = null
)
