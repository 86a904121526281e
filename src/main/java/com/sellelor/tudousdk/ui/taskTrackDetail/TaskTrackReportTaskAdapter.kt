/*
 * Lists a report's tasks as data-bound rows and hands the tapped row's task to onClick;
 * BaseAdapter does the diffing, and this class supplies the comparison, the row inflation and the
 * binding.
 */
package com.sellelor.tudousdk.ui.taskTrackDetail

import android.databinding.DataBindingUtil
import android.support.v7.util.DiffUtil
import android.view.LayoutInflater
import android.view.ViewGroup
import com.sellelor.tudousdk.AppExecutors
import com.sellelor.tudousdk.R
import com.sellelor.tudousdk.databinding.TdTaskTrackReportTaskItemBinding
import com.sellelor.tudousdk.ui.common.BaseAdapter
import com.sellelor.tudousdk.vo.TaskTrackReport.ReportExecutor.ReportTask

internal class TaskTrackReportTaskAdapter(appExecutors: AppExecutors,
                                         private val onClick: ((ReportTask) -> Unit)?) :
        BaseAdapter<ReportTask, TdTaskTrackReportTaskItemBinding>(
                appExecutors,
                object : DiffUtil.ItemCallback<ReportTask>() {
                /**
                 * Rows count as the same item when taskId matches, so a changed task keeps its row
                 * and is only rebound.
                 */
                override fun areItemsTheSame(oldItem: ReportTask, newItem: ReportTask): Boolean {
                    return oldItem.taskId == newItem.taskId
                }

                /**
                 * Uses ReportTask equality, so any difference in the task triggers a rebind.
                 */
                override fun areContentsTheSame(oldItem: ReportTask, newItem: ReportTask): Boolean {
                    return oldItem == newItem
                }
            }) {

    override fun createBinding(parent: ViewGroup): TdTaskTrackReportTaskItemBinding {
        val itemBinding =  DataBindingUtil.inflate<TdTaskTrackReportTaskItemBinding>(
                LayoutInflater.from(parent.context),
                R.layout.td_task_track_report_task_item,
                parent,
                false
        )
        // The listener is set once per inflated row and reads whatever task bind last stored, so a
        // recycled row reports its current task and a row not yet bound reports nothing.
        itemBinding.root.setOnClickListener {
            itemBinding.reportTask?.let {
                onClick?.invoke(it)
            }
        }
        return itemBinding
    }

    override fun bind(binding: TdTaskTrackReportTaskItemBinding, item: ReportTask) {
        binding.reportTask = item
    }

}
