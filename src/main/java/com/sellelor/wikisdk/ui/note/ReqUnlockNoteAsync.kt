/*
 * Unlocks a note in the background and ignores the result, so no UI-thread step follows.
 */
package com.sellelor.wikisdk.ui.note

import com.sellelor.wikisdk.core.NoteManager
import org.jetbrains.anko.AnkoAsyncContext

/**
 * @Description: 请求解锁笔记
 */
class ReqUnlockNoteAsync(private val noteId: Long): (AnkoAsyncContext<NoteDetailActivity>) -> Unit {
    override fun invoke(task: AnkoAsyncContext<NoteDetailActivity>) {
        NoteManager.noteUnLock(noteId)
    }
}
