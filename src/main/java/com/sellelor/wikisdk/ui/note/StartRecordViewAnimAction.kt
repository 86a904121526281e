/*
 * Switches the note screen from the large record button to the AudioBar and scrolls the screen to
 * the top. When startRecord is true it also starts recording.
 */
package com.sellelor.wikisdk.ui.note

import android.view.View
import android.widget.ImageView
import com.sellelor.wikisdk.R
import com.sellelor.wikisdk.ui.base.attemptAudioRecord
import com.sellelor.wikisdk.ui.view.AudioBar

/**
 * @Description: 开始录音动画--隐藏bigRec按钮，显示AudioBar，滚动到顶部，再开始录音
 */
class StartRecordViewAnimAction(private val activity: NoteDetailActivity,
                                private val startRecord: Boolean): () -> Unit {
    override fun invoke() {
        val ivRecBig = activity.findViewById<ImageView>(R.id.iv_rec_big)
        ivRecBig.visibility = View.GONE
        val audioBar = activity.findViewById<AudioBar>(R.id.audio_bar)
        audioBar.visibility = View.VISIBLE
        // The bar margin is adjusted after AudioBar becomes visible, so the adjustment uses the
        // new layout.
        activity.adjustToConfBarMargin()
        activity.scrollToTop()
        if (startRecord) {
            // startRec runs only when attemptAudioRecord calls this callback. If the helper does
            // not call it, the AudioBar stays shown without recording.
            activity.attemptAudioRecord {
                activity.findViewById<AudioBar>(R.id.audio_bar).startRec()
            }
        }
    }
}
