/*
 * Declares the Retrofit HTTP endpoints for folders, notes, file records, note search and sharing,
 * lock state, messages, templates and plan share status. Most calls return a Call, which the
 * caller executes. fileCreate, noteSearch and noteShare return an RxJava Observable instead. Most
 * responses come wrapped in ReturnData. notePull and noteMove return a raw Gson JsonObject, so
 * callers must read the fields themselves.
 */
package com.sellelor.wikisdk.core.remote

import com.sellelor.wikisdk.core.base.ReturnData
import com.sellelor.wikisdk.core.entity.RawMsg
import com.sellelor.wikisdk.core.local.db.entity.Folder
import com.sellelor.wikisdk.core.local.db.entity.Note
import com.sellelor.wikisdk.core.local.db.entity.Template
import com.google.gson.JsonObject

import io.reactivex.Observable

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface WikiService {

    // Folder
    @POST("/wikiserver/folder/pull")
    fun folderPull(@Body body: FolderPull): Call<ReturnData<List<Folder>>>

    @POST("/wikiserver/folder/create")
    fun folderCreate(@Body body: FolderCreate): Call<ReturnData<Folder>>

    @POST("/wikiserver/folder/update")
    fun folderUpdate(@Body body: FolderUpdate): Call<ReturnData<Folder>>

    /**
     * One delete endpoint serves both folders and notes, depending on what the Delete body
     * carries.
     */
    @POST("/wikiserver/delete")
    fun delete(@Body body: Delete): Call<ReturnData<DeleteResponse>>

    // Note
    @POST("/wikiserver/note/pull")
    fun notePull(@Body body: NotePull): Call<JsonObject>

    @POST("/wikiserver/note/create")
    fun noteCreate(@Body body: NoteCreate): Call<ReturnData<Note>>

    @POST("/wikiserver/note/update")
    fun noteUpdate(@Body body: NoteUpdate): Call<ReturnData<Note>>

    @POST("/wikiserver/note/move")
    fun noteMove(@Body body: NoteMove): Call<JsonObject>

    /**
     * Uses the /filelibrary path prefix rather than /wikiserver, on the same base URL.
     */
    @POST("/filelibrary/file/create")
    fun fileCreate(@Body body: FileCreate): Observable<ReturnData<FileInfo>>

    /**
     * The count parameter defaults to 15 per page only when called from Kotlin. Java callers must
     * pass it explicitly.
     */
    @GET("/wikiserver/note/search")
    fun noteSearch(
            @Query("third_type") third_type: Int,
            @Query("third_id") third_id: Long,
            @Query("keyword") keyword: String,
            @Query("page") page: Int,
            @Query("count") count: Int = 15
    ): Observable<ReturnData<NoteSearchData>>

    @GET("/wikiserver/note/detail")
    fun noteDetail(@Query("note_id") note_id: Long): Call<ReturnData<Note>>

    @POST("/wikiserver/note/share")
    fun noteShare(@Body body: NoteShare): Observable<ReturnData<ShareResponse>>

    @GET("/wikiserver/share/detail")
    fun shareDetail(
            @Query("third_type") third_type: Int,
            @Query("third_id") third_id: Long,
            @Query("note_id") note_id: Long,
            @Query("task_id") task_id: Long,
            @Query("share_code") share_code: String?
    ): Call<ReturnData<Note>>

    /**
     * Lock and unlock return ReturnData<Any>, so only the status of the response is meaningful to
     * callers.
     */
    @POST("/wikiserver/note/lock")
    fun noteLock(@Body body: NoteId): Call<ReturnData<Any>>

    @POST("/wikiserver/note/unlock")
    fun noteUnLock(@Body body: NoteId): Call<ReturnData<Any>>

    @GET("/wikiserver/note/detail_by_from")
    fun noteDetailByFrom(@Query("from_type") from_type: Int, @Query("from_id") from_id: String): Call<ReturnData<Note>>

    // Notice
    @GET("/wikiserver/message/unread_count")
    fun unreadCount(): Call<ReturnData<UnreadCount>>

    /**
     * The count parameter defaults to 15 messages when it is omitted from Kotlin.
     */
    @GET("/wikiserver/message/list")
    fun messageList(@Query("end_time") end_time: Long, @Query("read_type") read_type: Int, @Query("count") count: Int = 15): Call<ReturnData<List<RawMsg>>>

    @POST("/wikiserver/message/ackread")
    fun ackreadNotice(): Call<ReturnData<Any>>

    // Template
    @GET("/wikiserver/template/detail")
    fun templateDetail(@Query("template_id") template_id: Long): Call<ReturnData<Template>>

    /**
     * With no argument from Kotlin, category_id 1 is requested.
     */
    @GET("/wikiserver/template/detail_by_category_id")
    fun templateDetailByCategoryId(@Query("category_id") category_id: Long = 1): Call<ReturnData<Template>>

    // Plan
    @POST("/wikiserver/note/current_event_share_status")
    fun currentEventShareStatus(@Body body: NoteIds): Call<ReturnData<List<CurrentShareStatusResp>>>

    @POST("/wikiserver/note/share_current_event")
    fun shareCurrentEvent(@Body body: NoteId): Call<ReturnData<Any>>

    /**
     * Same batch shape as currentEventShareStatus, returning a lock status list for the given note
     * ids.
     */
    @POST("/wikiserver/note/lock_status")
    fun lockStatus(@Body body: NoteIds): Call<ReturnData<List<LockStatusResp>>>
}
