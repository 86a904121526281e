/*
 * Loads task tracks and their reports from the track service, stores tracks and unread marks in
 * the track database, and hands results back as LiveData streams, paged listings or blocking
 * BaseResource values. Every call takes the user id and session id from the session repository at
 * the moment it is made. The unread marks live in their own table. Saved tracks copy their mark
 * from that table, and reading or clearing marks also rewrites the stored tracks, so both tables
 * agree. Multi-row writes run inside one database transaction.
 */
package com.sellelor.tudousdk.repository

import android.arch.lifecycle.LiveData
import android.arch.lifecycle.Transformations
import android.arch.paging.LivePagedListBuilder
import android.content.Context

import com.sellelor.tudousdk.AppExecutors
import com.sellelor.tudousdk.api.ApiEmptyResponse
import com.sellelor.tudousdk.api.ApiErrorResponse
import com.sellelor.tudousdk.api.ApiResponse
import com.sellelor.tudousdk.api.ApiSuccessResponse
import com.sellelor.tudousdk.api.BaseResponse
import com.sellelor.tudousdk.api.TaskTrackBean
import com.sellelor.tudousdk.api.TaskTrackGetRequest
import com.sellelor.tudousdk.api.TaskTrackReportBean
import com.sellelor.tudousdk.api.TaskTrackService
import com.sellelor.tudousdk.api.TaskTrackShareRequest
import com.sellelor.tudousdk.api.TaskTrackUnreadBean
import com.sellelor.tudousdk.api.TaskTrackUnreadClearRequest
import com.sellelor.tudousdk.api.TaskTracksGetRequest
import com.sellelor.tudousdk.api.TudouConstant
import com.sellelor.tudousdk.db.TaskTrackDao
import com.sellelor.tudousdk.db.TaskTrackDb
import com.sellelor.tudousdk.vo.Resource
import com.sellelor.tudousdk.vo.TaskTrack
import com.sellelor.tudousdk.vo.TaskTrackReport
import com.sellelor.tudousdk.vo.TaskTrackReport.ReportExecutor
import com.sellelor.tudousdk.vo.TaskTrackReport.ReportExecutor.ReportTask
import com.sellelor.tudousdk.vo.TaskTrackUnread
import com.sellelor.tudouservice.bean.BaseResource

/**
 * Task tracks (lists of tasks reported by period or by event), their reports and unread marks.
 */
