/*
 * Renders an incoming team-chat video message: a rounded, size-limited thumbnail decoded from
 * Base64, the formatted duration, and send-progress controls. createView caches the child views.
 * bindView sets progress visibility and loads the thumbnail and length, and bindListeners routes
 * taps, long presses, resend and cancel to a ChatItemListener. reset, onCheckStateChanged and
 * onModeChanged switch between the sending look, with a progress bar, and the finished look, with
 * a play button. These three methods rely on createView's fields already being set.
 */
package com.sellelor.uc.chat.holder;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sellelor.imlib.thrift.MediaContent;
import com.sellelor.uc.R;
import com.sellelor.uc.activity.chat.ChatItemListener;
import com.sellelor.uc.base.common.Constants;
import com.sellelor.uc.base.log.LogUtil;
import com.sellelor.uc.base.util.DateUtil2;
import com.sellelor.uc.base.util.ImageUtils;
import com.sellelor.uc.base.widget.CommonDateLineText;
import com.sellelor.uc.base.widget.SendingProgressView;
import com.sellelor.uc.biz.msgmgr.Message;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class TeamVideoReceiveHolder extends BaseChatHolder {
    private ImageView thumbView;

    private TextView lengthText;

    private ImageView playButton;

    private ImageView cancelButton;

    private SendingProgressView progressBar;

    private View progressArea;

    private ImageView resendButton;

    @Override
    public View createView(LayoutInflater layoutInflater, Message message, boolean isFirstMessageAtDateLine) {
        View view = layoutInflater.inflate(R.layout.uc_team_chat_video_receive_item, null);
        progressBar = (SendingProgressView) view.findViewById(R.id.chat_msg_progress_bar);
        progressArea = view.findViewById(R.id.chat_msg_progress_area);
        cancelButton = (ImageView) view.findViewById(R.id.chat_msg_cancel_btn);
        playButton = (ImageView) view.findViewById(R.id.chat_msg_play_btn);
        resendButton = (ImageView) view.findViewById(R.id.chat_resend_btn);
        initViews(view);
        fromArea = view.findViewById(R.id.chat_from_area);
        fromName = (TextView) view.findViewById(R.id.chat_from_name_tv);
        fromTime = (TextView) view.findViewById(R.id.chat_from_time_tv);
        portrait = (ImageView) view.findViewById(R.id.common_portrait_iv);
        portraitNameText = (TextView) view.findViewById(R.id.common_portrait_tv);
        thumbView = (ImageView) view.findViewById(R.id.chat_msg_content_iv);
        timeLine = (CommonDateLineText) view.findViewById(R.id.common_time_line_view);
        lengthText = (TextView) view.findViewById(R.id.chat_msg_length_tv);
        contentArea = view.findViewById(R.id.chat_msg_content_area);
        view.setTag(this);
        return view;
    }

    @Override
    public void bindView(Context context, Message message, boolean isFirstMessageAtDateLine, Object... params) {
        super.bindView(context, message, isFirstMessageAtDateLine, params);
        boolean sending = message.isSending();
        // Progress and resend are used only when isFirstMessageAtDateLine is true and state is 0:
        // progress for a sending message, resend otherwise. progressBar, cancelButton and
        // playButton visibility is left to reset and onCheckStateChanged.
        if (isFirstMessageAtDateLine && message.state == 0) {
            resendButton.setVisibility(sending ? View.GONE : View.VISIBLE);
            progressArea.setVisibility(sending ? View.VISIBLE : View.GONE);
        } else {
            if (resendButton != null)
                resendButton.setVisibility(View.GONE);
            if (progressArea != null)
                progressArea.setVisibility(View.GONE);
        }
        Object content = message.getContent();
        if (content != null) {
            // Any non-null content is cast to MediaContent, so another content type throws
            // ClassCastException here.
            MediaContent mediaContent = (MediaContent) message.getContent();
            // loadThumb is static and only touches the view passed to it.
            loadThumb(thumbView, mediaContent.media_thumb);
            lengthText.setText(DateUtil2.formatDuration(mediaContent.media_duration, false));
        }
    }

    @Override
    public void bindListeners(final Message message, final ChatItemListener listener) {
        super.bindListeners(message, listener);

        contentArea.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                listener.onContentClick(v, message);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });


        // The long press returns true, so the press is consumed.
        contentArea.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                listener.onContentLongClick(message);
                return true;
            }
        });

        if (resendButton != null) {
            resendButton.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    listener.onResend(message);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }

        if (cancelButton != null) {
            // The cancel button reports to the listener through onForward, passing this message.
            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    listener.onForward(message);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
    }

    /**
     * Sending look: progress area, bar and cancel shown, play and resend hidden, bar at 0.
     */
    @Override
    public void reset() {
        resendButton.setVisibility(View.GONE);
        progressArea.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.VISIBLE);
        cancelButton.setVisibility(View.VISIBLE);
        playButton.setVisibility(View.GONE);
        progressBar.setProgress(0);
    }

    /**
     * Finished look: progress and cancel hidden, play shown. State 0 hides resend, and any other
     * value shows it.
     */
    @Override
    public void onCheckStateChanged(int state) {
        progressArea.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
        cancelButton.setVisibility(View.GONE);
        playButton.setVisibility(View.VISIBLE);
        if (state == 0) {
            resendButton.setVisibility(View.GONE);
        } else {
            resendButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Clamped to 0..100 before the bar and the superclass see it, e.g. 150 becomes 100 and -1
     * becomes 0.
     */
    @Override
    public void onModeChanged(int percent) {
        percent = Math.min(Math.max(percent, 0), 100);
        progressBar.setProgress(percent);
        super.onModeChanged(percent);
    }

    /**
     * A null or empty thumbnail string leaves the view untouched.
     */
    private static void loadThumb(ImageView imageView, String thumb) {
        if (TextUtils.isEmpty(thumb)) {
            return;
        }

        try {
            // Any exception in decoding, sizing or scaling is caught below and logged, leaving
            // imageView unchanged.
            byte[] bytes = Base64.decode(thumb, Base64.DEFAULT);
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The first pass reads only the encoded width and height, without allocating pixels.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
            int width, height;
            // The longer side is set to Constants.avatarSize and the other is scaled in proportion
            // using integer division. If avatarSize were 120, a 200x100 thumbnail becomes 120x60,
            // and a 90x160 one becomes 67x120 (90*120/160 = 67.5, truncated).
            if (options.outWidth >= options.outHeight) // 按长的边进行限制
            {
                width = Constants.avatarSize;
                height = options.outHeight * width / options.outWidth; // 根据比例，等比例缩放
            } else {
                height = Constants.avatarSize;
                width = options.outWidth * height / options.outHeight;
            }
            // With bounds-only mode off, the same options decode the full pixels in the second
            // pass.
            options.inJustDecodeBounds = false;
            // 真实绘制图片
            Bitmap realBitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
            if (realBitmap != null) {
                // The decoded bitmap is resized to the computed size without filtering, and its
                // corners are then rounded with radius 10.
                Bitmap normalBitmap = Bitmap.createScaledBitmap(realBitmap, width, height, false);
                Bitmap bitmap = ImageUtils.toRoundedCorners(normalBitmap, 10);
                imageView.setImageBitmap(bitmap);
            }
        } catch (Exception e) {
            LogUtil.d("TeamVideoMsgHolder", "getThumbFromBase64Data->exception", e);
        }
    }
}
