/*
 * Each sort type's integer code is in value; the codes jump from 0 to 2 to 5.
 */
package com.sellelor.tudousdk.api

enum class TasksOrderType(val value: Int) {
    ORDER_NUM(0),
    DEADLINE(2),
    CREATE_TIME(5)
}
