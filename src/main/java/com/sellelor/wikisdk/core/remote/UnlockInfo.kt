/*
 * Holds a note id and an editor user id as a Serializable value.
 */
package com.sellelor.wikisdk.core.remote

import java.io.Serializable

data class UnlockInfo(val note_id: Long, val editor_user_id: Long) : Serializable
