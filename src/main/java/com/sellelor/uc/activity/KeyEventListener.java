package com.sellelor.uc.activity;

import android.view.KeyEvent;

/**
 * Gets a screen's key presses first (the chat room hands them to the voice player for the volume keys).
 */
public interface KeyEventListener {
    /** Returns true when it has handled the key. */
    boolean onKeyDown(int keyCode, KeyEvent event);
}
