/*
 * Gives the UI one entry point for task folders, tasks, tags, search and notifications, backed by
 * a local database (TudouDb/TaskDao) and the remote TudouService. Most public methods hand this
 * repository and the executors to a dedicated operation object and return its
 * LiveData<Resource<...>>. A few build anonymous fetch-and-save objects inline, writing server
 * data inside a database transaction and reading back from the DAO. The blocking *Sync methods and
 * the Observable-returning *Rx methods send task-commit or fetch requests directly and turn the
 * server's code into a BaseResource or a ModelException. Every request reads the user id and
 * session id from SessionRepository at the moment the request is built.
 */
package com.sellelor.tudousdk.repository

import android.arch.lifecycle.LiveData
import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.Transformations
import android.content.Context
import android.content.Intent

import com.blankj.utilcode.util.Utils
import com.sellelor.tudousdk.AppExecutors
import com.sellelor.tudousdk.R
import com.sellelor.tudousdk.api.ApiEmptyResponse
import com.sellelor.tudousdk.api.ApiErrorResponse
import com.sellelor.tudousdk.api.ApiResponse
import com.sellelor.tudousdk.api.ApiSuccessResponse
import com.sellelor.tudousdk.api.BaseResponse
import com.sellelor.tudousdk.api.CountGetRequest
import com.sellelor.tudousdk.api.CountGetResponse
import com.sellelor.tudousdk.api.CountGetScopeType
import com.sellelor.tudousdk.api.ExecutorCommitBean
import com.sellelor.tudousdk.api.ExpireTasksGetScopeType
import com.sellelor.tudousdk.api.FolderGetRequest
import com.sellelor.tudousdk.api.FoldersGetResponse
import com.sellelor.tudousdk.api.NotificationGetScopeType
import com.sellelor.tudousdk.api.NotificationsGetRequest
import com.sellelor.tudousdk.api.TaskBean
import com.sellelor.tudousdk.api.TaskCommitBean
import com.sellelor.tudousdk.api.TaskCommitRequest
import com.sellelor.tudousdk.api.TasksCreateFromType
import com.sellelor.tudousdk.api.TasksGetByFolderOrderRequest
import com.sellelor.tudousdk.api.TasksGetByFolderRequest
import com.sellelor.tudousdk.api.TasksGetByIdsRequest
import com.sellelor.tudousdk.api.TasksGetExtraType
import com.sellelor.tudousdk.api.TasksGetScopeType
import com.sellelor.tudousdk.api.TasksOrderType
import com.sellelor.tudousdk.api.TudouConstant
import com.sellelor.tudousdk.api.TudouService
import com.sellelor.tudousdk.db.TaskDao
import com.sellelor.tudousdk.db.TudouDb
import com.sellelor.tudousdk.ui.taskCreate.EditTask
import com.sellelor.tudousdk.util.BroadcastUtil
import com.sellelor.tudousdk.util.toBoolean
import com.sellelor.tudousdk.util.toInt
import com.sellelor.tudousdk.util.toMyVO
import com.sellelor.tudousdk.vo.Folder
import com.sellelor.tudousdk.vo.FolderType
import com.sellelor.tudousdk.vo.Notification
import com.sellelor.tudousdk.vo.Notify
import com.sellelor.tudousdk.vo.Resource
import com.sellelor.tudousdk.vo.Tag
import com.sellelor.tudousdk.vo.Task
import com.sellelor.tudousdk.vo.TaskBoundMySelf
import com.sellelor.tudousdk.vo.TaskRemark
import com.sellelor.tudouservice.bean.BaseResource
import com.sellelor.tudouservice.bean.TaskExBean
import com.sellelor.tudouservice.bean.TaskExecutorBean
import com.sellelor.tudouservice.bean.TaskFromWikiBean
import com.sellelor.tudouservice.bean.TaskWithIdExBean
import com.sellelor.tudouservice.bean.TaskWithIdFromWikiBean
import com.sellelor.tudouservice.bean.TaskWithStateExBean

import io.reactivex.Observable

import java.io.IOException

/**
 * tudouService serves the LiveData-returning and blocking Call endpoints, and tudouRxService is
 * used only by the Observable-returning *Rx methods, though both have the type TudouService. db,
 * taskDao, tudouService and sessionRepository are internal so the operation classes that receive
 * this repository can reach them.
 */
