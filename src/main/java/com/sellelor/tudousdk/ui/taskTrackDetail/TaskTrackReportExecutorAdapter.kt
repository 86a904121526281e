/*
 * Binds the executors of one report, each row holding a nested list of that executor's tasks
 * divided by thin lines. Task clicks are forwarded to onClick through a TaskTrackReportTaskAdapter
 * created for each row. The executor's display name and avatar are requested through onUserNameGet
 * and written into the row when the callback delivers.
 */
package com.sellelor.tudousdk.ui.taskTrackDetail

import android.databinding.DataBindingUtil
import android.support.v7.util.DiffUtil
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup

import com.blankj.utilcode.util.SizeUtils
import com.sellelor.tudousdk.AppExecutors
import com.sellelor.tudousdk.R
import com.sellelor.tudousdk.databinding.TdTaskTrackReportExecutorItemBinding
import com.sellelor.tudousdk.ui.common.BaseAdapter
import com.sellelor.tudousdk.ui.common.ListItemDecoration
import com.sellelor.tudousdk.util.loadAvatar
import com.sellelor.tudousdk.vo.ContacerBoundMySelf
import com.sellelor.tudousdk.vo.TaskTrackReport

class TaskTrackReportExecutorAdapter(appExecutors: AppExecutors
                                     , private val onClick: ((TaskTrackReport.ReportExecutor.ReportTask) -> Unit)?
                                     , private val onUserNameGet: ((userId: Long, (ContacerBoundMySelf) -> Unit) -> Unit)?)
    : BaseAdapter<TaskTrackReport.ReportExecutor, TdTaskTrackReportExecutorItemBinding>(appExecutors, object : DiffUtil.ItemCallback<TaskTrackReport.ReportExecutor>() {
    override fun areItemsTheSame(oldItem: TaskTrackReport.ReportExecutor, newItem: TaskTrackReport.ReportExecutor): Boolean {
        // Rows are keyed by executor id alone, so the same executor keeps its row while its tasks
        // change.
        return oldItem.executorId == newItem.executorId
    }

    override fun areContentsTheSame(oldItem: TaskTrackReport.ReportExecutor, newItem: TaskTrackReport.ReportExecutor): Boolean {
        // The whole executor is compared, so changed tasks under the same name rebind the row.
        return oldItem == newItem
    }
}) {
    // Refers to the task adapter of the most recently created row only.
    internal var adapter: TaskTrackReportTaskAdapter? = null

    override fun createBinding(parent: ViewGroup): TdTaskTrackReportExecutorItemBinding {
        val binding = DataBindingUtil.inflate<TdTaskTrackReportExecutorItemBinding>(LayoutInflater.from(parent.context),
                R.layout.td_task_track_report_executor_item, parent, false)
        // Use LinearLayoutManager
        val layoutManager = LinearLayoutManager(parent.context)
        layoutManager.isSmoothScrollbarEnabled = true
        layoutManager.isAutoMeasureEnabled = true
        layoutManager.orientation = RecyclerView.VERTICAL
        binding.list.layoutManager = layoutManager
        // Nested scrolling is off so the task list scrolls with the enclosing list.
        binding.list.isNestedScrollingEnabled = false

        // Adds a divider 0.5 dp thick, converted to pixels for the device.
        val decoration: ListItemDecoration = ListItemDecoration(true, SizeUtils.dp2px(0.5f))
        binding.list.addItemDecoration(decoration)
        adapter = TaskTrackReportTaskAdapter(AppExecutors.getInstance(), onClick = { onClick?.invoke(it) })
        binding.list.adapter = adapter
        return binding
    }

    override fun bind(binding: TdTaskTrackReportExecutorItemBinding, item: TaskTrackReport.ReportExecutor) {
        // The row's own list adapter receives the tasks, so each row diffs against its previous
        // executor.
        binding.reportExecutor = item
        (binding.list.adapter as? TaskTrackReportTaskAdapter)?.submitList(item.tasks)
        // The name and avatar are set when the lookup delivers, which can be after bind returns;
        // with a null onUserNameGet they are left as the binding set them.
        onUserNameGet?.invoke(item.executorId) {
            binding.name.text = it.contacter.name
            binding.avatar.loadAvatar(it.contacter.avatarUrl, binding.avatarTxt, it.contacter.name)
        }
    }
}
