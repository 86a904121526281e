/*
 * Wires the SDK's object graph by hand. It lazily creates two Room databases, one shared
 * OkHttpClient and several Retrofit services, and caches each in its own nullable field. It then
 * hands them to repository getInstance calls and view-model factories. Control flows from a
 * provide* method to a repository getter, which pulls the cached database, DAO and services. Every
 * repository getter except getSessionRepository also builds a SessionRepository first. Each getter
 * builds only while its field is null, so the first call fixes the instance, and the ForTest
 * setters must run before any repository getter to take effect.
 */
package com.sellelor.tudousdk

import android.arch.persistence.room.Room
import android.content.Context
import android.util.Log
import com.sellelor.common.baselib.util.LogBaseUtil
import com.sellelor.tudousdk.api.LookUpService
import com.sellelor.tudousdk.api.CydelixService
import com.sellelor.tudousdk.api.TaskTrackService
import com.sellelor.tudousdk.api.TudouService
import com.sellelor.tudousdk.db.TaskDao
import com.sellelor.tudousdk.db.TaskTrackDao
import com.sellelor.tudousdk.db.TaskTrackDb
import com.sellelor.tudousdk.db.TudouDb
import com.sellelor.tudousdk.repository.NotifyRepository
import com.sellelor.tudousdk.repository.SessionRepository
import com.sellelor.tudousdk.repository.TaskRepository
import com.sellelor.tudousdk.repository.TaskTrackNotifyRepository
import com.sellelor.tudousdk.repository.TaskTrackRepository
import com.sellelor.tudousdk.util.LiveDataCallAdapterFactory
import com.sellelor.tudousdk.viewmodel.ExpireTaskListViewModelFactory
import com.sellelor.tudousdk.viewmodel.FolderListViewModelFactory
import com.sellelor.tudousdk.viewmodel.FolderSelectListViewModelFactory
import com.sellelor.tudousdk.viewmodel.LoginViewModelFactory
import com.sellelor.tudousdk.viewmodel.NotificationViewModelFactory
import com.sellelor.tudousdk.viewmodel.SearchTaskViewModelFactory
import com.sellelor.tudousdk.viewmodel.TaskCreateViewModelFactory
import com.sellelor.tudousdk.viewmodel.TaskDetailViewModelFactory
import com.sellelor.tudousdk.viewmodel.TaskExecutorListViewModelFactory
import com.sellelor.tudousdk.viewmodel.TaskListViewModelFactory
import com.sellelor.tudousdk.viewmodel.TaskTrackDetailViewModelFactory
import com.sellelor.tudousdk.viewmodel.TaskTrackListViewModelFactory
import me.jessyan.retrofiturlmanager.RetrofitUrlManager
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import java.security.KeyStore
import java.security.SecureRandom
import java.util.concurrent.TimeUnit
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSocketFactory
import javax.net.ssl.TrustManagerFactory

object Injector {

    private const val TAG = "Injector"

    /**
     * Name of the SharedPreferences file opened in MODE_PRIVATE and passed to SessionRepository.
     */
    private const val SP_PREF_SUFFIX = "session_tb"
    /**
     * File name of the on-disk TudouDb; setTudouDbForTest replaces that database with an in-memory
     * one that has no file.
     */
    private const val TUDOU_DB_NAME = "tudou.db"

    private const val TASKBOARD_DB_NAME = "taskboard.db"

    /**
     * File name of the on-disk TaskTrackDb; setTaskTrackDbForTest replaces it with an in-memory
     * one.
     */
    private const val TASKTRACK_DB_NAME = "taskTrack.db"

    private const val HOST_CYDELIX_ONLINE = "https://conf.example/"

    private const val HOST_TB_ONLINE = "https://tasks.example/"
    private const val HOST_TB_TEST = "https://tasks-staging.example/"

    private const val HOST_CYDELIX_TONOTE = "https://auth.example/"
    /**
     * Base URL for LookUpService and CydelixService.
     */
    private const val HOST_CYDELIX_TEST = "https://conf-staging.example/"
    /**
     * Base URL for both TudouService instances and for TaskTrackService.
     */
    private const val HOST_MOCK = "https://easy-mock.com/"


    private const val HOST = HOST_CYDELIX_TEST

    /**
     * Cached databases, null until the first getter call or a ForTest setter assigns them.
     */
    private var tudouDb: TudouDb? = null
    private var taskTrackDb: TaskTrackDb? = null


    /**
     * Added to the shared client. BASIC level logs one line per request and per response (method,
     * URL, status, size, duration) without headers or bodies, and each line goes to LogBaseUtil.i.
     */
    private val LOGGING: Interceptor = HttpLoggingInterceptor(HttpLoggingInterceptor.Logger { LogBaseUtil.i(it) }).setLevel(HttpLoggingInterceptor.Level.BASIC)

