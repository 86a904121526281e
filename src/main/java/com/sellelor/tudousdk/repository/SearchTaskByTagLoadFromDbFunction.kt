/*
 * Turns a stored tag-search result into the live list of its tasks for a switchMap: a null result
 * gives AbsentLiveData, and otherwise the tasks are loaded by the saved ids through the outer
 * resource's repository.
 */
package com.sellelor.tudousdk.repository

import android.arch.core.util.Function
import android.arch.lifecycle.LiveData
import com.sellelor.tudousdk.util.AbsentLiveData
import com.sellelor.tudousdk.vo.Task
import com.sellelor.tudousdk.vo.TaskTagSearchResult

class SearchTaskByTagLoadFromDbFunction(private val outer: SearchTaskByTagResource) :
    Function<TaskTagSearchResult?, LiveData<List<Task>>> {
    override fun apply(result: TaskTagSearchResult?): LiveData<List<Task>> {
        return if (result == null) {
            AbsentLiveData.create()
        } else {
            outer.repository.taskDao.loadTasksById(result.taskIds)
        }
    }
}
