/*
 * A touch listener that makes ClickableSpans in a TextView respond to taps without a movement
 * method. It maps the touch point to a character offset in the text layout and fires the first
 * span found there on release.
 */
package com.sellelor.tudousdk.ui.common

import android.text.Spannable
import android.text.style.ClickableSpan
import android.view.MotionEvent
import android.view.View
import android.widget.TextView

/*链接可点击*/
object LinkMovementClickMethod : View.OnTouchListener {

    override fun onTouch(v: View, event: MotionEvent): Boolean {
        val widget = v as TextView
        val text = widget.text
        val spanText = Spannable.Factory.getInstance().newSpannable(text)
        val action = event.action
        // Down is consumed over a link so that the matching up is delivered here; other actions
        // fall through.
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) {
            var x = event.x.toInt()
            var y = event.y.toInt()

            // Turns view coordinates into layout coordinates: drop the padding, add the scroll
            // offset.
            x -= widget.totalPaddingLeft
            y -= widget.totalPaddingTop
            x += widget.scrollX
            y += widget.scrollY

            val layout = widget.layout
            val line = layout.getLineForVertical(y)
            val off = layout.getOffsetForHorizontal(line, x.toFloat())

            val links = spanText.getSpans(off, off, ClickableSpan::class.java)
            if (links.isNotEmpty()) {
                if (action == MotionEvent.ACTION_UP) {
                    // Only the first span at the offset is clicked, even when several overlap.
                    links[0].onClick(v)
                }
                return true
            }
        }
        // Returning false outside links leaves the touch to the TextView's normal handling.
        return false
    }
}
