package com.sellelor.sdk.control.scan;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.FenteFen.QSShareDefinition.ShareRemoteController.CAudioSelectorJSON;
import com.FenteFen.QSShareDefinition.ShareRemoteController.CBoxConfigInfo;
import com.FenteFen.QSShareDefinition.ShareRemoteController.CBoxPreviewInfo;
import com.FenteFen.QSShareDefinition.ShareRemoteController.CBoxSMEvent;
import com.FenteFen.QSShareDefinition.ShareRemoteController.CConfRoomInfo;
import com.FenteFen.QSShareDefinition.ShareRemoteController.CConfUserInfo;
import com.FenteFen.QSShareDefinition.ShareRemoteController.CPTZInfo;
import com.FenteFen.QSShareDefinition.ShareRemoteController.CUserLoginJSON;
import com.FenteFen.RemoteControllerModel.IRemoteControllerModelListener;
import com.FenteFen.RemoteControllerModel.RCCommonBase.CConnectStatusCode;
import com.sellelor.sdk.control.LoginInfoData;
import com.sellelor.sdk.control.R;
import com.sellelor.sdk.control.core.base.BaseActivity;
import com.sellelor.sdk.control.core.base.BasePresenter;
import com.sellelor.sdk.control.core.base.IPresenter;
import com.sellelor.sdk.control.ptz.PTZActivity;

import java.util.ArrayList;

/**
 * Connects to the box whose id was given ("joinConference_BoxId") or typed, and joins the
 * conference through it; on success the control screen opens, on failure the host's listeners
 * hear why (onJoinConferenceWithBoxIdFailed). With "GetControl" false the box joins without the
 * control screen.
 */
public class InputBoxIDConnectActivity extends BaseActivity {
    private EditText mBoxId;
    private String mPendingBoxId;
    private final ConnectPresenter mPresenter = new ConnectPresenter();

    @Override
    protected int getMode() {
        return 2;
    }

    @Override
    protected void getViews() {
        setContentView(R.layout.gsdk_control_activity_input_box_id);
        mBoxId = (EditText) findViewById(R.id.box_id);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void setListeners() {
        findViewById(R.id.connect).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                connect(mBoxId.getText().toString().trim().toUpperCase());
            }
        });
    }

    @Override
    protected void setViewsValue() {
        String boxId = getIntent().getStringExtra("joinConference_BoxId");
        if (!TextUtils.isEmpty(boxId)) {
            mBoxId.setText(boxId);
            mPendingBoxId = boxId;
        }
    }

    /** A given box id is connected to once the screen hears the box. */
    @Override
    protected void onResume() {
        super.onResume();
        if (mPendingBoxId != null) {
            connect(mPendingBoxId);
            mPendingBoxId = null;
        }
    }

    @Override
    protected IPresenter getPresenter() {
        return mPresenter;
    }

    @Override
    protected View getSnackbarOfParentView() {
        return null;
    }

    private void connect(String boxId) {
        if (TextUtils.isEmpty(boxId)) {
            return;
        }
        startProgressDialog(getString(R.string.gsdk_control_connecting_box), false);
        if (!mPresenter.bind(boxId)) {
            failed(1L);
        }
    }

    private void failed(long errorCode) {
        stopProgressDialog();
        LoginInfoData.getInstance().setConnectedBoxID(null);
        LoginInfoData.getInstance().joinConferenceWithBoxIdFailed(errorCode, getString(R.string.gsdk_control_not_connected));
        finish();
    }

    private void entered() {
        stopProgressDialog();
        if (getIntent().getBooleanExtra("GetControl", true)) {
            startActivity(new Intent(this, PTZActivity.class).putExtra("isFirstLogin", true));
        }
        finish();
    }

    /** Binds to the box, then enters the conference with the join request LoginInfoData holds. */
    private class ConnectPresenter extends BasePresenter {
        private final IRemoteControllerModelListener listener = new IRemoteControllerModelListener() {
            @Override
            public void onConnectStatusNotify(long lStatusCode) {
                if (CConnectStatusCode.isBinded(lStatusCode)) {
                    if (!enterConference()) {
                        failed(lStatusCode);
                    }
                } else if (lStatusCode != 0L) {
                    failed(lStatusCode);
                }
            }

            @Override
            public void onEnterConferenceCommandRlt(long lResult, CUserLoginJSON clUserLoginJSON) {
                if (lResult == 0L) {
                    entered();
                } else {
                    mModel.unBindFromBox(0L);
                    failed(lResult);
                }
            }

            @Override
            public void onQuitConferenceNotify(CUserLoginJSON clUserLoginJSON) {}

            @Override
            public void onConferenceDataReadyNotify() {}

            @Override
            public void onConferenceRoomInfoNotify(CConfRoomInfo clConfRoomInfo) {}

            @Override
            public void onConfUserInfoUpdateNotify(CConfUserInfo clConfUserInfo) {}

            @Override
            public void onChangeToSpeakerNotify(CConfUserInfo clConfUserInfo) {}

            @Override
            public void onUserEnterConferenceNotify(ArrayList<CConfUserInfo> vecConfUserInfo) {}

            @Override
            public void onConfUserQuitNotify(long lUserID) {}

            @Override
            public void onQueryBoxPreviewInfoCommandRlt(long lResult, CBoxPreviewInfo clBoxPreviewInfo) {}

            @Override
            public void onAdjustBoxPreviewInfoCommandRlt(long lResult, CBoxPreviewInfo clBoxPreviewInfo) {}

            @Override
            public void onSelectAudioCommandRlt(long lResult, CAudioSelectorJSON clAudioSelectorJSON) {}

            @Override
            public void onLoudSpeakerVolumeNotify(int iNewVolume) {}

            @Override
            public void onQueryBoxConfigInfoCommandRlt(long lResult, CBoxConfigInfo clBoxConfigInfo) {}

            @Override
            public void onQueryRecentUploadBoxLogCommandRlt(long lResult) {}

            @Override
            public void onUploadBoxLogCommandRlt(long lResult) {}

            @Override
            public void onPTZInfoNotify(CPTZInfo clPTZInfo) {}

            @Override
            public void onBoxSMEventNotify(CBoxSMEvent clBoxSMEvent) {}

            @Override
            public void onBoxConfigInfoSyncNotify(CBoxConfigInfo clBoxConfigInfo) {}

            @Override
            public void onBoxPreviewInfoSyncNotify(CBoxPreviewInfo clBoxPreviewInfo) {}

            @Override
            public void onLanguageSyncRlt(long lResult) {}

            @Override
            public void onTransformPreviewRlt(long lTransformResult, long lConferenceRoomID) {}
        };

        boolean bind(String boxId) {
            LoginInfoData.getInstance().setConnectedBoxID(boxId);
            return mModel != null && mModel.bindToBox(boxId);
        }

        @Override
        public void start() {
            super.start();
            if (mModel != null) {
                mModel.registerListener(listener);
            }
        }

        @Override
        public void stop() {
            super.stop();
            if (mModel != null) {
                mModel.unRegisterListener(listener);
            }
        }
    }
}
