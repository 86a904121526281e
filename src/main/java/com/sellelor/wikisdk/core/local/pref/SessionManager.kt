/*
 * Stores the logged-in user's session fields in one shared preferences file and rebuilds a Session
 * from them. Storing a session for a different user first blanks the old fields and empties the
 * local database. A stored user id of 0 means there is no session. init(context) must run before
 * any read or write.
 */
package com.sellelor.wikisdk.core.local.pref

import android.content.Context

import com.sellelor.common.baselib.util.LogUtil
import com.sellelor.wikisdk.core.entity.Session
import com.sellelor.wikisdk.util.Injection

object SessionManager : PreferenceHelper() {

    private const val TAG = "SessionManager"

    private const val COMMON_PREF_SUFFIX = "session_wk_pref"

    private const val PREF_KEY_USER_SITE_URL = "PREF_KEY_USER_SITE_URL"
    private const val PREF_KEY_USER_ID = "PREF_KEY_USER_ID"
    private const val PREF_KEY_USER_SESSION_ID = "PREF_KEY_USER_SESSION_ID"
    private const val PREF_KEY_USER_RESOURCE_ID = "PREF_KEY_USER_RESOURCE_ID"
    private const val PREF_KEY_USER_AVATAR = "PREF_KEY_USER_AVATAR"
    private const val PREF_KEY_USER_DISPLAYNAME = "PREF_KEY_USER_DISPLAYNAME"

    fun init(context: Context) {
        init(context, COMMON_PREF_SUFFIX)
    }

    /**
     * An account switch is counted only when a real user (id above 0) is stored and the new id
     * differs. For example, stored 5 and new 7 clears the old data, while stored 0, or stored 5
     * and new 5, just overwrites the fields.
     */
    fun setSession(session: Session) {
        val hasSession = getSession()
        if (hasSession != null && hasSession.userId > 0 && hasSession.userId != session.userId) {
            //切换账号
            LogUtil.i(TAG, "login -> change account from ${hasSession.userId} to ${session.userId}")
            clear()
            //清理旧账号的数据库
            Injection.provideWikiDB().clearAllTables()
        }
        
        setString(PREF_KEY_USER_SITE_URL, session.serverIp)
        setLong(PREF_KEY_USER_ID, session.userId)
        setString(PREF_KEY_USER_SESSION_ID, session.sessionId)
        setLong(PREF_KEY_USER_RESOURCE_ID, session.userResId)
        setString(PREF_KEY_USER_AVATAR, session.avatar)
        setString(PREF_KEY_USER_DISPLAYNAME, session.displayName)
    }

    fun getSession(): Session? {
        val serverId = getString(PREF_KEY_USER_SITE_URL)
        val userId = getLong(PREF_KEY_USER_ID)
        val userResId = getLong(PREF_KEY_USER_RESOURCE_ID)
        val sessionId = getString(PREF_KEY_USER_SESSION_ID)
        val avatar = getString(PREF_KEY_USER_AVATAR)
        val displayName = getString(PREF_KEY_USER_DISPLAYNAME)

        // Zero is both the read default and the value clear writes, so a missing or cleared user
        // gives null whatever the other fields hold.
        if (userId == 0L){
            LogUtil.w(TAG, "getSession -> null, userId = $userId")
            return null
        }else {
            return Session(sessionId, userId, userResId, serverId, avatar, displayName)
        }
    }

    private fun clear() {
        setString(PREF_KEY_USER_SITE_URL, "")
        setLong(PREF_KEY_USER_ID, 0)
        setString(PREF_KEY_USER_SESSION_ID, "")
        setLong(PREF_KEY_USER_RESOURCE_ID, 0)
        setString(PREF_KEY_USER_AVATAR, "")
        setString(PREF_KEY_USER_DISPLAYNAME, "")
    }
}
