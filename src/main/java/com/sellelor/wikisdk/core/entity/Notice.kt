/*
 * Builds Notice objects for the notification list from one of three sources: a local Note, a
 * task-track notify, or a raw pushed message whose content is parsed according to its protocol id.
 * Ids 583, 608 and 609 fill the note fields, 707 and 708 fill the task-track fields, and each
 * picks a localized content string through the app context. A Notice is Serializable and its
 * identity is its seq alone, so two notices built from different sources compare equal whenever
 * their seq matches.
 */
package com.sellelor.wikisdk.core.entity

import com.sellelor.common.baselib.util.LogUtil
import com.sellelor.tudouservice.bean.TaskTrackNotify
import com.sellelor.wikisdk.R
import com.sellelor.wikisdk.core.ExtManager
import com.sellelor.wikisdk.core.base.toNote
import com.sellelor.wikisdk.core.local.db.entity.Note
import com.sellelor.wikisdk.util.Injection
import com.sellelor.wikisdk.util.getAppContext
import java.io.Serializable

class Notice : Serializable {
    /**
     * Only the 583, 608 and 609 paths set this.
     */
    var note_id: Long = 0
    var desc: String = ""
    var content: String = ""
    var is_read: Int = 0
    var protocol_id: Int = 0
    var protocol_type: Int = 0
    var from_user_id: Int = 0
    var seq: Long = 0
    /**
     * trackId and isTimeTrack are filled only for protocol ids 707 and 708.
     */
    var trackId: Long = 0
    var isTimeTrack: Boolean = false
    /**
     * Set only by the raw-message builder when content parses but the protocol id matches none of
     * the known cases.
     */
    var isUnknownType: Boolean = false

    /**
     * Equality ignores every field except seq, kept in step with hashCode so hashed collections
     * treat same-seq notices as one entry.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Notice) return false

        if (seq != other.seq) return false

        return true
    }

    override fun hashCode(): Int {
        return seq.hashCode()
    }

    companion object {
        private const val TAG = "Notice"

        /**
         * Protocol ids other than 583, 608 and 609 leave content empty; is_read and protocol_type
         * stay 0 on this path.
         */
        fun getInstance(seq: Long, protocolId: Int, note: Note): Notice {
            val notice = Notice()
            notice.protocol_id = protocolId
            notice.seq = seq
            notice.note_id = note.note_id
            notice.desc = note.title
            notice.from_user_id = note.share_user_id
            // A share_user_id of 0 falls back to the last modifier, narrowed from Long to Int with
            // toInt, which keeps only the low 32 bits.
            if (notice.from_user_id == 0) {
                notice.from_user_id = note.last_modified_user_id.toInt()
            }

            when (protocolId) {
                583  ->{
                    notice.content = getAppContext().getString(R.string.wk_notice_title_share_note)
                }
                // 其他人对笔记的修改通知
                608  ->  {
                    notice.content = getAppContext().getString(R.string.wk_notice_title_note_update)
                }
                 //   其他人对笔记的删除
                609  ->{
                    notice.content = getAppContext().getString(R.string.wk_notice_title_note_del)
                }
            }
            return notice
        }

        /**
         * Ids other than 707 and 708 leave content empty, and userId is narrowed to Int the same
         * way as in the note path.
         */
        fun getInstance(seq: Long, protocolId: Int, notify: TaskTrackNotify): Notice {
            val notice = Notice()
            notice.protocol_id = protocolId
            notice.seq = seq
            notice.trackId = notify.trackId
            notice.isTimeTrack = notify.isTimeTrack
            notice.desc = notify.title
            notice.from_user_id = notify.userId.toInt()

            when (protocolId) {
                707 -> {
                    // 其他人对订阅任务的分享通知
                    notice.content = getAppContext().getString(R.string.wk_task_tracker_share_tip)
                }

                708 -> {
                    // 订阅任务的分享被取消
                    notice.content = getAppContext().getString(R.string.wk_task_tracker_share_deleted_tip)
                }
            }
            return notice
        }

        /**
         * Header fields are copied before parsing so they survive even when the content cannot be
         * read.
         */
        fun getInstance(rawMsg: RawMsg): Notice {
            val notice = Notice()
            notice.seq = rawMsg.seq
            notice.protocol_id = rawMsg.protocol_id
            notice.protocol_type = rawMsg.protocol_type
            notice.from_user_id = rawMsg.from_user_id
            notice.is_read = rawMsg.is_read

            val content = ExtManager.parseMsgContent(rawMsg)
            // With null content no branch runs: content and desc stay empty and isUnknownType
            // stays false, unlike the else branch below.
            if (content != null) {
                when (notice.protocol_id) {
                    583 -> {
                        // 其他人对笔记的分享
                        var note = content.toNote()
                        notice.note_id = note.note_id
                        notice.content = getAppContext().getString(R.string.wk_notice_title_share_note)
                        notice.desc = note.title
                    }
                    608 -> {
                        // 其他人对笔记的修改
                        var note = content.toNote()
                        notice.note_id = note.note_id
                        notice.content = getAppContext().getString(R.string.wk_notice_title_note_update)
                        notice.desc = note.title
                    }
                    609 -> {
                        // 其他人对笔记的删除
                        var note = content.toNote()
                        notice.note_id = note.note_id
                        notice.content = getAppContext().getString(R.string.wk_notice_title_note_del)
                        notice.desc = note.title
                    }
                    707 -> {
                        // 其他人对订阅任务的分享
                        val taskTrackNotify = Injection.provideTudouRouter()?.getTaskTrackNotify(content)
                        if (taskTrackNotify != null) {
                            notice.trackId = taskTrackNotify.trackId
                            notice.isTimeTrack = taskTrackNotify.isTimeTrack
                            notice.content = getAppContext().getString(R.string.wk_task_tracker_share_tip)
                            notice.desc = taskTrackNotify.title
                        }
                    }
                    708 -> {
                        // 订阅任务的分享被取消
                        val taskTrackNotify = Injection.provideTudouRouter()?.getTaskTrackNotify(content)
                        if (taskTrackNotify != null) {
                            notice.trackId = taskTrackNotify.trackId
                            notice.isTimeTrack = taskTrackNotify.isTimeTrack
                            notice.content = getAppContext().getString(R.string.wk_task_tracker_share_deleted_tip)
                            notice.desc = taskTrackNotify.title
                        }
                    }

                    else -> {
                        // An unrecognised id still yields a displayable notice, with an upgrade
                        // prompt as content and an unsupported-notification text as desc.
                        LogUtil.w(TAG, "getInstance -> unexpected msg: $rawMsg")
                        notice.content = getAppContext().getString(R.string.wk_upgrade_app)
                        notice.desc = getAppContext().getString(R.string.wk_unsupported_notifications)
                        notice.isUnknownType = true
                    }
                }
            }

            return notice
        }
    }
}
