/*
 * Callback that logs an already fetched by-id result and passes it to handleNoteDetailResp; it
 * uses the stored activity and ignores the target argument.
 */
package com.sellelor.wikisdk.ui.note

import com.sellelor.common.baselib.util.LogUtil
import com.sellelor.wikisdk.core.base.ReturnData
import com.sellelor.wikisdk.core.local.db.entity.Note

class NoteDetailReqNoteByIdResult(val activity: NoteDetailActivity, val rd: ReturnData<Note>) : (NoteDetailActivity) -> Unit {

    override fun invoke(target: NoteDetailActivity) {
        LogUtil.i(activity.TAG, "reqNoteDetailById -> rd = $rd")
        activity.handleNoteDetailResp(rd)
    }
}
