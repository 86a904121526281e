/*
 * Holds one contributor as both a Room table row and a JSON object parsed by Gson, keyed by login.
 */
package com.sellelor.tudousdk.vo

import android.arch.persistence.room.Entity

import com.google.gson.annotations.SerializedName

@Entity(primaryKeys = ["login"])
data class Contributor(
    @SerializedName("login")
    val login: String,
    @SerializedName("contributions")
    val contributions: Int
)
