/*
 * Handles the result of creating a note on the main thread. On success it stores the returned Note
 * on the activity and answers the page's create callback with an INoteWithId payload. It then
 * enables the conf bar for conf notes and starts a sync. On failure the callback gets an error
 * payload built from the result code.
 */
package com.sellelor.wikisdk.ui.note

import com.blankj.utilcode.util.EncodeUtils
import com.sellelor.common.baselib.util.LogUtil
import com.sellelor.wikisdk.R
import com.sellelor.wikisdk.core.base.ReturnData
import com.sellelor.wikisdk.core.base.toErrorJSResp
import com.sellelor.wikisdk.core.base.toJSResp
import com.sellelor.wikisdk.core.local.db.entity.Note
import com.sellelor.wikisdk.core.local.js.Content
import com.sellelor.wikisdk.core.local.js.INoteWithId
import com.sellelor.wikisdk.core.local.js.Note as JSNote
import com.sellelor.wikisdk.core.sync.SyncProxy
import com.sellelor.wikisdk.ui.view.ToConfBar
import com.google.gson.Gson

import org.json.JSONObject

class JsOnCreateNoteResultLambda(val outer: JsOnCreateNoteLambda,val rd: ReturnData<*>):(NoteDetailActivity)->Unit  {

    override fun invoke(it: NoteDetailActivity) {
        if (rd.isOK) {
            // A successful result must carry a Note; anything else makes this cast throw.
            val note = (rd.data as Note)
            outer.activity.note = note //更新笔记对象

            // base64 encoded JSON content -> Content, null if it cannot be parsed
            val content: Content? = try {
                // Parsing goes through JSONObject first, so text that isn't a JSON object throws
                // and lands in the catch below.
                val json = String(EncodeUtils.base64Decode(note.content), Charsets.UTF_8)
                Gson().fromJson(JSONObject(json).toString(), Content::class.java)
            } catch (e: Throwable) {
                LogUtil.w("Extensions", "toJSContent -> return null,  e: $e")
                null
            }
            // The time sent is the moment of this callback, not a time taken from the Note, and
            // the type field is fixed at 1.
            val callbackData= INoteWithId(
                note.note_id,
                System.currentTimeMillis(),
                1,
                JSNote(note.title, content, note.keywords)
            ).toJSResp()
            outer.activity.jsOnCreateNoteCallback?.onCallBack(callbackData)
            if (note.fromConf()) {
                outer.activity.findViewById<ToConfBar>(R.id.to_conf_bar).isEnabled = true
                LogUtil.i(outer.activity.TAG, "jsOnCreateNote -> callback: create conf note success, enable to_conf_bar")
            }
            LogUtil.i(outer.activity.TAG, "jsOnCreateNote -> callback: $callbackData, SyncProxy.sync")
            SyncProxy.sync(false)
        } else {
            outer.activity.jsOnCreateNoteCallback?.onCallBack(rd.code.toErrorJSResp())
            LogUtil.w(outer.activity.TAG, "jsOnCreateNote -> callback: ${rd.code.toErrorJSResp()}")
        }
    }

}
