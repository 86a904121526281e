/*
 * Request body of the count call; scope takes a CountGetScopeType value.
 */
package com.sellelor.tudousdk.api

data class CountGetRequest(val scope: Int)
