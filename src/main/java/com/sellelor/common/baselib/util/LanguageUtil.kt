/*
 * Reports whether the language of the locale in the current resources configuration is English.
 */
package com.sellelor.common.baselib.util

import android.content.Context
import android.content.res.Resources

/**
 * <p/>
 * Description :系统语言工具
 * <p/>
 */
object LanguageUtil {
    fun isEn(context: Context): Boolean {
        // Only the language code is compared, ignoring case, so en-US and en-GB both count. A
        // missing locale gives an empty string and therefore false.
        return "en".equals(getLanguage(context), ignoreCase = true)
    }

    /**
     * 获取当前系统语言
     * @param context  Context
     * @return 返回系统语言
     */
    private fun getLanguage(context: Context): String {
        val resources: Resources = context.resources
        val configuration = resources.configuration
        val locale = configuration.locale
        val language: String? = locale?.language
        return language ?: ""
    }
}
