/*
 * A single hook, stored by CalendarSdkManager, for reacting to an invalid session.
 */
package com.sellelor.sdkalone;

public interface SessionListener {
    void onSessionInvalid();
}
