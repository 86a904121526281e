/*
 * Stores submitted account applications as one JSON array in a global preference string. Each save
 * reads the whole list, appends, and writes it back. The duplicate check uses that stored list to
 * see whether the newest matching application was made today. Remote queries run on ThreadPools,
 * and the listener is called on that pool thread, not the main thread.
 */
package com.sellelor.uc.biz.login.applyaccount

import android.text.TextUtils
import com.sellelor.uc.activity.OnFinishListener
import com.sellelor.uc.api.UcRequestApi
import com.sellelor.uc.base.common.ReturnMessage2
import com.sellelor.uc.base.log.LogUtil
import com.sellelor.uc.base.util.DateUtil2
import com.sellelor.uc.base.util.PreferenceDelegateFactory
import com.sellelor.uc.base.util.ThreadPools
import com.sellelor.uc.base.util.CollectionUtil
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

object ApplyAccountRepository {

    /**
     * An empty string means no applications have been saved yet.
     */
    private var applyAccount by PreferenceDelegateFactory
            .createGlobal("pref_key_apply_accounts", "")

    fun queryAccountsAsync(onTaskFinishListener: OnFinishListener<ReturnMessage2>) {
        ThreadPools.execute(Runnable {
            val message = UcRequestApi.getInstance().requestAccountApplyUrl()
            onTaskFinishListener.onFinish(message)
        })
    }

    fun saveAccount(account: ApplyAccount) {
        // Nothing is deduplicated here; an account equal to a stored one is appended again.
        val list = queryLocalAccounts()
                .toMutableList()
                .apply { add(account) }
        // If serialising fails, the preference keeps its previous value.
        try {
            val json = Gson().toJson(list)
            applyAccount = json
            LogUtil.info("ApplyAccountRepo", "insertAccount -> success, account = $account")
        } catch (e: Throwable) {
            LogUtil.warn("ApplyAccountRepo", "insertAccount -> failed, $e")
        }
    }

    fun isReduplicativeAccount(input: String): Boolean {
        // Input that looks like an email is matched against emails; otherwise input that looks
        // like a phone is matched against phones; anything else is matched against names. Sorting
        // by negated timestamp puts the newest match first. Example: matches stored yesterday and
        // today give true, a match from yesterday only gives false, and no match gives false.
        val duplicate = queryLocalAccounts()
                .asSequence()
                .filter { account ->
                    if (CollectionUtil.isEmail(input)) {
                        account.email == input
                    } else if (CollectionUtil.isPhone(input)) {
                        account.phone == input
                    } else {
                        account.name == input
                    }
                }.sortedWith(Comparator<ApplyAccount> { p1, p2 ->
                    (-p1.timestamp).compareTo(-p2.timestamp)
                }).firstOrNull()?.run {
                    DateUtil2.isSameDate(System.currentTimeMillis(), timestamp)
                } ?: false

        LogUtil.info("ApplyAccountRepo", "isReduplicativeAccount -> result = $duplicate, input = $input")
        return duplicate
    }

    private fun queryLocalAccounts(): List<ApplyAccount> {
        var list: List<ApplyAccount> = emptyList()
        val json = applyAccount
        // An empty preference returns the empty list without invoking Gson.
        if (TextUtils.isEmpty(json)) {
            LogUtil.info("ApplyAccountRepo", "queryLocalAccounts -> list = empty")
            return list
        }
        try {
            list = Gson()
                    .fromJson<List<ApplyAccount>>(
                            json,
                            object : TypeToken<List<ApplyAccount>>() {}.type)
        } catch (e: Throwable) {
            // Corrupt JSON is logged, and the method goes on with the empty list.
            LogUtil.warn("ApplyAccountRepo", "queryLocalAccounts -> $e")
        }
        LogUtil.info("ApplyAccountRepo", "queryLocalAccounts -> list = $list")
        return list
    }

}
