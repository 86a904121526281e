/*
 * Sends a folder reorder to the server, then stores the new order number for that folder in the
 * local database. createCall builds a folder commit request keyed by folderId, using the up-order
 * action and a FolderBean that carries only orderNum. saveCallResult writes the same orderNum
 * locally inside a transaction. Both steps read the same constructor values, so the stored value
 * matches what was sent.
 */
package com.sellelor.tudousdk.repository

import android.arch.lifecycle.LiveData
import com.sellelor.tudousdk.AppExecutors
import com.sellelor.tudousdk.api.ApiResponse
import com.sellelor.tudousdk.api.BaseResponse
import com.sellelor.tudousdk.api.FolderBean
import com.sellelor.tudousdk.api.FolderCommitRequest
import com.sellelor.tudousdk.api.FolderCommitResponse
import com.sellelor.tudousdk.api.TudouConstant

internal class TaskRepositoryUpdateFolderOrder(private val repository: TaskRepository, private val folderId: Long, private val orderNum: Long, executors: AppExecutors)
    : NetworkOperation<Boolean, FolderCommitResponse>(executors) {

    /**
     * The request's first argument is null. The caller is identified by the user id and session id
     * read from sessionRepository at the moment the call is built.
     */
    override fun createCall(): LiveData<ApiResponse<BaseResponse<FolderCommitResponse>>> {
        return repository.tudouService.folderCommit(repository.sessionRepository.session.userId, repository.sessionRepository.session.sessionId, TudouConstant.TD_INTERFACE_VERSION, TudouConstant.TD_CLIENT_TYPE, FolderCommitRequest(
                null,
                folderId,
                TudouConstant.COMMON_DATA_TYPE_FOLDER,
                TudouConstant.COMMON_DATA_ACTION_UP_ORDER,
                FolderBean(order_num = orderNum)
        ))
    }

    /**
     * The response body is not read. The method returns true once the local write commits. If
     * updateFolderOrderNum throws, setTransactionSuccessful is skipped, endTransaction rolls back,
     * and the exception propagates instead of the result.
     */
    override fun saveCallResult(item: FolderCommitResponse): Boolean {
        repository.db.beginTransaction()
        try {
            repository.taskDao.updateFolderOrderNum(folderId, orderNum)
            repository.db.setTransactionSuccessful()
        } finally {
            repository.db.endTransaction()
        }

        return true
    }
}
