package com.sellelor.uc.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
import android.widget.EditText;

/**
 * A text field that tells its listener of each backspace before the text changes, from the hardware key or the
 * soft keyboard, and that reports how many addresses it holds.
 */
public class EmailEditText extends EditText {

    public interface ContactsChangeListener {
        void onContactsCountChanged(int count);
    }

    public interface KeyEventListener {
        void onBackspace();
    }

    protected ContactsChangeListener contactsChangeListener;
    private KeyEventListener keyEventListener;

    public EmailEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnKeyEventListener(KeyEventListener listener) {
        this.keyEventListener = listener;
    }

    public void setExternalsUpdateListener(ContactsChangeListener listener) {
        this.contactsChangeListener = listener;
    }

    private void notifyBackspace() {
        if (keyEventListener != null) keyEventListener.onBackspace();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_DEL) notifyBackspace();
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        InputConnection target = super.onCreateInputConnection(outAttrs);
        if (target == null) return null;
        return new InputConnectionWrapper(target, true) {
            @Override
            public boolean sendKeyEvent(KeyEvent event) {
                // The event reaches onKeyDown through the view's dispatch, which reports the backspace.
                return super.sendKeyEvent(event);
            }

            @Override
            public boolean deleteSurroundingText(int beforeLength, int afterLength) {
                if (beforeLength == 1 && afterLength == 0) notifyBackspace();
                return super.deleteSurroundingText(beforeLength, afterLength);
            }
        };
    }
}
