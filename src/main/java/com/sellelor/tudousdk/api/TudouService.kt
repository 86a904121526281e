/*
 * Declares the server's task-note HTTP API as a Retrofit interface in which every method is a POST
 * to a path relative to the base URL. Each call sends the User-Id, Session-Id, v and Client-Type
 * headers, and most also send a request object as the JSON body. Several paths are declared more
 * than once so callers can choose how to consume them: as LiveData of ApiResponse, as an RxJava
 * Observable, or as a plain Retrofit Call that they execute or enqueue themselves. Retrofit only
 * returns Call out of the box, so the LiveData and Observable methods work only if the Retrofit
 * instance has matching call adapter factories registered. The folder and task commit methods
 * share the tasknote/data/commit path and differ only in their request and response types.
 */
package com.sellelor.tudousdk.api

import android.arch.lifecycle.LiveData

import com.sellelor.tudousdk.vo.Notification
import com.sellelor.tudousdk.vo.Tag

import io.reactivex.Observable

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST

/**
 * 涂豆接口
 */
interface TudouService {

    companion object {
        /**
         * Empty, so every path such as "tasknote/folder/list" is appended to the base URL
         * unchanged. Because no path starts with a slash, Retrofit resolves them against the base
         * URL's own path, which must end in "/".
         */
        private const val PRODUCT_PREFIX = ""
        /**
         * Adds an extra leading segment to every endpoint. With this prefix active,
         * "tasknote/task/list" is requested as "mock/MOCK_PROJECT_ID/tasknote/task/list" under the
         * same base URL.
         */
        private const val MOCK_PREFIX = "mock/MOCK_PROJECT_ID/"
        /**
         * Selects the prefix used by every endpoint in this interface. Since the value is baked
         * into the annotations at compile time, switching between the two prefixes means editing
         * this line and rebuilding; a runtime flag cannot change it.
         */
        private const val URL_PREFIX = PRODUCT_PREFIX
    }

    /**
     * 任务文件夹相关
     */
    // 获取所有文件夹
    @POST("${URL_PREFIX}tasknote/folder/list")
    fun foldersGet(@Header("User-Id") userId: Long, @Header("Session-Id") sessionId: String,
                   @Header("v") version: Int, @Header("Client-Type") clientType: Int,
                   @Body request: FolderGetRequest): LiveData<ApiResponse<BaseResponse<FoldersGetResponse>>>
    // 提交文件夹更新数据
    @POST("${URL_PREFIX}tasknote/data/commit")
    fun folderCommit(@Header("User-Id") userId: Long, @Header("Session-Id") sessionId: String,
                     @Header("v") version: Int, @Header("Client-Type") clientType: Int,
                     @Body request: FolderCommitRequest): LiveData<ApiResponse<BaseResponse<FolderCommitResponse>>>

    /**
     * 数量统计相关
     */
    // 获取所有的任务数量
    @POST("${URL_PREFIX}tasknote/data/count")
    fun countGet(@Header("User-Id") userId: Long, @Header("Session-Id") sessionId: String,
                 @Header("v") version: Int, @Header("Client-Type") clientType: Int,
                 @Body request: CountGetRequest): LiveData<ApiResponse<BaseResponse<CountGetResponse>>>
    // 获取所有的任务数量同步
    @POST("${URL_PREFIX}tasknote/data/count")
    fun countGetSync(@Header("User-Id") userId: Long, @Header("Session-Id") sessionId: String,
                     @Header("v") version: Int, @Header("Client-Type") clientType: Int,
                     @Body request: CountGetRequest): Call<BaseResponse<CountGetResponse>>

    /**
     * 任务(正常任务,过期任务,搜索相关)
     */
    // 搜索任务 同步
    @POST("${URL_PREFIX}tasknote/search/list")
    fun tasksSearchSync(@Header("User-Id") userId: Long, @Header("Session-Id") sessionId: String,
                        @Header("v") version: Int, @Header("Client-Type") clientType: Int,
                        @Body request: TaskSearchRequest): Call<BaseResponse<TaskSearchResponse>>
    // 搜索任务 异步
    @POST("${URL_PREFIX}tasknote/search/list")
    fun tasksSearch(@Header("User-Id") userId: Long, @Header("Session-Id") sessionId: String,
                    @Header("v") version: Int, @Header("Client-Type") clientType: Int,
                    @Body request: TaskSearchRequest): LiveData<ApiResponse<BaseResponse<TaskSearchResponse>>>
    // 搜索带有标签的任务
    @POST("${URL_PREFIX}tasknote/search/listbytag")
    fun tasksSearchByTag(@Header("User-Id") userId: Long, @Header("Session-Id") sessionId: String,
                         @Header("v") version: Int, @Header("Client-Type") clientType: Int,
                         @Body request: TaskSearchByTagRequest): LiveData<ApiResponse<BaseResponse<TaskSearchByTagResponse>>>
    /**
     * Same listbytag path as tasksSearchByTag, but the response body is parsed here as a bare list
     * of TaskBean inside BaseResponse, not as TaskSearchByTagResponse. A change to the server's
     * reply shape has to stay readable by both declarations. The returned Call runs only when the
     * caller executes or enqueues it, and a Call instance can run only once; clone it to retry.
     */
    @POST("${URL_PREFIX}tasknote/search/listbytag")
    fun tasksSearchByTagSync(@Header("User-Id") userId: Long, @Header("Session-Id") sessionId: String,
                         @Header("v") version: Int, @Header("Client-Type") clientType: Int,
                         @Body request: TaskSearchByTagRequest): Call<BaseResponse<List<TaskBean>>>

