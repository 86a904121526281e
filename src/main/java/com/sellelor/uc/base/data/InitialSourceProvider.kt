/*
 * Fills local tables from seed data once. initCountryCodes loads a bundled JSON list of country
 * codes into the session table, and migrateSettingInfosFromOldDb copies settings read from an
 * older database into the new settings table. Each skips its work when the target table already
 * holds rows, so repeated calls leave existing data untouched.
 */
@file:JvmName("InitialSourceProvider")

package com.sellelor.uc.base.data

import android.content.Context
import com.sellelor.uc.base.log.LogUtil
import com.sellelor.uc.base.util.DaoProvider
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.google.gson.stream.JsonReader
import java.io.InputStreamReader

fun initCountryCodes(context: Context) {
    val sessionDao = DaoProvider.sessionDao
    // A non-empty result means the asset was already imported, and returning here stops a second
    // call from inserting the rows again.
    if (sessionDao.getCountryCodesByPinyin().isNotEmpty()) {
        LogUtil.info("InitialSourceProvider", "initCountryCodesDataSource -> exist data not empty, return")
        return
    }

    context.applicationContext.assets.open("ws_country_codes.json").use { input ->
        JsonReader(InputStreamReader(input, Charsets.UTF_8)).use { reader ->
            val type = object : TypeToken<List<CountryCode?>?>() {}.type
            // Parse or save failures are only logged and the method returns normally, so a later
            // call tries the import again.
            try {
                val countryCodes: List<CountryCode> = Gson().fromJson(reader, type)
                sessionDao.saveCountryCodes(countryCodes)
                LogUtil.info("InitialSourceProvider", "initCountryCodesDataSource -> done, insert ${countryCodes.size} data")
            } catch (e: Throwable) {
                LogUtil.info("InitialSourceProvider", "initCountryCodesDataSource -> failed", e)
            }
        }
    }
}

/**
 * 从旧db表迁移数据到新db表
 */
fun migrateSettingInfosFromOldDb(settingInfos: List<SettingInfo>) {
    // Returns silently when DaoProvider has no messageDao.
    val messageDao = DaoProvider.messageDao ?: return
    if (messageDao.getAllSettingInfos().isEmpty()) {
        messageDao.insertSettingInfos(settingInfos)
        LogUtil.info("InitialSourceProvider", "migrateSettingInfosFromOldDbIfNeeded -> db empty, insert data from old db,data = $settingInfos")
    } else {
        LogUtil.info("InitialSourceProvider", "migrateSettingInfosFromOldDbIfNeeded -> db not empty, ignore old db data")
    }
}
