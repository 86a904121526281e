/*
 * Reacts to the AudioBar recording lifecycle on behalf of NoteDetailActivity. When recording
 * starts, it hides the conference bar if one should show and registers a PhoneStateListener that
 * stops recording when a call rings. When recording ends or fails, it unregisters that listener
 * and shows the bar again. A finished recording is uploaded through SyncProxy and inserted into
 * the note as a JSON sound record stamped with the bar's start time.
 */
package com.sellelor.wikisdk.ui.note

import android.content.Context
import android.telephony.PhoneStateListener
import android.telephony.TelephonyManager
import com.sellelor.common.baselib.util.LogUtil
import com.sellelor.wikisdk.R
import com.sellelor.wikisdk.core.base.toJson
import com.sellelor.wikisdk.core.base.toast
import com.sellelor.wikisdk.core.local.js.ISoundRecord
import com.sellelor.wikisdk.core.sync.SyncProxy
import com.sellelor.wikisdk.ui.view.AudioBar

class NoteDetailActivityRecorderListener(val activity: NoteDetailActivity) : AudioBar.RecorderListener {

    /**
     * Holds the single registered listener, or null when nothing is registered;
     * stopListenCallState clears it.
     */
    private var callStateListener: PhoneStateListener? = null

    override fun onRecStart(filePath: String) {
        LogUtil.i(activity.TAG, "onRecStart -> filePath = $filePath")

        if (activity.shouldShowToConfBar) {
            activity.hideToConfBar()
            LogUtil.i(activity.TAG, "onRecStart -> should show conf bar, hide it temporarily")
        }

        // listen call state
        stopListenCallState()
        val listener = object : PhoneStateListener() {
            override fun onCallStateChanged(state: Int, incomingNumber: String?) {
                // TelephonyManager reports the current state right after registration, and
                // callbacks can also come after recording stops, so they are ignored unless the
                // bar is still recording.
                if (!activity.findViewById<AudioBar>(R.id.audio_bar).isRecording()) {
                    LogUtil.i(activity.TAG, "onCallStateChanged -> not recording, return")
                    return
                }

                // Only ringing stops the recording; off-hook and idle changes are ignored.
                if (state == TelephonyManager.CALL_STATE_RINGING) {
                    LogUtil.i(activity.TAG, "onCallStateChanged -> is ringing, stop rec")
                    activity.findViewById<AudioBar>(R.id.audio_bar).stopRec()
                }
            }
        }
        callStateListener = listener
        (activity.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager).listen(listener, PhoneStateListener.LISTEN_CALL_STATE)
    }

    override fun onRecEnd(filePath: String) {
        stopListenCallState()
        if (activity.shouldShowToConfBar) {
            activity.showToConfBar()
            LogUtil.i(activity.TAG, "onRecEnd -> should show conf bar, show it now")
        }

        LogUtil.i(activity.TAG, "onRecEnd -> filePath = $filePath")
        SyncProxy.uploadFile(filePath)
        activity.ktInsertSoundRecord(ISoundRecord.getInstance(activity.findViewById<AudioBar>(R.id.audio_bar).getRecordStartTimestamp(), filePath).toJson())

        // Content is requested only after the sound record has been inserted, and only when the
        // activity is flagged to finish after recording.
        if (activity.willFinishAfterRec) {
            activity.ktGetContent()
        }
    }

    override fun onRecFailed(e: Exception) {
        stopListenCallState()
        if (activity.shouldShowToConfBar) {
            activity.showToConfBar()
            LogUtil.i(activity.TAG, "onRecFailed -> should show conf bar, show it now")
        }

        LogUtil.w(activity.TAG, "onRecFailed -> e:$e")
        this.toast(R.string.wk_rec_failed_hint)
    }

    /**
     * Unregisters with LISTEN_NONE; when nothing is registered, it only resets the field.
     */
    private fun stopListenCallState() {
        callStateListener?.let {
            (activity.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager).listen(it, PhoneStateListener.LISTEN_NONE)
        }
        callStateListener = null
    }
}
