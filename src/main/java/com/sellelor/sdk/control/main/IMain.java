package com.sellelor.sdk.control.main;

/**
 * What the control screen's panes ask of the screen that holds them.
 */
public interface IMain {
    void showConferList();

    void hideConferList();

    void showInviteView();

    void hideInviteView();

    void onAddressBook();

    void onMultCall();

    void showAudioChoose();

    void setAudioType(int audioType);

    void hideAudioChoose();
}
