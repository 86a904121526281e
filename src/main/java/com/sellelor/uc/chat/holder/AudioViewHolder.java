/*
 * Builds and binds the chat-list row for a voice message. createView inflates the layout, caches
 * its views in this holder and stores the holder as the view's tag. bindView shows the unplayed
 * dot and sizes the bubble from the media duration, and bindListeners sends taps and long presses
 * to the chat listener. handlePlayStart and handlePlayEnd wrap playback, and both hide the dot.
 */
package com.sellelor.uc.chat.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sellelor.imlib.thrift.MediaContent;
import com.sellelor.uc.R;
import com.sellelor.uc.activity.chat.ChatItemListener;
import com.sellelor.uc.activity.chat.ChatRecordMsgView;
import com.sellelor.uc.activity.chat.VoiceMsgViewHolder;
import com.sellelor.uc.base.widget.CommonDateLineText;
import com.sellelor.uc.biz.msgmgr.Message;

/**
 * Holder for voice messages: a bubble as wide as the voice is long, and a dot until the voice is played.
 */
public class AudioViewHolder extends BaseChatHolder {

    public ImageView playIcon;

    public ChatRecordMsgView recordMsgView;

    @Override
    public View createView(LayoutInflater inflater, Message message, boolean isGroupChat) {
        // The layout is inflated with a null parent, so the layout params of its root are not
        // resolved against any parent.
        View contentView = inflater.inflate(R.layout.uc_team_chat_voice_receive_item, null);
        this.initViews(contentView);

        timeLine = (CommonDateLineText) contentView.findViewById(R.id.common_time_line_view);
        portrait = (ImageView) contentView.findViewById(R.id.common_portrait_iv);
        portraitNameText = (TextView) contentView.findViewById(R.id.common_portrait_tv);
        contentArea = contentView.findViewById(R.id.chat_msg_content_area);
        recordMsgView = (ChatRecordMsgView) contentView.findViewById(R.id.chat_record_msg_view);
        playIcon = (ImageView) contentView.findViewById(R.id.chat_voice_play_iv);
        fromArea = contentView.findViewById(R.id.chat_from_area);
        fromName = (TextView) contentView.findViewById(R.id.chat_from_name_tv);
        fromTime = (TextView) contentView.findViewById(R.id.chat_from_time_tv);
        replyText = (TextView) contentView.findViewById(R.id.chat_reply_tv);
        // Storing the holder as the view's tag links the view to the references cached above.
        contentView.setTag(this);
        return contentView;
    }

    @Override
    public void bindView(Context context, Message message, boolean alignEnd, Object... args) {
        // The base binding runs first, so the dot and bubble settings below are applied after it.
        super.bindView(context, message, alignEnd, args);
        // State 5: the voice has been played.
        playIcon.setVisibility(message.isFromSelf() || message.state == 5 ? View.GONE : View.VISIBLE);
        // Only MediaContent carries a duration; any other content leaves the bubble width as it
        // was.
        if (message.getContent() instanceof MediaContent) {
            VoiceMsgViewHolder.setBubbleWidth(recordMsgView, ((MediaContent) message.getContent()).media_duration);
        }
        recordMsgView.setMsg(message);
    }

    @Override
    public void bindListeners(final Message message, final ChatItemListener listener) {
        contentArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onContentClick(view, message);
            }
        });
        contentArea.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                listener.onContentLongClick(message);
                // Returning true consumes the long press, so no click fires after it.
                return true;
            }
        });
        super.bindListeners(message, listener);
    }

    public void handlePlayStart() {
        recordMsgView.startPlay();
        playIcon.setVisibility(View.GONE);
    }

    public void handlePlayEnd() {
        recordMsgView.stopPlay();
        // The dot is hidden at the end as well as at the start, so a finished voice shows no dot
        // even before the message state is bound again.
        playIcon.setVisibility(View.GONE);
    }
}
