/*
 * Reports a login outcome: a no-op for an already logged-in user, success, or a typed error.
 */
package com.sellelor.sdkalone;

import com.sellelor.sdkalone.entity.UCCalendarError;

public interface LoginCallback {
    void onNoop();
    void onSuccess();
    void onError(UCCalendarError error);
}
