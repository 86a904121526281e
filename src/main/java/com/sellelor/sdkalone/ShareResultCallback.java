/*
 * Receives the share details once a conference share link has been fetched.
 */
package com.sellelor.sdkalone;

import com.sellelor.sdkalone.entity.ConferenceShareInfo;

public interface ShareResultCallback {
    void onResult(ConferenceShareInfo shareInfo);
}
