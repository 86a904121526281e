package com.sellelor.uc.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The panel below the chat input (media, smileys, voice) that takes the keyboard's place: it is hidden
 * while the keyboard shows.
 */
public class KPSwitchPanelFrameLayout extends FrameLayout {

    public KPSwitchPanelFrameLayout(Context context) {
        super(context);
    }

    public KPSwitchPanelFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
