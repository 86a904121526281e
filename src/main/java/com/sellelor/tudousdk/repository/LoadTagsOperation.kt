/*
 * Searches tags on the server by an optional keyword, using the current session, and returns the
 * list unchanged. Nothing is written to the local database: saveCallResult hands the received list
 * straight back, and a null keyword goes into the TagGetRequest as is.
 */
package com.sellelor.tudousdk.repository

import android.arch.lifecycle.LiveData

import com.sellelor.tudousdk.AppExecutors
import com.sellelor.tudousdk.api.ApiResponse
import com.sellelor.tudousdk.api.BaseResponse
import com.sellelor.tudousdk.api.TagGetRequest
import com.sellelor.tudousdk.api.TudouConstant
import com.sellelor.tudousdk.vo.Tag

class LoadTagsOperation(private val repository: TaskRepository, private val keyword: String?, appExcecutors: AppExecutors) :
        NetworkOperation<List<Tag>, List<Tag>>(appExcecutors) {
    override fun saveCallResult(item: List<Tag>): List<Tag>? = item
    override fun createCall(): LiveData<ApiResponse<BaseResponse<List<Tag>>>> {
        return repository.tudouService.tagsGet(repository.sessionRepository.session.userId, repository.sessionRepository.session.sessionId,
                TudouConstant.TD_INTERFACE_VERSION, TudouConstant.TD_CLIENT_TYPE,
                TagGetRequest(keyword, 1, 20))
    }
}
