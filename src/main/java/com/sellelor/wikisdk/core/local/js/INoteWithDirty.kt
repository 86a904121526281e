/*
 * Adds a dirty flag to the note payload; creator isn't passed through, so it keeps the
 * session-user default.
 */
package com.sellelor.wikisdk.core.local.js

/**
 * Description: WebViewJS需要的笔记属性Dirty数据
 *
 */
class INoteWithDirty(var dirty: Boolean, note: Note, externals: List<External>? = null) :
    INote(note, externals) {

    override fun toString(): String {
        return "INoteWithDirty(dirty=$dirty, note=$note, externals=$externals)"
    }
}
