package com.sellelor.tudousdk.vo

/**
 * One executor row of a task's executor list.
 */
data class Executor(val id: Long) {
    constructor(id: Int) : this(id.toLong())
}
