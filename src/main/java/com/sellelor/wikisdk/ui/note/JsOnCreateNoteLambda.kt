/*
 * Creates a note from the page's INote through SyncProxy on a background thread, then hands the
 * ReturnData to JsOnCreateNoteResultLambda, which Anko's uiThread runs on the main thread while
 * the activity is still held.
 */
package com.sellelor.wikisdk.ui.note

import com.sellelor.wikisdk.core.local.js.INote
import com.sellelor.wikisdk.core.sync.SyncProxy

import org.jetbrains.anko.AnkoAsyncContext
import org.jetbrains.anko.uiThread

class JsOnCreateNoteLambda(val activity: NoteDetailActivity,val iNote: INote):(AnkoAsyncContext<NoteDetailActivity>)->Unit {

    override fun invoke(receiver: AnkoAsyncContext<NoteDetailActivity>) {
        val rd = SyncProxy.createNote(iNote, activity.config)
        receiver.uiThread(JsOnCreateNoteResultLambda(this@JsOnCreateNoteLambda, rd))
    }

}
