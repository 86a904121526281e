/*
 * Forwards contact lookup, avatar display and the share-track screen to the host's HostRouter
 * service, which it fetches through ARouter, and logs an error when no such service is found.
 * getContacter wraps the lookup in a Flowable that emits one Resource and then completes.
 * setAvatar and shareTrack act at once and do nothing visible when the service is missing.
 */
package com.sellelor.tudousdk

import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.sellelor.common.baselib.util.LogBaseUtil
import com.sellelor.tudousdk.vo.Resource
import com.sellelor.workspaceservice.HostRouter
import com.sellelor.workspaceservice.bean.Contacter
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.FlowableOnSubscribe

object ExapiListener {

    fun getContacter(userId: Long): Flowable<Resource<Contacter>> {
        // The lookup runs only when the Flowable is subscribed, on the subscriber's thread, and it
        // fetches the service again on each subscription.
        return Flowable.create(FlowableOnSubscribe<Resource<Contacter>> {
            val workSpaceServiceProvider =
                ARouter.getInstance().navigation(HostRouter::class.java)

            if (workSpaceServiceProvider != null) {
                val contacter = workSpaceServiceProvider.getContacter(userId.toInt())
                // A missing contact and a missing host service both produce an error Resource with
                // null data, so the emission alone can't tell them apart.
                if (contacter == null) {
                    it.onNext(Resource.error("", null))
                } else {
                    it.onNext(Resource.success(contacter))
                }
            } else {
                LogBaseUtil.e("宿主模块不存在，getContacter加载失败")
                it.onNext(Resource.error("", null))
            }
            // Completion is signalled on every path, so exactly one item comes before it.
            it.onComplete()
        }, BackpressureStrategy.BUFFER)
    }

    fun setAvatar(ivAvatar: ImageView, avatarUrl: String?, nameView: TextView?, name: String?) {
        val workSpaceServiceProvider =
            ARouter.getInstance().navigation(HostRouter::class.java)

        if (workSpaceServiceProvider != null) {
            workSpaceServiceProvider.setAvatar(ivAvatar, avatarUrl, nameView, name)
        } else {
            LogBaseUtil.e("宿主模块不存在，setAvatar加载失败")
        }
    }

    fun shareTrack(context: Context, id: Long) {
        val workSpaceServiceProvider =
            ARouter.getInstance().navigation(HostRouter::class.java)
        if (workSpaceServiceProvider != null) {
            workSpaceServiceProvider.showShareTrackUI(context, id)
        } else {
            LogBaseUtil.e("宿主模块不存在，shareTrack加载失败")
        }
    }
}
