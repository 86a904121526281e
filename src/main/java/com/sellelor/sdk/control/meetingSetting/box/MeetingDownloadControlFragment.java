/*
 * Settings page that shows the controller's download address, read from LoginInfoData into its
 * name text when initData runs. It has no listeners. Its menu id, 12, is the value the box page
 * posts to open it.
 */
package com.sellelor.sdk.control.meetingSetting.box;

import android.view.View;
import android.widget.TextView;

import com.sellelor.sdk.control.LoginInfoData;
import com.sellelor.sdk.control.R;
import com.sellelor.sdk.control.core.base.BaseSettingDetailFragment;
import com.sellelor.sdk.control.meetingSetting.MeetingSettingContract;

/**
 * Where other phones download this controller.
 */
public class MeetingDownloadControlFragment extends BaseSettingDetailFragment implements MeetingSettingContract.View {
    private TextView mUrl;

    public static MeetingDownloadControlFragment newInstance() {
        return new MeetingDownloadControlFragment();
    }

    @Override
    protected void getViews(View view) {
        mUrl = (TextView) view.findViewById(R.id.name);
    }

    @Override
    protected void initData() {
        mUrl.setText(LoginInfoData.getInstance().getControlDownloadUrl());
    }

    @Override
    protected void setListeners() {
    }

    @Override
    protected String getTitle() {
        return getString(R.string.gsdk_control_setting_download_control);
    }

    @Override
    protected int getMenuID() {
        // Must match the 12 that MeetingBoxInfoSettingFragment posts in its OpenMenuEvent.
        return 12;
    }
}
