/*
 * Keeps notes in step between the remote wiki service and the local database. pullNotes runs an
 * incremental, paged sync keyed on a stored sync time and caches the result through noteSyncState.
 * The detail lookups prefer an unsynced local copy whose local modification time is not older than
 * the server's. Create, update, move and delete write the server result into the database and then
 * broadcast a named event, while the offline move and delete paths only mark local rows with an
 * action. Negative note ids are treated as locally created and are resolved to server ids through
 * NoteIdMap.
 */
package com.sellelor.wikisdk.core

import android.support.annotation.WorkerThread

import com.blankj.utilcode.util.EncodeUtils
import com.sellelor.common.baselib.util.LogUtil
import com.sellelor.wikisdk.R
import com.sellelor.wikisdk.SensorsTracker
import com.sellelor.wikisdk.core.base.ApiException
import com.sellelor.wikisdk.core.base.LockStatus
import com.sellelor.wikisdk.core.base.ReturnData
import com.sellelor.wikisdk.core.base.SyncState
import com.sellelor.wikisdk.core.base.code
import com.sellelor.wikisdk.core.base.isOffline
import com.sellelor.wikisdk.core.base.rd
import com.sellelor.wikisdk.core.base.sendEvent
import com.sellelor.wikisdk.core.base.toNote
import com.sellelor.wikisdk.core.base.toast
import com.sellelor.wikisdk.core.entity.Session
import com.sellelor.wikisdk.core.local.db.dao.FolderDao
import com.sellelor.wikisdk.core.local.db.dao.NoteDao
import com.sellelor.wikisdk.core.local.db.dao.NoteIdMapDao
import com.sellelor.wikisdk.core.local.db.dao.TaskDao
import com.sellelor.wikisdk.core.local.db.entity.Note
import com.sellelor.wikisdk.core.local.db.entity.NoteIdMap
import com.sellelor.wikisdk.core.local.js.Content
import com.sellelor.wikisdk.core.local.js.ITaskWithId
import com.sellelor.wikisdk.core.local.pref.UserPrefManager
import com.sellelor.wikisdk.core.remote.CurrentShareStatusResp
import com.sellelor.wikisdk.core.remote.Delete
import com.sellelor.wikisdk.core.remote.DeleteResponse
import com.sellelor.wikisdk.core.remote.FolderNoteDeleteIds
import com.sellelor.wikisdk.core.remote.LockStatusResp
import com.sellelor.wikisdk.core.remote.NoteCreate
import com.sellelor.wikisdk.core.remote.NoteId
import com.sellelor.wikisdk.core.remote.NoteIds
import com.sellelor.wikisdk.core.remote.NoteMove
import com.sellelor.wikisdk.core.remote.NotePull
import com.sellelor.wikisdk.core.remote.NoteShare
import com.sellelor.wikisdk.core.remote.NoteUpdate
import com.sellelor.wikisdk.core.remote.ShareTo
import com.sellelor.wikisdk.core.remote.Third
import com.sellelor.wikisdk.core.remote.WikiService
import com.sellelor.wikisdk.util.ErrHandler
import com.sellelor.wikisdk.util.Injection
import com.sellelor.wikisdk.util.ThreadPool
import com.sellelor.wikisdk.util.ViewUtil
import com.google.gson.Gson
import com.google.gson.JsonObject

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.io.Serializable

import org.json.JSONObject

import retrofit2.Response

/**
 * 笔记业务管理
 */
object NoteManager {
    private const val TAG = "NoteManager"
    /**
     * These getters ask Injection on every read, and this object stores none of the instances, so
     * each call uses whatever Injection provides at that moment.
     */
    val wikiService: WikiService
        get() = Injection.provideWikiService()
    val session: Session
        get() = Injection.provideSession()
    val noteDao: NoteDao
        get() = Injection.provideNoteDao()
    private val noteIdMapDao: NoteIdMapDao
        get() = Injection.provideNoteIdMapDao()
    val folderDao: FolderDao
        get() = Injection.provideFolderDao()
    private val taskDao: TaskDao
        get() = Injection.provideTaskDao()
    //笔记数量限制
    @Volatile var noteMaxCount = 0
    //超限笔记的时间标记
    @Volatile var ultralimitTime = 0L
    // 笔记列表拉取状态(-1, 0, 1)
    @Volatile
    var noteSyncState = -1

    /**
     * 获取同步的笔记列表
     */
    fun getNotesByFolderId(folderId: Long): ReturnData<List<Note>> {
        // Goes through pullNotes, so this reads only the database while noteSyncState is 0. Rows
        // whose deleted flag is 0 and whose folder_id matches are kept, then sorted by Note's own
        // ordering.
        try {
            val notes = ArrayList<Note>()
            val noteData = pullNotes()
            noteData.data?.let { notes.addAll(it.filter { it.deleted == 0 && it.folder_id == folderId }) }
            notes.sort()
            val returnData = ReturnData<List<Note>>()
            returnData.data = notes
            // A failed pull still returns the filtered list that pullNotes read from the database,
            // only without code 0, so callers can show stale data and still see the failure.
            if (noteData.isOK()) {
                returnData.code = 0
            }
            return returnData
        } catch (e: Throwable) {
            // Any exception becomes an empty result carrying the code derived from the throwable.
            return ReturnData(e.code())
        }
    }

