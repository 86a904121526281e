/*
 * Keeps the local folder table in step with the wiki server and deletes folders and notes, both
 * online and offline. Create, update and delete each have an offline branch that edits local rows
 * and marks them with a pending action, and an online branch that calls the service with a
 * blocking execute() and then mirrors the server's answer into the DAOs. Outcomes are broadcast as
 * named events carrying a ReturnData. The shared folderSyncState drives pullFolders. getFolders,
 * getFolderById and checkSyncResult call pullFolders before they read local rows, and clearCache
 * resets the state so the next pull goes to the network.
 */
package com.sellelor.wikisdk.core

import android.support.annotation.WorkerThread
import com.sellelor.common.baselib.util.LogUtil
import com.sellelor.wikisdk.core.base.ReturnData
import com.sellelor.wikisdk.core.base.code
import com.sellelor.wikisdk.core.base.isOffline
import com.sellelor.wikisdk.core.base.rd
import com.sellelor.wikisdk.core.base.sendEvent
import com.sellelor.wikisdk.core.local.db.entity.Folder
import com.sellelor.wikisdk.core.local.pref.UserPrefManager
import com.sellelor.wikisdk.core.remote.Delete
import com.sellelor.wikisdk.core.remote.DeleteResponse
import com.sellelor.wikisdk.core.remote.FolderCreate
import com.sellelor.wikisdk.core.remote.FolderNoteDeleteIds
import com.sellelor.wikisdk.core.remote.FolderPull
import com.sellelor.wikisdk.core.remote.FolderUpdate
import com.sellelor.wikisdk.core.remote.Third
import com.sellelor.wikisdk.util.ErrHandler
import com.sellelor.wikisdk.util.Injection
import com.sellelor.wikisdk.util.ThreadPool

object FolderManager {

    private const val TAG = "FolderManager"
    /**
     * -1 means not synced, failed or cleared; 1 means a pull has started; 0 means the last pull
     * succeeded, and pullFolders then answers from the local table without a request. It is
     * volatile so that readers outside the synchronized pullFolders see the latest value.
     */
    @Volatile
    var folderSyncState = -1

    /**
     * These getters call Injection on every access, so this object keeps no reference of its own.
     */
    private val wikiService
        get() = Injection.provideWikiService()

    private val session
        get() = Injection.provideSession()

    private val folderDao
        get() = Injection.provideFolderDao()

    private val noteDao
        get() = Injection.provideNoteDao()

    /*
    创建 Folder
     */
    fun createFolder(folder_name: String) {
        LogUtil.i(TAG, "createFolder")

        // Runs on the pool because execute() blocks; the caller gets the outcome only through the
        // create event.
        ThreadPool.execute {
            try {
                // Offline, the folder built by Folder.getLocalInstance is stored locally, and the
                // server is not contacted here.
                if (isOffline()) {
                    val folder = Folder.getLocalInstance(folder_name)
                    folderDao.insert(folder)
                    sendEvent("com.sellelor.wiki.folderCreateEvent", folder.rd())
                    return@execute
                }

                // handleResponse unwraps the body or throws, and the catch turns the throwable
                // into an event with its code. parent_id 0 makes a top-level folder owned by the
                // current user.
                val folder = ErrHandler.handleResponse(wikiService.folderCreate(
                    FolderCreate(
                        third_type = 1,
                        third_id = session.userId,
                        parent_id = 0,
                        folder_name = folder_name
                    )
                ).execute().body())
                folderDao.insert(folder)
                sendEvent("com.sellelor.wiki.folderCreateEvent", folder.rd())

            } catch (e: Throwable) {
                LogUtil.w(TAG, "createFolder -> Throwable = $e")
                sendEvent("com.sellelor.wiki.folderCreateEvent", ReturnData<Folder>(e.code()))
            }
        }
    }
    /**
     * Blocking counterpart of createFolder with no offline branch, so it must be called off the
     * main thread.
     */
    fun createFolderSync(folderName: String, shouldSendEvent: Boolean = true) : ReturnData<Folder>{
        LogUtil.i(TAG, "createFolderSync")
        try {
            val folder = ErrHandler.handleResponse(wikiService.folderCreate(
                FolderCreate(
                    third_type = 1,
                    third_id = session.userId,
                    parent_id = 0,
                    folder_name = folderName
                )
            ).execute().body())
            folderDao.insert(folder)
            if(shouldSendEvent){
                sendEvent("com.sellelor.wiki.folderCreateEvent", folder.rd())
            }
            return folder.rd()
        } catch (e: Throwable) {
            LogUtil.w(TAG, "createFolderSync -> Throwable = $e")
            if(shouldSendEvent){
                sendEvent("com.sellelor.wiki.folderCreateEvent", ReturnData<Folder>(e.code()))
            }
            return ReturnData<Folder>()
        }
    }

