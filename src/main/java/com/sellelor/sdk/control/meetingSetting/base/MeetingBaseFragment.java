/*
 * Builds the main meeting settings list, six entries (box, account, speaker, microphone, camera,
 * resolution) with groudId 0, 1 or 2, in an ExpandableListView whose groups are all expanded. A
 * tap on an entry posts an OpenMenuEvent carrying that entry's id. initData reads the texts and
 * error flags from base-class device and account getters, gives them to MeetingSettingAdapter and
 * expands every group; it runs again when the camera turns abnormal and on user camera changes.
 * Box config updates from the presenter patch the speaker, microphone and camera entries in place
 * and refresh the adapter without rebuilding the list. The left toolbar button finishes the
 * activity with RESULT_OK.
 */
package com.sellelor.sdk.control.meetingSetting.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.FenteFen.QSShareDefinition.ShareRemoteController.CBoxConfigInfo;
import com.FenteFen.QSShareDefinition.ShareRemoteController.CConfUserInfo;
import com.sellelor.sdk.control.QSRemoteControllerSDK;
import com.sellelor.sdk.control.R;
import com.sellelor.sdk.control.adapter.MeetingSettingAdapter;
import com.sellelor.sdk.control.bean.Setting.SettingBaseBean;
import com.sellelor.sdk.control.core.base.BaseFragment;
import com.sellelor.sdk.control.core.base.BaseSettingFragment;
import com.sellelor.sdk.control.core.base.IPresenter;
import com.sellelor.sdk.control.meetingSetting.MeetingSettingContract;
import com.sellelor.sdk.control.util.CommonUtil;
import com.sellelor.sdk.control.util.SDKCoreEvents;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 会议基本设置页面
 */
public class MeetingBaseFragment extends BaseSettingFragment implements ExpandableListView.OnChildClickListener, ExpandableListView.OnGroupClickListener, MeetingSettingContract.View
{
    /**
     * setting list View
     */
    private ExpandableListView mSetting;

    /**
     * 数据
     */
    private List<SettingBaseBean> mDatas = null;

    /**
     * 菜单列表适配
     */
    private MeetingSettingAdapter mMeetingSettingAdapter;

    public MeetingBaseFragment()
    {
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Restarts the presenter whenever the page is shown; the presenter may still be null if
        // setPresenter has not run yet.
        if (mMettingSettingPresenter != null)
        {
            mMettingSettingPresenter.start();
        }
    }

    /**
     * 获取一个MeetingBaseFragment实例
     * 
     */
    public static MeetingBaseFragment newInstance()
    {
        Bundle args = new Bundle();
        MeetingBaseFragment fragment = new MeetingBaseFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container)
    {
        // Inflates into the base class's contentFrame and returns it; the container parameter is
        // not used.
        View view = inflater.inflate(R.layout.gsdk_control_fragment_meeting_setting_base, contentFrame, true);

        return view;
    }

    @Override
    protected void getViews(View view)
    {
        if (view == null)
        {
            return;
        }

        mSetting = (ExpandableListView)view.findViewById(R.id.setting_list);
    }

    @Override
    protected void setViewsValue()
    {
    }

    @Override
    protected String getTitle()
    {
        return QSRemoteControllerSDK.getContext().getString(R.string.gsdk_control_setting);
    }

