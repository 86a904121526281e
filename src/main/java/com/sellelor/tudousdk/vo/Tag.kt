/*
 * Maps a tag between Gson JSON with tag_id, tag_name and frequency keys and a Room row in the tag
 * table keyed by the Long id.
 */
package com.sellelor.tudousdk.vo

import android.arch.persistence.room.Entity
import android.arch.persistence.room.PrimaryKey

import com.google.gson.annotations.SerializedName

@Entity(tableName = "tag")
data class Tag(
        @SerializedName("tag_id")
        @PrimaryKey
        val id: Long,
        @SerializedName("tag_name")
        val name: String,
        @SerializedName("frequency")
        val frequency: Int
)
