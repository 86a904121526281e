/*
 * Search result mapped from total_count and items; nextPage is declared in the body, so equals,
 * hashCode and copy ignore it.
 */
package com.sellelor.tudousdk.api

import com.sellelor.tudousdk.vo.Repo
import com.google.gson.annotations.SerializedName

data class RepoSearchResponse(
    @SerializedName("total_count")
    val total: Int = 0,
    @SerializedName("items")
    val items: List<Repo>
) {
    var nextPage: Int? = null
}
