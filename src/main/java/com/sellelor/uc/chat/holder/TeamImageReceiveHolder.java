/*
 * Renders an incoming team-chat image message row and its send-progress controls. createView
 * inflates the layout and caches each child view in a field, bindView fills those views from a
 * Message, and bindListeners routes taps to a ChatItemListener. The picture comes from one of two
 * sources: a MIME-encoded TextContent whose MediaContent part carries a Base64 thumbnail, or a
 * MediaContent directly, which falls back to a bundled drawable when its thumbnail is empty.
 * reset, onCheckStateChanged and onModeChanged switch the progress area, cancel and resend buttons
 * between binds. They use createView's fields without null checks, so createView must run first.
 */
package com.sellelor.uc.chat.holder;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sellelor.imlib.thrift.MediaContent;
import com.sellelor.imlib.thrift.TextContent;
import com.sellelor.uc.R;
import com.sellelor.uc.activity.chat.ChatItemListener;
import com.sellelor.uc.base.log.LogUtil;
import com.sellelor.uc.base.util.ImageUtils;
import com.sellelor.uc.base.util.MimeContentParser;
import com.sellelor.uc.base.util.StringUtil2;
import com.sellelor.uc.base.widget.CommonDateLineText;
import com.sellelor.uc.base.widget.SendingProgressView;
import com.sellelor.uc.biz.msgmgr.Message;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

public class TeamImageReceiveHolder extends BaseChatHolder
{
    public ImageView contentImage;

    public SendingProgressView progressView;

    public View progressArea;

    public ImageView cancelButton;

    public ImageView resendButton;

    /**
     * Download address from the bound message's MediaContent. bindView assigns it only on the
     * MIME-text path and the empty-thumbnail path, so on the other path it keeps the value from
     * the previous bind.
     */
    protected String mediaDownloadUrl;

    @Override
    public View createView(LayoutInflater layoutInflater, Message message, boolean isFirstMessageAtDateLine)
    {
        View view = layoutInflater.inflate(R.layout.uc_team_chat_image_receive_item, null);
        progressView = (SendingProgressView) view.findViewById(R.id.chat_msg_progress_bar);
        progressArea = view.findViewById(R.id.chat_msg_progress_area);
        cancelButton = (ImageView) view.findViewById(R.id.chat_msg_cancel_btn);
        resendButton = (ImageView) view.findViewById(R.id.chat_resend_btn);
        initViews(view);
        unreadText = (TextView) view.findViewById(R.id.chat_unread_tv);
        fromArea = view.findViewById(R.id.chat_from_area);
        fromName = (TextView) view.findViewById(R.id.chat_from_name_tv);
        fromTime = (TextView) view.findViewById(R.id.chat_from_time_tv);
        portrait = (ImageView) view.findViewById(R.id.common_portrait_iv);
        portraitNameText = (TextView) view.findViewById(R.id.common_portrait_tv);
        contentImage = (ImageView) view.findViewById(R.id.chat_msg_content_iv);
        timeLine = (CommonDateLineText) view.findViewById(R.id.common_time_line_view);
        contentArea = view.findViewById(R.id.chat_msg_content_area);
        replyText = (TextView) view.findViewById(R.id.chat_reply_tv);
        // Storing the holder as the view's tag lets code that only has the view get this holder
        // back.
        view.setTag(this);
        return view;
    }

