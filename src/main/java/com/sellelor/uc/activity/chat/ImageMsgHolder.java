package com.sellelor.uc.activity.chat;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sellelor.imlib.thrift.APIImageContent;
import com.sellelor.imlib.thrift.MediaContent;
import com.sellelor.imlib.thrift.TextContent;
import com.sellelor.uc.R;
import com.sellelor.uc.base.log.LogUtil;
import com.sellelor.uc.base.util.ImageUtils;
import com.sellelor.uc.base.util.MediaUrlBuilder;
import com.sellelor.uc.base.util.MimeContentParser;
import com.sellelor.uc.base.util.StringUtil2;
import com.sellelor.uc.base.widget.CommonDateLineText;
import com.sellelor.uc.base.widget.SendingProgressView;
import com.sellelor.uc.biz.msgmgr.Message;
import com.sellelor.uc.chat.holder.BaseChatHolder;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

/**
 * Chat row for an image message: thumbnail, send progress, and the resend and cancel controls.
 */
public class ImageMsgHolder extends BaseChatHolder {
    public ImageView contentImage;
    public SendingProgressView progressView;
    public ImageView failIcon;
    public View sendingView;
    public ImageView cancelView;

    private boolean remoteThumbFlag;
    protected String picUrl;

    @Override
    public View createView(LayoutInflater inflater, Message message, boolean isSend) {
        // Each newly created view starts with no download URL.
        picUrl = null;
        final View view = inflater.inflate(R.layout.chat_image_receive_item, null);
        initViews(view);
        unreadText = (TextView) view.findViewById(R.id.chat_unread_tv);
        fromArea = view.findViewById(R.id.chat_from_area);
        fromName = (TextView) view.findViewById(R.id.chat_from_name_tv);
        fromTime = (TextView) view.findViewById(R.id.chat_from_time_tv);
        portrait = (ImageView) view.findViewById(R.id.common_portrait_iv);
        contentImage = (ImageView) view.findViewById(R.id.chat_msg_content_iv);
        timeLine = (CommonDateLineText)view.findViewById(R.id.common_time_line_view);
        contentArea = view.findViewById(R.id.chat_msg_content_area);
        view.setTag(this);

        return view;
    }