class TaskTrackRepository(
    private val context: Context,
    private val appExecutors: AppExecutors,
    private val db: TaskTrackDb,
    private val dao: TaskTrackDao,
    private val service: TaskTrackService,
    private val sessionRepository: SessionRepository
) {

    /**
     * Asks the session repository whether the id is the signed-in user.
     */
    fun isMyself(userId: Long): Boolean = sessionRepository.isMe(userId)

    /**
     * The stored track, refreshed from the server; the stored unread mark is kept.
     */
    fun loadTaskTrack(trackId: Long): LiveData<Resource<TaskTrack>> {
        // shouldFetch is not overridden, so every call refreshes from the server after showing the
        // stored track.
        return object : NetworkBoundResourceBaseResponse<TaskTrack, TaskTrackBean>(appExecutors) {
            override fun saveCallResult(item: TaskTrackBean) {
                // toVO sets unread to 0, so the stored mark is copied in; a track with no mark
                // keeps 0.
                val unread = dao.loadTaskTrackUnreadsSync().find { it.trackId == item.track_id }?.unread ?: 0
                val track = toVO(item).copy(unread = unread)
                // Insert is followed by an update of the same row; the dao's conflict rules decide
                // which of the two writes the row.
                dao.insertTaskTrack(track)
                dao.updateTaskTrack(track)
            }

            /**
             * The dao's LiveData is cast without a runtime check to the type the base class
             * expects.
             */
            @Suppress("UNCHECKED_CAST")
            override fun loadFromDb(): LiveData<TaskTrack> = dao.loadTaskTrack(trackId) as LiveData<TaskTrack>

            override fun createCall(): LiveData<ApiResponse<BaseResponse<TaskTrackBean>>> {
                val session = sessionRepository.session
                // Session values are read here, when the call is made, not when the resource is
                // built.
                return service.taskTrackGet(session.userId, session.sessionId, TudouConstant.TD_INTERFACE_VERSION, TudouConstant.TD_CLIENT_TYPE, TaskTrackGetRequest(trackId))
            }
        }.asLiveData()
    }

    /**
     * The track's reports, paged by the report data source; refresh starts again from the first page.
     */
    fun loadTaskTrackReportsPaging(trackId: Long, pageSize: Int, isTimeTrack: Boolean): Listing<TaskTrackReport> {
        // The factory keeps the current report data source in sourceLiveData; isTimeTrack is
        // passed on to it unchanged.
        val factory = SubReportDataSourceFactory(sessionRepository, service, trackId, appExecutors.networkIO(), isTimeTrack)
        // Pages are fetched on the network executor, not the main thread.
        val pagedList = LivePagedListBuilder(factory, pageSize)
                .setFetchExecutor(appExecutors.networkIO())
                .build()
        // switchMap follows whichever data source the factory holds, so the states track a new
        // source after it is replaced. refresh and retry both call retryAllFailed on the current
        // source and do nothing while there is none.
        return Listing(
                pagedList = pagedList,
                networkState = Transformations.switchMap(factory.sourceLiveData) { it.networkState },
                refreshState = Transformations.switchMap(factory.sourceLiveData) { it.initialLoad },
                refresh = { factory.sourceLiveData.value?.retryAllFailed() },
                retry = { factory.sourceLiveData.value?.retryAllFailed() })
    }

    /**
     * Shares the track with one user; blocks, so it runs off the main thread.
     */
    fun shareTrackSync(trackId: Long, userId: Long): BaseResource<Unit> {
        // Any exception from the call or from reading the answer is caught and returned as an
        // error.
        return try {
            val session = sessionRepository.session
            // The track is shared with exactly one user, wrapped as a one-element array.
            val response = service.taskTrackShare(session.userId, session.sessionId, TudouConstant.TD_INTERFACE_VERSION, TudouConstant.TD_CLIENT_TYPE,
                    TaskTrackShareRequest(trackId, arrayOf(userId))).execute()
            when (val apiResponse = ApiResponse.create(response)) {
                is ApiSuccessResponse -> if (apiResponse.body.code == 0) BaseResource.success(Unit)
                                         else BaseResource.error(apiResponse.body.code.toString(), null)
                is ApiEmptyResponse -> BaseResource.error("Empty", null)
                is ApiErrorResponse -> BaseResource.error(apiResponse.errorMessage, null)
            }
        } catch (e: Exception) {
            // Falls back to "unknown error" when the exception has no message.
            BaseResource.error(e.message ?: "unknown error", null)
        }
    }

    /**
     * The number of tracks with unread reports, from the server; the marks are stored too.
     */
    fun loadTaskTrackUnreadSync(): BaseResource<Int> {
        return try {
            val session = sessionRepository.session
            // Runs on the calling thread, so callers must keep it off the main thread.
            val response = service.taskTrackUnreadGetSync(session.userId, session.sessionId, TudouConstant.TD_INTERFACE_VERSION, TudouConstant.TD_CLIENT_TYPE).execute()
            when (val apiResponse = ApiResponse.create(response)) {
                is ApiSuccessResponse -> {
                    val body = apiResponse.body
                    if (body.code == 0) {
                        // All stored marks are replaced in one transaction, so readers never see a
                        // half-written set.
                        db.beginTransaction()
                        try {
                            dao.deleteAllTaskTrackUnread()
                            dao.insertTaskTrackUnreads(body.data.user_tracks.map { TaskTrackUnread(it.track_id, it.un_read) })
                            db.setTransactionSuccessful()
                        } finally {
                            db.endTransaction()
                        }
                        // Counts tracks, not reports. For example, marks 0, 2 and 1 give
                        // success(2).
                        BaseResource.success(body.data.user_tracks.count { it.un_read > 0 })
                    } else {
                        // A code other than 0 leaves the stored marks untouched.
                        BaseResource.error(body.code.toString(), null)
                    }
                }
                is ApiEmptyResponse -> BaseResource.error("Empty", null)
                is ApiErrorResponse -> BaseResource.error(apiResponse.errorMessage, null)
            }
        } catch (e: Exception) {
            BaseResource.error(e.message ?: "unknown error", null)
        }
    }

    /**
     * Whether the track can still be opened: true when the server returns it.
     */
    fun loadTaskTrackSync(trackId: Long): BaseResource<Boolean> {
        return try {
            val session = sessionRepository.session
            val response = service.taskTrackGetSync(session.userId, session.sessionId, TudouConstant.TD_INTERFACE_VERSION, TudouConstant.TD_CLIENT_TYPE, TaskTrackGetRequest(trackId)).execute()
            // A code other than 0 and a call error both give error with false. An empty answer
            // gives success(false), not an error.
            when (val apiResponse = ApiResponse.create(response)) {
                is ApiSuccessResponse -> if (apiResponse.body.code == 0) BaseResource.success(true)
                                         else BaseResource.error(apiResponse.body.code.toString(), false)
                is ApiEmptyResponse -> BaseResource.success(false)
                is ApiErrorResponse -> BaseResource.error(apiResponse.errorMessage, false)
            }
        } catch (e: Exception) {
            // Exceptions also carry false, so callers can read the data as "cannot open".
            BaseResource.error(e.message ?: "unknown error", false)
        }
    }

    /**
     * The user's tracks, first page, refreshed from the server; stored unread marks are kept.
     */
    fun loadTaskTracks(): LiveData<Resource<List<TaskTrack>>> {
        // Always fetches, since shouldFetch keeps its default of true.
        return object : NetworkBoundResourceBaseResponse<List<TaskTrack>, List<TaskTrackBean>>(appExecutors) {
            override fun saveCallResult(item: List<TaskTrackBean>) {
                // Stored marks are keyed by track id. A track with no mark gets 0.
                val unread = dao.loadTaskTrackUnreadsSync().associate { it.trackId to it.unread }
                val tracks = item.map { toVO(it).copy(unread = unread[it.track_id] ?: 0) }
                // Insert and update run in one transaction, so the list is written together.
                db.beginTransaction()
                try {
                    dao.insertTaskTracks(tracks)
                    dao.updateTaskTracks(tracks)
                    db.setTransactionSuccessful()
                } finally {
                    db.endTransaction()
                }
            }

            /**
             * Reads every stored track, not only the first page just fetched.
             */
            override fun loadFromDb(): LiveData<List<TaskTrack>> = dao.loadTaskTracks()

            override fun createCall(): LiveData<ApiResponse<BaseResponse<List<TaskTrackBean>>>> {
                val session = sessionRepository.session
                // A null order number asks for the first page, PAGE_DEFAULT_NUM tracks.
                return service.taskTracksGet(session.userId, session.sessionId, TudouConstant.TD_INTERFACE_VERSION, TudouConstant.TD_CLIENT_TYPE,
                        TaskTracksGetRequest(TaskRepository.PAGE_DEFAULT_NUM, null))
            }
        }.asLiveData()
    }

    /**
     * The next page of tracks after lastOrderNum; success(false) when there is none.
     */
    fun loadTaskTracksNextPage(lastOrderNum: Long): LiveData<Resource<Boolean>> {
        val session = sessionRepository.session
        // The call object is built on the calling thread and run by FetchTaskTrackNextPageTask on
        // the network executor.
        val task = FetchTaskTrackNextPageTask(service.taskTracksGetSync(session.userId, session.sessionId, TudouConstant.TD_INTERFACE_VERSION, TudouConstant.TD_CLIENT_TYPE,
                TaskTracksGetRequest(TaskRepository.NEXT_PAGE_DEFAULT_NUM, lastOrderNum)), db)
        appExecutors.networkIO().execute(task)
        // The task's LiveData is returned before the request completes.
        return task.liveData
    }

    /**
     * Reads which tracks have unread reports and marks the stored tracks.
     */
    fun loadTaskTrackUnread(): LiveData<Resource<Unit>> {
        // saveCallResult's block returns nothing, so success carries Unit.
        return object : NetworkOperation<Unit, TaskTrackUnreadBean>(appExecutors) {
            override fun saveCallResult(item: TaskTrackUnreadBean) {
                db.beginTransaction()
                try {
                    // Old marks are dropped first, so tracks missing from the answer lose their
                    // mark.
                    dao.deleteAllTaskTrackUnread()
                    dao.insertTaskTrackUnreads(item.user_tracks.map { TaskTrackUnread(it.track_id, it.un_read) })
                    val unread = item.user_tracks.associate { it.track_id to it.un_read }
                    // Every stored track is rewritten. For example, stored tracks 1 and 2 with an
                    // answer of {1: 3} become unread 3 and 0.
                    dao.updateTaskTracks(dao.loadTaskTracksSync().map { it.copy(unread = unread[it.trackId] ?: 0) })
                    db.setTransactionSuccessful()
                } finally {
                    db.endTransaction()
                }
            }

            override fun createCall(): LiveData<ApiResponse<BaseResponse<TaskTrackUnreadBean>>> {
                val session = sessionRepository.session
                return service.taskTrackUnreadGet(session.userId, session.sessionId, TudouConstant.TD_INTERFACE_VERSION, TudouConstant.TD_CLIENT_TYPE)
            }
        }.asLiveData()
    }

    /**
     * Marks a track read on the server and, once it agrees, locally.
     */
    fun clearTrackUnread(trackId: Long) {
        // Runs on the network executor and returns at once; the caller gets no result.
        appExecutors.networkIO().execute {
            try {
                val session = sessionRepository.session
                val response = service.taskTrackUnreadClear(session.userId, session.sessionId, TudouConstant.TD_INTERFACE_VERSION, TudouConstant.TD_CLIENT_TYPE,
                        TaskTrackUnreadClearRequest(trackId)).execute()
                val apiResponse = ApiResponse.create(response)
                if (apiResponse is ApiSuccessResponse && apiResponse.body.code == 0) {
                    db.beginTransaction()
                    try {
                        // Marks are written locally only after the server answers code 0.
                        dao.insertTaskTrackUnread(TaskTrackUnread(trackId, 0))
                        // The stored track is updated only if it is in the table.
                        dao.loadTaskTracksSync().find { it.trackId == trackId }?.let { dao.updateTaskTrack(it.copy(unread = 0)) }
                        db.setTransactionSuccessful()
                    } finally {
                        db.endTransaction()
                    }
                }
            } catch (e: Exception) {
                // The mark stays unread until the server can be reached.
            }
        }
    }

    /**
     * Holds the one repository shared by every caller.
     */
    companion object {
        @Volatile
        private var instance: TaskTrackRepository? = null

        fun getInstance(context: Context, appExecutors: AppExecutors, db: TaskTrackDb, dao: TaskTrackDao,
                        service: TaskTrackService, sessionRepository: SessionRepository): TaskTrackRepository {
            // Checked again inside the lock so two threads cannot both build one. Arguments passed
            // after the first call are ignored.
            return instance ?: synchronized(this) {
                instance ?: TaskTrackRepository(context, appExecutors, db, dao, service, sessionRepository)
                        .also { instance = it }
            }
        }

        /**
         * unread is always 0 here; callers copy in the stored mark.
         */
        fun toVO(bean: TaskTrackBean): TaskTrack {
            return TaskTrack(bean.track_id, bean.track_name, bean.create_user, bean.track_type, bean.time_range,
                    bean.push_type, bean.push_week, bean.push_month, bean.task_status, bean.create_time,
                    bean.update_time, bean.order_num, 0)
        }

        /**
         * A task status with no matching TaskStatusType value becomes GOING.
         */
        fun toVO(bean: TaskTrackReportBean): TaskTrackReport {
            return TaskTrackReport(bean.track_id, bean.start_time, bean.end_time, bean.order_num,
                    bean.report.map { executor ->
                        ReportExecutor(executor.user_id, executor.tasks.map { task ->
                            ReportTask(task.task_id, task.task_name, task.is_complete, task.complete_time,
                                    ReportTask.TaskStatusType.values().find { it.value == task.task_status }
                                            ?: ReportTask.TaskStatusType.GOING)
                        })
                    })
        }
    }
}
