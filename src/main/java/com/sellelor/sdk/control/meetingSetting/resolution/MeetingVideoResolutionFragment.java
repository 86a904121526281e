/*
 * Shows the box's video resolutions as one radio button each and sends a newly picked one to the
 * box through the presenter. The buttons come from a string array, and each button's id is its
 * array index plus one. initData checks the button for the box's current resolution. The change
 * listener turns the checked id back into an index and sends it only when it differs from the
 * box's value. A failed switch shows a short toast.
 */
package com.sellelor.sdk.control.meetingSetting.resolution;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.sellelor.sdk.control.R;
import com.sellelor.sdk.control.core.base.BaseSettingDetailFragment;
import com.sellelor.sdk.control.meetingSetting.MeetingSettingContract;

/**
 * The box's video resolution: one choice of the resolutions it has, sent to the box when picked.
 */
public class MeetingVideoResolutionFragment extends BaseSettingDetailFragment implements MeetingSettingContract.View {
    private TextView mName;
    private RadioGroup mChoices;

    public static MeetingVideoResolutionFragment newInstance() {
        return new MeetingVideoResolutionFragment();
    }

    @Override
    protected void getViews(View view) {
        mName = (TextView) view.findViewById(R.id.name);
        mChoices = (RadioGroup) view.findViewById(R.id.choices);
        mChoices.setVisibility(View.VISIBLE);
        String[] names = getResources().getStringArray(R.array.gsdk_control_resolutions);
        for (int i = 0; i < names.length; i++) {
            RadioButton button = new RadioButton(getActivity());
            // Index i becomes id i + 1, so resolution r is button r + 1; for example, the third
            // entry (index 2) gets id 3.
            button.setId(i + 1);
            button.setText(names[i]);
            mChoices.addView(button);
        }
    }

    @Override
    protected void initData() {
        mName.setText(getResolutionName());
        // Box resolution 1 checks id 2, the second entry of the array.
        mChoices.check(getBoxConfigInfo().getResolution() + 1);
    }

    @Override
    protected void setListeners() {
        mChoices.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The inverse of the id mapping: checked id 3 sends resolution 2.
                int resolution = checkedId - 1;
                // Checking the resolution the box already has sends nothing, so re-checking the
                // current value causes no command.
                if (mPresenter != null && resolution != getBoxConfigInfo().getResolution()) {
                    // The presenter's boolean is turned into 0 for sent and 1 for not sent, so a
                    // refused call goes through the same failure path as a failed result.
                    switchResolutionResult(mPresenter.switchResolution(resolution) ? 0 : 1);
                }
            }
        });
    }

    @Override
    protected String getTitle() {
        return getString(R.string.gsdk_control_setting_video_resolution);
    }

    @Override
    protected int getMenuID() {
        return 5;
    }

    @Override
    public void switchResolutionResult(long result) {
        // Any nonzero result means failure; without an activity there is no context for the toast,
        // so nothing is shown.
        if (result != 0 && getActivity() != null) {
            Toast.makeText(getActivity(), R.string.gsdk_control_switch_resolution_failed, Toast.LENGTH_SHORT).show();
        }
    }
}
