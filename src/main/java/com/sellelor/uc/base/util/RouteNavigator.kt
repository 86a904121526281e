/*
 * Finds service implementations through ARouter by their interface class. resolve turns both a
 * missing service and any exception during the lookup into a logged null, so callers must handle
 * null.
 */
package com.sellelor.uc.base.util

import com.alibaba.android.arouter.launcher.ARouter
import com.sellelor.common.baselib.util.LogBaseUtil
import com.sellelor.wikiservice.WikiRouter

/**
 * 通过路由获取服务实例
 */
object RouteNavigator {
    fun getWikiRouter(): WikiRouter? = resolve(WikiRouter::class.java)

    private fun <T> resolve(clazz: Class<out T>): T? {
        var obj: T? = null
        try {
            obj = ARouter.getInstance().navigation(clazz)
            if (obj == null) {
                LogBaseUtil.i("navigation -> $clazz not found, return null")
            }
        } catch (e: Exception) {
            LogBaseUtil.e("navigation -> $clazz error: $e")
        }

        return obj
    }
}
