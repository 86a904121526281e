/*
 * Keeps the remark of one task cached locally. loadFromDb reads the stored remark for taskId,
 * createCall asks the server for it with a RemarkGetRequest, and saveCallResult stores the
 * server's remark under the same taskId.
 */
package com.sellelor.tudousdk.repository

import android.arch.lifecycle.LiveData

import com.sellelor.tudousdk.AppExecutors
import com.sellelor.tudousdk.api.ApiResponse
import com.sellelor.tudousdk.api.BaseResponse
import com.sellelor.tudousdk.api.RemarkGetRequest
import com.sellelor.tudousdk.api.RemarkGetResponse
import com.sellelor.tudousdk.api.TudouConstant
import com.sellelor.tudousdk.vo.TaskRemark

class LoadRemarkOperation(private val repository: TaskRepository, private val taskId: Long, appExcecutors: AppExecutors) :
        NetworkBoundResourceBaseResponse<TaskRemark, RemarkGetResponse>(appExcecutors) {
    override fun loadFromDb(): LiveData<TaskRemark> {
        return repository.taskDao.loadTaskRemark(taskId)
    }

    override fun createCall(): LiveData<ApiResponse<BaseResponse<RemarkGetResponse>>> {
        return repository.tudouService.remarkGet(repository.sessionRepository.session.userId, repository.sessionRepository.session.sessionId,
                TudouConstant.TD_INTERFACE_VERSION, TudouConstant.TD_CLIENT_TYPE,
                RemarkGetRequest(taskId))
    }

    override fun saveCallResult(item: RemarkGetResponse) {
        repository.db.beginTransaction()
        try {
            // The key comes from this operation's taskId, not from the response, so the stored row
            // matches what loadFromDb reads. The insert runs in a transaction that rolls back if
            // it throws.
            val remark = TaskRemark(taskId, item.remark)
            repository.taskDao.insert(remark)
            repository.db.setTransactionSuccessful()
        } finally {
            repository.db.endTransaction()
        }
    }
}
