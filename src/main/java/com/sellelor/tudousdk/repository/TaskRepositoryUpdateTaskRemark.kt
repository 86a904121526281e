/*
 * Saves a task's remark text on the server and then in the local database. Unlike the task commit
 * operations, it extends NetworkOperationEmpty, whose call yields an EmptyResponse. createCall
 * sends taskId and remark in a RemarkUpdateRequest. saveCallResult stores them as a TaskRemark row
 * and returns the remark.
 */
package com.sellelor.tudousdk.repository

import android.arch.lifecycle.LiveData
import com.sellelor.tudousdk.AppExecutors
import com.sellelor.tudousdk.api.ApiResponse
import com.sellelor.tudousdk.api.EmptyResponse
import com.sellelor.tudousdk.api.RemarkUpdateRequest
import com.sellelor.tudousdk.api.TudouConstant
import com.sellelor.tudousdk.vo.TaskRemark

internal class TaskRepositoryUpdateTaskRemark(private val repository: TaskRepository, private val taskId: Long, private val remark: String, executors: AppExecutors)
    : NetworkOperationEmpty<String>(executors) {

    override fun createCall(): LiveData<ApiResponse<EmptyResponse>> {
        return repository.tudouService.remarkUpdate(repository.sessionRepository.session.userId, repository.sessionRepository.session.sessionId, TudouConstant.TD_INTERFACE_VERSION, TudouConstant.TD_CLIENT_TYPE, RemarkUpdateRequest(taskId, remark))
    }

    override fun saveCallResult(item: EmptyResponse): String {
        repository.db.beginTransaction()
        try {
            // The remark is written with insert rather than an update call. How an existing remark
            // for taskId is handled depends on that DAO insert.
            repository.taskDao.insert(TaskRemark(taskId, remark))
            repository.db.setTransactionSuccessful()
        } finally {
            repository.db.endTransaction()
        }

        return remark
    }
}
