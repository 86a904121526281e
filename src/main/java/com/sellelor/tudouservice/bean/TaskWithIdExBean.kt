/*
 * Pairs a TaskExBean with the id and encodeId that createTask returns.
 */
package com.sellelor.tudouservice.bean

data class TaskWithIdExBean(
    val id: Long,
    val encodeId: String,
    val taskExBean: TaskExBean
)