    @Override
    protected void initData()
    {
        // Hiding the group arrows matches onGroupClick consuming group taps: groups are opened in
        // code and cannot be collapsed.
        mSetting.setGroupIndicator(null);
        // Each call builds a new list and a new adapter, so reruns from cameraAbnormal or
        // cameraDeviceChange replace the entries instead of adding to them.
        mDatas = new ArrayList<>();
        SettingBaseBean settingBaseBean = new SettingBaseBean();
        settingBaseBean.iconResourceId = R.drawable.gsdk_control_setting_box;
        settingBaseBean.title = QSRemoteControllerSDK.getContext().getString(R.string.gsdk_control_setting_box);
        // The id is the key used by onChildClick and changeBoxConfigInfo: 0 box, 1 account, 2
        // speaker, 3 microphone, 4 camera, 5 resolution.
        settingBaseBean.id = 0;
        settingBaseBean.groudId = 0;
        mDatas.add(settingBaseBean);

        settingBaseBean = new SettingBaseBean();
        settingBaseBean.iconResourceId = R.drawable.gsdk_control_setting_user;
        settingBaseBean.title = QSRemoteControllerSDK.getContext().getString(R.string.gsdk_control_setting_account);
        settingBaseBean.groudId = 0;
        // The account detail text and its error flag come from the base class; the flag is set
        // when isAccountLessThanThirtyDay() holds.
        settingBaseBean.detailTitle = getAccountTips();
        settingBaseBean.isDetailTitleHaveError = isAccountLessThanThirtyDay();
        settingBaseBean.id = 1;
        mDatas.add(settingBaseBean);

        settingBaseBean = new SettingBaseBean();
        settingBaseBean.iconResourceId = R.drawable.gsdk_control_setting_laba;
        settingBaseBean.title = QSRemoteControllerSDK.getContext().getString(R.string.gsdk_control_setting_speaker);
        settingBaseBean.groudId = 1;
        settingBaseBean.detailTitle = getAudioOutputDeviceName();
        // Here the speaker error flag comes from isNoAudioOutput(); a later box config update
        // instead sets it from an empty output name.
        settingBaseBean.isDetailTitleHaveError = isNoAudioOutput();
        settingBaseBean.id = 2;
        mDatas.add(settingBaseBean);

        settingBaseBean = new SettingBaseBean();
        settingBaseBean.iconResourceId = R.drawable.gsdk_control_setting_mic;
        settingBaseBean.title = QSRemoteControllerSDK.getContext().getString(R.string.gsdk_control_setting_mic);
        settingBaseBean.groudId = 1;
        settingBaseBean.detailTitle = getAudioInputDeviceName();
        settingBaseBean.isDetailTitleHaveError = isNoAudioInput();
        settingBaseBean.id = 3;
        mDatas.add(settingBaseBean);


        settingBaseBean = new SettingBaseBean();
        settingBaseBean.iconResourceId = R.drawable.gsdk_control_setting_camera;
        settingBaseBean.title = QSRemoteControllerSDK.getContext().getString(R.string.gsdk_control_setting_video);
        settingBaseBean.groudId = 1;
        settingBaseBean.detailTitle = getCameraDeviceName();
        settingBaseBean.isDetailTitleHaveError = isCameraAbnormal();
        settingBaseBean.id = 4;
        mDatas.add(settingBaseBean);


        settingBaseBean = new SettingBaseBean();
        settingBaseBean.iconResourceId = R.drawable.gsdk_control_setting_resolution;
        settingBaseBean.title = QSRemoteControllerSDK.getContext().getString(R.string.gsdk_control_setting_video_resolution);
        // The resolution entry sets no error flag, so the bean's default value stays.
        settingBaseBean.groudId = 2;
        settingBaseBean.detailTitle = getResolutionName();
        settingBaseBean.id = 5;
        mDatas.add(settingBaseBean);

        // Three empty group names, one for each groudId from 0 to 2, so the group headers carry no
        // text.
        List<String> groupNames = new ArrayList<>();
        groupNames.add("");
        groupNames.add("");
        groupNames.add("");
        mMeetingSettingAdapter = new MeetingSettingAdapter(getActivity(), mDatas, groupNames);
        mSetting.setAdapter(mMeetingSettingAdapter);
        mMeetingSettingAdapter.notifyDataSetChanged();
        // Expanding runs after setAdapter because groups exist only once the adapter is attached.
        expandGroup();
    }

    @Override
    protected void onRightButtonClick()
    {
        
    }

    @Override
    protected void onBackKeyClick()
    {
    }

    @Override
    public void cameraAbnormal() {
        // Rebuilds the list after the base handling so the camera entry picks up
        // isCameraAbnormal() and getCameraDeviceName() again.
        super.cameraAbnormal();
        initData();
    }

    /**
     * Patches only the entries whose sync flag is set on the config: microphone (3) for
     * isSyncAudioInput, speaker (2) for isSyncAudioOutput, camera (4) for isSyncCamera. The flag
     * records whether anything changed, so the adapter is refreshed once, and only then. Example:
     * a config with only the camera sync flag updates entry 4 and triggers one refresh. A null
     * config changes nothing.
     */
    private void updateBoxConfig(CBoxConfigInfo boxConfig)
    {
        int flag = 0;
        if (boxConfig != null)
        {
            // 3: 麦克风
            if (boxConfig.isSyncAudioInput())
            {
                flag = 1;
                changeBoxConfigInfo(3, boxConfig);
            }
            
            // 2: 扬声器
            if (boxConfig.isSyncAudioOutput())
            {
                flag = 1;
                changeBoxConfigInfo(2, boxConfig);
            }
            
            // 4: 摄像头
            if (boxConfig.isSyncCamera())
            {
                flag = 1;
                changeBoxConfigInfo(4, boxConfig);
            }
            if (flag != 0)
            {
                // Requires initData to have created the adapter before an update with a sync flag
                // arrives.
                mMeetingSettingAdapter.notifyDataSetChanged();
            }
        }
        
    }
    
    /**
     * Scans the list for the first bean with the given id and stops there; an id no bean has
     * changes nothing. For the microphone and speaker, the device name becomes the detail text,
     * and an empty or null name sets the error flag. For the camera, an empty name shows the
     * not-connected text, and the error flag is set whenever isQSCamera() is false, even when a
     * name is present.
     */
    private void changeBoxConfigInfo(int settingId, CBoxConfigInfo boxConfig)
    {
        for (SettingBaseBean bean : mDatas)
        {
            if (bean != null && bean.id ==  settingId && boxConfig != null)
            {
                if (settingId == 3)
                {
                    bean.detailTitle = boxConfig.getAudioInput();
                    bean.isDetailTitleHaveError = TextUtils.isEmpty(boxConfig.getAudioInput());
                }
                
                if (settingId == 2)
                {
                    bean.detailTitle = boxConfig.getAudioOutput();
                    bean.isDetailTitleHaveError = TextUtils.isEmpty(boxConfig.getAudioOutput());
                }
                
                if (settingId == 4)
                {
                    if(TextUtils.isEmpty(boxConfig.getCamera())) {
                        // getActivity() is used for the string, so the fragment must be attached
                        // when the update comes in.
                        bean.detailTitle = getActivity().getString(R.string.gsdk_control_not_connected);
                    } else {
                        bean.detailTitle = boxConfig.getCamera();
                    }
                    bean.isDetailTitleHaveError = !boxConfig.isQSCamera();
                }
                break;
            }
        }
    }

