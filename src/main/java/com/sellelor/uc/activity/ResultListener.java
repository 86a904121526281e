package com.sellelor.uc.activity;

/**
 * Gets the data that a look-up returns, whether the view should refresh, and the url it came from.
 */
public interface ResultListener<T> {
    void onDataReturned(T data, boolean isNeedRefresh, String hashUrl);
}
