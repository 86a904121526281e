package com.sellelor.uc.activity;

/**
 * Hands a task's result back to its caller, with the extra data the task was given.
 */
public interface ResultCallback2<T> {
    void onResult(T result, Object extraData);
}
