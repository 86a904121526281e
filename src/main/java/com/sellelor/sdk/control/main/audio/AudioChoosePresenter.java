package com.sellelor.sdk.control.main.audio;

/**
 * Hands the chooser's choices to the screen that shows it.
 */
public class AudioChoosePresenter {
    private final AudioChooseFragment mView;

    public AudioChoosePresenter(AudioChooseFragment view) {
        mView = view;
    }

    public void setListener(AudioChooseActionListener listener) {
        mView.setActionListener(listener);
    }
}
