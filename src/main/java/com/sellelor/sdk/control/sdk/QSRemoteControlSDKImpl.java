/*
 * Implements IQSRemoteControlSDK by forwarding each call to one QSRemoteControllerSDK created by
 * an init method. Events from the default EventBus are relayed to registered listeners on the main
 * thread. Every forwarding method first checks the controller. Before init or after unInitSdk
 * those calls do nothing, or return 0 or true. Caller-supplied JoinConferenceInfo is copied into a
 * JoinConferenceInfoImpl before forwarding, and failure events are copied into fresh
 * JoinConferenceInfo objects before listeners see them.
 */
package com.sellelor.sdk.control.sdk;

import android.app.Application;
import android.content.Context;

import com.sellelor.sdk.control.QSRemoteControllerSDK;
import com.sellelor.sdk.control.util.LocaleUtils;
import com.sellelor.sdk.control.util.SDKCoreEvents;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

/**
 * QSRemoteControlSDK实现接口,具体请参考IQSRemoteControlSDK
 *
 */
public class QSRemoteControlSDKImpl implements IQSRemoteControlSDK{

    /**
     * Null until an init method runs and set back to null by unInitSdk. Each init call replaces it
     * with a new controller.
     */
    private QSRemoteControllerSDK mQSRemoteController;
    /**
     * Holds no duplicates or nulls added through addListener. It is iterated by the event handlers
     * and emptied by unInitSdk.
     */
    private ArrayList<QSRemoteControlListener> list = new ArrayList<>();

    /**
     * Registering here lets events reach listeners before any init. The init methods register
     * again because unInitSdk unregisters. The guard in registerEventBus keeps a repeat from
     * registering twice.
     */
    public QSRemoteControlSDKImpl(){
        registerEventBus();
    }

    @Override
    public boolean initSdk(Application application, String appId, QSRemoteControlSDKConstants.Environment environment) {
        registerEventBus();
        mQSRemoteController = new QSRemoteControllerSDK();
        // Passes the environment's name and a fixed version string "1.0.21" to the controller.
        return mQSRemoteController.initSdk(application, appId,environment.getName(),"1.0.21");
    }

    @Override
    public boolean initSdkEx(Application application, String appId, QSRemoteControlSDKConstants.Environment environment) {
        registerEventBus();
        mQSRemoteController = new QSRemoteControllerSDK();
        return mQSRemoteController.initSdkEx(application, appId,environment.getName(),"1.0.21");
    }

    /**
     * Takes the same controller path as initSdk.
     */
    @Override
    public boolean initSdkForPrivate(Application application, String appId, QSRemoteControlSDKConstants.Environment environment, PrivateBaseUrl baseUrl) {
        registerEventBus();
        mQSRemoteController = new QSRemoteControllerSDK();
        return mQSRemoteController.initSdk(application, appId,environment.getName(),"1.0.21");
    }

    /**
     * Takes the same controller path as initSdkEx.
     */
    @Override
    public boolean initSdkExForPrivate(Application application, String appId, QSRemoteControlSDKConstants.Environment environment, PrivateBaseUrl baseUrl) {
        registerEventBus();
        mQSRemoteController = new QSRemoteControllerSDK();
        return mQSRemoteController.initSdkEx(application, appId,environment.getName(),"1.0.21");
    }

    @Override
    public boolean unInitSdk() {
        // Returns true without doing anything when never initialized or already uninitialized, so
        // a second call has no effect.
        if(null == mQSRemoteController) return true;
        // The controller's result is captured first. Listeners are then cleared, the controller
        // dropped and the EventBus registration removed, and that result is returned.
        boolean fun = mQSRemoteController.unInitSdk();
        removeAll();
        mQSRemoteController = null;
        unRegisterEventBus();
        return fun;
    }

    @Override
    public void setUserId(long userId) {
        if(null == mQSRemoteController) return;
        mQSRemoteController.setUserId(userId);
    }

    @Override
    public void addListener(QSRemoteControlListener listener) {
        // contains compares with equals, so adding a listener that is already present changes
        // nothing.
        if(listener != null && !list.contains(listener)){
            list.add(listener);
        }
    }

    @Override
    public void removeListener(QSRemoteControlListener listener) {
        if(listener != null && list.contains(listener)){
            list.remove(listener);
        }
    }

    @Override
    public void removeAll() {
        if(list != null){
            list.clear();
        }
    }

    @Override
    public int uploadLocalLog() {
        // Returns 0 without uploading when no controller exists.
        if(null == mQSRemoteController) return 0;
        return mQSRemoteController.uploadLocalLog();
    }


    @Override
    public int uploadLocalLog(long userId,String feedback,String mobile,String country) {
        if(null == mQSRemoteController) return 0;
        return mQSRemoteController.uploadLocalLog(userId,feedback,mobile,country);
    }

    @Override
    public void setLanguage(Context ctx, QSRemoteControlSDKConstants.Language language) {
        if(null == mQSRemoteController) return;
        // Every value other than ENGLISH falls to the default branch and selects the Chinese
        // locale.
        switch (language) {
            case ENGLISH:
                mQSRemoteController.setLanguage(ctx, LocaleUtils.LOCALE_ENGLISH);
                break;
            default:
                mQSRemoteController.setLanguage(ctx, LocaleUtils.LOCALE_CHINESE);
                break;
        }

    }