    @Override
    public void bindView(Context context, Message message, boolean isFirstMessageAtDateLine, Object... params)
    {
        super.bindView(context, message, isFirstMessageAtDateLine, params);

        // Resets the image to wrap its content on every bind, so a size given to this view earlier
        // does not carry over to the new bitmap.
        ViewGroup.LayoutParams layoutParams = contentImage.getLayoutParams();
        layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        contentImage.setLayoutParams(layoutParams);

        boolean sending = message.isSending();
        // The progress controls are used only when isFirstMessageAtDateLine is true and state is
        // 0. In that case a sending message shows progress and cancel, and a non-sending one shows
        // only resend. Every other case hides both resend and the progress area.
        if (isFirstMessageAtDateLine && message.state == 0)
        {
            resendButton.setVisibility(sending ? View.GONE : View.VISIBLE);
            progressArea.setVisibility(sending ? View.VISIBLE : View.GONE);
            progressView.setVisibility(sending ? View.VISIBLE : View.GONE);
            cancelButton.setVisibility(sending ? View.VISIBLE : View.GONE);
        }
        else
        {
            if (resendButton != null)
                resendButton.setVisibility(View.GONE);
            if (progressArea != null)
                progressArea.setVisibility(View.GONE);
        }

        Bitmap bitmap = null;
        Object content = message.getContent();
        if (content != null)
        {
            if (content instanceof TextContent)
            {
                TextContent textContent = (TextContent) content;
                String imageText = textContent.text;
                List<Object> contentList;
                // If the MIME text fails to parse, the exception is logged and bindView returns at
                // once, leaving contentImage with whatever bitmap it already had.
                try
                {
                    contentList = MimeContentParser.parse(imageText);

                } catch (Exception e)
                {
                    LogUtil.d("TeamImageMsgHolder", "setItemValue->parse mime content exception", e);
                    return;
                }

                int contentListSize = contentList.size();
                String imageStr = null;
                // When several MediaContent parts are present, the last one decides both the
                // thumbnail and mediaDownloadUrl. With none, imageStr stays null.
                for (int i = 0; i < contentListSize; i++)
                {
                    Object obj = contentList.get(i);
                    if (obj instanceof MediaContent)
                    {
                        MediaContent mediaContent = (MediaContent) obj;
                        imageStr = mediaContent.media_thumb;
                        mediaDownloadUrl = mediaContent.media_down_url;
                    }
                }
                bitmap = ImageUtils.decodeBase64Thumb(imageStr);

                // A null decode result leaves the previous image in place rather than clearing it.
                if (bitmap != null)
                {
                    contentImage.setImageBitmap(bitmap);
                }
            }
            else if (content instanceof MediaContent)
            {
                MediaContent mediaContent = (MediaContent) content;
                // An empty thumbnail picks a bundled drawable: one for messages sent by the
                // current user and another for everyone else.
                boolean isMediaThumbValid = !StringUtil2.isEmpty(mediaContent.media_thumb);
                if (!isMediaThumbValid)
                {
                    if (message.isFromSelf())
                    {
                        bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.chatting_thumb_not_exist_right);
                    }
                    else
                    {
                        bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.albums_default_icon);
                    }
                    contentImage.setImageBitmap(bitmap);

                    mediaDownloadUrl = mediaContent.media_down_url;
                }
                else
                {
                    // A non-empty thumbnail is handed to ImageUtils, which sets the view itself.
                    // mediaDownloadUrl is not touched on this path.
                    ImageUtils.showBase64Thumb(contentImage, mediaContent.media_thumb);
                }
            }
        }
    }

    @Override
    public void bindListeners(final Message message, final ChatItemListener listener)
    {
        super.bindListeners(message, listener);
        // Taps and long presses on the content area both reach the listener with this message. The
        // long press returns true, so the event is consumed and no tap follows it.
        contentArea.setOnClickListener(new View.OnClickListener()
        {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v)
            {
                listener.onContentClick(v, message);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        contentArea.setOnLongClickListener(new View.OnLongClickListener()
        {
            @Override
            public boolean onLongClick(View v)
            {
                listener.onContentLongClick(message);
                return true;
            }
        });
        if (resendButton != null)
        {
            resendButton.setOnClickListener(new View.OnClickListener()
            {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v)
                {
                    listener.onResend(message);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
        if (cancelButton != null)
        {
            // The cancel button reports to the listener through onForward, passing this message.
            cancelButton.setOnClickListener(new View.OnClickListener()
            {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v)
                {
                    listener.onForward(message);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
    }

    /**
     * Puts the row back into its sending look: resend hidden, the progress area, bar and cancel
     * shown, and progress at 0.
     */
    @Override
    public void reset() {
        resendButton.setVisibility(View.GONE);
        progressArea.setVisibility(View.VISIBLE);
        progressView.setVisibility(View.VISIBLE);
        cancelButton.setVisibility(View.VISIBLE);
        progressView.setProgress(0);
    }

    /**
     * Ends the progress display. State 0 hides resend, and any other value shows it.
     */
    @Override
    public void onCheckStateChanged(int state)
    {
        progressArea.setVisibility(View.GONE);
        progressView.setVisibility(View.GONE);
        cancelButton.setVisibility(View.GONE);
        if (state == 0)
        {
            resendButton.setVisibility(View.GONE);
        }
        else
        {
            resendButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onModeChanged(int percent)
    {
        // Clamps the value to 0..100 before both the bar and the superclass see it, e.g. -5
        // becomes 0, 130 becomes 100 and 42 stays 42.
        percent = Math.min(Math.max(percent, 0), 100);
        progressView.setProgress(percent);
        super.onModeChanged(percent);
    }
}
