/*
 * Shows a searchable task list that runs in one of two modes, chosen by whether a tag arrives in
 * the launch extras. onCreate wires the view model and binding, then builds the list. Tag mode
 * titles the screen and queries the tag at once. Free-text mode instead attaches the input,
 * clear-button and result-count handlers. Task results from the view model are regrouped into
 * folder header rows followed by their tasks, and reaching the bottom of the scroll view asks the
 * view model for the next page.
 */
package com.sellelor.tudousdk.ui.searchTask

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.content.Context
import android.databinding.DataBindingUtil
import android.os.Bundle
import android.support.v4.widget.NestedScrollView
import android.support.v7.widget.LinearLayoutManager
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.android.arouter.facade.annotation.Route
import com.blankj.utilcode.util.KeyboardUtils
import com.sellelor.tudousdk.AppExecutors
import com.sellelor.tudousdk.Injector
import com.sellelor.tudousdk.R
import com.sellelor.tudousdk.databinding.TdSearchTaskActivityBinding
import com.sellelor.tudousdk.ui.common.BaseActivity
import com.sellelor.tudousdk.ui.taskDetail.TaskDetailActivity
import com.sellelor.tudousdk.ui.taskList.TaskListActivity
import com.sellelor.tudousdk.vo.FolderBoundTask
import com.sellelor.tudousdk.vo.Resource
import com.sellelor.tudousdk.vo.Task
import com.sellelor.tudousdk.vo.toFolderBoundTask
import com.sellelor.tudousdk.util.lifecycleOwner

@Route(path = "/tudou/search/task")
class SearchTaskActivity : BaseActivity() {

    companion object {
        const val TAG_ARG = "TAG_ARG"

        /**
         * The tag is added only when non-null, so a null tag reaches onCreate as a missing extra
         * and the screen opens in free-text search mode.
         */
        fun launch(context: Context, tag: String?) {
            val postcard = ARouter.getInstance().build("/tudou/search/task")
            if (tag != null)
                postcard.withString(TAG_ARG, tag)
            postcard.navigation(context)
        }
    }

    private var adapter: SearchTaskAdapter? = null

    lateinit var viewModel: SearchTaskViewModel
    lateinit var binding: TdSearchTaskActivityBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A null tag here selects free-text mode in the branch below.
        val tag = intent.extras.getString(TAG_ARG)

        viewModel = ViewModelProviders.of(this, Injector.provideSearchTaskViewModelFactory(this))
                .get(SearchTaskViewModel::class.java)

        binding = DataBindingUtil.setContentView(this, R.layout.td_search_task_activity)
        binding.viewModel = viewModel
        binding.lifecycleOwner = this

        binding.back.setOnClickListener {
            finish()
        }

        initList()

