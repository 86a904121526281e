package com.sellelor.tudousdk.vo

import android.arch.persistence.room.Entity
import android.arch.persistence.room.TypeConverters

import com.sellelor.tudousdk.db.ListTypeConverters

/**
 * Description: 任务到期通知数据
 */
@Entity(primaryKeys = ["scope"])
@TypeConverters(ListTypeConverters::class)
data class TaskExpireResult(
        /**
         * 范围
         *          0-查询文件夹的信息
         *          1-查询我负责的
         *          2-查询我关注的
         */
        val scope: Int,
        /**
         * 任务列表
         */
        val taskIds: List<Long>,
        /**
         * 下次加载偏移位置, null 表示没有下一页
         */
        val nextOrderNum: Long?
)
