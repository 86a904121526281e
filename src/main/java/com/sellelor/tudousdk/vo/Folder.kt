package com.sellelor.tudousdk.vo

import android.arch.persistence.room.Entity
import android.arch.persistence.room.PrimaryKey
import android.arch.persistence.room.TypeConverters

import com.sellelor.tudousdk.db.TudouTypeConverters
import com.google.gson.annotations.SerializedName

@Entity(tableName = "folder")
@TypeConverters(TudouTypeConverters::class)
data class Folder(
    @SerializedName("folder_id")
    @PrimaryKey
    val id: Long,
    @SerializedName("folder_name")
    var name: String,
    @SerializedName("order_num")
    val orderNum: Long,
    @SerializedName("creator_id")
    val creatorId: Long,
    var type: FolderType = FolderType.NORMAL,
    /**
     * 分页统计
     */
    var count: Int = 0,
    /**
     * 完成的任务数
     */
    var completeCount: Int = 0,
    /**
     * 所有任务数
     */
    var allCount: Int = 0
) : Comparable<Folder> {
    fun isTodoFolder(): Boolean {
        return type == FolderType.TODO
    }

    fun isExpireFolder(): Boolean {
        return type == FolderType.EXPIRE
    }

    override fun compareTo(other: Folder): Int {
        if (this.isTodoFolder() != other.isTodoFolder()) {
            return if (this.isTodoFolder()) -1 else 1
        }
        return other.orderNum.compareTo(orderNum)
    }

    companion object {
        const val UNKNOWN_ID = -1
    }
}
