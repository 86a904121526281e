/*
 * onCreateView inflates the shared frame and wires the tool bar buttons to the page's abstract
 * click hooks. Only after that does it run initView and the four setup steps, so contentFrame and
 * topTitle are ready from initView on. Notices come in through public methods. The plain tips go
 * through showTip, which drops them unless setVisible(true) was called and the page is attached.
 * The kick-out, sync and monitor toasts need only an attached activity. The hooks from
 * cameraAbnormal down are empty and act only where a page overrides them.
 */
package com.sellelor.sdk.control.core.base;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.FenteFen.QSShareDefinition.ShareRemoteController.CConfRoomInfo;
import com.FenteFen.QSShareDefinition.ShareRemoteController.CConfUserInfo;
import com.sellelor.sdk.control.R;
import com.sellelor.sdk.control.view.LoadingDialog;

import java.util.ArrayList;

/**
 * Base of the remote-control pages: a tool bar (back, title, right button) over contentFrame, which
 * the page fills in initView; then views, data, listeners and values are set up in that order. The
 * conference notices that a page does not handle itself get their default handling here.
 */
public abstract class BaseFragment extends Fragment {
    /**
     * Only one tool bar type exists, so any other value from getToolBar, null included, hides the
     * bar.
     */
    public enum TOOL_BAR_TYPE {
        COMMON_TOOL_BAR
    }

    protected FrameLayout contentFrame;
    protected TextView topTitle;
    protected LoadingDialog progressDialog;
    /**
     * Starts false, so tips are dropped until the page calls setVisible(true).
     */
    private boolean mIsVisible;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.gsdk_control_fragment_base, container, false);
        contentFrame = (FrameLayout) root.findViewById(R.id.content);
        topTitle = (TextView) root.findViewById(R.id.tool_bar_title);
        // getTitle runs before initView and initData, so it cannot rely on state those steps set.
        topTitle.setText(getTitle());
        root.findViewById(R.id.tool_bar).setVisibility(getToolBar() == TOOL_BAR_TYPE.COMMON_TOOL_BAR ? View.VISIBLE : View.GONE);
        root.findViewById(R.id.tool_bar_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onLeftBackButtonClick();
            }
        });
        Button right = (Button) root.findViewById(R.id.tool_bar_right);
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRightButtonClick();
            }
        });
        // initView receives the container, not contentFrame. A page that wants its layout under
        // the tool bar inflates into contentFrame itself, as BaseSettingDetailFragment does.
        // Whatever view it returns is what getViews gets.
        View view = initView(inflater, container);
        getViews(view);
        initData();
        setListeners();
        setViewsValue();
        // The inflated root is returned, not the page's own view, so the tool bar stays part of
        // the fragment.
        return root;
    }

    protected abstract View initView(LayoutInflater inflater, ViewGroup container);

    protected abstract void getViews(View view);

    protected abstract void initData();

    protected abstract void setListeners();

    protected abstract void setViewsValue();

    protected abstract String getTitle();

    protected abstract TOOL_BAR_TYPE getToolBar();

    protected abstract IPresenter getPresenter();

    protected abstract int getMode();

    protected abstract void onLeftBackButtonClick();

    protected abstract void onRightButtonClick();

    protected abstract void onBackKeyClick();

    /** The page's notices show only while it is in front. */
    public void setVisible(boolean visible) {
        mIsVisible = visible;
    }

    protected void startProgressDialog(String message, boolean cancelable) {
        // Any dialog still showing is dismissed before a new one is made, so one is up at a time.
        // progressDialog always holds the latest one.
        stopProgressDialog();
        progressDialog = new LoadingDialog(getActivity(), message, cancelable);
        progressDialog.show();
    }

    protected void stopProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onDestroy() {
        // The dialog is dismissed before super.onDestroy so that a showing dialog does not outlive
        // the page.
        stopProgressDialog();
        super.onDestroy();
    }

    /** Back to the control screen, which lies under this one. */
    protected void gotoPtz() {
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    public void enterConferenceMessage(ArrayList<CConfUserInfo> attendeeList) {
        // A null list shows nothing. Each attendee gets its own tip, so three people entering give
        // three toasts one after another.
        if (attendeeList != null) {
            for (CConfUserInfo info : attendeeList) {
                showTip(getString(R.string.gsdk_control_user_enter_conference, info.getUserName()));
            }
        }
    }

    /**
     * isCommon is not read here, so every quit shows the same tip.
     */
    public void quitConferenceMessage(String userName, boolean isCommon) {
        showTip(getString(R.string.gsdk_control_user_quit_conference, userName));
    }

    protected void showCameraDeviceChangeTips(boolean connected) {
        showTip(getString(connected ? R.string.gsdk_control_camera_connected : R.string.gsdk_control_camera_disconnected));
    }

    protected void showAudioDeviceChangeTips(boolean connected) {
        showTip(getString(connected ? R.string.gsdk_control_audio_connected : R.string.gsdk_control_audio_disconnected));
    }

    private void showTip(String text) {
        // Tips are dropped, not queued, while the page is hidden or detached.
        if (mIsVisible && getActivity() != null) {
            Toast.makeText(getActivity(), text, Toast.LENGTH_SHORT).show();
        }
    }

    /** The back key, handed on by the activity. */
    public void backKeyClick() {
        onBackKeyClick();
    }

    /** Another controller took the box: this one leaves the meeting screens. */
    public void controlKickOut() {
        // Unlike showTip, this ignores mIsVisible: a hidden but attached page also shows the toast
        // and finishes the activity.
        if (getActivity() != null) {
            Toast.makeText(getActivity(), R.string.gsdk_control_control_kickout, Toast.LENGTH_LONG).show();
            getActivity().finish();
        }
    }

    public void confSyncTips(CConfRoomInfo roomInfo) {
        // A detached page or null room info shows nothing. Otherwise the toast shows the current
        // on or off state.
        if (getActivity() != null && roomInfo != null) {
            Toast.makeText(getActivity(), roomInfo.isConfSync() ? R.string.gsdk_control_conf_sync_on
                    : R.string.gsdk_control_conf_sync_off, Toast.LENGTH_SHORT).show();
        }
    }

    public void confMonitorTips(CConfRoomInfo roomInfo) {
        if (getActivity() != null && roomInfo != null) {
            Toast.makeText(getActivity(), roomInfo.isConfMonitor() ? R.string.gsdk_control_conf_monitor_on
                    : R.string.gsdk_control_conf_monitor_off, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * These notices do nothing here. A page that needs one overrides it.
     */
    public void cameraAbnormal() {
    }

    public void switchBigConfMode(int iFlag) {
    }

    public void entryBigConfMode(boolean isDataBroadcast, boolean isMaster) {
    }

    public void tipsAllMute() {
    }

    public void tipsSelfMute() {
    }

    public void switchResolutionResult(long result) {
    }

    public void shareTips(long lShareType) {
    }

    public void recentUploadBoxState(long result) {
    }

    public void audioOverrunSixteenMix() {
    }

    public void monitorByMaster() {
    }
}
