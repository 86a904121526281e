/*
 * Keeps the logged-in session in SharedPreferences and points Retrofit's global base URL at the
 * user's server. doLogin first looks the user name up to find a cluster URL, switches the base URL
 * to it, then logs in and passes the result to setSession. setSession wipes both local databases
 * when the user id changes, then stores the four session values. The session property rebuilds a
 * Session from those preferences on every read, so getUserProperties, isMe and myId always see the
 * latest stored values. getInstance hands out one shared instance.
 */
package com.sellelor.tudousdk.repository

import android.content.SharedPreferences
import com.sellelor.common.baselib.util.LogBaseUtil
import com.sellelor.tudousdk.AppExecutors
import com.sellelor.tudousdk.api.ApiEmptyResponse
import com.sellelor.tudousdk.api.ApiErrorResponse
import com.sellelor.tudousdk.api.ApiException
import com.sellelor.tudousdk.api.ApiResponse
import com.sellelor.tudousdk.api.ApiSuccessResponse
import com.sellelor.tudousdk.api.LookUpService
import com.sellelor.tudousdk.api.CydelixService
import com.sellelor.tudousdk.db.TaskTrackDb
import com.sellelor.tudousdk.db.TudouDb
import com.sellelor.tudouservice.bean.BaseResource
import com.sellelor.tudouservice.bean.UserPropertiesResponse
import io.reactivex.Single
import me.jessyan.retrofiturlmanager.RetrofitUrlManager

