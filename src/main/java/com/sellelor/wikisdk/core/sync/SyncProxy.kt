/*
 * Keeps notes, folders and tasks offline-first and later replays them to the server. createNote,
 * updateNote, createTask, updateTask and deleteTask only write local database rows carrying an
 * action type and an unsynced state, and sync or syncUp later replays those rows on a background
 * thread. A sync pass handles pending folders first, then sends each pending note through
 * startCreateNoteTask or startUpdateNoteTask. Both of those rewrite local recording paths in the
 * note HTML via syncFile, push the note, push its tasks through TudouRouter, then update the note
 * again with server task ids. Task edits are debounced: updateTask stores a per-note earliest sync
 * time 30 seconds ahead and arms one shared Timer, which startSyncPendingTudouTask cancels before
 * replaying every pending note.
 */
package com.sellelor.wikisdk.core.sync

import android.support.annotation.WorkerThread
import com.blankj.utilcode.util.EncodeUtils
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.NetworkUtils
import com.sellelor.common.baselib.util.LogUtil
import com.sellelor.tudouservice.TudouRouter
import com.sellelor.tudouservice.bean.TaskExecutorBean
import com.sellelor.tudouservice.bean.TaskFromWikiBean
import com.sellelor.tudouservice.bean.TaskWithIdFromWikiBean
import com.sellelor.wikisdk.SensorsTracker
import com.sellelor.wikisdk.core.ExtManager
import com.sellelor.wikisdk.core.FolderManager
import com.sellelor.wikisdk.core.NoteManager
import com.sellelor.wikisdk.core.TemplateManager
import com.sellelor.wikisdk.core.base.ActionType
import com.sellelor.wikisdk.core.base.ReturnData
import com.sellelor.wikisdk.core.base.SyncState
import com.sellelor.wikisdk.core.base.code
import com.sellelor.wikisdk.core.base.isLocalPath
import com.sellelor.wikisdk.core.base.rd
import com.sellelor.wikisdk.core.base.sendEvent
import com.sellelor.wikisdk.core.base.toJson
import com.sellelor.wikisdk.core.base.toTaskFromWikiBean
import com.sellelor.wikisdk.core.base.toTaskWithIdFromWikiBean
import com.sellelor.wikisdk.core.local.db.dao.FileDao
import com.sellelor.wikisdk.core.local.db.dao.FolderDao
import com.sellelor.wikisdk.core.local.db.dao.NoteDao
import com.sellelor.wikisdk.core.local.db.dao.NoteIdMapDao
import com.sellelor.wikisdk.core.local.db.dao.TaskDao
import com.sellelor.wikisdk.core.local.db.dao.TaskSyncTimeDao
import com.sellelor.wikisdk.core.local.db.entity.Note
import com.sellelor.wikisdk.core.local.db.entity.Task
import com.sellelor.wikisdk.core.local.db.entity.TaskSyncTime
import com.sellelor.wikisdk.core.local.js.Content
import com.sellelor.wikisdk.core.local.js.INote
import com.sellelor.wikisdk.core.local.js.INoteWithId
import com.sellelor.wikisdk.core.local.js.ITask
import com.sellelor.wikisdk.core.local.js.ITaskWithId
import com.sellelor.wikisdk.core.remote.NoteCreate
import com.sellelor.wikisdk.ui.note.NoteConfig
import com.sellelor.wikisdk.util.Injection
import com.google.gson.Gson
import java.io.Serializable
import java.util.Collections
import java.util.Timer
import java.util.TimerTask
import org.json.JSONObject
import org.jsoup.Jsoup
import unnamed.BackgroundRunner

/**
 *
 * Desc:同步代理
 */
object SyncProxy {

    private const val TAG = "SyncProxy"

    /**
     * 延迟触发同步的定时器
     * */
    private var syncTaskTimer: Timer? = null

    /**
     * 任务延迟同步时间(ms)
     * */
    private const val TASK_SYNC_DELAY_TIMES = 30 * 1000L

    /**
     * Server note id of the note whose task was last edited through updateTask; 0 means none yet.
     * When a task edit targets a different note, the pending syncs are started at once instead of
     * waiting for the timer.
     */
    private var lastUpdateNoteId: Long = 0

    /**
     * 上传任务列表
     * */
    var uploadTaskList: MutableList<Long> = Collections.synchronizedList(mutableListOf())

    /**
     * 上传文件
     *
     * @param localPath: 本地路径
     */
    fun uploadFile(localPath: String) {
        // When no host router is provided, the upload is skipped. syncFile calls this and then
        // aborts the current note sync, so the note is tried again on a later pass.
        Injection.provideHostRouter()?.fsUploadForWiki(localPath)
    }

    /**
     * Counts consecutive sync passes skipped because uploadTaskList was not empty. After three
     * skips the fourth pass goes on anyway, and the counter is reset. It is volatile because
     * passes run on background threads.
     */
    @Volatile
    private var retrySyncCount = 0

    /**
     * Queues a full background sync, then on the calling thread replays every note that has a
     * pending task sync time. This way debounced task edits are not left waiting for the timer.
     */
    fun syncUp() {
        LogUtil.i(TAG, "syncUp ->")
        sync()
        startSyncPendingTudouTask()
    }

    /**
     * 同步任务待同步的日程
     * */
    fun startSyncPendingTudouTask() {
        // Cancelling first keeps the delayed run armed by updateTask from syncing the same note a
        // second time.
        cancelSyncTaskTimer()
        // The UPDATE task branch of startUpdateNoteTask compares the current time with
        // canSyncTaskTime, so this reset has to happen before the notes are replayed below.
        taskSyncTimeDao.resetCanSyncTime()
        val list = taskSyncTimeDao.queryAll()
        LogUtil.i(TAG, "startSyncPendingTudouTask -> list = $list")
        list?.forEach {
            val note = noteDao.queryById(it.wikiId)
            // A time row whose note no longer exists locally is skipped, and the row itself is not
            // deleted here.
            note ?: return@forEach
            // Each note syncs in its own background job, so several notes may sync at the same
            // time; unlock is always true on this path.
            BackgroundRunner.runInBackground {
                val tudouRouter = Injection.provideTudouRouter()
                tudouRouter ?: return@runInBackground
                LogUtil.i(TAG, "startSyncPendingTudouTask -> startUpdateNoteTask: noteId = ${note.note_id}")
                startUpdateNoteTask(note, tudouRouter, true)
            }
        }
    }

