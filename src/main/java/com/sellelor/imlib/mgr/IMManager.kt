/*
 * Keeps login state and server settings in the private "sp_im_user" SharedPreferences and reads
 * them fresh on every property access, so nothing is cached between calls. Outgoing bytes go to
 * UcasManager.sendMsg, while incoming messages and network status fan out to the two listener
 * registries. Presence is built as a Thrift head and body, serialized, and sent through the same
 * sendMessage path with type 0 and no ack listener. Every read or write depends on AppContext
 * already holding the Application.
 */
package com.sellelor.imlib.mgr

import android.content.Context
import com.sellelor.common.baselib.util.LogUtil
import com.sellelor.imlib.context.AppContext
import com.sellelor.imlib.mgr.listener.MessageAckListener
import com.sellelor.imlib.mgr.listener.MessageListenerRegistry
import com.sellelor.imlib.mgr.listener.NetStatusListenerRegistry
import com.sellelor.imlib.mgr.listener.NetStatus
import com.sellelor.imlib.msg.IMMessage
import com.sellelor.imlib.msg.MessageUtil
import com.sellelor.imlib.msg.ThriftSerializer
import com.sellelor.imlib.msg.UcasManager
import com.sellelor.imlib.thrift.AppId
import com.sellelor.imlib.thrift.DeviceType
import com.sellelor.imlib.thrift.MessagePresence
import com.sellelor.imlib.thrift.PresenceMessageID
import com.sellelor.imlib.thrift.PresenceMessageType
import com.sellelor.imlib.thrift.PresenceType
import com.sellelor.imlib.thrift.UcMessageBody
import com.sellelor.imlib.thrift.UcMessageHead

/**
 * description: 保存登录状态与服务器配置，并负责消息发送
 * [user] 已登录时返回保存的用户信息，否则为 null
 */
object IMManager {
    /**
     * Returns null unless isLoggedIn is true. When it is true, every string field must already be
     * stored, as login does, or the non-null assertions throw; the int fields fall back to 0.
     */
    val user: IMUser?
        get() {
            val prefs = AppContext.getContext().getSharedPreferences("sp_im_user", Context.MODE_PRIVATE)
            return if (isLoggedIn) {
                val userId = prefs.getInt("sp_im_user_userid", 0)
                val siteId = prefs.getInt("sp_im_user_siteid", 0)
                val token = prefs.getString("sp_im_user_token", null)!!
                val resourceId = prefs.getInt("sp_im_user_resourceid", 0)
                val ucasAddress = prefs.getString("sp_im_user_ucasaddress", null)!!
                val ucasAddressIP = prefs.getString("sp_im_user_ucasaddressip", null)!!
                val channelName = prefs.getString("sp_im_user_channelname", null)!!
                val loginSessionID = prefs.getString("sp_im_user_loginsessionid", null)!!
                IMUser(userId, siteId, token, resourceId, ucasAddress, ucasAddressIP, channelName, loginSessionID)
            } else {
                null
            }
        }

    /**
     * Ignores the logged-in flag, so this gives 0 before the first login and after logout.
     */
    fun getUserId(): Int {
        return AppContext.getContext().getSharedPreferences("sp_im_user", Context.MODE_PRIVATE).getInt("sp_im_user_userid", 0)
    }

    @JvmStatic
    fun notifyNetStatus(status: NetStatus) {
        NetStatusListenerRegistry.dispatchStatus(status)
    }

    fun stopMessaging() {
        UcasManager.disconnect()
    }

    /**
     * Defaults to false when the key was never written, for example on a fresh install.
     */
    @JvmStatic
    val isLoggedIn: Boolean
        get() {
            val prefs = AppContext.getContext().getSharedPreferences("sp_im_user", Context.MODE_PRIVATE)
            return prefs.getBoolean("sp_im_islogin", false)
        }

