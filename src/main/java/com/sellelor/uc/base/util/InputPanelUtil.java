package com.sellelor.uc.base.util;

import android.view.View;

/**
 * Switches the chat input between the keyboard and its panels: each trigger button opens its panel in the
 * panel area (hiding the keyboard and the other panels), and a second tap closes it and brings the
 * keyboard back.
 */
public class InputPanelUtil {

    public interface InputPanelListener {
        /** The panel area was opened or closed. */
        void onVisibilityChanged(boolean visible);
    }

    public interface InputPanelClickListener {
        void onPanelClick();
    }

    /** A panel, the button that opens it, what to do when it opens, and the button's icon while it is closed. */
    public static class InputPanelItem {
        final View panel;
        final View trigger;
        final InputPanelClickListener clickListener;
        final int triggerIconRes;

        public InputPanelItem(View panel, View trigger, InputPanelClickListener clickListener, int triggerIconRes) {
            this.panel = panel;
            this.trigger = trigger;
            this.clickListener = clickListener;
            this.triggerIconRes = triggerIconRes;
        }
    }

    public static void attach(final View panelRoot, final View focusView, final InputPanelListener listener,
                              final InputPanelItem... items) {
        for (final InputPanelItem item : items) {
            item.trigger.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    boolean open = panelRoot.getVisibility() == View.VISIBLE && item.panel.getVisibility() == View.VISIBLE;
                    if (open) {
                        hide(panelRoot);
                        KeyboardUtil.showKeyboard(focusView);
                        listener.onVisibilityChanged(false);
                        return;
                    }
                    for (InputPanelItem other : items) {
                        if (other != item) {
                            other.panel.setVisibility(View.GONE);
                            other.trigger.setBackgroundResource(other.triggerIconRes);
                        }
                    }
                    KeyboardUtil.hideKeyboard(focusView);
                    item.panel.setVisibility(View.VISIBLE);
                    panelRoot.setVisibility(View.VISIBLE);
                    if (item.clickListener != null) item.clickListener.onPanelClick();
                    listener.onVisibilityChanged(true);
                }
            });
        }
    }

    public static void hide(View panelRoot) {
        panelRoot.setVisibility(View.GONE);
    }
}
