/*
 * Shows task executors whose ids arrive as a route extra, one row per id. The companion's launch
 * packs the ids, onCreate reads them back, and the adapter loads each row's user through the view
 * model. The binding must be set before initTitle runs, since the title is written into it.
 */
package com.sellelor.tudousdk.ui.taskDetail

import android.app.Activity
import android.arch.lifecycle.ViewModelProviders
import android.databinding.DataBindingUtil
import android.os.Bundle
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.sellelor.tudousdk.AppExecutors
import com.sellelor.tudousdk.Injector
import com.sellelor.tudousdk.R
import com.sellelor.tudousdk.databinding.TdTaskExecutorListActivityBinding
import com.sellelor.tudousdk.ui.common.BaseActivity
import com.sellelor.tudousdk.ui.folderList.TaskExecutorListViewModel
import com.sellelor.tudousdk.vo.Executor

@Route(path = "/tudou/taskExecutor/list")
class TaskExecutorListActivity : BaseActivity() {

    lateinit var binding: TdTaskExecutorListActivityBinding
    lateinit var viewModel: TaskExecutorListViewModel

    companion object {

        /**
         * Key for the id list; launch writes the same text as a literal, so the two must stay
         * equal.
         */
        const val EXEUCTOR_IDS_ARG = "EXEUCTOR_IDS_ARG"

        fun launch(activity: Activity, executorIds: List<Long>) {
            ARouter.getInstance()
                    .build("/tudou/taskExecutor/list").apply {
                        // The Long ids are turned into Ints with toInt because the extra is an
                        // integer array list.
                        withIntegerArrayList("EXEUCTOR_IDS_ARG", ArrayList(executorIds.map { it.toInt() }))
                    }
                    .navigation(activity)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val executorIds = intent.extras.getIntegerArrayList(EXEUCTOR_IDS_ARG)
        // Each id becomes one Executor, so an id of 7 gives Executor(7).
        val executors = executorIds.map { Executor(it) }

        // The factory from Injector builds the view model, and ViewModelProviders scopes it to
        // this activity.
        viewModel = ViewModelProviders.of(this, Injector.provideTaskExecutorListViewModelFactory(this)).let {
            it.get(TaskExecutorListViewModel::class.java)
        }

        binding = DataBindingUtil.setContentView(this, R.layout.td_task_executor_list_activity)
        binding.back.setOnClickListener { finish() }
        initTitle(executors.size)

        val adapter = ExecutorListAdapter(
                AppExecutors.getInstance(),
                { executorId, onGetUserInfo ->
                    viewModel.getUserInfo(executorId) {
                        // The row callback runs only when the response carries data, so a lookup
                        // without data leaves that row unchanged.
                        it.data?.let { user ->
                            onGetUserInfo(user)
                        }
                    }
                })
        binding.list.adapter = adapter

        adapter.submitList(executors)
    }

    /**
     * Back press closes the screen just like the back button.
     */
    override fun onBackPressed() {
        finish()
    }

    private fun initTitle(size: Int) {
        //标题栏
        binding.title.text = getString(R.string.td_executor_list, size)
    }
}
