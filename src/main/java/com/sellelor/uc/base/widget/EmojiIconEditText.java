/*
 * Adds three things to a plain EditText. A text watcher re-runs EmojiParser.addEmojis after every
 * edit, so built-in emoji characters show as icons at the current text size. The paste menu item
 * first offers the clipboard's first item, as text, to the paste listener, and does the normal
 * paste unless the listener claims it. Every delete key event goes to the del-key listener, down
 * and up separately, before normal key handling. Both listeners are optional.
 */
package com.sellelor.uc.base.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;

import com.sellelor.uc.base.widget.emoji.EmojiParser;

/**
 * The chat input: shows built-in emojis as icons, hands pasted text to a paste listener and tells a
 * listener of each delete key press.
 */
public class EmojiIconEditText extends EditText {

    public interface OnPasteListener {
        /** Returns true when it has handled the paste. */
        boolean onPaste(CharSequence paste);
    }

    public interface DelKeyCodeListener {
        void onKeyDown(KeyEvent event);

        void onKeyUp(KeyEvent event);
    }

    private OnPasteListener pasteListener;
    private DelKeyCodeListener delKeyCodeListener;

    public EmojiIconEditText(Context context) {
        // Delegates with null attributes, so the emoji watcher is set up by the two-argument
        // constructor either way.
        this(context, null);
    }

    public EmojiIconEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The cast to int drops the fraction of the pixel text size; addEmojis only swaps
                // spans and leaves the characters unchanged.
                EmojiParser.addEmojis(getContext(), s, (int) getTextSize());
            }
        });
    }

    public void setOnPasteListener(OnPasteListener listener) {
        this.pasteListener = listener;
    }

    public void setOnDelKeyCodeListener(DelKeyCodeListener listener) {
        this.delKeyCodeListener = listener;
    }

    @Override
    public boolean onTextContextMenuItem(int id) {
        if (id == android.R.id.paste && pasteListener != null) {
            android.content.ClipboardManager clipboard =
                    (android.content.ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
            // coerceToText also yields text for URI or intent clips; any items after the first are
            // ignored.
            if (clipboard != null && clipboard.hasPrimaryClip() && clipboard.getPrimaryClip().getItemCount() > 0) {
                CharSequence paste = clipboard.getPrimaryClip().getItemAt(0).coerceToText(getContext());
                // A false answer from the listener, or no text, falls through to the normal paste
                // below.
                if (paste != null && pasteListener.onPaste(paste)) {
                    return true;
                }
            }
        }
        return super.onTextContextMenuItem(id);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Actions other than down and up are not reported, and the event always continues to super
        // afterwards.
        if (delKeyCodeListener != null && event.getKeyCode() == KeyEvent.KEYCODE_DEL) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                delKeyCodeListener.onKeyDown(event);
            } else if (event.getAction() == KeyEvent.ACTION_UP) {
                delKeyCodeListener.onKeyUp(event);
            }
        }
        return super.dispatchKeyEvent(event);
    }
}
