/*
 * Wraps one named private SharedPreferences file with typed getters and setters. init must run
 * first: until then every read returns false, "" or 0 and every write is dropped.
 */
package com.sellelor.wikisdk.core.local.pref

import android.content.Context
import android.content.SharedPreferences

abstract class PreferenceHelper {

    private var pref: SharedPreferences? = null

    fun init(context: Context, name: String){
        pref = context.getSharedPreferences(name, Context.MODE_PRIVATE)
    }

    fun getBoolean(key: String): Boolean = pref?.getBoolean(key, false) ?: false

    fun setBoolean(key: String, value: Boolean){
        updateValue { putBoolean(key, value) }
    }

    fun getString(key: String): String = pref?.getString(key, "") ?: ""

    fun setString(key: String, value: String){
        updateValue { putString(key, value) }
    }

    fun getLong(key: String): Long = pref?.getLong(key, 0) ?: 0

    fun setLong(key: String, value: Long){
        updateValue { putLong(key, value) }
    }


    /**
     * Runs the caller's put on a new editor and saves it with apply, which writes asynchronously;
     * a null result from the block skips the save.
     */
    private inline fun updateValue(block: SharedPreferences.Editor.() -> SharedPreferences.Editor?){
        pref?.edit()?.run {
            block(this)?.apply()
        }
    }
}
