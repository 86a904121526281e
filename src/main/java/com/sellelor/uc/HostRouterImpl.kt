/*
 * Implements HostRouter and registers it with ARouter. Each method adapts a host-app feature: it
 * reads session, contact or conference state from host singletons and converts it into the
 * interface's bean types, or it starts a host activity with selection extras. File uploads run on
 * ThreadPools and report their progress back through the wiki router. Conference lookups run on
 * the task executor and end by opening a chat. The class keeps no fields of its own, so every call
 * reads current state from those singletons.
 */
package com.sellelor.uc

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.AsyncTask
import android.widget.ImageView
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.sellelor.common.baselib.util.LogBaseUtil
import com.sellelor.uc.activity.OnFinishListener
import com.sellelor.uc.activity.conf.ConferenceInfoTask
import com.sellelor.uc.activity.contact.OrganizationActivity
import com.sellelor.uc.activity.select.SelectContacterActivity
import com.sellelor.uc.activity.select.SelectFromTaskTracker
import com.sellelor.uc.activity.select.SelectFromWikiShare
import com.sellelor.uc.activity.select.SelectFromWikiTask
import com.sellelor.uc.base.common.Constants
import com.sellelor.uc.base.common.DaoFactory
import com.sellelor.uc.base.common.SessionManager2
import com.sellelor.uc.base.file.FileTransportFS
import com.sellelor.uc.base.file.FileTransportManager
import com.sellelor.uc.base.log.LogUtil
import com.sellelor.uc.base.util.AvatarUtil
import com.sellelor.uc.base.util.IntentUtil2
import com.sellelor.uc.base.util.RouteNavigator
import com.sellelor.uc.base.util.ThreadPools
import com.sellelor.uc.biz.conf.Conference
import com.sellelor.uc.biz.conf.ConferenceManager2
import com.sellelor.uc.biz.conf.ConferencePartHelper
import com.sellelor.uc.biz.contact.ContacterManager
import com.sellelor.uc.biz.msgmgr.ConfChatTask
import com.sellelor.uc.biz.msgmgr.Message
import com.sellelor.uc.biz.msgmgr.SessionMgr
import com.sellelor.uc.biz.settings.AppStartupHelper
import com.sellelor.workspaceservice.HostRouter
import com.sellelor.workspaceservice.bean.Contacter
import com.sellelor.workspaceservice.bean.UserConfig
import java.io.Serializable
import java.util.concurrent.Executor

@Route(path = "/tonote/service", name = "手帐服务")
class HostRouterImpl : HostRouter {
    /**
     * Nothing to set up, since every method fetches what it needs from singletons at call time.
     */
    override fun init(context: Context?) {
    }

    override fun getUserConfig(): UserConfig {
        val info = SessionManager2.getInstance().currentUser
        val config = info?.config
        if (config != null) {
            val userConfig = UserConfig()
            userConfig.wiki = config.wikiType
            userConfig.todoTask = config.todoTaskType
            return userConfig
        }
        LogUtil.d(TAG, "getUserConfig -> cur user or config is null")
        return UserConfig()
    }

    override fun setAvatar(ivAvatar: ImageView, avatarUrl: String?, nameView: TextView?, name: String?) {
        AvatarUtil.setHybridAvatarDefault(ivAvatar, avatarUrl, nameView, name)
    }

    /**
     * Copies userId, realName and title from the host contact. An unknown id yields an empty
     * Contacter rather than null.
     */
    override fun getContacter(userId: Int): Contacter {
        val contacter = ContacterManager.getInstance().getContacterBlocking(userId)
        return if (contacter != null) {
            Contacter(contacter.userId, contacter.realName, contacter.title)
        } else {
            Contacter()
        }
    }

    /**
     * Does nothing when RouteNavigator has no wiki router; otherwise passes an empty string as the
     * third argument.
     */
    override fun showWikiUI(activity: Activity, noteId: Long, eventId: Long) {
        val wikiRouter = RouteNavigator.getWikiRouter()
        wikiRouter?.showNoteDetailUI(activity, noteId, "", eventId)
    }

    /**
     * Hands out the host's shared executor, so callers run their work on the same pool as the
     * host.
     */
    override fun getThreadPool(): Executor {
        return ThreadPools.sharedExecutor
    }

    override fun showShareNoteUI(context: Context, noteId: Long, eventId: Long) {
        // A positive eventId opens the contact picker scoped to that event. Zero or a negative id
        // opens the organization tree with single-organization and product-filter flags. Either
        // way, the note id travels in SelectFromWikiShare under extra_select_from.
        if (eventId > 0) {
            val intent = Intent(context, SelectContacterActivity::class.java)
            // The cast picks the Serializable overload of putExtra for the selection object.
            intent.putExtra("extra_select_from", SelectFromWikiShare(noteId) as Serializable)
            intent.putExtra("extra_event_id", eventId)
            context.startActivity(intent)
        } else {
            val intent = Intent(context, OrganizationActivity::class.java)
            intent.putExtra("extra_select_from", SelectFromWikiShare(noteId) as Serializable)
            intent.putExtra("is_first_page", true)
            intent.putExtra("is_select_org", true)
            intent.putExtra("extra_wiki_normal", true)
            intent.putExtra("extra_filter_product_id_flag", true)
            intent.putExtra("extra_ony_one_organization_activity", true)
            context.startActivity(intent)
        }
    }

    /**
     * Matches the organization branch of showShareNoteUI, except that it sets no
     * extra_ony_one_organization_activity flag and wraps the tracker id instead of a note id.
     */
    override fun showShareTrackUI(context: Context, trackId: Long) {
        val intent = Intent(context, OrganizationActivity::class.java)
        intent.putExtra("extra_select_from", SelectFromTaskTracker(trackId) as Serializable)
        intent.putExtra("is_first_page", true)
        intent.putExtra("is_select_org", true)
        intent.putExtra("extra_wiki_normal", true)
        intent.putExtra("extra_filter_product_id_flag", true)
        context.startActivity(intent)
    }