    /**
     * Runs one sync pass in the background and passes unlock on to NoteManager.syncNoteUpdate for
     * every note. Any exception ends the pass without being rethrown.
     */
    fun sync(unlock: Boolean = true) {
        BackgroundRunner.runInBackground {
            try {
                LogUtil.i(TAG, "sync -> executed")
                // Without a network the whole pass is skipped, folders included, and all rows stay
                // as they are for the next call.
                if (!NetworkUtils.isConnected()) {
                    LogUtil.w(TAG, "sync -> network not connected, return")
                    return@runInBackground
                }
                // Folders run before notes so that notes in an offline-created folder get their
                // folder_id rewritten to the server id first. Notes still holding a negative
                // folder id are skipped below.
                startSyncFolderTask()

                val tudouRouter = Injection.provideTudouRouter()
                if (tudouRouter == null) {
                    LogUtil.w(TAG, "sync -> tudouRouter is null, return")
                    return@runInBackground
                }

                // Pending uploads mean some note HTML may still point at local recordings.
                // Example: with retrySyncCount at 0, calls one to three each increment the count
                // and return, and call four logs and continues.
                if (uploadTaskList.isNotEmpty()) {
                    if (retrySyncCount < 3) {
                        retrySyncCount++
                        LogUtil.w(TAG, "sync -> upload list not empty, retry:$retrySyncCount, return")
                        return@runInBackground
                    }
                    LogUtil.w(TAG, "sync -> upload list not empty, retry too often, try sync...")
                }
                // Reached either with no pending uploads or after the fourth attempt, so the next
                // blocked run starts counting from zero again.
                retrySyncCount = 0

                val needSyncNotes = noteDao.queryAllNeedSyncNotes()
                LogUtil.i(TAG, "sync -> needSyncNotes = $needSyncNotes")
                if (needSyncNotes.isEmpty()) {
                    LogUtil.w(TAG, "sync -> no need_sync notes queried, return")
                    return@runInBackground
                }

                needSyncNotes.forEach {
                    // A negative folder id means the folder was created offline and does not exist
                    // on the server yet, so the note waits for a later pass.
                    if (it.folder_id < 0) {
                        LogUtil.w(TAG, "folderId ${it.folder_id} < 0, break sync note")
                        return@forEach
                    }
                    when {
                        // Only CREATE goes straight to note creation. Every other action goes
                        // through startUpdateNoteTask, which itself redirects still-local notes to
                        // creation.
                        it.action_type == ActionType.CREATE.value -> startCreateNoteTask(it, tudouRouter, unlock)
                        else -> startUpdateNoteTask(it, tudouRouter, unlock)
                    }
                }
                // Fires once after all notes, in addition to the events that each note task sends.
                sendSyncDataEvent()
            } catch (e: Exception) {
            }
        }
    }

    /**
     * Replays pending folder rows in query order, one FolderManager call per row. Rows with any
     * action type other than CREATE, DELETE or UPDATE are left untouched.
     */
    private fun startSyncFolderTask() {
        val needSyncFolders = folderDao.queryAllNeedSyncFolders()
        if (needSyncFolders == null || needSyncFolders.isEmpty()) {
            LogUtil.i(TAG, "startSyncFolderTask -> no need to sync folders")
            return
        }
        for (folder in needSyncFolders) {
            when (folder.action_type) {
                ActionType.CREATE.value -> {
                    val folderName = folder.folder_name ?: ""
                    // On success the local row is deleted, and every note pointing at the old
                    // local folder id moves to the server id in data. On failure both stay, so the
                    // next pass retries.
                    val data = FolderManager.createFolderSync(folderName, false)
                    if (data.isOK) {
                        folderDao.deleteById(folder.folder_id)
                        noteDao.updateFolderId(folder.folder_id, data.data.folder_id)
                    }
                }
                ActionType.DELETE.value -> {
                    val folderId = folder.folder_id
                    // The delete is sent only when no note in the folder is already on the server
                    // and synced. A note with a positive note_id and sync_state OK causes the
                    // delete to be reverted locally instead.
                    var existAndRemoteNote: Note? = null
                    noteDao.queryByFolderId(folderId)?.let {
                        for (note in it) {
                            if (note.note_id <= 0 || note.sync_state != SyncState.OK.value)
                                continue
                            existAndRemoteNote = note
                            break
                        }
                    }
                    if (existAndRemoteNote == null) {
                        FolderManager.delete(1, folderId, false)
                        LogUtil.i(TAG, "startSyncFolderTask -> folder ${folder.folder_id} ${folder.folder_name} delete")
                    } else {
                        // With sync_state OK, deleted 0 and action DEFAULT written back, the row
                        // no longer carries a pending delete.
                        folder.apply {
                            sync_state = SyncState.OK.value
                            deleted = 0
                            action_type = ActionType.DEFAULT.value
                            folderDao.insert(this)
                        }
                        LogUtil.w(TAG, "startSyncFolderTask -> folder ${folder.folder_id} ${folder.folder_name} revert delete")
                    }
                }
                ActionType.UPDATE.value -> {
                    val folderId = folder.folder_id
                    val sortNum = folder.sort_num
                    val folderName = folder.folder_name ?: ""
                    FolderManager.updateFolder(folderId, sortNum, folderName, false)
                }
            }
        }
        // Sent after every folder row has been handled, whatever the individual results were.
        sendSyncDataEvent()
    }

