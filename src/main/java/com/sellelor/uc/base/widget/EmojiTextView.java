/*
 * Every text set on this view goes through setText(CharSequence, BufferType), which copies the
 * text into a spannable builder and puts icon spans on built-in emojis before the TextView shows
 * it, at the view's current text size.
 */
package com.sellelor.uc.base.widget;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.util.AttributeSet;
import android.widget.TextView;

import com.sellelor.uc.base.widget.emoji.EmojiParser;

/**
 * A TextView that shows the built-in emojis of its text as icons.
 */
public class EmojiTextView extends TextView {

    public EmojiTextView(Context context) {
        super(context);
    }

    public EmojiTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        // Null and empty text skip parsing and go to the TextView as given.
        if (text != null && text.length() > 0) {
            SpannableStringBuilder builder = new SpannableStringBuilder(text);
            EmojiParser.addEmojis(getContext(), builder, (int) getTextSize());
            text = builder;
            // A NORMAL request is raised to SPANNABLE so the stored text can hold spans; EDITABLE
            // and SPANNABLE requests are kept as they are.
            if (type == BufferType.NORMAL) {
                type = BufferType.SPANNABLE;
            }
        }
        super.setText(text, type);
    }
}
