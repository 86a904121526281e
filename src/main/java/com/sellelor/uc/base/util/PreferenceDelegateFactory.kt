/*
 * createGlobal gives delegates over the shared ConfigPrefs instance and createLocal gives
 * delegates over the per-user one; the type parameter comes from the default value.
 */
package com.sellelor.uc.base.util

/**
 * 用来生产 [PreferenceDelegate]，
 * 可以通过代理，以属性访问方式，操作[ConfigPrefs]中的数据。
 */
object PreferenceDelegateFactory {

    fun <T> createGlobal(key: String, defaultValue: T): PreferenceDelegate<T> = PreferenceDelegate(true, key, defaultValue)

    fun <T> createLocal(key: String, defaultValue: T): PreferenceDelegate<T> = PreferenceDelegate(false, key, defaultValue)
}