    /**
     * Pushes one existing note and its unsynced tasks. It handles move and delete actions,
     * rewrites recording URLs, and updates the note if the HTML changed. It then replays each
     * unsynced task row through TudouRouter and updates the note again with the surviving tasks
     * and the collected executor ids.
     */
    private fun startUpdateNoteTask(note: Note, tudouRouter: TudouRouter, unlock: Boolean) {
        // A note still holding a local id cannot be updated on the server, so it is created
        // instead. A deleted local note falls through to the action switch.
        if (note.isLocal() && !note.isDeleted) {
            LogUtil.w(TAG, "sut -> note: ${note.note_id} is local, set it create state")
            startCreateNoteTask(note, tudouRouter, unlock)
            return
        }
        when (note.action_type) {
            ActionType.MOVE.value -> {
                // Source and target folder are both the locally stored folder_id. On error the
                // method stops and leaves the note row unchanged; on success it continues to push
                // content.
                val result = NoteManager.noteMove(
                        note.folder_id,
                        note.note_id,
                        note.folder_id,
                        note.sort_num,
                        false
                )
                if (result.isErr) {
                    val error = "sut -> move note ${note.note_id} failed, return"
                    LogUtil.w(TAG, error)
                    return
                }
            }
            ActionType.DELETE.value -> {
                // Space type 3 is passed for shared notes and 2 otherwise. The note's id mapping
                // and task rows are removed before the server delete, and nothing after the delete
                // runs.
                val spaceType = if (note.isTypeShare)
                    3
                else
                    2
                // 清理脏数据
                noteIdMapDao.deleteById(note.note_id)
                taskDao.deleteByWikiId(note.note_id)
                NoteManager.delete(spaceType, note.note_id, false)
                return
            }
        }
        // 解析文档内容
        val jsContent = try {
            // note.content holds Base64 of UTF-8 JSON. Parsing through JSONObject first makes
            // invalid JSON fail here, and then Gson maps it to Content. Any failure yields null,
            // which stops this note's sync.
            val json = JSONObject(String(EncodeUtils.base64Decode(note.content), Charsets.UTF_8))
            Gson().fromJson(json.toString(), Content::class.java)
        } catch (e: Throwable) {
            LogUtil.w("Extensions", "toJSContent -> return null,  e: $e")
            null
        }
        if (jsContent == null) {
            LogUtil.w(TAG, "sut -> parse note ${note.note_id} content to js content failed, return")
            return
        }
        val origin = jsContent.html
        // syncFile returns null while a recording still needs uploading. Otherwise index 0 is the
        // rewritten HTML and the remaining items are the server paths that replaced local ones.
        val list = syncFile(jsContent.html)
        if (list.isNullOrEmpty()) {
            LogUtil.w(TAG, "sut -> sync file failed, note_id = ${note.note_id}, return")
            return
        }
        jsContent.html = list[0]
        // 如果文档内容没有变化，就不需要更新云端文档内容了
        val updatedResultNote = if (origin == list[0]) {
            LogUtil.i(TAG, "sut -> sync file not changed, no need to update note currently")
            note
        } else {
            val updated = NoteManager.syncNoteUpdate(note, unlock)
            if (updated == null) {
                LogUtil.w(TAG, "sut -> syncNoteUpdate failed, note_id = ${note.note_id} failed, return")
                return
            } else {
                saveFileToFileLib(list, updated.note_id)
            }
            updated
        }

        // If this server note id came from a local note, tasks still keyed to the local note id
        // are re-pointed to the server id, so the query below finds them.
        noteIdMapDao.queryByServerNoteId(updatedResultNote.note_id)?.let {
            val updateCount = taskDao.batchUpdateWikiId(it.local_note_id, updatedResultNote.note_id)
            LogUtil.i(TAG, "sut -> sync task: batchUpdateWikiId result = $updateCount")
        }

        val tasksFromJS = jsContent.tasks
        LogUtil.i(TAG, "sut -> sync task: tasksFromJS = $tasksFromJS")
        // resultJSTasks is a new list holding the same task objects. It drops tasks that are
        // illegal or whose remote create or update failed, while id changes made through
        // tasksFromJS also show up in it.
        val resultJSTasks = tasksFromJS?.toMutableList()
        val tasksFromDB = taskDao.queryTasksByWikiId(updatedResultNote.note_id)
        LogUtil.i(TAG, "sut -> sync task: tasksFromDB = $tasksFromDB")
        var hasRemoteError = false
        val users = mutableListOf<Long>()
        // Only rows not yet in OK state are sent. Action 1 is create, 2 is update and -1 is
        // delete, the last two matching what updateTask and deleteTask store.
        tasksFromDB.forEach {
            if (it.syncState == SyncState.OK.value)
                return@forEach
            when (it.action) {
                1 -> { // CREATE
                    // An illegal task is left out of the saved content, but its row stays
                    // unsynced.
                    if (it.isIllegal) {
                        resultJSTasks?.removeByTaskId(it.localId)
                        LogUtil.w(TAG, "sut -> sync task: $it is illegal, will not create this task")
                        return@forEach
                    }
                    val createResult = tudouRouter.createTaskFromWiki(it.toTaskFromWikiBean())
                    LogUtil.w(TAG, "sut -> tudouRouter.createTask: ${it.toTaskFromWikiBean()} -> $createResult")
                    // On success the row switches to the server id and encodeId and is stored as
                    // OK. The JS task found by the row's previous id gets the same ids plus the
                    // note's server id. The created task's executors are collected for the final
                    // note update.
                    if (createResult.isSuccess && createResult.data != null) {
                        createResult.data!!.taskFromWikiBean.executors.forEach { user ->
                            users.add(user.executorId)
                        }
                        val localTaskId = it.id
                        it.id = createResult.data!!.id
                        it.encodeId = createResult.data!!.encodeId
                        it.syncState = SyncState.OK.value
                        taskDao.insert(it)
                        tasksFromJS?.firstOrNull { jt -> jt.id == localTaskId }?.run {
                            this.id = it.id
                            this.encodeId = it.encodeId
                            this.wikiId = updatedResultNote.note_id
                        }
                    } else {
                        // A failed create removes the task from the saved content and marks the
                        // run as partly failed; the row stays unsynced for a later pass.
                        hasRemoteError = true
                        resultJSTasks?.removeByTaskId(it.localId)
                    }
                }
                2 -> { // UPDATE
                    // Debounce check, keyed by the incoming note's id. Example: an edit at t
                    // stores canSyncTaskTime t+30000 ms, so a pass at t+10000 skips this update
                    // and a pass after t+30000 sends it.
                    val timeBean = taskSyncTimeDao.queryById(note.note_id)
                    if (timeBean != null && System.currentTimeMillis() < timeBean.canSyncTaskTime) {
                        LogUtil.w(TAG, "sut -> not can_sync_task_time, ignore, task = $it")
                        return@forEach
                    }
                    val updateResult = tudouRouter.updateTaskFromWiki(it.toTaskWithIdFromWikiBean())
                    LogUtil.w(TAG, "sut -> tudouRouter.updateTask: ${it.toTaskWithIdFromWikiBean()} -> $updateResult")
                    if (updateResult.isSuccess && updateResult.data != null) {
                        updateResult.data!!.taskFromWikiBean.executors.forEach { user ->
                            users.add(user.executorId)
                        }
                        // A successful update clears the note's debounce row, so later passes no
                        // longer wait.
                        timeBean?.apply {
                            taskSyncTimeDao.delete(this)
                            LogUtil.i(TAG, "sut -> delete task sync time success, $this")

                        }
                        val localTaskId = it.id
                        it.id = updateResult.data!!.id
                        it.encodeId = updateResult.data!!.encodeId
                        it.syncState = SyncState.OK.value
                        taskDao.insert(it)
                        tasksFromJS?.firstOrNull { jt -> jt.id == localTaskId }?.run {
                            this.id = it.id
                            this.encodeId = it.encodeId
                            this.wikiId = updatedResultNote.note_id
                        }
                    } else {
                        // A failed update marks the run as partly failed and drops the task from
                        // the saved content; the row stays unsynced.
                        hasRemoteError = true
                        resultJSTasks?.removeByTaskId(it.id)
                    }
                }
                -1 -> { // DELETE
                    // The local row is deleted whatever the server answers, so a failed delete is
                    // only logged.
                    val deleteResult = tudouRouter.deleteTaskFromWiki(
                            it.toTaskWithIdFromWikiBean()
                    )
                    LogUtil.w(TAG, "sut -> tudouRouter.deleteTask: ${it.toTaskWithIdFromWikiBean()} -> $deleteResult")
                    taskDao.deleteByTaskId(it.id)
                    if (!deleteResult.isError)
                        return@forEach
                    LogUtil.w(TAG, "delete task failed, ignore")
                }
            }
        }

        // Every surviving JS task is realigned with its database row by local or remote id and
        // pointed at the server note id. This also covers tasks that were already synced before
        // this pass.
        resultJSTasks?.forEach {
            val task = taskDao.queryByLocalOrRemoteTaskId(it.id)
            task?.apply {
                it.id = this.id
                it.encodeId = this.encodeId
            }
            it.wikiId = updatedResultNote.note_id
        }

        LogUtil.i(TAG, "sut -> sync task: success synced tasks = $resultJSTasks, next to update note with new content")
        jsContent.tasks = resultJSTasks
        // The second update sends the content with server task ids, together with the collected
        // executor ids as users.
        val latestUpdateNoteResult = NoteManager.syncNoteUpdate(
                updatedResultNote.apply {
                    // If encoding throws, the content sent is an empty string.
                    content = try {
                        EncodeUtils.base64Encode2String(jsContent.toJson().toByteArray())
                    } catch (e: Throwable) {
                        LogUtil.w("Extensions", "toNoteContent -> return empty str, e: $e")
                        ""
                    }
                }, unlock, users
        )
        if (latestUpdateNoteResult != null) {
            LogUtil.i(TAG, "sut -> final step: update note success, job done!")
            // The note returned by the server replaces the local row. hasRemoteError only produces
            // a log; failed tasks keep their unsynced rows.
            noteDao.insert(latestUpdateNoteResult)
            if (hasRemoteError)
                LogUtil.w(TAG, "sut -> final step: update note success, but has failed task, ignore currently")
        } else {
            LogUtil.i(TAG, "sut -> final step: update note failed! set this note as a temp note, will sync next time")
            // On failure the rewritten content is kept locally with state NOT and a fresh
            // modification time, so the note counts as unsynced again.
            updatedResultNote.apply {
                content = try {
                    EncodeUtils.base64Encode2String(jsContent.toJson().toByteArray())
                } catch (e: Throwable) {
                    LogUtil.w("Extensions", "toNoteContent -> return empty str, e: $e")
                    ""
                }
                sync_state = SyncState.NOT.value
                local_last_modified_at = System.currentTimeMillis()
            }
            noteDao.insert(updatedResultNote)
        }

        sendSyncDataEvent()

    }