    /**
     * Values are seconds, applied with TimeUnit.SECONDS: connect 10 s, read 30 s, write 10 s.
     */
    private const val OKHTTP_CONNECT_TIMEOUT = 10L
    private const val OKHTTP_READ_TIMEOUT = 30L
    private const val OKHTTP_WRITE_TIMEOUT = 10L

    /**
     * noSslClient is the one client that every repository getter passes to the service getters.
     */
    private var noSslClient: OkHttpClient? = null
    private var sslClient: OkHttpClient? = null

    /**
     * Service caches. Once a field is set, its getter returns it and ignores the okHttpClient
     * argument, so a different client passed later has no effect.
     */
    private var cydelixService: CydelixService? = null
    private var tudouService: TudouService? = null
    private var tudouRxService: TudouService? = null
    private var lookUpService: LookUpService? = null

    private var taskTrackService: TaskTrackService? = null

    /**
     * Swaps the cached TudouDb for an in-memory database that allows main-thread queries, so tests
     * can query synchronously. Callers that fetched the database earlier keep the old instance,
     * because getTudouDb simply returns whatever the field holds.
     */
    fun setTudouDbForTest(context: Context) {
        tudouDb = Room.inMemoryDatabaseBuilder(context, TudouDb::class.java).fallbackToDestructiveMigration().allowMainThreadQueries().build()
    }

    /**
     * Same as setTudouDbForTest, but for TaskTrackDb and getTaskTrackDb.
     */
    fun setTaskTrackDbForTest(context: Context) {
        taskTrackDb = Room.inMemoryDatabaseBuilder(context, TaskTrackDb::class.java).fallbackToDestructiveMigration().allowMainThreadQueries().build()
    }

    /**
     * Builds the on-disk database on first use. With fallbackToDestructiveMigration, Room drops
     * and recreates the tables when the schema version changes and no migration exists, so stored
     * rows are lost. Unlike the test builder, main-thread queries stay disallowed.
     */
    private fun getTudouDb(context: Context): TudouDb {
        if (tudouDb == null) {
            tudouDb = Room.databaseBuilder(context, TudouDb::class.java, TUDOU_DB_NAME).fallbackToDestructiveMigration().build()
        }
        return tudouDb!!
    }

    private fun getTaskDao(db: TudouDb): TaskDao {
        return db.TaskDao()
    }

    /**
     * Same lazy, destructive-migration pattern as getTudouDb, applied to TaskTrackDb.
     */
    private fun getTaskTrackDb(context: Context): TaskTrackDb {
        if (taskTrackDb == null) {
            taskTrackDb = Room.databaseBuilder(context, TaskTrackDb::class.java, TASKTRACK_DB_NAME).fallbackToDestructiveMigration().build()
        }
        return taskTrackDb!!
    }

    private fun getTaskTrackDao(db: TaskTrackDb): TaskTrackDao {
        return db.TaskTrackDao()
    }

    /**
     * Creates the shared client once, with the logging interceptor and the three timeouts. The
     * builder passes through RetrofitUrlManager.with before build, so that library's interceptor
     * is installed on this client too.
     */
    private fun getNoSslClient(): OkHttpClient {
        if (noSslClient == null) {
            noSslClient = RetrofitUrlManager.getInstance().with(
                    OkHttpClient.Builder()
                            .addInterceptor(LOGGING)
                            .connectTimeout(OKHTTP_CONNECT_TIMEOUT, TimeUnit.SECONDS)
                            .readTimeout(OKHTTP_READ_TIMEOUT, TimeUnit.SECONDS)
                            .writeTimeout(OKHTTP_WRITE_TIMEOUT, TimeUnit.SECONDS)
            ).build()
        }
        return noSslClient!!
    }

    private fun getSslClient(context: Context): OkHttpClient? {
        val sslSocketFactory = getSSLSocketFactory(context)
        if (sslSocketFactory != null) {
            if (sslClient == null) {
                sslClient = RetrofitUrlManager.getInstance().with(
                        OkHttpClient.Builder()
                                .addInterceptor(LOGGING)
                                .sslSocketFactory(sslSocketFactory)
                                .hostnameVerifier { _, _ -> true }
                                .connectTimeout(OKHTTP_CONNECT_TIMEOUT, TimeUnit.SECONDS)
                                .readTimeout(OKHTTP_READ_TIMEOUT, TimeUnit.SECONDS)
                                .writeTimeout(OKHTTP_WRITE_TIMEOUT, TimeUnit.SECONDS)
                ).build()
            }
            return sslClient
        } else {
            RetrofitUrlManager.getInstance().setDebug(true)
            return null
        }

    }