    @Override
    protected void setListeners()
    {
        // Group taps are consumed to keep groups open; child taps open the matching menu.
        mSetting.setOnGroupClickListener(this);
        mSetting.setOnChildClickListener(this);
    }

    @Override
    protected void onLeftBackButtonClick()
    {
        Intent intent = new Intent();
        // setResult must come before finish so the caller receives RESULT_OK together with this
        // intent.
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
        getActivity().setResult(Activity.RESULT_OK, intent);
        getActivity().finish();
    }

    @Override
    protected IPresenter getPresenter()
    {
        return mMettingSettingPresenter;
    }

    @Override
    protected BaseFragment.TOOL_BAR_TYPE getToolBar()
    {
        return BaseFragment.TOOL_BAR_TYPE.COMMON_TOOL_BAR;
    }

    /**
     * 默认设置所有ExpandListView展开
     */
    private void expandGroup()
    {
        // 默认设置所有ExpandListView展开
        int groupCount = mSetting.getCount();
        // Called right after a new adapter is set, when no group is expanded yet, so getCount()
        // equals the number of groups, 3 here, and the loop expands groups 0 to 2.
        for (int i = 0; i < groupCount; ++i)
        {
            mSetting.expandGroup(i);
        }
    }

    @Override
    @SensorsDataInstrumented
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id)
    {
        SensorsDataAutoTrackHelper.trackExpandableListViewOnGroupClick(parent, v, groupPosition);
        // Returning true consumes the tap, so the list never collapses or expands a group on its
        // own.
        return true;
    }

    @Override
    @SensorsDataInstrumented
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id)
    {
        // The bean's id becomes the OpenMenuEvent argument; for example, tapping the microphone
        // row (id 3) posts OpenMenuEvent(3), and ids outside 0 to 5 post nothing. Returning false
        // leaves the list's default child-click handling in place.
        SettingBaseBean bean = mMeetingSettingAdapter.getChild(groupPosition, childPosition);
        if (bean != null)
        {
            switch (bean.id) {
                case 0:
                    EventBus.getDefault().post(new SDKCoreEvents.OpenMenuEvent(0));
                    break;
                case 1:
                    EventBus.getDefault().post(new SDKCoreEvents.OpenMenuEvent(1));
                    break;
                case 2:
                    EventBus.getDefault().post(new SDKCoreEvents.OpenMenuEvent(2));
                    break;
                case 3:
                    EventBus.getDefault().post(new SDKCoreEvents.OpenMenuEvent(3));
                    break;
                case 4:
                    EventBus.getDefault().post(new SDKCoreEvents.OpenMenuEvent(4));
                    break;
                case 5:
                    EventBus.getDefault().post(new SDKCoreEvents.OpenMenuEvent(5));
                    break;
                default:
                    break;
            }
        }
        SensorsDataAutoTrackHelper.trackExpandableListViewOnChildClick(parent, v, groupPosition, childPosition);
        return false;
    }

    /**
     * Set through setPresenter and read by onResume and getPresenter.
     */
    private MeetingSettingContract.Presenter mMettingSettingPresenter;

    @Override
    public void setPresenter(MeetingSettingContract.Presenter presenter) {
        mMettingSettingPresenter = CommonUtil.checkNotNull(presenter);
    }

    @Override
    public void enterConference(ArrayList<CConfUserInfo> attendeeList) {
        enterConferenceMessage(attendeeList);
    }

    @Override
    public void quitConference(String uuid, long configId, boolean isCrash) {
        quitConferenceMessage(uuid, isCrash);
    }

    @Override
    public void disconnected(long uiMCUID) {
        disConnectedBox(uiMCUID);
    }

    @Override
    public void cameraDeviceChange(boolean isUserClick) {
        showCameraDeviceChangeTips(isUserClick);
        // Only user-started camera changes rebuild the list; other changes only show the tip.
        if(isUserClick)
        {
            initData();
        }
    }

    @Override
    public void reConnected() {

    }

    @Override
    public void audioDeviceChange(boolean isUserClick) {

        // Audio changes only show the tip; the speaker and microphone texts change through
        // updateBoxConfigInfo.
        showAudioDeviceChangeTips(isUserClick);
    }

    @Override
    public void updateBoxConfigInfo(CBoxConfigInfo boxConfig) {
        updateBoxConfig(boxConfig);
    }

    @Override
    public void finishPlayRecord() {

    }

    @Override
    protected int getMode() {
        // Mode 2 for this page, against 0 for the account page; the base class decides what the
        // value means.
        return 2;
    }

    @Override
    public void controlKickout() {
        super.controlKickOut();
    }
}
