/*
 * Holds serializable settings for opening or creating a note, such as its template, folder and
 * source, and derives an event id and a default title from them. setConf marks the source as a
 * conference, and newNoteTitle then returns the conference name instead of a date-based title.
 */
package com.sellelor.wikisdk.ui.note

import com.blankj.utilcode.util.TimeUtils
import com.sellelor.wikisdk.R
import com.sellelor.wikisdk.core.base.toEventId
import com.sellelor.wikisdk.util.appContext
import java.io.Serializable
import java.text.SimpleDateFormat
import java.util.Locale

class NoteConfig : Serializable {
    var templateId: Long = 0
    var folderId: Long = 0
    var createMode = false
    var fromType = 0
    var fromId = ""

    /**
     * Recomputed from fromId on every read, so it follows later setConf calls.
     */
    val eventId: Long get() = fromId.toEventId()

    /**
     * Null arguments are stored as empty strings.
     */
    fun setConf(confId: String?, confName: String?) {
        fromType = 1
        fromId = confId ?: ""
        this.confName = confName ?: ""
    }

    fun fromConf(): Boolean {
        return fromType == 1 && fromId != null
    }

    var confName: String? = null

    override fun toString(): String {
        return "NoteConfig{" +
                "templateId=" + templateId +
                ", folderId=" + folderId +
                ", fromType=" + fromType +
                ", fromId=" + fromId +
                ", confName='" + confName + '\'' +
                '}'
    }

    val newNoteTitle: String
        get() {
            if (fromConf()) {
                return confName.orEmpty()
            }
            // When not from a conference, the title is today's date as yyyyMMdd plus the postfix
            // string, with "_" and confName appended when a name is set.
            val date = TimeUtils.millis2String(
                System.currentTimeMillis(),
                DATE_FORMAT
            ) + appContext.getString(R.string.wk_note_title_postfix)
            return date + (if (confName.isNullOrEmpty()) "" else "_$confName")
        }

    companion object {
        private val DATE_FORMAT: SimpleDateFormat = SimpleDateFormat("yyyyMMdd", Locale.getDefault())
    }
}
