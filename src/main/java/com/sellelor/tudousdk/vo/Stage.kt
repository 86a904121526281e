/*
 * Describes a stage as a Room row in the stage table keyed by id and as a Gson model whose JSON
 * keys come from SerializedName.
 */
package com.sellelor.tudousdk.vo

import android.arch.persistence.room.Entity
import android.arch.persistence.room.PrimaryKey

import com.google.gson.annotations.SerializedName

@Entity(tableName = "stage")
data class Stage(
        @SerializedName("id")
        @PrimaryKey
        val id: Int,
        @SerializedName("stage_name")
        val name: String,
        @SerializedName("order_num")
        val orderNum: Long,
        @SerializedName("mf_id")
        val mfId: Int
) {
    companion object {
        /**
         * Declared as Int so it can be compared directly with the Int id.
         */
        const val UNKNOWN_ID = -1
    }
}
