/*
 * Shows the tasks of the expire folder in two lists, today's and earlier ones, each fed by a view
 * model LiveData and drawn by its own ExpireTaskListAdapter. onCreate builds the view model, binds
 * the layout, then attaches the back button, both lists and the folder observer before setting the
 * folder id and today's time on the view model. Paging follows the outer scroll view: at the
 * bottom, today's list pages until the view model says it has ended, then the earlier list pages.
 * Completing a task asks the view model to update the expire count. The folder's counts decide
 * which sections are visible.
 */
package com.sellelor.tudousdk.ui.taskList

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.content.Context
import android.databinding.DataBindingUtil
import android.os.Bundle
import android.support.v4.widget.NestedScrollView
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.android.arouter.facade.annotation.Route
import com.sellelor.tudousdk.api.TudouConstant
import com.sellelor.tudousdk.AppExecutors
import com.sellelor.tudousdk.Injector
import com.sellelor.tudousdk.R
import com.sellelor.tudousdk.databinding.TdExpireTaskListActivityBinding
import com.sellelor.tudousdk.ui.common.BaseActivity
import com.sellelor.tudousdk.ui.searchTask.SearchTaskActivity
import com.sellelor.tudousdk.ui.taskDetail.TaskDetailActivity
import com.sellelor.tudousdk.util.DateUtil
import com.sellelor.tudousdk.vo.Folder
import com.sellelor.tudousdk.util.lifecycleOwner

@Route(path = "/tudou/expire/task/list")
class ExpireTaskListActivity : BaseActivity() {
    lateinit var viewModel: ExpireTaskListViewModel
    lateinit var binding: TdExpireTaskListActivityBinding

