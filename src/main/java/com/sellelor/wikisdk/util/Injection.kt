/*
 * Central service locator for the wiki SDK: it lazily creates and caches the user session, the
 * Retrofit WikiService, the local database and its DAOs, hands out router providers and broadcast
 * action lists, and builds search factories. Each provide method builds its value on the first
 * call and returns the cached one after that. DAOs come from the database that provideWikiDB opens
 * on demand. Every HTTP request passes through a shared client whose interceptor reads the current
 * session on each request. The service's base URL is fixed when the service is built, so
 * updateCache must be called after the stored session changes to rebuild both.
 */
package com.sellelor.wikisdk.util

import com.alibaba.android.arouter.launcher.ARouter
import com.sellelor.common.baselib.router.RouterInjector
import com.sellelor.common.baselib.router.conference.ConfRouter
import com.sellelor.common.baselib.util.LogUtil
import com.sellelor.tudouservice.TudouRouter
import com.sellelor.wikisdk.R
import com.sellelor.wikisdk.core.entity.Session
import com.sellelor.wikisdk.core.local.db.WikiDataBase
import com.sellelor.wikisdk.core.local.db.dao.FileDao
import com.sellelor.wikisdk.core.local.db.dao.FolderDao
import com.sellelor.wikisdk.core.local.db.dao.NoteDao
import com.sellelor.wikisdk.core.local.db.dao.NoteIdMapDao
import com.sellelor.wikisdk.core.local.db.dao.TaskDao
import com.sellelor.wikisdk.core.local.db.dao.TaskSyncTimeDao
import com.sellelor.wikisdk.core.local.db.dao.TemplateDao
import com.sellelor.wikisdk.core.local.pref.SessionManager
import com.sellelor.wikisdk.core.remote.WikiService
import com.sellelor.wikisdk.ui.search.SearchRepository
import com.sellelor.wikisdk.ui.search.SearchViewModelFactory
import com.sellelor.workspaceservice.HostRouter

import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

import java.security.KeyStore
import java.security.SecureRandom
import java.util.concurrent.TimeUnit

import javax.net.ssl.HostnameVerifier
import javax.net.ssl.SSLContext
import javax.net.ssl.TrustManagerFactory

object Injection {

    private const val TAG = "Injection"

    /**
     * Shared by every client built here. BASIC level logs only the request and response lines,
     * without headers or bodies, under the tag "WikiHttp".
     */
    private val LOGGING by lazy {
        HttpLoggingInterceptor(HttpLoggingInterceptor.Logger { message -> LogUtil.i("WikiHttp", message) })
            .setLevel(HttpLoggingInterceptor.Level.BASIC)
    }

    /**
     * Adds identity and client headers to every request. provideSession() is read on each request
     * rather than captured once, so the headers follow the cached session after updateCache.
     * LOGGING is added to the builders ahead of this interceptor, so it logs each request before
     * these headers exist. VERSION and UC_CTYPE are sent as their decimal strings, e.g. "1" and
     * "2".
     */
    private val COMMON_HEADERS by lazy {
        Interceptor { chain ->
            chain.proceed(
                chain.request().newBuilder()
                    .addHeader("User-Id", provideSession().userId.toString())
                    .addHeader("Session-Id", provideSession().sessionId)
                    .addHeader("v", VERSION.toString())
                    .addHeader("uc_ctype", UC_CTYPE.toString())
                    .build()
            )
        }
    }

    // The socket factory is built but not handed out; this value is always null.
    private val sslSocketFactory by lazy {
        try {
            val ctx = SSLContext.getInstance("TLSv1")
            val tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
            // Opens the certificate store bundled as a raw resource of this module.
            val instream = getAppContext().resources.openRawResource(R.raw.certoncloud)
            val trustStore = KeyStore.getInstance(KeyStore.getDefaultType())
            try {
                trustStore.load(instream, "TRUSTSTORE_PASSWORD".toCharArray())
            } catch (e: Exception) {
                LogUtil.e(TAG, "getSSLSocketFactory -> failed to load trust store: $e")
            } finally {
                // Closing in finally releases the resource stream whether loading succeeded or
                // threw.
                instream.close()
            }

            tmf.init(trustStore)

            ctx.init(null, tmf.trustManagers, SecureRandom())

            ctx.socketFactory
        } catch (e: Exception) {
            LogUtil.e(TAG, "getSSLSocketFactory -> failed to createUCSSLSocketFactory: $e")
        }
        null
    }