    /**
     * 获取笔记详情
     * [fromDb] 如果该参数传入true，函数返回值为服务器和数据库中最新的那个
     */
    @WorkerThread
    fun getNoteDetail(noteId: Long, fromDb: Boolean = true, save: Boolean = true): ReturnData<Note> {
        // Works in three stages: try to resolve the note through its local row, fall back to the
        // server endpoints, then save and announce whatever succeeded.
        var ret = ReturnData<Note>()
        var shared = false
        //1. 从数据库查询
        if (fromDb) {
            // A local row decides which endpoint is tried first. Share-type rows use the share
            // detail endpoint, and all other rows use the owner endpoint with fromDb passed
            // through, which here is true, so an unsynced local copy can win.
            noteDao.queryById(noteId)?.let {
                if (it.isTypeShare) {
                    ret = getNoteDetailByShare(it.note_id)
                    shared = true
                } else {
                    ret = getNoteDetailByNoteId(it.note_id, fromDb)
                }
            }
        }

        //2. 数据库找不到，从服务器查询
        if (ret.isErr()) {
            // A share row retries only the share endpoint. Otherwise, including when no local row
            // exists, the owner endpoint is tried and the share endpoint is used only if that
            // fails.
            if (shared) {
                ret = getNoteDetailByShare(noteId)
            } else {
                ret = getNoteDetailByNoteId(noteId, fromDb)
                if (!ret.isOK()) {
                    ret = getNoteDetailByShare(noteId)
                }
            }
        }

        //3. 将从服务器查询到的信息保存到数据库
        if (ret.isOK() && save) {
            // The !! assumes an OK result carries data. The row is re-inserted even when it came
            // from the database itself, and the event carries the whole ReturnData.
            noteDao.insert(ret.data!!)
            //发送事件通知界面更新
            sendEvent("com.sellelor.wiki.noteUpdateEvent", ret as Serializable)
        }
        return ret
    }

    /**
     * 根据from_id,from_type获取笔记详情
     */
    @WorkerThread
    fun getNoteDetailByFrom(fromId: String, fromType: Int = 1): ReturnData<Note> {
        // Looks the note up by its from_type/from_id pair, and finds the local row with
        // queryByConf(fromId).
        try {
            val response: Response<ReturnData<Note>> = wikiService.noteDetailByFrom(fromType, fromId).execute()
            val remoteNote = ErrHandler.handleResponse(response.body())
            val localNote = noteDao.queryByConf(fromId)

            //服务端的笔记对象是否比本地笔记对象新，比本地新则更新列表
            if (localNote != null && localNote.sync_state != SyncState.OK.value && localNote.local_last_modified_at >= remoteNote.last_modified_at) {
                if (localNote.content.length > 0)
                    return localNote.rd()
            }
            // In every other case the server copy overwrites the local row and noteUpdateEvent is
            // sent.
            noteDao.insert(remoteNote)
            sendEvent("com.sellelor.wiki.noteUpdateEvent", remoteNote.rd() as Serializable)
            return remoteNote.rd()
        } catch (throwable: Throwable) {
            LogUtil.w(TAG, "getNoteDetailByFrom -> Throwable = $throwable")
            // Error code 15106 is returned as is, skipping the local fallback that every other
            // failure gets.
            if (throwable.code() == 15106) return ReturnData(throwable.code())
            val localNote = noteDao.queryByConf(fromId)
            return if (localNote != null) {
                localNote.rd()
            } else ReturnData(throwable.code())
        }
    }

    /**
     * 根据WikiId获取笔记详情
     */
    @WorkerThread
    fun getNoteDetailByNoteId(noteId: Long, fromDb: Boolean = false): ReturnData<Note> {
        // With the default fromDb = false this is a pure server lookup. Unlike
        // getNoteDetailByFrom, it never saves or broadcasts, and leaves that to callers such as
        // getNoteDetail.
        try {
            val response: Response<ReturnData<Note>> = wikiService.noteDetail(noteId).execute()
            val remoteNote = ErrHandler.handleResponse(response.body())
            // The same rule as getNoteDetailByFrom applies: an unsynced local row with content and
            // a local time at or after the server time is returned instead of the server copy.
            if (fromDb) {
                val localNote = noteDao.queryById(noteId)

                //服务端的笔记对象是否比本地笔记对象新，比本地新则更新列表
                if (localNote != null && localNote.sync_state != SyncState.OK.value && localNote.local_last_modified_at >= remoteNote.last_modified_at) {
                    if (localNote.content.length > 0) {
                        return localNote.rd()
                    }
                }
            }
            return remoteNote.rd()
        }catch (throwable: Throwable) {
            LogUtil.w(TAG, "getNoteDetailByNoteId -> Throwable = $throwable")
            // On a server failure with fromDb set, any local row with non-empty content is
            // returned, whatever its sync_state.
            if (fromDb) {
                //服务端接口请求失败, 再次从本地查询笔记
                val localNote = noteDao.queryById(noteId)
                localNote?.let {
                    if (it.content.length > 0) {
                        LogUtil.w(TAG, "getNoteDetailByNoteId -> note is from db")
                        return it.rd()
                    }
                }
            }
            return ReturnData(throwable.code())
        }
    }

