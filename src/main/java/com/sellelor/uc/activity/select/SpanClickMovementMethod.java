/*
 * Lets a TextView react to taps on its spans. On touch down or up it turns the touch point into a
 * character offset, then looks there for a ClickableSpan and, failing that, a TagImageSpan. Down
 * selects the found span's text range and up fires its click (onClick, or onTagClick for tags);
 * both consume the event. A tap on no span clears the selection, and every other action returns
 * false.
 */
package com.sellelor.uc.activity.select;

import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * @ClassName: SpanClickMovementMethod
 * @Desc: span点击事件
 */
public class SpanClickMovementMethod extends LinkMovementMethod {
    @Override
    public boolean onTouchEvent(TextView widget, Spannable spannable, MotionEvent event) {
        int action = event.getAction();

        if (action == MotionEvent.ACTION_UP
                || action == MotionEvent.ACTION_DOWN) {
            int x = (int) event.getX();
            int y = (int) event.getY();

            // Converts view coordinates to layout coordinates: padding is removed, then scroll is
            // added so text scrolled out of sight is counted.
            x -= widget.getTotalPaddingLeft();
            y -= widget.getTotalPaddingTop();

            x += widget.getScrollX();
            y += widget.getScrollY();

            Layout layout = widget.getLayout();
            int line = layout.getLineForVertical(y);
            int off = layout.getOffsetForHorizontal(line, x);

            // Nudges the offset toward the tapped side so the zero-width span lookup lands inside
            // the span. For example, a tap at x=48 over offset 3, whose left edge is at 40,
            // becomes offset 4.
            if (layout.getPrimaryHorizontal(off) < x) {
                off++;
            } else {
                off--;
            }

            ClickableSpan[] links = spannable.getSpans(off, off, ClickableSpan.class);
            TagImageSpan[] tagSpans = spannable.getSpans(off, off, TagImageSpan.class);
            // Clickable spans win over tag spans at the same offset, and only the first span found
            // of each kind is used.
            if (links.length != 0) {
                if (action == MotionEvent.ACTION_UP) {
                    links[0].onClick(widget);
                } else if (action == MotionEvent.ACTION_DOWN) {
                    Selection.setSelection(
                            spannable,
                            spannable.getSpanStart(links[0]),
                            spannable.getSpanEnd(links[0]));
                }
                return true;
            } else if (tagSpans.length != 0) { //需要处理选择的tag元素时
                if (action == MotionEvent.ACTION_UP) {
                    tagSpans[0].onTagClick(widget);
                } else if (action == MotionEvent.ACTION_DOWN) {
                    Selection.setSelection(
                            spannable,
                            spannable.getSpanStart(tagSpans[0]),
                            spannable.getSpanEnd(tagSpans[0]));
                }
                return true;
            } else {
                Selection.removeSelection(spannable);
            }
        }

        return false;
    }
}
