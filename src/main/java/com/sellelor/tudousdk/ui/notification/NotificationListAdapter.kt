/*
 * Shows notification rows for a RecyclerView and decides, per item, whether the row can be shown
 * or must fall back to an upgrade prompt. createBinding inflates a row and sets its click listener
 * once, and bind fills it for each item. bind turns the action code into a label and decodes the
 * task JSON. If either fails, it sets item.isNotSupport, which the click listener later reads to
 * send the user to an app upgrade instead of onClick. The operator's name and avatar come back
 * later through onUserNameGet and are applied only if the row still shows the same item.
 */
package com.sellelor.tudousdk.ui.notification

import android.databinding.DataBindingUtil
import android.support.v4.content.ContextCompat
import android.support.v7.util.DiffUtil
import android.view.LayoutInflater
import android.view.ViewGroup
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.AppUtils
import com.sellelor.tudousdk.AppExecutors
import com.sellelor.tudousdk.R
import com.sellelor.tudousdk.api.JsonUtil
import com.sellelor.tudousdk.databinding.TdNotificationItemBinding
import com.sellelor.tudousdk.ui.common.BaseAdapter
import com.sellelor.tudousdk.util.loadAvatar
import com.sellelor.tudousdk.vo.ContacerBoundMySelf
import com.sellelor.tudousdk.vo.Notification
import com.sellelor.workspaceservice.HostRouter
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper

class NotificationListAdapter(
        appExecutors: AppExecutors,
        private val onClick: ((Notification) -> Unit)?,
        private val onUserNameGet: ((Long, onUserNameGetBack) -> Unit)?
) : BaseAdapter<Notification, TdNotificationItemBinding>(appExecutors, object : DiffUtil.ItemCallback<Notification>() {
    /**
     * Rows count as the same item when their ids match, even if their content changed.
     */
    override fun areItemsTheSame(oldItem: Notification, newItem: Notification): Boolean {
        return oldItem.id == newItem.id
    }

    /**
     * Only these four fields are compared, so a change to another field, such as action or
     * operateUserId, alone does not cause DiffUtil to rebind the row.
     */
    override fun areContentsTheSame(oldItem: Notification, newItem: Notification): Boolean {
        return oldItem.dataId == newItem.dataId && oldItem.dataType == newItem.dataType && oldItem.createTime== newItem.createTime && oldItem.dataContent == newItem.dataContent
    }

}) {

    override fun createBinding(parent: ViewGroup): TdNotificationItemBinding {
        val binding = DataBindingUtil.inflate<TdNotificationItemBinding>(LayoutInflater.from(parent.context),
                R.layout.td_notification_item, parent, false)
        // The listener is set once per inflated view and reads binding.notification at click time,
        // so it acts on whichever item was bound last.
        binding.root.setOnClickListener {
            val notification = binding.notification
            if (notification != null) {
                if (notification.isNotSupport) {
                    // The ?. call skips the upgrade when no HostRouter is returned, leaving the
                    // click with only tracking.
                    val router = ARouter.getInstance().navigation(HostRouter::class.java)
                    router?.upgradeApp(it.context)
                }else{
                    onClick?.invoke(notification)
                }
            }
            // Tracking runs on every click, even when no notification is bound yet.
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        return binding
    }

    override fun bind(binding: TdNotificationItemBinding, item: Notification) {
        // The label is picked from the action code. For example, 35 shares the executor-change
        // label with 1, and 11 and 14 both show the delete label.
        binding.action.text = run {
            val context = binding.action.context
            // unknown action codes are shown as not supported
            when (item.action) {
                1, 35 -> {
                    context.getString(R.string.td_task_log_update_executor)
                }
                5 -> {
                    context.getString(R.string.td_task_log_update_deadline)
                }
                11 -> {
                    context.getString(R.string.td_task_log_delete)
                }
                14 -> {
                    context.getString(R.string.td_task_log_delete)
                }
                2 -> {
                    context.getString(R.string.td_task_log_update)
                }
                3 -> {
                    context.getString(R.string.td_task_log_update_name)
                }
                else -> {
                    // This flags the item as a side effect of choosing the label. bind only ever
                    // sets this flag to true, so once set on an item object it stays set on later
                    // binds.
                    item.isNotSupport = true
                    ""
                }
            }
        }
        // Delete actions (11, 14) dim the content text. Both branches set a color because reused
        // views would otherwise keep the previous row's color.
        if(item.action == 11  || item.action == 14){
            binding.content.setTextColor(ContextCompat.getColor(binding.content.context,R.color.td_black_54))
        }else{
            binding.content.setTextColor(ContextCompat.getColor(binding.content.context,R.color.td_black_88))
        }
        val task = JsonUtil.json2Task(item.dataContent)
        if (task != null) {
            binding.content.text = task.task_name
        } else {
            // The content text is left unset here because showNotSupport replaces it below.
            item.isNotSupport = true
        }
        // This is assigned after isNotSupport is computed so the click listener sees its value,
        // and before the lookup so its callback can tell whether the row still shows this item.
        binding.notification = item
        if (item.isNotSupport) {
            showNotSupport(binding)
        } else {
            // The operator fields are cleared before the lookup so a reused row does not show the
            // previous item's operator while waiting.
            binding.operatorName.text = ""
            binding.operatorAvatar.setImageDrawable(null)
            onUserNameGet?.invoke(item.operateUserId) {
                // The lookup may finish after the view was rebound to another item. The identity
                // check drops such a stale result.
                if (binding.notification !== item) return@invoke
                binding.operatorName.text = run {
                    if (it.isMySelf) {
                        binding.operatorName.context.getString(R.string.td_me)
                    } else {
                        it.contacter.name
                    }
                }
                binding.operatorAvatar.loadAvatar(it.contacter.avatarUrl, binding.operatorAvatarTxt, it.contacter.name)
            }
        }
    }

    // Replaces the action and content text with the upgrade message and shows the host app's own
    // name and icon as the operator.
    private fun showNotSupport(binding: TdNotificationItemBinding) {
        binding.action.text = binding.action.context.getString(R.string.td_not_support_notify_upgrade)
        binding.content.text = binding.action.context.getString(R.string.td_not_support_notify_content)
        //显示自己的appName和图标
        binding.operatorName.text = AppUtils.getAppName()
        if (AppUtils.getAppIcon() != null) {
            binding.operatorAvatar.setImageDrawable(AppUtils.getAppIcon())
        }
    }

}

/**
 * The callback receives the contact together with a flag saying whether that contact is the
 * current user.
 */
typealias onUserNameGetBack = (ContacerBoundMySelf) -> Unit