    // 获取逾期任务列表
    @POST("${URL_PREFIX}tasknote/task/expirelist")
    fun expireTasksGet(@Header("User-Id") userId: Long, @Header("Session-Id") sessionId: String,
                       @Header("v") version: Int, @Header("Client-Type") clientType: Int,
                       @Body request: ExpireTasksGetRequest): LiveData<ApiResponse<BaseResponse<ExpireTasksGetResponse>>>
    // 获取逾期任务列表 同步
    @POST("${URL_PREFIX}tasknote/task/expirelist")
    fun expireTasksGetSync(@Header("User-Id") userId: Long, @Header("Session-Id") sessionId: String,
                       @Header("v") version: Int, @Header("Client-Type") clientType: Int,
                       @Body request: ExpireTasksGetRequest): Call<BaseResponse<ExpireTasksGetResponse>>

    // 获取指定folder下的所有任务
    @POST("${URL_PREFIX}tasknote/task/list")
    fun tasksGetByFolder(@Header("User-Id") userId: Long, @Header("Session-Id") sessionId: String,
                         @Header("v") version: Int, @Header("Client-Type") clientType: Int,
                         @Body request: TasksGetByFolderRequest): LiveData<ApiResponse<BaseResponse<TasksGetByFolderReponse>>>
    // 获取指定folder下的所有任务分页 同步
    @POST("${URL_PREFIX}tasknote/task/list")
    fun tasksGetByFolderNextPage(@Header("User-Id") userId: Long, @Header("Session-Id") sessionId: String,
                         @Header("v") version: Int, @Header("Client-Type") clientType: Int,
                         @Body request: TasksGetByFolderRequest): Call<BaseResponse<TasksGetByFolderReponse>>

    /**
     * Lists a folder's tasks through the listbyorder path with a TasksGetByFolderOrderRequest
     * body, unlike tasksGetByFolder, which uses task/list. The body is a bare list of TaskBean
     * wrapped in BaseResponse, so there is no envelope object for paging fields. The result is
     * delivered through the LiveData call adapter.
     */
    @POST("${URL_PREFIX}tasknote/task/listbyorder")
    fun tasksGetByFolderOrder(@Header("User-Id") userId: Long, @Header("Session-Id") sessionId: String,
                         @Header("v") version: Int, @Header("Client-Type") clientType: Int,
                         @Body request: TasksGetByFolderOrderRequest): LiveData<ApiResponse<BaseResponse<List<TaskBean>>>>

