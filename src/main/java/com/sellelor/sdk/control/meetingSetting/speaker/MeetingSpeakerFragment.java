/*
 * Shows the box's speaker: the output device name, a volume bar and a test tone button. initData
 * reads the name and the presenter's volume into the views. The bar sends its value only when a
 * touch ends, and the button asks the presenter for a test tone. updateBoxConfigInfo refreshes the
 * views by running initData again whenever the box configuration changes.
 */
package com.sellelor.sdk.control.meetingSetting.speaker;

import android.view.View;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

import com.FenteFen.QSShareDefinition.ShareRemoteController.CBoxConfigInfo;
import com.sellelor.sdk.control.R;
import com.sellelor.sdk.control.core.base.BaseSettingDetailFragment;
import com.sellelor.sdk.control.meetingSetting.MeetingSettingContract;

/**
 * The box's speaker: its name, its volume, and a test tone.
 */
public class MeetingSpeakerFragment extends BaseSettingDetailFragment implements MeetingSettingContract.View {
    private TextView mName;
    private SeekBar mVolume;
    private Button mTestTone;

    public static MeetingSpeakerFragment newInstance() {
        return new MeetingSpeakerFragment();
    }

    @Override
    protected void getViews(View view) {
        mName = (TextView) view.findViewById(R.id.name);
        mVolume = (SeekBar) view.findViewById(R.id.volume);
        mVolume.setVisibility(View.VISIBLE);
        // The layout's generic "first" button is reused as the test tone button and is only made
        // visible here.
        mTestTone = (Button) view.findViewById(R.id.first);
        mTestTone.setVisibility(View.VISIBLE);
        mTestTone.setText(R.string.gsdk_control_test_tone);
    }

    @Override
    protected void initData() {
        // With no audio output the name line shows the not-connected text instead of a device
        // name.
        mName.setText(isNoAudioOutput() ? getString(R.string.gsdk_control_not_connected) : getAudioOutputDeviceName());
        // Without a presenter the bar keeps whatever progress it already had.
        if (mPresenter != null) {
            mVolume.setProgress(mPresenter.getLoudSpeakerVolume());
        }
    }

    @Override
    protected void setListeners() {
        mVolume.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            // Sending on touch release gives one volume command per drag instead of one per step,
            // and a progress set from code does not send anything.
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (mPresenter != null) {
                    mPresenter.setLoudspeakerVolume(seekBar.getProgress());
                }
            }
        });
        mTestTone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPresenter != null) {
                    mPresenter.playTestTone();
                }
            }
        });
    }

    @Override
    protected String getTitle() {
        return getString(R.string.gsdk_control_setting_speaker);
    }

    @Override
    protected int getMenuID() {
        return 2;
    }

    @Override
    public void updateBoxConfigInfo(CBoxConfigInfo boxConfig) {
        // Name and volume are read again from the current state, so both follow the new box
        // configuration.
        initData();
    }
}
