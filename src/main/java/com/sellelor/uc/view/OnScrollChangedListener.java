/*
 * Callback with the new and previous scroll offsets; MyScrollView and TimeLineScrollView use it.
 */
package com.sellelor.uc.view;

public interface OnScrollChangedListener {
    void onScrollChanged(int newX, int newY, int oldX, int oldY);
}
