package com.sellelor.sdk.control.main.audio;

/**
 * The choices of the audio chooser: VoIP, phone (PSTN), or a tap beside it that closes it.
 */
public interface AudioChooseActionListener {
    void onVoipClicked();

    void onPstnClicked();

    void onMaskViewClicked();
}