    /*
    更新 Folder
     */
    fun updateFolder(folder_id: Long, sort_num: Long, folder_name: String,shouldSendEvent: Boolean = true) : ReturnData<Folder> {
        LogUtil.i(TAG, "updateFolder")
        try {
            // If the row is missing offline, control falls through to the network call below.
            if (isOffline()){
                val folder = folderDao.queryById(folder_id)
                if(folder != null){
                    // A positive id is known to the server, so it gets an update action; a
                    // non-positive id was created locally and keeps its create action, so a later
                    // sync still creates it, now with the new name and order.
                    if(folder_id > 0){
                        folder.setActionUpdate()
                    }else{ //本地创建的 folder
                        folder.setActionCreate()
                    }
                    folder.folder_name = folder_name
                    folder.sort_num = sort_num
                    folderDao.insert(folder)
                    if(shouldSendEvent){
                        sendEvent("com.sellelor.wiki.folderUpdateEvent", folder.rd())
                    }
                    return folder.rd()
                }

            }
            // The folder returned by the server is stored locally, and its note count is filled
            // from the local notes before it is returned or sent.
            val folder = ErrHandler.handleResponse(wikiService.folderUpdate(
                FolderUpdate(
                    folder_id = folder_id,
                    sort_num = sort_num,
                    parent_id = 0,
                    folder_name = folder_name
                )
            ).execute().body())

            folderDao.insert(folder)
            queryFolderNum(folder)
            if (shouldSendEvent){
                sendEvent("com.sellelor.wiki.folderUpdateEvent", folder.rd())
            }
            return folder.rd()

        } catch (e: Throwable) {
            LogUtil.w(TAG, "updateFolder -> Throwable = $e")
            if(shouldSendEvent){
                sendEvent("com.sellelor.wiki.folderUpdateEvent", ReturnData<Folder>(e.code()))
            }
            return ReturnData<Folder>(e.code())
        }
    }

    /**
     * Resets noteNum, then adds the number of local notes whose folder_id matches; for example, 3
     * matching notes give 3, and a null query result leaves it at 0.
     */
    fun queryFolderNum(folder: Folder){
        folder.noteNum = 0
        noteDao.queryByFolderId(folder.folder_id)?.also {
            folder.noteNum += it.size
        }
    }

    /**
     * Synchronized so that only one pull runs at a time; it pulls changes after the stored sync
     * time, page by page.
     */
    @WorkerThread
    @Synchronized
    fun pullFolders(): ReturnData<List<Folder>> {

        if(folderSyncState == 0){
            return ReturnData(0, folderDao.queryAll() ?: emptyList())
        }

        folderSyncState = 1

        // An empty table forces a full pull: the sync time becomes 0, and is_first_pull is then 1.
        if ((folderDao.queryAll() ?: emptyList()).isEmpty()) {
            LogUtil.i(TAG, "pullFolders -> folder table is empty, set folder sync time = 0")
            UserPrefManager.folderListSyncTime = 0L
        }

        var start_time = UserPrefManager.folderListSyncTime
        var is_first_pull = if(start_time == 0L) 1 else 0
        LogUtil.i(TAG, "pullFolders -> start_time = $start_time, is_first_pull = $is_first_pull")
        var count = 0
        val third_party_accounts = listOf(Third(1, listOf(session.userId)))
        var rd = ReturnData<List<Folder>>()
        // Repeats while a page held at least 10000 folders, asking again from the last item's
        // last_modified_at; a page of 10000 leads to another request, and a page of 37 ends the
        // loop.
        LOOP@ do {
            try {
                count = 0
                // A null body jumps to the loop condition with count 0, so the loop ends, and rd
                // keeps its earlier value.
                val ret = wikiService.folderPull(FolderPull(start_time, third_party_accounts, is_first_pull)).execute().body() ?: continue
                rd = ret
                // On a non-OK reply the stored sync time is left unchanged and the local rows come
                // back with code -1.
                if(!ret.isOK()) {
                    folderSyncState = -1
                    return ReturnData(-1, folderDao.queryAll() ?: emptyList())
                }
                try{
                    if(ret.data.isNotEmpty()){
                        mergeFolders(ret.data)
                        count = ret.data.size
                        start_time = ret.data.lastOrNull()?.last_modified_at ?: 0L
                        // A start time of 0 makes the next request a first pull again.
                        is_first_pull = if(start_time == 0L) 1 else 0
                    }
                }catch (e: Exception){
                    LogUtil.w(TAG, "pullFolders -> $e")
                    break@LOOP
                }

            } catch (e: Exception) {
                LogUtil.w(TAG, "pullFolders -> $e")
                break@LOOP
            }
        } while (count >= 10000)

        // Saving start_time makes the next pull ask only for changes after it.
        if (rd.isOK()) {
            folderSyncState = 0
            UserPrefManager.folderListSyncTime = start_time
            return ReturnData(0, folderDao.queryAll() ?: emptyList())
        }
        folderSyncState = -1
        return ReturnData(-1, folderDao.queryAll() ?: emptyList())
    }

