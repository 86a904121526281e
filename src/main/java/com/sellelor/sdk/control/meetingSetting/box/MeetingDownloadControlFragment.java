package com.sellelor.sdk.control.meetingSetting.box;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sellelor.sdk.control.LoginInfoData;
import com.sellelor.sdk.control.R;
import com.sellelor.sdk.control.core.base.BaseSettingFragment;
import com.sellelor.sdk.control.meetingSetting.MeetingSettingContract;

/**
 * Where other phones download this controller.
 */
public class MeetingDownloadControlFragment extends BaseSettingFragment implements MeetingSettingContract.View {
    private TextView mUrl;

    public static MeetingDownloadControlFragment newInstance() {
        MeetingDownloadControlFragment fragment = new MeetingDownloadControlFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.gsdk_control_fragment_setting_detail, contentFrame, true);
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
        return 12;
    }
}
