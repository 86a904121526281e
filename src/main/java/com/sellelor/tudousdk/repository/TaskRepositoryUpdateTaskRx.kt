/*
 * Maps a task commit response to its status code for an RxJava chain. Code 0 is returned as is.
 * Any other code is thrown as a ModelException carrying that code, which RxJava delivers as an
 * error in the stream.
 */
package com.sellelor.tudousdk.repository

import com.sellelor.tudousdk.api.BaseResponse
import com.sellelor.tudousdk.api.TaskCommitResponse
import io.reactivex.functions.Function

internal object TaskRepositoryUpdateTaskRx : Function<BaseResponse<TaskCommitResponse>, Int> {

    override fun apply(it: BaseResponse<TaskCommitResponse>) =
            if (it.code == 0) {
                it.code
            } else {
                throw ModelException(code = it.code)
            }
}
