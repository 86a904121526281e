/*
 * Holds a task id and name, returned as nullable by getTaskByNotify.
 */
package com.sellelor.tudouservice.bean

data class TaskNotification(
    val id: Long,
    val name: String
)
