/*
 * Stores one wiki note as a Room row that Gson can also fill, with the is_edit and is_deleted JSON
 * keys and columns mapped to edit and deleted. getLocalInstance builds a note on the device with a
 * negative id, which isLocal uses to tell it apart from server notes. Derived getters turn the
 * integer flags into booleans and choose which timestamp to show, and compareTo sorts by that
 * shown time, newest first. mergeDiff applies a JSON patch onto the same object, while equals and
 * hashCode look only at note_id.
 */
package com.sellelor.wikisdk.core.local.db.entity

import android.arch.persistence.room.ColumnInfo
import android.arch.persistence.room.Entity
import android.arch.persistence.room.PrimaryKey
import android.support.annotation.Keep

import com.sellelor.common.baselib.util.LogUtil
import com.sellelor.wikisdk.core.NoteManager
import com.sellelor.wikisdk.core.base.SyncState
import com.sellelor.wikisdk.core.base.toEventId
import com.sellelor.wikisdk.core.base.toEventStartTime
import com.sellelor.wikisdk.core.remote.NoteCreate
import com.sellelor.wikisdk.util.Injection
import com.google.gson.annotations.SerializedName

import java.io.Serializable

import org.json.JSONObject

/**
 * 说明：记录类
 *
 */
@Entity
@Keep
class Note : Item(), Serializable, Comparable<Note> {

    /**
     * Server notes have positive ids; getLocalInstance stores the negative of the creation time in
     * milliseconds, so a note made when the clock reads 5000 gets -5000 and isLocal returns true.
     */
    @PrimaryKey
    var note_id: Long = 0
    var folder_id: Long = 0               //所在文件夹id
    var title: String = ""                //名称
    var content: String = ""              //正文
    var keywords: String? = null          //关键词
    var template_id: Long = 0             //模板id
    var modified_comment: String = ""     //修改说明
    var from_type: Int = 0                //来源类型：1 会议
    /**
     * Parsed by toEventId and toEventStartTime below; fromConf also needs the parsed event id to
     * be positive.
     */
    var from_id: String? = ""             //来源对应id
    var version: Long = 0                 //版本号
    var sort_num: Long = 0                //排序字段
    var type: Int = 1                     //类型：1 WIKI，其他为共享WIKI
    /**
     * The JSON key and the column both stay is_edit, and mergeDiff reads the same key, so renaming
     * the property changes neither storage nor parsing.
     */
    @SerializedName("is_edit")
    @ColumnInfo(name = "is_edit")
    var edit: Int = 1                     //是否可编辑
    @SerializedName("is_deleted")
    @ColumnInfo(name = "is_deleted")
    var deleted: Int = 0                  //是否已删除
    var share_at: Long = 0                //共享WIKI起始日期
    var share_user_id: Int = 0            //共享者id

    var created_at: Long = 0              //创建日期
    var created_user_id: Long = 0         //创建者id

    var modified_at: Long = 0             //修改日期
    var modified_user_id: Int = 0

    var serial_num: Long = 0              //流水号

    companion object {
        private const val TAG = "Note"

        // 本地创建Note对象
        fun getLocalInstance(noteCreate: NoteCreate): Note {
            return Note().apply {
                setActionCreate()
                note_id = -System.currentTimeMillis()
                folder_id = noteCreate.folder_id
                title = noteCreate.title
                content = noteCreate.content
                keywords = noteCreate.keywords
                template_id = noteCreate.template_id
                from_type = noteCreate.from_type
                from_id = noteCreate.from_id
                modified_comment = noteCreate.modified_comment

                created_at = System.currentTimeMillis()
                // Taken from the current session when the note is built, not from noteCreate.
                created_user_id = Injection.provideSession().userId.toLong()
            }
        }
    }

    /**
     *
     * type!=1（共享WIKI） -> true；type=1（WIKI） -> false
     */
    val isTypeShare: Boolean
        get() {
            return type != 1
        }


    /**
     *
     * edit=1 -> true; 其他 -> false
     */
    val isEditable: Boolean
        get() {
            return edit == 1
        }

    /**
     *
     * deleted=0 -> false; deleted!=0 -> true
     */
    val isDeleted: Boolean
        get() {
            return deleted != 0
        }

    /**
     * 该共享WIKI是否超过了免费限制
     */
    val isOverLimit: Boolean
        get() {
            // True only when all four checks hold; a zero or negative noteMaxCount or
            // ultralimitTime turns the limit off. Example: a shared note (type 2) with
            // ultralimitTime 100 is over the limit at serial_num 100 but not at 99.
            return isTypeShare
                    && NoteManager.noteMaxCount > 0
                    && NoteManager.ultralimitTime > 0
                    && serial_num >= NoteManager.ultralimitTime
        }