    @JvmStatic
    fun setLoggedIn(isLogin: Boolean) {
        val prefs = AppContext.getContext().getSharedPreferences("sp_im_user", Context.MODE_PRIVATE)
        val editor = prefs.edit()
        editor.putBoolean("sp_im_islogin", isLogin)
        editor.apply()
    }

    /**
     * This and the two properties below throw unless setServerConfig has run at least once; logout
     * leaves these keys in place, so they remain readable afterwards.
     */
    @JvmStatic
    val serverUrl: String
        get() {
            val prefs = AppContext.getContext().getSharedPreferences("sp_im_user", Context.MODE_PRIVATE)
            return prefs.getString("sp_im_serverurl", null)!!
        }

    @JvmStatic
    val casServerUrl: String
        get() {
            val prefs = AppContext.getContext().getSharedPreferences("sp_im_user", Context.MODE_PRIVATE)
            return prefs.getString("sp_im_casserverurl", null)!!
        }

    @JvmStatic
    val sendMsgPath: String
        get() {
            val prefs = AppContext.getContext().getSharedPreferences("sp_im_user", Context.MODE_PRIVATE)
            return prefs.getString("sp_im_sendmsgpath", null)!!
        }

    @JvmStatic
    fun setServerConfig(serverUrl: String, casServerUrl: String, sendMsgpath: String) {
        val prefs = AppContext.getContext().getSharedPreferences("sp_im_user", Context.MODE_PRIVATE)
        val editor = prefs.edit()
        editor.putString("sp_im_serverurl", serverUrl)
        editor.putString("sp_im_casserverurl", casServerUrl)
        editor.putString("sp_im_sendmsgpath", sendMsgpath)
        editor.apply()
    }

    /**
     * 消息发送
     * @param message 序列化之后的消息
     * @param listener 消息发送结果监听器
     */
    fun sendMessage(type: Int, message: ByteArray, listener: MessageAckListener?) {
        // The length passed is always the whole array's size.
        UcasManager.sendMsg(message, message.size, type, listener)
    }

    /**
     * 通过ImListener接收即时消息
     */
    fun notifyMessage(msg: IMMessage) {
        // Dispatch is keyed by the message's own appId, the same key IMSdk.addImListener registers
        // under.
        MessageListenerRegistry.dispatchMessage(msg.appId, msg)
    }

    /**
     * 发送状态消息
     *
     * @param status 状态
     * @param show 状态描述
     */
    fun sendPresence(status: PresenceType, show: String) {
        // serializePresence returns null on failure; then nothing is sent and an error is logged.
        val data = serializePresence(status, show)
        data?.run {
            sendMessage(0, data, null)
            LogUtil.d("IMManager", "sendStatusMessage->status = %s", status)
        } ?: run {
            LogUtil.e("IMManager", "sendStatusMessage->serialize failure")
        }
    }

    /**
     * 序列化状态消息
     */
    private fun serializePresence(status: PresenceType, show: String): ByteArray? {
        // The head goes to the empty jid from the local jid with seq 0 and the current time in
        // milliseconds. The id and conversation fields are flagged unset so Thrift leaves them
        // out, while the body's presence field is flagged set.
        val head = UcMessageHead()
        val body = UcMessageBody()
        val presence = MessagePresence()
        presence.pri = 0x01
        presence.show = show
        presence.status = status
        presence.deviceType = DeviceType.Android
        body.presence = presence
        body.setPresenceIsSet(true)
        head.from = MessageUtil.getLocalJid()
        head.to = MessageUtil.getEmptyJid()
        head.seq = 0
        head.appid = AppId.AppPresence.value.toShort()
        head.protocoltype = PresenceMessageType.DefaultType.value.toByte()
        head.protocolid = PresenceMessageID.DefaultId.value.toShort()
        head.pri = 0x01
        head.timestamp = System.currentTimeMillis()
        head.version = 0x0100
        head.setIdIsSet(false)
        head.setConversationIsSet(false)
        return ThriftSerializer.serializeMessage(head, body)
    }

}
