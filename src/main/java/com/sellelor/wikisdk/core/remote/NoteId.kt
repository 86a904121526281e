/*
 * Wraps a single note id in a value with one note_id property.
 */
package com.sellelor.wikisdk.core.remote

data class NoteId(
    val note_id: Long
)
