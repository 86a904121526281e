/*
 * Carries a note and optional externals to the web view; creator defaults to the current session
 * user's id, name and avatar.
 */
package com.sellelor.wikisdk.core.local.js

import com.sellelor.wikisdk.util.Injection

/**
 * Description: WebViewJS需要的笔记属性数据
 *
 */
open class INote(
    var note: Note,
    var externals: List<External>?,
    var creator: IUser = IUser(Injection.provideSession().userId, Injection.provideSession().displayName, Injection.provideSession().avatar)
) {
    override fun toString(): String {
        return "INote(note=$note, externals=$externals)"
    }
}
