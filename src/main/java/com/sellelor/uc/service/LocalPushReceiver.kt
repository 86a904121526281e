/*
 * Shows up to three local reminder notifications, one per received broadcast, while the
 * "sp_local_push_boolean" flag in the "sp_local_push" preferences is true, and then switches the
 * flag off and cancels the alarm. Each run reads the stored count, picks one of two texts by
 * whether the count is odd or even, and posts a notification that opens FeatureIntroActivity with
 * the user's version config URL. It then broadcasts the next count locally and stores count + 1.
 * Nothing happens when no user is signed in.
 */
package com.sellelor.uc.service

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.sellelor.common.baselib.util.LogBaseUtil
import com.sellelor.uc.MyApplication
import com.sellelor.uc.R
import com.sellelor.uc.activity.settings.FeatureIntroActivity
import com.sellelor.uc.base.common.SessionManager2
import com.sellelor.uc.base.util.NotificationHelper
import com.sellelor.uc.base.util.BroadcastUtil2

/**
 * 本地推送广播
 */
class LocalPushReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        LogBaseUtil.i("LocalPushReceiver -> onReceive")
        // With no signed-in user the broadcast is dropped, and neither the count nor the flag
        // changes.
        val curUser = SessionManager2.getInstance().currentUser ?: return
        // The context is forced non-null here, so a null context throws instead of returning.
        val sp = context?.getSharedPreferences("sp_local_push", Context.MODE_PRIVATE)!!
        val localPush_times = sp.getInt("sp_local_push_times", 0)
        // Counts 0, 1 and 2 each post a notification; at 3, or when the flag is false, the else
        // branch stops the pushes.
        if (sp.getBoolean("sp_local_push_boolean", false) && (localPush_times < 3)) {
            var url = ""
            val showText: String
            // Odd counts use uc_local_push1 and even counts use uc_local_push2, so count 0 shows
            // text 2, count 1 shows text 1 and count 2 shows text 2. In both cases the URL comes
            // from versionConfig and stays empty when it is absent.
            if (sp.getInt("sp_local_push_times", 0) % 2 == 1) {
                if (curUser.versionConfig != null && curUser.versionConfig.getUrl() != null) {
                    url = curUser.versionConfig.getUrl()
                }
                showText = context!!.getString(R.string.uc_local_push1)
            } else {
                if (curUser.versionConfig != null && curUser.versionConfig.getUrl() != null) {
                    url = curUser.versionConfig.getUrl()
                }
                showText = context!!.getString(R.string.uc_local_push2)
            }

            val pushIntent = Intent(context, FeatureIntroActivity::class.java)
            // NEW_TASK is needed because the activity is started from outside any activity.
            pushIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            pushIntent.putExtra("extra_url", url)
            LogBaseUtil.i("LocalPushReceiver -> localPush_times" + localPush_times)
            NotificationHelper.showMsgNotify(0, null, MyApplication.getAppContext().getString(R.string.app_name), showText, null, pushIntent, false, false)

            val localIntent = Intent()
            localIntent.action = "com.sellelor.uc.local.push"
            // Carries the count after this push, for example 1 after the first one, to in-process
            // listeners.
            localIntent.putExtra("com.sellelor.uc.local.push.count", localPush_times + 1)
            BroadcastUtil2.sendLocalBroadcast(localIntent)

            sp.edit().putInt("sp_local_push_times", localPush_times + 1).apply()
        } else {
            // commit() writes synchronously and reports success, and the alarm is cancelled only
            // after the off flag is saved.
            val isSuccess = sp.edit().putBoolean("sp_local_push_boolean", false).commit()
            if (isSuccess) {
                LogBaseUtil.i("LocalPushReceiver -> aManager cancel")
                val aManager = context!!.getSystemService(Context.ALARM_SERVICE) as AlarmManager
                // To cancel, the PendingIntent must match the one that was scheduled: the same
                // receiver class, the "localpush" action and request code 0.
                val i = Intent()
                i.setClass(context, LocalPushReceiver::class.java)
                i.action = "localpush"
                val pi = PendingIntent.getBroadcast(context, 0, i, 0)
                aManager.cancel(pi)
            }
        }
    }
}