    /**
     * Removes every entry whose id equals taskId, using the iterator so that removal during the
     * scan is allowed. No match leaves the list unchanged.
     */
    private fun MutableList<ITaskWithId>.removeByTaskId(taskId: Long) {
        with(iterator()) {
            while (hasNext()) {
                val item = next()
                if (item.id == taskId)
                    remove()
            }
        }
    }

    /**
     * Creates on the server a note that so far exists only locally. Recordings are checked via
     * syncFile, the note is created with the rewritten HTML, and each JS task is created. The note
     * is then updated with only the tasks that succeeded, so failed tasks are dropped from its
     * content on this path.
     */
    private fun startCreateNoteTask(note: Note, tudouRouter: TudouRouter, unlock: Boolean) {
        LogUtil.i(TAG, "sct -> prepare sync local note ${note.note_id}, ${note.title}")
        val idMap = noteIdMapDao.queryByLocalId(note.note_id)
        // A mapping with a positive server id means this local note was created already, and
        // creating it again would duplicate it on the server.
        if (idMap != null && idMap.server_note_id > 0) {
            LogUtil.i(TAG, "sct -> this note has been synced, ignore: $idMap")
            return
        }
        val jsContent = try {
            val json = JSONObject(String(EncodeUtils.base64Decode(note.content), Charsets.UTF_8))
            Gson().fromJson(json.toString(), Content::class.java)
        } catch (e: Throwable) {
            LogUtil.w("Extensions", "toJSContent -> return null,  e: $e")
            null
        }
        if (jsContent == null) {
            LogUtil.w(TAG, "sct -> parse to js content failed, return")
            return
        }
        val localNoteId = note.note_id
        // step1. synFile
        val syncFileResult = syncFile(jsContent.html)
        if (syncFileResult.isNullOrEmpty()) {
            LogUtil.w(TAG, "sct -> sync file failed, local_note_id = $localNoteId, return")
            return
        }
        LogUtil.w(TAG, "sct -> sync file done, next to create note...")
        val fsHtml = syncFileResult[0]
        val createdTasks = jsContent.tasks
        jsContent.html = fsHtml
        // The rewritten HTML is encoded back into note.content before creation, so the server
        // receives file paths instead of local paths.
        note.content = try {
            EncodeUtils.base64Encode2String(jsContent.toJson().toByteArray())
        } catch (e: Throwable) {
            LogUtil.w("Extensions", "toNoteContent -> return empty str, e: $e")
            ""
        }
        // step2. createNote
        val serverNote = NoteManager.syncNoteCreate(note)
        if (serverNote == null) {
            LogUtil.w(TAG, "sct -> syncNoteCreate failed, local_note_id = $localNoteId failed, return")
            return
        }
        // Recordings are registered under the new server note id before the task check, so notes
        // without tasks also get them.
        saveFileToFileLib(syncFileResult, serverNote.note_id)
        LogUtil.i(TAG, "sct -> syncNoteCreate success, update local $localNoteId to newly ${serverNote.note_id}")
        // With no tasks, the note created above is final: no second update and no sync event
        // follow.
        if (createdTasks.isNullOrEmpty()) {
            LogUtil.i(TAG, "sct -> sync new created note success, not have tasks, job done!")
            return
        }
        LogUtil.i(TAG, "sct -> sync new created almost done, sync task next, js_tasks = $createdTasks")
        // step3. createTask
        val updateCount = taskDao.batchUpdateWikiId(
                localNoteId,
                serverNote.note_id
        )
        LogUtil.i(TAG, "sct -> sync task: batchUpdateWikiId result = $updateCount")
        // onlyNeedResultTasks collects just the tasks created on the server. It later replaces
        // jsContent.tasks, so illegal, missing or failed tasks disappear from the saved content.
        val onlyNeedResultTasks = mutableListOf<ITaskWithId>()
        val users = mutableListOf<Long>()
        createdTasks.forEach { jsTask ->
            val taskInDB = taskDao.queryByLocalOrRemoteTaskId(jsTask.id)
            LogUtil.i(TAG, "sct -> sync task: query task: ${jsTask.id}  from DB = $taskInDB")
            // A JS task with no database row cannot be created, so its id is also cleared from the
            // task table and the task is left out.
            if (taskInDB == null) { // should never happen
                LogUtil.w(TAG, "sct -> sync task: ${jsTask.id} is null, it should never happen! have to drop it")
                taskDao.deleteByLocalOrRemoteTaskId(jsTask.id)
                return@forEach
            }
            if (taskInDB.isIllegal) {
                LogUtil.w(TAG, "sct -> sync task: $taskInDB is illegal, will not create this task")
                return@forEach
            }
            val createResult = tudouRouter.createTaskFromWiki(taskInDB.toTaskFromWikiBean())
            LogUtil.w(TAG, "sct -> tudouRouter.createTask: ${taskInDB.toTaskFromWikiBean()} -> $createResult")
            // On success both the database row and the JS task take the server id, encodeId and
            // note id, and the row is marked OK.
            if (createResult.isSuccess && createResult.data != null) {
                val localId = taskInDB.localId
                taskInDB.apply {
                    id = createResult.data!!.id
                    encodeId = createResult.data!!.encodeId
                    wikiId = serverNote.note_id
                    syncState = SyncState.OK.value
                }
                taskDao.insert(taskInDB)
                jsTask.apply {
                    id = createResult.data!!.id
                    encodeId = createResult.data!!.encodeId
                    wikiId = serverNote.note_id
                }
                onlyNeedResultTasks.add(jsTask)
                createResult.data?.taskFromWikiBean?.executors?.forEach { user ->
                    users.add(user.executorId)
                }
                LogUtil.w(TAG, "sct -> sync task: tudouRouter create task success, from local_id $localId to id ${taskInDB.id}")
            } else {
                LogUtil.w(TAG, "sct -> sync task: tudouRouter create task failed, task local_id = ${taskInDB.id}")
            }
        }
        LogUtil.i(TAG, "sct -> sync task: success created tasks = $onlyNeedResultTasks, next to update note with new content")
        jsContent.tasks = onlyNeedResultTasks
        // serverNote, the object returned by syncNoteCreate, carries the final content together
        // with the executor ids collected above.
        serverNote.content = try {
            EncodeUtils.base64Encode2String(jsContent.toJson().toByteArray())
        } catch (e: Throwable) {
            LogUtil.w("Extensions", "toNoteContent -> return empty str, e: $e")
            ""
        }
        val latestUpdateNoteResult = NoteManager.syncNoteUpdate(serverNote, unlock, users)
        // On failure the content is kept on the server note's local row with state NOT and a fresh
        // modification time, so it counts as unsynced again.
        if (latestUpdateNoteResult == null) {
            LogUtil.i(TAG, "sct -> final step: update note failed! set this note as a temp note, will sync next time")
            serverNote.apply {
                content = try {
                    EncodeUtils.base64Encode2String(jsContent.toJson().toByteArray())
                } catch (e: Throwable) {
                    LogUtil.w("Extensions", "toNoteContent -> return empty str, e: $e")
                    ""
                }
                sync_state = SyncState.NOT.value
                local_last_modified_at = System.currentTimeMillis()
            }
            noteDao.insert(serverNote)
        } else {
            LogUtil.i(TAG, "sct -> final step: update note success, job done!")
        }

        sendSyncDataEvent()
    }