class SessionRepository(private val appExecutors: AppExecutors,
                        private val db: TudouDb, private val taskTrackDb: TaskTrackDb,
                        private val sp: SharedPreferences,
                        private val lookUpService: LookUpService, private val cydelixService: CydelixService) {
    /**
     * The four keys below hold the session fields; clear resets them to empty strings and zero.
     */
    private val PREF_KEY_USER_SITE_URL = "PREF_KEY_USER_SITE_URL"
    private val PREF_KEY_USER_ID = "PREF_KEY_USER_ID"
    private val PREF_KEY_USER_SESSION_ID = "PREF_KEY_USER_SESSION_ID"
    private val PREF_KEY_USER_RESOURCE_ID = "PREF_KEY_USER_RESOURCE_ID"

    fun doLogin(name:String, password:String): Single<Session> {
        // Captured by the flatMap lambda so the later map step can put the looked-up cluster URL
        // into the Session.
        var ucServerIp = ""
        return lookUpService.lookUp(name).flatMap {
            // An empty or missing lookup result fails the Single with ApiException.fail() instead
            // of going on to login.
            val bean = it.data?.firstOrNull() ?: throw ApiException.fail()
            ucServerIp = bean.uc_cluster_url
            // The base URL must be switched before login is called so that the login request goes
            // to the user's cluster.
            switchUrl(ucServerIp)
            cydelixService.login(name, password, 2, 1, 0,
                    "MI 5s Plus", "{\"mobile_number\":\"\",\"pin_number\":\"000000000000000\",\"client_id\":\"MI5sPlus_1152e1ba\",\"version\":\"2.2.99400.73170\",\"lang\":\"zh\"}",
                    "timebook") ?: throw ApiException.fail()
        }.map {
            // Only the first login record is used; res_id is converted to Long for userResId.
            val bean = it.data?.firstOrNull() ?: throw ApiException.fail()
            val sessionInfo = Session(sessionId = bean.session_id,userId = bean.user_id, userResId = bean.res_id.toLong(), serverIp = ucServerIp)
            // Stores the session, clearing local data if the user differs, before the Single emits
            // it.
            setSession(sessionInfo)
            sessionInfo
        }
    }

    fun getUserProperties() : BaseResource<UserPropertiesResponse>{
        return try {
            // execute() runs the request synchronously and blocks the calling thread; the session
            // and user ids are read from preferences at call time.
            val response =  cydelixService.getUserProperties(session.sessionId, session.userId).execute()
            val apiResponse = ApiResponse.create(response)
            when (apiResponse) {
                is ApiSuccessResponse -> {
                    // A successful HTTP response can still carry a non-zero code, which becomes an
                    // error whose message is that code, e.g. code 3 gives "3".
                    if (apiResponse.body.code == 0) {
                        val data = apiResponse.body.data
                        BaseResource.success(data)
                    } else {
                        BaseResource.error(apiResponse.body.code.toString(), null)
                    }
                }
                is ApiEmptyResponse -> BaseResource.error("Empty", null)
                is ApiErrorResponse -> {
                    BaseResource.error(apiResponse.errorMessage, null)
                }
            }
        }catch (e: Exception){
            // Failures thrown by execute or response handling become an error resource instead of
            // propagating.
            BaseResource.error(e.message ?: "unknown error", null)
        }
    }

    fun isSessionSwitch(old: Session, new: Session): Boolean{
        // Only the user id decides a switch, so a new session id for the same user keeps local
        // data. With cleared preferences the stored id reads 0, so any login with a non-zero id
        // counts as a switch.
        return old.userId != new.userId
    }

    fun setSession(session: Session) {
        if (isSessionSwitch(this.session, session)){
            // Each database is cleared in its own transaction; endTransaction in finally ends it
            // even if clearAllTables throws.
            db.beginTransaction()
            try {
                db.clearAllTables()
                db.setTransactionSuccessful()
            }finally {
                db.endTransaction()
            }
            taskTrackDb.beginTransaction()
            try {
                taskTrackDb.clearAllTables()
                taskTrackDb.setTransactionSuccessful()
            }finally {
                taskTrackDb.endTransaction()
            }
        }
        // apply() updates the in-memory preferences at once and writes to disk later, so reads
        // through sp see the new values right away.
        setString(PREF_KEY_USER_SITE_URL, session.serverIp)
        setLong(PREF_KEY_USER_ID, session.userId)
        setString(PREF_KEY_USER_SESSION_ID, session.sessionId)
        setLong(PREF_KEY_USER_RESOURCE_ID, session.userResId)
        // Points the base URL at the stored server, so any caller of setSession, not only doLogin,
        // gets requests routed there.
        switchUrl(session.serverIp)
    }

    /**
     * Rebuilt from preferences on each access; missing keys give empty strings and zero ids. The
     * JvmName keeps the getter from clashing with getSession on the JVM.
     */
    val session: Session
        @JvmName("readSession") get(){
            val serverIp = getString(PREF_KEY_USER_SITE_URL)
            val userId = getLong(PREF_KEY_USER_ID)
            val userResId = getLong(PREF_KEY_USER_RESOURCE_ID)
            val sessionId = getString(PREF_KEY_USER_SESSION_ID)
            return Session(sessionId = sessionId, userId = userId, userResId = userResId, serverIp = serverIp)
        }

    fun getSession(): Session = session

    /**
     * Resets only the stored values; the databases and the Retrofit base URL are left as they are.
     */
    fun clear() {
        setString(PREF_KEY_USER_SITE_URL, "")
        setLong(PREF_KEY_USER_ID, 0)
        setString(PREF_KEY_USER_SESSION_ID, "")
        setLong(PREF_KEY_USER_RESOURCE_ID, 0)
    }

    val myId: Long?
        get() = session.userId

    fun isMe(userId: Long): Boolean {
        return userId == session.userId
    }

    /**
     * An empty key is never read or written; the getters then fall back to an empty string or 0.
     */
    private fun getString(key: String): String {
        return if (key.isNotEmpty()) sp.getString(key, "") ?: "" else ""
    }

    private fun setString(key: String, value: String) {
        if (key.isNotEmpty()) sp.edit().putString(key, value).apply()
    }

    private fun getLong(key: String): Long {
        return if (key.isNotEmpty()) sp.getLong(key, 0) else 0
    }

    private fun setLong(key: String, value: Long) {
        if (key.isNotEmpty()) sp.edit().putLong(key, value).apply()
    }

    private fun switchUrl(url: String){
        LogBaseUtil.i("tudou switchUrl = $url")
        RetrofitUrlManager.getInstance().setGlobalDomain(url)
    }

    companion object {
        @Volatile private var instance: SessionRepository? = null

        fun getInstance(appExecutors: AppExecutors, db: TudouDb,taskTrackDb: TaskTrackDb, sp: SharedPreferences,
                        lookUpService: LookUpService, cydelixService: CydelixService):SessionRepository {
            if (instance == null)
                synchronized(this) {
                    if (instance == null)
                        instance = SessionRepository(appExecutors, db, taskTrackDb, sp, lookUpService, cydelixService)
                }
            // Later calls return the first instance and ignore their arguments.
            return instance!!
        }
    }
}
