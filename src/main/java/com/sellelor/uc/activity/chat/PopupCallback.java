/*
 * Reports when a popup window shows and which typed item was picked.
 */
package com.sellelor.uc.activity.chat;

import android.widget.PopupWindow;

public interface PopupCallback<T>
{
    void onPopupShown(PopupWindow bubbleWindow);

    void onPopupItemSelected(PopupWindow bubbleWindow, T t);
}
