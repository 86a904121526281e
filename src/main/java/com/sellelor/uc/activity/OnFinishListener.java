package com.sellelor.uc.activity;

/**
 * Called once a background task has finished, with its result.
 */
public interface OnFinishListener<T> {
    void onFinish(T data);
}
