/*
 * Handles server push messages for the wiki by dispatching on protocolId. Each branch parses
 * content with extension converters, updates the local folder and note DAOs, and broadcasts named
 * events through sendEvent. When local state cannot be reconciled, the handler falls back to a
 * full WikiManager.syncData. Before any branch runs, unsynced data forces a sync and the message
 * is dropped. Echoes from this device are ignored. Every failure is caught and only logged, so a
 * bad message never propagates to the caller.
 */
package com.sellelor.wikisdk.core.remote.ucas

import android.support.annotation.WorkerThread

import com.sellelor.common.baselib.util.LogUtil
import com.sellelor.tudouservice.bean.TaskTrackNotificationActionType
import com.sellelor.wikisdk.core.FolderManager
import com.sellelor.wikisdk.core.NoteManager
import com.sellelor.wikisdk.core.NoticeManager
import com.sellelor.wikisdk.core.WikiManager
import com.sellelor.wikisdk.core.base.rd
import com.sellelor.wikisdk.core.base.sendEvent
import com.sellelor.wikisdk.core.base.toFolder
import com.sellelor.wikisdk.core.base.toFolderNoteDeleteResp
import com.sellelor.wikisdk.core.base.toLockInfo
import com.sellelor.wikisdk.core.base.toNote
import com.sellelor.wikisdk.core.base.toUnlockInfo
import com.sellelor.wikisdk.core.entity.Notice
import com.sellelor.wikisdk.core.remote.FolderNoteDeleteIds
import com.sellelor.wikisdk.util.Injection

/**
 * Description : 推送消息处理
 */

object NotifyProcessor {

    private val TAG = "NotifyProcessor"

