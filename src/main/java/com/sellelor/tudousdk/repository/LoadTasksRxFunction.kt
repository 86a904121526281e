/*
 * Unwraps a response in an Rx chain: a nonzero code throws ModelException with that code, and zero
 * returns the task list.
 */
package com.sellelor.tudousdk.repository

import com.sellelor.tudousdk.api.BaseResponse
import com.sellelor.tudousdk.api.TaskBean
import io.reactivex.functions.Function

object LoadTasksRxFunction: Function<BaseResponse<List<TaskBean>>, List<TaskBean>> {
    override fun apply(t: BaseResponse<List<TaskBean>>): List<TaskBean> {
        if (t.code != 0)
            throw ModelException(code = t.code)
        return t.data
    }
}
