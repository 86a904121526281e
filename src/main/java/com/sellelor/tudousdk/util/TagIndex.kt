/*
 * Holds a named span given by its start and end positions.
 */
package com.sellelor.tudousdk.util

data class TagIndex (
    val start: Int,
    val end: Int,
    val name: String
)