    //同步创建笔记
    @WorkerThread
    fun syncNoteCreate(note: Note): Note? {
        // Sends the note's fields to the server and, on success, swaps the local row for the
        // server copy. On failure it keeps the note queued as unsynced.
        LogUtil.i(TAG, "noteCreate")
        var rsp: Note? = null
        try {
            val noteCreate = NoteCreate(note.folder_id, note.title, note.content, note.keywords, note.template_id, note.from_type, note.from_id)
            val response: Response<ReturnData<Note>> = wikiService.noteCreate(noteCreate).execute()
            rsp = ErrHandler.handleResponse(response.body())
            LogUtil.i(TAG, "syncNoteCreate -> success, replace local note:${note.note_id} to new note: ${rsp.note_id}")
            // The local row is replaced: it is deleted under its old id, the server copy is
            // inserted, and the old-to-new pair is stored so noteUnLock, reqToConfStatus,
            // getRealNoteId and loadTaskDraft can resolve the local id later.
            noteDao.deleteById(note.note_id)
            noteDao.insert(rsp)
            noteIdMapDao.insert(NoteIdMap(note.note_id, rsp.note_id))
            sendEvent("com.sellelor.wiki.noteCreateEvent", rsp.rd() as Serializable)
        } catch (throwable: Throwable) {
            LogUtil.w(TAG, "syncNoteCreate -> failed, e = $throwable")
            // apply changes the caller's Note object itself, setting sync_state to NOT before
            // saving it, and null tells the caller nothing was created remotely.
            noteDao.insert(note.apply { sync_state = SyncState.NOT.value })
            return null
        }
        return rsp
    }

    /**
     * Sends the note's current fields as an update and stores the returned server copy. Returns
     * null on any failure, leaving the database unchanged.
     */
    fun syncNoteUpdate(note: Note, isShared: Boolean = false, shareToUserIds: List<Long> = emptyList()): Note? {
        var rsp: Note? = null
        try {
            // Requests the server lock before the update. Its returned code is not examined here,
            // and the update request follows regardless.
            noteLock(note.note_id)
            // isShared is sent as 1 or 0, together with the given target user ids, which default
            // to an empty list.
            val noteUpdate = NoteUpdate(note.note_id, note.folder_id, note.sort_num, note.title, note.content, note.keywords, null, if (isShared) 1 else 0, shareToUserIds)
            val response: Response<ReturnData<Note>> = wikiService.noteUpdate(noteUpdate).execute()
            rsp = ErrHandler.handleResponse(response.body())
            noteDao.insert(rsp)
            sendEvent("com.sellelor.wiki.noteUpdateEvent", rsp.rd() as Serializable)

            // 解析笔记内容(base64编码的json)
            val content: Content? = try {
                // The content field is base64 of UTF-8 JSON. It is decoded here only to log the
                // task list, and a parse failure yields null without affecting the returned
                // result.
                val json = JSONObject(String(EncodeUtils.base64Decode(rsp.content), Charsets.UTF_8))
                Gson().fromJson(json.toString(), Content::class.java)
            } catch (e: Throwable) {
                LogUtil.w("Extensions", "toJSContent -> return null,  e: $e")
                null
            }
            content?.tasks?.let {
                LogUtil.i(TAG, "syncNoteUpdate -> tasks = $it")
            }
        } catch (throwable: Throwable) {
            LogUtil.w(TAG, "syncNoteUpdate -> failed, e = $throwable")
            // Any throwable from the lock, the request, the response handling or the insert ends
            // up here and yields null.
            return null
        }
        return rsp
    }

