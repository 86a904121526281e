/*
 * Searches notes by keyword and lists the results under a count header. Submitting in the
 * SearchBar asks SearchViewModel for the first page, and scrolling the NestedScrollView asks it
 * for more. Each searchResult the view model posts hides the keyboard, then either goes to
 * handleErr or is handed to SearchAdapter while the screen switches between the empty and content
 * pages. Clearing the search text empties the list and hides the header. initView runs before
 * subscribeUI because the observer uses adapter, and the listeners only read viewModel when the
 * user acts.
 */
package com.sellelor.wikisdk.ui.search

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.os.Bundle
import android.support.v4.widget.NestedScrollView
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.MotionEvent
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.blankj.utilcode.util.KeyboardUtils
import com.sellelor.common.baselib.util.LogUtil
import com.sellelor.wikisdk.R
import com.sellelor.wikisdk.core.base.toast
import com.sellelor.wikisdk.ui.base.BaseActivity
import com.sellelor.wikisdk.ui.base.NestedScrollViewScrollListener
import com.sellelor.wikisdk.ui.view.SearchBar
import com.sellelor.wikisdk.util.DialogUtil
import com.sellelor.wikisdk.util.Injection
import com.sellelor.wikisdk.util.IntentUtil
import com.sellelor.wikisdk.util.ViewUtil

class SearchActivity : BaseActivity() {

    /**
     * Set in subscribeUI; the search listener and scroll callback read it only when invoked, after
     * onCreate has finished.
     */
    lateinit var viewModel: SearchViewModel

    /**
     * Created in initView before subscribeUI registers the observer that uses it.
     */
    lateinit var adapter: SearchAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.wk_list_with_search)
        initView()
        subscribeUI()
    }

    private fun initView() {
        findViewById<SearchBar>(R.id.search_bar).setHint(R.string.wk_search_note_title)
        findViewById<SearchBar>(R.id.search_bar).setOnSearchListener(object : SearchBar.OnSearchListener {
            override fun onTextChanged(keyword: String) {
                // Only an emptied box resets the screen; typing other text searches nothing until
                // submit.
                if (TextUtils.isEmpty(keyword)) {
                    showContentPage()
                    adapter.clear()
                    findViewById<LinearLayout>(R.id.search_header).visibility = View.GONE
                }
            }

            override fun onClickSearch(keyword: String) {
                viewModel.searchFirstPageNote(keyword)
            }
        })
        findViewById<LinearLayout>(R.id.search_header).visibility = View.GONE

        findViewById<RecyclerView>(R.id.recycler_view).layoutManager = LinearLayoutManager(this)
        // Nested scrolling is off so the enclosing NestedScrollView scrolls the list, and its
        // listener drives loading of further results.
        findViewById<RecyclerView>(R.id.recycler_view).isNestedScrollingEnabled = false
        adapter = SearchAdapter { note ->
            LogUtil.i(TAG, "onNoteClick -> note = $note")
            // A deleted note only shows a hint, an over-limit note shows the limit dialog, and
            // only other notes open the detail screen.
            if (note.isDeleted) {
                this@SearchActivity.toast(R.string.wk_deleted_note_click_hint)
            } else if (note.isOverLimit) {
                LogUtil.w(TAG, "onNoteClick -> failed, limit alert")
                DialogUtil.showNoteLimitAlertDialog(fragmentManager)
            } else {
                IntentUtil.showNoteDetailUI(this@SearchActivity, note)
            }
        }
        findViewById<RecyclerView>(R.id.recycler_view).adapter = adapter

        // NestedScrollViewScrollListener decides when to call back; each callback asks the view
        // model for more results.
        findViewById<NestedScrollView>(R.id.sv).setOnScrollChangeListener(NestedScrollViewScrollListener {
            viewModel.searchMoreNote()
        })
    }

    private fun subscribeUI() {
        viewModel = ViewModelProviders.of(this, Injection.provideSearchViewModelFactory())
                .get(SearchViewModel::class.java)
        // One observer handles both first and further pages; each successful result is passed to
        // setList.
        viewModel.searchResult.observe(this, Observer {
            // The keyboard is hidden on every result, including errors and null.
            resetUI()
            it?.let {
                // On failure the adapter and page state are left as they were.
                if (!it.isOK()) {
                    handleErr(it.code)
                    return@Observer
                }
                // The view model's keyword is given to the adapter before the new list.
                adapter.keyword = viewModel.keyword
                it.data.let {
                    adapter.setList(it.data_list)
                    // An empty result shows the empty page and leaves the header as it was.
                    if (it.data_list.isEmpty()) {
                        showEmptyPage()
                    } else {
                        showContentPage()
                        findViewById<LinearLayout>(R.id.search_header).visibility = View.VISIBLE
                        // total_count fills the wk_search_num string resource.
                        findViewById<TextView>(R.id.tv_search_num).text = getString(R.string.wk_search_num,
                                it.total_count)
                    }
                }
            }
        })
    }

    private fun resetUI() {
        hideSoftInput()
    }

    /**
     * On each touch-down the keyboard is hidden when ViewUtil.isShouldHideInput judges the touch
     * against the focused view; the event is always passed on.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        if (ev.action == MotionEvent.ACTION_DOWN) {
            if (ViewUtil.isShouldHideInput(currentFocus, ev)) {
                hideSoftInput()
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    private fun hideSoftInput() {
        KeyboardUtils.hideSoftInput(this)
    }

    /**
     * Hides the keyboard before the activity closes.
     */
    override fun finish() {
        hideSoftInput()
        super.finish()
    }
}
