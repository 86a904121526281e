package com.sellelor.uc.adapter;

/**
 * Receives the index of a selected position.
 */
public interface PositionCallback {
    /**
     * @param position 当前的位置
     */
    void onPositionSelected(int position);
}
