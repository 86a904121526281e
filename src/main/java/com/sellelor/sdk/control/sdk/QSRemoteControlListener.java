package com.sellelor.sdk.control.sdk;

/**
 * The host's callbacks from the SDK, on the main thread.
 */
public interface QSRemoteControlListener {
    void onJoinConferenceWithBoxIdFailed(ConferenceErrorResult errorResult);

    void onUploadLocalLog(long result);

    void onLeave(long leaveReason);
}
