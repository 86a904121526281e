/*
 * Background task that loads a note by its from id and hands the result to the activity on the UI
 * thread.
 */
package com.sellelor.wikisdk.ui.note

import com.sellelor.common.baselib.util.LogUtil
import com.sellelor.wikisdk.core.NoteManager
import org.jetbrains.anko.AnkoAsyncContext
import org.jetbrains.anko.uiThread

class NoteDetailReqNoteByFrom(val activity: NoteDetailActivity, val fromId: String) : (AnkoAsyncContext<NoteDetailActivity>) -> Unit {

    override fun invoke(task: AnkoAsyncContext<NoteDetailActivity>) {
        val rd = NoteManager.getNoteDetailByFrom(fromId)

        task.uiThread {
            LogUtil.i(activity.TAG, "reqNoteDetailByFrom -> rd = $rd")
            // Result code 15106 starts template selection through reqTemplate; every other code,
            // success or error, goes to handleNoteDetailResp.
            if(rd.code == 15106) {
                LogUtil.i(activity.TAG, "reqNoteDetailByFrom -> note is not found, will create new")
                activity.reqTemplate()
            } else {
                activity.handleNoteDetailResp(rd)
            }
        }
    }
}
