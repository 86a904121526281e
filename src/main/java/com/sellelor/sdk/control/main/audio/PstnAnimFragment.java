package com.sellelor.sdk.control.main.audio;

import java.text.MessageFormat;

import com.sellelor.sdk.control.R;

/**
 * Shown while the box calls the phone number given in the "mobile" argument.
 */
public class PstnAnimFragment extends VoipAnimFragment {
    @Override
    protected String getMessage() {
        return MessageFormat.format(getActivity().getString(R.string.gsdk_control_pstn_calling), getArguments().getString("mobile"));
    }
}
