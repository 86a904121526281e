/*
 * Pairs the server and local ids of a committed item with its task.
 */
package com.sellelor.tudousdk.api

data class TaskCommitResponse (
        //任务服务端id
        val data_id: Long,
        //任务本地id
        val local_id: Long,

        val data_type: Int,

        val action: Int,

        val task: TaskBean
)
