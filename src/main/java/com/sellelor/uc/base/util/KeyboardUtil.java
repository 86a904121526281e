/*
 * Shows and hides the soft keyboard and detects it by comparing the window's visible frame with
 * the root view's height on every layout pass. When the keyboard appears, the bound panel is
 * hidden so the two never show together.
 */
package com.sellelor.uc.base.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;

import com.sellelor.uc.base.widget.KPSwitchPanelFrameLayout;

/**
 * Shows and hides the soft keyboard, and tells when it comes up or goes away.
 */
public class KeyboardUtil {

    public interface KeyboardVisibilityListener {
        void onVisibilityChanged(boolean visible);
    }

    public static void showKeyboard(View view) {
        // showSoftInput acts on the focused view, so focus is taken first.
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) imm.showSoftInput(view, 0);
    }

    public static void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // The window token of any view in the window is enough to close the keyboard, focused or
        // not.
        if (imm != null) imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /** Watches the activity's window: when the keyboard comes up, the panel is hidden and the listener told. */
    public static void bindVisibilityListener(Activity activity, final KPSwitchPanelFrameLayout panel,
                                              final KeyboardVisibilityListener listener) {
        final View content = activity.findViewById(android.R.id.content);
        content.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            private boolean lastVisible;

            @Override
            public void onGlobalLayout() {
                Rect visibleFrame = new Rect();
                content.getWindowVisibleDisplayFrame(visibleFrame);
                int screenHeight = content.getRootView().getHeight();
                // The keyboard counts as shown when over a quarter of the root height is covered:
                // with a root of 2000 and a frame bottom of 1200, 800 > 500 is shown, while a
                // 100-pixel navigation bar is not.
                boolean visible = screenHeight - visibleFrame.bottom > screenHeight / 4;
                // lastVisible starts false, so layouts with the keyboard closed report nothing
                // until it has opened once; only changes reach the listener.
                if (visible == lastVisible) return;
                lastVisible = visible;
                if (visible) panel.setVisibility(View.GONE);
                listener.onVisibilityChanged(visible);
            }
        });
    }
}
