/*
 * Room stores each task track as a row of the "tasktrack" table, keyed by trackId, and uses
 * TaskTrackTypeConverters for column conversion. The class also extends BaseObservable, so data
 * binding can observe it. Its fields hold raw integer codes, which the nested enums and
 * isTimeTrack read against.
 */
package com.sellelor.tudousdk.vo

import android.arch.persistence.room.Entity
import android.arch.persistence.room.PrimaryKey
import android.arch.persistence.room.TypeConverters
import android.databinding.BaseObservable

import com.sellelor.tudousdk.db.TaskTrackTypeConverters

/**
 * Description: 任务清单
 */
@Entity(tableName = "tasktrack")
@TypeConverters(TaskTrackTypeConverters::class)
data class TaskTrack(
        /**
         * id
         */
        @PrimaryKey
        val trackId: Long,
        /**
         * 清单名称
         */
        val trackName: String,
        /**
         * 创建者
         */
        val createUser: Long,
        /**
         * 清单类型（1:  时间型，2:  事件型）
         */
        val trackType: Int,
        /**
         * 时间范围  0：只看当周（当月），1：未来，2：过去
         */
        val timeRange: Int,
        /**
         * 推送类型（1:  按周，2： 按月，3： 按天）
         */
        val pushType: Int,
        /**
         * 推送的星期
         */
        val pushWeek: Int,
        /**
         * 推送的月份 1:只看当月的，    2:过去+当月
         */
        val pushMonth: Int,
        /**
         * 是否隐藏已完成任务，0：不隐藏，1：隐藏
         */
        val taskStatus: Int,
        /**
         * 创建时间
         */
        val createTime: Long,
        /**
         * 清单最后更新时间
         */
        val updateTime: Long,
        /**
         * 顺序
         */
        val orderNum: Long,
        /**
         * 任务清单未操作的消息数量
         */
        var unread: Int
) : BaseObservable() {

    /**
     * Each value equals a trackType code; an integer other than 1 or 2 matches neither constant.
     */
    enum class TrackType(val value: Int) {
        TIME(1), EVENT(2)
    }

    /**
     * Each value equals a pushType code (1 week, 2 month, 3 day); the pushType field stays an Int,
     * so callers compare against value.
     */
    enum class PushType(val value: Int) {
        WEEK(1), MONTH(2), DAY(3)
    }

    /**
     * Compares the raw code, so a track with trackType 1 gives true, while 2 or any other integer
     * gives false.
     */
    fun isTimeTrack() = trackType == TrackType.TIME.value
}
