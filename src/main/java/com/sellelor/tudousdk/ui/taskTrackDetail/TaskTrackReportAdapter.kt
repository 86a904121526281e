/*
 * Binds paged task track reports, each row holding a nested vertical list of its executors. Every
 * created row gets its own TaskTrackReportExecutorAdapter, which forwards task clicks and user
 * name requests to the callbacks given here.
 */
package com.sellelor.tudousdk.ui.taskTrackDetail

import android.databinding.DataBindingUtil
import android.support.v7.util.DiffUtil
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup

import com.sellelor.tudousdk.AppExecutors
import com.sellelor.tudousdk.R
import com.sellelor.tudousdk.databinding.TdTaskTrackReportItemBinding
import com.sellelor.tudousdk.ui.common.BaseAdapter
import com.sellelor.tudousdk.vo.ContacerBoundMySelf
import com.sellelor.tudousdk.vo.TaskTrackReport

class TaskTrackReportAdapter(appExecutors: AppExecutors
                             , private val onClick: ((TaskTrackReport.ReportExecutor.ReportTask) -> Unit)?
                             , private val onUserNameGet: ((userId: Long, (ContacerBoundMySelf) -> Unit) -> Unit)?
) : BaseAdapter<TaskTrackReport, TdTaskTrackReportItemBinding>(appExecutors, object : DiffUtil.ItemCallback<TaskTrackReport>() {
    override fun areItemsTheSame(oldItem: TaskTrackReport, newItem: TaskTrackReport): Boolean {
        // Rows are keyed by track and start time, so two reports of one track starting at
        // different times are separate rows.
        return oldItem.trackId == newItem.trackId && oldItem.starTime == newItem.starTime
    }

    /**
     * The whole report is compared, so a report whose other fields change under the same start
     * time is rebound.
     */
    override fun areContentsTheSame(oldItem: TaskTrackReport, newItem: TaskTrackReport): Boolean {
        return oldItem == newItem
    }
}) {
    // Points to the executor adapter of the most recently created row; bind uses each row's own
    // list adapter instead.
    var adapter: TaskTrackReportExecutorAdapter? = null

    override fun createBinding(parent: ViewGroup): TdTaskTrackReportItemBinding {
        val binding = DataBindingUtil.inflate<TdTaskTrackReportItemBinding>(LayoutInflater.from(parent.context),
                R.layout.td_task_track_report_item, parent, false)
        // Use LinearLayoutManager
        val layoutManager = LinearLayoutManager(parent.context)
        layoutManager.isSmoothScrollbarEnabled = true
        layoutManager.isAutoMeasureEnabled = true
        layoutManager.orientation = RecyclerView.VERTICAL
        binding.list.layoutManager = layoutManager
        // Nested scrolling is off so the inner list scrolls with the outer list.
        binding.list.isNestedScrollingEnabled = false
        // The callbacks are wrapped so a null onClick or onUserNameGet becomes a no-op in the
        // nested adapter.
        adapter = TaskTrackReportExecutorAdapter(AppExecutors.getInstance(), onClick = { onClick?.invoke(it) }) { userId, block ->
            onUserNameGet?.invoke(userId, block)
        }
        binding.list.adapter = adapter
        return binding
    }

    override fun bind(binding: TdTaskTrackReportItemBinding, item: TaskTrackReport) {
        // Submitting the executor list lets the nested adapter diff it against the row's previous
        // report.
        binding.report = item
        (binding.list.adapter as? TaskTrackReportExecutorAdapter)?.submitList(item.executorList)
    }
}
