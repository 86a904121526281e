/*
 * Room queries for app_info: REPLACE inserts overwrite a row with the same primary key,
 * getAppInfoById gives null when no row has that app_id, and deleteAppInfo matches by primary key
 * and returns the count removed.
 */
package com.sellelor.uc.base.data

import android.arch.persistence.room.Dao
import android.arch.persistence.room.Delete
import android.arch.persistence.room.Insert
import android.arch.persistence.room.OnConflictStrategy
import android.arch.persistence.room.Query

@Dao
interface AppInfoDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAppInfos(appInfos: List<AppInfo>)

    @Query("SELECT * FROM app_info")
    fun getAllAppInfos(): List<AppInfo>

    @Query("SELECT * FROM app_info where app_id = :appId")
    fun getAppInfoById(appId: Int): AppInfo?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAppInfo(appInfo: AppInfo): Long

    @Delete
    fun deleteAppInfo(appInfo: AppInfo): Int
}
