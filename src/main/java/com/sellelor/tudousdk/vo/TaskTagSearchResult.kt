package com.sellelor.tudousdk.vo

import android.arch.persistence.room.Entity
import android.arch.persistence.room.TypeConverters

import com.sellelor.tudousdk.db.ListTypeConverters

/**
 * Description: 按标签搜索任务的结果
 */
@Entity(primaryKeys = ["tag"])
@TypeConverters(ListTypeConverters::class)
data class TaskTagSearchResult(
        /**
         * 搜索的标签
         */
        val tag: String,
        /**
         * 任务列表
         */
        val taskIds: List<Long>,
        /**
         * 总数
         */
        val totalCount: Int,
        /**
         * 下次加载偏移文件夹id, null 表示没有下一页
         */
        val nextFolderId: Long?,
        /**
         * 下次加载偏移位置, null 表示没有下一页
         */
        val nextOrderNum: Long?
)