    /**
     * Call-returning twin of tasksGetByFolderOrder, with the same path, body and response type,
     * for fetching further pages under caller control. execute() blocks the calling thread, so run
     * it off the main thread or use enqueue instead. Each returned Call can run only once; use
     * clone() to repeat the same page request.
     */
    @POST("${URL_PREFIX}tasknote/task/listbyorder")
    fun tasksGetByFolderNextPageOrder(@Header("User-Id") userId: Long, @Header("Session-Id") sessionId: String,
                                  @Header("v") version: Int, @Header("Client-Type") clientType: Int,
                                  @Body request: TasksGetByFolderOrderRequest): Call<BaseResponse<List<TaskBean>>>
    // 根据ID批量获取任务 异步
    @POST("${URL_PREFIX}tasknote/task/listbyids")
    fun tasksGetByIds(@Header("User-Id") userId: Long, @Header("Session-Id") sessionId: String,
                         @Header("v") version: Int, @Header("Client-Type") clientType: Int,
                         @Body request: TasksGetByIdsRequest): LiveData<ApiResponse<BaseResponse<List<TaskBean>>>>
    // 根据ID批量获取任务 同步
    @POST("${URL_PREFIX}tasknote/task/listbyids")
    fun tasksGetByIdsSync(@Header("User-Id") userId: Long, @Header("Session-Id") sessionId: String,
                         @Header("v") version: Int, @Header("Client-Type") clientType: Int,
                         @Body request: TasksGetByIdsRequest): Call<BaseResponse<List<TaskBean>>>
    // 根据ID批量获取任务 RxJava模式
    @POST("${URL_PREFIX}tasknote/task/listbyids")
    fun tasksGetByIdsRx(@Header("User-Id") userId: Long, @Header("Session-Id") sessionId: String,
                          @Header("v") version: Int, @Header("Client-Type") clientType: Int,
                          @Body request: TasksGetByIdsRequest): Observable<BaseResponse<List<TaskBean>>>
    // 提交任务更新数据
    @POST("${URL_PREFIX}tasknote/data/commit")
    fun taskCommit(@Header("User-Id") userId: Long, @Header("Session-Id") sessionId: String,
                   @Header("v") version: Int, @Header("Client-Type") clientType: Int,
                   @Body request: TaskCommitRequest): LiveData<ApiResponse<BaseResponse<TaskCommitResponse>>>
    // 提交任务更新数据 RxJava模式
    @POST("${URL_PREFIX}tasknote/data/commit")
    fun taskCommitRx(@Header("User-Id") userId: Long, @Header("Session-Id") sessionId: String,
                     @Header("v") version: Int, @Header("Client-Type") clientType: Int,
                     @Body request: TaskCommitRequest): Observable<BaseResponse<TaskCommitResponse>>
    // 提交任务更新数据 同步
    @POST("${URL_PREFIX}tasknote/data/commit")
    fun taskCommitSync(@Header("User-Id") userId: Long, @Header("Session-Id") sessionId: String,
                   @Header("v") version: Int, @Header("Client-Type") clientType: Int,
                   @Body request: TaskCommitRequest): Call<BaseResponse<TaskCommitResponse>>
    // 通过数据来源删除任务
    @POST("${URL_PREFIX}tasknote/task/delbyfrom")
    fun taskDeleteBySource(@Header("User-Id") userId: Long, @Header("Session-Id") sessionId: String,
                           @Header("v") version: Int, @Header("Client-Type") clientType: Int,
                           @Body request: TaskDeleteBySourceRequest): Observable<EmptyResponse>

    // 清空new标志
    @POST("${URL_PREFIX}tasknote/task/clearnew")
    fun taskNewClear(@Header("User-Id") userId: Long, @Header("Session-Id") sessionId: String, @Header("v") version: Int,
                     @Header("Client-Type") clientType: Int): Call<EmptyResponse>

    /**
     * 任务备注相关
     */
    // 获取任务备注
    @POST("${URL_PREFIX}tasknote/task/remarkinfo")
    fun remarkGet(@Header("User-Id") userId: Long, @Header("Session-Id") sessionId: String, @Header("v") version: Int, @Header("Client-Type") clientType: Int,
                  @Body request: RemarkGetRequest): LiveData<ApiResponse<BaseResponse<RemarkGetResponse>>>
    // 提交任务备注数据
    @POST("${URL_PREFIX}tasknote/task/remarkupdate")
    fun remarkUpdate(@Header("User-Id") userId: Long, @Header("Session-Id") sessionId: String, @Header("v") version: Int, @Header("Client-Type") clientType: Int,
                     @Body request: RemarkUpdateRequest): LiveData<ApiResponse<EmptyResponse>>

    /**
     * 标签相关
     */
    // 获取标签
    @POST("${URL_PREFIX}tasknote/tag/list")
    fun tagsGet(@Header("User-Id") userId: Long, @Header("Session-Id") sessionId: String, @Header("v") version: Int, @Header("Client-Type") clientType: Int,
                @Body request: TagGetRequest): LiveData<ApiResponse<BaseResponse<List<Tag>>>>

    /**
     * 通知相关
     */
    // 用户的消息列表
    @POST("${URL_PREFIX}tasknote/notify/list")
    fun notificationsGet(@Header("User-Id") userId: Long, @Header("Session-Id") sessionId: String, @Header("v") version: Int, @Header("Client-Type") clientType: Int,
                         @Body request: NotificationsGetRequest): LiveData<ApiResponse<BaseResponse<List<Notification>>>>
    // 用户的消息列表 同步
    @POST("${URL_PREFIX}tasknote/notify/list")
    fun notificationsGetSync(@Header("User-Id") userId: Long, @Header("Session-Id") sessionId: String, @Header("v") version: Int, @Header("Client-Type") clientType: Int,
                         @Body request: NotificationsGetRequest): Call<BaseResponse<List<Notification>>>

    // 设置用户的消息状态为已读
    @POST("${URL_PREFIX}tasknote/notify/unreadchange")
    fun notificationRead(@Header("User-Id") userId: Long, @Header("Session-Id") sessionId: String, @Header("v") version: Int, @Header("Client-Type") clientType: Int
                       ): Call<EmptyResponse>
}
