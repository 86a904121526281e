/*
 * Builds the web view's note payload from a database note entity. For a non-editable note the
 * stored content is base64-decoded and parsed as JSON into Content; for an editable one it comes
 * from NoteManager.loadTaskDraft. In both cases the html is re-encoded as base64, and the creator
 * is resolved through the host router.
 */
package com.sellelor.wikisdk.core.local.js

import com.blankj.utilcode.util.EncodeUtils
import com.sellelor.common.baselib.util.LogUtil
import com.sellelor.wikisdk.core.NoteManager
import com.sellelor.wikisdk.util.Injection
import com.google.gson.Gson
import org.json.JSONObject

/**
 * Description: WebViewJS需要的笔记属性带id数据
 *
 */
class INoteWithId(
    var id: Long,
    var create_time: Long,
    var type: Int,
    note: Note,
    externals: List<External>? = null
) :
    INote(note, externals) {

    override fun toString(): String {
        return "INoteWithId(id=$id, note=$note, externals=$externals)"
    }

    companion object {
        fun getInstance(note: com.sellelor.wikisdk.core.local.db.entity.Note): INoteWithId {
            // A decode or parse failure is logged and gives null content instead of throwing, and
            // the apply block below is then skipped.
            val content = if (!note.isEditable) {
                try {
                    val s = EncodeUtils.base64Decode(note.content)
                    val jsonString = String(s, Charsets.UTF_8)
                    val jsonObject = JSONObject(jsonString)
                    Gson().fromJson(jsonObject.toString(), Content::class.java)
                } catch (e: Throwable) {
                    LogUtil.w("Extensions", "toJSContent -> return null,  e: $e")
                    null
                }
            } else {
                NoteManager.loadTaskDraft(note)
            }?.apply {
                // html is handed to the web side base64-encoded
                html = EncodeUtils.base64Encode2String((html as String).toByteArray())
            }
            // Type 2 marks a shared note and 1 any other; create_time is filled from updateTime,
            // and keywords fill the text field.
            val iNoteWithId = INoteWithId(
                note.note_id,
                note.updateTime,
                if (note.isTypeShare) 2 else 1,
                Note(note.title, content, note.keywords)
            )
            // The creator starts with only the id and an empty name and avatar; a contact found by
            // the host router replaces it.
            iNoteWithId.creator = IUser(note.created_user_id, "", "")
            Injection.provideHostRouter()?.getContacter(note.created_user_id.toInt())?.apply {
                iNoteWithId.creator = IUser(id, name ?: "", avatarUrl)
            }
            return iNoteWithId
        }
    }
}
