/*
 * Routes note broadcasts into the open NoteDetailActivity. For each broadcast it first resolves
 * the real id of the activity's note on a background thread through NoteManager.getRealNoteId. It
 * then switches to the UI thread, matches the intent action, and compares the payload's note id
 * with that resolved id, so only events for this note change the screen. The payload arrives in
 * the "extra_data" serializable extra, and its type depends on the action; a missing or
 * differently typed payload ends handling without any effect.
 */
package com.sellelor.wikisdk.ui.note

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.sellelor.common.baselib.util.LogUtil
import com.sellelor.wikisdk.core.NoteManager
import com.sellelor.wikisdk.core.base.ReturnData
import com.sellelor.wikisdk.core.base.isOnline
import com.sellelor.wikisdk.core.base.toErrorJSResp
import com.sellelor.wikisdk.core.base.toJSResp
import com.sellelor.wikisdk.core.local.db.entity.Note
import com.sellelor.wikisdk.core.local.js.IUser
import com.sellelor.wikisdk.core.remote.FolderNoteDeleteIds
import com.sellelor.wikisdk.core.remote.LockInfo
import com.sellelor.wikisdk.core.remote.UnlockInfo
import com.sellelor.wikiservice.bean.UserBean
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

class NoteDetailActivityReceiver(val activity: NoteDetailActivity) : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent?) {
        // Assigned on the background thread before uiThread is posted, so every branch below sees
        // the resolved id rather than the initial 0.
        var realNoteId = 0L
        // Read before the async hop, on the thread onReceive runs on; each branch below casts it
        // to the type its action carries.
        val serializable = intent?.getSerializableExtra("extra_data")
        doAsync {
            realNoteId = NoteManager.getRealNoteId(activity.note)
            uiThread {
                // Actions not listed fall through the when and do nothing, apart from the id
                // lookup already done.
                when (intent?.action) {
                    "com.sellelor.wiki.ucasReconnect" -> {
                        activity.note?.let {
                            // Only editable notes re-check the lock after reconnect; passing true
                            // makes the status handler reload when the note is free or locked by
                            // others, instead of locking or rendering.
                            if (it.isEditable) {
                                LogUtil.i(activity.TAG, "onEvent -> ucas reconnected, request lock status...")
                                activity.reqLockStatus(realNoteId, true)
                            }
                        }
                    }
                    "com.sellelor.wiki.noteUpdateEvent", "com.sellelor.wiki.noteCreateEvent" -> {
                        val rd = serializable as? ReturnData<*>
                        if (rd == null) {
                            return@uiThread
                        }
                        // A successful result for a different note is ignored; rd.data is cast to
                        // Note directly, with no type check.
                        if (rd.isOK && (rd.data as Note).note_id == realNoteId) {
                            val note = rd.data as Note
                            // The label depends on isOnline at the moment the event is handled,
                            // not at the moment the save happened.
                            activity.ktFireNoteSaveSuccess(if (this@doAsync.isOnline()) "saved_success" else "sync_later")
                            // Falls back to the current time when modifiedAt is 0 or negative; the
                            // millis value is sent to the page as a decimal string.
                            val noteTime = if (note.modifiedAt > 0) note.modifiedAt else System.currentTimeMillis()
                            activity.ktFireNoteUpdateTime(noteTime.toString())
                        }
                    }
                    "com.sellelor.wiki.noteLockEvent" -> {
                        val lockInfo = serializable as? LockInfo
                        if (lockInfo == null) {
                            return@uiThread
                        }
                        val noteId = lockInfo.note_id
                        // A null note_id never matches, and the locked UI is rendered only on a
                        // transition from unlocked, so repeated lock events do not re-render.
                        if (noteId != null && noteId == realNoteId) {
                            if (!activity.isLocked) {
                                activity.renderLockedUI()
                            }
                        }
                    }
                    "com.sellelor.wiki.noteUnlockEvent" -> {
                        val lockInfo = serializable as? UnlockInfo
                        if (lockInfo == null) {
                            return@uiThread
                        }
                        // Mirror of the lock branch: the unlocked UI is rendered only when the ids
                        // match and the screen is currently locked.
                        if (lockInfo.note_id == realNoteId) {
                            if (activity.isLocked) {
                                activity.renderUnlockedUI()
                            }
                        }
                    }
                    "com.sellelor.wiki.folderNoteDeleteEvent" -> {
                        // 当正在编辑的文档被删除了
                        val rd = serializable as? ReturnData<*>
                        if (rd == null) {
                            return@uiThread
                        }
                        LogUtil.i(activity.TAG, "onEvent -> folderNoteDeleteEvent -> rd = $rd")
                        // Errors go to handleErr whatever note they concern; a success closes the
                        // activity only if this note's id is among the deleted ids.
                        if (rd.isErr) {
                            activity.handleErr(rd.code)
                        } else if (rd.isOK) {
                            // With no note open, a successful delete event is ignored.
                            activity.note?.let {
                                val data = rd.data as FolderNoteDeleteIds
                                if (data.noteIds.contains(realNoteId)) {
                                    LogUtil.i(activity.TAG, "onEvent -> folderNoteDeleteEvent -> cur note $realNoteId is deleted, finish activity")
                                    activity.finish()
                                }
                            }
                        }
                    }
                    "com.sellelor.wiki.noteMoveEvent" -> {
                        // 当正在编辑的文档被派发了
                        val rd = serializable as? ReturnData<*>
                        if (rd == null) {
                            return@uiThread
                        }
                        LogUtil.i(activity.TAG, "onEvent -> noteMoveEvent -> rd = $rd")
                        if (rd.isErr) {
                            activity.handleErr(rd.code)
                        } else if (rd.isOK) {
                            activity.note?.let {
                                val note = rd.data as Note
                                if(note.note_id == realNoteId) {
                                    // Only the in-memory folder_id of the open note is changed;
                                    // nothing is reloaded or re-rendered.
                                    it.folder_id = note.folder_id
                                }
                            }
                        }
                    }
                    "com.sellelor.wiki.jsSelectUserEvent" -> {
                        val users = serializable as? List<UserBean>
                        if (users == null) {
                            return@uiThread
                        }
                        LogUtil.i(activity.TAG, "onEvent -> jsSelectUserEvent -> user = $users")
                        val iUserList = users.map { IUser(it.id, it.name, it.avatar) }
                        // An empty selection is reported to the page as error code -1 rather than
                        // an empty list; with no callback registered, the result is dropped.
                        if (iUserList.isNotEmpty()) {
                            activity.jsOnSelectUsersCallback?.onCallBack(iUserList.toJSResp())
                        } else {
                            activity.jsOnSelectUsersCallback?.onCallBack((-1).toErrorJSResp())
                        }
                    }
                }
            }
        }
    }
}
