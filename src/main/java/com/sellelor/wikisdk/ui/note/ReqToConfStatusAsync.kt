/*
 * Decides whether the "to conference" bar should be offered for a note. It makes two background
 * queries: one asks whether the note is already shared to its event, and one gets the local state
 * of the conference. On the UI thread they lead to one of three outcomes: already shared,
 * cancelled, or offer sharing.
 */
package com.sellelor.wikisdk.ui.note

import android.view.View
import com.sellelor.common.baselib.util.LogUtil
import com.sellelor.wikisdk.R
import com.sellelor.wikisdk.core.ExtManager
import com.sellelor.wikisdk.core.NoteManager
import com.sellelor.wikisdk.core.local.db.entity.Note
import com.sellelor.wikisdk.ui.view.NoteDetailTitleBar
import org.jetbrains.anko.AnkoAsyncContext
import org.jetbrains.anko.uiThread

/**
 * @Description: 请求上会状态
 */
class ReqToConfStatusAsync(private val activity: NoteDetailActivity,
                           private val note: Note): (AnkoAsyncContext<NoteDetailActivity>) -> Unit {
    override fun invoke(task: AnkoAsyncContext<NoteDetailActivity>) {
        val data = NoteManager.reqToConfStatus(note)
        // The conference state is fetched even when the share-status request later proves to have
        // failed or to be already shared, because both queries finish before the switch to the UI
        // thread.
        val queryConfState: Int = ExtManager.queryConfState(note.eventId, note.eventStartTime)
        task.uiThread {
            if (data.isOK) {
                // data.data is true when the note is already on this conference, so the bar is
                // hidden and the published flag is set.
                if (data.data) {
                    activity.hideToConfBar()
                    activity.shouldShowToConfBar = false
                    activity.ktSetPublishedToMeetingFlag()
                    LogUtil.i(activity.TAG,"reqToConfStatus -> has shared to this conf, hide to_conf_bar")
                }else {
                    if (queryConfState == 5) { // 5: 会议已取消，隐藏上会按钮
                        activity.hideToConfBar()
                        activity.shouldShowToConfBar = false
                        LogUtil.i(activity.TAG,"reqToConfStatus -> this conf is cancelled, hide to_conf_bar")
                    }else {
                        // Sharing is marked as available even when the button can't be shown yet.
                        activity.shouldShowToConfBar = true
                        val ivRight = activity.findViewById<NoteDetailTitleBar>(R.id.title_bar).ivRight
                        // showTvConf is only called while the title bar's right icon is visible.
                        // Otherwise only shouldShowToConfBar records the state, for other code to
                        // use later.
                        if (ivRight.visibility == View.VISIBLE) {
                            activity.findViewById<NoteDetailTitleBar>(R.id.title_bar).showTvConf()
                        }
                        LogUtil.i(activity.TAG,"reqToConfStatus -> not shared to this conf yet")
                    }
                }
            }else {
                // On failure the bar and the flag are left as they were.
                LogUtil.w(activity.TAG,"reqToConfStatus -> failed, code = ${data.code}")
            }
        }
    }
}