    //获取显示的内容修改时间
    val modifiedAt: Long
        get() {
            // A note not yet synced shows its local edit time; a synced one shows modified_at when
            // it is set and otherwise last_modified_at, so sync_state OK, modified_at 0 and
            // last_modified_at 70 gives 70.
            return when {
                sync_state != SyncState.OK.value -> {
                    local_last_modified_at
                }
                modified_at > 0 -> {
                    modified_at
                }
                else -> {
                    last_modified_at
                }
            }
        }

    /**
     * Reversed so that sorting puts the largest modifiedAt first; two notes with equal times
     * compare as 0 whatever their ids.
     */
    override fun compareTo(other: Note): Int {
        return when {
            modifiedAt > other.modifiedAt -> -1
            modifiedAt < other.modifiedAt -> 1
            else -> 0
        }
    }

    /**
     * Only note_id counts: two notes with the same id but different content are equal, and a note
     * with a negative local id never equals one with a server id.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Note) return false
        return note_id == other.note_id
    }

    /**
     * Hashes note_id alone so it stays consistent with equals.
     */
    override fun hashCode(): Int {
        return note_id.hashCode()
    }

    override fun toString(): String {
        return "Note(note_id=$note_id, folder_id=$folder_id, title='$title', content='$content', keywords=$keywords, template_id=$template_id, modified_comment='$modified_comment', from_type=$from_type, from_id=$from_id, version=$version, sort_num=$sort_num, type=$type, edit=$edit, deleted=$deleted, share_at=$share_at, share_user_id=$share_user_id, sync_state=$sync_state, local_last_modified_at=$local_last_modified_at)"
    }

    fun isLocal() = note_id < 0L

    //转化为日历日程id
    val eventId: Long
        get() = from_id.toEventId()

    //转化为日历日程开始时间
    val eventStartTime: Long
        get() = from_id.toEventStartTime()

    //是否是会议来源
    fun fromConf(): Boolean = from_type == 1 && eventId > 0

    /**
     * 依次比较本地修改时间、修改时间和创建时间，取较新的时间
     */
    val updateTime: Long
        get() = when {
            // The checks run in order and are not a maximum of all three: local 30, modified 20
            // and created 40 gives 30, while local 0, modified 50 and created 10 gives 50.
            local_last_modified_at > modified_at -> local_last_modified_at
            modified_at > created_at -> modified_at
            else -> created_at
        }

    /**
     * 将diff中包含的字段合并到当前对象，返回当前对象
     */
    fun mergeDiff(diff: String?): Note? {

        // A null diff leaves the note unchanged; every path returns this and never null.
        if (diff == null) return this
        // Only keys present in the JSON are copied, and absent keys keep their current values. A
        // malformed string or a value of the wrong type throws, is caught and logged, and fields
        // set before the failing key stay changed.
        try {
            val jsonObject = JSONObject(diff)

            if (jsonObject.has("folder_id")) {
                folder_id = jsonObject.getLong("folder_id")
            }

            if (jsonObject.has("title")) {
                title = jsonObject.getString("title")
            }
            if (jsonObject.has("content")) {
                content = jsonObject.getString("content")
            }
            if (jsonObject.has("keywords")) {
                keywords = jsonObject.getString("keywords")
            }
            if (jsonObject.has("template_id")) {
                template_id = jsonObject.getLong("template_id")
            }
            if (jsonObject.has("modified_comment")) {
                modified_comment = jsonObject.getString("modified_comment")
            }

            if (jsonObject.has("from_type")) {
                from_type = jsonObject.getInt("from_type")
            }
            if (jsonObject.has("from_id")) {
                from_id = jsonObject.getString("from_id")
            }

            if (jsonObject.has("version")) {
                version = jsonObject.getLong("version")
            }
            if (jsonObject.has("sort_num")) {
                sort_num = jsonObject.getLong("sort_num")
            }
            if (jsonObject.has("type")) {
                type = jsonObject.getInt("type")
            }
            if (jsonObject.has("is_edit")) {
                edit = jsonObject.getInt("is_edit")
            }
            if (jsonObject.has("is_deleted")) {
                deleted = jsonObject.getInt("is_deleted")
            }
            if (jsonObject.has("share_at")) {
                share_at = jsonObject.getLong("share_at")
            }
            if (jsonObject.has("share_user_id")) {
                share_user_id = jsonObject.getInt("share_user_id")
            }

            if (jsonObject.has("last_modified_user_id")) {
                last_modified_user_id = jsonObject.getLong("last_modified_user_id")
            }
            // This is the value modifiedAt falls back to for a synced note whose modified_at is 0.
            if (jsonObject.has("last_modified_at")) {
                last_modified_at = jsonObject.getLong("last_modified_at")
            }
            if (jsonObject.has("modified_at")) {
                modified_at = jsonObject.getLong("modified_at")
            }
            if (jsonObject.has("modified_user_id")) {
                modified_user_id = jsonObject.getInt("modified_user_id")
            }
            if (jsonObject.has("serial_num")) {
                serial_num = jsonObject.getLong("serial_num")
            }
        } catch (e: Exception) {
            LogUtil.w(TAG, "mergeNote -> e: $e")
        }
        return this
    }
}