    /**
     * 数据库同步更新
     * */
    private fun sendSyncDataEvent() {
        // The event is sent at the end of each folder pass, sync pass and note task; its payload
        // is true wrapped by rd().
        sendEvent("com.sellelor.wiki.syncDataEvent", true.rd() as Serializable)
    }

    /**
     * These DAO getters ask Injection on every access instead of holding an instance.
     */
    private val noteDao: NoteDao
        get() = Injection.provideNoteDao()

    private val taskSyncTimeDao: TaskSyncTimeDao
        get() = Injection.provideTaskSyncTimeDao()

    private val fileDao: FileDao
        get() = Injection.provideFileDao()

    private val folderDao: FolderDao
        get() = Injection.provideFolderDao()

    private val taskDao: TaskDao
        get() = Injection.provideTaskDao()

    private val noteIdMapDao: NoteIdMapDao
        get() = Injection.provideNoteIdMapDao()

    /**
     * 创建Note
     *
     * @param iNote: Note创建请求参数
     * @param noteConfig: Note创建配置
     *
     * @return Note创建后返回的结果，中间流程出现异常会收敛为对应的错误码
     */
    @WorkerThread
    fun createNote(iNote: INote?, noteConfig: NoteConfig?, sync: Boolean = false): ReturnData<Note> {
        // Builds a note that is only stored locally; nothing reaches the server until a sync pass.
        // A null argument returns code -1.
        LogUtil.i(TAG, "noteCreate")
        if (iNote == null || noteConfig == null) {
            LogUtil.w(TAG, "noteCreate -> return null, unexpected params: iNote = $iNote, config = $noteConfig")
            return ReturnData(-1)
        }
        try {
            // A failed default template lookup is not fatal; template id 0 is used instead.
            var defaultTemplateId = 0L
            val getDefaultTemplateRet = TemplateManager.getDefaultTemplate()
            if (getDefaultTemplateRet.isOK) {
                defaultTemplateId = getDefaultTemplateRet.data.template_id
            } else {
                LogUtil.w(TAG, "noteCreate -> get default template failed")
            }
            // is_lock is 0 when sync is true and 1 otherwise. The content is Base64 of the JSON,
            // or an empty string if encoding throws.
            val noteCreate = NoteCreate(
                    folder_id = noteConfig.folderId,
                    title = iNote.note.title,
                    content = try {
                        EncodeUtils.base64Encode2String(iNote.note.content.toJson().toByteArray())
                    } catch (e: Throwable) {
                        LogUtil.w("Extensions", "toNoteContent -> return empty str, e: $e")
                        ""
                    },
                    keywords = iNote.note.text,
                    template_id = defaultTemplateId,
                    from_type = noteConfig.fromType,
                    from_id = noteConfig.fromId,
                    is_lock = if (sync) 0 else 1
            )
            // The local note built from the request is inserted, broadcast as a create event and
            // returned.
            val localNote = Note.getLocalInstance(noteCreate)
            Injection.provideNoteDao().insert(localNote)
            sendEvent("com.sellelor.wiki.noteCreateEvent", localNote.rd() as Serializable)
            return localNote.rd()
        } catch (t: Throwable) {
            LogUtil.w(TAG, "noteUpdate -> Throwable = $t")
            // Any throwable becomes a ReturnData carrying the value of code() for it.
            return ReturnData(t.code())
        }
    }

