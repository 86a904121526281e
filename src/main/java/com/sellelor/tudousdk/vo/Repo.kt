/*
 * Holds a repository row keyed jointly by name and owner login. The Owner fields are embedded as
 * columns prefixed with owner_, and id and owner_login are indexed. Gson maps the JSON keys,
 * including stargazers_count to stars and the nested owner object to Owner.
 */
package com.sellelor.tudousdk.vo

import android.arch.persistence.room.Embedded
import android.arch.persistence.room.Entity
import android.arch.persistence.room.Index

import com.google.gson.annotations.SerializedName

@Entity(
    indices = [Index("id"), Index("owner_login")],
    primaryKeys = ["name", "owner_login"]
)
data class Repo(
    val id: Int,
    @SerializedName("name")
    val name: String,
    @SerializedName("full_name")
    val fullName: String,
    @SerializedName("description")
    val description: String?,
    @Embedded(prefix = "owner_")
    @SerializedName("owner")
    val owner: Owner,
    @SerializedName("stargazers_count")
    val stars: Int
) {
    companion object {
        const val UNKNOWN_ID = -1
    }

    data class Owner(
        @SerializedName("login")
        val login: String,
        @SerializedName("url")
        val url: String?
    )

}
