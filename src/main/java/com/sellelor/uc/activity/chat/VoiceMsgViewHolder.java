/*
 * Builds and updates one chat row for a voice message. createView inflates the layout and caches
 * its views in fields, so it must run before bindView and bindListeners, which read them. bindView
 * sets visibility from who sent the message and its state, sizes the bubble through setBubbleWidth
 * and fills the bubble and translation area, while bindListeners sends taps, long taps and resend
 * taps to a ChatItemListener. reset and onCheckStateChanged switch the sending spinner and fail
 * icon, and VoicePlayer finds this holder through the adapter and calls handlePlayStart and
 * handlePlayEnd around playback.
 */
package com.sellelor.uc.activity.chat;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.sellelor.imlib.thrift.MediaContent;
import com.sellelor.uc.MyApplication;
import com.sellelor.uc.R;
import com.sellelor.uc.base.log.LogUtil;
import com.sellelor.uc.base.util.DeviceUtil2;
import com.sellelor.uc.base.widget.CommonDateLineText;
import com.sellelor.uc.biz.msgmgr.Message;
import com.sellelor.uc.chat.holder.BaseChatHolder;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class VoiceMsgViewHolder extends BaseChatHolder
{
    /**
     * Resend control for own voice messages, shown when a send has failed and wired to
     * listener.onResend in bindListeners.
     */
    public ImageView failIcon;

    /**
     * Spinner for an own voice message that is still sending; bindView, reset and
     * onCheckStateChanged start, stop and hide it.
     */
    public ChatClockProgressBar clockProgress;

    public TranslateView translateView;

    public ImageView playIcon;

    /**
     * Voice bubble whose width follows the message duration; VoicePlayer animates it either
     * through handlePlayStart and handlePlayEnd or directly as its playView.
     */
    public ChatRecordMsgView recordMsgView;

    /**
     * Holds the most recently loaded preparing animation; startPrepareAnim replaces it on each
     * call.
     */
    public Animation prepareRecordAnim;

    @Override
    public View createView(LayoutInflater inflater, Message message, boolean isGroupChat)
    {
        View contentView = inflater.inflate(R.layout.uc_team_chat_voice_receive_item, null);
        this.initViews(contentView);
        timeLine = (CommonDateLineText) contentView.findViewById(R.id.common_time_line_view);
        portrait = (ImageView) contentView.findViewById(R.id.common_portrait_iv);
        portraitNameText = (TextView) contentView.findViewById(R.id.common_portrait_tv);
        contentArea = contentView.findViewById(R.id.chat_msg_content_area);
        recordMsgView = (ChatRecordMsgView) contentView.findViewById(R.id.chat_record_msg_view);
        playIcon = (ImageView) contentView.findViewById(R.id.chat_voice_play_iv);
        failIcon = (ImageView) contentView.findViewById(R.id.chat_resend_btn);
        clockProgress = (ChatClockProgressBar) contentView.findViewById(R.id.chat_msg_progress_bar);
        translateView = (TranslateView) contentView.findViewById(R.id.translate_area);
        fromArea = contentView.findViewById(R.id.chat_from_area);
        fromName = (TextView) contentView.findViewById(R.id.chat_from_name_tv);
        fromTime = (TextView) contentView.findViewById(R.id.chat_from_time_tv);
        replyText = (TextView) contentView.findViewById(R.id.chat_reply_tv);
        // The holder is stored as the view's tag so the row view can be matched back to its holder
        // later.
        contentView.setTag(this);
        return contentView;
    }

    @Override
    public void bindView(Context context, final Message msg, boolean selfStyle, final Object... params)
    {
        // The base bind runs first; the branches below then adjust only the voice-specific views.
        super.bindView(context, msg, selfStyle, params);
        if (selfStyle)
        {
            // A recording that is still preparing hides the bubble, time, fail icon and spinner
            // and pulses the content area instead; any later bind of a finished recording clears
            // that animation in the else branch.
            if (msg.isRecordPreparing())
            {
                recordMsgView.setVisibility(View.INVISIBLE);
                fromTime.setVisibility(View.INVISIBLE);
                failIcon.setVisibility(View.GONE);
                clockProgress.setVisibility(View.GONE);
                startPrepareAnim();
            }
            else
            {
                clearRecordAnim();
                recordMsgView.setVisibility(View.VISIBLE);
                fromTime.setVisibility(View.VISIBLE);
                // For own messages, state 0 covers both an in-flight send and a failed one, and
                // isSending() tells them apart; every other state hides both the fail icon and the
                // spinner.
                if (msg.state == 0)
                {
                    boolean isSending = msg.isSending();
                    LogUtil.verbose("VoiceMsgHolder", " setItemValue->  msg.isSending=%b", isSending);
                    if (isSending)
                    {
                        failIcon.setVisibility(View.GONE);
                        clockProgress.setVisibility(View.VISIBLE);
                        clockProgress.startAnim();
                    }
                    else
                    {
                        // voice send failed, show the fail icon
                        failIcon.setVisibility(View.VISIBLE);
                        clockProgress.setVisibility(View.GONE);
                        clockProgress.stopAnim();
                    }
                }
                else
                {
                    if (null != failIcon)
                    {
                        failIcon.setVisibility(View.GONE);
                    }
                    if (null != clockProgress)
                    {
                        clockProgress.setVisibility(View.GONE);
                    }
                }
            }
        }
        else
        {
            // state 5: the voice has already been played
            if (msg.state == 5)
            {
                // Received messages show the play icon until the message reaches state 5, which
                // VoicePlayer.finishPlay sets when playback of another user's voice is requested.
                playIcon.setVisibility(View.GONE);
            }
            else
            {
                playIcon.setVisibility(View.VISIBLE);
            }
        }


        // The width is derived from media_duration whenever content is present, for own and
        // received messages alike; the cast expects the content to be a MediaContent.
        if (null != msg.getContent())
        {
            MediaContent content = (MediaContent) msg.getContent();
            setBubbleWidth(recordMsgView, content.media_duration);
        }

        if (null != recordMsgView)
        {
            recordMsgView.setMsg(msg);
        }

        // The first argument is true only for received messages.
        translateView.init(!selfStyle, msg, null);
    }

    @Override
    public void bindListeners(final Message msg, final ChatItemListener listener)
    {
        super.bindListeners(msg, listener);
        // The tap and the long tap both pass the bound message to the shared listener; returning
        // true from onLongClick consumes the event so no tap follows it.
        contentArea.setOnClickListener(new View.OnClickListener()
        {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v)
            {
                listener.onContentClick(v, msg);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        contentArea.setOnLongClickListener(new View.OnLongClickListener()
        {
            @Override
            public boolean onLongClick(View v)
            {
                listener.onContentLongClick(msg);
                return true;
            }
        });

        // The resend tap is wired even while the icon is hidden; it only becomes reachable once
        // bindView or onCheckStateChanged shows the icon.
        if (null != failIcon)
        {
            failIcon.setOnClickListener(new View.OnClickListener()
            {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v)
                {
                    listener.onResend(msg);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
    }

    /**
     * set message record bubble width
     */
    public static void setBubbleWidth(View recordView, int duration)
    {
        if (null == recordView)
        {
            return;
        }

        // The existing layout params are changed in place by step of duration: up to 1 gives
        // 156dp, 2 to 10 gives 176dp, 11 to 20 gives 196dp and above 20 gives 216dp. For example,
        // a duration of 15 gets 196dp, and a zero or negative duration falls into the first step.
        ViewGroup.LayoutParams params = recordView.getLayoutParams();
        if (duration <= 1)
        {
            params.width = (int) (DeviceUtil2.dipToPx(156.0F));
        }
        else if (duration <= 10)
        {
            params.width = (int) (DeviceUtil2.dipToPx(176.0F));
        }
        else if (duration <= 20)
        {
            params.width = (int) (DeviceUtil2.dipToPx(196.0F));
        }
        else if (duration > 20)
        {
            params.width = (int) (DeviceUtil2.dipToPx(216.0F));
        }
    }

    @Override
    public void reset()
    {
        // Puts the row back into the sending state, with the spinner visible and running and the
        // fail icon hidden, until onCheckStateChanged ends it.
        LogUtil.verbose("VoiceMsgHolder", "handleSendStart->voice");
        clockProgress.setVisibility(View.VISIBLE);
        clockProgress.startAnim();
        failIcon.setVisibility(View.GONE);
    }

    @Override
    public void onCheckStateChanged(int state)
    {
        LogUtil.verbose("VoiceMsgHolder", "handleSendEnd->voice， sendResult = %d", state);
        clockProgress.stopAnim();
        clockProgress.setVisibility(View.GONE);
        // A result of 0 hides the fail icon; any other result shows it so the user can resend.
        if (state == 0)
        {
            failIcon.setVisibility(View.GONE);
        }
        else
        {
            failIcon.setVisibility(View.VISIBLE);
        }
    }

    public void handlePlayStart()
    {
        LogUtil.info("VoiceMsgHolder", "handlePlayStart -> start animation success which viewHolder.hashCode = %d");
        // Called by VoicePlayer when playback starts, after it has looked this holder up through
        // the adapter by the message's local key.
        recordMsgView.startPlay();
        playIcon.setVisibility(View.GONE);
    }

    public void handlePlayEnd()
    {
        LogUtil.info("VoiceMsgHolder", "handlePlayEnd -> stop animation success which viewHolder.");
        // Called by VoicePlayer from stopPlayView when playback stops or completes, using the same
        // adapter lookup.
        recordMsgView.stopPlay();
        playIcon.setVisibility(View.GONE);
    }

    /**
     * Stops the record preparing animation on the content area.
     */
    private void clearRecordAnim()
    {
        contentArea.clearAnimation();
    }

    /**
     * Starts the record preparing animation on the content area.
     */
    private void startPrepareAnim()
    {
        // A fresh Animation is loaded from the application context on every call and kept in
        // prepareRecordAnim, and it is started only when the load returned one.
        prepareRecordAnim = AnimationUtils.loadAnimation(MyApplication.getAppContext(), R.anim.prepare_record_bg);
        if (prepareRecordAnim != null)
        {
            contentArea.startAnimation(prepareRecordAnim);
        }
    }
}
