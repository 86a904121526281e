/*
 * A property delegate that reads and writes one ConfigPrefs entry and picks the typed accessor
 * from the value's runtime type. isGlobal chooses between the global ConfigPrefs instance and the
 * per-user one. The store is looked up again on every read and write, so a change of user instance
 * takes effect without rebuilding the delegate. Only Int, Long, Boolean and String are stored; for
 * any other type a write is only logged and a read returns the default.
 */
package com.sellelor.uc.base.util

import com.sellelor.uc.base.common.ConfigPrefs
import com.sellelor.uc.base.log.LogUtil
import kotlin.reflect.KProperty

class PreferenceDelegate<T>(private val isGlobal: Boolean, private val key: String, private val defaultValue: T) {

    private val preferenceStore: ConfigPrefs
        get() = if (isGlobal) {
            ConfigPrefs.getInstance()
        } else {
            ConfigPrefs.getUserInstance()
        }

    operator fun getValue(thisRef: Any, property: KProperty<*>): T {
        return readPreference(key, defaultValue)
    }

    operator fun setValue(thisRef: Any, property: KProperty<*>, value: T) {
        writePreference(key, value)
    }

    @Suppress("UNCHECKED_CAST")
    private fun readPreference(key: String, default: T): T {
        val preference = preferenceStore
        // A null default matches no branch and is returned as it is.
        val result: T = when (default) {
            is Int -> preference.getInt3(key, default) as T
            is Long -> preference.getLong3(key, default) as T
            is Boolean -> preference.getBoolean3(key, default) as T
            is String -> preference.getString2(key, default) as T
            else -> default.also { LogUtil.info("Preference", "findPreference -> unknown type: $default") }
        }

        return result
    }

    private fun writePreference(key: String, value: T) {
        val preference = preferenceStore
        when (value) {
            is Int -> preference.putInt(key, value)
            is Long -> preference.putLong(key, value)
            is Boolean -> preference.putBoolean(key, value)
            is String -> preference.putString(key, value)
            else -> LogUtil.info("Preference", "putPreference -> unknown type: $value")
        }
    }

    companion object

}
