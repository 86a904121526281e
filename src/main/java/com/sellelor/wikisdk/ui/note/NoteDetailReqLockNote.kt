/*
 * Background task that asks NoteManager to lock the given note id; it ignores the async context
 * and reports nothing back.
 */
package com.sellelor.wikisdk.ui.note

import com.sellelor.wikisdk.core.NoteManager
import org.jetbrains.anko.AnkoAsyncContext

class NoteDetailReqLockNote(val noteId: Long) : (AnkoAsyncContext<NoteDetailActivity>) -> Unit {

    override fun invoke(task: AnkoAsyncContext<NoteDetailActivity>) {
        NoteManager.noteLock(noteId)
    }
}