    @Override
    public void bindListeners(Message message, final ChatItemListener listener) {
        super.bindListeners(message, listener);
        // 绑定click事件
        contentArea.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                listener.onContentClick(v, message);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // 绑定longclick事件
        contentArea.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                listener.onContentLongClick(message);
                return true;
            }
        });
        // 绑定“重发”按钮的click事件
        if (failIcon != null) {
            failIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    listener.onResend(message);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
        // 绑定“取消发送”按钮的click事件
        if (cancelView != null) {
            cancelView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    listener.onForward(message);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
    }

    @Override
    public void bindView(Context context, Message message, boolean isSend, Object... args) {
        super.bindView(context, message, isSend, args);

        // Resets any size left from an earlier bind so the view wraps the new
        // bitmap.
        ViewGroup.LayoutParams lp = contentImage.getLayoutParams();
        lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        contentImage.setLayoutParams(lp);
        // 绑定状态数据
        boolean sendingMsg = message.isSending();
        // For a sent message with state 0: while still sending, progress and cancel are shown;
        // otherwise the resend icon is shown. This branch uses the send-side views without null
        // checks.
        if (isSend && message.state == 0) {
            failIcon.setVisibility(sendingMsg ? View.GONE : View.VISIBLE);
            sendingView.setVisibility(sendingMsg ? View.VISIBLE : View.GONE);
            progressView.setVisibility(sendingMsg ? View.VISIBLE : View.GONE);
            cancelView.setVisibility(sendingMsg ? View.VISIBLE : View.GONE);
        } else {
            if (failIcon != null) {
                failIcon.setVisibility(View.GONE);
            }
            if (sendingView != null) {
                sendingView.setVisibility(View.GONE);
            }
        }

        // 绑定消息内容（缩略图及点击时所需的图片地址）
        Object mc = message.getContent();
        // Reset on every bind. It is set true only when the thumbnail comes from the message
        // content; ReceivedImageHolder then skips its Glide load.
        remoteThumbFlag = false;
        if (null != mc) {
            MediaContent mediaContent;
            if (mc instanceof TextContent) {
                TextContent textContent = (TextContent) mc;
                List<Object> contents;
                // On a parse failure the method logs and returns, and the image keeps its previous
                // bitmap.
                try {
                    contents = MimeContentParser.parse(textContent.text);
                } catch (Exception e) {
                    LogUtil.warn("ImageMsgHolder", "setItemValue->parse mime content exception", e);
                    return;
                }

                int size = contents.size();
                String strThumb = null;
                // If several MediaContent parts exist, the last one supplies both thumbnail and
                // URL. If there are none, strThumb stays null.
                for (int i = 0; i < size; ++i) {
                    Object o = contents.get(i);
                    if (o instanceof MediaContent) {
                        mediaContent = (MediaContent) o;
                        strThumb = mediaContent.media_thumb;
                        picUrl = mediaContent.media_down_url;
                        remoteThumbFlag = true;
                    }
                }
                Bitmap bitmap = ImageUtils.decodeBase64Thumb(strThumb);
                if (bitmap != null) {
                    contentImage.setImageBitmap(bitmap);
                }
            } else if (mc instanceof MediaContent) {
                mediaContent = (MediaContent) mc;
                // Without an embedded thumbnail, a placeholder is shown (a different one for own
                // messages). picUrl is set so the full image can be loaded.
                if (StringUtil2.isEmpty(mediaContent.media_thumb)) {
                    Bitmap thumbBitmap;
                    if (message.isFromSelf()) {
                        thumbBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.chatting_thumb_not_exist_right);
                    } else {
                        thumbBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.albums_default_icon);
                    }
                    contentImage.setImageBitmap(thumbBitmap);
                    picUrl = mediaContent.media_down_url;
                } else {
                    remoteThumbFlag = true;
                    ImageUtils.showBase64Thumb(contentImage, mediaContent.media_thumb);
                }
            } else if (mc instanceof APIImageContent) {
                APIImageContent apiContent = (APIImageContent) mc;
                if (StringUtil2.isEmpty(apiContent.mediaThumb)) {
                    Bitmap thumbBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.albums_default_icon);
                    // The URL is built from the media id, with detailType narrowed to short.
                    picUrl = MediaUrlBuilder.build(apiContent.mediaId, (short) apiContent.detailType);
                    contentImage.setImageBitmap(thumbBitmap);
                } else {
                    Bitmap bitmap = ImageUtils.decodeBase64Thumb(apiContent.mediaThumb);
                    if (bitmap != null) {
                        contentImage.setImageBitmap(bitmap);
                    }
                    remoteThumbFlag = true;
                }
            }
        }
    }

    /**
     * Puts the row into the sending state: resend hidden, progress and cancel shown, progress
     * reset to 0.
     */
    @Override
    public void reset() {
        LogUtil.debug("ImageMsgHolder", "handleSendStart->image");
        failIcon.setVisibility(View.GONE);
        sendingView.setVisibility(View.VISIBLE);
        progressView.setVisibility(View.VISIBLE);
        cancelView.setVisibility(View.VISIBLE);
        progressView.setProgress(0);
    }

    /**
     * Ends the sending state. State 0 hides the resend icon; any other value shows it.
     */
    @Override
    public void onCheckStateChanged(int state) {
        LogUtil.debug("ImageMsgHolder", "handleSendEnd->image");
        sendingView.setVisibility(View.GONE);
        progressView.setVisibility(View.GONE);
        cancelView.setVisibility(View.GONE);
        if (state == 0) {
            failIcon.setVisibility(View.GONE);
        } else {
            failIcon.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onModeChanged(int mode) {
        LogUtil.verbose("ImageMsgHolder", "handleSendProgress->image, progress= %d", mode);
        // Clamps to 0..100, so 130 becomes 100 and -5 becomes 0. The clamped value is also what
        // super receives.
        int progress = Math.min(Math.max(mode, 0), 100);
        progressView.setProgress(progress);
        super.onModeChanged(progress);
    }

    /**
     * True when the thumbnail was taken from the message content itself.
     */
    protected boolean isRemoteThumb() {
        return remoteThumbFlag;
    }
}
