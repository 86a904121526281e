/*
 * A RelativeLayout that only passes its XML attributes to the parent constructor and declares the
 * callback type for keyboard changes, which carries isShow, keyboardHeight and navHeight.
 */
package com.sellelor.uc.activity.conf;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * 软键盘弹出或收起时通知监听者的布局。
 */
public class InputMethodRelativeLayout extends RelativeLayout {

    public interface OnKeyboardStateListener {
        void onKeyboardStateChanged(boolean isShow, int keyboardHeight, int navHeight);
    }

    public InputMethodRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