    /**
     * LookUpService and CydelixService both target HOST_CYDELIX_TEST, parse bodies with Gson, and
     * use RxJava2CallAdapterFactory, so their methods can return RxJava types.
     */
    private fun getLookUpService(okHttpClient: OkHttpClient): LookUpService {
        if (lookUpService == null) {
            lookUpService = Retrofit.Builder()
                    .baseUrl(HOST_CYDELIX_TEST)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .client(okHttpClient)
                    .build()
                    .create(LookUpService::class.java)
        }
        return lookUpService!!
    }

    private fun getCydelixService(okHttpClient: OkHttpClient): CydelixService {
        if (cydelixService == null) {
            cydelixService = Retrofit.Builder()
                    .baseUrl(HOST_CYDELIX_TEST)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .client(okHttpClient)
                    .build()
                    .create(CydelixService::class.java)
        }
        return cydelixService!!
    }

    /**
     * Same interface and base URL as getTudouRxService, but with LiveDataCallAdapterFactory as the
     * call adapter. The two are cached separately, so TaskRepository receives two TudouService
     * objects that differ only in call adapter.
     */
    private fun getTudouService(okHttpClient: OkHttpClient): TudouService {
        if (tudouService == null) {
            tudouService = Retrofit.Builder()
                    .baseUrl(HOST_MOCK)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(LiveDataCallAdapterFactory())
                    .client(okHttpClient)
                    .build()
                    .create(TudouService::class.java)
        }
        return tudouService!!
    }

    private fun getTudouRxService(okHttpClient: OkHttpClient): TudouService {
        if (tudouRxService == null) {
            tudouRxService = Retrofit.Builder()
                    .baseUrl(HOST_MOCK)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .client(okHttpClient)
                    .build()
                    .create(TudouService::class.java)
        }
        return tudouRxService!!
    }

    /**
     * Unlike the other service getters this one is public. It shares the HOST_MOCK base URL and
     * the LiveDataCallAdapterFactory setup.
     */
    fun getTaskTrackService(okHttpClient: OkHttpClient): TaskTrackService {
        if (taskTrackService == null) {
            taskTrackService = Retrofit.Builder()
                    .baseUrl(HOST_MOCK)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(LiveDataCallAdapterFactory())
                    .client(okHttpClient)
                    .build()
                    .create(TaskTrackService::class.java)
        }
        return taskTrackService!!
    }

    /**
     * Passes both databases, the session SharedPreferences and the two Rx services built on the
     * shared client. Each of the other repository getters calls this again. Those repeat calls
     * reuse every cached object, so SessionRepository.getInstance receives identical arguments
     * each time.
     */
    fun getSessionRepository(context: Context): SessionRepository {
        val appExecutors = AppExecutors.getInstance()
        val tudouDb = getTudouDb(context)
        val taskTrackDb = getTaskTrackDb(context)
        val sharedPreferences = context.getSharedPreferences(SP_PREF_SUFFIX, Context.MODE_PRIVATE)
        val lookUpService = getLookUpService(getNoSslClient())
        val cydelixService = getCydelixService(getNoSslClient())
        return SessionRepository.getInstance(appExecutors, tudouDb, taskTrackDb, sharedPreferences, lookUpService, cydelixService)
    }

    /**
     * Combines TudouDb, its TaskDao, both TudouService variants and a SessionRepository, and also
     * passes the context through.
     */
    fun getTaskRepository(context: Context): TaskRepository {
        val appExecutors = AppExecutors.getInstance()
        val tudouDb = getTudouDb(context)
        val taskDao = getTaskDao(tudouDb)
        val sessionRepository = getSessionRepository(context)
        val tudouService = getTudouService(getNoSslClient())
        val tudouRxService = getTudouRxService(getNoSslClient())
        return TaskRepository.getInstance(context, appExecutors, tudouDb, taskDao, tudouService, tudouRxService, sessionRepository)
    }

    /**
     * Takes the same inputs as getTaskRepository, except that only the LiveDataCallAdapterFactory
     * TudouService is passed, not the Rx one.
     */
    fun getNotifyRepository(context: Context): NotifyRepository {
        val appExecutors = AppExecutors.getInstance()
        val tudouDb = getTudouDb(context)
        val taskDao = getTaskDao(tudouDb)
        val sessionRepository = getSessionRepository(context)
        val tudouService = getTudouService(getNoSslClient())
        return NotifyRepository.getInstance(context, appExecutors, tudouDb, taskDao, tudouService, sessionRepository)
    }

