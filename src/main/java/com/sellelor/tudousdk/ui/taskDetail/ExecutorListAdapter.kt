/*
 * Shows a list of Executor rows through BaseAdapter, which gets the AppExecutors and a DiffUtil
 * callback that matches items by id. createBinding inflates td_executor_item for each row, and
 * bind fills it. The Executor is set on the binding first. Then the optional onUserInfoGet
 * callback is asked for the contact behind that id, and its answer writes the name and avatar
 * views.
 */
package com.sellelor.tudousdk.ui.taskDetail

import android.databinding.DataBindingUtil
import android.support.v7.util.DiffUtil
import android.view.LayoutInflater
import android.view.ViewGroup

import com.sellelor.tudousdk.AppExecutors
import com.sellelor.tudousdk.R
import com.sellelor.tudousdk.databinding.TdExecutorItemBinding
import com.sellelor.tudousdk.ui.common.BaseAdapter
import com.sellelor.tudousdk.util.loadAvatar
import com.sellelor.tudousdk.vo.ContacerBoundMySelf
import com.sellelor.tudousdk.vo.Executor

internal class ExecutorListAdapter(
        appExecutors: AppExecutors,
        private val onUserInfoGet: ((Long, /* 根据id获取用户数据 */ ((ContacerBoundMySelf) -> (Unit))) -> (Unit))?
) : BaseAdapter<Executor, TdExecutorItemBinding>(appExecutors, object : DiffUtil.ItemCallback<Executor>() {
    override fun areItemsTheSame(oldItem: Executor, newItem: Executor): Boolean {
        return oldItem.id == newItem.id
    }

    override fun areContentsTheSame(oldItem: Executor, newItem: Executor): Boolean {
        return oldItem.id == newItem.id
    }
}) {

    override fun createBinding(parent: ViewGroup): TdExecutorItemBinding {
        val binding = DataBindingUtil.inflate<TdExecutorItemBinding>(
                LayoutInflater.from(parent.context),
                R.layout.td_executor_item,
                parent,
                false
        )
        return binding
    }

    override fun bind(binding: TdExecutorItemBinding, item: Executor) {
        binding.executor = item
        onUserInfoGet?.invoke(item.id) { //根据id获取用户数据
            // For the current user the label gets the td_me text in parentheses, so a contact
            // named Li becomes "Li (" + td_me + ")".
            binding.operatorName.text = if (it.isMySelf) "${it.contacter.name} (${binding.operatorName.context.getString(R.string.td_me)})" else it.contacter.name
            binding.operatorAvatar.loadAvatar(it.contacter.avatarUrl, binding.operatorAvatarTxt, it.contacter.name)
        }
    }
}
