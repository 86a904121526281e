/*
 * Binds a received emoji message row. createView collects the row's views, including a resend
 * button. bindView fills the shared fields through the base holder, sets the resend button's
 * visibility, resolves the emoji through EmojiManager and loads its image with Glide.
 * bindListeners adds content and resend taps after the base listeners. reset, onCheckStateChanged
 * and onModeChanged adjust the resend button or pass a clamped mode to the base holder. No reply
 * label is assigned, so the base reply-count step does nothing here.
 */
package com.sellelor.uc.chat.holder;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.sellelor.imlib.thrift.EmojiContent;
import com.sellelor.uc.R;
import com.sellelor.uc.activity.chat.ChatItemListener;
import com.sellelor.uc.base.log.LogUtil;
import com.sellelor.uc.base.widget.CommonDateLineText;
import com.sellelor.uc.biz.emojis.EmojiItem;
import com.sellelor.uc.biz.emojis.EmojiManager;
import com.sellelor.uc.biz.msgmgr.Message;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class EmojiReceiveHolder extends BaseChatHolder {

    public ImageView emojiImage;

    public ImageView resendButton;

    @Override public View createView(LayoutInflater inflater, Message msg, boolean isGroupChat) {
        View contentView = inflater.inflate(R.layout.uc_team_chat_dyemoji_receive_item, null);

        resendButton = (ImageView) contentView.findViewById(R.id.chat_resend_btn);

        this.initViews(contentView);
        unreadText = (TextView) contentView.findViewById(R.id.chat_unread_tv);
        fromArea = contentView.findViewById(R.id.chat_from_area);
        fromName = (TextView) contentView.findViewById(R.id.chat_from_name_tv);
        fromTime = (TextView) contentView.findViewById(R.id.chat_from_time_tv);
        portrait = (ImageView) contentView.findViewById(R.id.common_portrait_iv);
        portraitNameText = (TextView) contentView.findViewById(R.id.common_portrait_tv);
        emojiImage = (ImageView) contentView.findViewById(R.id.chat_msg_content_iv);
        timeLine = (CommonDateLineText) contentView.findViewById(R.id.common_time_line_view);
        contentArea = contentView.findViewById(R.id.chat_msg_content_area);
        contentView.setTag(this);

        return contentView;
    }

    /**
     * Dynamic emojis live under the app's assets, so their path gets the asset URI prefix and
     * loads as an animated GIF with a placeholder and source caching on disk. Static emojis treat
     * gifPath as a complete URI. Load errors are only logged.
     */
    private void loadEmojiImage(Context mContext, boolean mSelected, ImageView imageView, String gifPath) {
        if (mSelected) {
            try {
                String sUri = "file:///android_asset/" + gifPath;
                Glide.with(mContext)
                        .load(Uri.parse(sUri))
                        .asGif()
                        .placeholder(R.drawable.albums_default_icon)
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .into(imageView);
            } catch (Exception e) {
                LogUtil.e("TeamDyEmojiMsgHolder", "setBitmap exception: " + e.getMessage());
            }
        } else {
            try {
                String sUri = gifPath;
                Glide.with(mContext)
                        .load(Uri.parse(sUri))
                        .into(imageView);
            } catch (Exception e) {
                LogUtil.e("TeamDyEmojiMsgHolder", "setBitmap exception: " + e.getMessage());
            }
        }
    }

    @Override public void bindView(Context context, Message msg, boolean alignEnd, Object... args) {
        super.bindView(context, msg, alignEnd, args);

        boolean isAcked = msg.isDelivered();

        // For end-aligned rows in state 0, the resend button shows until the message is delivered;
        // in every other case it is hidden.
        if (alignEnd && msg.state == 0) {
            resendButton.setVisibility(isAcked ? View.GONE : View.VISIBLE);
        } else {
            if (resendButton != null) {
                resendButton.setVisibility(View.GONE);
            }
        }

        try {
            // A cast failure on non-emoji content is caught below and logged, leaving emojiImage
            // as it was.
            EmojiContent content = (EmojiContent) msg.getContent();
            if (content != null) {
                // The lookup uses the package id and index. When the emoji is not known locally, a
                // path built from the same pair is loaded with the default placeholder instead.
                EmojiItem emoji = EmojiManager.getInstance().findEmoji(content.getPackageId(), content.getEmIndex());
                if (emoji != null) {
                     loadEmojiImage(context, emoji.isDynamic, emojiImage, emoji.gifPath);
                } else {
                    String emojiPath = EmojiManager.getInstance().buildEmojiPath(content.getPackageId(), content.getEmIndex());
                    Glide.with(context)
                            .load(emojiPath)
                            .placeholder(R.drawable.albums_default_icon)
                            .into(emojiImage);
                }
            }
        } catch (Exception e) {
            LogUtil.e("TeamDyEmojiMsgHolder", "setItemValue exception; " + e.getMessage());
        }
    }

    @Override
    public void bindListeners(final Message message, final ChatItemListener listener) {
        // Base listeners come first, then the content area and the resend button get their own; a
        // long press on the content returns true and is consumed.
        super.bindListeners(message, listener);

        contentArea.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                listener.onContentClick(view, message);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        contentArea.setOnLongClickListener(new View.OnLongClickListener() {

            @Override public boolean onLongClick(View v) {
                listener.onContentLongClick(message);
                return true;
            }
        });

        if (resendButton != null) {
            resendButton.setOnClickListener(new View.OnClickListener() {

                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    // Resend goes to the listener with the message that was bound when the
                    // listeners were set.
                    listener.onResend(message);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
    }

    @Override
    public void reset() {
        // Hides the resend button on reset, so the next bindView decides its visibility again.
        resendButton.setVisibility(View.GONE);
    }

    @Override
    public void onCheckStateChanged(int position) {
        // Position 0 hides the resend button and any other value shows it.
        if (position == 0) {
            resendButton.setVisibility(View.GONE);
        } else {
            resendButton.setVisibility(View.VISIBLE);
        }
    }

    @Override public void onModeChanged(int mode) {
        // The mode is clamped into 0..100 before delegating: -5 becomes 0 and 250 becomes 100.
        mode = Math.max(mode, 0);
        mode = Math.min(mode, 100);

        super.onModeChanged(mode);
    }
}
