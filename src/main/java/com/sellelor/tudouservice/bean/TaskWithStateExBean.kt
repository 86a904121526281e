/*
 * Pairs a task's id, encoded id and completion flag with optional extended details.
 */
package com.sellelor.tudouservice.bean

data class TaskWithStateExBean(val id: Long, val encodeId: String, val isCompleted: Boolean, val taskExBean: TaskExBean?)
