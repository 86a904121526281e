/*
 * Handles the result of saving a note edit on the main thread. On success it stores the returned
 * Note on the activity, decodes its content and answers the page's update callback. On failure it
 * sends an error payload built from the result code. A sync runs only when enough time has passed
 * since the last recorded one.
 */
package com.sellelor.wikisdk.ui.note

import com.blankj.utilcode.util.EncodeUtils
import com.sellelor.common.baselib.util.LogUtil
import com.sellelor.wikisdk.core.base.ReturnData
import com.sellelor.wikisdk.core.base.toErrorJSResp
import com.sellelor.wikisdk.core.base.toJSResp
import com.sellelor.wikisdk.core.local.db.entity.Note
import com.sellelor.wikisdk.core.local.js.Content
import com.sellelor.wikisdk.core.local.js.INoteWithId
import com.sellelor.wikisdk.core.local.js.Note as JSNote
import com.sellelor.wikisdk.core.sync.SyncProxy
import com.google.gson.Gson

import org.json.JSONObject

class JsOnUpdateNoteResultLambda (val outer: JsOnUpdateNoteLambda,val rd: ReturnData<*>):(NoteDetailActivity)->Unit  {

    override fun invoke(it: NoteDetailActivity) {
        if (rd.isOK) {
            val note = (rd.data as Note)
            outer.activity.note = note
            // base64 encoded JSON content -> Content, null if it cannot be parsed
            val content: Content? = try {
                val json = String(EncodeUtils.base64Decode(note.content), Charsets.UTF_8)
                Gson().fromJson(JSONObject(json).toString(), Content::class.java)
            } catch (e: Throwable) {
                LogUtil.w("Extensions", "toJSContent -> return null,  e: $e")
                null
            }
            // The type field is 2 for shared notes and 1 otherwise; unlike creation, the time
            // comes from the note's updateTime.
            val callbackData= INoteWithId(
                note.note_id,
                note.updateTime,
                if (note.isTypeShare) 2 else 1,
                JSNote(note.title, content, note.keywords)
            ).toJSResp()

            outer.activity.jsOnUpdateNoteCallback?.onCallBack(callbackData)
            LogUtil.i(outer.activity.TAG, "jsOnUpdateNote -> callback -> SyncProxy.sync")
            // Syncs at most about once per 10000 ms. With the last mark at 10000, a call at 25000
            // (gap 15000) syncs and a call at 15000 (gap 5000) skips. The mark is reset to the
            // current time, not to curUpdateInvokeTime.
            if (outer.curUpdateInvokeTime -outer.activity.lastUpdateNoteInvokeTime>10000) {
                outer.activity.lastUpdateNoteInvokeTime = System.currentTimeMillis()
                SyncProxy.sync(false) //wiki内容 有变更,触发同步
            }
        } else {
            outer.activity.jsOnUpdateNoteCallback?.onCallBack(rd.code.toErrorJSResp())
            LogUtil.w(outer.activity.TAG, "jsOnUpdateNote -> callback: ${rd.code.toErrorJSResp()}")
        }
    }

}
