/*
 * Wraps a list of note ids; nothing here limits its size or rejects duplicates.
 */
package com.sellelor.wikisdk.core.remote

data class NoteIds(
    val note_ids: List<Long>
)
