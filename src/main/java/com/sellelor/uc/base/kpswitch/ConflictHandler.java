package com.sellelor.uc.base.kpswitch;

import android.view.View;
import android.view.ViewGroup;

import com.sellelor.uc.base.widget.KPSwitchPanelFrameLayout;

/**
 * Keeps the keyboard and the input panel from showing at once: when the root layout is measured smaller
 * by more than a keyboard's worth (the keyboard came up), the panels inside it are hidden.
 */
public class ConflictHandler {
    private static final int KEYBOARD_MIN_HEIGHT_DP = 100;
    private final View root;
    private int lastHeight = -1;

    public ConflictHandler(View root) {
        this.root = root;
    }

    public void handleBeforeMeasure(int width, int height) {
        int threshold = (int) (KEYBOARD_MIN_HEIGHT_DP * root.getResources().getDisplayMetrics().density);
        if (lastHeight > 0 && lastHeight - height > threshold) {
            hidePanels(root);
        }
        lastHeight = height;
    }

    private static void hidePanels(View view) {
        if (view instanceof KPSwitchPanelFrameLayout) {
            view.setVisibility(View.GONE);
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) hidePanels(group.getChildAt(i));
        }
    }
}
