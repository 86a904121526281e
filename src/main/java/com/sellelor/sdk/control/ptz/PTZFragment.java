/*
 * Camera control pane of the remote control screen. Its nine buttons share one click handler: six
 * send step commands through PTZPresenter, one opens the audio chooser through IMain, and two
 * start the participant and settings screens. The presenter runs between onResume and onPause, and
 * the fragment listens on EventBus between onCreate and onDestroy. The presenter and IMain are
 * used without null checks, so both must be set before the fragment resumes or is clicked. The
 * presenter reports box notices back through the public methods. Both back paths ask before
 * quitting.
 */
package com.sellelor.sdk.control.ptz;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sellelor.sdk.control.LoginInfoData;
import com.sellelor.sdk.control.R;
import com.sellelor.sdk.control.core.base.BaseFragment;
import com.sellelor.sdk.control.core.base.IPresenter;
import com.sellelor.sdk.control.main.IMain;
import com.sellelor.sdk.control.meetingSetting.MeetingSettingActivity;
import com.sellelor.sdk.control.ptz.participantlist.ParticipantListActivity;
import com.sellelor.sdk.control.util.SDKCoreEvents;

import de.greenrobot.event.EventBus;

/**
 * The camera control pane of the control screen: moves and zooms the box camera, chooses the
 * audio, opens the box settings and leaves the conference.
 */
public class PTZFragment extends BaseFragment implements View.OnClickListener {
    private PTZPresenter mPresenter;
    private IMain mMain;
    private TextView mVoiceTips;
    private TextView mSelfAudio;
    private View mPtzPad;
    private View mRoot;

    public static PTZFragment newInstance() {
        return new PTZFragment();
    }

    public void setPresenter(PTZPresenter presenter) {
        mPresenter = presenter;
    }

    public void setIMain(IMain main) {
        mMain = main;
    }

