package com.sellelor.tudousdk.api

/**
 * value is the integer sent as scope.
 */
enum class CountGetScopeType(val value: Int) {
    ALL(0)
}
