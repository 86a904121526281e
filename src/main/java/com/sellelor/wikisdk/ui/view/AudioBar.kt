/*
 * A custom bar that records MP3 audio, shows elapsed time while recording and reports results to a
 * RecorderListener. Clicking the record icon reads its tag, which startRec sets to true and
 * stopRec sets to false, to choose between starting and stopping. startRec checks permissions,
 * names the file after the current millisecond time and starts an MP3Recorder. The recorder's
 * start callback passes the path to the listener and begins a 100 ms Handler loop that refreshes
 * the time text. On stop, the listener gets onRecEnd only if the file exists and is non-empty,
 * otherwise onRecFailed.
 */
package com.sellelor.wikisdk.ui.view

import android.content.Context
import android.os.Handler
import android.os.Message
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.czt.mp3recorder.MP3Recorder
import com.sellelor.common.baselib.util.LogUtil
import com.sellelor.wikisdk.R
import com.sellelor.wikisdk.util.PermissionUtil
import java.io.File
import java.util.Locale

internal class AudioBar @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attributeSet, defStyleAttr) {
    companion object {
        const val TAG = "AudioBar"
        internal const val WHAT_REC_TIME_UDPATE = 1

        /**
         * Splits seconds into fields; with showHour, 3725 gives hour 1, realMin (3725-3600)/60 =
         * 2, second 5, so "01:02:05". Without it, minutes are not capped, so 3725 gives "62:05".
         */
        fun getDurationTime(durationTime: Int, showHour: Boolean): String {
            val second = durationTime % 60
            val min = durationTime / 60
            return if (showHour) {
                val hour = min / 60
                val realMin = (durationTime - 3600 * hour) / 60
                String.format(Locale.CHINESE, "%02d:%02d:%02d", hour, realMin, second)
            } else {
                String.format(Locale.CHINESE, "%02d:%02d", min, second)
            }
        }
    }

    /**
     * Resolved on first access, which happens inside startRec's try block. If getExternalFilesDir
     * returns null, the !! throws there, and the exception is reported through onRecFailed.
     */
    private val fileDir: String by lazy {
        val dir = context.getExternalFilesDir("wiki_android")!!.path + "/"
        return@lazy dir
    }
    /**
     * Empty until the first startRec. It then holds "<millis>.mp3", which getRecordStartTimestamp
     * parses back.
     */
    var fileName = ""
        get() {
            return field
        }
    /**
     * Elapsed milliseconds, counted in ticks rather than read from a clock.
     */
    private var time = 0L
    private var mRecorder: MP3Recorder? = null
    private var listener: RecorderListener? = null

    /**
     * The no-argument Handler binds to the looper of the thread that constructs the view.
     */
    private val handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                WHAT_REC_TIME_UDPATE -> {
                    findViewById<TextView>(R.id.tv_time).text = getDurationTime((time / 1000).toInt(), false)
                    // The 100 ms tick chain continues only while isRecording() reports recording; time advances
                    // by fixed steps per tick, not by the wall clock.
                    if (mRecorder?.isRecording() == true) {
                        time += 100
                        sendEmptyMessageDelayed(WHAT_REC_TIME_UDPATE, 100)
                    }
                }
            }
            super.handleMessage(msg)
        }
    }

    init {
        View.inflate(context, R.layout.wk_audio_bar, this)
        initView()
    }

    override fun onDetachedFromWindow() {
        // Drops pending ticks so the loop does not update views after detach.
        handler.removeCallbacksAndMessages(null)
        super.onDetachedFromWindow()
    }

    fun startRec() {
        // Record permission is checked before storage; failing either returns before any UI
        // change.
        if (!PermissionUtil.checkRecordAudio()) {
            LogUtil.w(TAG, "startRec -> failed, no audio record permission")
            PermissionUtil.showDeniedToast(3)
            return
        }

        if (!PermissionUtil.checkStorage()) {
            LogUtil.w(TAG, "startRec -> failed, no sd permission")
            PermissionUtil.showDeniedToast(7)
            return
        }

        findViewById<ImageView>(R.id.iv_rec).setImageResource(R.drawable.wk_stop_rec_ic)
        findViewById<ImageView>(R.id.iv_rec).tag = true
        findViewById<ImageView>(R.id.line_left).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.line_right).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_time).visibility = View.VISIBLE
        // Restarts the display at 00:00 for each new recording.
        time = 0L

        fileName = "${System.currentTimeMillis()}.mp3"

        try {
            mRecorder = MP3Recorder(File(filePath))
            mRecorder?.start()
            mRecorder?.setRecordListener(object : MP3Recorder.RecordListener {
                override fun startMP3Recorder() {
                    listener?.onRecStart(filePath)
                    LogUtil.i(TAG, "listener.onRecStart -> fileName: $fileDir$fileName")
                    // start the elapsed-time updates
                    handler.postDelayed({ handler.sendEmptyMessage(WHAT_REC_TIME_UDPATE) }, 100)
                }

                override fun stopMP3Recorder() {
                    val file = File(filePath)
                    // A missing or zero-length file counts as a failure even though the recorder
                    // stopped.
                    if (!file.exists() || file.length() <= 0L) {
                        val e = IllegalStateException("file not exist or file is empty")
                        listener?.onRecFailed(e)
                        LogUtil.w(TAG, "listener.onRecEnd -> e: $e")
                    } else {
                        listener?.onRecEnd(filePath)
                        LogUtil.i(TAG, "listener.onRecEnd -> fileName: $fileDir$fileName")
                    }
                }
            })
        } catch (e: Exception) {
            // stopRec restores the idle UI after a failed start.
            listener?.onRecFailed(e)
            stopRec()
            LogUtil.w(TAG, "startRec -> e: $e")
        }
    }

    fun stopRec() {
        findViewById<ImageView>(R.id.iv_rec).setImageResource(R.drawable.wk_start_rec_ic)
        findViewById<ImageView>(R.id.iv_rec).tag = false
        findViewById<ImageView>(R.id.line_left).visibility = View.GONE
        findViewById<ImageView>(R.id.line_right).visibility = View.GONE
        findViewById<TextView>(R.id.tv_time).visibility = View.GONE
        // The tick loop ends on its next message once the recorder no longer reports recording.
        time = 0L
        mRecorder?.stop()
    }

    fun isRecording(): Boolean {
        return mRecorder?.isRecording() == true
    }

    fun setListener(listener: RecorderListener) {
        this.listener = listener
    }

    fun getRecordStartTimestamp(): Long {
        return try {
            // For fileName "12345.mp3" this returns 12345; an empty or non-numeric name throws and
            // falls back to 0.
            fileName.replace(".mp3", "").toLong()
        } catch (e: Throwable) {
            LogUtil.w(TAG, "getRecordStartTimestamp -> $e")
            0
        }
    }

    private fun initView() {
        findViewById<ImageView>(R.id.iv_rec).setOnClickListener {
            // The tag is null before the first start, so the first click starts recording.
            if (it.tag == true) {
                stopRec()
            } else {
                startRec()
            }
        }
    }

    /**
     * fileDir already ends with "/", so plain concatenation forms the path.
     */
    private val filePath: String
        get() = fileDir + fileName

    interface RecorderListener {
        fun onRecStart(filePath: String)
        fun onRecEnd(filePath: String)
        fun onRecFailed(e: Exception)
    }
}
