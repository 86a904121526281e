/*
 * Logs each activity lifecycle step under the "UILifecycle" tag with the activity's simple class
 * name. It overrides six of the adapter's callbacks and leaves onActivitySaveInstanceState as the
 * inherited no-op. It holds no state and has no effect until it is registered through
 * Application.registerActivityLifecycleCallbacks.
 */
package com.sellelor.uc.base.util

import android.app.Activity
import android.os.Bundle
import com.sellelor.uc.base.log.LogUtil

class UILifecycleLogger : ActivityLifecycleAdapter() {

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        LogUtil.info(TAG, "onActivityCreated -> [${describeActivity(activity)}]")
    }

    override fun onActivityStarted(activity: Activity) {
        LogUtil.info(TAG, "onActivityStarted -> [${describeActivity(activity)}]")
    }

    override fun onActivityResumed(activity: Activity) {
        LogUtil.info(TAG, "onActivityResumed -> [${describeActivity(activity)}]")
    }

    override fun onActivityPaused(activity: Activity) {
        LogUtil.info(TAG, "onActivityPaused -> [${describeActivity(activity)}]")
    }

    override fun onActivityStopped(activity: Activity) {
        LogUtil.info(TAG, "onActivityStopped -> [${describeActivity(activity)}]")
    }

    override fun onActivityDestroyed(activity: Activity) {
        LogUtil.info(TAG, "onActivityDestroyed -> [${describeActivity(activity)}]")
    }

    /**
     * simpleName is empty for anonymous classes, so those activities show as "[]" in the log.
     */
    private fun describeActivity(activity: Activity): String = activity.javaClass.simpleName

    companion object {
        private const val TAG = "UILifecycle"
    }
}
