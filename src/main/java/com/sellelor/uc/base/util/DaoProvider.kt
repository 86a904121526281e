/*
 * Builds repository objects on top of two databases: a shared device database and a per-user UC
 * database. Every property getter calls the repository's getInstance again, passing a DAO taken
 * from the database singleton, so nothing is cached in this object. The property names differ from
 * the repository types they return, so rely on the declared types. The getters from recordDao down
 * read the user id from SessionManager2 at the moment of access.
 */
package com.sellelor.uc.base.util

import android.app.Application
import com.sellelor.uc.MyApplication
import com.sellelor.uc.base.common.SessionManager2
import com.sellelor.uc.base.data.AccountRepository
import com.sellelor.uc.base.data.AppInfoRepository
import com.sellelor.uc.base.data.CountryCodeRepository
import com.sellelor.uc.base.data.DeviceDatabase
import com.sellelor.uc.base.data.ExpressionRepository
import com.sellelor.uc.base.data.FileSummaryRepository
import com.sellelor.uc.base.data.HistoryInputRepo
import com.sellelor.uc.base.data.SettingRepo
import com.sellelor.uc.base.data.UcDatabase

object DaoProvider {

    //获取设备数据库名 ws_device.db
    fun getDeviceDatabaseName(): String {
        return "ws_device.db"
    }

    //获取UC数据库名 ws_uc_userId.db
    fun getUcDatabaseName(): String {
        // The file name embeds the current user id, so user 42 gives "ws_uc_42.db" and each user
        // gets a separate file.
        return "ws_uc_${getCurrentUserId()}.db"
    }

    /**
     * Reads the id again on every call, so the name changes as soon as the session switches users.
     */
    private fun getCurrentUserId(): Int {
        return SessionManager2.getInstance().getUserId()
    }

    private fun getAppContext(): Application {
        return MyApplication.getAppContext()
    }

    private fun getDeviceDatabase(): DeviceDatabase {
        return DeviceDatabase.getInstance(getAppContext())
    }

    private fun getUcDatabase(): UcDatabase {
        return UcDatabase.getInstance(getAppContext())
    }

    // Dao
    //通过数据库获取Dao层
    val sessionDao: CountryCodeRepository
        get() = CountryCodeRepository.getInstance(getDeviceDatabase().countryCodeDao())

    val contactDao: FileSummaryRepository
        get() = FileSummaryRepository.getInstance(getDeviceDatabase().fileSummaryDao())

    val messageDao: SettingRepo?
        get() = SettingRepo.getInstance(getDeviceDatabase().settingDao())

    /**
     * Like the three getters above, this one only touches the device database, so it is unaffected
     * by a user switch.
     */
    val groupDao: AccountRepository
        get() = AccountRepository.getInstance(getDeviceDatabase().historyAccountDao())

    /**
     * The repositories from here down read the per-user UC database, so they follow whichever user
     * id SessionManager2 reports at the time of access.
     */
    val recordDao: ExpressionRepository
        get() = ExpressionRepository.getInstance(getUcDatabase().expressionDao())

    /**
     * appDao returns this same getter, so both names reach one repository.
     */
    val confDao: AppInfoRepository
        get() = AppInfoRepository.getInstance(getUcDatabase().appInfoDao())

    /** The app centre's apps, the same repository as confDao. */
    val appDao: AppInfoRepository
        get() = confDao

    /** The expressions (custom stickers), the same repository as recordDao. */
    object ExpressionDao {
        @JvmStatic
        fun getInstance(): ExpressionRepository = recordDao
    }

    val settingDao: HistoryInputRepo?
        get() = HistoryInputRepo.getInstance(getUcDatabase().historyInputDao())


}
