/*
 * Background task that fetches a note's lock status from NoteManager and, on the UI thread,
 * decides whether to lock, reload or show the locked screen. With needRefreshDataSource set, a
 * lock held by others or no lock reloads the activity. Without it, a lock held by others renders
 * the locked UI, and no lock requests the lock. A failed status request still tries to lock the
 * note.
 */
package com.sellelor.wikisdk.ui.note

import com.sellelor.common.baselib.util.LogUtil
import com.sellelor.wikisdk.core.NoteManager
import com.sellelor.wikisdk.core.base.LockStatus
import org.jetbrains.anko.AnkoAsyncContext
import org.jetbrains.anko.uiThread

class NoteDetailReqLockStatus(val activity: NoteDetailActivity, val noteId: Long, val needRefreshDataSource: Boolean) : (AnkoAsyncContext<NoteDetailActivity>) -> Unit {

    override fun invoke(task: AnkoAsyncContext<NoteDetailActivity>) {
        val rd = NoteManager.reqLockStatus(noteId)

        task.uiThread {
            if (rd.isOK) {
                val data = rd.data as LockStatus?
                if (data == null) {
                    return@uiThread
                }

                when(data) {
                    LockStatus.LOCKED_BY_ME -> {
                        // With refresh requested and the screen not locked, this only logs. If the
                        // screen is locked, or no refresh is requested, the note is locked again
                        // through reqLockNote.
                        if (needRefreshDataSource && !activity.isLocked) {
                            LogUtil.i(activity.TAG, "reqLockStatus -> need refresh data, but already locked by me, ignore")
                        } else {
                            activity.reqLockNote(noteId)
                        }
                    }
                    LockStatus.LOCKED_BY_OTHERS -> {
                        if (needRefreshDataSource) {
                            LogUtil.i(activity.TAG, "reqLockStatus -> need refresh data, reload")
                            activity.reload()
                        } else {
                            activity.renderLockedUI()
                        }
                    }
                    LockStatus.UNLOCKED -> {
                        if (needRefreshDataSource) {
                            LogUtil.i(activity.TAG, "reqLockStatus -> need refresh data, reload")
                            activity.reload()
                        } else {
                            activity.reqLockNote(noteId)
                        }
                    }
                }
            } else {
                LogUtil.w(activity.TAG, "reqLockStatus -> failed, try to lock note")
                activity.reqLockNote(noteId)
            }
        }
    }
}