    private val sslClient by lazy {
        if (sslSocketFactory != null) {
            OkHttpClient.Builder()
                .addInterceptor(LOGGING)
                .addInterceptor(COMMON_HEADERS)
                .sslSocketFactory(sslSocketFactory!!)
                .hostnameVerifier(HostnameVerifier { _, _ -> true })
                .readTimeout(OKHTTP_READ_TIMEOUT, TimeUnit.SECONDS)
                .build()
        } else {
            null
        }
    }

    /**
     * This is the client buildWikiService uses. As a lazy value it is created once and shared by
     * every rebuilt WikiService, so updateCache keeps the same interceptors and connection pool.
     * Only the read timeout is set; the other timeouts keep OkHttp defaults.
     */
    private val noSSLClient by lazy {
        OkHttpClient.Builder()
            .addInterceptor(LOGGING)
            .addInterceptor(COMMON_HEADERS)
            .readTimeout(OKHTTP_READ_TIMEOUT, TimeUnit.SECONDS)
            .build()
    }

    /**
     * Broadcast actions a note detail screen listens for, handed out by
     * provideNoteDetailReceiverActions. Several actions also appear in the two list arrays below,
     * so one broadcast can reach several screens.
     */
    private val NOTE_DETAIL_RECEIVER_ACTIONS = arrayOf(
        "com.sellelor.wiki.folderNoteDeleteEvent",
        "com.sellelor.wiki.noteMoveEvent",
        "com.sellelor.wiki.noteLockEvent",
        "com.sellelor.wiki.noteUnlockEvent",
        "com.sellelor.wiki.jsSelectUserEvent",
        "com.sellelor.wiki.noteUpdateEvent",
        "com.sellelor.wiki.noteCreateEvent",
        "com.sellelor.wiki.ucasReconnect"
    )

    private val NOTE_LIST_RECEIVER_ACTIONS = arrayOf(
        "com.sellelor.wiki.folderNoteDeleteEvent",
        "com.sellelor.wiki.folderUpdateEvent",
        "com.sellelor.wiki.noteCreateEvent",
        "com.sellelor.wiki.noteUpdateEvent",
        "com.sellelor.wiki.noteMoveEvent",
        "com.sellelor.wiki.syncDataEvent"
    )

    private val FOLDER_LIST_RECEIVER_ACTIONS = arrayOf(
        "com.sellelor.wiki.folderNoteDeleteEvent",
        "com.sellelor.wiki.folderUpdateEvent",
        "com.sellelor.wiki.noteCreateEvent",
        "com.sellelor.wiki.noteUpdateEvent",
        "com.sellelor.wiki.noteMoveEvent",
        "com.sellelor.wiki.syncDataEvent",
        "com.sellelor.wiki.ucasReconnect",
        "com.sellelor.uc.action.wiki_unread_count",
        "com.sellelor.uc.action.task_tracker_unread_count",
        "com.sellelor.wiki.folderCreateEvent",
        "com.sellelor.tudousdk.notifyTaskTrackReportChange"
    )

    /**
     * Cached instances filled on first use by the matching provide method; null means not built
     * yet. updateCache replaces session and wikiService, while the database and DAO fields are
     * never reset once set.
     */
    private var wikiService: WikiService? = null
    private var session: Session? = null

    private var wikiDB: WikiDataBase? = null
    private var folderDao: FolderDao? = null
    private var noteDao: NoteDao? = null
    private var noteIdMapDao: NoteIdMapDao? = null
    private var taskDao: TaskDao? = null
    private var templateDao: TemplateDao? = null
    private var taskSyncTimeDao: TaskSyncTimeDao? = null
    private var fileDao: FileDao? = null

    /**
     * Looks up the host's router provider through ARouter by interface type. The result is
     * nullable, so callers must handle the case where no implementation is registered.
     */
    fun provideHostRouter(): HostRouter? {
        return ARouter.getInstance().navigation(HostRouter::class.java)
    }

    fun provideConfRouter(): ConfRouter? {
        return RouterInjector.getConfRouter()
    }

    fun provideTudouRouter(): TudouRouter? {
        return ARouter.getInstance().navigation(TudouRouter::class.java)
    }

    /**
     * Builds the session on the first call, from SessionManager or a default when nothing is
     * stored. It then keeps returning that same object until updateCache replaces it.
     */
    fun provideSession(): Session {
        if (session == null) {
            session = buildSession()
        }

        return session!!
    }

