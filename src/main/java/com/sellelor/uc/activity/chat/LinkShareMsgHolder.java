package com.sellelor.uc.activity.chat;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.sellelor.imlib.thrift.LinkShareContent;
import com.sellelor.uc.R;
import com.sellelor.uc.activity.msgmgr.MessageItemFactory;
import com.sellelor.uc.base.log.LogUtil;
import com.sellelor.uc.base.util.ImageUtils;
import com.sellelor.uc.base.widget.CommonDateLineText;
import com.sellelor.uc.base.widget.EmojiTextView;
import com.sellelor.uc.biz.msgmgr.Message;
import com.sellelor.uc.chat.holder.BaseChatHolder;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * Chat row for a shared link: thumbnail, title, description or URL, and send state with a two-icon
 * loading animation.
 */
public class LinkShareMsgHolder extends BaseChatHolder {
    public EmojiTextView contentText;
    public ImageView loadingIconLeft;
    public ImageView loadingIconRight;
    public FrameLayout loadingContainer;
    public ImageView failIcon;
    public Animation animIn;
    public Animation animOut;
    public TextView markText;
    public ImageView thumbView;

    @Override
    public View createView(LayoutInflater inflater, Message message, boolean isSend) {
        final View view = inflater.inflate(R.layout.chat_linkshare_receive_item, null);
        initViews(view);
        markText = (TextView) view.findViewById(R.id.chat_msg_mark_tv);
        thumbView = (ImageView) view.findViewById(R.id.chat_msg_img);
        unreadText = (TextView) view.findViewById(R.id.chat_unread_tv);
        fromArea = view.findViewById(R.id.chat_from_area);
        fromName = (TextView) view.findViewById(R.id.chat_from_name_tv);
        fromTime = (TextView) view.findViewById(R.id.chat_from_time_tv);
        portrait = (ImageView) view.findViewById(R.id.common_portrait_iv);
        contentText = (EmojiTextView) view.findViewById(R.id.chat_msg_content_tv);
        timeLine = (CommonDateLineText)view.findViewById(R.id.common_time_line_view);
        contentArea = view.findViewById(R.id.chat_msg_content_area);
        failIcon = (ImageView) view.findViewById(R.id.chat_resend_btn);
        loadingContainer = (FrameLayout) view.findViewById(R.id.chat_msg_progress_bar);
        loadingIconLeft = (ImageView) view.findViewById(R.id.hour_hand_iv);
        loadingIconRight = (ImageView) view.findViewById(R.id.minute_hand_iv);
        view.setTag(this);

        return view;
    }

    @Override
    public void bindView(Context context, Message message, boolean isSend, Object... args) {
        super.bindView(context, message, isSend, args);

        // For a sent message with state 0: a message still sending shows the animated loader;
        // otherwise the resend icon. This branch uses loadingContainer and failIcon without null
        // checks.
        if (isSend && message.state == 0) {
            if (message.isSending()) {
                startLoadingAnim();
                loadingContainer.setVisibility(View.VISIBLE);
                failIcon.setVisibility(View.GONE);
            } else {
                stopLoadingAnim();
                failIcon.setVisibility(View.VISIBLE);
                loadingContainer.setVisibility(View.GONE);
            }
        } else {
            if (failIcon != null) {
                failIcon.setVisibility(View.GONE);
            }
            if (loadingContainer != null) {
                loadingContainer.setVisibility(View.GONE);
                stopLoadingAnim();
            }
        }
        String shareFrom = message.shareFrom;
        bindLinkShare(message, context, shareFrom);
    }


    /**
     * With null content the row is not updated; the problem is only logged.
     */
    private void bindLinkShare(final Message message, Context context, String shareFrom) {
        final LinkShareContent content = (LinkShareContent) message.getContent();
        if (content != null) {
            // The thumbnail is shown only if the base64 string decodes to a bitmap. An empty or
            // undecodable string hides it.
            if (!TextUtils.isEmpty(content.getLinkThumb())) {
                Bitmap bitmap = ImageUtils.decodeBase64Thumb(content.getLinkThumb());
                if (bitmap != null) {
                    thumbView.setVisibility(View.VISIBLE);
                    thumbView.setImageBitmap(bitmap);
                } else {
                    thumbView.setVisibility(View.GONE);
                }
            } else {
                thumbView.setVisibility(View.GONE);
            }

            MessageItemFactory.setLinkText(context, contentText, content.getLinkTitle(), shareFrom);

            // Falls back to the link URL when there is no description.
            if (!TextUtils.isEmpty(content.getLinkDescription())) {
                markText.setText(content.getLinkDescription());
            } else {
                markText.setText(content.getLinkUrl());
            }
        } else {
            LogUtil.error("LinkShareTextMsgHolder", "content is null " + message);
        }
    }

    @Override
    public void bindListeners(Message message, final ChatItemListener listener) {
        super.bindListeners(message, listener);

        // Returning true consumes the long press.
        contentArea.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                listener.onContentLongClick(message);
                return true;
            }
        });

        contentArea.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                listener.onContentClick(v, message);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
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
    }

    /**
     * Enters the sending state: loader shown and animating, resend icon hidden.
     */
    @Override
    public void reset() {
        LogUtil.debug("LinkShareTextMsgHolder", "handleSendStart->text");
        loadingContainer.setVisibility(View.VISIBLE);
        startLoadingAnim();
        failIcon.setVisibility(View.GONE);
    }

    /**
     * The loader is always hidden here. State 0 hides the resend icon; any other value shows it.
     */
    @Override
    public void onCheckStateChanged(int state) {
        LogUtil.debug("LinkShareTextMsgHolder", "handleSendEnd->text");
        loadingContainer.setVisibility(View.GONE);
        stopLoadingAnim();
        if (state == 0) {
            failIcon.setVisibility(View.GONE);
        } else {
            failIcon.setVisibility(View.VISIBLE);
        }
    }


    /**
     * If either animation is unset, neither icon is animated. Left uses animIn, right uses
     * animOut.
     */
    private void startLoadingAnim() {
        if (animIn != null && animOut != null) {
            loadingIconLeft.startAnimation(animIn);
            loadingIconRight.startAnimation(animOut);
        }
    }

    private void stopLoadingAnim() {
        loadingIconLeft.clearAnimation();
        loadingIconRight.clearAnimation();
    }
}
