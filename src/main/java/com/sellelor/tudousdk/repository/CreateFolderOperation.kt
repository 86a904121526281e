/*
 * Creates a folder on the server, then stores the returned folder locally. createCall sends a
 * folder commit with the create action and a FolderBean holding only the name, using the current
 * session's user and session ids. saveCallResult inserts the folder from the response and returns
 * that same folder.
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
import com.sellelor.tudousdk.vo.Folder

class CreateFolderOperation(private val repository: TaskRepository, private val name: String, appExcecutors: AppExecutors) : NetworkOperation<Folder, FolderCommitResponse>(appExcecutors) {
    override fun createCall(): LiveData<ApiResponse<BaseResponse<FolderCommitResponse>>> {
        return repository.tudouService.folderCommit(repository.sessionRepository.session.userId, repository.sessionRepository.session.sessionId, TudouConstant.TD_INTERFACE_VERSION, TudouConstant.TD_CLIENT_TYPE, FolderCommitRequest(null, 0L, TudouConstant.COMMON_DATA_TYPE_FOLDER, TudouConstant.COMMON_DATA_ACTION_CREATE, FolderBean(name, null)))
    }

    override fun saveCallResult(item: FolderCommitResponse): Folder? {
        // The insert runs in a transaction. If it throws, setTransactionSuccessful is skipped and
        // endTransaction rolls the insert back.
        repository.db.beginTransaction()
        try {
            repository.taskDao.insertFolder(item.folder)
            repository.db.setTransactionSuccessful()
        } finally {
            repository.db.endTransaction()
        }
        return item.folder
    }
}
