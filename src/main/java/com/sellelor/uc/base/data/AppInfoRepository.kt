/*
 * Thin layer over AppInfoDao behind a lazily built shared instance; clearInstance drops it, so the
 * next getInstance builds a new one with the DAO then given.
 */
package com.sellelor.uc.base.data

import com.sellelor.uc.base.common.ReturnMessage2

class AppInfoRepository private constructor(private val appInfoDao: AppInfoDao) {

    fun saveAppInfos(appInfos: List<AppInfo>?) {
        // Null or empty lists return before reaching the DAO.
        if (appInfos == null || appInfos.isEmpty()) {
            return
        }

        appInfoDao.insertAppInfos(appInfos)
    }

    fun getAppInfos(): ReturnMessage2 {
        val message = ReturnMessage2()

        val appInfos = appInfoDao.getAllAppInfos()
        if (appInfos.isEmpty()) {
            // 157 with no body when the table holds no rows.
            message.errorCode = 157
        } else {
            message.errorCode = 0
            message.body = appInfos
        }

        return message
    }

    fun saveAppInfo(appInfo: AppInfo?) {
        appInfo?.apply {
            appInfoDao.insertAppInfo(appInfo)
        }
    }

    fun addAppInfo(appInfo: AppInfo?): ReturnMessage2 {
        appInfo?.apply {
            // Deletes the row matching the given entity's primary key, and the method reports
            // success whether or not a row was removed.
            appInfoDao.deleteAppInfo(appInfo)
        }

        val message = ReturnMessage2.success()
        return message
    }

    fun getAppInfoById(appId: Int): AppInfo? {
        val appInfo = appInfoDao.getAppInfoById(appId)
        return appInfo
    }

    companion object AppInfoRepositoryProvider {
        @Volatile
        private var instance: AppInfoRepository? = null

        fun getInstance(appInfoDao: AppInfoDao): AppInfoRepository {
            return instance ?: synchronized(this) {
                instance ?: AppInfoRepository(appInfoDao).also {
                    instance = it
                }
            }
        }

        fun clearInstance() {
            instance = null
        }
    }
}
