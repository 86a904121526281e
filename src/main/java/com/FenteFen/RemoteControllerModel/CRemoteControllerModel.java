/*
 * Adapts a lower-level remote-controller component to the application: each IRemoteControllerModel
 * query or command is forwarded to m_clRCCom and its result returned, with a fixed fallback
 * (false, 0, null, or 1 for getIdentity) when that component is null. The model also registers
 * itself on m_clRCCom as a listener. It re-sends each callback it receives through the inner
 * broadcaster, by name, with each argument and its type, to the listeners the application
 * registered on this object. init must run before the rest and unInit ends use; the PTZ preset
 * list is the only conference state the model stores itself.
 */
package com.FenteFen.RemoteControllerModel;

import android.content.Context;
import android.util.SparseArray;

import com.tang.eventmodel.CListenerWrapper;
import com.tang.eventmodel.CMainThreadBroadcast;
import com.FenteFen.QSShareDefinition.ShareRemoteController.CAudioSelectorJSON;
import com.FenteFen.QSShareDefinition.ShareRemoteController.CBoxConfigInfo;
import com.FenteFen.QSShareDefinition.ShareRemoteController.CBoxPreviewInfo;
import com.FenteFen.QSShareDefinition.ShareRemoteController.CBoxSMEvent;
import com.FenteFen.QSShareDefinition.ShareRemoteController.CConfRoomInfo;
import com.FenteFen.QSShareDefinition.ShareRemoteController.CConfUserInfo;
import com.FenteFen.QSShareDefinition.ShareRemoteController.CPTZInfo;
import com.FenteFen.QSShareDefinition.ShareRemoteController.CPtzPositionInfo;
import com.FenteFen.QSShareDefinition.ShareRemoteController.CRoleTypeSettingJSON;
import com.FenteFen.QSShareDefinition.ShareRemoteController.CUserLoginJSON;
import com.FenteFen.RemoteControllerModel.RCComponents.CRCComBase;
import com.FenteFen.RemoteControllerModel.RCComponents.CSteadyRCCom;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 主控模块类
 * 标记说明
 * //：标记为接口实现
 * `：标记为调用延伸
 * +：标记为扩展功能
 */
public class CRemoteControllerModel
    extends CListenerWrapper<IRemoteControllerModelListener>
    implements IRemoteControllerModel, IRemoteControllerModelListener
{
    /**
     * RCCom属性（采用聚合方式引入）
     */
    protected CRCComBase m_clRCCom = new CSteadyRCCom();

    /**
     * 广播器
     */
    protected CRCModelBroadcastor m_clBroadcastor = new CRCModelBroadcastor();
    
    /**
     * Stays null until a PTZ notification of type 1 or 2 arrives; notifications of other types
     * leave the last stored list in place.
     */
    protected List<CPtzPositionInfo> m_ptzPositionList = null;

    /**
     * 构造函数
     */
    public CRemoteControllerModel()
    {
    }

    /**
     * Succeeds only when m_clRCCom initialises, and only then is this model subscribed to its
     * callbacks, so a failed init leaves no subscription and no events reach application
     * listeners.
     */
    public boolean init(Context clContext, String strProductVersion)
    {
        boolean bRet = false;

        if (null != this.m_clRCCom && true == m_clRCCom.init(clContext, strProductVersion))
        {
            /* 订阅底层回调 */
            m_clRCCom.registerListener(this);
            bRet = true;
        }

        return bRet;
    }
    
    //`
    public void unInit()
    {
        if (null != this.m_clRCCom)
        {
            // Application listeners are dropped first, then this model's subscription, and only
            // then is the component stopped, so callbacks raised during its shutdown reach no
            // application listener.
            super.unRegisterAllListener();

            m_clRCCom.unRegisterListener(this);
            m_clRCCom.unInit();
        }
    }
    
    // +
    @Override
    public void unRegisterListener(IRemoteControllerModelListener clListener)
    {
        // Listeners added or removed here are the ones the broadcaster traverses; they are
        // separate from this model's own registration on m_clRCCom made in init.
        super.unRegisterListener(clListener);
    }

    // +
    @Override
    public void registerListener(IRemoteControllerModelListener clListener)
    {
        super.registerListener(clListener);
    }
    
    @Override
    public List<CPtzPositionInfo> getPtzPositionList()
    {
        // Returns the stored list itself, not a copy, so callers share the list object supplied by
        // the last type 1 or 2 PTZ notification, or get null before any.
        return this.m_ptzPositionList;
    }

    /**
     * @see com.FenteFen.RemoteControllerModel.IRemoteControllerModel#startModel(java.util.ArrayList, java.util.ArrayList)
     */
    //`
    @Override
    public boolean startModel(ArrayList<String> vecRCServerAddr, ArrayList<String> vecRelayServerAddr)
    {
        boolean bRet = false;

        if (null != m_clRCCom)
        {
            // Both address lists go to m_clRCCom unchanged; the overload below passes only the
            // controller server list.
            bRet = this.m_clRCCom.startModel(vecRCServerAddr, vecRelayServerAddr);
        }

        return bRet;
    }

    //`
    @Override
    public boolean startModel(ArrayList<String> vecRCServerAddr)
    {
        boolean bRet = false;

        if (null != m_clRCCom)
        {
            bRet = this.m_clRCCom.startModel(vecRCServerAddr);
        }

        return bRet;
    }

    //`
    @Override
    public void stopModel()
    {
        if (null != m_clRCCom)
        {
        	// Nothing is reported back; isStarted can be read afterwards to see the component's
        	// state.
        	this.m_clRCCom.stopModel();
        }
    }

    //`
    @Override
    public boolean isStarted()
    {
        boolean bRet = false;

        if (null != m_clRCCom)
        {
            // Like the other status queries here, this reports false instead of throwing when
            // m_clRCCom is null.
            bRet = this.m_clRCCom.isStarted();
        }

        return bRet;
    }

    //`
    @Override
    public boolean isRCServerConnected()
    {
        boolean bRet = false;

        if (null != m_clRCCom)
        {
            bRet = this.m_clRCCom.isRCServerConnected();
        }

        return bRet;
    }

    //`
    @Override
    public boolean isBindedToBox()
    {
        boolean bRet = false;

        if (null != m_clRCCom)
        {
            bRet = this.m_clRCCom.isBindedToBox();
        }

        return bRet;
    }

    //+
    @Override
    public boolean isReconnectingToBox()
    {
        boolean bRet = false;

        if (null != m_clRCCom)
        {
            // A box can be neither bound nor reconnecting; this flag and isBindedToBox are read
            // separately from m_clRCCom.
            bRet = this.m_clRCCom.isReconnectingToBox();
        }

        return bRet;
    }

    //`
    @Override
    public boolean bindToBox(String boxID)
    {
        boolean bRet = false;

        if (null != m_clRCCom)
        {
            // Binding takes the box ID as a String while unBindFromBox takes a long; each is
            // handed over as given, with no conversion here.
            bRet = this.m_clRCCom.bindToBox(boxID);
        }

        return bRet;
    }

    //`
    @Override
    public void unBindFromBox(long dwBoxID)
    {
        if (null != m_clRCCom)
        {
            m_clRCCom.unBindFromBox(dwBoxID);
        }
    }

    //`
    @Override
    public boolean enterConference(CUserLoginJSON clUserLoginJSON)
    {
        boolean bRet = false;

        if (null != m_clRCCom)
        {
            bRet = this.m_clRCCom.enterConference(clUserLoginJSON);
        }

        return bRet;
    }

    //+
    @Override
    public boolean quitConference()
    {
        boolean bRet = false;

        if (null != m_clRCCom)
        {
            // Both quitConference and endConference forward without checking isConferenceEntered
            // first; any such check is left to m_clRCCom.
            bRet = this.m_clRCCom.quitConference();
        }

        return bRet;
    }

    //+
    @Override
    public boolean endConference()
    {
        boolean bRet = false;

        if (null != m_clRCCom)
        {
            bRet = this.m_clRCCom.endConference();
        }

        return bRet;
    }

    //`
    @Override
    public boolean isConferenceEntered()
    {
        boolean bRet = false;

        if (null != m_clRCCom)
        {
            bRet = this.m_clRCCom.isConferenceEntered();
        }

        return bRet;
    }

    //`
    @Override
    public boolean isConferenceDataReady()
    {
        boolean bRet = false;

        if (null != m_clRCCom)
        {
            bRet = this.m_clRCCom.isConferenceDataReady();
        }

        return bRet;
    }

    //+
    @Override
    public long getLastLeaveConfReason()
    {
        long dwRet = 0;

        if (null != m_clRCCom)
        {
            // Falls back to 0 when m_clRCCom is null, the same fallback as the other numeric
            // queries here except getIdentity.
            dwRet = this.m_clRCCom.getLastLeaveConfReason();
        }

        return dwRet;
    }

    //`
    @Override
    public boolean selfIsConfMaster()
    {
        boolean bRet = false;

        if (null != m_clRCCom)
        {
            bRet = this.m_clRCCom.selfIsConfMaster();
        }

        return bRet;
    }

    @Override
    public boolean selfIsConfSpeaker() {
        boolean bRet = false;

        if (null != m_clRCCom)
        {
            bRet = this.m_clRCCom.selfIsConfSpeaker();
        }

        return bRet;
    }

    //`
    @Override
    public long getSelfUserID()
    {
        long dwRet = 0;

        if (null != m_clRCCom)
        {
            dwRet = m_clRCCom.getSelfUserID();
        }

        return dwRet;
    }

    //`
    @Override
    public long getMasterUserID()
    {
        long dwRet = 0;

        if (null != m_clRCCom)
        {
            dwRet = m_clRCCom.getMasterUserID();
        }

        return dwRet;
    }

    //`
    @Override
    public long getSpeakerUserID()
    {
        long dwRet = 0;

        if (null != m_clRCCom)
        {
            dwRet = m_clRCCom.getSpeakerUserID();
        }

        return dwRet;
    }

    //+
    @Override
    public long getCurConferenceID()
    {
        long dwRet = 0;

        if (null != m_clRCCom)
        {
            dwRet = m_clRCCom.getCurConferenceID();
        }

        return dwRet;
    }

    // +
    @Override
    public long getUserCount() {
        long dwRet = 0;

        if (null != m_clRCCom)
        {
            dwRet = m_clRCCom.getUserCount();
        }

        return dwRet;
    }

    // +
    @Override
    public int getIdentity() {
        int dwRet = 1;

        if (null != m_clRCCom)
        {
            // Unlike every other numeric query here, the fallback when m_clRCCom is null is 1
            // rather than 0.
            dwRet = m_clRCCom.getIdentity();
        }

        return dwRet;
    }

    // +
    @Override
    public long getAllowUserVideo() {
        long dwRet = 0;

        if (null != m_clRCCom)
        {
            dwRet = m_clRCCom.getAllowUserVideo();
        }

        return dwRet;
    }

    @Override
    public boolean isConferenceRoomMute()
    {
        boolean bRet = false;

        if (null != m_clRCCom)
        {
            // Each room flag is fetched fresh from m_clRCCom on every call; nothing is cached in
            // this class.
            bRet = this.m_clRCCom.isConferenceRoomMute();
        }

        return bRet;
    }

    //`
    @Override
    public boolean isConfUserOverruned()
    {
        boolean bRet = false;

        if (null != m_clRCCom)
        {
            bRet = this.m_clRCCom.isConfUserOverruned();
        }

        return bRet;
    }

    //+
    @Override
    public boolean isMultiAudioOpen()
    {
        boolean bRet = false;

        if (null != m_clRCCom)
        {
            bRet = this.m_clRCCom.isMultiAudioOpen();
        }

        return bRet;
    }

    //`
    @Override
    public long getConfMode()
    {
        long dwRet = 0;

        if (null != m_clRCCom)
        {
            dwRet = this.m_clRCCom.getConfMode();
        }

        return dwRet;
    }

    //`
    @Override
    public int getLoudSpeakerVolume()
    {
        int dwRet = 0;

        if (null != m_clRCCom)
        {
            dwRet = this.m_clRCCom.getLoudSpeakerVolume();
        }

        return dwRet;
    }
    
    //+
    @Override
    public long getPTZZoomRatio()
    {
        long dwRet = 0;

        if (null != m_clRCCom)
        {
            // The zoom ratio is passed through as a long without scaling.
            dwRet = this.m_clRCCom.getPTZZoomRatio();
        }

        return dwRet;
    }

    //`
    @Override
    public HashMap<Long, CConfUserInfo> getConferenceUserInfos()
    {
        HashMap<Long, CConfUserInfo> uMapRet = null;

        if (null != m_clRCCom)
        {
            // The map comes straight from m_clRCCom without copying, so changes the component
            // makes later may show through it; null when the component is null.
            uMapRet = this.m_clRCCom.getConferenceUserInfos();
        }

        return uMapRet;
    }
    
    //+
    @Override
    public CConfUserInfo getConferenceUserInfo(long dwUserID)
    {
        CConfUserInfo clRet = null;

        if (null != m_clRCCom)
        {
            // Returns null both when m_clRCCom is null and when the component itself returns null
            // for this user.
            clRet = this.m_clRCCom.getConferenceUserInfo(dwUserID);
        }

        return clRet;
    }
    
    //+
    @Override
    public CConfUserInfo getSpecialUserInfos(long characterIndex, long subIndex)
    {
        CConfUserInfo stInfo = null;

        if (null != m_clRCCom)
        {
            // Both indices are forwarded as given; no range check happens at this layer.
            stInfo = this.m_clRCCom.getSpecialUserInfos(characterIndex, subIndex);
        }

        return stInfo;
    }

    //`
    @Override
    public boolean isExistSelfMultiGroup()
    {
        boolean bRet = false;

        if (null != m_clRCCom)
        {
            bRet = this.m_clRCCom.isExistSelfMultiGroup();
        }

        return bRet;
    }

    //`
    @Override
    public boolean isExistMasterMultiGroup()
    {
        boolean bRet = false;

        if (null != m_clRCCom)
        {
            bRet = this.m_clRCCom.isExistMasterMultiGroup();
        }

        return bRet;
    }

    //`
    @Override
    public boolean isExistSpeakerMultiGroup()
    {
        boolean bRet = false;

        if (null != m_clRCCom)
        {
            bRet = this.m_clRCCom.isExistSpeakerMultiGroup();
        }

        return bRet;
    }

    //`
    @Override
    public boolean isPTZEnable()
    {
        boolean bRet = false;

        if (null != m_clRCCom)
        {
            bRet = this.m_clRCCom.isPTZEnable();
        }

        return bRet;
    }

    @Override
    public HashMap<Long, Long> getSpecialMultiGroup(long dwIndex) {
        HashMap<Long, Long> stMap = null;

        if (null != m_clRCCom)
        {
            // The group map, index array and sub-group lookups are all taken from m_clRCCom on
            // each call, so they reflect its state at that moment.
            stMap = this.m_clRCCom.getSpecialMultiGroup(dwIndex);
        }

        return stMap;
    }

    @Override
    public HashMap<Character, SparseArray<Long>> getConferenceUserGroup() {
        HashMap<Character, SparseArray<Long>> stMap = null;

        if (null != m_clRCCom)
        {
            stMap = this.m_clRCCom.getConferenceUserGroup();
        }

        return stMap;
    }

    @Override
    public Character[] getConferenceUserGroupIndex() {
        Character[] stMap = null;

        if (null != m_clRCCom)
        {
            stMap = this.m_clRCCom.getConferenceUserGroupIndex();
        }

        return stMap;
    }

    @Override
    public SparseArray<Long> getConferenceUserSubGroup(Character cIndex) {
        SparseArray<Long> stMap = null;

        if (null != m_clRCCom)
        {
            // The Character index is forwarded as the boxed object, so a null index reaches
            // m_clRCCom unchanged.
            stMap = this.m_clRCCom.getConferenceUserSubGroup(cIndex);
        }

        return stMap;
    }

    //`
    @Override
    public CBoxPreviewInfo getBoxPreviewInfoRef()
    {
        CBoxPreviewInfo clRet = null;

        if (null != m_clRCCom)
        {
            // The Ref and Clone variants differ only in what m_clRCCom returns; this layer
            // forwards both the same way.
            clRet = this.m_clRCCom.getBoxPreviewInfoRef();
        }

        return clRet;
    }

    //`
    @Override
    public CBoxPreviewInfo getBoxPreviewInfoClone()
    {
        CBoxPreviewInfo clRet = null;

        if (null != m_clRCCom)
        {
            clRet = this.m_clRCCom.getBoxPreviewInfoClone();
        }

        return clRet;
    }

    //`
    @Override
    public boolean queryBoxPreviewInfo()
    {
        boolean bRet = false;

        if (null != m_clRCCom)
        {
            bRet = this.m_clRCCom.queryBoxPreviewInfo();
        }

        return bRet;
    }

    //`
    @Override
    public boolean adjustBoxPreviewInfo(CBoxPreviewInfo clBoxPreviewInfo)
    {
        boolean bRet = false;

        if (null != m_clRCCom)
        {
            // The preview settings object is handed over as given; this class keeps no copy of it.
            bRet = this.m_clRCCom.adjustBoxPreviewInfo(clBoxPreviewInfo);
        }

        return bRet;
    }

    //`
    @Override
    public boolean selectAudio(CAudioSelectorJSON clAudioSelectorJSON)
    {
        boolean bRet = false;

        if (null != m_clRCCom)
        {
            // The selector JSON object is forwarded unchanged; the matching callback,
            // onSelectAudioCommandRlt, carries an object of the same type.
            bRet = this.m_clRCCom.selectAudio(clAudioSelectorJSON);
        }

        return bRet;
    }

    //+
    @Override
    public boolean closeAudio(long dwTargetUserID)
    {
        boolean bRet = false;

        if (null != m_clRCCom)
        {
            bRet = this.m_clRCCom.closeAudio(dwTargetUserID);
        }

        return bRet;
    }

    //+
    @Override
    public boolean muteAudio(long dwTargetUserID)
    {
        boolean bRet = false;

        if (null != m_clRCCom)
        {
            bRet = this.m_clRCCom.muteAudio(dwTargetUserID);
        }

        return bRet;
    }

    //+
    @Override
    public boolean unMuteAudio(long dwTargetUserID)
    {
        boolean bRet = false;

        if (null != m_clRCCom)
        {
            bRet = this.m_clRCCom.unMuteAudio(dwTargetUserID);
        }

        return bRet;
    }

    //+
    @Override
    public boolean muteAllAudio()
    {
        boolean bRet = false;

        if (null != m_clRCCom)
        {
            // Room-wide mute and unmute carry no target; per-user variants above take the target
            // user ID as a long.
            bRet = this.m_clRCCom.muteAllAudio();
        }

        return bRet;
    }

    //+
    @Override
    public boolean unMuteAllAudio()
    {
        boolean bRet = false;

        if (null != m_clRCCom)
        {
            bRet = this.m_clRCCom.unMuteAllAudio();
        }

        return bRet;
    }

    //`
    @Override
    public boolean switchConfMode(long dwConfModeTypeValue)
    {
        boolean bRet = false;

        if (null != m_clRCCom)
        {
            // The mode value is forwarded as a raw long; any mapping to a mode type happens in
            // m_clRCCom.
            bRet = this.m_clRCCom.switchConfMode(dwConfModeTypeValue);
        }

        return bRet;
    }

    //`
    @Override
    public boolean setLoudspeakerVolume(int iVolume)
    {
        boolean bRet = false;

        if (null != m_clRCCom)
        {
            // iVolume reaches m_clRCCom as given, with no range check here.
            bRet = this.m_clRCCom.setLoudspeakerVolume(iVolume);
        }

        return bRet;
    }

    //+
    @Override
    public boolean setRoleType(CRoleTypeSettingJSON clRoleTypeSettingJSON)
    {
        boolean bRet = false;

        if (null != m_clRCCom)
        {
            // The role setting object is forwarded unchanged, like the other JSON request objects.
            bRet = this.m_clRCCom.setRoleType(clRoleTypeSettingJSON);
        }

        return bRet;
    }

    //+
    @Override
    public boolean kickoutConfUser(long dwTargetUserID)
    {
        boolean bRet = false;

        if (null != m_clRCCom)
        {
            bRet = this.m_clRCCom.kickoutConfUser(dwTargetUserID);
        }

        return bRet;
    }

    //+
    @Override
    public boolean controlPTZ(String strPTZCommonJSON)
    {
        boolean bRet = false;

        if (null != m_clRCCom)
        {
            // The command is a JSON string rather than a typed object and is forwarded without
            // parsing.
            bRet = this.m_clRCCom.controlPTZ(strPTZCommonJSON);
        }

        return bRet;
    }

    //`
    @Override
    public boolean queryBoxConfigInfo()
    {
        boolean bRet = false;

        if (null != m_clRCCom)
        {
            bRet = this.m_clRCCom.queryBoxConfigInfo();
        }

        return bRet;
    }
    
    //+
    @Override
    public boolean switchResolution(int iResolution)
    {
        boolean bRet = false;

        if (null != m_clRCCom)
        {
            // The resolution value is forwarded as an int without validation.
            bRet = this.m_clRCCom.switchResolution(iResolution);
        }

        return bRet;
    }
    
    //+
    @Override
    public boolean queryRecentUploadBoxLog()
    {
        boolean bRet = false;

        if (null != m_clRCCom)
        {
            bRet = this.m_clRCCom.queryRecentUploadBoxLog();
        }

        return bRet;
    }
    
    //+
    @Override
    public boolean uploadBoxLog()
    {
        boolean bRet = false;

        if (null != m_clRCCom)
        {
            // The true or false returned here comes from m_clRCCom; the onUploadBoxLogCommandRlt
            // callback carries a separate long result code.
            bRet = this.m_clRCCom.uploadBoxLog();
        }

        return bRet;
    }

    //+
    @Override
    public boolean playTestTone()
    {
        boolean bRet = false;

        if (null != m_clRCCom)
        {
            bRet = this.m_clRCCom.playTestTone();
        }

        return bRet;
    }

    //+
    @Override
    public boolean startPlayRecord()
    {
        boolean bRet = false;

        if (null != m_clRCCom)
        {
            bRet = this.m_clRCCom.startPlayRecord();
        }

        return bRet;
    }

    //+
    @Override
    public boolean isLargeMeeting()
    {
        boolean bRet = false;

        if (null != m_clRCCom)
        {
            bRet = this.m_clRCCom.isLargeMeeting();
        }

        return bRet;
    }

    //+
    @Override
    public CConfRoomInfo getConfRoomInfo()
    {
        CConfRoomInfo clRet = null;

        if (null != m_clRCCom)
        {
            // Returns null when m_clRCCom is null.
            clRet = this.m_clRCCom.getConfRoomInfo();
        }

        return clRet;
    }

    //+
    @Override
    public boolean stopPlayRecord()
    {
        boolean bRet = false;

        if (null != m_clRCCom)
        {
            bRet = this.m_clRCCom.stopPlayRecord();
        }

        return bRet;
    }
    
    // 增加语言种类同步接口
	@Override
	public boolean syncLanguage(String strLanguage) {
		boolean bRet = false;
        if (null != m_clRCCom)
        {
            // The language string is forwarded as given; onLanguageSyncRlt later re-sends a long
            // result code from the component.
            bRet = this.m_clRCCom.syncLanguage(strLanguage);
        }

        return bRet;
	}
	
	// 预览转会议
	@Override
	public boolean transFromPreview(long localClientIdentify) {
		boolean bRet = false;
        if (null != m_clRCCom)
        {
            // The identity value is forwarded as a long; onTransformPreviewRlt re-sends two long
            // values from the component.
            bRet = this.m_clRCCom.transFromPreview(localClientIdentify);
        }

        return bRet;
	}
	
	@Override
	public boolean startConfSync() {
		boolean bRet = false;
        if (null != m_clRCCom)
        {
            // Starting and stopping sync both return the component's result; isConferenceRoomSync
            // reads the resulting flag back from m_clRCCom.
            bRet = this.m_clRCCom.startConfSync();
        }

        return bRet;
	}
	@Override
	public boolean stopConfSync() {
		boolean bRet = false;
        if (null != m_clRCCom)
        {
            bRet = this.m_clRCCom.stopConfSync();
        }

        return bRet;
	}
	
	@Override
	public boolean isConferenceRoomSync() {
		boolean bRet = false;
        if (null != m_clRCCom)
        {
            bRet = this.m_clRCCom.isConferenceRoomSync();
        }

        return bRet;
	}

    @Override
    public boolean isConferenceRoomMonitor() {
        boolean bRet = false;
        if (null != m_clRCCom)
        {
            bRet = this.m_clRCCom.isConferenceRoomMonitor();
        }

        return bRet;
    }


    @Override
    public long getConfMonitor() {
        long bRet = 0;
        if (null != m_clRCCom)
        {
            // Falls back to 0 when m_clRCCom is null.
            bRet = this.m_clRCCom.getConfMonitor();
        }

        return bRet;
    }

    @Override
    public boolean isAllowShareVideo() {
        boolean bRet = false;
        if (null != m_clRCCom) {
            // Falls back to false when m_clRCCom is null.
            bRet = this.m_clRCCom.isAllowShareVideo();
        }

        return bRet;
    }

	
	/*-----------------------------------CRemoteControllerModelListener-----------------------------------*/
    @Override
    public void onConnectStatusNotify(long dwStatus)
    {
        if (null != this.m_clBroadcastor)
        {
        	// Each callback re-sends itself under its own method name; long.class has type
        	// Class<Long>, so dwStatus is boxed while the primitive type the listener method
        	// declares is still recorded.
        	this.m_clBroadcastor.onEvent("onConnectStatusNotify", dwStatus, long.class);
        }
    }

    @Override
    public void onEnterConferenceCommandRlt(long dwResult, CUserLoginJSON clUserLoginJSON)
    {
        if (null != this.m_clBroadcastor)
        {
            // Two-argument events pass each value followed by its type token, in the same order as
            // the listener method's parameters.
            m_clBroadcastor.onEvent("onEnterConferenceCommandRlt", dwResult, long.class, clUserLoginJSON, CUserLoginJSON.class);
        }
    }

    @Override
    public void onQuitConferenceNotify(CUserLoginJSON clUserLoginJSON)
    {
        if (null != this.m_clBroadcastor)
        {
        	m_clBroadcastor.onEvent("onQuitConferenceNotify", clUserLoginJSON, CUserLoginJSON.class);
        }
    }

    @Override
    public void onConferenceDataReadyNotify()
    {
        if (null != this.m_clBroadcastor)
        {
        	// Events with no arguments use the name-only overload.
        	m_clBroadcastor.onEvent("onConferenceDataReadyNotify");
        }
    }

    @Override
    public void onConferenceRoomInfoNotify(CConfRoomInfo clConfRoomInfo)
    {
        if (null != this.m_clBroadcastor)
        {
        	m_clBroadcastor.onEvent("onConferenceRoomInfoNotify", clConfRoomInfo, CConfRoomInfo.class);
        }
    }

    @Override
    public void onConfUserInfoUpdateNotify(CConfUserInfo clConfUserInfo)
    {
        if (null != this.m_clBroadcastor)
        {
        	m_clBroadcastor.onEvent("onConfUserInfoUpdateNotify", clConfUserInfo, CConfUserInfo.class);
        }
    }

    @Override
    public void onChangeToSpeakerNotify(CConfUserInfo clConfUserInfo)
    {
        if (null != this.m_clBroadcastor)
        {
        	m_clBroadcastor.onEvent("onChangeToSpeakerNotify", clConfUserInfo, CConfUserInfo.class);
        }
    }

    @Override
    public void onUserEnterConferenceNotify(ArrayList<CConfUserInfo> vecConfUserInfo)
    {
        if (null != this.m_clBroadcastor)
        {
        	// Java has no class literal for ArrayList<CConfUserInfo>, so the raw ArrayList.class
        	// is the type token and the element type is not checked here.
        	m_clBroadcastor.onEvent("onUserEnterConferenceNotify", vecConfUserInfo,ArrayList.class);
        }
    }

    @Override
    public void onConfUserQuitNotify(long dwUserID)
    {
        if (null != this.m_clBroadcastor)
        {
        	m_clBroadcastor.onEvent("onConfUserQuitNotify", dwUserID, long.class);
        }
    }

    @Override
    public void onQueryBoxPreviewInfoCommandRlt(long dwResult, CBoxPreviewInfo clBoxPreviewInfo)
    {
        if (null != this.m_clBroadcastor)
        {
        	m_clBroadcastor.onEvent("onQueryBoxPreviewInfoCommandRlt", dwResult, long.class, clBoxPreviewInfo, CBoxPreviewInfo.class);
        }
    }

    @Override
    public void onAdjustBoxPreviewInfoCommandRlt(long dwResult, CBoxPreviewInfo clBoxPreviewInfo)
    {
        if (null != this.m_clBroadcastor)
        {
        	m_clBroadcastor.onEvent("onAdjustBoxPreviewInfoCommandRlt", dwResult, long.class, clBoxPreviewInfo, CBoxPreviewInfo.class);
        }
    }

    @Override
    public void onSelectAudioCommandRlt(long dwResult, CAudioSelectorJSON clAudioSelectorJSON)
    {
        if (null != this.m_clBroadcastor)
        {
        	m_clBroadcastor.onEvent("onSelectAudioCommandRlt", dwResult, long.class, clAudioSelectorJSON, CAudioSelectorJSON.class);
        }
    }

    @Override
    public void onLoudSpeakerVolumeNotify(int iNewVolume)
    {
        if (null != this.m_clBroadcastor)
        {
        	// int.class is used for the int volume, matching the listener's parameter just as
        	// long.class does for long values.
        	m_clBroadcastor.onEvent("onLoudSpeakerVolumeNotify", iNewVolume, int.class);
        }
    }

    @Override
    public void onQueryBoxConfigInfoCommandRlt(long dwResult, CBoxConfigInfo clBoxConfigInfo)
    {
        if (null != this.m_clBroadcastor)
        {
        	m_clBroadcastor.onEvent("onQueryBoxConfigInfoCommandRlt", dwResult, long.class, clBoxConfigInfo, CBoxConfigInfo.class);
        }
    }
    
    @Override
    public void onQueryRecentUploadBoxLogCommandRlt(long dwResult)
    {
        if (null != this.m_clBroadcastor)
        {
        	m_clBroadcastor.onEvent("onQueryRecentUploadBoxLogCommandRlt", dwResult, long.class);
        }
    }
    
    @Override
    public void onUploadBoxLogCommandRlt(long dwResult)
    {
        if (null != this.m_clBroadcastor)
        {
        	m_clBroadcastor.onEvent("onUploadBoxLogCommandRlt", dwResult, long.class);
        }
    }

    //+
    @Override
    public void onPTZInfoNotify(CPTZInfo clPTZInfo)
    {
    	/* 类型1、2时带有预置位列表 */
    	if (clPTZInfo.getType() == 1
    			|| clPTZInfo.getType() == 2)
    	{
    		// A type 1 or 2 notice whose list is null clears the stored list. The list is stored
    		// before broadcasting, so whenever listeners run for this event, getPtzPositionList
    		// already returns it.
    		this.m_ptzPositionList = clPTZInfo.getPositionList();
    	}
    	
        if (null != this.m_clBroadcastor)
        {
        	m_clBroadcastor.onEvent("onPTZInfoNotify", clPTZInfo, CPTZInfo.class);
        }
    }

    //+
    @Override
    public void onBoxSMEventNotify(CBoxSMEvent clBoxSMEvent)
    {
        if (null != this.m_clBroadcastor)
        {
        	// State-machine events are forwarded unchanged and do not touch any field of this
        	// class.
        	m_clBroadcastor.onEvent("onBoxSMEventNotify", clBoxSMEvent, CBoxSMEvent.class);
        }
    }

    //+
    @Override
    public void onBoxConfigInfoSyncNotify(CBoxConfigInfo clBoxConfigInfo)
    {
        if (null != this.m_clBroadcastor)
        {
        	m_clBroadcastor.onEvent("onBoxConfigInfoSyncNotify", clBoxConfigInfo, CBoxConfigInfo.class);
        }
    }

    //+
    @Override
    public void onBoxPreviewInfoSyncNotify(CBoxPreviewInfo clBoxPreviewInfo)
    {
        if (null != this.m_clBroadcastor)
        {
        	m_clBroadcastor.onEvent("onBoxPreviewInfoSyncNotify", clBoxPreviewInfo, CBoxPreviewInfo.class);
        }
    }
    
    //+ 
    @Override
    public void onLanguageSyncRlt(long dwResult) {
    	if (null != this.m_clBroadcastor)
        {
        	m_clBroadcastor.onEvent("onLanguageSyncRlt", dwResult, long.class);
        }
    }
    
    //+
    @Override
    public void onTransformPreviewRlt(long dwTransformResult, long dwConferenceRoomID) {
    	if (null != this.m_clBroadcastor)
        {
        	// Both values are long, so long.class appears twice, once after each value.
        	m_clBroadcastor.onEvent("onTransformPreviewRlt", dwTransformResult, long.class, dwConferenceRoomID, long.class);
        }
    }

    /*---------------------------------------CRCModelBroadcastor---------------------------------------*/
    /**
     * 广播器
     */
    public class CRCModelBroadcastor extends CMainThreadBroadcast
    {
        /**
         * These overrides route the broadcaster's hooks to
         * CRemoteControllerModel.super.traverseListeners. That qualified super call runs
         * CListenerWrapper's traverseListeners on the enclosing model, reaching the listeners
         * added through registerListener.
         */
        @Override
        protected void onEvent(String strEventName)
        {
            CRemoteControllerModel.super.traverseListeners(strEventName);
        }

        @Override
        protected void onEvent(String strEventName, Object clParam)
        {
            // Forwards a value that has no type token straight to the matching traversal.
            CRemoteControllerModel.super.traverseListeners(strEventName, clParam);
        }

        @Override
        protected <ParamType> void onEvent(String strEventName, ParamType clParam, Class<ParamType> clParamType)
        {
            // The generic signature ties each value to its Class token at compile time, so a
            // mismatched pair, such as a String with long.class, will not compile.
            CRemoteControllerModel.super.traverseListeners(strEventName, clParam, clParamType);
        }

        @Override
        protected <Param1Type, Param2Type> void onEvent(String strEventName, Param1Type clParam1, Class<Param1Type> clParam1Type,
                Param2Type clParam2, Class<Param2Type> clParam2Type)
        {
            // Both value and token pairs are forwarded in order, so parameter order in each
            // callback must match the listener method's signature.
            CRemoteControllerModel.super.traverseListeners(strEventName, clParam1, clParam1Type, clParam2, clParam2Type);
        }
    }
}