    companion object {
        fun launch(context: Context) {
            // Uses the same path string as the @Route annotation, so changing one without the
            // other stops this launcher from reaching the activity.
            ARouter.getInstance()
                .build("/tudou/expire/task/list").navigation(context)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // view model
        val factory = Injector.provideExpireTaskListViewModelFactory(this)
        viewModel = ViewModelProviders.of(this, factory).get(ExpireTaskListViewModel::class.java)
        binding = DataBindingUtil.setContentView(this, R.layout.td_expire_task_list_activity)
        binding.viewModel = viewModel
        binding.lifecycleOwner = this

        initBack()
        initTaskList()
        initFolder()

        // data
        viewModel.setId(TudouConstant.EXPIRE_FOLDER_ID)
        // These two calls come last, after every observer set up in the init methods is already
        // attached.
        viewModel.setTodayTime(DateUtil.todayZeroMillisecond)
    }

    // 返回键
    private fun initBack() {
        binding.back.setOnClickListener {
            finish()
        }
    }

    /**
     * 初始化列表
     */
    private fun initTaskList() {
        // 今天到期任务列表
        val todayAdapter = ExpireTaskListAdapter(
            AppExecutors.getInstance(),
            {
                TaskDetailActivity.launch(this, it.id)
            }, {
                viewModel.updateTaskComplete(it)
            }, {
                SearchTaskActivity.launch(getContext(), it)
            },
            { view, id ->
                viewModel.getFromUserName(id) {
                    it.data?.let {
                        if (it.isMySelf) view.text = getString(R.string.td_from, getString(R.string.td_me))
                        else view.text = getString(R.string.td_from, it.contacter.name)
                    }
                }
            })
        binding.todayTaskList.adapter = todayAdapter
        val todayLayoutManager = LinearLayoutManager(this)
        todayLayoutManager.isSmoothScrollbarEnabled = true
        todayLayoutManager.isAutoMeasureEnabled = true
        todayLayoutManager.orientation = LinearLayoutManager.VERTICAL
        binding.todayTaskList.layoutManager = todayLayoutManager
        // Both lists sit inside the NestedScrollView, so their own nested scrolling is off and the
        // outer view scrolls them. This is also why paging is driven by the scroll view's listener
        // and not by the lists.
        binding.todayTaskList.isNestedScrollingEnabled = false
        initTodayTaskList(todayAdapter)

        // 之前到期任务列表
        val beforeAdapter = ExpireTaskListAdapter(
            AppExecutors.getInstance(),
            {
                TaskDetailActivity.launch(this, it.id)
            }, {
                viewModel.updateTaskComplete(it)
            }, {
                SearchTaskActivity.launch(getContext(), it)
            },
            { view, id ->
                viewModel.getFromUserName(id) {
                    it.data?.let {
                        if (it.isMySelf) view.text = getString(R.string.td_from, getString(R.string.td_me))
                        else view.text = getString(R.string.td_from, it.contacter.name)
                    }
                }
            })
        binding.beforeTaskList.adapter = beforeAdapter
        val beforeLayoutManager = LinearLayoutManager(this)
        beforeLayoutManager.isSmoothScrollbarEnabled = true
        beforeLayoutManager.isAutoMeasureEnabled = true
        beforeLayoutManager.orientation = LinearLayoutManager.VERTICAL
        binding.beforeTaskList.layoutManager = beforeLayoutManager
        binding.beforeTaskList.isNestedScrollingEnabled = false
        initBeforeTaskList(beforeAdapter)

        // 到底端，加载新分页
        binding.scrollView.setOnScrollChangeListener { v: NestedScrollView?, _: Int, scrollY: Int, _: Int, _: Int ->
            val childMeasuredHeight = v?.getChildAt(0)?.measuredHeight
            // If the scroll view is null, its height counts as 0. If it has no child, dHeight is
            // null and the check below is skipped.
            val scrollViewMeasuredHeight = v?.measuredHeight ?: 0
            val dHeight = childMeasuredHeight?.minus(scrollViewMeasuredHeight)
            if (dHeight != null) {
                // The bottom is reached only when the offset exactly equals the content height
                // minus the viewport height. For example, content 2400 and viewport 1600 trigger
                // paging only at scrollY 800.
                if (scrollY == dHeight) {
                    // Today's list pages first. Only after the view model reports it as ended does
                    // scrolling page the earlier list.
                    if (viewModel.isTodayTaskListEnd()) {
                        // A page loads only when the last item of that adapter is visible. With an
                        // empty list, itemCount - 1 is -1, which matches
                        // findLastVisibleItemPosition's result when nothing is laid out.
                        if (beforeLayoutManager.findLastVisibleItemPosition() == beforeAdapter.itemCount - 1) {
                            viewModel.loadNextPage(false)
                        }
                    } else {
                        if (todayLayoutManager.findLastVisibleItemPosition() == todayAdapter.itemCount - 1) {
                            viewModel.loadNextPage(true)
                        }
                    }
                }
            }
        }

        // 完成任务更新回调
        viewModel.updateTaskCompleteResult.observe(this, Observer { task ->
            if (task?.data != null) viewModel.updateExpireCount(task.data!!)
        })

        // 任务数量更新回调
        viewModel.updateExpireCountResult.observe(this, Observer { })
    }

    /**
     * 初始化今天到期任务列表
     */
    private fun initTodayTaskList(adapter: ExpireTaskListAdapter) {
        viewModel.getTodayTasks().observe(this, Observer {
            // A null result, or one without data, submits an empty list, which clears the section.
            adapter.submitList(it?.data ?: emptyList())
        })
    }

    /**
     * 初始化之前到期任务列表
     */
    private fun initBeforeTaskList(adapter: ExpireTaskListAdapter) {
        // Mirrors the today observer for the earlier list, so the same empty-list fallback
        // applies.
        viewModel.getBeforeTasks().observe(this, Observer {
            adapter.submitList(it?.data ?: emptyList())
        })
    }

    /**
     * 初始化文件夹
     */
    private fun initFolder() {
        viewModel.folder.observe(this, Observer { folder ->
            if (folder?.data != null) {
                // Folder updates with null data are ignored, so the binding and the section
                // visibility keep their last state.
                binding.folder = folder.data
                updateCountUI(folder.data!!)
            }
        })
    }

    private fun updateCountUI(folder: Folder) {
        // allCount 0 shows the empty placeholder. count controls the today section and
        // completeCount controls the earlier section, and each is hidden at zero.
        if (folder.allCount == 0) binding.allTaskEmpty.visibility = View.VISIBLE
        else binding.allTaskEmpty.visibility = View.GONE

        if (folder.count == 0) binding.expireTodayLayout.visibility = View.GONE
        else binding.expireTodayLayout.visibility = View.VISIBLE

        if (folder.completeCount == 0) binding.expireBeforeLayout.visibility = View.GONE
        else binding.expireBeforeLayout.visibility = View.VISIBLE
    }
}