        if (tag != null) {
            initTagTitle(tag)
            // In tag mode no input listeners or count banner are wired; the tag itself becomes the
            // query.
            viewModel.isTagMode = true
            viewModel.setQuery(tag)
        } else {
            initSearchInputListener()

            initSearchTotalCount()
        }

    }

    override fun onDestroy() {
        // Runs before super.onDestroy so the keyboard is dismissed while the input view is still
        // attached.
        KeyboardUtils.hideSoftInput(binding.input)
        super.onDestroy()
    }

    private fun initList() {
        adapter = SearchTaskAdapter(
                appExecutors = AppExecutors.getInstance(),
                onClick = {
                    if (it.isFolder) {
                        // Folder header rows open that folder's list without a refresh; any other
                        // row opens the task's detail screen.
                        TaskListActivity.launch(context, folderId = it.id, refresh = false)
                    } else {
                        TaskDetailActivity.launch(this, taskId = it.id)
                    }
                },
                onComplete = {
                    viewModel.updateTaskComplete(it)
                },
                onTagClick = {
                    SearchTaskActivity.launch(context, it)
                },
                onUserNameGet = { textView, fromUserId ->
                    viewModel.getFromUserName(fromUserId) {
                        // Only a result that carries data changes the text; both branches format
                        // through td_from, using the "me" string for the current user and the
                        // contact's name otherwise.
                        it.data?.let {
                            val name = if (it.isMySelf) {
                                getString(R.string.td_from, getString(R.string.td_me))
                            } else {
                                getString(R.string.td_from, it.contacter.name)
                            }
                            textView.text = name
                        }
                    }
                })

        binding.taskList.adapter = adapter

        val layoutManager = LinearLayoutManager(this)
        layoutManager.isSmoothScrollbarEnabled = true
        layoutManager.isAutoMeasureEnabled = true
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        binding.taskList.layoutManager = layoutManager
        // The list sits inside a NestedScrollView, so its own nested scrolling is off and paging
        // is driven by the scroll view's listener below instead.
        binding.taskList.isNestedScrollingEnabled = false
        // Load the next page once the scroll view reaches its bottom and the last item is visible
        binding.scrollView.setOnScrollChangeListener { v: NestedScrollView?, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int ->
            val height = v?.getChildAt(0)?.measuredHeight
            height?.let {
                // Bottom is reached when scrollY equals the content height minus the viewport
                // height, e.g. content 3000 px in a 1200 px view gives scrollY 1800.
                if (scrollY == it - (v?.measuredHeight ?: 0)) {
                    val itemPosition = layoutManager.findLastVisibleItemPosition()
                    adapter?.let {
                        // A next page is requested only when the adapter's last item is also
                        // visible, not merely when the scroll view is at its end.
                        if (itemPosition == it.itemCount - 1)
                            viewModel.loadNextPage()
                    }
                }
            }
        }

        viewModel.tasks.observe(this, object : Observer<Resource<List<Task>>> {
            override fun onChanged(resource: Resource<List<Task>>?) {
                resource?.let {
                    it.data?.let {
                        // Empty and null data are handled the same way: the empty view is shown
                        // and the list is cleared. A null Resource changes nothing.
                        if (it.isEmpty()) {
                            showHideEmpty(true)
                            adapter?.submitList(emptyList())
                        } else {
                            showHideEmpty(false)
                            val data = it.toFolderBoundTask()
                            adapter?.submitList(data)
                        }
                    } ?: let {
                        showHideEmpty(true)
                        adapter?.submitList(emptyList())
                    }
                }
            }

        })

        viewModel.updateTaskCompleteResult.observe(this, Observer {
        })
    }

    /**
     * Groups tasks by folderId in first-seen order, emitting one header per folder that carries
     * the folder id and the group's first task, then that group's tasks. E.g. A(f1), B(f2), C(f1)
     * becomes header f1, A, C, header f2, B.
     */
    private fun List<Task>.toFolderBoundTask(): List<FolderBoundTask> {
        return this.groupBy {
            it.folderId
        }.flatMap {
            listOf(FolderBoundTask(id = it.key, isFolder = true, task = it.value.first()))
                    .plus(it.value.map {
                        it.toFolderBoundTask()
                    })
        }
    }

    private fun initTagTitle(tag: String) {
        binding.title.text = getString(R.string.td_search_tag, tag)
        // In tag mode the count goes straight into the binding; a null Resource or null data
        // leaves the previous value.
        viewModel.totalCount.observe(this, Observer {
            it?.data?.let {
                binding.totalCount = it
            }
        })
    }

    private fun initSearchInputListener() {
        binding.input.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView, actionId: Int, event: KeyEvent?): Boolean {
                var handled = false
                // The soft keyboard's search action is one of two routes into doSearch; the key
                // listener below is the other.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    doSearch(v)
                    handled = true
                }
                return handled
            }
        })

        binding.input.setOnKeyListener(object : View.OnKeyListener {
            override fun onKey(v: View, keyCode: Int, event: KeyEvent): Boolean {
                // Only ACTION_DOWN of Enter searches, so the matching key-up does not start a
                // second search.
                if (event.action === KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_ENTER) {
                    doSearch(v)
                    return true
                }
                return false
            }
        })

        binding.input.addTextChangedListener(object : TextWatcher {

            override fun afterTextChanged(s: Editable?) {
                if (s.isNullOrBlank()) {
                    binding.clear.visibility = View.GONE
                } else {
                    binding.clear.visibility = View.VISIBLE
                    // The clear listener is reassigned on every non-blank change;
                    // setOnClickListener replaces the previous one, so only one stays active.
                    initSearchClear()
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })
    }

    private fun initSearchTotalCount() {
        viewModel.totalCount.observe(this, Observer {
            it?.data?.let {
                // A zero count shows the empty view and hides the banner; any other count fills
                // the banner text.
                if (it != 0) {
                    binding.searchNumArea.visibility = View.VISIBLE
                    binding.searchNum.text = getString(R.string.td_search_num, it)
                } else {
                    showHideEmpty(true)
                    binding.searchNumArea.visibility = View.GONE
                }
            }
        })

    }

    private fun initSearchClear() {
        binding.clear.setOnClickListener {
            // Clearing the text fires afterTextChanged, which hides the clear button again.
            binding.input.setText("")
            KeyboardUtils.showSoftInput(binding.input)
            // The view model is reset before the list is emptied and the count banner hidden,
            // leaving the screen as it was before any search.
            viewModel.reset()
            showHideEmpty(false)
            binding.searchNumArea.visibility = View.GONE
            adapter?.submitList(emptyList())
        }
    }

    private fun doSearch(v: View) {
        val input = binding.input.text.toString()
        // Input made only of whitespace counts as blank: no query is sent and the empty view is
        // shown instead.
        if (!input.isNullOrBlank()) {
            KeyboardUtils.hideSoftInput(v)
            viewModel.setQuery(input)
        } else {
            showHideEmpty(true)
        }
    }

    private fun showHideEmpty(show: Boolean) {
        if (show) {
            binding.allTaskEmpty.visibility = View.VISIBLE
        } else {
            binding.allTaskEmpty.visibility = View.GONE
        }
    }

}
