package com.sellelor.tudousdk.ui.common

import android.os.Bundle
import android.support.annotation.CallSuper
import android.support.v7.app.AppCompatActivity
import android.view.Window

import com.sellelor.common.baselib.util.LogBaseUtil

/**
 * 保证所有界面均未有标题，同时将Activity抽离成基类。
 */
abstract class BaseActivity : AppCompatActivity() {

    @CallSuper
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        LogBaseUtil.i("${javaClass.simpleName} onCreate")
        // This follows super.onCreate but must stay before setContentView, so subclasses have to
        // call super.onCreate first.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
    }

    override fun onDestroy() {
        LogBaseUtil.i("${javaClass.simpleName} onDestroy")
        super.onDestroy()
    }

    /**
     * Back always finishes the activity and skips the default back handling.
     */
    override fun onBackPressed() {
        finish()
    }

    val context: BaseActivity
        @JvmName("contextValue") get() {
            return this
        }

    fun getContext(): BaseActivity = context

    protected fun showErrorDialog(msg: String?) {
    }
}
