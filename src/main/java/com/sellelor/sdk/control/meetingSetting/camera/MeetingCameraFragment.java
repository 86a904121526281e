/*
 * Settings page for the box's camera. initData shows the name from getCameraDeviceName and a
 * normal or abnormal state from isCameraAbnormal, both inherited helpers. It reruns on a
 * cameraAbnormal notice and on each new box config, so the page follows the box without a query of
 * its own. Its menu id is 4.
 */
package com.sellelor.sdk.control.meetingSetting.camera;

import android.view.View;
import android.widget.TextView;

import com.FenteFen.QSShareDefinition.ShareRemoteController.CBoxConfigInfo;
import com.sellelor.sdk.control.R;
import com.sellelor.sdk.control.core.base.BaseSettingDetailFragment;
import com.sellelor.sdk.control.meetingSetting.MeetingSettingContract;

/**
 * The box's camera: its name and whether it works.
 */
public class MeetingCameraFragment extends BaseSettingDetailFragment implements MeetingSettingContract.View {
    private TextView mName;
    private TextView mState;

    public static MeetingCameraFragment newInstance() {
        return new MeetingCameraFragment();
    }

    @Override
    protected void getViews(View view) {
        mName = (TextView) view.findViewById(R.id.name);
        mState = (TextView) view.findViewById(R.id.detail);
    }

    @Override
    protected void initData() {
        mName.setText(getCameraDeviceName());
        // Only two states are shown: abnormal when isCameraAbnormal is true, normal otherwise.
        mState.setText(isCameraAbnormal() ? R.string.gsdk_control_camera_abnormal : R.string.gsdk_control_camera_normal);
    }

    @Override
    protected void setListeners() {
    }

    @Override
    protected String getTitle() {
        return getString(R.string.gsdk_control_setting_video);
    }

    @Override
    protected int getMenuID() {
        return 4;
    }

    @Override
    public void cameraAbnormal() {
        // The notice carries no data; the helpers are read again.
        initData();
    }

    @Override
    public void updateBoxConfigInfo(CBoxConfigInfo boxConfig) {
        // The passed config is not used directly; initData reads the state through the inherited
        // helpers.
        initData();
    }
}
