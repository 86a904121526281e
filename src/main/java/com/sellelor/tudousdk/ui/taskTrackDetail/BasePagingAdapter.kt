/*
 * Pages TaskTrackReport rows into a RecyclerView, where each row holds its own vertical list of
 * executors driven by a TaskTrackReportExecutorAdapter. createBinding runs once per view holder
 * and builds that nested list. bind then passes the report's executor list to the nested adapter
 * and switches between the list and the empty view. Clicks and user-name lookups from the nested
 * adapters go to the two optional callbacks given to the constructor. A stored network state adds
 * one trailing row to the count when it is set and is not LOADED, and setNetworkState sends the
 * matching insert, remove or change notification.
 */
package com.sellelor.tudousdk.ui.taskTrackDetail

import android.arch.paging.PagedListAdapter
import android.databinding.DataBindingUtil
import android.support.v7.util.DiffUtil
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.sellelor.tudousdk.AppExecutors
import com.sellelor.tudousdk.R
import com.sellelor.tudousdk.databinding.TdTaskTrackReportItemBinding
import com.sellelor.tudousdk.repository.NetworkState
import com.sellelor.tudousdk.ui.common.DataBoundViewHolder
import com.sellelor.tudousdk.vo.ContacerBoundMySelf
import com.sellelor.tudousdk.vo.TaskTrackReport

class BasePagingAdapter(private val isTimeTrack: Boolean,
                        private val onClick: ((TaskTrackReport.ReportExecutor.ReportTask) -> Unit)?,
                        private val onUserNameGet: ((Long, (ContacerBoundMySelf) -> Unit) -> Unit)?) :
        PagedListAdapter<TaskTrackReport, DataBoundViewHolder<TdTaskTrackReportItemBinding>>(POST_COMPARATOR) {
  override fun onBindViewHolder(holder: DataBoundViewHolder<TdTaskTrackReportItemBinding>, position: Int) {
    // getItem can return null; bind then only clears the report and sets the time-period
    // visibility, so the list and empty views keep whatever the recycled row last showed.
    bind(holder.binding, getItem(position))
    // Applies the new report now instead of on the next frame, so a recycled row does not briefly
    // show the previous report.
    holder.binding.executePendingBindings()
  }

  /**
   * Bind the data to the view
   */
  fun bind(binding: TdTaskTrackReportItemBinding, item: TaskTrackReport?) {
    binding.report = item
    binding.timePeriod.visibility = if (isTimeTrack) View.VISIBLE else View.GONE
    item?.executorList?.let {
      // A report with zero executors shows the empty view instead of the nested list.
      if (it.isEmpty()) {
        binding.list.visibility = View.GONE
        binding.empty.visibility = View.VISIBLE
      } else {
        binding.empty.visibility = View.GONE
        binding.list.visibility = View.VISIBLE
      }
      // Each item view has its own executor adapter
      (binding.list.adapter as? TaskTrackReportExecutorAdapter)?.submitList(it)
    }
  }

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DataBoundViewHolder<TdTaskTrackReportItemBinding> {
    val binding = createBinding(parent)
    return DataBoundViewHolder(binding)
  }

  /**
   * Holds only the adapter made by the latest createBinding call; bind finds each row's adapter
   * through binding.list.adapter instead.
   */
  private var adapter: TaskTrackReportExecutorAdapter? = null
  /**
   * Create the binding and set up its executor list
   */
  fun createBinding(parent: ViewGroup): TdTaskTrackReportItemBinding {
    val binding = DataBindingUtil.inflate<TdTaskTrackReportItemBinding>(
      LayoutInflater.from(parent.context),
      R.layout.td_task_track_report_item,
      parent,
      false)
    binding.list.layoutManager = LinearLayoutManager(parent.context).apply {
      isSmoothScrollbarEnabled = true
      isAutoMeasureEnabled = true
      orientation = LinearLayoutManager.VERTICAL
    }
    // Stops the inner list from scrolling on its own inside the outer scrolling list.
    binding.list.isNestedScrollingEnabled = false
    // Both callbacks may be null, in which case clicks and name requests are dropped.
    adapter = TaskTrackReportExecutorAdapter(
      AppExecutors.getInstance(),
      { onClick?.invoke(it) },
      { uid, onGetUserName ->
        onUserNameGet?.invoke(uid, onGetUserName)
      })
    binding.list.setAdapter(adapter)
    return binding
  }

  /**
   * 网络状态
   */
  private var networkState: NetworkState? = null

  /**
   * True for any non-null state other than LOADED, so a null state and LOADED both add no row.
   */
  private fun hasExtraRow() = networkState != null && networkState != NetworkState.LOADED

  override fun getItemCount(): Int {
    return super.getItemCount() + if (hasExtraRow()) 1 else 0
  }

  /**
   * Example with 10 loaded items: going from null to a non-LOADED state calls
   * notifyItemInserted(10), and going back to LOADED calls notifyItemRemoved(10). Going between
   * two different non-LOADED states calls notifyItemChanged(10).
   */
  fun setNetworkState(newNetworkState: NetworkState?) {
    // The old state is saved before it is replaced, so the change check can compare old and new.
    val previousState = this.networkState
    val hadExtraRow = hasExtraRow()
    this.networkState = newNetworkState
    val hasExtraRow = hasExtraRow()
    if (hadExtraRow != hasExtraRow) {
      if (hadExtraRow) {
        notifyItemRemoved(super.getItemCount())
      } else {
        notifyItemInserted(super.getItemCount())
      }
    } else if (hasExtraRow && previousState != newNetworkState) {
      notifyItemChanged(itemCount - 1)
    }
  }

  companion object {
    val POST_COMPARATOR = object : DiffUtil.ItemCallback<TaskTrackReport>() {
      // The whole report is compared for content, so changes to any field of the same report are
      // redrawn.
      override fun areContentsTheSame(oldItem: TaskTrackReport, newItem: TaskTrackReport): Boolean =
        oldItem == newItem

      // Identity is trackId plus starTime, so one track with two start times gives two separate
      // items.
      override fun areItemsTheSame(oldItem: TaskTrackReport, newItem: TaskTrackReport): Boolean =
        oldItem.trackId == newItem.trackId && oldItem.starTime == newItem.starTime
    }
  }

}
