/*
 * Holds a user as a Room row and a Gson-parsed JSON object, keyed by login. The name may be null.
 */
package com.sellelor.tudousdk.vo

import android.arch.persistence.room.Entity

import com.google.gson.annotations.SerializedName

@Entity(primaryKeys = ["login"])
data class User(
    @SerializedName("login")
    val login: String,
    @SerializedName("name")
    val name: String?
)
