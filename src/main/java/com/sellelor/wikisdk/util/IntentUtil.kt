/*
 * Starts the SDK's screens and a few system actions by building Intents whose string-keyed extras
 * the target activities read back, so each key here must match its reader. Most methods build the
 * intent and start it at once. The share-based note detail overload instead loads the note on the
 * IO scheduler, tries by share code first and then by id, and then back on the main thread either
 * shows the over-limit dialog, opens the note through the Note overload, or passes the error code
 * to ErrHandler. playAudio turns local paths into a content or file Uri depending on the API
 * level.
 */
package com.sellelor.wikisdk.util

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.support.v4.content.FileProvider
import com.sellelor.common.baselib.util.CustomActivityHelper
import com.sellelor.common.baselib.util.LogUtil
import com.sellelor.wikisdk.R
import com.sellelor.wikisdk.core.NoteManager
import com.sellelor.wikisdk.core.base.ReturnData
import com.sellelor.wikisdk.core.base.isLocalPath
import com.sellelor.wikisdk.core.local.db.entity.Folder
import com.sellelor.wikisdk.core.local.db.entity.Note
import com.sellelor.wikisdk.ui.main.NoteListActivity
import com.sellelor.wikisdk.ui.note.NoteConfig
import com.sellelor.wikisdk.ui.note.NoteDetailActivity
import com.sellelor.wikisdk.ui.note.ViewImageActivity
import com.sellelor.wikisdk.ui.notice.NoticeActivity
import com.sellelor.wikisdk.ui.search.SearchActivity
import com.sellelor.wikisdk.ui.selectfolder.ChooseFolderActivity
import com.sellelor.wikisdk.ui.selectfolder.SelectFolderActivity
import com.sellelor.wikiservice.bean.MinutesCreatedSource
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.io.File

object IntentUtil {

    private const val TAG = "IntentUtil"

    /**
     * Delegates to CustomActivityHelper with this SDK's first-use image and tip text.
     */
    fun showGuideUI(context: Context) {
        CustomActivityHelper.showNewGuide(context, 1, R.drawable.wk_first_use_ic, R.string.wk_first_use_tip)
    }

    fun showNoteListUI(context: Context, folder: Folder) {
        val intent = Intent(context, NoteListActivity::class.java)
        // The whole Folder goes in as an extra, so it must be Parcelable or Serializable.
        intent.putExtra("EXTRA_FOLDER", folder)
        context.startActivity(intent)
    }

    /**
     * fromOutside defaults to false, and the share-based overload passes true.
     */
    fun showNoteDetailUI(context: Context, note: Note, fromOutside: Boolean = false) {
        val intent = Intent(context, NoteDetailActivity::class.java)
        intent.putExtra("EXTRA_NOTE", note)
        intent.putExtra("EXTRA_NOTE_FROM_OUTSIDE", fromOutside)
        context.startActivity(intent)
    }

    /**
     * Only a config extra is sent and no EXTRA_NOTE, so NoteDetailActivity must act on the config
     * alone.
     */
    fun showNoteDetailUI(context: Context, config: NoteConfig) {
        val intent = Intent(context, NoteDetailActivity::class.java)
        intent.putExtra("EXTRA_NOTE_CREATE_CONFIG", config)
        context.startActivity(intent)
    }

    fun showNoteCreateUI(context: Context, folder: Folder) {
        // A config with createMode set and a folder id asks the detail screen for a new note in
        // that folder.
        val config = NoteConfig()
        config.createMode = true
        config.folderId = folder.folder_id
        val intent = Intent(context, NoteDetailActivity::class.java)
        intent.putExtra("EXTRA_NOTE_CREATE_CONFIG", config)
        context.startActivity(intent)
    }

    /**
     * Only the ids are sent as Long extras, not Folder or Note objects.
     */
    fun showNoteMoveUI(context: Context, currentFolderId: Long, noteId: Long) {
        val intent = Intent(context, SelectFolderActivity::class.java)
        intent.putExtra("EXTRA_FOLDER_ID", currentFolderId)
        intent.putExtra("EXTRA_NOTE_ID", noteId)
        context.startActivity(intent)
    }

