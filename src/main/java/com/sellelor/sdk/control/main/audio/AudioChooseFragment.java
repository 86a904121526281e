/*
 * Audio chooser fragment: inflates its layout and forwards taps on the VoIP button, the phone
 * button and the mask around them to one AudioChooseActionListener. AudioChoosePresenter sets that
 * listener through setActionListener. Each click handler calls the listener with no null check, so
 * it must be set before the user can tap.
 */
package com.sellelor.sdk.control.main.audio;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sellelor.sdk.control.R;

/**
 * The audio chooser over the control screen: VoIP, phone, or a tap on the mask around it.
 */
public class AudioChooseFragment extends Fragment {
    /**
     * Receives every tap; set from outside, not by the fragment itself.
     */
    private AudioChooseActionListener mActionListener;

    public static AudioChooseFragment newInstance() {
        return new AudioChooseFragment();
    }

    public void setActionListener(AudioChooseActionListener listener) {
        mActionListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.gsdk_control_fragment_audio_choose, container, false);
        view.findViewById(R.id.audio_voip).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mActionListener.onVoipClicked();
            }
        });
        view.findViewById(R.id.audio_pstn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mActionListener.onPstnClicked();
            }
        });
        view.findViewById(R.id.audio_mask).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on the surrounding mask goes to onMaskViewClicked, separately from the two
                // audio choices.
                mActionListener.onMaskViewClicked();
            }
        });
        return view;
    }
}
