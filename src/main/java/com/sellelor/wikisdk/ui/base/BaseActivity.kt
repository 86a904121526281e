/*
 * Base activity for the SDK that logs creation and destruction under the subclass's simple class
 * name and switches among three page states: empty, content and error. Each show method first
 * looks up the three page views by id, then hides two of them and shows one.
 */
package com.sellelor.wikisdk.ui.base

import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.view.View

import com.sellelor.common.baselib.util.LogUtil
import com.sellelor.wikisdk.R
import com.sellelor.wikisdk.util.ErrHandler

abstract class BaseActivity : AppCompatActivity() {
    private var pageEmpty: View? = null
    private var pageContent: View? = null
    private var pageError: View? = null
    /**
     * Set from the runtime class in onCreate, so it can be read only after onCreate has run; a
     * subclass named Foo logs as "Foo".
     */
    lateinit var TAG: String

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        TAG = this::class.java.simpleName
        LogUtil.i(TAG, "onCreate")
    }

    override fun onDestroy() {
        super.onDestroy()
        LogUtil.i(TAG, "onDestroy")
    }

    fun handleErr(code: Int) {
        ErrHandler.handle(code)
    }

    open fun showContentPage() {
        findPageViews()

        pageEmpty?.visibility = View.GONE
        pageError?.visibility = View.GONE
        pageContent?.visibility = View.VISIBLE
    }

    open fun showErrorPage() {
        findPageViews()

        pageEmpty?.visibility = View.GONE
        pageContent?.visibility = View.GONE
        pageError?.visibility = View.VISIBLE
    }

    open fun showEmptyPage() {
        findPageViews()

        pageError?.visibility = View.GONE
        pageContent?.visibility = View.GONE
        pageEmpty?.visibility = View.VISIBLE
    }

    /**
     * The views are looked up again on every call instead of being cached, so they come from the
     * current layout; an id that layout lacks leaves that view null, and it is skipped.
     */
    private fun findPageViews() {
        pageEmpty = findViewById(R.id.wk_page_empty)
        pageContent = findViewById(R.id.wk_page_content)
        pageError = findViewById(R.id.wk_page_error)
    }
}
