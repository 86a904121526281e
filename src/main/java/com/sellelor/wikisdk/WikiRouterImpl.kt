/*
 * Implements the wiki service that other modules reach through ARouter, passing most calls
 * straight to the manager singletons. The upload callbacks share SyncProxy.uploadTaskList:
 * addFsUploadTaskId and removeFsUploadTaskId add and remove task IDs, and a finished upload starts
 * a sync only once that list is empty. writeNoteFromConfDetail chains into createNoteFromEvent and
 * then into showCreateFolderDialog or the folder chooser. Each step runs its manager call on the
 * IO scheduler and handles the result on the main thread. Each main-thread handler first checks
 * whether the activity is dead and stops if it is.
 */
package com.sellelor.wikisdk

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import com.alibaba.android.arouter.facade.annotation.Route
import com.sellelor.common.baselib.util.LogUtil
import com.sellelor.common.baselib.widget.DialogHelper
import com.sellelor.wikisdk.core.ExtManager
import com.sellelor.wikisdk.core.FolderManager
import com.sellelor.wikisdk.core.NoteManager
import com.sellelor.wikisdk.core.NoticeManager
import com.sellelor.wikisdk.core.WikiManager
import com.sellelor.wikisdk.core.base.ReturnData
import com.sellelor.wikisdk.core.base.sendEvent
import com.sellelor.wikisdk.core.entity.Session
import com.sellelor.wikisdk.core.local.db.entity.File
import com.sellelor.wikisdk.core.local.db.entity.Folder
import com.sellelor.wikisdk.core.local.db.entity.Note
import com.sellelor.wikisdk.core.sync.SyncProxy
import com.sellelor.wikisdk.ui.note.NoteConfig
import com.sellelor.wikisdk.util.BroadcastUtil
import com.sellelor.wikisdk.util.DialogUtil
import com.sellelor.wikisdk.util.ErrHandler
import com.sellelor.wikisdk.util.Injection
import com.sellelor.wikisdk.util.IntentUtil
import com.sellelor.wikisdk.util.ViewUtil
import com.sellelor.wikiservice.WikiRouter
import com.sellelor.wikiservice.bean.MinutesCreatedSource
import com.sellelor.wikiservice.bean.UserBean
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.io.Serializable

/**
 * Wiki服务提供给外部的接口实现类, 被ARouter引用
 */
@Route(path = "/wiki/service", name = "Wiki Service")
class WikiRouterImpl : WikiRouter {
    /**
     * TAG is the log tag for every LogUtil call in this class.
     */
    companion object {
        private const val TAG = "WikiRouterImpl"
    }

    override fun init(context: Context?) {

    }

    override fun init(application: Application) {
        WikiManager.init(application)
    }

    override fun setNotesLimitCount(count: Int) {
        WikiManager.setNotesLimitCount(count)
    }

    /**
     * The Session constructor takes these values in a different order from this method (sessionId,
     * uid, tid, then serverIp, avatar, name), so keep that order if either signature changes.
     */
    override fun login(serverIp: String, sessionId: String, uid: Long, tid: Long, avatar: String, name: String) {
        WikiManager.login(Session(sessionId, uid, tid, serverIp, avatar, name))
    }

    /**
     * The tracking call runs before NoteManager.shareNote, so it is recorded whatever the share
     * itself does.
     */
    override fun shareNote(noteId: Long, noteFrom: Int, permissionType: Int, toMemberIds: MutableList<Long>?) {
        LogUtil.i(TAG, "shareNote")

        SensorsTracker.trackShareToContacts()
        NoteManager.shareNote(noteId, noteFrom, permissionType, toMemberIds)
    }

    override fun onBatchAckRead() {
        LogUtil.i(TAG, "onBatchAckRead")

        // This sends a fixed count of 0 rather than querying NoticeManager, so receivers of this
        // action treat a batch read as clearing every unread item.
        BroadcastUtil.sendBroadcast(Intent().apply {
            action = "com.sellelor.uc.action.wiki_unread_count"
            putExtra("extra_wiki_unread_count", 0)
        })
    }

    override fun getUnreadCount() {
        LogUtil.i(TAG, "getUnreadCount")

        NoticeManager.getUnreadCount()
    }

    override fun getTaskTrackerUnreadCount() {
        ExtManager.getTaskTrackerUnreadCount()
    }

    override fun syncData() {
        LogUtil.i(TAG, "syncData")

        WikiManager.syncData()
    }

    override fun sendUserSelectedEvent(users: MutableList<UserBean>) {
        LogUtil.i(TAG, "sendUserSelectedEvent, users = $users")
        // The event goes out only if the list object passed in implements Serializable at runtime;
        // any other list is dropped after the log line.
        if (users is Serializable) {
            sendEvent("com.sellelor.wiki.jsSelectUserEvent", users)
        }
    }

