/*
 * Keeps per-user flags and sync timestamps in a preferences file named from the user id plus a
 * suffix, so each account gets its own file. The init block runs on first access of the object and
 * uses the stored session if one exists. If there is none, reads give defaults until init(userId)
 * is called, which must also be called again after an account switch.
 */
package com.sellelor.wikisdk.core.local.pref

import com.sellelor.wikisdk.util.getAppContext

object UserPrefManager : PreferenceHelper() {

    private const val USER_PREF_SUFFIX = "_u_wk_pref"

    private const val PREF_KEY_HAS_SHOWN_VIDEO = "PREF_KEY_HAS_SHOWN_VIDEO"
    private const val PREF_KEY_LAST_FOLDERLIST_SYNC_TIME = "PREF_KEY_LAST_FOLDERLIST_SYNC_TIME"
    private const val PREF_KEY_LAST_NOTELIST_SYNC_TIME = "PREF_KEY_LAST_NOTELIST_SYNC_TIME"
    private const val PREF_KEY_HAS_SHOWN_CREATE_FOLDER_POP = "PREF_KEY_HAS_SHOWN_CREATE_FOLDER_POP"


    init {
        SessionManager.getSession()?.also {
            init(it.userId)
        }
    }

    fun init(userId: Long){
        // For user 42 the file name is "42_u_wk_pref".
        init(getAppContext(), "$userId$USER_PREF_SUFFIX")
    }

    var folderListSyncTime: Long
        get() = getLong(PREF_KEY_LAST_FOLDERLIST_SYNC_TIME)
        set(value) = setLong(PREF_KEY_LAST_FOLDERLIST_SYNC_TIME, value)

    var noteListSyncTime: Long
        get() = getLong(PREF_KEY_LAST_NOTELIST_SYNC_TIME)
        set(value) = setLong(PREF_KEY_LAST_NOTELIST_SYNC_TIME, value)


    fun hasShownVideo(): Boolean = getBoolean(PREF_KEY_HAS_SHOWN_VIDEO)

    fun setShownVideo(){
        return setBoolean(PREF_KEY_HAS_SHOWN_VIDEO, true)
    }

    fun hasShownCreateFolderPop(): Boolean = getBoolean(PREF_KEY_HAS_SHOWN_CREATE_FOLDER_POP)

    fun setShownCreateFolderPop() {
        return setBoolean(PREF_KEY_HAS_SHOWN_CREATE_FOLDER_POP, true)
    }
}
