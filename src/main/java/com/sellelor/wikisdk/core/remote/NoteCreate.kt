/*
 * Holds the fields for a new note: folder, title, content and template, plus keywords and from_id,
 * which may be null.
 */
package com.sellelor.wikisdk.core.remote

import com.sellelor.wikisdk.util.Injection

/**
 * The third_id default calls Injection.provideSession() each time an instance is built without a
 * third_id, so it takes the userId at that moment.
 */
data class NoteCreate(
    val folder_id: Long,
    val title: String,
    val content: String,
    val keywords: String?,
    val template_id: Long,
    val from_type: Int = 0,
    val from_id: String?,
    val modified_comment: String = "",
    val third_type: Int = 1,
    val third_id: Long = Injection.provideSession().userId,
    val is_lock: Int = 1

)
