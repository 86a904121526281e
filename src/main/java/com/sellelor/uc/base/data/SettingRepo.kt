/*
 * A single process-wide repository that passes each call straight to SettingDao and adds no
 * caching or checks of its own.
 */
package com.sellelor.uc.base.data

class SettingRepo private constructor(private val dao: SettingDao) {

    companion object {
        @Volatile
        private var INSTANCE: SettingRepo? = null

        /**
         * Uses the same double-checked locking as HistoryInputRepo, and any dao passed after the
         * first call is ignored. This class has no way to clear the instance.
         */
        fun getInstance(dao: SettingDao): SettingRepo {
            return INSTANCE ?: synchronized(this) {
                INSTANCE ?: SettingRepo(dao).also { INSTANCE = it }
            }
        }
    }

    fun insertSettingInfo(settingInfo: SettingInfo): Long {
        return dao.insertSettingInfo(settingInfo)
    }

    fun getSettingValue(key: String, userId: Int): String? {
        return dao.getSettingValue(key, userId)
    }

    fun insertSettingInfos(settingInfos: List<SettingInfo>) {
        dao.insertSettingInfos(settingInfos)
    }

    fun getAllSettingInfos(): List<SettingInfo> {
        return dao.getAllSettingInfos()
    }
}
