/*
 * Holds a notification stored in the Room table "notification", keyed by the JSON notify_id. The
 * Gson names match the server's keys. dataType and action stay raw Ints, and dataContent stays an
 * unparsed string. isNotSupport is declared in the class body, not the constructor. So copy,
 * equals, hashCode and toString ignore it, and it starts false for every new instance.
 */
package com.sellelor.tudousdk.vo

import android.arch.persistence.room.Entity
import android.arch.persistence.room.PrimaryKey

import com.google.gson.annotations.SerializedName

/**
 * 通知实体
 */
@Entity(tableName = "notification")
data class Notification(
    @PrimaryKey
    @SerializedName("notify_id")
    val id: Long,
    /**
     * 序列号
     */
    @SerializedName("seq")
    val seq: Long,
    /**
     * 消息内容所关联的ID
     */
    @SerializedName("data_id")
    val dataId: Long,
    /**
     * 消息数据类型
     */
    @SerializedName("data_type")
    val dataType: Int,
    /**
     * 消息行为
     */
    @SerializedName("action")
    val action: Int,
    /**
     * 操作者ID
     */
    @SerializedName("operate_uid")
    val operateUserId: Long,
    /**
     * 操作者用户名
     */
    @SerializedName("operate_uname")
    val operateUserName: String,
    /**
     * 创建时间
     */
    @SerializedName("create_time")
    val createTime: Long,
    /**
     * 消息内容
     */
    @SerializedName("data_content")
    val dataContent: String
) {
    /**
     * 是否为不支持的通知
     */
    var isNotSupport: Boolean = false

    companion object {
        const val UNKNOWN_ID = -1
    }
}
