/*
 * Deletes a folder on the server and then locally. createCall sends a folder commit with the
 * delete action, the folder id and no FolderBean. saveCallResult ignores the response body,
 * deletes the local row for folderId in a transaction and reports true.
 */
package com.sellelor.tudousdk.repository

import android.arch.lifecycle.LiveData

import com.sellelor.tudousdk.AppExecutors
import com.sellelor.tudousdk.api.ApiResponse
import com.sellelor.tudousdk.api.BaseResponse
import com.sellelor.tudousdk.api.FolderCommitRequest
import com.sellelor.tudousdk.api.FolderCommitResponse
import com.sellelor.tudousdk.api.TudouConstant

class DeleteFolderOperation(private val repository: TaskRepository, private val folderId: Long, appExcecutors: AppExecutors) : NetworkOperation<Boolean, FolderCommitResponse>(appExcecutors) {
    override fun createCall(): LiveData<ApiResponse<BaseResponse<FolderCommitResponse>>> {
        return repository.tudouService.folderCommit(repository.sessionRepository.session.userId, repository.sessionRepository.session.sessionId,
                TudouConstant.TD_INTERFACE_VERSION, TudouConstant.TD_CLIENT_TYPE,
                FolderCommitRequest(null, folderId, TudouConstant.COMMON_DATA_TYPE_FOLDER, TudouConstant.COMMON_DATA_ACTION_DEL, null))
    }

    override fun saveCallResult(item: FolderCommitResponse): Boolean {
        repository.db.beginTransaction()
        try {
            repository.taskDao.deleteFolder(folderId)
            repository.db.setTransactionSuccessful()
        } finally {
            repository.db.endTransaction()
        }
        // True is returned whenever the local delete did not throw. An exception from deleteFolder
        // propagates after the rollback.
        return true
    }
}
