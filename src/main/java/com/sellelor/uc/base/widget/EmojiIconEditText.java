package com.sellelor.uc.base.widget;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;

/**
 * The chat input: hands pastes and the delete key to its listeners before the text field handles them.
 */
public class EmojiIconEditText extends EditText {

    public interface OnPasteListener {
        /** True when the paste has been handled and is not to be inserted as it is. */
        boolean onPaste(CharSequence paste);
    }

    public interface DelKeyCodeListener {
        void onKeyDown(KeyEvent event);
    }

    private OnPasteListener pasteListener;
    private DelKeyCodeListener delKeyCodeListener;

    public EmojiIconEditText(Context context) {
        super(context);
    }

    public EmojiIconEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EmojiIconEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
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
            ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = clipboard == null ? null : clipboard.getPrimaryClip();
            if (clip != null && clip.getItemCount() > 0) {
                CharSequence text = clip.getItemAt(0).coerceToText(getContext());
                if (text != null && pasteListener.onPaste(text)) {
                    return true;
                }
            }
        }
        return super.onTextContextMenuItem(id);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_DEL && delKeyCodeListener != null) {
            delKeyCodeListener.onKeyDown(event);
        }
        return super.onKeyDown(keyCode, event);
    }
}
