/*
 * Shows the notification list. The view model's notifications LiveData feeds a list adapter after
 * some action codes are filtered out, and the empty view follows the result. Tapping an item loads
 * its task, and loadTaskResult either opens the task detail or shows a toast. Sender names are
 * fetched on demand through a callback the adapter supplies. Reaching the bottom of the enclosing
 * scroll view requests the next page keyed by the last item's create time.
 */
package com.sellelor.tudousdk.ui.notification

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.content.Context
import android.databinding.DataBindingUtil
import android.os.Bundle
import android.support.v4.widget.NestedScrollView
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.ToastUtils
import com.sellelor.tudousdk.AppExecutors
import com.sellelor.tudousdk.Injector
import com.sellelor.tudousdk.R
import com.sellelor.tudousdk.databinding.TdNotificationActivityBinding
import com.sellelor.tudousdk.ui.common.BaseActivity
import com.sellelor.tudousdk.ui.common.ListItemDecoration
import com.sellelor.tudousdk.ui.taskDetail.TaskDetailActivity
import com.sellelor.tudousdk.vo.Notification
import com.sellelor.tudousdk.vo.Resource
import com.sellelor.tudousdk.vo.TaskBoundMySelf
import com.sellelor.tudousdk.util.lifecycleOwner

/**
 * This route path must match the string that launch() builds, since launch() opens this activity
 * through ARouter.
 */
@Route(path = "/tudou/notification/list")
class NotificationActivity : BaseActivity() {

    lateinit var viewModel: NotificationViewModel
    lateinit var binding: TdNotificationActivityBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val factory = Injector.provideNotificationViewModelFactory(this)
        viewModel = ViewModelProviders.of(this, factory).get(NotificationViewModel::class.java)

        binding = DataBindingUtil.setContentView(this, R.layout.td_notification_activity)
        // Lets LiveData used in binding expressions update with this activity's lifecycle.
        binding.lifecycleOwner = this

        binding.back.setOnClickListener { finish() }

        initList()

        viewModel.setActive(true)
    }

    override fun onDestroy() {
        // This runs on every destroy, including one caused by a configuration change, not only
        // when the user leaves.
        viewModel.markRead()
        super.onDestroy()
    }

    private fun initList() {
        val adapter = NotificationListAdapter(
                AppExecutors.getInstance(),
                {
                    // On an item tap, the task is loaded by the notification's dataId, and the
                    // result arrives in the loadTaskResult observer below.
                    viewModel.loadTask(it.dataId)
                },
                { id: Long, callback ->
                    viewModel.getFromUserName(id) {
                        // The adapter's callback is invoked only when the lookup returns data, so
                        // a lookup that returns no data never calls back.
                        if (it.data != null) {
                            callback(it.data)
                        }
                    }
                }
        )
        binding.notificationList.adapter = adapter
        val layoutManager = LinearLayoutManager(this).apply {
            isSmoothScrollbarEnabled = true
            isAutoMeasureEnabled = true
            orientation = RecyclerView.VERTICAL
        }
        binding.notificationList.layoutManager = layoutManager
        // Scrolling is left to the enclosing NestedScrollView, so paging is detected from that
        // view's scroll position rather than from the RecyclerView.
        binding.notificationList.isNestedScrollingEnabled = false
        binding.notificationList.addItemDecoration(
                ListItemDecoration(true, SizeUtils.dp2px(0.5f)))
        // The bottom is reached when scrollY equals the child's height minus the scroll view's
        // height. For example, a 2000 px child in an 800 px view is at the bottom when scrollY is
        // 1200. The safe calls make a null view skip the check.
        binding.scrollView.setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { v,
                                                                                               scrollX: Int,
                                                                                               scrollY: Int,
                                                                                               oldScrollX: Int,
                                                                                               oldScrollY: Int ->
            if (v?.getChildAt(0)?.measuredHeight?.minus((v.measuredHeight)) == scrollY) {
                val lastIndex = layoutManager.findLastVisibleItemPosition()
                // More is loaded only when the last visible row is the adapter's last item, and
                // that item's createTime is passed as the cursor for the next page. An empty list
                // never pages.
                if (adapter.itemCount > 0 && lastIndex == adapter.itemCount - 1) {
                    val lastItem =
                            adapter.getItem(lastIndex)
                    viewModel.loadNextPage(lastItem.createTime)
                }
            }
        })

        // Observe the data
        viewModel.notifications.observe(this,
                Observer<Resource<List<Notification>>> {
                    if (it?.data != null) {
                        // Leave out the notification actions that this list does not show
                        val data = it.data.filter {
                            (it.action != 4 &&
                                    it.action != 6 &&
                                    it.action != 8 &&
                                    it.action != 9 &&
                                    it.action != 12 &&
                                    it.action != 19 &&
                                    it.action != 28 &&
                                    it.action != 34)
                        }
                        if (data.isEmpty()) {
                            // This is checked on the filtered data, so a page holding only
                            // hidden actions shows the empty view.
                            binding.empty.visibility = View.VISIBLE
                        } else {
                            binding.empty.visibility = View.GONE
                        }
                        adapter.submitList(data)
                    } else {
                        // A null resource, or one without data, shows the empty view and clears
                        // the list.
                        binding.empty.visibility = View.VISIBLE
                        adapter.submitList(emptyList())
                    }
                })

        viewModel.loadTaskResult.observe(this,
                Observer<Resource<TaskBoundMySelf>> {
                    // Only a successful result that carries data reacts, and any other result is
                    // ignored.
                    if (it != null && it.data != null && it.isSuccess) {
                        // A task that is deleted, or not bound to the current user, shows a toast
                        // instead of opening.
                        if (!it.data.isMySelf || it.data.task.isDeleted) {
                            ToastUtils.showLong(getString(R.string.td_toast_delete_task))
                        } else {
                            TaskDetailActivity.launch(getContext(), it.data.task.id)
                        }
                    }
                })

    }

    companion object {

        fun launch(context: Context) {
            ARouter.getInstance().build("/tudou/notification/list")
                    .navigation(context)
        }

    }

}
