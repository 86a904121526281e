/*
 * Looks up ARouter providers by interface class and returns null, instead of failing, when none is
 * registered or the lookup throws.
 */
package com.sellelor.common.baselib.router

import com.alibaba.android.arouter.launcher.ARouter
import com.sellelor.common.baselib.router.calendarapp.CalenderAppRouter
import com.sellelor.common.baselib.router.conference.ConfRouter
import com.sellelor.common.baselib.util.LogBaseUtil

object RouterInjector {

    /**
     * 获取其它组件的路由接口
     */
    fun getCalenderAppRouter() = navigation<CalenderAppRouter>(CalenderAppRouter::class.java)

    fun getConfRouter() = navigation<ConfRouter>(ConfRouter::class.java)

    /**
     * A missing provider is logged at info level and a thrown exception at error level. Callers
     * must handle the null result in both cases.
     */
    private fun <T> navigation(clz: Class<out T>): T? {
        var t: Any? = null
        try {
            t = ARouter.getInstance().navigation(clz)
            if (t == null) {
                LogBaseUtil.i("navigation -> $clz not found, return null")
            }
        } catch (e: Exception) {
            LogBaseUtil.e("navigation -> $clz error: $e")
            t = null
        }

        @Suppress("UNCHECKED_CAST")
        return t as? T
    }
}
