package com.sellelor.uc.activity.chat;

import com.sellelor.uc.base.widget.VoiceModeBar;

/**
 * Implemented by a screen that can switch voice mode on or off and exposes its voice mode bar.
 */
public interface VoiceModeCallback {

    void setVoiceModeEnabled(boolean enabled);

    VoiceModeBar getVoiceModeBar();
}