class TaskRepository(
    private val context: Context,
    private val appExecutors: AppExecutors,
    internal val db: TudouDb,
    internal val taskDao: TaskDao,
    internal val tudouService: TudouService,
    private val tudouRxService: TudouService,
    internal val sessionRepository: SessionRepository
) {

    companion object {

        const val PAGE_MAX_NUM = 50
        const val PAGE_DEFAULT_NUM = 20
        /**
         * Page size for every next-page request built here and for the first notification page. It
         * is passed unchanged as the count argument.
         */
        const val NEXT_PAGE_DEFAULT_NUM = 20

        /**
         * Volatile so a thread that reads instance outside the lock sees a fully published
         * repository and not a stale null.
         */
        @Volatile
        private var instance: TaskRepository? = null

        fun getInstance(
            context: Context,
            appExecutors: AppExecutors,
            db: TudouDb,
            taskDao: TaskDao,
            tudouService: TudouService,
            tudouRxService: TudouService,
            sessionRepository: SessionRepository
        ): TaskRepository {
            // Double-checked locking. The fast path skips the lock once instance is set, and the
            // second null check inside synchronized stops two racing threads from each building a
            // repository. Only the first successful call's arguments are used; later calls get the
            // same instance and their arguments are ignored.
            return instance ?: synchronized(this) {
                instance ?: TaskRepository(
                    context,
                    appExecutors,
                    db,
                    taskDao,
                    tudouService,
                    tudouRxService,
                    sessionRepository
                ).also {
                    instance = it
                }
            }
        }

        /**
         * Adjusts one of a folder's two counters by one. complete selects completeCount or count,
         * and increase selects +1 or -1. A decrement never goes below zero: with completeCount 0
         * and increase false, 0 - 1 = -1 is stored as 0. If the folder id is not in the database,
         * nothing is written. The folder is read synchronously, so this must run on a worker
         * thread.
         */
        fun updateFolderCount(taskDao: TaskDao, folderId: Long, complete: Boolean, increase: Boolean) {
            val folder = taskDao.loadFolderSync(folderId)
            folder?.let { it ->
                if (complete) {
                    val number = if (increase) {
                        folder.completeCount + 1
                    } else {
                        val num = folder.completeCount - 1
                        if (num >= 0) num else 0
                    }
                    taskDao.updateFolderCompleteTaskCount(folder.id, number)
                } else {
                    val number = if (increase) {
                        folder.count + 1
                    } else {
                        val num = folder.count - 1
                        if (num >= 0) num else 0
                    }
                    taskDao.updateFolderTaskCount(folder.id, number)
                }
            }
        }
    }

    /**
     * ---------------------------------------------- 任务文件夹
     */

    // 创建文件夹
    fun createFolder(name: String): LiveData<Resource<Folder>> {
        // Like most public methods here, this only passes the repository and the executors to an
        // operation class and returns that object's LiveData. The network and database work
        // happens inside that class.
        return CreateFolderOperation(this, name, appExecutors).asLiveData()
    }

    // 重命名文件夹
    fun renameFolder(folderId: Long, folderName: String): LiveData<Resource<String>> {
        return RenameFolderResource(this, folderId, folderName, appExecutors).asLiveData()
    }

    // 更新文件夹顺序
    fun updateFolderOrder(folderId: Long, order: Long): LiveData<Resource<Boolean>> {
        return TaskRepositoryUpdateFolderOrder(this, folderId, order, appExecutors).asLiveData()
    }

    // 删除文件夹
    fun deleteFolder(folderId: Long): LiveData<Resource<Boolean>> {
        return DeleteFolderOperation(this, folderId, appExecutors).asLiveData()
    }

    // 获取本地文件夹
    fun loadFolderFromDB(folderId: Long): LiveData<Resource<Folder>> {
        // Reads the database only and makes no network call. Every emission from the DAO is
        // wrapped as a success, so callers never see a loading or error state from this method.
        return Transformations.map(taskDao.loadFolder(folderId)) {
            Resource.success(it)
        }
    }

    // 获取所有文件夹
    fun loadFolders(): LiveData<Resource<List<Folder>>> {
        // The anonymous subclass supplies the three hooks below (fetch, save, read back). The base
        // class decides when each one is called and how its results reach the returned LiveData.
        return object : NetworkBoundResourceBaseResponse<List<Folder>, FoldersGetResponse>(appExecutors) {
            override fun saveCallResult(item: FoldersGetResponse) {
                // The delete and the insert are committed together or not at all, so the folder
                // table is never left with the stale rows removed but the new list missing.
                db.beginTransaction()
                // The defaults are added before the diff so they pair with their stored copies and
                // survive. Folders are grouped by id across the local list plus the server list,
                // and ids seen once are kept. Example: local ids {1,2,3} and server ids {2,3,4}
                // give single groups 1 and 4. Local folder 1 is deleted as gone from the server,
                // and 4 also lands in deleteCol but is inserted again just after.
                try {
                    // 先获取本地已存在的folder
                    val localFolders = taskDao.loadFoldersSync()
                    // 添加到期、待办文件夹
                    val folders = addDefaultFolders(item.folder_list)
                    // 获取本地存在但服务器没有返回的文件夹
                    val deleteCol = (localFolders + folders).groupBy { folder ->
                        folder.id
                    }.filter { (_, value) ->
                        value.size == 1
                    }.values.flatten()
                    // 删除本地文件夹中服务器没有返回的, 即被删除的文件夹
                    taskDao.deleteFolders(deleteCol)
                    // Writes every folder from the server response plus the two default folders.
                    // Those two are built by addDefaultFolders with zero counts and a zero in the
                    // last field.
                    taskDao.insertFolders(folders)
                    // Only marked successful after both the delete and the insert return. An
                    // exception skips this, and endTransaction in finally then discards both
                    // writes.
                    db.setTransactionSuccessful()
                } finally {
                    db.endTransaction()
                }
            }

            override fun loadFromDb(): LiveData<List<Folder>> {
                // Observed DAO query. After saveCallResult commits, it emits the updated folder
                // list.
                return taskDao.loadFolders()
            }

            override fun createCall(): LiveData<ApiResponse<BaseResponse<FoldersGetResponse>>> {
                // The request arguments are fixed, so each refresh asks for the same folder list
                // with the current session's credentials.
                return tudouService.foldersGet(
                    sessionRepository.getSession().userId,
                    sessionRepository.getSession().sessionId,
                    TudouConstant.TD_INTERFACE_VERSION,
                    TudouConstant.TD_CLIENT_TYPE,
                    FolderGetRequest(50, 0)
                )
            }
        }.asLiveData()
    }

    // 获取文件夹上关联的任务数和消息数
    fun loadFolderBoundNotifyCount(): LiveData<Resource<Unit>> {
        // Has no loadFromDb, so the Unit result only reports that counts were fetched and saved.
        // Screens read the new numbers from the folder and Notify rows written below.
        return object : NetworkOperation<Unit, CountGetResponse>(appExecutors) {
            override fun saveCallResult(item: CountGetResponse) {
                // Map from folder id to task count. It may be null or lack some ids.
                val taskCountMap = item.task_count
                db.beginTransaction()
                try {
                    // 设置文件夹任务数
                    val folders = taskDao.loadFoldersSync()
                    // Every stored folder is given a count, including ones the server did not
                    // mention. Example: map {5: 3} with folders 5 and 6 sets 5 to 3 and 6 to 0,
                    // and a null map sets every folder to 0.
                    folders.forEach { folder ->
                        val count = if (taskCountMap != null && taskCountMap[folder.id] != null) {
                            taskCountMap[folder.id]!!
                        } else { // sdk数据与服务数据不一致时，会出现获得res中没有对应的fid的情况，此时count应该为0
                            0
                        }
                        // 更新到期任务数
                        if (folder.isExpireFolder()) {
                            folder.allCount = count
                        } else {
                            // 普通文件夹或待办
                            folder.count = count
                        }
                    }
                    // All modified folders are written in one DAO call inside the same transaction
                    // as the Notify insert.
                    taskDao.updateFolders(folders)
                    // 保存通知数量
                    item.unread_notify_count?.let {
                        // The first argument 1 matches the key that loadNotifyNum reads back with
                        // taskDao.loadNotify(1).
                        taskDao.insert(Notify(1, it.toInt()))
                    }
                    db.setTransactionSuccessful()
                } finally {
                    db.endTransaction()
                }
            }

            override fun createCall(): LiveData<ApiResponse<BaseResponse<CountGetResponse>>> {
                // Requests counts for the ALL scope, and saveCallResult spreads them over every
                // local folder.
                return tudouService.countGet(
                    sessionRepository.getSession().userId,
                    sessionRepository.getSession().sessionId,
                    TudouConstant.TD_INTERFACE_VERSION,
                    TudouConstant.TD_CLIENT_TYPE,
                    CountGetRequest(CountGetScopeType.ALL.value)
                )
            }
        }.asLiveData()
    }

    private fun addDefaultFolders(list: List<Folder>): MutableList<Folder> {
        val overDueFolder = Folder(
            TudouConstant.EXPIRE_FOLDER_ID,
            context.getString(R.string.td_expire),
            0,
            0,
            FolderType.EXPIRE,
            0
        )
        val todoFolder = Folder(
            TudouConstant.TODO_FOLDER_ID,
            context.getString(R.string.td_todo),
            0,
            0,
            FolderType.TODO,
            0
        )
        return list.toMutableList().apply {
            add(0, todoFolder)
            add(0, overDueFolder)
        }
    }

    /**
     * 更新到期任务数
     */
    fun updateExpireCount(task: Task): LiveData<Resource<Boolean>> {
        // The operation receives the whole Task. What it recomputes is decided inside
        // UpdateExpireCountTask.
        return UpdateExpireCountTask(this, task, appExecutors).asLiveData()
    }

    /**
     * ---------------------------------------------- 任务
     */

    // 创建任务
    fun createTask(editTask: EditTask): LiveData<Resource<Task>> {
        // EditTask is the UI form model. toTaskBean below shows how one is turned into a commit
        // body.
        return CreateTaskOperation(this, editTask, appExecutors).asLiveData()
    }

    /**
     * Sends a create commit with id 0 and a wiki-sourced body that names exactly one executor. It
     * runs on the Rx service, so nothing is sent until the Observable is subscribed.
     */
    fun createTaskRx(task: TaskExBean): Observable<TaskWithIdExBean> {
        return tudouRxService.taskCommitRx(
            sessionRepository.getSession().userId,
            sessionRepository.getSession().sessionId,
            TudouConstant.TD_INTERFACE_VERSION,
            TudouConstant.TD_CLIENT_TYPE,
            TaskCommitRequest(
                null,
                0,
                TudouConstant.COMMON_DATA_TYPE_TASK,
                TudouConstant.COMMON_DATA_ACTION_CREATE,
                TaskCommitBean(
                    task.name,
                    task.deadline,
                    from_type = TasksCreateFromType.WIKI.value,
                    from_id = task.wikiId,
                    executors = listOf(ExecutorCommitBean(task.executorId))
                )
            )
        ).map {
            // A non-zero server code becomes a thrown ModelException, which Rx delivers to the
            // subscriber as onError instead of as a value.
            if (it.code != 0) {
                throw ModelException(code = it.code)
            } else {
                // Keeps the new server id and the encoded id from the converted task, using an
                // empty string if encodeId is null. The caller's TaskExBean is carried along as
                // given, not rebuilt from the response.
                TaskWithIdExBean(it.data.data_id, it.data.task.toMyVO(sessionRepository).encodeId ?: "", task)
            }
        }
    }

    /**
     * Same request as createTaskRx, but execute() blocks the calling thread until the response
     * arrives, so this must not be called on the main thread.
     */
    fun createTaskSync(task: TaskExBean): BaseResource<TaskWithIdExBean> {
        return try {
            val apiResponse = ApiResponse.create(
                tudouService.taskCommitSync(
                    sessionRepository.getSession().userId,
                    sessionRepository.getSession().sessionId,
                    TudouConstant.TD_INTERFACE_VERSION,
                    TudouConstant.TD_CLIENT_TYPE,
                    TaskCommitRequest(
                        null,
                        0,
                        TudouConstant.COMMON_DATA_TYPE_TASK,
                        TudouConstant.COMMON_DATA_ACTION_CREATE,
                        TaskCommitBean(
                            task.name,
                            task.deadline,
                            from_type = TasksCreateFromType.WIKI.value,
                            from_id = task.wikiId,
                            executors = listOf(ExecutorCommitBean(task.executorId))
                        )
                    )
                ).execute()
            )
            // Results: code 0 is a success, any other server code is an error whose message is
            // that code as text, an empty body is "Empty", and a transport-level failure uses
            // errorMessage. Only IOException is caught; any other exception, including one from
            // the !! on data, reaches the caller.
            when (apiResponse) {
                is ApiSuccessResponse -> {
                    if (apiResponse.body.code == 0) {
                        BaseResource.success(
                            TaskWithIdExBean(
                                apiResponse.body.data!!.data_id,
                                apiResponse.body.data.task.toMyVO(sessionRepository).encodeId ?: "",
                                task
                            )
                        )
                    } else {
                        BaseResource.error(apiResponse.body.code.toString(), null)
                    }
                }
                is ApiEmptyResponse -> {
                    BaseResource.error("Empty", null)
                }
                is ApiErrorResponse -> {
                    BaseResource.error(
                        apiResponse.errorMessage,
                        null
                    )
                }
            }
        } catch (e: IOException) {
            BaseResource.error(e.message ?: "unknown error", null)
        }
    }

    /**
     * Unlike createTaskSync, this sends every executor in the input and rebuilds the returned bean
     * from the server's echo of the task rather than from the input. It also takes task_encode_id
     * directly instead of converting through toMyVO.
     */
    fun createTaskFromWikiSync(task: TaskFromWikiBean): BaseResource<TaskWithIdFromWikiBean> {
        return try {
            val apiResponse = ApiResponse.create(
                tudouService.taskCommitSync(
                    sessionRepository.getSession().userId,
                    sessionRepository.getSession().sessionId,
                    TudouConstant.TD_INTERFACE_VERSION,
                    TudouConstant.TD_CLIENT_TYPE,
                    TaskCommitRequest(
                        null,
                        0,
                        TudouConstant.COMMON_DATA_TYPE_TASK,
                        TudouConstant.COMMON_DATA_ACTION_CREATE,
                        TaskCommitBean(
                            task.name,
                            task.deadline,
                            from_type = TasksCreateFromType.WIKI.value,
                            from_id = task.wikiId,
                            executors = task.executors.map { ExecutorCommitBean(it.executorId) }
                        )
                    )
                ).execute()
            )
            when (apiResponse) {
                is ApiSuccessResponse -> {
                    if (apiResponse.body.code == 0) {
                        // from_id falls back to the input wikiId when the server omits it, and a
                        // null executor list becomes an empty list, so the result never carries
                        // null for either.
                        val taskWithIdFromWikiBean = TaskWithIdFromWikiBean(
                            apiResponse.body.data!!.data_id,
                            apiResponse.body.data.task.task_encode_id ?: "",
                            TaskFromWikiBean(
                                apiResponse.body.data.task.from_id
                                    ?: task.wikiId,
                                apiResponse.body.data.task.executors?.map {
                                    // Each executor's numeric is_complete flag is turned into a
                                    // Boolean with the toBoolean extension.
                                    TaskExecutorBean(
                                        it.executor_id,
                                        it.is_complete.toBoolean()
                                    )
                                } ?: emptyList(),
                                apiResponse.body.data.task.task_name,
                                apiResponse.body.data.task.end_time
                            )
                        )
                        BaseResource.success(taskWithIdFromWikiBean)
                    } else {
                        BaseResource.error(apiResponse.body.code.toString(), null)
                    }
                }
                is ApiEmptyResponse -> {
                    BaseResource.error("Empty", null)
                }
                is ApiErrorResponse -> {
                    BaseResource.error(
                        apiResponse.errorMessage,
                        null
                    )
                }
            }
        } catch (e: IOException) {
            BaseResource.error(e.message ?: "unknown error", null)
        }
    }

    fun updateTaskName(taskId: Long, name: String): LiveData<Resource<String>> {
        // Resource<String> carries the name back to the observer once the operation finishes.
        return TaskRepositoryUpdateTaskName(this, taskId, name, appExecutors).asLiveData()
    }

    /**
     * Builds the same request as createTaskRx except for task.id and the fourth argument. Response
     * handling is done by TaskRepositoryUpdateTaskRx.
     */
    fun updateTaskRx(task: TaskWithIdExBean): Observable<Int> {
        // Here the mapping object TaskRepositoryUpdateTaskRx turns the response into an Int, while
        // createTaskRx builds a TaskWithIdExBean from it.
        return tudouRxService.taskCommitRx(
            sessionRepository.getSession().userId,
            sessionRepository.getSession().sessionId,
            TudouConstant.TD_INTERFACE_VERSION,
            TudouConstant.TD_CLIENT_TYPE,
            TaskCommitRequest(
                null,
                task.id,
                TudouConstant.COMMON_DATA_TYPE_TASK,
                TudouConstant.COMMON_DATA_ACTION_UPDATE,
                TaskCommitBean(
                    task.taskExBean.name,
                    task.taskExBean.deadline,
                    from_type = TasksCreateFromType.WIKI.value,
                    from_id = task.taskExBean.wikiId,
                    executors = listOf(ExecutorCommitBean(task.taskExBean.executorId))
                )
            )
        ).map(TaskRepositoryUpdateTaskRx)
    }

    /**
     * On code 0 this returns the caller's own bean unchanged. The response data is not read, so
     * server-side changes to the task are not reflected in the result.
     */
    fun updateTaskSync(task: TaskWithIdExBean): BaseResource<TaskWithIdExBean> {
        return try {
            val apiResponse = ApiResponse.create(
                tudouService.taskCommitSync(
                    sessionRepository.getSession().userId,
                    sessionRepository.getSession().sessionId,
                    TudouConstant.TD_INTERFACE_VERSION,
                    TudouConstant.TD_CLIENT_TYPE,
                    TaskCommitRequest(
                        null,
                        task.id,
                        TudouConstant.COMMON_DATA_TYPE_TASK,
                        TudouConstant.COMMON_DATA_ACTION_UPDATE,
                        TaskCommitBean(
                            task.taskExBean.name,
                            task.taskExBean.deadline,
                            from_type = TasksCreateFromType.WIKI.value,
                            from_id = task.taskExBean.wikiId,
                            executors = listOf(ExecutorCommitBean(task.taskExBean.executorId))
                        )
                    )
                ).execute()
            )
            when (apiResponse) {
                is ApiSuccessResponse -> {
                    if (apiResponse.body.code == 0) {
                        BaseResource.success(task)
                    } else {
                        BaseResource.error(apiResponse.body.code.toString(), null)
                    }
                }
                is ApiEmptyResponse -> {
                    BaseResource.error("Empty", null)
                }
                is ApiErrorResponse -> {
                    BaseResource.error(
                        apiResponse.errorMessage,
                        null
                    )
                }
            }
        } catch (e: IOException) {
            BaseResource.error(e.message ?: "unknown error", null)
        }
    }

    /**
     * Overload for wiki tasks with several executors. Unlike the single-executor overload, it
     * sends each executor's completion state and returns a bean rebuilt from the response.
     */
    fun updateTaskSync(task: TaskWithIdFromWikiBean): BaseResource<TaskWithIdFromWikiBean> {
        return try {
            val apiResponse = ApiResponse.create(
                tudouService.taskCommitSync(
                    sessionRepository.getSession().userId,
                    sessionRepository.getSession().sessionId,
                    TudouConstant.TD_INTERFACE_VERSION,
                    TudouConstant.TD_CLIENT_TYPE,
                    TaskCommitRequest(
                        null,
                        task.id,
                        TudouConstant.COMMON_DATA_TYPE_TASK,
                        TudouConstant.COMMON_DATA_ACTION_UPDATE,
                        TaskCommitBean(
                            task.taskFromWikiBean.name,
                            task.taskFromWikiBean.deadline,
                            from_type = TasksCreateFromType.WIKI.value,
                            from_id = task.taskFromWikiBean.wikiId,
                            executors = task.taskFromWikiBean.executors.map {
                                // isCompleted is optional. When it is null, is_complete is sent as
                                // null; otherwise true or false is converted to a number with
                                // toInt.
                                ExecutorCommitBean(
                                    it.executorId,
                                    is_complete = it.isCompleted?.toInt()
                                )
                            }
                        )
                    )
                ).execute()
            )
            when (apiResponse) {
                is ApiSuccessResponse -> {
                    if (apiResponse.body.code == 0) {
                        val taskWithIdFromWikiBean = TaskWithIdFromWikiBean(
                            apiResponse.body.data!!.data_id,
                            apiResponse.body.data.task.task_encode_id ?: "",
                            TaskFromWikiBean(
                                apiResponse.body.data.task.from_id
                                    ?: task.taskFromWikiBean.wikiId,
                                apiResponse.body.data.task.executors?.map {
                                    TaskExecutorBean(
                                        it.executor_id,
                                        it.is_complete.toBoolean()
                                    )
                                } ?: emptyList(),
                                apiResponse.body.data.task.task_name,
                                apiResponse.body.data.task.end_time
                            )
                        )
                        BaseResource.success(taskWithIdFromWikiBean)
                    } else {
                        BaseResource.error(apiResponse.body.code.toString(), null)
                    }
                }
                is ApiEmptyResponse -> {
                    BaseResource.error("Empty", null)
                }
                is ApiErrorResponse -> {
                    BaseResource.error(
                        apiResponse.errorMessage,
                        null
                    )
                }
            }
        } catch (e: IOException) {
            BaseResource.error(e.message ?: "unknown error", null)
        }
    }

    fun updateTaskExecutor(taskId: Long, executorId: Long, userIds: List<Long>): LiveData<Resource<Long>> {
        appExecutors.diskIO().execute {
        }
        // The constructor takes userIds before executorId, which is the reverse of this method's
        // parameter order. Keep that order when changing either signature.
        return TaskRepositoryUpdateTaskExecutor(this, taskId, userIds, executorId, appExecutors).asLiveData()
    }

    fun updateTaskDeadline(taskId: Long, deadline: Long): LiveData<Resource<Long>> {
        // The deadline goes to the operation unchanged, in whatever time unit callers use.
        return TaskRepositoryUpdateTaskDeadline(this, taskId, deadline, appExecutors).asLiveData()
    }

    fun updateTaskRemark(taskId: Long, remark: String): LiveData<Resource<String>> {
        return TaskRepositoryUpdateTaskRemark(this, taskId, remark, appExecutors).asLiveData()
    }

    fun updateTaskFolder(taskId: Long, folderId: Long): LiveData<Resource<Task>> {
        // The result is a Task, so the observer gets the task's state after the move.
        return TaskRepositoryUpdateTaskFolder(this, taskId, folderId, appExecutors).asLiveData()
    }

    fun updateTaskComplete(task: Task): LiveData<Resource<Task>> {
        // The whole Task is handed over, and the operation decides the new completion state from
        // it.
        return TaskRepositoryUpdateTaskComplete(this, task, appExecutors).asLiveData()
    }

    /**
     * 更新任务顺序
     */
    fun updateTaskOrder(task: Task): LiveData<Resource<Task>> {
        // Order values are read from the Task itself. No separate position argument is taken.
        return TaskRepositoryUpdateTaskOrder(this, task, appExecutors).asLiveData()
    }

    /**
     * 删除任务
     */
    fun deleteTask(task: Task): LiveData<Resource<Boolean>> {
        // Returns a Boolean result and takes a full Task, unlike deleteTaskSync and deleteTaskRx,
        // which take only an id and touch the server alone.
        return DeleteTaskOperation(this, task, appExecutors).asLiveData()
    }

    /**
     * A delete commit has a null body, so the task id alone identifies what to remove.
     * DeleteTaskRxFunction turns the response into the emitted Int.
     */
    fun deleteTaskRx(taskId: Long): Observable<Int> {
        return tudouRxService.taskCommitRx(
            sessionRepository.getSession().userId,
            sessionRepository.getSession().sessionId,
            TudouConstant.TD_INTERFACE_VERSION,
            TudouConstant.TD_CLIENT_TYPE,
            TaskCommitRequest(
                null,
                taskId,
                TudouConstant.COMMON_DATA_TYPE_TASK,
                TudouConstant.COMMON_DATA_ACTION_DEL,
                null
            )
        ).map(DeleteTaskRxFunction)
    }

    /**
     * Blocking delete on the server only; the local row stays until removeTask is called. It
     * reports errors with the same code, "Empty" and IOException rules as the other *Sync methods.
     */
    fun deleteTaskSync(taskId: Long): BaseResource<Unit> {
        return try {
            val apiResponse = ApiResponse.create(
                tudouService.taskCommitSync(
                    sessionRepository.getSession().userId,
                    sessionRepository.getSession().sessionId,
                    TudouConstant.TD_INTERFACE_VERSION,
                    TudouConstant.TD_CLIENT_TYPE,
                    TaskCommitRequest(
                        null,
                        taskId,
                        TudouConstant.COMMON_DATA_TYPE_TASK,
                        TudouConstant.COMMON_DATA_ACTION_DEL,
                        null
                    )
                ).execute()
            )
            when (apiResponse) {
                is ApiSuccessResponse -> {
                    if (apiResponse.body.code == 0) {
                        BaseResource.success(Unit)
                    } else {
                        BaseResource.error(apiResponse.body.code.toString(), null)
                    }
                }
                is ApiEmptyResponse -> {
                    BaseResource.error("Empty", null)
                }
                is ApiErrorResponse -> {
                    BaseResource.error(
                        apiResponse.errorMessage,
                        null
                    )
                }
            }
        } catch (e: IOException) {
            BaseResource.error(e.message ?: "unknown error", null)
        }
    }

    /**
     * Local-only removal that returns at once. The delete runs later on the disk executor, and no
     * result or error goes back to the caller.
     */
    fun removeTask(taskId: Long) {
        appExecutors.diskIO().execute {
            db.beginTransaction()
            try {
                taskDao.deleteTask(taskId)
                db.setTransactionSuccessful()
            } finally {
                db.endTransaction()
            }
        }
    }

    fun loadTasks(
        folderId: Long,
        complete: Boolean = false,
        todo: Boolean = false,
        includeAll: Boolean = true
    ): LiveData<Resource<List<Task>>> {
        // includeAll defaults to true here, but to false in loadTasksOrder. Callers that switch
        // between the two must pass it explicitly to get the same scope.
        return LoadTasksResource(
            this,
            folderId,
            complete,
            todo,
            includeAll,
            appExecutors
        ).asLiveData()
    }

    fun loadTasksRx(taskIds: List<Long>): Observable<List<TaskBean>> {
        // The id list is converted to an array for the request, and LoadTasksRxFunction turns the
        // response into TaskBean items.
        return tudouRxService.tasksGetByIdsRx(
            sessionRepository.getSession().userId,
            sessionRepository.getSession().sessionId,
            TudouConstant.TD_INTERFACE_VERSION,
            TudouConstant.TD_CLIENT_TYPE,
            TasksGetByIdsRequest(taskIds.toTypedArray())
        ).map(LoadTasksRxFunction)
    }

    /**
     * Blocking fetch by ids. It reduces each server task to its first executor's state, so for
     * tasks with several executors the other executors are dropped.
     */
    fun loadTasksSync(taskIds: List<Long>): BaseResource<List<TaskWithStateExBean>> {
        return try {
            val apiResponse = ApiResponse.create(
                tudouService.tasksGetByIdsSync(
                    sessionRepository.getSession().userId,
                    sessionRepository.getSession().sessionId,
                    TudouConstant.TD_INTERFACE_VERSION,
                    TudouConstant.TD_CLIENT_TYPE,
                    TasksGetByIdsRequest(taskIds.toTypedArray())
                ).execute()
            )
            when (apiResponse) {
                is ApiSuccessResponse -> {
                    if (apiResponse.body.code == 0) {
                        val list = if (apiResponse.body.data != null) {
                            apiResponse.body.data.map {
                                // A null or empty executor list gives a null executor. The entry
                                // then reports not complete and executor id 0, and a missing
                                // from_id also becomes 0.
                                val executor = it.executors?.firstOrNull()
                                TaskWithStateExBean(
                                    it.task_id,
                                    it.task_encode_id ?: "",
                                    executor?.is_complete?.toBoolean() ?: false,
                                    TaskExBean(
                                        it.from_id ?: 0,
                                        executor?.executor_id ?: 0,
                                        it.task_name,
                                        it.end_time
                                    )
                                )
                            }
                        } else {
                            // This return leaves the whole method rather than just the if
                            // expression, so a code 0 response with null data ends as an error
                            // with the message "list null".
                            return BaseResource.error("list null", null)
                        }
                        BaseResource.success(list)
                    } else {
                        BaseResource.error(apiResponse.body.code.toString(), null)
                    }
                }
                is ApiEmptyResponse -> {
                    BaseResource.error("Empty", null)
                }
                is ApiErrorResponse -> {
                    BaseResource.error(
                        apiResponse.errorMessage,
                        null
                    )
                }
            }
        } catch (e: IOException) {
            BaseResource.error(e.message ?: "unknown error", null)
        }
    }

    fun loadTasksOrder(
        folderId: Long,
        complete: Boolean = false,
        todo: Boolean = false,
        orderType: TasksOrderType,
        includeAll: Boolean = false
    ): LiveData<Resource<List<Task>>> {
        return LoadTasksOrderResource(
            this,
            folderId,
            complete,
            orderType,
            todo,
            includeAll,
            appExecutors
        ).asLiveData()
    }

    fun loadTasksNextPage(folderId: Long, complete: Boolean = false, todo: Boolean = false, lastId: Long): LiveData<Resource<Boolean>> {
        val call = tudouService.tasksGetByFolderNextPage(
            sessionRepository.getSession().userId,
            sessionRepository.getSession().sessionId,
            TudouConstant.TD_INTERFACE_VERSION,
            TudouConstant.TD_CLIENT_TYPE,
            TasksGetByFolderRequest(
                folderId,
                if (complete) TasksGetScopeType.COMPLETE.value else TasksGetScopeType.NORMAL.value,
                TaskRepository.NEXT_PAGE_DEFAULT_NUM,
                lastId,
                if (todo) TasksGetExtraType.TODO.value else TasksGetExtraType.CUSTOM.value
            )
        )
        val task = FetchTaskNextPageTask(call, sessionRepository, db)
        appExecutors.networkIO().execute(task)
        // The LiveData is returned before the request runs; its value arrives once the task posts
        // it.
        return task.liveData
    }

    fun loadTasksOrderNextPage(
        folderId: Long,
        complete: Boolean = false,
        todo: Boolean = false,
        orderType: TasksOrderType,
        lastId: Long
    ): LiveData<Resource<Boolean>> {
        // Same page request as loadTasksNextPage plus the order type. The last argument is always
        // 0.
        val call = tudouService.tasksGetByFolderNextPageOrder(
            sessionRepository.getSession().userId,
            sessionRepository.getSession().sessionId,
            TudouConstant.TD_INTERFACE_VERSION,
            TudouConstant.TD_CLIENT_TYPE,
            TasksGetByFolderOrderRequest(
                folderId,
                orderType.value,
                if (complete) TasksGetScopeType.COMPLETE.value else TasksGetScopeType.NORMAL.value,
                TaskRepository.NEXT_PAGE_DEFAULT_NUM,
                lastId,
                if (todo) TasksGetExtraType.TODO.value else TasksGetExtraType.CUSTOM.value,
                0
            )
        )
        val task = FetchOrderTaskNextPageTask(call, sessionRepository, db)
        appExecutors.networkIO().execute(task)
        return task.liveData
    }

    fun loadExpireTasks(filter: Boolean = false): LiveData<Resource<List<Task>>> {
        // filter is passed to the operation as is; loadExpireTasksNextPage shows it maps to the
        // TODAY or BEFORE scope.
        return LoadExpireTasksOperation(
            this,
            filter,
            appExecutors
        ).asLiveData()
    }

    fun loadExpireTasksNextPage(filter: Boolean = false): LiveData<Resource<Boolean>> {
        // filter true asks for the TODAY scope and false for BEFORE. Here the task gets the
        // service itself and builds the call on the network thread.
        val task = FetchExpireTaskNextPageTask(
            if (filter) ExpireTasksGetScopeType.TODAY else ExpireTasksGetScopeType.BEFORE,
            sessionRepository,
            tudouService,
            db
        )
        appExecutors.networkIO().execute(task)
        return task.liveData
    }

    /**
     * By default the task is served by LoadTaskOperation. hitRemote = true switches to
     * LoadTaskResultOperation.
     */
    fun loadTask(taskId: Long, hitRemote: Boolean = false): LiveData<Resource<Task>> {
        return if (!hitRemote) {
            LoadTaskOperation(this, taskId, appExecutors).asLiveData()
        } else {
            LoadTaskResultOperation(this, taskId, appExecutors).asLiveData()
        }
    }

    fun loadTaskBoundMyself(taskId: Long): LiveData<Resource<TaskBoundMySelf>> {
        // Each emission with data gains a flag that is true when the task's executorId equals the
        // current session userId. Example: executorId 42 with session user 42 gives true. Status
        // and message are kept, and an emission without data passes through with null data.
        val task = LoadBoundTaskOperation(this, taskId, appExecutors).asLiveData()
        return Transformations.map(task) {
            if (it.data != null) {
                Resource(
                    it.status,
                    TaskBoundMySelf(
                        it.data.executorId == sessionRepository.getSession().userId,
                        it.data
                    ),
                    it.message
                )
            } else Resource(it.status, null, it.message)
        }
    }

    fun loadRemark(taskId: Long): LiveData<Resource<TaskRemark>> {
        // TaskRemark is fetched by the operation keyed only on taskId.
        return LoadRemarkOperation(this, taskId, appExecutors).asLiveData()
    }

    fun isMyself(userId: Long): Boolean {
        // Delegates to the session so every "is this me" check follows the same rule.
        return sessionRepository.isMe(userId)
    }

    fun getMyId(): Long? {
        // Returns the session's id as given, null included. Callers must handle a missing id.
        return sessionRepository.myId
    }

    /**
     * Moves one task between a folder's open and completed counters. complete true means open to
     * completed. Example: count 0 and completeCount 3 with complete true store count 0 (0 - 1
     * clamped) and completeCount 4. A missing folder is skipped. This uses synchronous DAO calls,
     * so it must be called off the main thread.
     */
    internal fun toggleFolderCount(folderId: Long, complete: Boolean) {
        taskDao.loadFolderSync(folderId)?.let { folder ->
            if (complete) {
                var count = folder.count - 1
                if (count < 0) count = 0
                taskDao.updateFolderTaskCount(folder.id, count)
                taskDao.updateFolderCompleteTaskCount(folder.id, folder.completeCount + 1)
            } else {
                var completeCount = folder.completeCount - 1
                if (completeCount < 0) completeCount = 0
                taskDao.updateFolderTaskCount(folder.id, folder.count + 1)
                taskDao.updateFolderCompleteTaskCount(folder.id, completeCount)
            }
        }
    }

    /**
     * Transfers one open task from the old folder to the new one. Only count changes on each side,
     * and completeCount is left alone. If either folder is missing, only the other side is
     * updated. Both folders are read before any write.
     */
    internal fun updateFolderCountByMove(oldFolderId: Long, newFolderId: Long) {
        val oldFolder = taskDao.loadFolderSync(oldFolderId)
        val newFolder = taskDao.loadFolderSync(newFolderId)
        oldFolder?.let {
            var count = it.count - 1
            if (count < 0) count = 0
            taskDao.updateFolderTaskCount(it.id, count)
        }
        newFolder?.let {
            var count = it.count + 1
            if (count < 0) count = 0
            taskDao.updateFolderTaskCount(it.id, count)
        }
    }

    /**
     * ---------------------------------------------- 任务建档
     */

    internal fun toTaskBean(task: EditTask): TaskCommitBean {
        // Builds a NORMAL-sourced commit body for a task made in the app. It is placed in the
        // form's folder, and the current session user is its only executor, with the second field
        // null.
        return TaskCommitBean(
            task.taskName,
            task.endTime,
            from_type = TasksCreateFromType.NORMAL.value,
            folder_id = task.folderId,
            executors = listOf(
                ExecutorCommitBean(
                    sessionRepository.getSession().userId,
                    null
                )
            )
        )
    }

    /**
     * ---------------------------------------------- 标签
     */

    fun loadTags(q: String? = null): LiveData<Resource<List<Tag>>> {
        // q defaults to null, which the operation receives as no filter text.
        return LoadTagsOperation(this, q, appExecutors).asLiveData()
    }

    /**
     * ---------------------------------------------- 清空新任务
     */

    fun clearTaskNew(): LiveData<Resource<Boolean>> {
        // Runs on the network executor and returns the task's LiveData at once; the value is
        // posted when run() finishes.
        val task: ClearTaskNewTask = ClearTaskNewTask(sessionRepository, tudouService, db)
        appExecutors.networkIO().execute(task)
        return task.liveData
    }

    class ClearTaskNewTask(
        private val sessionRepository: SessionRepository,
        private val tudouService: TudouService,
        private val db: TudouDb
    ) : Runnable {
        /**
         * Mutable holder kept private so only run() can post to it; observers get the read-only
         * liveData view.
         */
        private val _liveData: MutableLiveData<Resource<Boolean>> = MutableLiveData()
        val liveData: LiveData<Resource<Boolean>>

        init {
            liveData = _liveData
        }

        /**
         * Posts exactly one value. A success response gives success(true), an empty response gives
         * success(false), and an error response or IOException gives an error whose data is true.
         */
        override fun run() {
            val result = try {
                val api = tudouService.taskNewClear(
                    sessionRepository.getSession().userId,
                    sessionRepository.getSession().sessionId,
                    TudouConstant.TD_INTERFACE_VERSION,
                    TudouConstant.TD_CLIENT_TYPE
                )
                val apiResponse = ApiResponse.create(api.execute())
                when (apiResponse) {
                    is ApiSuccessResponse -> {
                        try {
                            db.beginTransaction()
                            db.setTransactionSuccessful()
                        } finally {
                            db.endTransaction()
                        }
                        Resource.success(true)
                    }
                    is ApiEmptyResponse -> {
                        Resource.success(false)
                    }
                    is ApiErrorResponse -> {
                        Resource.error(apiResponse.errorMessage, true)
                    }
                }
            } catch (e: IOException) {
                Resource.error(e.message ?: "unknown error", true)
            }
            // postValue, not setValue, because run() executes on a worker thread; LiveData
            // delivers the value on the main thread.
            _liveData.postValue(result)
        }
    }

    /**
     * ---------------------------------------------- 搜索
     */

    fun searchTaskByTag(tag: String): LiveData<Resource<List<Task>>> {
        // Tag search on its own; searchTagNextPage loads further pages of it.
        return SearchTaskByTagResource(this, tag, appExecutors).asLiveData()
    }

    fun loadSearchTaskTagTotalCount(tag: String): LiveData<Resource<Int>> {
        // Same operation class as loadSearchTagTaskTotalCount, so the two methods give the same
        // result for the same string.
        return LoadSearchTaskTagTotalCountTask(this, tag, appExecutors).asLiveData()
    }

    fun searchTask(query: String): LiveData<Resource<List<Task>>> {
        // Free-text search. searchNextPage continues it and loadSearchTaskTotalCount gives its
        // total.
        return SearchTaskResource(this, query, appExecutors).asLiveData()
    }

    fun loadSearchTaskTotalCount(query: String): LiveData<Resource<Int>> {
        return LoadSearchTaskTotalCountTask(this, query, appExecutors).asLiveData()
    }

    fun loadSearchTagTaskTotalCount(query: String): LiveData<Resource<Int>> {
        // Builds LoadSearchTaskTagTotalCountTask just as loadSearchTaskTagTotalCount does.
        return LoadSearchTaskTagTotalCountTask(this, query, appExecutors).asLiveData()
    }

    fun searchNextPage(query: String): LiveData<Resource<Boolean>> {
        // The task receives the service and builds its call when it runs on the network executor.
        val task = FetchSearchTaskNextPageTask(query, sessionRepository, tudouService, db)
        appExecutors.networkIO().execute(task)
        return task.liveData
    }

    fun searchTagNextPage(query: String): LiveData<Resource<Boolean>> {
        // Tag-search counterpart of searchNextPage, also built and run on the network executor.
        val task = FetchSearchTaskTagNextPageTask(query, sessionRepository, tudouService, db)
        appExecutors.networkIO().execute(task)
        return task.liveData
    }

    /**
     * ---------------------------------------------- 消息
     */

    // 获取消息
    fun loadNotifications(): LiveData<Resource<List<Notification>>> {
        // Saving only inserts. Unlike loadFolders, it never deletes, so stored notifications
        // missing from this response stay in the database.
        return object : NetworkBoundResourceBaseResponse<List<Notification>, List<Notification>>(appExecutors) {
            override fun saveCallResult(item: List<Notification>) {
                db.beginTransaction()
                try {
                    // The whole list is inserted inside one transaction.
                    taskDao.insert(item)
                    db.setTransactionSuccessful()
                } finally {
                    db.endTransaction()
                }
            }

            override fun loadFromDb(): LiveData<List<Notification>> {
                // Observed DAO query, refreshed after each save.
                return taskDao.loadNotifications()
            }

            override fun createCall(): LiveData<ApiResponse<BaseResponse<List<Notification>>>> {
                // First page: HISTORY scope with both optional fields null and
                // NEXT_PAGE_DEFAULT_NUM items.
                return tudouService.notificationsGet(
                    sessionRepository.getSession().userId,
                    sessionRepository.getSession().sessionId,
                    TudouConstant.TD_INTERFACE_VERSION,
                    TudouConstant.TD_CLIENT_TYPE,
                    NotificationsGetRequest(
                        NotificationGetScopeType.HISTORY.value,
                        null,
                        null,
                        NEXT_PAGE_DEFAULT_NUM
                    )
                )
            }
        }.asLiveData()
    }

    // 获取消息下一页
    fun loadNotificationsNextPage(lastId: Long): LiveData<Resource<Boolean>> {
        // Same request as the first page except that lastId goes in the third slot. The call is
        // built now and executed by FetchNotificationNextPageTask on the network executor.
        val call = tudouService.notificationsGetSync(
            sessionRepository.getSession().userId,
            sessionRepository.getSession().sessionId,
            TudouConstant.TD_INTERFACE_VERSION,
            TudouConstant.TD_CLIENT_TYPE,
            NotificationsGetRequest(
                NotificationGetScopeType.HISTORY.value,
                null,
                lastId,
                NEXT_PAGE_DEFAULT_NUM
            )
        )
        val task = FetchNotificationNextPageTask(call, db)
        appExecutors.networkIO().execute(task)
        return task.liveData
    }

    /**
     * ---------------------------------------------- 清空新消息
     */

    fun clearNotificationNew(): LiveData<Resource<Boolean>> {
        // Runs on the network executor; the returned LiveData gets one value when run() ends.
        val task: ClearNotificationNewTask = ClearNotificationNewTask(sessionRepository, tudouService, db)
        appExecutors.networkIO().execute(task)
        return task.liveData
    }

    fun loadNotifyNum(): LiveData<Notify> {
        // Key 1 matches the Notify row written by loadFolderBoundNotifyCount, so this reflects the
        // last saved unread count.
        return taskDao.loadNotify(1)
    }

    /**
     * A nested class, not an inner one, so it cannot reach the repository's context or taskDao.
     * That is why it uses Utils.getApp() and db.TaskDao() below.
     */
    class ClearNotificationNewTask(
        private val sessionRepository: SessionRepository,
        private val tudouService: TudouService,
        private val db: TudouDb
    ) : Runnable {
        private val _liveData: MutableLiveData<Resource<Boolean>> = MutableLiveData()
        val liveData: LiveData<Resource<Boolean>>

        init {
            liveData = _liveData
        }

        override fun run() {
            val result = try {
                val api = tudouService.notificationRead(
                    sessionRepository.getSession().userId,
                    sessionRepository.getSession().sessionId,
                    TudouConstant.TD_INTERFACE_VERSION,
                    TudouConstant.TD_CLIENT_TYPE
                )
                val apiResponse = ApiResponse.create(api.execute())
                when (apiResponse) {
                    is ApiSuccessResponse -> {
                        // On success, other components are told by broadcast that the unread count
                        // is now 0. The broadcast goes out before the local row is updated, and
                        // even if that update later fails.
                        val intent = Intent("com.sellelor.uc.action.tudou_unread_count")
                        intent.putExtra("com.sellelor.uc.action.tudou_unread_count.count", 0)
                        BroadcastUtil.sendBroadcast(Utils.getApp(), intent)
                        try {
                            db.beginTransaction()
                            // Sets the stored unread count to 0 through the database's own DAO
                            // accessor. Observers of loadNotifyNum receive the new value once the
                            // transaction commits.
                            db.TaskDao().update(
                                Notify(
                                    count = 0
                                )
                            )
                            db.setTransactionSuccessful()
                        } finally {
                            db.endTransaction()
                        }
                        // Results follow ClearTaskNewTask: success(true) after the local reset,
                        // success(false) for an empty response, and an error with data true
                        // otherwise.
                        Resource.success(true)
                    }
                    is ApiEmptyResponse -> {
                        Resource.success(false)
                    }
                    is ApiErrorResponse -> {
                        Resource.error(apiResponse.errorMessage, true)
                    }
                }
            } catch (e: IOException) {
                Resource.error(e.message ?: "unknown error", true)
            }
            // Posted from the worker thread, so observers receive it on the main thread.
            _liveData.postValue(result)
        }
    }
}