    /**
     * 根据noteId和shareCode显示笔记详情，分享获取失败时按noteId获取
     */
    fun showNoteDetailUI(activity: Activity, noteId: Long, shareCode: String?, taskId: Long) {
        // The emitter sends exactly one value and never calls onComplete, and anything thrown
        // inside reaches the error consumer.
        Observable.create<ReturnData<Note>> {
            var result = NoteManager.getNoteDetailByShare(noteId, taskId, shareCode)
            // If the share lookup fails, the note is fetched by id with false as the flag, and
            // that second result is emitted even if it also failed.
            val note = if (result.isErr()) {
                NoteManager.getNoteDetailByNoteId(noteId, false)
            } else {
                result
            }
            it.onNext(note)
        }.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // The fetch ran on an IO thread, so the activity may have been destroyed in
                    // the meantime, and showing a dialog or starting an activity from it would
                    // then fail.
                    if (ViewUtil.isActivityDead(activity)) {
                        LogUtil.w(TAG, "showNoteDetailUI -> activity is destroyed, return")
                        return@subscribe
                    }

                    if (it.isOK()) {
                        val note = it.data
                        // A note over the limit is not opened, and only the limit dialog is shown.
                        if (note.isOverLimit) {
                            LogUtil.w(TAG, "showNoteDetailUI -> note ${note.note_id} is overlimit")
                            DialogUtil.showNoteLimitAlertDialog(activity.fragmentManager)
                        } else {
                            showNoteDetailUI(activity, it.data, true)
                        }

                    } else {
                        // Both lookups failed, so this code comes from the by-id fetch.
                        ErrHandler.handle(it.code)
                    }
                }, {
                    // A thrown error is only logged, and the user sees nothing.
                    LogUtil.w(TAG, "showNoteDetailUI -> throwable: $it")
                })
    }

    fun showViewImageUI(context: Context, url: String) {
        val intent = Intent(context, ViewImageActivity::class.java)
        // This key is "data", unlike the EXTRA_ keys used elsewhere.
        intent.putExtra("data", url)
        context.startActivity(intent)
    }

    fun showSearchUI(context: Context) {
        val intent = Intent(context, SearchActivity::class.java)
        context.startActivity(intent)
    }

    fun showNoticeUI(context: Context) {
        val intent = Intent(context, NoticeActivity::class.java)
        context.startActivity(intent)
    }

    fun showChooseFolderFromConfUI(createdSource: MinutesCreatedSource, context: Context, eventId: Long, eventName: String?, eventStartTime: Long) {
        val intent = Intent()
        intent.setClass(context, ChooseFolderActivity::class.java)
        intent.putExtra("EXTRA_CREATE_RESOURCE", createdSource)
        intent.putExtra("EXTRA_EVENT_ID", eventId)
        intent.putExtra("EXTRA_EVENT_NAME", eventName)
        intent.putExtra("EXTRA_EVENT_START_TIME", eventStartTime)
        context.startActivity(intent)
    }

    fun playAudio(context: Context, path: String) {
        val intent = Intent(Intent.ACTION_VIEW)
        val uri: Uri
        // Remote paths are parsed as they are, and only local paths need a file-based Uri.
        if (path.isLocalPath()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                uri = FileProvider.getUriForFile(context, context.packageName + ".FileReceiveActivity.fileprovider", File(path))
            } else {
                uri = Uri.parse("file://$path")
            }
        } else {
            uri = Uri.parse(path)
        }

        // The wildcard audio type lets any player app accept the intent.
        intent.setDataAndType(uri, "audio/*")
        context.startActivity(intent)
    }

    fun callNumber(context: Context, number: String) {
        try {
            // ACTION_DIAL only opens the dialer with the number filled in, so no CALL_PHONE
            // permission is needed, and failures such as a missing dialer are just logged.
            val intent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:$number"))
            context.startActivity(intent)
        } catch (e: Exception) {
            LogUtil.w(TAG, "callNumber -> $e")
        }
    }
}
