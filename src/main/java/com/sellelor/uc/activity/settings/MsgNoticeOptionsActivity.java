/*
 * Shows and edits the message-notification settings: vibration on/off, sound on/off, and which
 * prompt sound is used. initViews reads the stored values from DaoFactory.getSettings() into the
 * switches and the sound-name label, then attaches listeners. Each switch change is written back
 * to the settings store and mirrored into static flags on Constants, which other code can read.
 * Tapping the sound row opens MsgNoticePromptActivity with request code 7. An OK result from it
 * updates soundIndex, the label and Constants.msgSoundRes.
 */
package com.sellelor.uc.activity.settings;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.sellelor.common.baselib.ui.TitleBar;
import com.sellelor.uc.R;
import com.sellelor.uc.activity.BaseActivity2;
import com.sellelor.uc.base.common.Constants;
import com.sellelor.uc.base.common.DaoFactory;
import com.sellelor.uc.base.log.LogUtil;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class MsgNoticeOptionsActivity extends BaseActivity2 implements View.OnClickListener{
    private TitleBar titleBar;

    RelativeLayout promptVoiceLayout;
    Switch voiceSwitch;
    Switch shakeSwitch;
    TextView voiceNameText;

    /**
     * Holds the sound index currently shown. It starts at the stored value, is sent to the picker
     * as "extra_voice", and is replaced by the picker's result.
     */
    public int soundIndex;
    int savedSoundIndex;

    View hideLine;

    final static String TAG = "MsgNoticeOptionsActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.setting_notice_message);
        initViews();
    }

    private void initViews() {
        promptVoiceLayout = (RelativeLayout)findViewById(R.id.prompt_voice_RL);
        voiceNameText = (TextView)findViewById(R.id.away_right);
        shakeSwitch = (Switch) findViewById(R.id.switch_shake);
        voiceSwitch = (Switch) findViewById(R.id.switch_voice);
        hideLine = findViewById(R.id.hide_line);

        titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle(R.string.setting_base_notice_message);

        savedSoundIndex = DaoFactory.getSettings().getVoiceValue("msgnotice_sound", true);
        soundIndex = savedSoundIndex;
        voiceNameText.setText(getSoundName(soundIndex));

        shakeSwitch.setChecked(DaoFactory.getSettings().getBooleanSetting("msgnotice_vibrate_switch"));
        voiceSwitch.setChecked(DaoFactory.getSettings().getBooleanSetting("msgnotice_sound_switch"));

        // The sound row is visible only while sound is enabled; the divider hideLine is handled
        // separately in onStart and in the sound listener.
        if (DaoFactory.getSettings().getBooleanSetting("msgnotice_sound_switch")) {
            promptVoiceLayout.setVisibility(View.VISIBLE);
        } else {
            promptVoiceLayout.setVisibility(View.GONE);
        }


        promptVoiceLayout.setOnClickListener(this);

        // Both branches do the same work: persist the new state and copy it into
        // Constants.vibrateSwitch, so the static flag always follows the switch.
        shakeSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            @SensorsDataInstrumented
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    LogUtil.debug(TAG, "isChecked=%s", isChecked);
                    DaoFactory.getSettings().setVibrateSwitch(isChecked);
                    Constants.vibrateSwitch = isChecked;
                } else {
                    LogUtil.debug(TAG, "isChecked=%s", isChecked);
                    DaoFactory.getSettings().setVibrateSwitch(isChecked);
                    Constants.vibrateSwitch = isChecked;
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
            }
        });

        // The sound row and divider are shown or hidden at once. Constants.soundSwitch changes
        // only when the store reports success, so after a failed write the static flag keeps its
        // old value while the switch shows the new one.
        voiceSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            @SensorsDataInstrumented
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    promptVoiceLayout.setVisibility(View.VISIBLE);
                    hideLine.setVisibility(View.VISIBLE);
                    if (DaoFactory.getSettings().setSoundSwitch(isChecked).isSuccess()) {
                        Constants.soundSwitch = true;
                    }
                } else {
                    promptVoiceLayout.setVisibility(View.GONE);
                    hideLine.setVisibility(View.GONE);
                    if (DaoFactory.getSettings().setSoundSwitch(isChecked).isSuccess()) {
                        Constants.soundSwitch = false;
                    }
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
            }
        });
    }

    @Override
    protected void onStart() {
        // initViews never sets hideLine, so it is hidden here when the sound switch starts off.
        if (!voiceSwitch.isChecked()) {
            hideLine.setVisibility(View.GONE);
        }
        super.onStart();
    }

    @Override
    protected void onDestroy() {
        LogUtil.info(TAG, "onDestroy");
        super.onDestroy();
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.prompt_voice_RL:
                // The picker receives the current index and must answer under request code 7 for
                // onActivityResult to act on it.
                Intent intent = new Intent(this, MsgNoticePromptActivity.class);
                intent.putExtra("extra_voice", soundIndex);
                startActivityForResult(intent, 7);
                break;
            default:
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // If the picker closes without an OK result, for example through its back button,
        // soundIndex and the label stay unchanged.
        if (resultCode != RESULT_OK || data == null) {
            LogUtil.warn(TAG, "invalid resultCode or empty data from activity result");
            return;
        }

        LogUtil.debug(TAG, "onActivityResult->requestCode = %d, resultCode = %d, data = %s", requestCode,
            resultCode, data);

        switch (requestCode) {
            case 7: {
                // A result without the extra gives 0, which getSoundName shows as name entry 10.
                soundIndex = data.getIntExtra("extra_voice", 0);
                voiceNameText.setText(getSoundName(soundIndex));
                // getSoundResId is given the index minus one, so a picked index of 3 looks up
                // entry 2.
                Constants.msgSoundRes = Constants.getSoundResId(soundIndex - 1);
                break;
            }
            default:
                break;
        }
    }

    // Sound indexes are 1-based; index 0 maps to entry 10 of the name list
    private String getSoundName(int soundIndex) {
        String[] soundName = getResources().getStringArray(R.array.sound_name);
        return soundIndex == 0 ? soundName[10] : soundName[soundIndex - 1];
    }
}
