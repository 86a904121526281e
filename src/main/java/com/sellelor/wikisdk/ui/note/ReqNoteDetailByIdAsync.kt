package com.sellelor.wikisdk.ui.note

import com.sellelor.wikisdk.core.NoteManager
import org.jetbrains.anko.AnkoAsyncContext
import org.jetbrains.anko.uiThread

/**
 * @Description: 请求笔记详情-异步
 */
class ReqNoteDetailByIdAsync(private val activity: NoteDetailActivity,
                       private val noteId: Long): (AnkoAsyncContext<NoteDetailActivity>) -> Unit {
    override fun invoke(it: AnkoAsyncContext<NoteDetailActivity>) {
        // Runs on the background thread; the result is handed to NoteDetailReqNoteByIdResult on the UI
        // thread.
        val data = NoteManager.getNoteDetail(noteId, true)
        it.uiThread(NoteDetailReqNoteByIdResult(activity, data))
    }
}
