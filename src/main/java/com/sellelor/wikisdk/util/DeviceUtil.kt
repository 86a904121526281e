/*
 * Reads the primary locale's language code, so every English region counts as English.
 */
package com.sellelor.wikisdk.util

import android.content.Context

object DeviceUtil {
    /**
     * 当前界面语言是否为英文
     */
    fun isEn(context: Context): Boolean {
        return context.resources.configuration.locale.language == "en"
    }
}
