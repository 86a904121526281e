/*
 * Renames a folder on the server, then records the new name locally and returns it as the
 * operation's result. createCall sends a folder commit for this folder id with the folder data
 * type and the name-update action, carrying only the new name in a FolderBean. saveCallResult does
 * not read the response's content.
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

class RenameFolderResource(
    private val repository: TaskRepository,
    private val folderId: Long,
    private val folderName: String,
    executors: AppExecutors
): NetworkOperation<String, FolderCommitResponse>(executors) {

    override fun createCall(): LiveData<ApiResponse<BaseResponse<FolderCommitResponse>>> {
        return repository.tudouService.folderCommit(
            repository.sessionRepository.session.userId,
            repository.sessionRepository.session.sessionId,
            TudouConstant.TD_INTERFACE_VERSION, TudouConstant.TD_CLIENT_TYPE,
            FolderCommitRequest(
                null, folderId, TudouConstant.COMMON_DATA_TYPE_FOLDER, TudouConstant.COMMON_DATA_ACTION_UP_NAME,
                FolderBean(folderName)
            )
        )
    }

    /**
     * The local rename runs in a transaction, so a failure rolls it back. The requested name is
     * returned, not anything taken from the response.
     */
    override fun saveCallResult(item: FolderCommitResponse): String {
        repository.db.beginTransaction()
        try {
            repository.taskDao.updateFolderName(folderId, folderName)
            repository.db.setTransactionSuccessful()
        } finally {
            repository.db.endTransaction()
        }
        return folderName
    }
}