    fun provideWikiService(): WikiService {
        if (wikiService == null) {
            wikiService = buildWikiService()
        }

        return wikiService!!
    }

    /**
     * Opens the database through WikiDataBase.getInstance with the application context on first
     * use. Every DAO getter goes through here, so the first DAO request also opens the database.
     */
    fun provideWikiDB(): WikiDataBase {
        if (wikiDB == null) {
            wikiDB = WikiDataBase.getInstance(getAppContext())
        }

        return wikiDB!!
    }

    /**
     * Asks the database for the DAO once and caches it; every DAO getter below follows the same
     * pattern.
     */
    fun provideFolderDao(): FolderDao {
        if (folderDao == null) {
            folderDao = provideWikiDB().folderDao()
        }

        return folderDao!!
    }

    fun provideNoteDao(): NoteDao {
        if (noteDao == null) {
            noteDao = provideWikiDB().noteDao()
        }

        return noteDao!!
    }

    fun provideNoteIdMapDao(): NoteIdMapDao {
        if (noteIdMapDao == null) {
            noteIdMapDao = provideWikiDB().noteIdMapDao()
        }

        return noteIdMapDao!!
    }

    fun provideTaskDao(): TaskDao {
        if (taskDao == null) {
            taskDao = provideWikiDB().taskDao()
        }

        return taskDao!!
    }

    fun provideTemplateDao(): TemplateDao {
        if (templateDao == null) {
            templateDao = provideWikiDB().templateDao()
        }

        return templateDao!!
    }

    fun provideTaskSyncTimeDao(): TaskSyncTimeDao {
        if (taskSyncTimeDao == null) {
            taskSyncTimeDao = provideWikiDB().taskSyncTimeDao()
        }

        return taskSyncTimeDao!!
    }

    fun provideFileDao(): FileDao {
        if (fileDao == null) {
            fileDao = provideWikiDB().fileDao()
        }

        return fileDao!!
    }

    /**
     * Order matters here. buildWikiService reads provideSession().serverIp, so refreshing the
     * session first makes the new service point at the new server. If the two lines were swapped,
     * the service would keep the old base URL. Call this after the session stored in
     * SessionManager changes.
     */
    fun updateCache() {
        session = buildSession()
        wikiService = buildWikiService()
    }

    /**
     * Returns the shared array itself, not a copy; writing into it would change the actions every
     * later caller receives.
     */
    fun provideNoteDetailReceiverActions(): Array<String> {
        return NOTE_DETAIL_RECEIVER_ACTIONS
    }

    fun provideNoteListReceiverActions(): Array<String> {
        return NOTE_LIST_RECEIVER_ACTIONS
    }

    fun provideFolderListReceiverActions(): Array<String> {
        return FOLDER_LIST_RECEIVER_ACTIONS
    }

    // ################# search

    private fun provideSearchRepository(): SearchRepository {
        // Passes the currently cached service and session. Whether a new repository is made on
        // each call is decided by SearchRepository.getInstance.
        return SearchRepository.getInstance(
            provideWikiService(), provideSession()
        )
    }

    /**
     * Creates a new factory on each call, wrapping the repository from provideSearchRepository.
     */
    fun provideSearchViewModelFactory(): SearchViewModelFactory {
        return SearchViewModelFactory(provideSearchRepository())
    }

    // ################# others

    private fun buildSession(): Session {
        // Falls back to buildDefaultSession when SessionManager has no stored session, so
        // provideSession never returns null.
        return SessionManager.getSession() ?: buildDefaultSession()
    }

    private fun buildDefaultSession(): Session {
        return Session("0", 0, 0, "")
    }

    /**
     * Takes the base URL from the session's serverIp at build time, and Retrofit keeps that URL,
     * so a later server change needs updateCache. Retrofit's baseUrl throws if the string is not a
     * valid HTTP URL. Responses are parsed by Gson and calls are adapted to RxJava2 types.
     */
    private fun buildWikiService(): WikiService {
        val serverIp = provideSession().serverIp

        return Retrofit.Builder()
            .baseUrl(serverIp)
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .client(noSSLClient)
            .build()
            .create(WikiService::class.java)
    }

    /**
     * In seconds; both clients apply it as their read timeout.
     */
    private const val OKHTTP_READ_TIMEOUT = 30L

    private const val VERSION = 1
    private const val UC_CTYPE = 2
}
