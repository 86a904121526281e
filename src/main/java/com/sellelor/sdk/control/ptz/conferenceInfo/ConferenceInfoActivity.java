/*
 * Read-only screen that shows the box's conference id, the conference code and the connected box
 * id. setViewsValue fills the three text views from the remote controller model and LoginInfoData.
 * There is no presenter, no listener and no snackbar parent.
 */
package com.sellelor.sdk.control.ptz.conferenceInfo;

import android.view.View;
import android.widget.TextView;

import com.FenteFen.RemoteControllerModel.CModelCreator;
import com.FenteFen.RemoteControllerModel.IRemoteControllerModel;
import com.sellelor.sdk.control.LoginInfoData;
import com.sellelor.sdk.control.R;
import com.sellelor.sdk.control.core.base.BaseActivity;
import com.sellelor.sdk.control.core.base.IPresenter;

/**
 * The conference the box is in: its id, its code and the box.
 */
public class ConferenceInfoActivity extends BaseActivity {
    @Override
    protected int getMode() {
        return 2;
    }

    @Override
    protected void getViews() {
        setContentView(R.layout.gsdk_control_activity_conference_info);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void setListeners() {
    }

    @Override
    protected void setViewsValue() {
        // When no model exists, the conference id is shown as 0 instead of failing.
        IRemoteControllerModel model = CModelCreator.getRCModel();
        ((TextView) findViewById(R.id.conf_id)).setText(getString(R.string.gsdk_control_conference_id,
                model != null ? model.getCurConferenceID() : 0L));
        ((TextView) findViewById(R.id.conf_code)).setText(getString(R.string.gsdk_control_conference_code,
                LoginInfoData.getInstance().getPcode()));
        ((TextView) findViewById(R.id.box_id)).setText(getString(R.string.gsdk_control_box_id,
                LoginInfoData.getInstance().getConnectedBoxID()));
    }

    @Override
    protected IPresenter getPresenter() {
        // With no presenter this screen does not take box notices.
        return null;
    }

    @Override
    protected View getSnackbarOfParentView() {
        return null;
    }
}
