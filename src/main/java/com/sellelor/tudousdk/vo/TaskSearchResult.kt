package com.sellelor.tudousdk.vo

import android.arch.persistence.room.Entity
import android.arch.persistence.room.TypeConverters

import com.sellelor.tudousdk.db.ListTypeConverters

/**
 * Description: 任务搜索结果
 */
@Entity(primaryKeys = ["query"])
@TypeConverters(ListTypeConverters::class)
data class TaskSearchResult(
        /**
         * 搜索词
         */
        val query: String,
        /**
         * 任务列表
         */
        val taskIds: List<Long>,
        /**
         * 总数
         */
        val totalCount: Int,
        /**
         * 下次加载, null 表示没有下一页
         */
        val nextPage: Int?
)