    /** The chosen audio goes to the box: VoIP at once, a phone number when the dialing screen gives one. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The registration is what lets EventBus call onEventMainThread. It is paired with the
        // unregister in onDestroy, so no events reach a destroyed fragment.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * EventBus calls this on the main thread. Only the VoIP type is handled here, and it is sent
     * with no phone number.
     */
    public void onEventMainThread(SDKCoreEvents.SwitchAudioEvent event) {
        if (event.getNewType() == PTZActivity.AUDIO_TYPE_VOIP) {
            mPresenter.switchAudio(PTZActivity.AUDIO_TYPE_VOIP, null);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Starts the presenter; it is stopped again in onPause, so it runs only while the pane is
        // in the foreground.
        mPresenter.start();
    }

    @Override
    public void onPause() {
        super.onPause();
        mPresenter.stop();
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container) {
        // Because attachToRoot is true, inflate returns contentFrame itself, and the pane's views
        // are looked up inside it.
        return inflater.inflate(R.layout.gsdk_control_fragment_ptz, contentFrame, true);
    }

    @Override
    protected void getViews(View view) {
        mRoot = view;
        mVoiceTips = (TextView) view.findViewById(R.id.voice_tips);
        mSelfAudio = (TextView) view.findViewById(R.id.self_audio);
        mPtzPad = view.findViewById(R.id.ptz_pad);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void setListeners() {
        // Every button here routes to onClick, which picks the action by view id. A new button
        // needs both its id in this array and a branch there.
        for (int id : new int[]{R.id.ptz_up, R.id.ptz_down, R.id.ptz_left, R.id.ptz_right, R.id.ptz_zoom_in,
                R.id.ptz_zoom_out, R.id.ptz_audio, R.id.ptz_participants, R.id.ptz_setting}) {
            mRoot.findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    protected void setViewsValue() {
        refreshSelfAudio();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ptz_up) {
            // The presenter wraps the action in JSON before sending, so "up" goes to the box as
            // {"Action":"up"}.
            mPresenter.controlPTZ("up");
        } else if (id == R.id.ptz_down) {
            mPresenter.controlPTZ("down");
        } else if (id == R.id.ptz_left) {
            mPresenter.controlPTZ("left");
        } else if (id == R.id.ptz_right) {
            mPresenter.controlPTZ("right");
        } else if (id == R.id.ptz_zoom_in) {
            mPresenter.controlPTZ("zoomIn");
        } else if (id == R.id.ptz_zoom_out) {
            mPresenter.controlPTZ("zoomOut");
        } else if (id == R.id.ptz_audio) {
            // The no-audio tip is hidden first, because the user is now choosing an audio.
            showHideChooseVoiceTips(false);
            mMain.showAudioChoose();
        } else if (id == R.id.ptz_participants) {
            startActivity(new Intent(getActivity(), ParticipantListActivity.class));
        } else if (id == R.id.ptz_setting) {
            startActivity(new Intent(getActivity(), MeetingSettingActivity.class));
        }
    }

    @Override
    protected String getTitle() {
        // Uses the activity's resources, so this runs only while the fragment is attached.
        return getActivity().getString(R.string.gsdk_control_remote_control);
    }

    @Override
    protected TOOL_BAR_TYPE getToolBar() {
        return TOOL_BAR_TYPE.COMMON_TOOL_BAR;
    }

    @Override
    protected IPresenter getPresenter() {
        return mPresenter;
    }

    @Override
    protected int getMode() {
        return 2;
    }

    @Override
    protected void onLeftBackButtonClick() {
        exit_prompt();
    }

    @Override
    protected void onRightButtonClick() {
    }

    @Override
    protected void onBackKeyClick() {
        exit_prompt();
    }

    public boolean isBindFromBox() {
        return mPresenter.isBindedToBox();
    }

    /** Binds to the box that was connected, after the connection was lost with the error code. */
    public void connectBox(long errorCode) {
        mPresenter.reConnect();
    }

    public void unBindFromBox() {
        mPresenter.unBindFromBox();
    }

    public long getAllowUserVideo() {
        return mPresenter.getAllowUserVideo();
    }

    public void switchAudio(long audioType, String mobile) {
        mPresenter.switchAudio(audioType, mobile);
    }

    /** After a cancelled dial, the tip shows again while the local user has no audio. */
    public void updateNoChoseVoiceTips() {
        // The tip is shown when the local user's audio is off and hidden when it is on.
        showHideChooseVoiceTips(!mPresenter.isLocalAudioOpen());
    }

    public void showHideChooseVoiceTips(boolean show) {
        // The tip view exists only after getViews, so an earlier call does nothing.
        if (mVoiceTips != null) {
            mVoiceTips.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    public void refreshSelfAudio() {
        if (mSelfAudio != null) {
            mSelfAudio.setText(mPresenter.isLocalAudioOpen() ? R.string.gsdk_control_audio_on : R.string.gsdk_control_audio_off);
        }
        // The audio animation is closed only when the audio is on and the host is the PTZActivity.
        if (mPresenter.isLocalAudioOpen() && getActivity() instanceof PTZActivity) {
            ((PTZActivity) getActivity()).closeAudioAnim(false);
        }
    }

    public void updatePTZEnable(boolean enable) {
        // The presenter passes false when it receives no PTZ info, so the pad is disabled until
        // the box reports PTZ as enabled.
        mPtzPad.setEnabled(enable);
    }

    /** The box connection was lost: the screen says so; the next resume binds again. */
    public void disconnected(long errorCode) {
        // The dialog needs an attached activity; its button only dismisses the dialog.
        if (getActivity() != null) {
            new AlertDialog.Builder(getActivity()).setMessage(R.string.gsdk_control_not_connected)
                    .setPositiveButton(R.string.gsdk_control_back, null).show();
        }
    }

    /** The conference ended for the box: the remote control is left. */
    public void leave(long reason) {
        // The SDK is told the reason before the activity finishes; the quit prompt passes 0.
        LoginInfoData.getInstance().leaveSDK(reason);
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    /** Asks before leaving the conference and the box. */
    public void exit_prompt() {
        new AlertDialog.Builder(getActivity()).setMessage(R.string.gsdk_control_quit_conference_prompt)
                .setPositiveButton(R.string.gsdk_control_quit_conference, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The presenter quits the conference and unbinds from the box first; then
                        // leave finishes the screen.
                        mPresenter.quitConference();
                        leave(0L);
                    }
                })
                .setNegativeButton(R.string.gsdk_control_cancel, null).show();
    }
}
