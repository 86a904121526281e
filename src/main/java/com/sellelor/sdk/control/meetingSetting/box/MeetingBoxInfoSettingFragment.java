/*
 * Settings page for the connected box. It shows the box id from LoginInfoData and uses all three
 * buttons of the shared detail layout. The network and download buttons post an
 * SDKCoreEvents.OpenMenuEvent on the default EventBus with 13 and 12. Those are the getMenuID
 * values of MeetingNetworkInfoFragment and MeetingDownloadControlFragment. The upload button asks
 * the presenter to upload the box log, and every outcome ends in a toast from
 * recentUploadBoxState.
 */
package com.sellelor.sdk.control.meetingSetting.box;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.sellelor.sdk.control.LoginInfoData;
import com.sellelor.sdk.control.R;
import com.sellelor.sdk.control.core.base.BaseSettingDetailFragment;
import com.sellelor.sdk.control.meetingSetting.MeetingSettingContract;
import com.sellelor.sdk.control.util.SDKCoreEvents;

import de.greenrobot.event.EventBus;

/**
 * The connected box: its id, its network and download-control pages, and the upload of its log.
 */
public class MeetingBoxInfoSettingFragment extends BaseSettingDetailFragment implements MeetingSettingContract.View {
    private TextView mBoxId;
    private Button mNetwork;
    private Button mDownload;
    private Button mUploadLog;

    public static MeetingBoxInfoSettingFragment newInstance() {
        return new MeetingBoxInfoSettingFragment();
    }

    @Override
    protected void getViews(View view) {
        // The shared layout's generic ids are reused: name holds the box id, and first to third
        // are the three buttons.
        mBoxId = (TextView) view.findViewById(R.id.name);
        mNetwork = (Button) view.findViewById(R.id.first);
        mDownload = (Button) view.findViewById(R.id.second);
        mUploadLog = (Button) view.findViewById(R.id.third);
        // This page uses all three buttons, so each is made visible and given its label.
        mNetwork.setVisibility(View.VISIBLE);
        mDownload.setVisibility(View.VISIBLE);
        mUploadLog.setVisibility(View.VISIBLE);
        mNetwork.setText(R.string.gsdk_control_setting_network);
        mDownload.setText(R.string.gsdk_control_setting_download_control);
        mUploadLog.setText(R.string.gsdk_control_upload_box_log);
    }

    @Override
    protected void initData() {
        // The connected box id is formatted into the box-id string resource.
        mBoxId.setText(getString(R.string.gsdk_control_box_id, LoginInfoData.getInstance().getConnectedBoxID()));
    }

    @Override
    protected void setListeners() {
        mNetwork.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the network page: 13 is the menu id that MeetingNetworkInfoFragment
                // returns.
                EventBus.getDefault().post(new SDKCoreEvents.OpenMenuEvent(13));
            }
        });
        mDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the download page: 12 is the menu id that MeetingDownloadControlFragment
                // returns.
                EventBus.getDefault().post(new SDKCoreEvents.OpenMenuEvent(12));
            }
        });
        mUploadLog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no presenter the tap does nothing; if the request cannot be sent, result 1
                // is passed, so the failure toast shows at once.
                if (mPresenter != null && !mPresenter.uploadBoxLog()) {
                    // For example, uploadBoxLog returns false, recentUploadBoxState(1) runs, 1 is
                    // not 0, and the "failed" toast appears.
                    recentUploadBoxState(1);
                }
            }
        });
    }

    @Override
    protected String getTitle() {
        return getString(R.string.gsdk_control_setting_box);
    }

    /**
     * Receives both the box's answers and the local failure above; only 0 counts as success.
     */
    @Override
    public void recentUploadBoxState(long result) {
        // The box's answer can arrive after the page has left its activity; the toast is skipped
        // then.
        if (getActivity() != null) {
            Toast.makeText(getActivity(), result == 0 ? R.string.gsdk_control_upload_box_log_done
                    : R.string.gsdk_control_upload_box_log_failed, Toast.LENGTH_SHORT).show();
        }
    }
}
