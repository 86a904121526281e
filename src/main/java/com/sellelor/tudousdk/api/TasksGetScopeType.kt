/*
 * Codes match the scope field: 0 and 1 pick one state, -1 returns all.
 */
package com.sellelor.tudousdk.api

enum class TasksGetScopeType(val value: Int) {
    NORMAL(0),
    COMPLETE(1),
    ALL(-1)
}
