/*
 * Hosts the meeting settings screen. It loads the box configuration behind a progress dialog, then
 * swaps setting pages into one content frame as menu open and close events arrive over EventBus.
 * Each open method stops the current presenter and creates a new MeetingSettingPresenter whose
 * view is the new fragment, so the presenter field and mFragment change together there. The
 * activity is the first presenter's view itself. It handles connection loss by opening PTZActivity
 * and forwards conference and device notifications to whichever page is showing. Back key presses,
 * permission results and dialog cancellation are routed through here as well.
 */
package com.sellelor.sdk.control.meetingSetting;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.FenteFen.QSShareDefinition.ShareRemoteController.CBoxConfigInfo;
import com.FenteFen.QSShareDefinition.ShareRemoteController.CConfRoomInfo;
import com.FenteFen.QSShareDefinition.ShareRemoteController.CConfUserInfo;
import com.FenteFen.QSShareDefinition.ShareRemoteController.CUserLoginJSON;
import com.sellelor.sdk.control.QSRemoteControllerSDK;
import com.sellelor.sdk.control.R;
import com.sellelor.sdk.control.adapter.MeetingSettingAdapter;
import com.sellelor.sdk.control.core.base.BaseActivity;
import com.sellelor.sdk.control.core.base.BaseFragment;
import com.sellelor.sdk.control.core.base.BaseSettingFragment;
import com.sellelor.sdk.control.core.base.IPresenter;
import com.sellelor.sdk.control.meetingSetting.account.MeetingAccountFragment;
import com.sellelor.sdk.control.meetingSetting.base.MeetingBaseFragment;
import com.sellelor.sdk.control.meetingSetting.box.MeetingBoxInfoSettingFragment;
import com.sellelor.sdk.control.meetingSetting.box.MeetingDownloadControlFragment;
import com.sellelor.sdk.control.meetingSetting.box.MeetingNetworkInfoFragment;
import com.sellelor.sdk.control.meetingSetting.camera.MeetingCameraFragment;
import com.sellelor.sdk.control.meetingSetting.mic.MeetingMicFragment;
import com.sellelor.sdk.control.meetingSetting.resolution.MeetingVideoResolutionFragment;
import com.sellelor.sdk.control.meetingSetting.speaker.MeetingSpeakerFragment;
import com.sellelor.sdk.control.ptz.PTZActivity;
import com.sellelor.sdk.control.util.CommonUtil;
import com.sellelor.sdk.control.util.PromptUtil;
import com.sellelor.sdk.control.util.SDKCoreEvents;
import com.sellelor.sdk.control.view.LoadingDialog;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class MeetingSettingActivity extends BaseActivity implements DialogInterface.OnCancelListener,
        MeetingSettingContract.View, LoadingDialog.OnLoadingDialogListener
{

    /**
     * This field is replaced on every page switch; getBoxConfigInfo and getPresenter use whichever
     * instance is current.
     */
    private MeetingSettingContract.Presenter meetingPresenter;
    /**
     * This is the page in the content frame. It stays null until the first config result or a menu
     * event opens one, and the forwarding methods do nothing while it is null.
     */
    private BaseSettingFragment mFragment;
    MeetingSettingAdapter mMeetingSettingAdapter;

    public CBoxConfigInfo getBoxConfigInfo()
    {
        return meetingPresenter.getBoxConfigInfo();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Keeps the screen on and hides the status bar for this window.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The first presenter uses the activity itself as its view; it is replaced as soon as a
        // page is opened.
        meetingPresenter = new MeetingSettingPresenter(this);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Registration is checked first because this runs on every resume while unregistration
        // happens only in onDestroy, and EventBus rejects registering the same subscriber twice.
        // As a result, menu events still arrive while the activity is paused.
        if (!EventBus.getDefault().isRegistered(this))
        {
            EventBus.getDefault().register(this);
        }
        if (mFragment != null)
        {
            // Tells the current page it is in the foreground; onPause sets this back to false.
            mFragment.setVisible(true);
        }
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        if (mFragment != null)
        {
            mFragment.setVisible(false);
        }
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this))
        {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    protected int getMode()
    {
        return 2;
    }

    @Override
    protected void getViews()
    {
        setContentView(R.layout.gsdk_control_meeting_setting);

        FrameLayout mainLayout = (FrameLayout)findViewById(R.id.content_frame);
        if (mainLayout != null)
        {
            // Posting defers the query until the frame is attached and the current UI-thread work
            // finishes, so the progress dialog opens over the built layout.
            mainLayout.post(new Runnable()
            {
                @Override
                public void run()
                {
                    getSettingInfo();
                }
            });
        }
    }

    private void getSettingInfo()
    {
        // The dialog stays up until updateBoxConfigInfo stops it, a timeout reaches onAutoCancel,
        // or it is cancelled, which closes the activity through onCancel.
        startProgressDialog(QSRemoteControllerSDK.getContext().getString(R.string.gsdk_control_synchronizing_information), false);
        if (progressDialog != null)
        {
            progressDialog.setOnCancelListener(this);
        }

        // A false result closes the dialog at once; only a true result leaves it up for
        // updateBoxConfigInfo to close.
        if (!meetingPresenter.queryBoxConfigInfo())
        {
            stopProgressDialog();
        }
    }

    @Override
    protected void initData()
    {
    }

    @Override
    protected void setListeners()
    {
    }

    @Override
    protected void setViewsValue()
    {
    }

    @Override
    protected View getSnackbarOfParentView()
    {
        return null;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Back on the root MeetingBaseFragment leaves the screen, while on any other page the
        // fragment's backKeyClick decides what happens; either way the key is consumed. With no
        // fragment in the frame the default handling runs.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getAction() == KeyEvent.ACTION_DOWN)
        {
            BaseFragment fragment = (BaseFragment)getFragmentManager().findFragmentById(R.id.content_frame);
            if (fragment != null)
            {
                if (fragment instanceof MeetingBaseFragment)
                {
                    finish();
                    return true;
                }
                fragment.backKeyClick();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected IPresenter getPresenter()
    {
        return meetingPresenter;
    }

    @Override
    public void setPresenter(@NonNull MeetingSettingContract.Presenter presenter)
    {
        // A presenter can attach itself here, with null rejected, besides the direct assignments
        // in onCreate and the open methods.
        meetingPresenter = CommonUtil.checkNotNull(presenter);
    }

    @Override
    public void enterConference(ArrayList<CConfUserInfo> clNewConfUserInfoArr)
    {
        if (mFragment != null)
        {
            mFragment.enterConferenceMessage(clNewConfUserInfoArr);
        }
    }

    @Override
    public void quitConference(String userName, long lQuitUserID, boolean isCommon)
    {
        if (mFragment != null)
        {
            // An empty or null name skips the message entirely.
            if (!TextUtils.isEmpty(userName))
                mFragment.quitConferenceMessage(userName, isCommon);
        }

    }

    @Override
    public void disconnected(long lStatusCode)
    {
        // Opens PTZActivity with the status code under the ERROR_CODE extra.
        // FLAG_ACTIVITY_NO_USER_ACTION keeps this launch from triggering onUserLeaveHint on the
        // current activity.
        Intent disconnect = new Intent();
        disconnect.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
        disconnect.putExtra("ERROR_CODE",lStatusCode);
        disconnect.setClass(this,PTZActivity.class);
        startActivity(disconnect);
    }

    @Override
    public void cameraDeviceChange(boolean bConnect)
    {
        if (mFragment != null)
        {
            mFragment.cameraDeviceChange(bConnect);
        }
    }

    @Override
    public void audioDeviceChange(boolean bConnect)
    {
        if (mFragment != null)
        {
            mFragment.audioDeviceChange(bConnect);
        }
    }

    @Override
    public void boxQuitConference(CUserLoginJSON userInfo)
    {
        if (mFragment != null)
        {
            mFragment.boxQuitConference(userInfo);
        }
    }

    /**
     * This and the following View callbacks up to monitorByMaster have empty bodies, so those
     * notifications change nothing on this screen.
     */
    @Override
    public void switchBigConfMode(int iFlag)
    {

    }
    @Override
    public void finishPlayRecord()
    {
    }

    @Override
    public void entryBigConfMode(boolean isDataBroadcast, boolean isMaster)
    {

    }

    @Override
    public void tipsAllMute()
    {

    }

    @Override
    public void tipsSelfMute()
    {

    }

    @Override
    public  void switchResolutionResult(long result)
    {

    }

    @Override
    public void reConnected()
    {

    }

    @Override
    public void controlKickout()
    {

    }

    @Override
    public void cameraAbnormal()
    {

    }

    @Override
    public void shareTips(long lShareTpe)
    {

    }

    @Override
    public void recentUploadBoxState(long result)
    {

    }
    @Override
    public void confMonitorTips(CConfRoomInfo confRoomInfo)
    {

    }

    @Override
    public void audioOverrunSixteenMix()
    {

    }

    @Override
    public void confSyncTips(CConfRoomInfo confRoomInfo)
    {

    }

    @Override
    public void monitorByMaster()
    {

    }

    /**
     * Every open method follows the same order: create the page, stop the old presenter while the
     * field still points to it, bind a new presenter to the page, then show it. Creating the new
     * presenter first would stop the new one and leave the old one running.
     */
    private void openAccountSettingManage() {
        mFragment = MeetingAccountFragment.newInstance();
        presenterStop();
        meetingPresenter = new MeetingSettingPresenter(mFragment);
        openFragment(mFragment, R.id.content_frame);
    }

    private void presenterStop() {
        if(meetingPresenter != null) {
            meetingPresenter.stop();
        }
    }

    private void openMeetingVideoResolutionManage()
    {
        mFragment = MeetingVideoResolutionFragment.newInstance();
        presenterStop();
        meetingPresenter = new MeetingSettingPresenter(mFragment);
        openFragment(mFragment, R.id.content_frame);
    }

    private void openMicSettingManage() {
        mFragment = MeetingMicFragment.newInstance();
        presenterStop();
        meetingPresenter = new MeetingSettingPresenter(mFragment);
        openFragment(mFragment, R.id.content_frame);
    }

    private void openCameraSettingManage() {
        mFragment = MeetingCameraFragment.newInstance();
        presenterStop();
        meetingPresenter = new MeetingSettingPresenter(mFragment);
        openFragment(mFragment, R.id.content_frame);
    }

    private void openBoxInfoSettingManage()
    {
        mFragment = MeetingBoxInfoSettingFragment.newInstance();
        presenterStop();
        meetingPresenter = new MeetingSettingPresenter(mFragment);
        openFragment(mFragment, R.id.content_frame);
    }

    private void openSpeakerSettingManage() {
        mFragment = MeetingSpeakerFragment.newInstance();
        presenterStop();
        meetingPresenter = new MeetingSettingPresenter(mFragment);
        openFragment(mFragment, R.id.content_frame);
    }

    private void openSettingBaseManage()
    {
        mFragment = MeetingBaseFragment.newInstance();
        presenterStop();
        meetingPresenter = new MeetingSettingPresenter(mFragment);
        openFragment(mFragment, R.id.content_frame);
    }

    private void openNetWorkManage()
    {
        mFragment = MeetingNetworkInfoFragment.newInstance();
        presenterStop();
        meetingPresenter = new MeetingSettingPresenter(mFragment);
        openFragment(mFragment, R.id.content_frame);
    }

    private void openDownloadControl()
    {
        mFragment = MeetingDownloadControlFragment.newInstance();
        presenterStop();
        meetingPresenter = new MeetingSettingPresenter(mFragment);
        openFragment(mFragment, R.id.content_frame);
    }
    /**
     * EventBus delivers this on the main thread. Menu ID 0 opens box info, 1 account, 2 speaker, 3
     * mic, 4 camera, 5 video resolution, 12 download control and 13 network info; any other ID is
     * ignored.
     */
    public void onEventMainThread(SDKCoreEvents.OpenMenuEvent openMenuEvent)
    {
        switch (openMenuEvent.getMenuID())
        {
            case 1:
                openAccountSettingManage();
                break;
            case 2:
                openSpeakerSettingManage();
                break;
            case 3:
                openMicSettingManage();
                break;
            case 4:
                openCameraSettingManage();
                break;
            case 0:
                openBoxInfoSettingManage();
                break;
            case 5:
                openMeetingVideoResolutionManage();
                break;
            case 13:
                openNetWorkManage();
                break;
            case 12:
                openDownloadControl();
                break;
        }
    }

    public void onEventMainThread(SDKCoreEvents.CloseMenuEvent closeMenuEvent)
    {
        // IDs 0 to 5 return to the base page, while 12 and 13 return to the box info page; other
        // IDs do nothing. Each return builds a fresh page and presenter.
        switch (closeMenuEvent.getmMenuID())
        {
            case 1:
                openSettingBaseManage();
                break;
            case 2:
                openSettingBaseManage();
                break;
            case 3:
                openSettingBaseManage();
                break;
            case 4:
                openSettingBaseManage();
                break;
            case 5:
                openSettingBaseManage();
                break;
            case 0:
                openSettingBaseManage();
                break;
            case 13:
                openBoxInfoSettingManage();
                break;
            case 12:
                openBoxInfoSettingManage();
                break;
            default:
                break;
        }
    }

    @Override
    public void updateBoxConfigInfo(CBoxConfigInfo clBoxConfigInfo)
    {
        // The progress dialog from getSettingInfo is closed on every result, even when a page is
        // already showing.
        stopProgressDialog();
        // The first result with no page opens the base page. Later results are passed only to a
        // base, camera, mic or speaker page, and the other pages ignore them.
        if (mFragment == null)
        {
            openSettingBaseManage();
        }
        else if (mFragment != null && mFragment instanceof MeetingBaseFragment)
        {
            ((MeetingBaseFragment)mFragment).updateBoxConfigInfo(clBoxConfigInfo);
        }

        if (mFragment != null && mFragment instanceof MeetingCameraFragment)
        {
            ((MeetingCameraFragment)mFragment).updateBoxConfigInfo(clBoxConfigInfo);
        }
        if (mFragment != null && mFragment instanceof MeetingMicFragment)
        {
            ((MeetingMicFragment)mFragment).updateBoxConfigInfo(clBoxConfigInfo);
        }
        if (mFragment != null && mFragment instanceof MeetingSpeakerFragment)
        {
            ((MeetingSpeakerFragment)mFragment).updateBoxConfigInfo(clBoxConfigInfo);
        }
    }

    @Override
    public void onCancel(DialogInterface dialog)
    {
        finish();
    }

    @Override
    public void onAutoCancel()
    {
        // On timeout a prompt is shown, and the activity finishes only when that prompt is
        // dismissed.
        PromptUtil.prompt(MeetingSettingActivity.this,QSRemoteControllerSDK.getContext().getString(R.string.gsdk_control_get_info_time_out),
                Integer.MAX_VALUE, new DialogInterface.OnDismissListener()
                {
                    @Override
                    public void onDismiss(DialogInterface dialog)
                    {
                        finish();
                    }
                });
    }

    @Override
    public void onManualCancel()
    {
        finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        // Results are forwarded only on API 23 and later, where runtime permissions exist; super
        // is not called.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        {
            if (mFragment != null)
            {
                mFragment.onRequestPermissionsResult(requestCode,permissions,grantResults);
            }
        }

    }
}
