/*
 * Screen where the phone number for the PSTN audio is typed. The dial button returns the number to
 * the calling screen as RESULT_OK, with the extras action "dialing" and phone, then closes.
 * initData builds a DialingPresenter from this view, and mPresenter is filled only through
 * setPresenter. A lost box connection, a kickout or the box leaving the conference each close the
 * screen. A camera or microphone plugged in or out shows a toast. All other conference notices are
 * ignored here.
 */
package com.sellelor.sdk.control.main.audio.dialing;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.FenteFen.QSShareDefinition.ShareRemoteController.CConfRoomInfo;
import com.FenteFen.QSShareDefinition.ShareRemoteController.CConfUserInfo;
import com.FenteFen.QSShareDefinition.ShareRemoteController.CUserLoginJSON;
import com.sellelor.sdk.control.R;
import com.sellelor.sdk.control.core.base.BaseActivity;
import com.sellelor.sdk.control.core.base.IPresenter;

import java.util.ArrayList;

/**
 * The phone number the box calls for the PSTN audio: returns action "dialing" and the "phone".
 */
public class DialingActivity extends BaseActivity implements DialingContract.View {
    /**
     * Null until setPresenter is called; getPresenter returns it as it is, null included.
     */
    private DialingContract.Presenter mPresenter;
    private EditText mPhone;

    @Override
    protected int getMode() {
        return 2;
    }

    @Override
    protected void getViews() {
        setContentView(R.layout.gsdk_control_activity_dialing);
        mPhone = (EditText) findViewById(R.id.phone);
    }

    @Override
    protected void initData() {
        // The new presenter is not stored here; it reaches mPresenter only if setPresenter is
        // called with it.
        new DialingPresenter(this);
    }

    @Override
    protected void setListeners() {
        findViewById(R.id.dial).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phone = mPhone.getText().toString().trim();
                // A blank number does nothing: no error is shown and the screen stays open.
                if (TextUtils.isEmpty(phone)) {
                    return;
                }
                // The caller tells this result apart by the "action" extra and reads the number
                // from "phone".
                setResult(RESULT_OK, new Intent().putExtra("action", "dialing").putExtra("phone", phone));
                finish();
            }
        });
    }

    @Override
    protected void setViewsValue() {
    }

    @Override
    protected IPresenter getPresenter() {
        // May be null if no presenter has registered itself through setPresenter.
        return mPresenter;
    }

    @Override
    protected View getSnackbarOfParentView() {
        return null;
    }

    @Override
    public void setPresenter(DialingContract.Presenter presenter) {
        mPresenter = presenter;
    }

    /**
     * Nothing to refresh on reconnect: the screen holds only the typed number.
     */
    @Override
    public void reConnected() {
    }

    /** The control screen reconnects: this screen gives way to it. */
    @Override
    public void disconnected(long lStatusCode) {
        finish();
    }

    @Override
    public void controlKickout() {
        // A kickout or the box leaving the conference ends the dialing too; no result is set, so
        // the caller gets none.
        finish();
    }

    @Override
    public void boxQuitConference(CUserLoginJSON userInfo) {
        finish();
    }

    /**
     * From here on, the big-conference, monitor, sync, mute, speaker and participant notices are
     * ignored on this screen.
     */
    @Override
    public void entryBigConfMode(boolean isDataBroadcast, boolean isMaster) {
    }

    @Override
    public void confMonitorTips(CConfRoomInfo confRoomInfo) {
    }

    @Override
    public void confSyncTips(CConfRoomInfo confRoomInfo) {
    }

    @Override
    public void tipsSelfMute() {
    }

    @Override
    public void changeSpeaker(CConfUserInfo userInfo) {
    }

    @Override
    public void enterConference(ArrayList<CConfUserInfo> userInfos) {
    }

    @Override
    public void quitConference(String userName, long userId, boolean isCommon) {
    }

    @Override
    public void cameraDeviceChange(boolean bConnect) {
        // The toast tells whether the box's camera was plugged in or out.
        Toast.makeText(this, bConnect ? R.string.gsdk_control_camera_connected : R.string.gsdk_control_camera_disconnected,
                Toast.LENGTH_SHORT).show();
    }

    @Override
    public void audioDeviceChange(boolean bConnect) {
        Toast.makeText(this, bConnect ? R.string.gsdk_control_audio_connected : R.string.gsdk_control_audio_disconnected,
                Toast.LENGTH_SHORT).show();
    }

    /**
     * The mode, share, audio-mix, identity and monitor notices that follow are ignored as well.
     */
    @Override
    public void switchBigConfMode(int iFlag) {
    }

    @Override
    public void shareTips(long lShareType) {
    }

    @Override
    public void audioOverrunSixteenMix() {
    }

    @Override
    public void transferIdentityToPC(long event) {
    }

    @Override
    public void monitorByMaster() {
    }
}
