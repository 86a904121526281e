/*
 * Stores and reads remembered login accounts through HistoryAccountDao. Passwords are kept
 * Base64-encoded in the table and decoded in what callers get back. Most methods wrap their
 * outcome in a ReturnMessage2: 101 for a null argument, 0 on success, and 158 when no row matched
 * or was changed. saveHistoryAccount and clearHistoryAccounts return plain numbers instead.
 * Callers get one shared instance from getInstance.
 */
package com.sellelor.uc.base.data

import android.text.TextUtils
import android.util.Base64

import com.sellelor.uc.base.common.ReturnMessage2
import com.sellelor.uc.base.log.LogUtil

class AccountRepository private constructor(private val historyAccountDao: HistoryAccountDao) {

    fun getHistoryAccount(userAccount: String?): ReturnMessage2 {
        userAccount ?: return ReturnMessage2(101)

        val message = ReturnMessage2()
        val account = historyAccountDao.getHistoryAccount(userAccount)
        if (account == null) {
            message.errorCode = 158
        } else {
            // Decodes in place on the entity the DAO returned, so the body carries the plain
            // password.
            account.password = decodePassword(account.password)
            message.body = account
            message.errorCode = 0
        }

        return message
    }

    fun saveHistoryAccount(historyAccount: HistoryAccount): Int {
        // Works on a clone so the caller's object keeps its plain password; if clone does not
        // yield a HistoryAccount, 101 is returned and nothing is written.
        val dest = historyAccount.clone() as? HistoryAccount
                ?: return 101

        // A null or empty password is stored as is; otherwise its UTF-8 bytes are Base64-encoded,
        // e.g. "abc" becomes "YWJj" followed by the line break Base64.DEFAULT appends.
        if (!TextUtils.isEmpty(historyAccount.password)) {
            dest.password =
                    historyAccount.password.toByteArray().let {
                        Base64.encodeToString(it, Base64.DEFAULT) }
        }

        // The REPLACE insert returns the row id, so any id above 0 maps to 0 and anything else to
        // -1.
        val ret = if (historyAccountDao.insertHistoryAccount(dest) > 0L) {
            0
        } else {
            -1
        }

        LogUtil.info(TAG, "saveHistoryAccount-> result = %d, %s", ret, historyAccount)
        return ret
    }

    fun deleteHistoryAccount(userAccount: String?): ReturnMessage2 {
        userAccount ?: return ReturnMessage2(101)

        val message = ReturnMessage2()
        val ret = historyAccountDao.deleteHistoryAccount(userAccount)
        if (ret > 0) {
            message.errorCode = 0
        } else {
            message.errorCode = 158
        }

        return message
    }

    fun getHistoryAccountsByCategory(category: Int): ReturnMessage2 {
        val message = ReturnMessage2()
        val accountList = historyAccountDao.getHistoryAccountsByCategory(category)
        // An empty list gives 158 and no body; otherwise each password is decoded in place and the
        // list keeps the DAO's newest-login-first order.
        if (accountList.isEmpty()) {
            message.errorCode = 158
        } else {
            message.errorCode = 0
            for (account in accountList) {
                account.password = decodePassword(account.password)
            }
            message.body = accountList
        }

        return message
    }

    fun clearHistoryAccounts(): Long {
        // Blanks server_url, site_url and custom_code and sets site_id to 0 on every row, keeping
        // the accounts themselves; the DAO's count is returned.
        val ret = historyAccountDao.updateServerInfo("", "",0, "")
        return ret
    }

    fun updateLoginCategory(userAccount: String?, category: Int): ReturnMessage2 {
        userAccount ?: return ReturnMessage2(101)

        val message = ReturnMessage2()
        val ret = historyAccountDao.updateLoginCategory(userAccount, category)
        if (ret > 0) {
            message.errorCode = 0
        } else {
            message.errorCode = 158
        }

        return message
    }

    fun updateAvatarUrl(userAccount: String?, avatarUrl: String?): ReturnMessage2 {
        userAccount ?: return ReturnMessage2(101)
        avatarUrl ?: return ReturnMessage2(101)

        val message = ReturnMessage2()
        val ret = historyAccountDao.updateAvatarUrl(userAccount, avatarUrl)
        if (ret > 0) {
            message.errorCode = 0
        } else {
            message.errorCode = 158
        }

        return message
    }

    /**
     * Reverses the encoding done in saveHistoryAccount; null or empty passes through unchanged,
     * and text that is not valid Base64 makes Base64.decode throw.
     */
    private fun decodePassword(password: String?): String? {
        return if (TextUtils.isEmpty(password)) {
            password
        } else {
            String(Base64.decode(password, Base64.DEFAULT))
        }
    }

    companion object AccountRepositoryProvider {
        private const val TAG = "AccountRepo"

        @Volatile
        private var instance: AccountRepository? = null

        /**
         * Double-checked locking on the volatile field; once built, the dao argument of later
         * calls is ignored.
         */
        fun getInstance(accountDao: HistoryAccountDao): AccountRepository {
            return instance ?: synchronized(this) {
                instance ?: AccountRepository(accountDao).also {
                    instance = it
                }
            }
        }
    }
}