    /**
     * 更新Note
     *
     * @param iNote: Note更新请求参数
     *
     * @return Note更新后返回的结果，中间流程出现异常会收敛为对应的错误码
     */
    @WorkerThread
    fun updateNote(iNote: INoteWithId?): ReturnData<Note> {
        // Writes the edited title, content and keywords into the local row and picks the action
        // that sync will replay. That action is CREATE for a still-local note, MOVE when a move is
        // pending, and UPDATE otherwise.
        LogUtil.i(TAG, "noteUpdate")
        if (iNote == null) {
            LogUtil.w(TAG, "noteUpdate -> return null, unexpect params: iNote = $iNote")
            return ReturnData(-1)
        }
        try {
            // A negative id is a local note id. If that note has already been created on the
            // server, the server id is used, so the edit lands on the synced row.
            if (iNote.id < 0) {
                val noteIdMap = Injection.provideNoteIdMapDao().queryByLocalId(iNote.id)
                if (noteIdMap != null) {
                    LogUtil.i(TAG, "updateNote -> update iNote.id from local ${iNote.id} to server ${noteIdMap.server_note_id}")
                    iNote.id = noteIdMap.server_note_id
                }
            }
            // When the note is not in the database, it is fetched through
            // NoteManager.getNoteDetailByNoteId; a failed fetch returns code -1.
            val infLocalNote = Injection.provideNoteDao().queryById(iNote.id)
                    ?: NoteManager.getNoteDetailByNoteId(iNote.id, true)
                            .takeIf { localRd ->
                                localRd.isOK
                            }?.data
            val localNote = (infLocalNote ?: return ReturnData(-1))
            localNote.apply {
                title = iNote.note.title
                content = try {
                    EncodeUtils.base64Encode2String(iNote.note.content.toJson().toByteArray())
                } catch (e: Throwable) {
                    LogUtil.w("Extensions", "toNoteContent -> return empty str, e: $e")
                    ""
                }
                keywords = iNote.note.text
                if (localNote.isLocal()) {
                    setActionCreate()
                } else if (localNote.action_type == ActionType.MOVE.value) {
                    // Keeping MOVE makes startUpdateNoteTask send the move first and then push the
                    // content.
                    setActionMove()
                } else {
                    setActionUpdate()
                }
            }
            Injection.provideNoteDao().insert(localNote)
            sendEvent("com.sellelor.wiki.noteUpdateEvent", localNote.rd() as Serializable)
            return localNote.rd()
        } catch (t: Throwable) {
            LogUtil.w(TAG, "noteUpdate -> Throwable = $t")
            return ReturnData(t.code())
        }
    }

