/*
 * The same pairing as TaskWithIdExBean, but wrapping a TaskFromWikiBean.
 */
package com.sellelor.tudouservice.bean

data class TaskWithIdFromWikiBean(
    val id: Long,
    val encodeId: String,
    val taskFromWikiBean: TaskFromWikiBean
)
