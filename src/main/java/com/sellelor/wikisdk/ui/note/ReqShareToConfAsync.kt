/*
 * Shares the note shown in NoteDetailActivity to the current event and updates the "to conference"
 * bar from the reply. The share call runs on the background thread, and everything after it runs
 * on the UI thread. A success and the cancelled-conference failure both hide the bar and clear
 * shouldShowToConfBar, so later checks on the activity keep the bar hidden.
 */
package com.sellelor.wikisdk.ui.note

import com.sellelor.common.baselib.util.LogUtil
import com.sellelor.wikisdk.R
import com.sellelor.wikisdk.core.NoteManager
import com.sellelor.wikisdk.core.base.toast
import com.sellelor.wikisdk.util.ErrHandler
import org.jetbrains.anko.AnkoAsyncContext
import org.jetbrains.anko.uiThread

class ReqShareToConfAsync(private val activity: NoteDetailActivity): (AnkoAsyncContext<NoteDetailActivity>) -> Unit {
    override fun invoke(task: AnkoAsyncContext<NoteDetailActivity>) {
        // activity.note is read from the background thread here.
        val data = NoteManager.shareCurrentEvent(activity.note)
        task.uiThread {
            if (data.isOK) {
                // On success the published flag is set first, then the bar is hidden and a toast
                // confirms the share.
                activity.ktSetPublishedToMeetingFlag()
                activity.hideToConfBar()
                activity.shouldShowToConfBar = false
                task.toast(R.string.wk_note_has_shared_to_cur_event)
                LogUtil.i(activity.TAG, "reqShareToConf -> success, hide to_conf_bar")
            }else {
                // 如果是15114,表示会议已取消 --不再展示上会按钮
                if (data.code == 15114) {
                    activity.hideToConfBar()
                    activity.shouldShowToConfBar = false
                    LogUtil.w(activity.TAG, "reqShareToConf -> conf cancelled, hide to_conf_bar")
                }
                // ErrHandler.handle still runs for the cancelled code too, so the user gets the
                // usual error handling as well as a hidden bar.
                ErrHandler.handle(data.code)
                LogUtil.i(activity.TAG, "reqShareToConf -> failed, code = ${data.code}")
            }
        }
    }
}