    /**
     * Scans div.soundrecord elements for a local data-url and swaps each one for the server path
     * recorded in the file table. Returns the HTML followed by each replacement path, or null if
     * parsing fails or a local file has no server path yet. Example: one known recording gives
     * [rewritten html, its path]; no recordings gives [original html].
     */
    private fun syncFile(html: String): MutableList<String>? {
        LogUtil.i(TAG, "syncFile -> original html = $html")
        val urlList = mutableListOf<String>()
        var latestHtml = html
        var isChanged = false
        try {
            val document = Jsoup.parse(html)
            document.select("div.soundrecord").forEach { element ->
                val url = element.attr("data-url")
                if (!url.isLocalPath()) {
                    return@forEach
                }
                LogUtil.w(TAG, "syncFile -> not fs url: $url")
                val fsUrl = fileDao.queryByLocalPath(url)?.fs_path ?: ""

                if (fsUrl.isEmpty()) {
                    // need to upload
                    LogUtil.w(TAG, "syncFile -> query fs url failed, try upload now: $url")
                    uploadFile(url)
                    // Returning null stops the caller's note sync at the first missing path, after
                    // starting that file's upload. Later recordings are not checked in this pass.
                    return null
                }
                LogUtil.i(TAG, "syncFile -> query fs url success, update attr from $url to $fsUrl")
                // The replacement is plain text over the whole HTML, so every occurrence of the
                // path changes, not only the attribute.
                latestHtml = latestHtml.replace(url, fsUrl)
                isChanged = true
                urlList.add(fsUrl)
            }
        } catch (e: Exception) {
            LogUtil.i(TAG, "syncFile -> error = $e")
            return null
        }
        if (isChanged) {
            LogUtil.w(TAG, "syncFile -> html changed, latest html = $latestHtml")
        } else {
            LogUtil.i(TAG, "syncFile -> html not changed, no file url need to be replaced")
        }
        // Prepending keeps the HTML at index 0, which both note sync paths and saveFileToFileLib
        // rely on.
        urlList.add(0, latestHtml)
        return urlList
    }

    /**
     * Stores a new task row from Task.getInstanceForCreate and returns it with its local id as the
     * id. No timer or server call happens here; the task reaches the server during a note sync.
     */
    @WorkerThread
    fun createTask(iTask: ITask): ReturnData<TaskWithIdFromWikiBean> {
        LogUtil.i(TAG, "createTask -> iTask = $iTask")
        SensorsTracker.trackCreateTask()
        val localTask = Task.getInstanceForCreate(iTask)
        LogUtil.i(TAG, "createTask -> result = ${taskDao.insert(localTask)}, task = $localTask")
        // A null encodeId or name becomes an empty string in the response.
        val rd = (TaskWithIdFromWikiBean(
                        localTask.localId,
                        localTask.encodeId ?: "",
                        TaskFromWikiBean(
                                localTask.wikiId,
                                localTask.executors,
                                localTask.name ?: "",
                                localTask.deadline
                        )
                )).rd()
        LogUtil.i(TAG, "createTask -> return rd = $rd")
        return rd
    }

