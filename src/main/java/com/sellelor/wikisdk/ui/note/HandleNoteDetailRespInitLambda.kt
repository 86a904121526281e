/*
 * Runs on the UI thread once a note's init payload is ready. It hands that payload to the page's
 * init callback and marks the page inited for editable notes.
 */
package com.sellelor.wikisdk.ui.note

import com.sellelor.common.baselib.util.LogUtil
import com.sellelor.wikisdk.util.DialogUtil

class HandleNoteDetailRespInitLambda(val outer: HandleNoteDetailRespLambda,val data: String):(NoteDetailActivity)->Unit {

    override fun invoke(it: NoteDetailActivity) {
        LogUtil.i(outer.activity.TAG, "handleNoteDetailResp -> jsOnInitCallback: data = ${data}")
        outer.activity.jsOnInitCallback?.onCallBack(data)
        if (outer.note.isEditable) {
            outer.activity.jsInited = true
        }
        // A null exNoteId counts as 0, so the limit alert shows only for a positive id on an
        // over-limit note; null or 0 with isOverLimit true shows nothing.
        if ((outer.activity.exNoteId ?: 0L) > 0L && outer.note.isOverLimit) {
            DialogUtil.showNoteLimitAlertDialog(outer.activity.fragmentManager)
            LogUtil.w(outer.activity.TAG, "handleNoteDetailResp -> showNoteLimitAlertDialog, note = ${outer.note}")
        }
    }

}
