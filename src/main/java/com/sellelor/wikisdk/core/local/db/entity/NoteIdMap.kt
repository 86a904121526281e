/*
 * Pairs a local note id with a server note id as one Room row; local_note_id is the primary key,
 * so each local id maps to a single server id.
 */
package com.sellelor.wikisdk.core.local.db.entity

import android.arch.persistence.room.Entity
import android.arch.persistence.room.PrimaryKey
import android.support.annotation.Keep

/**
 * @ClassName: NoteIdMap
 */
@Entity
@Keep
class NoteIdMap constructor(
        @PrimaryKey
        var local_note_id: Long,
        var server_note_id: Long
) {

    override fun toString(): String {
        return "NoteIdMap(local_note_id=$local_note_id, server_note_id=$server_note_id)"
    }
}
