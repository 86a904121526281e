/*
 * A bar showing an icon and a message for earphone or speaker audio mode, which hides itself after
 * a delay. Both mode methods set the icon and one of two message sets, then call show with 3000
 * ms. show cancels any pending hide and schedules a new one through TimerUtil.
 */
package com.sellelor.uc.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sellelor.uc.R;
import com.sellelor.uc.base.log.LogUtil;
import com.sellelor.uc.base.util.TimerUtil;

public class VoiceModeBar extends RelativeLayout {
    private static final String TAG = "EarphoneBarWidget";
    private static final int DEFAULT_DISPLAY_TIME = 3000;

    /**
     * 模式图标
     */
    private ImageView modeIcon;
    /**
     * 说明文字
     */
    private TextView modeTV;

    /**
     * The pending hide task, or null when none is scheduled; it is cleared both when cancelled and
     * when it runs.
     */
    private Runnable delayTask;

    public VoiceModeBar(Context context) {
        this(context, null);
    }

    public VoiceModeBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VoiceModeBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.common_earphone_bar, this, true);
        init();
    }

    private void init() {
        modeIcon = (ImageView) findViewById(R.id.common_earphone_bar_iv);
        modeTV = (TextView) findViewById(R.id.common_earphone_bar_tv);
    }

    /**
     * 当切换模式时显示模式栏
     */
    public void switchEarphoneMode(boolean isEarphoneMode) {
        LogUtil.debug(TAG, "switchEarphoneMode->isEarphoneMode = %b", isEarphoneMode);

        // Uses the same icons as initEarphoneMode but different message strings.
        if (isEarphoneMode) {
            modeIcon.setImageResource(R.drawable.chat_earphone_icon);
            modeTV.setText(R.string.chat_voice_switch_earphone_msg);
        } else {
            modeIcon.setImageResource(R.drawable.chat_speaker_icon);
            modeTV.setText(R.string.chat_voice_switch_speaker_msg);
        }

        show(DEFAULT_DISPLAY_TIME);
    }

    /**
     * 根据当前是否是耳机模式显示
     */
    public void initEarphoneMode(boolean isEarphoneMode) {
        LogUtil.debug(TAG, "initEarphoneMode->isEarphoneMode = %b", isEarphoneMode);

        if (isEarphoneMode) {
            modeIcon.setImageResource(R.drawable.chat_earphone_icon);
            modeTV.setText(R.string.chat_voice_earphone_msg);
        } else {
            modeIcon.setImageResource(R.drawable.chat_speaker_icon);
            modeTV.setText(R.string.chat_voice_speaker_msg);
        }

        show(DEFAULT_DISPLAY_TIME);
    }

    public void show(int durationTime) {
        setVisibility(View.VISIBLE);

        // Cancels the earlier hide so only the newest call's timer applies. Example: show(3000)
        // followed 2 s later by show(1000) hides the bar 1 s after the second call, not at the
        // first call's 3 s mark.
        if (delayTask != null) {
            TimerUtil.cancel2(delayTask);
            delayTask = null;
        }

        // A zero or negative duration leaves the bar visible, with no hide scheduled until a later
        // show call.
        if (durationTime > 0) {
            delayTask = new Runnable() {
                @Override
                public void run() {
                    setVisibility(View.GONE);
                    delayTask = null;
                }
            };

            TimerUtil.postTask(delayTask, durationTime);
        }
    }

}