    @WorkerThread
    fun updateTask(iTaskWithId: ITaskWithId): ReturnData<TaskWithIdFromWikiBean> {
        LogUtil.i(TAG, "updateTask -> iTaskWithId = $iTaskWithId")
        var localTask = taskDao.queryByLocalOrRemoteTaskId(iTaskWithId.id)
        LogUtil.w(TAG, "updateTask -> localTask = null, will insert into DB")
        // With no row yet, a positive id is a server task and gets a time-based local id, while a
        // non-positive id is itself the local id. A positive wikiId is stored as the server note
        // id, otherwise as the local note id. Action 2 is set either way.
        if (localTask == null) {
            localTask = Task().apply {
                if (iTaskWithId.id > 0) {
                    this.id = iTaskWithId.id
                    this.encodeId = iTaskWithId.encodeId
                    this.localId = System.currentTimeMillis()
                } else {
                    this.localId = iTaskWithId.id
                }
                if (iTaskWithId.wikiId > 0) {
                    wikiId = iTaskWithId.wikiId
                } else {
                    localWikiId = iTaskWithId.wikiId
                }
                action = 2
            }
        } else {
            // For an existing row, a server id means update. A local-only row with no executors
            // and no incoming users is set to create; otherwise its action is left as it was.
            if (localTask.id > 0) { // update
                localTask.action = 2
            } else if (localTask.executors.isEmpty()
                    && (iTaskWithId.users ?: emptyList()).isEmpty()) {
                // create
                localTask.action = 1
            }
        }
        // Executors are replaced by the incoming users with a null second field, and the row is
        // marked unsynced with a new modification time.
        taskDao.insert(
                localTask.apply {
                    executors = iTaskWithId.users?.map {
                        TaskExecutorBean(
                                it.id,
                                null
                        )
                    } ?: emptyList()
                    name = iTaskWithId.content
                    deadline = iTaskWithId.deathline
                    modifiedTime = System.currentTimeMillis()
                    syncState = SyncState.NOT.value
                }
        )
        // 更新任务延迟 TASK_SYNC_DELAY_TIMES 后再同步
        if (localTask.action == 2) {
            // Only updates are debounced; creates wait for a regular sync pass. A non-positive
            // wikiId is resolved to a server note id through the id map.
            var noteRemoteId = localTask.wikiId
            // 任务是基于文档的，本地文档需映射为服务端文档id
            if (noteRemoteId <= 0) {
                val map = noteIdMapDao.queryById(noteRemoteId) ?: noteIdMapDao.queryById(localTask.localWikiId)
                map?.let {
                    noteRemoteId = it.server_note_id
                }
            }
            // When the edited note differs from the previous one, pending syncs run right away, so
            // the earlier note does not lose its delayed run when the timer is replaced below.
            noteDao.queryById(noteRemoteId)?.let { note ->
                if (lastUpdateNoteId > 0 && lastUpdateNoteId != noteRemoteId) {
                    LogUtil.w(TAG, "syncTaskTimer -> lastUpdateNoteId $lastUpdateNoteId != noteRemoteId $noteRemoteId startSyncPendingTudouTask ->")
                    startSyncPendingTudouTask()
                }
                lastUpdateNoteId = noteRemoteId
                // Example: an edit at 1000000 ms stores canSyncTaskTime 1030000 for the note, so
                // startUpdateNoteTask skips this task's update until then.
                val canSyncTaskTime = System.currentTimeMillis() + TASK_SYNC_DELAY_TIMES
                taskSyncTimeDao.insert(
                        TaskSyncTime(
                                note.note_id,
                                canSyncTaskTime
                        )
                )

                try {
                    // Only one timer exists at a time. Each update cancels the previous one, so
                    // several edits within 30 s end in one sync 30 s after the last edit.
                    cancelSyncTaskTimer()
                    val timer = Timer()
                    timer.schedule(object : TimerTask() {
                        override fun run() {
                            BackgroundRunner.runInBackground {
                                // The note is read again when the timer fires, so edits made
                                // during the delay are included.
                                val note = noteDao.queryById(noteRemoteId) ?: return@runInBackground
                                val tudouRouter = Injection.provideTudouRouter() ?: return@runInBackground
                                LogUtil.i(TAG, "syncTaskTimer -> time up, start sync task...")
                                startUpdateNoteTask(note, tudouRouter, true)
                            }
                        }
                    }, TASK_SYNC_DELAY_TIMES)
                    syncTaskTimer = timer
                } catch (e: Exception) {
                    LogUtil.w(TAG, "syncTaskTimer -> $e")
                }

                LogUtil.i(TAG, "update can_sync_task_time = $canSyncTaskTime, noteId =${note.note_id}")
            }
        }
        LogUtil.i(TAG, "updateTask -> localTask = $localTask")
        // The response echoes the input, not the stored row.
        val rd = iTaskWithId.toTaskWithIdFromWikiBean().rd()
        LogUtil.i(TAG, "updateTask -> return rd = $rd")
        return rd
    }

    /**
     * Cancels and clears the shared debounce timer; it does nothing when no timer is armed.
     */
    private fun cancelSyncTaskTimer() {
        try {
            syncTaskTimer?.cancel()
            syncTaskTimer = null
        } catch (e: Exception) {
            LogUtil.w(TAG, "cancelSyncTaskTimer -> $e")
        }
    }

    @WorkerThread
    fun deleteTask(iTaskWithId: ITaskWithId): ReturnData<Boolean> {
        // Marks a task for deletion on the next sync, or removes it at once when the server never
        // had it. Every path returns true.
        var localTask = taskDao.queryByLocalOrRemoteTaskId(iTaskWithId.id)
        LogUtil.i(TAG, "deleteTask -> localTask = $localTask")
        if (localTask == null) {
            // With no row and a non-positive id, there is nothing to delete locally or on the
            // server.
            if (iTaskWithId.id <= 0) {
                LogUtil.i(TAG, "deleteTask -> taskId <=0,  $localTask")
                return true.rd()
            }
            // With no row for a server task, a new row with action -1 is stored, so the server
            // delete still happens during sync.
            localTask = Task().apply {
                id = iTaskWithId.id
                localId = System.currentTimeMillis()
                name = iTaskWithId.content
                deadline = iTaskWithId.deathline
                executors = iTaskWithId.users?.map {
                    TaskExecutorBean(
                            it.id,
                            null
                    )
                } ?: emptyList()
                syncState = SyncState.NOT.value
                action = -1
                modifiedTime = System.currentTimeMillis()
            }
        } else {
            // A row without a server id is removed from the table at once, because there is no
            // server task to delete.
            if (localTask.id <= 0) {
                taskDao.deleteByLocalOrRemoteTaskId(iTaskWithId.id)
                LogUtil.i(TAG, "deleteTask -> localTask.id <=0,  $localTask")
                return true.rd()
            }
            localTask.apply {
                syncState = SyncState.NOT.value
                action = -1
                modifiedTime = System.currentTimeMillis()
            }
        }
        taskDao.insert(localTask)
        LogUtil.i(TAG, "deleteTask -> final localTask = $localTask")
        return true.rd()
    }

    /**
     * 将录音文件保存至文件库，strList[0] 为html，其余为文件的fs地址
     * 若保存失败，不影响后序操作，因此不关注其异常
     * */
    @WorkerThread
    fun saveFileToFileLib(strList: MutableList<String>, remoteNoteId: Long) {
        // Registers every path after index 0 that has a row in the file table with ExtManager.
        // Each file is named with the current milliseconds plus .mp3 and sized from its local
        // file. Paths without a row are skipped, and any exception is only logged.
        try {
            if (strList.isEmpty() == true || strList.size <= 1) {
                return
            }
            for (i in 1 until strList.size) {
                val fsUrl = strList[i]
                fileDao.queryByFsPath(fsUrl)?.apply {
                    //添加至文件库
                    val name = System.currentTimeMillis().toString() + ".mp3"
                    ExtManager.saveFileToFileLib(name, fsUrl, FileUtils.getFileLength(local_path), remoteNoteId)
                }
            }
        } catch (e: Exception) {
            LogUtil.w(TAG, "saveFileToFileLib -> $e")
        }
    }
}
