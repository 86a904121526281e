package com.sellelor.tudousdk.vo

import android.arch.persistence.room.Entity
import android.arch.persistence.room.PrimaryKey

/**
 * Description: 任务备注
 */
@Entity(tableName = "taskRemark")
data class  TaskRemark (
        @PrimaryKey
        val taskId: Long,
        val remark: String
)
