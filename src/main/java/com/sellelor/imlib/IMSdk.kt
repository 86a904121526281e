/*
 * Exposes the SDK's public calls and hands each one to IMManager, UcasManager or a listener
 * registry, which files listeners per AppId. Session state lives in the private "sp_im_user"
 * SharedPreferences, reached through AppContext, so init must run before login, logout or anything
 * that reads that state. login writes the user fields, sets the logged-in flag and stores the
 * server addresses; logout blanks the user fields, clears the flag and cancels the heartbeat.
 */
package com.sellelor.imlib

import android.app.Application
import android.content.Context
import com.sellelor.imlib.context.AppContext
import com.sellelor.imlib.mgr.IMManager
import com.sellelor.imlib.mgr.IMUser
import com.sellelor.imlib.mgr.listener.ImListener
import com.sellelor.imlib.mgr.listener.MessageAckListener
import com.sellelor.imlib.mgr.listener.MessageListenerRegistry
import com.sellelor.imlib.mgr.listener.NetStatusListenerRegistry
import com.sellelor.imlib.mgr.listener.ReceiveListener
import com.sellelor.imlib.msg.UcasManager
import com.sellelor.imlib.thrift.AppId

/**
 * description: IM SDK make external function
 */
object IMSdk {
    fun addImListener(appId: AppId, listener: ImListener) {
        MessageListenerRegistry.addListener(appId, listener)
    }

    fun removeImListener(appId: AppId, listener: ImListener) {
        MessageListenerRegistry.removeListener(appId, listener)
    }

    fun addPresenceListener(appId: AppId, listener: ReceiveListener) {
        NetStatusListenerRegistry.addListener(appId, listener)
    }

    fun removePresenceListener(appId: AppId, listener: ReceiveListener) {
        NetStatusListenerRegistry.removeListener(appId, listener)
    }

    fun disconnect() {
        IMManager.stopMessaging()
    }

    fun release() {
        UcasManager.release()
    }

    /**
     * Each IMUser field goes to its own preference key; apply updates the in-memory values at once
     * and writes to disk in the background, so IMManager.user can read them as soon as this
     * returns.
     */
    fun login(user: IMUser, serverIp: String, casServerUrl: String, sendMsgpath: String) {
        UcasManager.resetLastHeartbeat()
        val sp = AppContext.getContext().getSharedPreferences("sp_im_user", Context.MODE_PRIVATE)
        val editor = sp.edit()
        editor.putInt("sp_im_user_userid", user.userId)
        editor.putInt("sp_im_user_siteid", user.siteId)
        editor.putString("sp_im_user_token", user.token)
        editor.putInt("sp_im_user_resourceid", user.resourceId)
        editor.putString("sp_im_user_ucasaddress", user.ucasAddress)
        editor.putString("sp_im_user_ucasaddressip", user.ucasAddressIP)
        editor.putString("sp_im_user_channelname", user.channelName)
        editor.putString("sp_im_user_loginsessionid", user.loginSessionID)
        editor.apply()
        // The flag is set only after the user fields are in place, because IMManager.user reads
        // them with non-null assertions whenever it is true; serverIp is stored under the
        // server-URL key that IMManager.serverUrl reads.
        IMManager.setLoggedIn(true)
        IMManager.setServerConfig(serverIp, casServerUrl, sendMsgpath)
    }

    fun logout() {
        val sp = AppContext.getContext().getSharedPreferences("sp_im_user", Context.MODE_PRIVATE)
        val editor = sp.edit()
        editor.putInt("sp_im_user_userid", 0)
        editor.putInt("sp_im_user_siteid", 0)
        // Putting null removes each string key and the ints fall back to 0, while the stored
        // server addresses are left as they were.
        editor.putString("sp_im_user_token", null)
        editor.putInt("sp_im_user_resourceid", 0)
        editor.putString("sp_im_user_ucasaddress", null)
        editor.putString("sp_im_user_ucasaddressip", null)
        editor.putString("sp_im_user_channelname", null)
        editor.putString("sp_im_user_loginsessionid", null)
        editor.apply()
        IMManager.setLoggedIn(false)
        UcasManager.cancelHeartbeat(AppContext.getContext())
    }


    fun getConnectionState(): Int {
        return UcasManager.getConnState()
    }

    fun setNetworkState(networkState: Int) {
        UcasManager.updateChannelState(networkState)
    }

    fun sendMessage(type: Int, message: ByteArray, listener: MessageAckListener?) {
        IMManager.sendMessage(type, message, listener)
    }

    fun init(application: Application) {
        AppContext.setApplication(application)
    }
}
