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
 * The link between this controller and the box.
 */
public class MeetingNetworkInfoFragment extends BaseSettingFragment implements MeetingSettingContract.View {
    private TextView mState;

    public static MeetingNetworkInfoFragment newInstance() {
        MeetingNetworkInfoFragment fragment = new MeetingNetworkInfoFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.gsdk_control_fragment_setting_detail, contentFrame, true);
    }

    @Override
    protected void getViews(View view) {
        mState = (TextView) view.findViewById(R.id.name);
    }

    @Override
    protected void initData() {
        boolean bound = mPresenter != null && mPresenter.isBindedToBox();
        mState.setText(bound ? getString(R.string.gsdk_control_network_connected, LoginInfoData.getInstance().getConnectedBoxID())
                : getString(R.string.gsdk_control_not_connected));
    }

    @Override
    protected void setListeners() {
    }

    @Override
    protected String getTitle() {
        return getString(R.string.gsdk_control_setting_network);
    }

    @Override
    protected int getMenuID() {
        return 13;
    }

    @Override
    public void reConnected() {
        initData();
    }

    @Override
    public void disconnected(long statusCode) {
        initData();
        super.disconnected(statusCode);
    }
}
