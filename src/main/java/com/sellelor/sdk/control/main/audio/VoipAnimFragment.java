/*
 * Fragment shown while audio joins: it fills the animation layout's text with getMessage and wires
 * the close button to the host's closeAudioAnim(true). PstnAnimFragment reuses this layout and
 * overrides only getMessage. The host activity must be a PTZActivity, or the cast in the close
 * handler fails.
 */
package com.sellelor.sdk.control.main.audio;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sellelor.sdk.control.R;
import com.sellelor.sdk.control.ptz.PTZActivity;

/**
 * Shown while the box joins the audio by VoIP; closing it drops the chosen audio.
 */
public class VoipAnimFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.gsdk_control_fragment_audio_anim, container, false);
        ((TextView) view.findViewById(R.id.audio_anim_text)).setText(getMessage());
        view.findViewById(R.id.audio_anim_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((PTZActivity) getActivity()).closeAudioAnim(true);
            }
        });
        return view;
    }

    /**
     * Override point for the text; PstnAnimFragment returns the calling message with the number
     * from its arguments.
     */
    protected String getMessage() {
        return getActivity().getString(R.string.gsdk_control_voip_joining);
    }
}
