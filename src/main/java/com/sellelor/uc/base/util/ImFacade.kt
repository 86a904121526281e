/*
 * A single entry point that forwards session, messaging, listener and login calls to IMSdk.
 * startSession and stopSession form a pair: one registers MessageDispatcher's app and chat
 * listeners before it calls the SDK, and the other releases the SDK before it unregisters them.
 * The listener methods are overloaded by type: an ImListener goes to the SDK's IM listeners and a
 * ReceiveListener goes to its presence listeners for the given AppId. logoutTudou looks up the
 * TudouRouter service through ARouter and does nothing if no service is registered.
 */
package com.sellelor.uc.base.util

import android.app.Application
import com.alibaba.android.arouter.launcher.ARouter
import com.sellelor.imlib.IMSdk
import com.sellelor.imlib.mgr.IMUser
import com.sellelor.imlib.mgr.listener.ImListener
import com.sellelor.imlib.mgr.listener.MessageAckListener
import com.sellelor.imlib.mgr.listener.ReceiveListener
import com.sellelor.imlib.thrift.AppId
import com.sellelor.tudouservice.TudouRouter
import com.sellelor.uc.message.handler.MessageDispatcher

object ImFacade {
    @JvmStatic
    fun startSession(){
        // the listeners come first: the connection made next may be up, and its first pushes in, at once
        MessageDispatcher.registerAppListeners()
        MessageDispatcher.registerChatListener()
        IMSdk.disconnect()
    }

    @JvmStatic
    fun stopSession(){
        // The SDK is released before the dispatcher listeners are removed, so they stay attached
        // until the SDK has stopped.
        IMSdk.release()
        MessageDispatcher.unregisterAppListeners()
        MessageDispatcher.unregisterChatListener()
    }

    @JvmStatic
    fun sendMessage(type: Int, message: ByteArray, listener: MessageAckListener?){
        IMSdk.sendMessage(type, message, listener)
    }

    @JvmStatic
    fun addListener(appId: AppId, listener: ImListener){
        IMSdk.addImListener(appId, listener)
    }

    @JvmStatic
    fun addListener(appId: AppId, listener: ReceiveListener){
        IMSdk.addPresenceListener(appId, listener)
    }

    @JvmStatic
    fun removeListener(appId: AppId, listener: ImListener){
        IMSdk.removeImListener(appId, listener)
    }

    @JvmStatic
    fun removeListener(appId: AppId, listener: ReceiveListener){
        IMSdk.removePresenceListener(appId, listener)
    }

    @JvmStatic
    fun login(user: IMUser, serverUrl: String, casServerUrl: String, sendMsgpath: String){
        IMSdk.login(user, serverUrl, casServerUrl, sendMsgpath)
    }

    @JvmStatic
    fun reset(){
        IMSdk.logout()
    }

    @JvmStatic
    fun init(application: Application){
        IMSdk.init(application)
    }

    @JvmStatic
    fun getConnectionState(): Int{
        return IMSdk.getConnectionState()
    }

    @JvmStatic
    fun setMode(mode: Int){
        IMSdk.setNetworkState(mode)
    }

    @JvmStatic
    fun logoutTudou(){
        ARouter.getInstance().navigation(TudouRouter::class.java)?.logout()
    }
}
