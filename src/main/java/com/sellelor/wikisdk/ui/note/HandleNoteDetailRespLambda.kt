/*
 * Builds the JS init payload for a note off the UI thread, then passes it with this object to
 * HandleNoteDetailRespInitLambda, which reads activity and note back through outer.
 */
package com.sellelor.wikisdk.ui.note

import com.sellelor.wikisdk.core.base.toJSResp
import com.sellelor.wikisdk.core.local.db.entity.Note
import com.sellelor.wikisdk.core.local.js.IInitOther
import com.sellelor.wikisdk.core.local.js.INoteWithId

import org.jetbrains.anko.AnkoAsyncContext
import org.jetbrains.anko.uiThread

class HandleNoteDetailRespLambda(val activity: NoteDetailActivity, val note: Note): (AnkoAsyncContext<NoteDetailActivity>)->Unit {

    override fun invoke(receiver: AnkoAsyncContext<NoteDetailActivity>) {
        // Editable notes open in "edit" mode, all others in "preview".
        val method = if (note.isEditable) "edit" else "preview"
        val jsContent = INoteWithId.getInstance(note)
        val data = IInitOther(method, jsContent).toJSResp()
        receiver.uiThread(HandleNoteDetailRespInitLambda(this@HandleNoteDetailRespLambda, data))
    }

}
