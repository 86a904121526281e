package com.sellelor.sdk.control.scan;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.FenteFen.QSShareDefinition.ShareRemoteController.CUserLoginJSON;
import com.FenteFen.RemoteControllerModel.RCCommonBase.CConnectStatusCode;
import com.sellelor.sdk.control.LoginInfoData;
import com.sellelor.sdk.control.R;
import com.sellelor.sdk.control.core.base.BaseActivity;
import com.sellelor.sdk.control.core.base.BoxListenerPresenter;
import com.sellelor.sdk.control.core.base.IPresenter;
import com.sellelor.sdk.control.ptz.PTZActivity;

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
    private class ConnectPresenter extends BoxListenerPresenter {
        @Override
        public void onConnectStatusNotify(long lStatusCode) {
            if (CConnectStatusCode.isBinded(lStatusCode)) {
                if (!enterConference()) {
                    mModel.unBindFromBox(0L);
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

        /** Unlike the control screens, this one keeps the box bound when it leaves a conference. */
        @Override
        public void onQuitConferenceNotify(CUserLoginJSON clUserLoginJSON) {}

        boolean bind(String boxId) {
            LoginInfoData.getInstance().setConnectedBoxID(boxId);
            return mModel != null && mModel.bindToBox(boxId);
        }
    }
}
