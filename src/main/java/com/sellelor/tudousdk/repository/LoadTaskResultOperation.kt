/*
 * Fetches one task by id from the server and converts it with toAllVO, which takes no session
 * argument, instead of toMyVO. Nothing is stored locally; the converted task is only returned.
 */
package com.sellelor.tudousdk.repository

import android.arch.lifecycle.LiveData

import com.sellelor.tudousdk.AppExecutors
import com.sellelor.tudousdk.api.ApiResponse
import com.sellelor.tudousdk.api.BaseResponse
import com.sellelor.tudousdk.api.TaskBean
import com.sellelor.tudousdk.api.TasksGetByIdsRequest
import com.sellelor.tudousdk.api.TudouConstant
import com.sellelor.tudousdk.util.toAllVO
import com.sellelor.tudousdk.vo.Task

class LoadTaskResultOperation(private val repository: TaskRepository, private val taskId: Long, appExcecutors: AppExecutors) :
        NetworkOperation<Task,List<TaskBean>>(appExcecutors) {
    override fun saveCallResult(item: List<TaskBean>): Task? {
        if (item.isNotEmpty()){
            return item.first().toAllVO()
        }
        // An empty answer never gives null here. It yields a Task whose fields are all zero
        // values, empty strings or an empty list.
        return Task(0L, "", 0L, emptyList(), 0L, 0, 0L, 0L, 0L, 0, 0, 0L, 0L, 0, 0L, "", 0, "", 0L, 0L, "", "")
    }

    override fun createCall(): LiveData<ApiResponse<BaseResponse<List<TaskBean>>>> {
        return repository.tudouService.tasksGetByIds(repository.sessionRepository.session.userId, repository.sessionRepository.session.sessionId,
                TudouConstant.TD_INTERFACE_VERSION, TudouConstant.TD_CLIENT_TYPE,
                TasksGetByIdsRequest(arrayOf(taskId)))
    }
}