    override fun showNoteDetailUI(activity: Activity, noteId: Long, from: String?, folderId: Long) {
        LogUtil.i(TAG, "showNoteDetailUI")

        IntentUtil.showNoteDetailUI(activity, noteId, from, folderId)
    }

    /**
     * Only a successful upload at 100 percent or more changes state. A failure is only logged, and
     * progress calls such as percent = 60 do nothing.
     */
    override fun sendFsUploadEvent(success: Boolean, filePath: String, percent: Int, fileName: String?) {
        LogUtil.i(TAG, "sendFsUploadEvent -> success = $success, percent = $percent")

        if (!success) {
            LogUtil.w(TAG, "sendFsUploadEvent -> failed")
        } else if (success && percent >= 100) {
            // The file row is written before the sync check, so a sync started here can see this
            // file.
            Injection.provideFileDao().insert(File(filePath, fileName))
            // The list is drained only by removeFsUploadTaskId. If another task ID is still
            // present, no sync starts here, and a later completion event has to find the list
            // empty.
            if (SyncProxy.uploadTaskList.isEmpty()) {
                LogUtil.i(TAG, "sendFsUploadEvent -> all files uploaded, try sync")
                SyncProxy.sync()
            }
        }
    }

    override fun addFsUploadTaskId(taskId: Long) {
        LogUtil.i(TAG, "addFsUploadTaskId -> taskId = $taskId")
        SyncProxy.uploadTaskList.add(taskId)
    }

    override fun removeFsUploadTaskId(taskId: Long) {
        LogUtil.i(TAG, "removeFsUploadTaskId -> taskId = $taskId")
        SyncProxy.uploadTaskList.remove(taskId)
    }

