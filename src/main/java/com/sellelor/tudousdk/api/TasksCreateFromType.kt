/*
 * Maps each task creation source to the integer code in value.
 */
package com.sellelor.tudousdk.api

enum class TasksCreateFromType(val value: Int) {
    NORMAL(0),
    WIKI(1)
}
