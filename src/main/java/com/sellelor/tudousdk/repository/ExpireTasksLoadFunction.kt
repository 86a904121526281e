/*
 * Turns the stored expire result for one scope into a live list of its tasks. With no stored
 * result it yields AbsentLiveData; otherwise it queries the tasks whose ids are in the result's
 * taskIds.
 */
package com.sellelor.tudousdk.repository

import android.arch.core.util.Function
import android.arch.lifecycle.LiveData

import com.sellelor.tudousdk.util.AbsentLiveData
import com.sellelor.tudousdk.vo.Task
import com.sellelor.tudousdk.vo.TaskExpireResult

class ExpireTasksLoadFunction(private val operation: LoadExpireTasksOperation): Function<TaskExpireResult?, LiveData<List<Task>>> {
    override fun apply(input: TaskExpireResult?): LiveData<List<Task>> {
        return if (input == null) AbsentLiveData.create() else operation.repository.taskDao.loadTasksByIdOrder(input.taskIds)
    }
}