    /**
     * The note lookup key joins the event ID and start time with a pipe. For example, eventId 42
     * and startTime 1700 give "42|1700", and setConf below receives the same key.
     */
    override fun writeNoteFromConfDetail(createdSource: MinutesCreatedSource, activity: Activity, eventId: Long, eventName: String?, startTime: Long) {
        LogUtil.i(TAG, "writeNoteFromConfDetail")

        Observable.create<ReturnData<Note>> {
            // The detail lookup runs on the IO thread, and its ReturnData is delivered to the
            // main-thread handler below.
            it.onNext(NoteManager.getNoteDetailByFrom(eventId.toString() + "|" + startTime))
        }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // The activity may have been destroyed while the lookup ran, and showing a
                    // dialog or starting a screen on it then would fail, so the handler stops
                    // early.
                    if (ViewUtil.isActivityDead(activity)) {
                        LogUtil.w(TAG, "writeNoteFromConfDetail -> activity destroyed, return")
                        return@subscribe
                    }
                    if (it.isOK) {
                        LogUtil.i(TAG, "writeNoteFromConfDetail -> note is exist, show detail...")
                        // A note that already exists but is over the limit gets the limit dialog
                        // instead of opening.
                        if (it.data.isOverLimit) {
                            LogUtil.w(TAG, "writeNoteFromConfDetail -> note is overlimit")
                            DialogUtil.showNoteLimitAlertDialog(activity.fragmentManager)
                        } else {
                            // The detail screen is opened from a NoteConfig carrying the event key
                            // and name, not from a note ID.
                            val noteConfig = NoteConfig().apply {
                                setConf(eventId.toString() + "|" + startTime, eventName)
                            }
                            IntentUtil.showNoteDetailUI(activity, noteConfig)
                        }
                    } else if (it.code == 15106) {
                        // note not found for this event: create a new one
                        LogUtil.i(TAG, "writeNoteFromConfDetail -> note is not found, will create new")
                        createNoteFromEvent(createdSource, activity, eventId, eventName, startTime)
                    } else {
                        LogUtil.w(TAG, "writeNoteFromConfDetail -> failed, " + it)
                        ErrHandler.handle(it.code)
                    }
                }, {
                    // A thrown error has no response code, so -1 is passed to ErrHandler in its
                    // place.
                    ErrHandler.handle(-1)
                    LogUtil.w(TAG, "writeNoteFromConfDetail -> throwable" + it)
                })

    }

    /**
     * This first checks whether a new note is allowed. It then checks for folders: if any exist,
     * the user picks one, and if none exist, the user is asked to create one.
     */
    private fun createNoteFromEvent(source: MinutesCreatedSource, activity: Activity, eventId: Long, eventName: String?, startTime: Long) {
        LogUtil.i(TAG, "createNoteFromEvent")

        // canCreateNote runs on the IO thread, and a false result shows the same limit dialog as
        // an over-limit note.
        Observable.create<Boolean> { it.onNext(NoteManager.canCreateNote()) }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    if (ViewUtil.isActivityDead(activity)) {
                        LogUtil.w(TAG, "createNoteFromEvent -> activity destroyed, return")
                        return@subscribe
                    }
                    if (!it) {
                        LogUtil.i(TAG, "createNoteFromEvent -> failed, show limit alert dialog")
                        DialogUtil.showNoteLimitAlertDialog(activity.fragmentManager)
                    } else {
                        // The folder query is nested inside the first handler, so it runs only
                        // after creation has been allowed and the activity is still alive.
                        Observable.create<Boolean> {
                            val folderList = FolderManager.getFolders()
                            // A null folder list counts the same as an empty one, so both lead to
                            // the create-folder dialog.
                            val hasFolder = folderList.data != null && !folderList.data.isEmpty()
                            it.onNext(hasFolder)
                        }
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe({
                                    if (ViewUtil.isActivityDead(activity)) {
                                        LogUtil.w(TAG, "createNoteFromEvent -> activity destroyed, return")
                                        return@subscribe
                                    }
                                    LogUtil.i(TAG, "createNoteFromEvent -> has folder: $it")
                                    if (it) {
                                        // With existing folders, the event details are passed on
                                        // to the chooser screen, which continues note creation
                                        // from there.
                                        IntentUtil.showChooseFolderFromConfUI(source, activity, eventId, eventName, startTime)
                                    } else {
                                        showCreateFolderDialog(source, activity, eventId, eventName, startTime)
                                    }
                                }, {
                                    LogUtil.w(TAG, "createNoteFromEvent -> " + it)
                                })
                    }
                }, {
                    LogUtil.w(TAG, "createNoteFromEvent -> " + it)
                })
    }

    /**
     * This is reached only when the user has no folders. It asks for a name, creates the folder,
     * and then opens a new note for the event inside it.
     */
    private fun showCreateFolderDialog(source: MinutesCreatedSource, activity: Activity, eventId: Long, eventName: String?, startTime: Long) {
        LogUtil.i(TAG, "showCreateFolderDialog")
        DialogHelper.showInputTextDialog(activity.fragmentManager,
                activity.getString(R.string.wk_create_zone_title),
                activity.getString(R.string.wk_create_zone_hint),
                "",
                20,
                true,
                object : DialogHelper.OnInputTextConfirmListener {
                    override fun onConfirm(inputText: String) {
                        var folderName = inputText
                        // Only fully empty input is replaced, and the dialog title is used as the
                        // default folder name. Input made only of spaces is kept as typed.
                        if (inputText.isEmpty()) {
                            folderName = activity.getString(R.string.wk_create_zone_title)
                        }
                        // createFolderSync blocks, so it is run on the IO scheduler, and the
                        // result is handled on the main thread like the earlier steps.
                        Observable.create<ReturnData<Folder>> { it.onNext(FolderManager.createFolderSync(folderName)) }
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe({
                                    if (ViewUtil.isActivityDead(activity)) {
                                        LogUtil.w(TAG, "showCreateFolderDialog -> activity destroyed, return")
                                        return@subscribe
                                    }
                                    LogUtil.i(TAG, "showCreateFolderDialog -> has folder: " + it)
                                    if (it.isOK) {
                                        val folder = it.data
                                        val noteConfig = NoteConfig().apply {
                                            // Setting folderId puts the new note in the folder
                                            // just created, next to the same event key used by the
                                            // lookup.
                                            this.folderId = folder.folder_id
                                            setConf(eventId.toString() + "|" + startTime, eventName)
                                        }
                                        IntentUtil.showNoteDetailUI(activity, noteConfig)
                                        // The second argument is true only for a positive event
                                        // ID. The third reports whether the new folder counts as
                                        // ungrouped.
                                        SensorsTracker.trackCreateMinutes(source, eventId > 0, folder.isUnGroupedFolder())
                                    } else {
                                        LogUtil.w(TAG, "showCreateFolderDialog -> create folder failed")
                                        // A failed folder creation opens no note. ErrHandler
                                        // receives the server code and the flow ends there.
                                        ErrHandler.handle(it.code)
                                    }
                                }, {
                                    LogUtil.w(TAG, "showCreateFolderDialog -> writeNoteFromConfDetail -> " + it)
                                })
                    }
                },
                object : DialogHelper.OnDialogCancelListener {
                    // Cancelling ends the flow: no folder is created and no note screen opens.
                    override fun onCancel() {
                    }
                })
    }

}
