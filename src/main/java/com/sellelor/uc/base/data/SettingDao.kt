/*
 * Room data access for the settings table, looked up by key and user id. Both inserts use REPLACE,
 * so a row that conflicts with an existing one overwrites it instead of failing.
 */
package com.sellelor.uc.base.data

import android.arch.persistence.room.Dao
import android.arch.persistence.room.Insert
import android.arch.persistence.room.OnConflictStrategy
import android.arch.persistence.room.Query

@Dao
interface SettingDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertSettingInfo(settingInfo: SettingInfo): Long

    /**
     * Returns null when no row matches the key for that user.
     */
    @Query("SELECT value FROM settings WHERE `key` = :key AND user_id = :userId")
    fun getSettingValue(key: String, userId: Int): String?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertSettingInfos(settingInfos: List<SettingInfo>)

    @Query("SELECT * FROM settings")
    fun getAllSettingInfos(): List<SettingInfo>
}