    /**
     * Server-deleted folders are removed locally together with their notes. An unknown folder is
     * inserted, and a folder the server changed after the local edit time is overwritten.
     * Otherwise the local copy is kept, as the log says, for a later sync.
     */
    private fun mergeFolders(remoteFolders: List<Folder>) {
        remoteFolders.forEach {
            if(it.isDeleted){
                folderDao.deleteById(it.folder_id)
                noteDao.deleteByFolderId(it.folder_id)
                return@forEach
            }

            val localFolder = folderDao.queryById(it.folder_id)
            if (localFolder == null) {
                folderDao.insert(it)
                return@forEach
            }
            if (it.last_modified_at > localFolder.local_last_modified_at) {
                folderDao.insert(it)
                return@forEach
            }
            LogUtil.i(TAG, "mergeFolders -> SyncProxy will sync folder later")
        }
    }


    /**
     * 获取文件夹列表：
     * case1 按照删除标记过滤；
     * case2 只保留父文件夹ID 为 0 的文件夹（不返回子文件夹）；
     * 存在未分组的 note 时追加 未分组 文件夹
     */
    fun getFolders(): ReturnData<List<Folder>> {
        // Takes the non-deleted top-level folders from the pull and adds the ungrouped folder when
        // any non-deleted note has folder_id 0. It then fills note counts and sorts by Folder's
        // natural order.
        try {
            val list = mutableListOf<Folder>()
            val rd = pullFolders()

            rd.data?.also {
                it.filter {
                    it.deleted == 0 && it.parent_id == 0L
                }.also {
                    if(it.isNotEmpty()){
                        list.addAll(it)
                    }
                }
            }

            NoteManager.pullNotes().data?.also {
                it.filter {
                    it.deleted == 0 && it.folder_id == 0L
                }.also {
                    if (it.isNotEmpty()) {
                        list.add(Folder.getUnGroupedInstance())
                    }
                }
            }

            list.forEach {
                queryFolderNum(it)
            }
            list.sort()

            // Data is filled even if the pull failed; the code is set to 0 only when the pull
            // succeeded, and otherwise it keeps ReturnData's default.
            val ret = ReturnData<List<Folder>>()
            ret.data = list
            if (rd.isOK()) {
                ret.code = 0
            }
            return ret
        }catch (e: Throwable){
            // On an exception, only the code is returned, without data.
            return ReturnData(e.code())
        }
    }

    fun getFolderById(folder_id: Long): Folder? {
        // Id 0 returns a new blank Folder without a pull or a database lookup.
        return when (folder_id) {
            0L -> {
                LogUtil.i(TAG, "getFolderById -> folder_id = 0")
                Folder()
            }

            else -> {
                // Whether or not the pull succeeds, the local row, or null, is what is returned.
                val rd = pullFolders()
                if(rd.isOK()){
                    folderDao.queryById(folder_id)
                }
                folderDao.queryById(folder_id)
            }
        }
    }

