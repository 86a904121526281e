/*
 * Relays telephony events as app broadcasts. An outgoing call is reported with its dialed number.
 * Any other action reports a phone state change and registers a listener that reports an off-hook
 * call when a number is known.
 */
package com.sellelor.uc.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.sellelor.uc.base.log.LogUtil;
import com.sellelor.uc.base.util.BroadcastUtil2;
import com.sellelor.uc.base.util.StringUtil2;

public class PhoneStateReceiver extends BroadcastReceiver {

    /**
     * Serves as the log tag for both the receiver and its listener.
     */
    private String tag = PhoneStateReceiver.class.getSimpleName();

    private PhoneStateListener phoneStateListener = new PhoneStateListener() {

        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            super.onCallStateChanged(state, incomingNumber);
            LogUtil.debug(tag, "onCallStateChanged->state=%d,incomingNumber=%s", state, incomingNumber);
            // Only the off-hook state triggers a broadcast; idle, ringing and any other state are
            // logged and ignored.
            switch (state) {
                case TelephonyManager.CALL_STATE_IDLE:
                    break;
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    // An empty or missing number skips the broadcast.
                    if (!StringUtil2.isEmpty(incomingNumber)) {
                        BroadcastUtil2.notifyCallOffhook(incomingNumber);
                    }
                    break;
                case TelephonyManager.CALL_STATE_RINGING:
                    break;
                default:
                    break;
            }
        }

    };

    @Override
    public void onReceive(Context context, Intent intent) {
        final String action = intent.getAction();
        LogUtil.debug(tag, "onReceive->action=%s", action);

        // Taken from the outgoing-call extra; for other actions it may be null and is passed on
        // unchanged.
        String phoneNumber = intent.getStringExtra(Intent.EXTRA_PHONE_NUMBER);
        LogUtil.debug(tag, "onReceive->phoneNumber=%s", phoneNumber);

        if (action.equals(Intent.ACTION_NEW_OUTGOING_CALL)) {
            BroadcastUtil2.notifyOutgoingCall(phoneNumber);
        } else {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // Registration repeats on every non-outgoing broadcast and always uses the same
            // listener instance held in the field.
            telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
            BroadcastUtil2.notifyPhoneStateChanged(phoneNumber);
        }
    }


}
