/*
 * Data shape of the unread message count endpoint declared in WikiService.
 */
package com.sellelor.wikisdk.core.remote

data class UnreadCount(val unread_count: Int)