    /**
     * Runs DAO writes and, for 608, a synchronous detail fetch, so it must not run on the main
     * thread. The seq value only feeds Notice.getInstance, and userId is only used by protocols
     * 707 and 708.
     */
    @WorkerThread
    fun process(seq: Long, protocolId: Int, content: String, fromCurDevice: Boolean, userId: Int?) {
        try {
            LogUtil.i(TAG, "seq = $seq, protocolId = $protocolId, content = $content, fromCurDevice = $fromCurDevice")

            // A sync state of -1 counts as not synced. A full sync starts and this message is
            // discarded. This check runs before the device check, so even own-device messages can
            // start a sync.
            if (FolderManager.folderSyncState == -1 || NoteManager.noteSyncState == -1) {
                LogUtil.w(TAG, "process -> data not synced, start sync...")
                WikiManager.syncData()
                return
            }
            // Messages echoed from this device are dropped without touching local data.
            if (fromCurDevice) {
                LogUtil.i(TAG, "process -> msg from cur device, ignore")
                return
            }
            // Protocol ids without a branch fall through and do nothing.
            when (protocolId) {
                577 -> {
                    WikiManager.syncData()
                }

                578 -> {
                    val note = content.toNote()
                    // If the note is unknown locally, a full sync is run. Otherwise only its
                    // detail is refetched, and share-type notes also refresh the unread count.
                    val localNote = Injection.provideNoteDao().queryById(note.note_id)
                    if (localNote == null) {
                        WikiManager.syncData()
                    } else {
                        NoteManager.getNoteDetail(note.note_id, false)
                        if (note.isTypeShare) {
                            NoticeManager.getUnreadCount()
                        }
                    }
                }

                // 笔记删除
                579 -> {
                    val note = content.toNote()
                    // deleteById returns the number of rows removed. Zero means the note was not
                    // stored locally, so a full sync reconciles. Otherwise the ultralimit time is
                    // requeried and a delete event is sent with an empty folder list and the
                    // single note id.
                    if (Injection.provideNoteDao().deleteById(note.note_id) < 1) {
                        WikiManager.syncData()
                    } else {
                        NoteManager.queryUltralimitTime()
                        NotifyProcessor.sendEvent("com.sellelor.wiki.folderNoteDeleteEvent", FolderNoteDeleteIds(arrayListOf(), arrayListOf(note.note_id)).rd())
                    }
                }

                580 -> {
                    val note = content.toNote()
                    val localNote = Injection.provideNoteDao().queryById(note.note_id)
                    if (localNote == null) {
                        WikiManager.syncData()
                    } else {
                        // The raw content is merged into the stored record before reinserting. The
                        // event, however, carries the parsed note, not the merged local one.
                        localNote.mergeDiff(content)
                        Injection.provideNoteDao().insert(localNote)
                        NotifyProcessor.sendEvent("com.sellelor.wiki.noteMoveEvent", note.rd())
                    }
                }

                581 -> {
                    // Lock and unlock notices change no local data and are only forwarded as
                    // events.
                    sendEvent("com.sellelor.wiki.noteLockEvent", content.toLockInfo())
                }

                582 -> {
                    sendEvent("com.sellelor.wiki.noteUnlockEvent", content.toUnlockInfo())
                }

                583 -> {
                    val note = content.toNote()
                    // Sync and the notice event both happen unconditionally, whatever the local
                    // state.
                    WikiManager.syncData()
                    NotifyProcessor.sendEvent("com.sellelor.wiki.noticeAddEvent", Notice.getInstance(seq, 583, note))
                }

                593 -> {
                    val folder = content.toFolder()
                    // The folder is inserted straight from the message with no existence check,
                    // unlike the note branches.
                    Injection.provideFolderDao().insert(folder)
                    NotifyProcessor.sendEvent("com.sellelor.wiki.folderCreateEvent", folder.rd())
                }
                594 -> {
                    val folder = content.toFolder()
                    Injection.provideFolderDao().insert(folder)
                    FolderManager.queryFolderNum(folder)
                    NotifyProcessor.sendEvent("com.sellelor.wiki.folderUpdateEvent", folder.rd())
                }
                595 -> {
                    val ids = content.toFolderNoteDeleteResp()
                    // The deleted folder's own id is appended to the indirect list, so one loop
                    // removes it along with its descendants. For example, id 5 with indirect ids
                    // [7, 8] deletes 7, 8 and 5. The event receives the same mutated list,
                    // including 5.
                    ids.indirect_delete_folder_ids.add(ids.id)
                    ids.indirect_delete_folder_ids.forEach { folderId ->
                        Injection.provideFolderDao().deleteById(folderId.toLong())
                    }
                    // Note delete counts are ignored here, so unlike 579 a missing note never
                    // triggers a sync.
                    ids.indirect_delete_note_ids.forEach { noteId ->
                        Injection.provideNoteDao().deleteById(noteId.toLong())
                    }

                    NotifyProcessor.sendEvent("com.sellelor.wiki.folderNoteDeleteEvent", FolderNoteDeleteIds(ids.indirect_delete_folder_ids, ids.indirect_delete_note_ids).rd())
                }

                // 分享的笔记有更新
                608 -> {
                    val note = content.toNote()
                    // Unlike 578, a missing note does not end the branch. The detail is still
                    // fetched by share after the sync call.
                    if (Injection.provideNoteDao().queryById(note.note_id) == null) {
                        WikiManager.syncData()
                    }
                    val resp = NoteManager.getNoteDetailByShare(note.note_id)
                    // On success, the note is stored and the whole response is sent as the update
                    // event. The unread count is refreshed, and then a notice is built from the
                    // fetched note. On failure, nothing is stored and no events are sent.
                    if (resp.isOK()) {
                        val data = resp.data!!
                        Injection.provideNoteDao().insert(resp.data!!)
                        NotifyProcessor.sendEvent("com.sellelor.wiki.noteUpdateEvent", resp)
                        NoticeManager.getUnreadCount()
                        NotifyProcessor.sendEvent("com.sellelor.wiki.noticeAddEvent", Notice.getInstance(seq, 608, data))
                    } else {
                        LogUtil.w(TAG, "WikiNoteShareUpdate -> get note detail failed")
                    }
                }
                // 分享的笔记有删除
                609 -> {
                    val note = content.toNote()
                    // Mirrors the 579 delete path but also refreshes the unread count.
                    if (Injection.provideNoteDao().deleteById(note.note_id) < 1) {
                        WikiManager.syncData()
                    } else {
                        NoteManager.queryUltralimitTime()
                        NotifyProcessor.sendEvent("com.sellelor.wiki.folderNoteDeleteEvent", FolderNoteDeleteIds(arrayListOf(), arrayListOf(note.note_id)).rd())
                        NoticeManager.getUnreadCount()
                    }
                    // The notice event is sent in both branches, even when the note was not found
                    // locally.
                    NotifyProcessor.sendEvent("com.sellelor.wiki.noticeAddEvent", Notice.getInstance(seq, 609, note))
                }

                707, 708 -> {
                    processTaskTrack(protocolId, content, seq, userId)
                }
            }
        } catch (e: Exception) {
            // The message is lost after logging. Nothing retries it.
            LogUtil.w(TAG, "process -> error = $e")
        }
    }

    /**
     * 收到任务追踪中的分享或删除分享
     */
    private fun processTaskTrack(protocolId: Int, content: String, seq: Long, userId: Int?) {
        // The unread count is refreshed first, whether or not the router is available.
        NoticeManager.getUnreadCount()
        // The router may be absent, which skips both the notice and the banner. A null notify
        // result skips only the notice event.
        val taskTrackNotify = Injection.provideTudouRouter()?.getTaskTrackNotify(content)
        if (taskTrackNotify != null) {
            NotifyProcessor.sendEvent("com.sellelor.wiki.noticeAddEvent", Notice.getInstance(seq, protocolId, taskTrackNotify))
        }

        // 增加消息横条
        val actionType = when (protocolId) {
            707 -> TaskTrackNotificationActionType.SHARE_CREATE
            708 -> TaskTrackNotificationActionType.SHARE_DELETE
            else -> TaskTrackNotificationActionType.SHARE_CREATE
        }
        // A null userId is passed to the router as 0.
        Injection.provideTudouRouter()?.showTaskTrackPushMessage(userId ?: 0, actionType, content)
    }
}
