/*
 * Settings page that shows whether the controller is bound to the box. initData asks the
 * presenter, then shows either the connected box id or the not-connected text. reConnected and
 * disconnected rerun initData, so the text follows the link as it changes. Its menu id, 13, is
 * what the box page posts to open it.
 */
package com.sellelor.sdk.control.meetingSetting.box;

import android.view.View;
import android.widget.TextView;

import com.sellelor.sdk.control.LoginInfoData;
import com.sellelor.sdk.control.R;
import com.sellelor.sdk.control.core.base.BaseSettingDetailFragment;
import com.sellelor.sdk.control.meetingSetting.MeetingSettingContract;

/**
 * The link between this controller and the box.
 */
public class MeetingNetworkInfoFragment extends BaseSettingDetailFragment implements MeetingSettingContract.View {
    private TextView mState;

    public static MeetingNetworkInfoFragment newInstance() {
        return new MeetingNetworkInfoFragment();
    }

    @Override
    protected void getViews(View view) {
        mState = (TextView) view.findViewById(R.id.name);
    }

    @Override
    protected void initData() {
        // A missing presenter counts as not connected.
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
        // Must match the 13 that MeetingBoxInfoSettingFragment posts in its OpenMenuEvent.
        return 13;
    }

    @Override
    public void reConnected() {
        initData();
    }

    @Override
    public void disconnected(long statusCode) {
        // The text is updated first, then the base class's own disconnect handling runs.
        initData();
        super.disconnected(statusCode);
    }
}
