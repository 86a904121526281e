/*
 * Attaches a settings popup to a login-screen button, offering a feature-intro entry and a
 * feedback entry. A click uses the intro URL cached in ConfigPrefs when present. Otherwise
 * UserInfoLoadTask runs on ThreadPools.EXECUTOR, its ContentValues result is saved to ConfigPrefs,
 * and the menu is shown afterwards. The JvmName makes these functions reachable from Java as
 * LoginFeedbackHelper.
 */
@file:JvmName("LoginFeedbackHelper")

package com.sellelor.uc.activity.login

import android.app.Activity
import android.content.ContentValues
import android.content.Intent
import android.text.TextUtils
import android.view.View
import com.sellelor.common.baselib.widget.Menu
import com.sellelor.common.baselib.widget.PopupWindowHelper
import com.sellelor.uc.R
import com.sellelor.uc.activity.OnFinishListener
import com.sellelor.uc.activity.login.task.UserInfoLoadTask
import com.sellelor.uc.activity.settings.FeatureIntroActivity
import com.sellelor.uc.activity.settings.FeedBackActivity
import com.sellelor.uc.base.common.ConfigPrefs
import com.sellelor.uc.base.log.LogUtil
import com.sellelor.uc.base.util.ActivityUtil
import com.sellelor.uc.base.util.StringUtil2
import com.sellelor.uc.base.util.ThreadPools
import com.sellelor.uc.config.AppConfig

fun bind(activity: Activity, button: View) {
    // With custom_client set and feedback disabled neither menu entry would be added, so the
    // button is hidden and no listener is attached.
    if (activity.resources.getBoolean(R.bool.custom_client) && !AppConfig.get().feedbackEnabled) {
        button.visibility = View.GONE
        return
    }

    button.setOnClickListener {
        val introUrl = ConfigPrefs.getInstance().getString3("global_new_introduce_url")
        LogUtil.info("SettingButtonHelper", "bind -> introduceUrl = $introUrl")
        // Null and empty both take the async path, which reloads the configuration before showing
        // the menu.
        if (!TextUtils.isEmpty(introUrl)) {
            showSettingPopupWindow(activity, introUrl, button)
        } else {
            showSettingPopupWindowAfterAsyncTask(activity, button)
        }
    }
}

private fun showSettingPopupWindow(activity: Activity, introUrl: String?, button: View) {
    val menus = ArrayList<Menu>()
    if (!activity.resources.getBoolean(R.bool.custom_client)) {// 自定制客户端不显示功能介绍
        menus.add(Menu(activity.getString(R.string.setting_base_feature), R.color.bl_black_88))
    }
    if (AppConfig.get().feedbackEnabled) {// 根据配置决定是否显示反馈
        menus.add(Menu(activity.getString(R.string.setting_base_feed_back), R.color.bl_black_88))
    }

    PopupWindowHelper.showCustomMenu(activity, menus, object : PopupWindowHelper.IDialogResultListener<String> {
        override fun onDataResult(result: String) {
            // The chosen label is matched against the same string resources, so the two labels
            // must differ.
            when (result) {
                activity.getString(R.string.setting_base_feature) -> {
                    // An intro URL from the async load can be null, and then this entry only logs
                    // a warning.
                    if (StringUtil2.isEmpty(introUrl)) {
                        LogUtil.warn("SettingButtonHelper", "showSettingPopupWindow -> empty introduceUrl")
                    } else {
                        FeatureIntroActivity.start(activity, introUrl ?: "")
                    }
                }

                activity.getString(R.string.setting_base_feed_back) -> {
                    val intent2 = Intent(activity, FeedBackActivity::class.java)
                    intent2.putExtra("extra_upload_before_login", true)
                    activity.startActivity(intent2)
                }
            }
        }

    }, button, 0, 0)
}

/**
 * 先异步加载配置再弹出菜单
 */
private fun showSettingPopupWindowAfterAsyncTask(activity: Activity, button: View) {
    UserInfoLoadTask(object : OnFinishListener<Any?> {
        override fun onFinish(result: Any?) {
            // A null or non-ContentValues result returns silently: no menu appears and prefs are
            // unchanged.
            if (result == null) {
                return
            }

            val cv = result as? ContentValues ?: return
            ConfigPrefs.getInstance().putBoolean("global_need_pre_upload", true)
            ConfigPrefs.getInstance().putString("global_default_fs_domain", cv.getAsString("fs_domain"))
            ConfigPrefs.getInstance().putString("global_default_cluster_url", cv.getAsString("uc_cluster_url"))
            val introUrl = cv.getAsString("tb_new_introduce_url")
            // Once a non-empty intro URL is saved, later clicks skip this task.
            ConfigPrefs.getInstance().putString("global_new_introduce_url", introUrl)

            // The task finishes later, so the activity may have closed; the popup is shown only if
            // it still exists.
            if (!ActivityUtil.isActivityDestroyed(activity)) {
                showSettingPopupWindow(activity, introUrl, button)
            } else {
                LogUtil.warn("SettingButtonHelper", "showSettingPopupWindowAfterAsyncTask -> activity destroyed")
            }
        }
    }).executeOnExecutor(ThreadPools.EXECUTOR)
}
