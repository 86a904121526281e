/*
 * Shows a waiting screen while the server dials out to the user's phone to join a conference.
 * onCreate registers the call-state and phone receivers, reads the extras, then starts the wave
 * animation and a 40-second timer that closes the screen. The screen closes when a call-state
 * broadcast for this party reports failure or a successful join, when a phone call comes in, when
 * the user cancels and the hang-up request returns, or when the timer runs out. onDestroy
 * unregisters all three receivers.
 */
package com.sellelor.uc.activity.conf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.sellelor.imlib.thrift.CallStateContent;
import com.sellelor.uc.R;
import com.sellelor.uc.activity.BaseActivity2;
import com.sellelor.uc.base.log.LogUtil;
import com.sellelor.uc.base.util.BroadcastUtil2;
import com.sellelor.uc.base.util.DialogUtil2;
import com.sellelor.uc.base.util.ThreadPools;
import com.sellelor.uc.base.widget.ShakeAnimator;
import com.sellelor.uc.base.widget.WaveImageView;
import com.sellelor.uc.biz.conf.ConfCallOutResultInfo;
import com.sellelor.uc.biz.conf.Conference;
import com.sellelor.uc.biz.msgmgr.Message;
import com.sellelor.uc.receiver.PhoneStateReceiver;

public class ConfCalloutJoinActivity extends BaseActivity2 {

    private WaveImageView waveView;
    private ImageView centerAvatar;
    private Button cancelButton;

    private BroadcastReceiver callStateReceiver;

    private Conference conference;
    private ConfCallOutResultInfo callOutResultInfo;
    /**
     * Set by the cancel button so the call-state receiver skips the failure toast for the
     * calling-to-idle change that the hang-up itself causes.
     */
    private boolean cancelledByUser = false;
    private Context context;
    private PhoneStateReceiver phoneStateReceiver;
    private BroadcastReceiver incomingCallReceiver;
    private String tag = ConfCalloutJoinActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.conf_call_out_join);
        context = this;

        initViews();
        registerCallStateReceiver();
        registerPhoneStateListener();

        readIntentExtras();

        // Starts the wave animation; each wave increase shakes the center avatar through the
        // listener set in initViews.
        dismissCallNotice();
        startTimeoutTimer();

    }

    private void dismissCallNotice() {
        waveView.startWave();
    }

    private void initViews() {
        waveView = (WaveImageView) findViewById(R.id.call_out_wave_view);
        centerAvatar = (ImageView) findViewById(R.id.call_out_center_avatar);
        cancelButton = (Button) findViewById(R.id.cancel_call_out_btn);

        waveView.setOnWaveIncreaseListener(new WaveImageView.OnWaveIncreaseListener() {
            @Override
            public void onWaveIncrease() {
                ShakeAnimator.startShake(centerAvatar);
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelledByUser = true;
                hangUpCall();
            }
        });
    }

    private void readIntentExtras() {
        conference = (Conference) getIntent().getSerializableExtra("extra_conference");
        callOutResultInfo = (ConfCallOutResultInfo) getIntent().getSerializableExtra("extra_conf_dial_info");
        // finish() only asks for the activity to close, so onCreate still goes on to start the
        // animation and the timer.
        if (conference == null) {
            finish();
        }
    }

    private void startTimeoutTimer() {
        Handler handler = new Handler();
        // The Handler is created on the main thread, so this runnable runs there after 40 000 ms
        // and finishes the activity whatever the call state is.
        handler.postDelayed(() -> {
            LogUtil.i(tag, "40s timeout, call no response");
            finish();
        }, 40000L);
    }

    private void hangUpCall() {
        // Without dial info there is no call to hang up, so the screen simply closes.
        if (callOutResultInfo == null) {
            finish();
            return;
        }

        // The hang-up runs as a CallOutTask on the shared task executor. The callback shows a
        // toast when the result is missing or unsuccessful, then always finishes.
        new CallOutTask(this, 2002, conference, callOutResultInfo, (result) -> {
            if ((callOutResultInfo != null && result == null) || !result.isSuccessful()) {
                DialogUtil2.showToastInContext(getString(R.string.conf_hang_up_fail), context, true);
            }

            finish();
        }).executeOnExecutor(ThreadPools.TASK_EXECUTOR);
    }

    private void registerPhoneStateListener() {
        phoneStateReceiver = new PhoneStateReceiver();
        BroadcastUtil2.registerPhoneStateReceiver(phoneStateReceiver);

        incomingCallReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                LogUtil.i(tag, "onReceive->action=%s", action);
                // Only the incoming-call action closes the screen; other actions are logged and
                // ignored.
                if (action.equals("com.sellelor.uc.action.phonestate.incoming")) {
                    LogUtil.i(tag, "onReceive->in coming phone.finish");
                    ConfCalloutJoinActivity.this.finish();
                }
            }
        };
        BroadcastUtil2.registerPhoneIncomingReceiver(incomingCallReceiver);
    }

    private void registerCallStateReceiver() {
        callStateReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                Message message = (Message) intent.getSerializableExtra("extra_conference_call_out_state_msg");

                if ("com.sellelor.uc.action.calloutstate".equals(action)) {
                    CallStateContent content = (CallStateContent) message.content;
                    if (content == null || callOutResultInfo == null) {
                        return;
                    }

                    // Broadcasts for other parties are ignored; the party id from the dial info
                    // identifies this call.
                    if (!content.partyId.equals(callOutResultInfo.partyId)) {
                        return;
                    }

                    // 呼叫中 -> 空闲：外呼失败；呼叫中 -> 会议中：入会成功
                    if (!cancelledByUser && content.oldCallState == 2
                            && content.newCallState == 0) {
                        // Reached only when the user has not cancelled. After a cancel, the same
                        // change is ignored here and the hang-up callback closes the screen.
                        DialogUtil2.showToastInContext(
                                getResources().getString(R.string.conf_call_out_fail), context, false);
                        finish();
                    } else if (content.oldCallState == 2
                            && content.newCallState == 3) {
                        DialogUtil2.showToastInContext(
                                getResources().getString(R.string.cloud_join_success_tip), context, false);
                        finish();
                    }
                }
            }
        };

        BroadcastUtil2.registerCallOutStateReceiver(context, callStateReceiver);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Each receiver is unregistered only if set, then cleared, so no reference to it outlives
        // the activity.
        if (callStateReceiver != null) {
            BroadcastUtil2.unregisterLocalReceiver(callStateReceiver);
        }
        callStateReceiver = null;

        if (incomingCallReceiver != null) {
            BroadcastUtil2.unregisterLocalReceiver(incomingCallReceiver);
        }
        incomingCallReceiver = null;

        if (phoneStateReceiver != null) {
            BroadcastUtil2.unregisterLocalReceiver(phoneStateReceiver);
        }
        phoneStateReceiver = null;
    }
}
