/*
 * Receives progress, success or an integer failure code from asynchronous SDK operations.
 */
package com.sellelor.sdkalone;

public interface CalendarCallback {
    void onProcess();

    void onSuccess();

    void onFail(int error);
}
