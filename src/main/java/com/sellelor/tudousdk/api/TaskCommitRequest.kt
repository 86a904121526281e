/*
 * Wraps one commit action, with an optional local id and task data.
 */
package com.sellelor.tudousdk.api

data class TaskCommitRequest(

        //本地id
        val local_id:Long?,

        val data_id: Long,

        val data_type: Int,

        val action: Int,

        val data: TaskCommitBean?
)