    /**
     * Runs a pull only when the last one did not succeed, ignores that pull's result, and then
     * runs body.
     */
    fun <T> checkSyncResult(body: () -> T) : T{
        if(folderSyncState != 0){
            LogUtil.w(TAG, "checkSyncResult -> folder or note not synced, sync data...")
            pullFolders()
        }
        return body.invoke()
    }

    /*
    根据类型删除 folder 或者 note
     */
    fun delete(target_type: Int, id: Long, sendEvent: Boolean = true) {
        LogUtil.i(TAG, "delete")
        ThreadPool.execute {
            try {
                // Folder id 0 is refused with the same code used below for a non-empty folder.
                if(target_type == 1 && id == 0L){
                    if(sendEvent){
                        sendEvent("com.sellelor.wiki.folderNoteDeleteEvent", ReturnData<Any>(15120))
                    }
                    return@execute
                }
                if(isOffline()){
                    val deleteRet = DeleteResponse()
                    when(target_type){
                        // Offline, a folder that still holds local notes is refused. A
                        // server-known folder is marked deleted with a delete action, while a
                        // local-only folder is removed outright. The id is reported as deleted
                        // even when no row was found.
                        1 ->{
                            folderDao.queryById(id)?.also { folder ->
                                queryFolderNum(folder)
                                if(folder.noteNum > 0){
                                    if(sendEvent){
                                        sendEvent("com.sellelor.wiki.folderNoteDeleteEvent", ReturnData<Any>(15120))
                                    }
                                    return@execute
                                }
                                if (folder.folder_id > 0) {
                                    folder.deleted = 1
                                    folder.setActionDelete()
                                    folderDao.insert(folder)
                                } else {
                                    folderDao.delete(folder)
                                }
                            }
                            deleteRet.indirect_delete_folder_ids.add(id)
                        }
                        2, 3 ->{
                            noteDao.queryById(id)?.also { note ->
                                deleteRet.indirect_delete_note_ids.add(id)
                                // A note that exists only locally is removed; any other note is
                                // marked deleted so that a later sync can send the delete.
                                if(note.isLocal()){
                                    noteDao.deleteById(note.note_id)
                                }else{
                                    note.setActionDelete()
                                    note.deleted = 1
                                    noteDao.insert(note)
                                }
                            }
                        }
                    }
                    if(sendEvent){
                        sendEvent("com.sellelor.wiki.folderNoteDeleteEvent", FolderNoteDeleteIds(deleteRet.indirect_delete_folder_ids, deleteRet.indirect_delete_note_ids).rd())
                    }
                    return@execute
                }

                // The server reply lists what it deleted indirectly. The first success id is added
                // to the list that matches the target type, with 0 if there is none, and every
                // listed id is then removed locally.
                val rd = ErrHandler.handleResponse(wikiService.delete(Delete(target_type, id)).execute().body())
                LogUtil.i(TAG, "delete -> $rd")
                when(target_type){
                    1 ->{
                        rd.indirect_delete_folder_ids.add(rd.success_ids.firstOrNull() ?: 0L)
                    }
                    2, 3 -> {
                        rd.indirect_delete_note_ids.add(rd.success_ids.firstOrNull() ?: 0L)
                    }
                }

                rd.indirect_delete_folder_ids.forEach {
                    folderDao.deleteById(it)
                }
                rd.indirect_delete_note_ids.forEach {
                    noteDao.deleteById(it)
                }
                if (sendEvent) {
                    sendEvent("com.sellelor.wiki.folderNoteDeleteEvent", FolderNoteDeleteIds(rd.indirect_delete_folder_ids, rd.indirect_delete_note_ids).rd())
                }
                if (target_type == 3) {
                    NoticeManager.getUnreadCount()  //删除 note 后 更新一下 未读 消息数量
                }
            } catch (e: Throwable) {
                LogUtil.w(TAG, "delete -> Throwable = $e")
                if(sendEvent){
                    sendEvent("com.sellelor.wiki.folderNoteDeleteEvent", ReturnData<Any>(e.code()))
                }
            }
        }
    }
    /**
     * Only resets the state, so the next pullFolders or checkSyncResult goes to the network;
     * cached rows are kept.
     */
    fun clearCache(){
        folderSyncState = -1
    }
}
