/*
 * Room queries on history_account, matching rows by user_account for deletes, single-field updates
 * and single reads.
 */
package com.sellelor.uc.base.data

import android.arch.persistence.room.Dao
import android.arch.persistence.room.Insert
import android.arch.persistence.room.OnConflictStrategy
import android.arch.persistence.room.Query

@Dao
interface HistoryAccountDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertHistoryAccount(account: HistoryAccount): Long

    @Query("DELETE FROM history_account WHERE user_account = :userAccount")
    fun deleteHistoryAccount(userAccount: String): Int

    @Query("UPDATE history_account SET avatar_url = :avatarUrl WHERE user_account = :userAccount")
    fun updateAvatarUrl(userAccount: String, avatarUrl: String): Long

    @Query("UPDATE history_account SET login_category = :category WHERE user_account = :userAccount")
    fun updateLoginCategory(userAccount: String, category: Int): Long

    /**
     * Has no WHERE clause, so every row receives the same server fields.
     */
    @Query("""
        UPDATE history_account
        SET server_url = :serverUrl, site_url = :siteUrl, site_id = :siteId, custom_code = :customCode""")
    fun updateServerInfo(serverUrl: String, siteUrl: String, siteId: Int, customCode: String): Long

    /**
     * Ascending order means that when the account matches several rows, the one with the earliest
     * last_manual_login_time is returned.
     */
    @Query("SELECT * FROM history_account where user_account = :userAccount ORDER BY last_manual_login_time")
    fun getHistoryAccount(userAccount: String): HistoryAccount?

    @Query("SELECT * FROM history_account WHERE login_category = :category ORDER BY last_manual_login_time DESC")
    fun getHistoryAccountsByCategory(category: Int): List<HistoryAccount>
}