    @Override
    public void joinConference(Context ctx) {
        if(null == mQSRemoteController) return;
        mQSRemoteController.joinConference(ctx);
    }

    @Override
    public void joinConference(Context ctx, JoinConferenceInfo info) {
        if(null == mQSRemoteController) return;
        if(info != null){
            // Only name, pcode, mobile and country code are copied on this path. Box id and
            // conference id are not.
            JoinConferenceInfoImpl infoImpl = new JoinConferenceInfoImpl(info.getName(),info.getPcode(),info.getMobile());
            infoImpl.setCountryCode(info.getCountryCode());
            mQSRemoteController.joinConference(ctx,infoImpl);
        }else{
            // A null info is passed through to the controller unchanged.
            mQSRemoteController.joinConference(ctx, null);
        }
    }





    @Override
    public void setJoinConferenceParam(String key, String value) {
        if(null == mQSRemoteController) return;
        mQSRemoteController.setJoinConferenceParam(key,value);
    }

    @Override
    public void joinConferenceWithBoxId(Context ctx, JoinConferenceInfo info) {
        if(null == mQSRemoteController) return;
        if(info != null){
            // Also copies box id and conference id, the two fields the plain joinConference path
            // leaves out.
            JoinConferenceInfoImpl infoImpl = new JoinConferenceInfoImpl(info.getName(),info.getPcode(),info.getMobile());
            infoImpl.setCountryCode(info.getCountryCode());
            infoImpl.setBoxId(info.getBoxId());
            infoImpl.setConferenceId(info.getConferenceId());
            mQSRemoteController.joinConferenceWithBoxId(ctx,infoImpl);
        }else{
            mQSRemoteController.joinConferenceWithBoxId(ctx, null);
        }
    }

    @Override
    public void getRemoteControl(Context ctx, JoinConferenceInfo info, int myId) {
        if(null == mQSRemoteController) return;
        if(info != null){
            JoinConferenceInfoImpl infoImpl = new JoinConferenceInfoImpl(info.getName(),info.getPcode(),info.getMobile());
            infoImpl.setCountryCode(info.getCountryCode());
            infoImpl.setBoxId(info.getBoxId());
            infoImpl.setConferenceId(info.getConferenceId());
            // Copies the same six fields as joinConferenceWithBoxId and passes myId alongside.
            mQSRemoteController.getRemoteControl(ctx,infoImpl,myId);
        }else{
            mQSRemoteController.getRemoteControl(ctx, null,myId);
        }
    }

    private void registerEventBus() {
        // The isRegistered check lets the constructor and every init method call this without
        // registering the same object twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    private void unRegisterEventBus() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * By the EventBus naming rule, onEventMainThread methods are delivered on the Android main
     * thread for events of their parameter type. Each listener receives the event's leave reason.
     */
    public void onEventMainThread(SDKCoreEvents.LeaveCallBackEvent event) {
        if (event != null) {
            for (QSRemoteControlListener listener : list) {
                if (listener != null) {
                    listener.onLeave(event.getLeaveReason());
                }
            }
        }
    }

    /**
     * Each listener receives the upload state carried by the event.
     */
    public void onEventMainThread(SDKCoreEvents.UploadLocalLogCallBackEvent event) {
        if (event != null) {
            for (QSRemoteControlListener listener : list) {
                if (listener != null) {
                    listener.onUploadLocalLog(event.getState());
                }
            }
        }
    }




    public void onEventMainThread(SDKCoreEvents.JoinConferenceWithBoxIdFailedBackEvent event){
        if (event != null) {
            for (QSRemoteControlListener listener : list) {
                if (listener != null) {
                    // A new result and info object are built for each listener, so one listener
                    // changing them does not affect the others.
                    ConferenceErrorResult result = new ConferenceErrorResult();
                    result.setErrorCode(event.getErrorCode());
                    result.setErrorMessage(event.getErrorMessage());
                    // The three constructor arguments are overwritten by the setters below with
                    // the event's values.
                    JoinConferenceInfo joinConferenceInfo = new JoinConferenceInfo("","","");
                    joinConferenceInfo.setName(event.getJoinConferenceInfo().getName());
                    joinConferenceInfo.setPcode(event.getJoinConferenceInfo().getPcode());
                    joinConferenceInfo.setMobile(event.getJoinConferenceInfo().getMobile());
                    joinConferenceInfo.setCountryCode(event.getJoinConferenceInfo().getCountryCode());
                    joinConferenceInfo.setBoxId(event.getJoinConferenceInfo().getBoxId());
                    joinConferenceInfo.setConferenceId(event.getJoinConferenceInfo().getConferenceId());
                    result.setJoinConferenceInfo(joinConferenceInfo);
                    // setFrom and setUcDomain are called on the ConferenceErrorResult class, not
                    // on result. They set one shared value that is overwritten with the same event
                    // data for every listener.
                    ConferenceErrorResult.setFrom(event.getFrom());
                    ConferenceErrorResult.setUcDomain(event.getUcDomain());

                    listener.onJoinConferenceWithBoxIdFailed(result);
                }
            }
        }
    }


}
