package com.sellelor.tudousdk.vo

import android.arch.persistence.room.Entity
import android.arch.persistence.room.PrimaryKey

/**
 * 用于统计未读消息，id默认为1
 */
@Entity(tableName = "notify")
data class Notify(
    @PrimaryKey
    val id: Int = 1,
    /**
     * 存放未读消息数
     */
    val count: Int
) {}