    /**
     * Branches on eventId exactly as showShareNoteUI does. The difference is the selection object,
     * which carries the already selected user ids instead of a note id.
     */
    override fun jsSelectUserForWiki(context: Context, eventId: Long, selectedUserIds: ArrayList<Int>) {
        if (eventId > 0) {
            val intent = Intent(context, SelectContacterActivity::class.java)
            intent.putExtra("extra_select_from", SelectFromWikiTask(selectedUserIds) as Serializable)
            intent.putExtra("extra_event_id", eventId)
            context.startActivity(intent)
        } else {
            val intent = Intent(context, OrganizationActivity::class.java)
            intent.putExtra("extra_select_from", SelectFromWikiTask(selectedUserIds) as Serializable)
            intent.putExtra("is_first_page", true)
            intent.putExtra("is_select_org", true)
            intent.putExtra("extra_wiki_normal", true)
            intent.putExtra("extra_filter_product_id_flag", true)
            intent.putExtra("extra_ony_one_organization_activity", true)
            context.startActivity(intent)
        }
    }

    override fun jsPreviewFile(context: Context, fileName: String?, fileId: Long?, fileUrl: String?) {
        // Null arguments become an empty name, id 0 and an empty URL before delegation, so
        // previewFile never receives null.
        IntentUtil2.previewFile(context, fileName ?: "", fileId ?: 0L, fileUrl ?: "")
    }

    override fun fsUploadForWiki(filePath: String) {
        // The upload starts on a pool thread and this method returns at once. Outcomes reach the
        // wiki router only through the callback and the task-id registration below.
        ThreadPools.execute(Runnable {
            val result = FileTransportManager.instance().fsUpload(filePath, 0L, 8, object : FileTransportFS.FSUploadCallBack {
                override fun callBack(taskId: Long, name: String?, path: String?, status: Int, progress: Int, url: String?, extra: String?) {
                    // Status 0 sends a success event with the current progress and drops the task
                    // id once progress reaches 100. Any other status drops the id and sends a
                    // failure event. For example, status 0 at progress 40 keeps the id and sends
                    // (true, path, 40, url); at progress 100 it removes the id, then sends (true,
                    // path, 100, url).
                    if (status == 0) {
                        if (progress >= 100) {
                            RouteNavigator.getWikiRouter()?.removeFsUploadTaskId(taskId)
                        }
                        RouteNavigator.getWikiRouter()?.sendFsUploadEvent(true, filePath, progress, url)
                    } else {
                        RouteNavigator.getWikiRouter()?.removeFsUploadTaskId(taskId)
                        RouteNavigator.getWikiRouter()?.sendFsUploadEvent(false, filePath, progress, url)
                    }
                }
            })
            // the upload task id is returned in the body on success
            if (result.isSuccess && result.body is Long) {
                // Nothing is registered when the upload fails to start or the body is not a Long.
                RouteNavigator.getWikiRouter()?.addFsUploadTaskId(result.body as Long)
            }
        })
    }

    override fun openConfChatRoom(context: Context, confId: Long) {
        // The task runs on ThreadPools.taskExecutor, and this listener receives its result when it
        // finishes.
        ConferenceInfoTask(confId, 0L, 0, object : OnFinishListener<Any?> {
            override fun onFinish(`object`: Any?) {
                // The cast expects a Conference or null. A null conference, or one whose
                // relateDiscussionId is 0 or less, only logs, and no chat opens.
                val conf = `object` as Conference?
                if (conf == null || conf.relateDiscussionId <= 0) {
                    LogBaseUtil.v("openConfChatRoom -> conf is null")
                } else {
                    // The key combines the meeting app id with the conference id narrowed to Int.
                    // The listed conference-chat messages in that session are set to state 4
                    // before the chat opens.
                    val ipMsg = Message.makeKey(Constants.meetingAppId, confId.toInt())
                    DaoFactory.getMessageDAO().updateStateBySession(ipMsg, Constants.confChatMsgIds, 4)
                    // Whether the current user should skip this conference is decided here and
                    // handed to ConfChatTask.
                    val isSkipped = ConferenceManager2.getInstance().shouldSkipConference(SessionManager2.getInstance().userId, conf)
                    // The chat task runs on AsyncTask's shared pool, not on the executor used for
                    // the lookup.
                    ConfChatTask(context, conf, isSkipped, true).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
                }
            }
        }).executeOnExecutor(ThreadPools.taskExecutor)
    }

    override fun getAppUserId(): Int {
        return SessionManager2.getInstance().userId
    }

    /**
     * Membership is checked for the current session user only.
     */
    override fun confIfContainsMe(confId: Long): Boolean {
        return ConferencePartHelper.getInstance().isCurrentUserInConference(confId)
    }

    override fun processExtendPushMsg(title: String, content: String, type: Int, intent: Intent) {
        SessionMgr.getInstance().processExtendPushMsg(title, content, type, intent)
    }

    /**
     * Without a type argument, the message goes to the no-icon variant in SessionMgr.
     */
    override fun processExtendPushMsg(title: String, content: String, intent: Intent) {
        SessionMgr.getInstance().processExtendPushMsgNoIcon(title, content, intent)
    }

    override fun upgradeApp(context: Context) {
        AppStartupHelper.upgradeApp(context)
    }

    companion object {
        /**
         * Log tag used by getUserConfig when no user or config is available.
         */
        const val TAG = "HostRouterImpl"
    }
}