    /**
     * Takes the same inputs as getTaskTrackRepository (TaskTrackDb, its DAO, TaskTrackService,
     * SessionRepository) but feeds them to a different repository.
     */
    fun getTaskTrackNotifyRepository(context: Context): TaskTrackNotifyRepository {
        val appExecutors = AppExecutors.getInstance()
        val taskTrackDb = getTaskTrackDb(context)
        val taskTrackDao = getTaskTrackDao(taskTrackDb)
        val sessionRepository = getSessionRepository(context)
        val taskTrackService = getTaskTrackService(getNoSslClient())
        return TaskTrackNotifyRepository.getInstance(context, appExecutors, taskTrackDb, taskTrackDao, taskTrackService, sessionRepository)
    }

    fun getTaskTrackRepository(context: Context): TaskTrackRepository {
        val appExecutors = AppExecutors.getInstance()
        val taskTrackDb = getTaskTrackDb(context)
        val taskTrackDao = getTaskTrackDao(taskTrackDb)
        val sessionRepository = getSessionRepository(context)
        val taskTrackService = getTaskTrackService(getNoSslClient())
        return TaskTrackRepository.getInstance(context, appExecutors, taskTrackDb, taskTrackDao, taskTrackService, sessionRepository)
    }

    private fun getSSLSocketFactory(context: Context): SSLSocketFactory? {
        var sslSocketFactory: SSLSocketFactory? = null
        try {
            val sslContext = SSLContext.getInstance("TLSv1")
            val trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
            val trusted = context.resources.openRawResource(R.raw.certoncloud)
            val trustStore = KeyStore.getInstance(KeyStore.getDefaultType())
            try {
                trustStore.load(trusted, "oncloud".toCharArray())
            } catch (ex: Exception) {
                Log.e(TAG, "failed to load trust store: " + ex)
            } finally {
                trusted.close()
            }

            trustManagerFactory.init(trustStore)
            sslContext.init(null, trustManagerFactory.trustManagers, SecureRandom())
            sslSocketFactory = sslContext.socketFactory
        } catch (e: Exception) {
            Log.e(TAG, "failed to createUCSSLSocketFactory: " + e)
        }

        return sslSocketFactory
    }

    /**
     * Each provide* call builds a new factory, while the repository it wraps comes from
     * getInstance on the cached collaborators.
     */
    fun provideLoginViewModelFactory(context: Context): LoginViewModelFactory {
        return LoginViewModelFactory(getSessionRepository(context))
    }

    fun provideFolderListViewModelFactory(context: Context): FolderListViewModelFactory {
        return FolderListViewModelFactory(getTaskRepository(context))
    }

    fun provideTaskCreateViewModelFactory(context: Context): TaskCreateViewModelFactory {
        return TaskCreateViewModelFactory(getTaskRepository(context))
    }

    fun provideTodoTaskListViewModelFactory(context: Context): TaskListViewModelFactory {
        return TaskListViewModelFactory(getTaskRepository(context))
    }

    fun provideExpireTaskListViewModelFactory(context: Context): ExpireTaskListViewModelFactory {
        return ExpireTaskListViewModelFactory(getTaskRepository(context))
    }

    fun provideSearchTaskViewModelFactory(context: Context): SearchTaskViewModelFactory {
        return SearchTaskViewModelFactory(getTaskRepository(context))
    }

    fun provideTaskDetailViewModelFactory(context: Context): TaskDetailViewModelFactory {
        return TaskDetailViewModelFactory(getTaskRepository(context))
    }

    fun provideTaskExecutorListViewModelFactory(context: Context): TaskExecutorListViewModelFactory {
        return TaskExecutorListViewModelFactory(getTaskRepository(context))
    }

    fun provideFolderSelectListViewModelFactory(context: Context): FolderSelectListViewModelFactory {
        return FolderSelectListViewModelFactory(getTaskRepository(context))
    }

    /**
     * NotificationViewModelFactory is given TaskRepository, not NotifyRepository.
     */
    fun provideNotificationViewModelFactory(context: Context): NotificationViewModelFactory {
        return NotificationViewModelFactory(getTaskRepository(context))
    }

    /**
     * This factory and the task track detail factory below are the only ones backed by
     * TaskTrackRepository.
     */
    fun provideTaskTrackListViewModelFactory(context: Context): TaskTrackListViewModelFactory {
        return TaskTrackListViewModelFactory(getTaskTrackRepository(context))
    }

    fun provideTaskTrackDetailViewModelFactory(context: Context): TaskTrackDetailViewModelFactory {
        return TaskTrackDetailViewModelFactory(getTaskTrackRepository(context))
    }
}
