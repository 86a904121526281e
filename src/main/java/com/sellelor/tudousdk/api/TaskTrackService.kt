package com.sellelor.tudousdk.api

import android.arch.lifecycle.LiveData
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST

interface TaskTrackService {
    companion object {
        private const val PRODUCT_PREFIX = ""
        private const val MOCK_PREFIX = "mock/5baf09c2b793604807ec557d/"
        private const val URL_PREFIX = PRODUCT_PREFIX
    }

    /**
     * get task track by id
     */
    @POST(URL_PREFIX + "tasknote/task/track/getById")
    fun taskTrackGet(
        @Header("User-Id") userId: Long,
        @Header("Session-Id") sessionId: String,
        @Header("v") version: Int,
        @Header("Client-Type") clientType: Int,
        @Body request: TaskTrackGetRequest
    ): LiveData<ApiResponse<BaseResponse<TaskTrackBean>>>

    @POST(URL_PREFIX + "tasknote/task/track/getById")
    fun taskTrackGetSync(
        @Header("User-Id") userId: Long,
        @Header("Session-Id") sessionId: String,
        @Header("v") version: Int,
        @Header("Client-Type") clientType: Int,
        @Body request: TaskTrackGetRequest
    ): Call<BaseResponse<TaskTrackBean>>

    /**
     * get user task tracks
     */
    @POST(URL_PREFIX + "tasknote/task/track/getByUser")
    fun taskTracksGet(
        @Header("User-Id") userId: Long,
        @Header("Session-Id") sessionId: String,
        @Header("v") version: Int,
        @Header("Client-Type") clientType: Int,
        @Body request: TaskTracksGetRequest
    ): LiveData<ApiResponse<BaseResponse<List<TaskTrackBean>>>>

    @POST(URL_PREFIX + "tasknote/task/track/getByUser")
    fun taskTracksGetSync(
        @Header("User-Id") userId: Long,
        @Header("Session-Id") sessionId: String,
        @Header("v") version: Int,
        @Header("Client-Type") clientType: Int,
        @Body request: TaskTracksGetRequest
    ): Call<BaseResponse<List<TaskTrackBean>>>

    /**
     * create task track
     */
    // no livedata support
    @POST(URL_PREFIX + "tasknote/task/track/create")
    fun taskTrackCreateSync(
        @Header("User-Id") userId: Long,
        @Header("Session-Id") sessionId: String,
        @Header("v") version: Int,
        @Header("Client-Type") clientType: Int,
        @Body request: TaskTrackCreateRequest
    ): Call<BaseResponse<TaskTrackBean>>

    /**
     * share task track
     */
    @POST(URL_PREFIX + "tasknote/task/track/share")
    fun taskTrackShare(
        @Header("User-Id") userId: Long,
        @Header("Session-Id") sessionId: String,
        @Header("v") version: Int,
        @Header("Client-Type") clientType: Int,
        @Body request: TaskTrackShareRequest
    ): Call<EmptyResponse>

    /**
     * get user task track total unread
     */
    @POST(URL_PREFIX + "tasknote/task/track/getRead")
    fun taskTrackUnreadGet(
        @Header("User-Id") userId: Long,
        @Header("Session-Id") sessionId: String,
        @Header("v") version: Int,
        @Header("Client-Type") clientType: Int
    ): LiveData<ApiResponse<BaseResponse<TaskTrackUnreadBean>>>

    @POST(URL_PREFIX + "tasknote/task/track/getRead")
    fun taskTrackUnreadGetSync(
        @Header("User-Id") userId: Long,
        @Header("Session-Id") sessionId: String,
        @Header("v") version: Int,
        @Header("Client-Type") clientType: Int
    ): Call<BaseResponse<TaskTrackUnreadBean>>

    /**
     * clear task track unread
     */
    @POST(URL_PREFIX + "tasknote/task/track/read")
    fun taskTrackUnreadClear(
        @Header("User-Id") userId: Long,
        @Header("Session-Id") sessionId: String,
        @Header("v") version: Int,
        @Header("Client-Type") clientType: Int,
        @Body request: TaskTrackUnreadClearRequest
    ): Call<EmptyResponse>

    /**
     * get user track execution report
     */
    @POST(URL_PREFIX + "tasknote/task/track/report/getByTrackId")
    fun taskTrackReportGet(
        @Header("User-Id") userId: Long,
        @Header("Session-Id") sessionId: String,
        @Header("v") version: Int,
        @Header("Client-Type") clientType: Int,
        @Body request: TaskTrackReportGetRequest
    ): LiveData<ApiResponse<BaseResponse<List<TaskTrackReportBean>>>>

    @POST(URL_PREFIX + "tasknote/task/track/report/getByTrackId")
    fun taskTrackReportGetSync(
        @Header("User-Id") userId: Long,
        @Header("Session-Id") sessionId: String,
        @Header("v") version: Int,
        @Header("Client-Type") clientType: Int,
        @Body request: TaskTrackReportGetRequest
    ): Call<BaseResponse<List<TaskTrackReportBean>>>
}
