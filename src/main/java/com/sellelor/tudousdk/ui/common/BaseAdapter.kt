package com.sellelor.tudousdk.ui.common

import android.databinding.ViewDataBinding
import android.support.v7.recyclerview.extensions.AsyncDifferConfig
import android.support.v7.recyclerview.extensions.AsyncListDiffer
import android.support.v7.util.DiffUtil
import android.support.v7.util.ListUpdateCallback
import android.support.v7.widget.RecyclerView
import android.view.ViewGroup

import com.sellelor.tudousdk.AppExecutors

/**
 * 逻辑与BaseTouchAdapter有重复
 */
abstract class BaseAdapter<T, V: ViewDataBinding>(appExecutors: AppExecutors, diffCallback: DiffUtil.ItemCallback<T>)
    : RecyclerView.Adapter<DataBoundViewHolder<V>>() {

    /**
     * This is lazy because it passes `this` to the callback, so the differ is built only after
     * construction finishes. Diffing runs on the diskIO executor.
     */
    private val mHelper: AsyncListDiffer<T> by lazy {
        AsyncListDiffer(OffsetListUpdateCallback(this),
            AsyncDifferConfig.Builder(diffCallback).setBackgroundThreadExecutor(appExecutors.diskIO()).build()
        )
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DataBoundViewHolder<V> {
        val binding: V = createBinding(parent)
        return DataBoundViewHolder(binding)
    }

    override fun onBindViewHolder(holder: DataBoundViewHolder<V>, position: Int) {
        // The position indexes the same currentList that getItemCount reads, so the two stay
        // consistent.
        bind(holder.binding, mHelper.currentList[position])
        holder.binding.executePendingBindings()
    }

    /**
     * 不要直接操作 getList 结果，AsyncDifferConfig.getMainThreadExecutor() ->
     * AsyncDifferConfig.MainThreadExecutor -> handler.post
     *
     * handler的通知操作，导致：
     * MainThreadExecutor 的任务有可能在当前任务完成后执行
     * 而非当前任务.
     *
     * 因此导致 getList 结果集，会动态变化，因此不可以直接获得。
     */
    fun submitList(list: List<T>) { mHelper.submitList(list) }

    /**
     * This returns the differ's current read-only snapshot. Each submitList replaces it once the
     * diff finishes, so do not keep or mutate it.
     */
    val list: MutableList<T>
        get() = mHelper.currentList

    fun getItem(index: Int): T { return mHelper.currentList[index] }

    override fun getItemCount(): Int { return mHelper.currentList.size }

    protected abstract fun createBinding(parent: ViewGroup): V
    protected abstract fun bind(binding: V, item: T)

    /**
     * Forwards diff results to the adapter. Positions pass through unchanged, so diff positions
     * equal adapter positions.
     */
    private class OffsetListUpdateCallback(private val adapter: RecyclerView.Adapter<*>) : ListUpdateCallback {
        override fun onInserted(position: Int, count: Int) {
            adapter.notifyItemRangeInserted(offsetPosition(position), count)
        }

        override fun onRemoved(position: Int, count: Int) {
            adapter.notifyItemRangeRemoved(offsetPosition(position), count)
        }

        override fun onMoved(fromPosition: Int, toPosition: Int) {
            adapter.notifyItemMoved(offsetPosition(fromPosition), offsetPosition(toPosition))
        }

        override fun onChanged(position: Int, count: Int, payload: Any?) {
            adapter.notifyItemRangeChanged(offsetPosition(position), count, payload)
        }

        fun offsetPosition(position: Int): Int {
            return position
        }
    }
}
