/*
 * Saves the page's edited note through SyncProxy on a background thread and passes the result,
 * with curUpdateInvokeTime for sync throttling, to JsOnUpdateNoteResultLambda on the main thread.
 */
package com.sellelor.wikisdk.ui.note

import com.sellelor.wikisdk.core.local.js.INoteWithId
import com.sellelor.wikisdk.core.sync.SyncProxy

import org.jetbrains.anko.AnkoAsyncContext
import org.jetbrains.anko.uiThread

class JsOnUpdateNoteLambda(val activity: NoteDetailActivity,val iNoteWithId: INoteWithId,val curUpdateInvokeTime:Long) : (AnkoAsyncContext<NoteDetailActivity>)->Unit {

    override fun invoke(receiver: AnkoAsyncContext<NoteDetailActivity>) {
        val rd = SyncProxy.updateNote(iNoteWithId)
        receiver.uiThread(JsOnUpdateNoteResultLambda(this@JsOnUpdateNoteLambda, rd))
    }

}
