/*
 * Fetches a single task by id from the server, using the current session, without touching the
 * local database. createCall asks tasksGetByIds for a one-element id array, and saveCallResult
 * converts the first returned bean with toMyVO.
 */
package com.sellelor.tudousdk.repository

import android.arch.lifecycle.LiveData

import com.sellelor.tudousdk.AppExecutors
import com.sellelor.tudousdk.api.ApiResponse
import com.sellelor.tudousdk.api.BaseResponse
import com.sellelor.tudousdk.api.TaskBean
import com.sellelor.tudousdk.api.TasksGetByIdsRequest
import com.sellelor.tudousdk.api.TudouConstant
import com.sellelor.tudousdk.util.toMyVO
import com.sellelor.tudousdk.vo.Task

class LoadBoundTaskOperation(private val repository: TaskRepository, private val taskId: Long, appExcecutors: AppExecutors) :
        NetworkOperation<Task?,List<TaskBean>>(appExcecutors) {
    override fun saveCallResult(item: List<TaskBean>): Task? {
        // An empty list yields null, which the Task? result type allows. Any beans after the first
        // are ignored.
        if (item.isNotEmpty()){
            return  item.first().toMyVO(repository.sessionRepository)
        }
        return null
    }

    override fun createCall(): LiveData<ApiResponse<BaseResponse<List<TaskBean>>>> {
        return repository.tudouService.tasksGetByIds(repository.sessionRepository.session.userId, repository.sessionRepository.session.sessionId,
                TudouConstant.TD_INTERFACE_VERSION, TudouConstant.TD_CLIENT_TYPE,
                TasksGetByIdsRequest(arrayOf(taskId)))
    }
}
