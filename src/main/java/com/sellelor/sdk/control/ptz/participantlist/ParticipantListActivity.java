package com.sellelor.sdk.control.ptz.participantlist;

import android.content.Intent;
import android.view.View;

import com.sellelor.sdk.control.R;
import com.sellelor.sdk.control.core.base.BaseActivity;
import com.sellelor.sdk.control.core.base.IPresenter;
import com.sellelor.sdk.control.ptz.PTZActivity;
import com.sellelor.sdk.control.util.ActivityUtils;

/**
 * Holds the participant list, opened from the control screen.
 */
public class ParticipantListActivity extends BaseActivity {
    private ParticipantListFragment mFragment;

    @Override
    protected int getMode() {
        return 2;
    }

    @Override
    protected void getViews() {
        setContentView(R.layout.gsdk_control_meeting_setting);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void setListeners() {
    }

    @Override
    protected void setViewsValue() {
        mFragment = ParticipantListFragment.newInstance();
        ActivityUtils.addFragmentToActivity(getFragmentManager(), mFragment, R.id.content_frame);
    }

    /** The list's presenter hears the box while the list is in front. */
    @Override
    protected IPresenter getPresenter() {
        return mFragment.getPresenter();
    }

    @Override
    protected View getSnackbarOfParentView() {
        return null;
    }

    /** The box connection was lost: the control screen reconnects. */
    public void disconnected(long errorCode) {
        Intent intent = new Intent(this, PTZActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
        intent.putExtra("ERROR_CODE", errorCode);
        startActivity(intent);
        finish();
    }
}
