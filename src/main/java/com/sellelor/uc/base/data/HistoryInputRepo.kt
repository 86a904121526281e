/*
 * Stores and reads earlier entered values, each a key/value pair with a use count, through one
 * shared repository over HistoryInputDao. Every method wraps its outcome in a ReturnMessage2:
 * errorCode 0 with the data in body on success, or a nonzero code on failure or null arguments.
 * getHistoryValueMap groups stored values by key, so a caller gets the earlier entries for each
 * field. clearInstance drops the shared instance, and the next getInstance builds a new one over
 * the dao it is given.
 */
package com.sellelor.uc.base.data

import com.sellelor.uc.base.common.ReturnMessage2
import com.sellelor.uc.base.log.LogUtil
import com.sellelor.uc.base.util.DateUtil2
import com.sellelor.uc.base.util.StringUtil2

/**
 * 历史使用记录存储类。
 */
class HistoryInputRepo private constructor(private val dao: HistoryInputDao) {

    companion object {
        @Volatile
        private var INSTANCE: HistoryInputRepo? = null

        /**
         * Double-checked locking: the volatile read skips the lock once the instance exists, and
         * the second check inside synchronized stops two racing threads from each creating one.
         * Once an instance exists, the dao argument is ignored.
         */
        fun getInstance(dao: HistoryInputDao): HistoryInputRepo {
            return INSTANCE ?: synchronized(this) {
                INSTANCE ?: HistoryInputRepo(dao).also { INSTANCE = it }
            }
        }

        fun clearInstance() {
            INSTANCE = null
        }
    }


    fun insertHistoryInput(historyInput: HistoryInput): ReturnMessage2 {
        val returnMessage = ReturnMessage2()
        val rowId = dao.insertHistoryInput(historyInput)
        // A row id of 0 or less counts as a failed insert and is reported as error code 156 with
        // no body.
        if (rowId <= 0) {
            returnMessage.errorCode = 156
            return returnMessage
        }

        returnMessage.errorCode = 0
        returnMessage.body = rowId
        return returnMessage
    }

    fun updateHistoryInputById(id: Int, updateCount: Int): ReturnMessage2 {
        val returnMessage = ReturnMessage2()
        val updatedId = dao.updateHistoryInputCount(id, updateCount, DateUtil2.getCurrentTimeMillis())
        // Only a negative result counts as failure, so a result of 0 still returns errorCode 0.
        if (updatedId < 0) {
            LogUtil.error("HistoryInputRepo", "updateHistoryInputById -> failure")
            returnMessage.errorCode = -1
            return returnMessage
        }

        returnMessage.errorCode = 0
        return returnMessage
    }

    /**
     * 通过key，value值查询历史使用信息（可用来查询之前是否添加过）
     */
    fun getHistoryInput(key: String?, value: String?): ReturnMessage2 {
        if (key == null || value == null) {
            return ReturnMessage2(101)
        }
        val input = dao.getHistoryInput(key, value)
        return ReturnMessage2.success().apply {
            body = input
        }
    }

    fun getHistoryValueMap(keys: Array<String>?): ReturnMessage2 {
        if (keys == null) {
            return ReturnMessage2(101)
        }
        val list = keys.toList()
        val all = dao.getHistoryInputsByKeys(list)
        val map = HashMap<String, ArrayList<String>>()
        all.forEach {
            val value = it.value
            // Entries with empty values are skipped, so a key whose values are all empty gets no
            // list. Example: rows (phone,"1"), (phone,""), (mail,"a") give {phone:["1"],
            // mail:["a"]}.
            if (StringUtil2.isEmpty(value)) return@forEach
            val key = it.key
            val valueList = if (map.containsKey(key)) {
                map[key]
            } else {
                arrayListOf<String>().also {
                    map[key] = it
                }
            }

            valueList?.add(value)
        }
        // An empty map gives a success with no body, not a body holding an empty map.
        return if (map.isNotEmpty()) {
            ReturnMessage2.success().apply {
                body = map
            }
        } else {
            ReturnMessage2.success()
        }
    }
}
