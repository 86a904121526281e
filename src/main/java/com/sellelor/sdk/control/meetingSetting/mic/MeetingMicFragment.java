/*
 * Settings page for the box's microphone. It shows the input device name, or the not-connected
 * text when isNoAudioInput is true. A record button toggles the box's record-and-playback test.
 * mIsRecording is kept only on this page and flips only when the presenter reports that its
 * request was sent, so a failed request leaves the label unchanged. finishPlayRecord clears the
 * flag when the box ends the playback, and a new box config refreshes the name.
 */
package com.sellelor.sdk.control.meetingSetting.mic;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.FenteFen.QSShareDefinition.ShareRemoteController.CBoxConfigInfo;
import com.sellelor.sdk.control.R;
import com.sellelor.sdk.control.core.base.BaseSettingDetailFragment;
import com.sellelor.sdk.control.meetingSetting.MeetingSettingContract;

/**
 * The box's microphone: its name, and a test that records on the box and plays it back.
 */
public class MeetingMicFragment extends BaseSettingDetailFragment implements MeetingSettingContract.View {
    private TextView mName;
    private Button mRecord;
    /**
     * Starts false for each new page and is not read back from the box.
     */
    private boolean mIsRecording;

    public static MeetingMicFragment newInstance() {
        return new MeetingMicFragment();
    }

    @Override
    protected void getViews(View view) {
        mName = (TextView) view.findViewById(R.id.name);
        mRecord = (Button) view.findViewById(R.id.first);
        // This page uses only the first button of the shared layout.
        mRecord.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initData() {
        mName.setText(isNoAudioInput() ? getString(R.string.gsdk_control_not_connected) : getAudioInputDeviceName());
        // The label shows the next action: stop while recording, test otherwise.
        mRecord.setText(mIsRecording ? R.string.gsdk_control_stop_record : R.string.gsdk_control_test_record);
    }

    @Override
    protected void setListeners() {
        mRecord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPresenter == null) {
                    return;
                }
                // Example: when idle, startPlayRecord returns true, the flag turns true and the
                // label becomes stop; if it returns false, nothing changes.
                if (mIsRecording ? mPresenter.stopPlayRecord() : mPresenter.startPlayRecord()) {
                    mIsRecording = !mIsRecording;
                    initData();
                }
            }
        });
    }

    @Override
    protected String getTitle() {
        return getString(R.string.gsdk_control_setting_mic);
    }

    @Override
    protected int getMenuID() {
        return 3;
    }

    @Override
    public void finishPlayRecord() {
        // Set false rather than toggled, because the box ends the test without a tap.
        mIsRecording = false;
        initData();
    }

    @Override
    public void updateBoxConfigInfo(CBoxConfigInfo boxConfig) {
        // The config is not read directly; initData reads the name through the inherited helpers.
        initData();
    }
}