    /**
     * 分享笔记
     */
    fun shareNote(noteId: Long, shareType: Int, toType: Int = 0, ids: List<Long>? = emptyList()) {
        // Returns at once. The request runs on the IO scheduler, and the user learns the outcome
        // only through toasts posted on the main thread.
        try {
            // A null ids list sends no share targets. Otherwise a single ShareTo is built from
            // toType and ids, and ids defaults to an empty list.
            val shareTo = if (ids == null) emptyList<ShareTo>() else listOf(ShareTo(toType, ids))
            val share = NoteShare(noteId, shareType, shareTo)
            wikiService.noteShare(share)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ rd ->
                        LogUtil.i(TAG, "noteShare -> rd = $rd")
                        if (rd.isOK()) {
                            // Share type 2 yields a share code. The link is built from
                            // session.serverIp and that code, then copied to the clipboard.
                            if (shareType == 2) {
                                toast(R.string.wk_share_code_success)
                                val shareUrl = "${session.serverIp}/wiki_share/?share_code=${rd.data!!.share_code}"
                                LogUtil.i(TAG, "noteShare -> share code success, shareUrl = $shareUrl")
                                ViewUtil.copyTextToClipboard(shareUrl)
                            } else {
                                toast(R.string.wk_share_success)
                            }
                        } else {
                            toast(R.string.wk_share_failed)
                        }
                    }, { throwable ->
                        toast(R.string.wk_share_failed)
                        LogUtil.w(TAG, "noteShare -> throwable = $throwable")
                    })
        } catch (throwable: Throwable) {
            // This outer catch only sees exceptions thrown while building or subscribing to the
            // request. Request errors arrive in the error callback above.
            toast(R.string.wk_share_failed)
            LogUtil.w(TAG, "noteShare -> throwable = $throwable")
        }
    }

    /**
     * Negative ids are looked up in NoteIdMap. For example, -5 mapped to 1200 unlocks 1200, while
     * an unmapped -5 stays negative and returns an empty ReturnData without any network call.
     */
    @WorkerThread
    fun noteUnLock(noteIdParam: Long): ReturnData<Any> {
        var noteId = noteIdParam
        LogUtil.i(TAG, "noteUnLock -> noteId = $noteId")
        if (noteId < 0) { //转义出真实的笔记Id
            noteIdMapDao.queryByLocalId(noteId)?.let {
                noteId = it.server_note_id
            }
        }
        if (noteId <= 0L) { //noteId非法
            LogUtil.i(TAG, "noteUnLock -> failed, noteId = $noteId <= 0")
            return ReturnData()
        }
        return try {
            val response: Response<ReturnData<Any>> = wikiService.noteUnLock(NoteId(noteId)).execute()
            val ret = ErrHandler.handleResponse(response.body()).rd()
            ret
        } catch (throwable: Throwable) {
            LogUtil.w(TAG, "noteUnLock -> Throwable = $throwable")
            ReturnData(throwable.code())
        }
    }

    /**
     * 笔记移动
     * @param anchorFolderId 笔记POI对应的文件夹id
     */
    fun noteMove(anchorFolderId: Long, noteId: Long, folderId: Long, sortNum: Long, sendEvent: Boolean = true): ReturnData<Note> {
        // Moves a note to folderId. Every exit sends noteMoveEvent when sendEvent is true, so
        // listeners get failures as well as results.
        LogUtil.i(TAG, "noteMove")
        try {
            //anchorFolderId对应的文件夹已经不存在了，按异常处理
            val anchorFolder = FolderManager.getFolderById(anchorFolderId) ?: throw ApiException()
            // The new sort number is the midpoint of the anchor folder's sort_num and sortNum,
            // truncated by Long division: 100 and 200 give 150, and 100 and 101 give 100. A
            // missing anchor folder throws into the catch below.
            val dragSortNum = (anchorFolder.sort_num + sortNum) / 2
            val noteMove = NoteMove(noteId, folderId, dragSortNum)

            // Offline, only the local row changes. A note that exists only locally keeps its
            // create action, and any other note gets a move action for a later sync.
            if (isOffline()) { //离线状态下处理
                noteDao.queryById(noteId)?.run {
                    //创建的情况下为create, 否则为move
                    folder_id = folderId
                    sort_num = dragSortNum
                    if (isLocal()) setActionCreate() else setActionMove()
                    noteDao.insert(this)
                    if (sendEvent) (this@NoteManager).sendEvent("com.sellelor.wiki.noteMoveEvent", this.rd() as Serializable)
                    return this.rd()
                } ?: run {
                    LogUtil.w(TAG, "noteMove -> offline mode: query $noteId from db failed, return")
                    // Offline with no local row, the move fails with -1.
                    if (sendEvent) (this@NoteManager).sendEvent("com.sellelor.wiki.noteMoveEvent", ReturnData<Note>(-1) as Serializable)
                    return ReturnData(-1)
                }
            } else {  //在线情况下处理
                // The response is read as raw JSON, and a missing code counts as -1. A non-zero
                // code is returned and broadcast without touching the database.
                val response: Response<JsonObject> = wikiService.noteMove(noteMove).execute()
                response.body()?.let {
                    val json = JSONObject(it.toString())
                    val code = json.optInt("code", -1)
                    if (code != 0) {
                        if (sendEvent) (this@NoteManager).sendEvent("com.sellelor.wiki.noteMoveEvent", ReturnData<Note>(code) as Serializable)
                        return ReturnData(code)
                    }
                    // The server's data object is merged into the existing local row with
                    // mergeDiff rather than replacing it. If no local row exists, control falls
                    // through to the -1 result.
                    val dataObj = json.getJSONObject("data")
                    noteDao.queryById(noteId)?.let { n ->
                        n.mergeDiff(dataObj.toString())
                        noteDao.insert(n)
                        if (sendEvent) (this@NoteManager).sendEvent("com.sellelor.wiki.noteMoveEvent", n.rd() as Serializable)
                        return n.rd()
                    }
                }
                if (sendEvent) (this@NoteManager).sendEvent("com.sellelor.wiki.noteMoveEvent", ReturnData<Note>(-1) as Serializable)
                return ReturnData(-1)
            }
        } catch (throwable: Throwable) {
            LogUtil.w(TAG, "noteMove -> Throwable = $throwable")
            // The error code derived from the throwable is both broadcast and returned.
            val returnData = ReturnData<Note>(throwable.code())
            if (sendEvent) {
                (this@NoteManager).sendEvent("com.sellelor.wiki.noteMoveEvent", returnData as Serializable)
            }
            return returnData
        }
    }

    /**
     * Id 0 is skipped with an empty ReturnData. Unlike noteUnLock, negative ids are not mapped and
     * are sent as given.
     */
    @WorkerThread
    fun noteLock(noteId: Long): ReturnData<Any> {
        LogUtil.i(TAG, "noteLock -> noteId = $noteId")
        if (noteId == 0L) {
            return ReturnData()
        }
        return try {
            val response: Response<ReturnData<Any>> = wikiService.noteLock(NoteId(noteId)).execute()
            val ret = ErrHandler.handleResponse(response.body()).rd()
            ret
        } catch (throwable: Throwable) {
            LogUtil.w(TAG, "noteLock -> Throwable = $throwable")
            ReturnData(throwable.code())
        }
    }

    /**
     * True when any task has the given id, and false for a null or empty list.
     */
    private fun containsId(tasks: List<ITaskWithId>?, taskId: Long): Boolean {
        return tasks?.firstOrNull { it.id == taskId } != null
    }

    /**
     * A server-only lookup with fromDb = false, falling back to the share endpoint on an error.
     * pullNotes uses it to fetch full content for changed notes.
     */
    @WorkerThread
    private fun getNoteDetailFromServer(noteId: Long): ReturnData<Note> {
        var ret = getNoteDetailByNoteId(noteId)
        return if (ret.isErr()) {
            getNoteDetailByShare(noteId)
        } else ret
    }

    /**
     * Asks the server whether the note is shared. A locally created note without a server mapping,
     * an unmatched reply or an exception all give an empty ReturnData, and only a matching entry
     * yields its is_share flag.
     */
    @WorkerThread
    fun reqToConfStatus(note: Note): ReturnData<Boolean> {
        try {
            val serverNoteId = if (note.isLocal()) {
                val map = noteIdMapDao.queryByLocalId(note.note_id)
                map?.server_note_id ?: 0L
            } else note.note_id
            if (serverNoteId == 0L) {
                return ReturnData()
            }
            val response: Response<ReturnData<List<CurrentShareStatusResp>>> = wikiService.currentEventShareStatus(NoteIds(listOf(serverNoteId))).execute()
            val resp = ErrHandler.handleResponse(response.body()).rd().data!!.firstOrNull { it.note_id == serverNoteId }
            if (resp != null) {
                return resp.is_share.rd()
            }
        } catch (e: Exception) {
            LogUtil.w(TAG, "reqToConfStatus -> e: $e")
        }
        return ReturnData()
    }

    /**
     * 获取离线保存的任务
     */
    fun loadTaskDraft(note: Note): Content? {

        // Merges offline task drafts for the note into the tasks parsed from its content.
        var noteIdSrc = note.note_id
        // 本地创建，获取真实id
        if (note.note_id < 0) {
            noteIdSrc = getRealNoteId(note)
            // When the local id has a server mapping, the task rows stored under the local id are
            // moved to the server id. An unmapped id comes back negative and is skipped.
            if (noteIdSrc > 0) {
                // 更新wikiId
                taskDao.batchUpdateWikiId(note.note_id, noteIdSrc)
            }
        }

        // 解析笔记内容(base64编码的json)
        val content: Content? = try {
            val json = JSONObject(String(EncodeUtils.base64Decode(note.content), Charsets.UTF_8))
            Gson().fromJson(json.toString(), Content::class.java)
        } catch (e: Throwable) {
            LogUtil.w("Extensions", "toJSContent -> return null,  e: $e")
            null
        }
        val tasks = content?.tasks

        // Tasks stored under either id are read. Only those flagged isIllegal whose localId is not
        // already in the content are kept, and they are rebuilt with the note's current id, an
        // empty user list and an empty-name fallback.
        val rTasks = taskDao.queryByLocalOrRemoteWikiId(noteIdSrc, note.note_id)
                ?.filter { it.isIllegal && !containsId(tasks, it.localId)  }
                ?.map { ITaskWithId(it.localId, "", note.note_id, emptyList(), it.name ?: "", it.deadline) }
        if (rTasks == null || rTasks.isEmpty()) {
            LogUtil.i(TAG, "loadTaskDraft -> empty task draft")
        } else {
            LogUtil.w(TAG, "loadTaskDraft -> $rTasks")
            // Drafts are placed before the existing tasks. If the content has no task list at all,
            // the drafts are dropped and the content is returned as parsed.
            tasks?.apply {
                val all = mutableListOf<ITaskWithId>()
                all.addAll(rTasks)
                all.addAll(this)
                content?.tasks = all
            }
        }
        // Returns null when the content could not be decoded, even if drafts were found.
        return content
    }

    /**
     * A null note gives 0. A local note without a mapping gives back its own local id, so callers
     * compare the result with 0 to tell whether a server id exists.
     */
    @WorkerThread
    fun getRealNoteId(note: Note?): Long {
        note ?: return 0
        return if (note.isLocal()) {
            val map = noteIdMapDao.queryByLocalId(note.note_id)
            if (map != null) {
                map.server_note_id
            } else note.note_id
        } else note.note_id
    }

    /**
     * Queries the share detail endpoint with type 1 and the current user, passing shareUserId and
     * shareCode as given.
     */
    @WorkerThread
    fun getNoteDetailByShare(noteId: Long, shareUserId: Long = 0L, shareCode: String? = ""): ReturnData<Note> {
        try {
            val response: Response<ReturnData<Note>> = wikiService.shareDetail(1, session.userId, noteId, shareUserId, shareCode).execute()
            return ErrHandler.handleResponse(response.body()).rd()
        } catch (throwable: Throwable) {
            LogUtil.w(TAG, "getNoteDetailByShare -> Throwable = $throwable")
            return ReturnData(throwable.code())
        }
    }

    /**
     * 笔记列表同步拉取笔记
     */
    @WorkerThread
    @Synchronized
    fun pullNotes(): ReturnData<List<Note>> {

        // State 0 means the last pull succeeded and clearCache has not been called since, so the
        // database is returned without a request. @Synchronized makes concurrent callers wait for
        // a pull already running.
        if (noteSyncState == 0) {
            val localNotes = noteDao.queryAll()
            return ReturnData(0, localNotes)
        }

        // State 1 marks a pull in progress. It ends as 0 on success or -1 on failure.
        noteSyncState = 1
        //判断数据库是否存在notes数据
        val list = noteDao.queryAll()
        // An empty note table forces a full pull by resetting the stored sync time.
        if (list.isEmpty()) {
            LogUtil.i(TAG, "pullNotes -> note table is empty, set note sync time = 0")
            UserPrefManager.noteListSyncTime = 0L
        }

        var start_time = UserPrefManager.noteListSyncTime
        // The server is told this is a first pull only when the start time is 0.
        var isFirstPull = if (start_time == 0L) 1 else 0
        LogUtil.i(TAG, "pullNotes -> start_time = $start_time, is_first_pull = $isFirstPull")
        // 拉取个人笔记
        val thirds = listOf(Third(1, listOf(session.userId)))
        val ret = ReturnData<List<Note>>()
        var size = 0
        // Each pass fetches one page starting at start_time and applies every note in it to the
        // database.
        do {
            try {
                size = 0
                // The personal-note filter sends the current user as the only target of type 1.
                val response: Response<JsonObject> = wikiService.notePull(NotePull(start_time, third = thirds, is_first_pull = isFirstPull)).execute()
                response.body()?.let {
                    val it = JSONObject(it.toString())
                    val code = it.optInt("code", -1)

                    // A non-zero server code aborts the whole pull, sets the state to -1 and
                    // returns the local notes with that code.
                    if (code != 0) {
                        noteSyncState = -1
                        return ReturnData(code, noteDao.queryAll())
                    }

                    ret.code = code
                    val jsonArray = it.getJSONArray("data")
                    val length = jsonArray.length()
                    size = length
                    if (length > 0) {
                        var lastModified = 0L
                        for (i in 0 until length) {
                            var note = jsonArray.getJSONObject(i).toString().toNote()
                            val localNote = noteDao.queryById(note.note_id)
                            // The largest last_modified_at on the page becomes the start time of
                            // the next page and, on success, the stored sync time.
                            if (note.last_modified_at > lastModified) lastModified = note.last_modified_at
                            // A note not yet stored locally is inserted as received in the list.
                            if (null == localNote) {
                                noteDao.insert(note)
                                LogUtil.i(TAG, "pullNotes -> add new note ${note.note_id} : ${note.title}")
                            } else {
                                // A deleted note is removed from the notes table, the id map and
                                // the task table under the same id.
                                if (note.isDeleted) {
                                    //清除已被删除的笔记数据
                                    val deletedId = note.note_id
                                    noteDao.deleteById(deletedId)
                                    noteIdMapDao.deleteById(deletedId)
                                    taskDao.deleteByWikiId(deletedId)
                                } else {
                                    // Only notes newer on the server than the local modifiedAt are
                                    // replaced, with the full detail fetched because the list
                                    // entry may lack content. If that fetch fails, the list entry
                                    // itself is stored, and notes that are not newer are left as
                                    // they are.
                                    if (note.last_modified_at > localNote.modifiedAt) {
                                        // 服务端数据时间大于本地,判断是否存在content内容
                                        val data = getNoteDetailFromServer(note.note_id)
                                        if (data.isOK()) {
                                            note = data.data!!
                                        }
                                        noteDao.insert(note)
                                        LogUtil.i(TAG, "pullNotes -> update note ${localNote.note_id}")
                                    }
                                }
                            }
                        }

                        // If no note on the page carries a modification time, lastModified stays 0
                        // and the current start time is kept.
                        if (lastModified != 0L) {
                            // Later pages are incremental. For example, a page whose newest note
                            // is 5000 makes the next request start at 5000 with is_first_pull 0.
                            isFirstPull = 0
                            start_time = lastModified
                        }
                    }
                }
                // 返回数量达到10000条时继续拉取
                if (size < 10000) {
                    break
                }
            } catch (e: Exception) {
                LogUtil.w(TAG, "pullNotes -> $e")
                // An exception or a missing body ends the loop. ret keeps whatever code an earlier
                // page set, and the outcome below is decided from it.
                break
            }
        } while (true)

        // On success, the state becomes 0 and the newest time seen is saved for the next
        // incremental pull. Otherwise the state returns to -1 and -1 is reported, with local notes
        // in both cases.
        return if (ret.isOK()) {
            noteSyncState = 0
            UserPrefManager.noteListSyncTime = start_time
            ReturnData(0, noteDao.queryAll())


        } else {
            noteSyncState = -1
            ReturnData(-1, noteDao.queryAll())
        }
    }

    fun isExistInDB(note: Note):Boolean {
        val existLocalNote = noteDao.queryById(note.note_id)
        return existLocalNote != null
    }

    /**
     * Uses the same server id resolution as reqToConfStatus. A null note or an unmapped local note
     * returns an empty ReturnData before any tracking or request.
     */
    @WorkerThread
    fun shareCurrentEvent(note: Note?): ReturnData<Any> {
        try {
            note ?: return ReturnData()
            val serverNoteId = if (note.isLocal()) {
                val map = noteIdMapDao.queryByLocalId(note.note_id)
                map?.server_note_id ?: 0L
            } else note.note_id
            if (serverNoteId == 0L) {
                return ReturnData()
            }
            // Tracking happens before the request, so it is recorded even when sharing then fails.
            trackPublishMinutes(note)
            val response: Response<ReturnData<Any>> = wikiService.shareCurrentEvent(NoteId(serverNoteId)).execute()
            return ErrHandler.handleResponse(response.body()).rd()
        } catch (throwable: Throwable) {
            LogUtil.w(TAG, "shareCurrentEvent -> Throwable = $throwable")
            return ReturnData(throwable.code())
        }
    }

    /**
     * Derives three flags from the note's tasks and passes them to SensorsTracker.
     */
    fun trackPublishMinutes(note: Note) {
        var hasTasks = false
        var hasMoreThanOne = false
        var notHasDeadLine = true
        // 解析笔记内容(base64编码的json)
        val content: Content? = try {
            val json = JSONObject(String(EncodeUtils.base64Decode(note.content), Charsets.UTF_8))
            Gson().fromJson(json.toString(), Content::class.java)
        } catch (e: Throwable) {
            LogUtil.w("Extensions", "toJSContent -> return null,  e: $e")
            null
        }
        // let runs even when the content failed to parse. A null task list then gives hasTasks
        // false, and the other flags keep their defaults.
        content?.tasks.let {
            hasTasks = !it.isNullOrEmpty()
            it?.forEach {
                // A task with more than one user sets hasMoreThanOne, and any task with a non-zero
                // deathline clears notHasDeadLine.
                if ((it.users?.size ?: 0) > 1) {
                    hasMoreThanOne = true
                }
                if (it.deathline != 0L) {
                    notHasDeadLine = false
                }
            }
        }
        SensorsTracker.trackPublishMinutes(hasTasks, hasMoreThanOne, notHasDeadLine)
    }

    /**
     * 删除笔记或文件夹
     */
    fun delete(targetType: Int, id: Long, sendEvent: Boolean = true) {
        // Runs on ThreadPool and returns at once. Callers learn the result only through
        // folderNoteDeleteEvent.
        LogUtil.i(TAG, "delete")
        ThreadPool.execute {
            try {
                //目标类型：文件夹或笔记
                if (targetType == 1 && id == 0L) {
                    if (sendEvent) {
                        (this@NoteManager).sendEvent("com.sellelor.wiki.folderNoteDeleteEvent", ReturnData<Any>(15120) as Serializable)
                    }
                    return@execute
                }

                // Offline deletes change only local rows. The event lists the affected ids the way
                // the server response would.
                if ((this@NoteManager).isOffline()) { //离线下处理
                    val resp = DeleteResponse()
                    when (targetType) {
                        1 -> {  //文件夹
                            folderDao.queryById(id)?.run {
                                // queryFolderNum is called before noteNum is read. A folder that
                                // still holds notes is refused with 15120.
                                FolderManager.queryFolderNum(this)
                                if (noteNum > 0) { //文件夹下有笔记
                                    if (sendEvent) (this@NoteManager).sendEvent("com.sellelor.wiki.folderNoteDeleteEvent", ReturnData<Any>(15120) as Serializable)
                                    return@execute
                                }
                                //创建的情况下直接删除, 非创建的情况下更新action和deleted字段
                                if (folder_id > 0) {
                                    // A folder with a positive id is kept as a deleted row with a
                                    // delete action for a later sync, and any other folder row is
                                    // removed outright.
                                    deleted = 1
                                    setActionDelete()
                                    folderDao.insert(this)
                                } else {
                                    folderDao.delete(this)
                                }
                            }

                            // The id is reported even when no folder row was found.
                            resp.indirect_delete_folder_ids.add(id)
                        }
                        2, 3 -> { //笔记/分享笔记
                            // Only notes that exist locally are reported. Local-only notes are
                            // removed, and the others are marked deleted with a delete action.
                            noteDao.queryById(id)?.run {
                                resp.indirect_delete_note_ids.add(id)
                                if (isLocal()) {
                                    noteDao.deleteById(note_id)
                                } else {
                                    setActionDelete()
                                    deleted = 1
                                    noteDao.insert(this)
                                }
                            }
                        }
                    }
                    if (sendEvent) (this@NoteManager).sendEvent("com.sellelor.wiki.folderNoteDeleteEvent", FolderNoteDeleteIds(resp.indirect_delete_folder_ids, resp.indirect_delete_note_ids).rd() as Serializable)
                } else {
                    val response: Response<ReturnData<DeleteResponse>> = wikiService.delete(Delete(targetType, id)).execute()
                    val ret = ErrHandler.handleResponse(response.body())

                    LogUtil.i(TAG, "delete -> $ret")
                    when (targetType) {
                        // The first success id joins the server's list of indirectly deleted ids,
                        // and 0 is added when the server reports no success id.
                        1 -> ret.indirect_delete_folder_ids.add(ret.success_ids.firstOrNull() ?: 0)
                        2, 3 -> ret.indirect_delete_note_ids.add(ret.success_ids.firstOrNull() ?: 0)
                    }

                    // Every folder and note the server reports as deleted is removed locally
                    // before the event is sent.
                    ret.indirect_delete_folder_ids.forEach {
                        folderDao.deleteById(it)
                    }

                    ret.indirect_delete_note_ids.forEach {
                        noteDao.deleteById(it)
                    }

                    // Deleting changes the note count, so the over-limit marker is recomputed.
                    NoteManager.queryUltralimitTime()

                    if (sendEvent) {
                        (this@NoteManager).sendEvent("com.sellelor.wiki.folderNoteDeleteEvent", FolderNoteDeleteIds(ret.indirect_delete_folder_ids, ret.indirect_delete_note_ids).rd() as Serializable)
                    }

                    // Type 3 is a shared note, and deleting one refreshes the unread notice count.
                    if (targetType == 3) {
                        NoticeManager.getUnreadCount()
                    }
                }
            } catch (throwable: Throwable) {
                LogUtil.w(TAG, "delete -> Throwable = $throwable")
                if (sendEvent) (this@NoteManager).sendEvent("com.sellelor.wiki.folderNoteDeleteEvent", ReturnData<Any>(throwable.code()) as Serializable)
            }
        }
    }

    /**
     * 是否可以创建笔记
     */
    @WorkerThread
    fun canCreateNote(): Boolean {
        //笔记数量限制为0，表示无限制
        if (noteMaxCount == 0) return true

        // The count comes from the database. With a limit of 50, having 50 notes already blocks
        // creation.
        val notesNum = noteDao.queryNotesNum()
        if (notesNum >= noteMaxCount) {
            LogUtil.w(TAG, "canCreateNote -> false, current notes num = $notesNum, note limit num = $noteMaxCount")
            return false
        }
        return true
    }

    @WorkerThread
    fun queryUltralimitTime() {
        try {
            // The value is reset first, so an early return or an exception leaves 0.
            ultralimitTime = 0L
            //笔记数量限制为0，表示无限制
            if (noteMaxCount == 0) {
                ultralimitTime = 0L
                return
            }
            val notes = noteDao.queryAll()
            val totalNotesNum = notes.size
            if (totalNotesNum <= noteMaxCount) {
                LogUtil.i(TAG, "totalNotesNum $totalNotesNum <= noteMaxCount $noteMaxCount")
                ultralimitTime = 0L
                return
            }
            // Share notes are sorted by serial_num so the marker can point at the first share note
            // beyond the quota.
            val shareNotes = notes.filter { it.isTypeShare }.sortedBy { it.serial_num }
            val shareNotesNum = shareNotes.size

            //应删除的多余分享笔记的数量
            val leftNum = noteMaxCount - (totalNotesNum - shareNotesNum)
            when {
                // For example, a limit of 10 with 14 notes, 6 of them shared, leaves 8 own notes
                // and room for 2 share notes, so the marker is the serial_num of the third share
                // note. With no room left, it is the modifiedAt plus 1 of the earliest-created own
                // note, or 0.
                leftNum == 0 -> {
                    ultralimitTime = notes.filterNot { it.isTypeShare }.sortedBy { it.created_at }.firstOrNull()?.modifiedAt?.takeIf { it != 0L }?.plus(1) ?: 0
                }
                // When own notes alone exceed the limit, leftNum is negative, no branch matches,
                // and the marker stays 0.
                leftNum > 0 -> {
                    ultralimitTime = if (shareNotesNum > leftNum) {
                        shareNotes[leftNum].serial_num
                    } else {
                        LogUtil.w(TAG, "unexpected case: leftNum = $leftNum, shareNotesNum = $shareNotesNum")
                        0L
                    }
                }
            }
        } catch (e: Exception) {
            LogUtil.w(TAG, e.toString())
        }
    }

    @WorkerThread
    fun reqLockStatus(noteId: Long): ReturnData<LockStatus> {
        // Only the reply entry for this note id counts. No matching entry leads to -1 below.
        try {
            val response: Response<ReturnData<List<LockStatusResp>>> = wikiService.lockStatus(NoteIds(listOf(noteId))).execute()
            val lockStatusResp = ErrHandler.handleResponse(response.body()).firstOrNull { it.note_id == noteId }
            lockStatusResp?.run {
                return when {
                    is_lock -> {  //笔记锁定
                        val lockDevNum = lock_info?.device_num
                        val resId = session.userResId
                        // A lock held by the device whose number equals session.userResId counts
                        // as this user's own lock, and any other value, including a missing
                        // lock_info, counts as another device's.
                        when (lockDevNum) {
                            resId -> {
                                LogUtil.i(TAG, "reqLockStatus -> noteId $noteId is already locked by cur device")
                                LockStatus.LOCKED_BY_ME.rd()
                            }
                            else -> {
                                LogUtil.i(TAG, "reqLockStatus -> noteId $noteId is locked by other device, and can't be edited!")
                                LockStatus.LOCKED_BY_OTHERS.rd()
                            }
                        }
                    }
                    else -> {
                        LogUtil.i(TAG, "reqLockStatus -> noteId $noteId is unlocked")
                        LockStatus.UNLOCKED.rd()
                    }
                }
            }
            LogUtil.w(TAG, "reqLockStatus -> unexpected case, return failure")
            return ReturnData(-1)
        } catch (throwable: Throwable) {
            LogUtil.w(TAG, "reqLockStatus -> Throwable = $throwable")
            return ReturnData(throwable.code())
        }
    }

    fun clearCache() {
        // Setting the state to -1 makes the next pullNotes call go to the server instead of
        // returning cached rows.
        noteSyncState = -1
    }
}
