/*
 * Room entity for a stored file keyed by local_path; a null fsPath is saved as an empty string,
 * and type starts as audio.
 */
package com.sellelor.wikisdk.core.local.db.entity

import android.arch.persistence.room.Entity
import android.arch.persistence.room.PrimaryKey
import android.support.annotation.Keep

@Keep
@Entity
class File (@PrimaryKey var local_path: String, fsPath: String?)  {
    var type: String = "audio"
    var data: String? = null
    var fs_path: String? = fsPath ?: ""
    var local_id: Long = 0

}
