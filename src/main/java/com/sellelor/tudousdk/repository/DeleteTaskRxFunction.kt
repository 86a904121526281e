/*
 * Maps a task commit response to its code. Zero passes through, and any other code throws a
 * ModelException carrying that code, which RxJava then emits downstream as an error.
 */
package com.sellelor.tudousdk.repository

import com.sellelor.tudousdk.api.BaseResponse
import com.sellelor.tudousdk.api.TaskCommitResponse

import io.reactivex.functions.Function

object DeleteTaskRxFunction : Function<BaseResponse<TaskCommitResponse>, Int> {
    @Throws(Exception::class)
    override fun apply(t: BaseResponse<TaskCommitResponse>): Int {
        if (t.code != 0)
            throw ModelException(code = t.code)
        else
            return t.code
    }
}
