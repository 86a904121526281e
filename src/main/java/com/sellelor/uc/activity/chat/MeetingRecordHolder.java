/*
 * Chat list view holder for meeting and live-broadcast recording messages. createView picks a send
 * or receive layout and caches its child views. bindView reads the message's MediaContent, decodes
 * the URL-encoded file name and shows a thumbnail behind a record icon. It also builds a title
 * that depends on the media type and writes the duration. bindListeners sends taps and long
 * presses on the content area to a ChatItemListener. createView must run first, because the other
 * two methods use the fields it sets.
 */
package com.sellelor.uc.activity.chat;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.sellelor.imlib.thrift.AppId;
import com.sellelor.imlib.thrift.ChatMediaType;
import com.sellelor.imlib.thrift.MediaContent;
import com.sellelor.uc.R;
import com.sellelor.uc.base.log.LogUtil;
import com.sellelor.uc.base.util.ImageUtils;
import com.sellelor.uc.base.util.StringUtil2;
import com.sellelor.uc.base.widget.CommonDateLineText;
import com.sellelor.uc.biz.msgmgr.Message;
import com.sellelor.uc.chat.holder.BaseChatHolder;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.net.URLDecoder;

public class MeetingRecordHolder extends BaseChatHolder {
	/**
	 * Container whose background shows the thumbnail; bindView expects its first child to be the
	 * ImageView that holds the record overlay icon.
	 */
	public RelativeLayout recordLayout;
    public ImageView fileIcon;
    public TextView fileNameText;
    public TextView fileSizeText;

    @Override
	public View createView(LayoutInflater inflater, Message message, boolean isSend) {
        View view;
        // Sent and received records use separate layouts, but both must contain every view id
        // looked up below.
        if (isSend) {
            view = inflater.inflate(R.layout.chat_meeting_record_send_item, null);
        } else {
            view = inflater.inflate(R.layout.chat_meeting_record_receive_item, null);
        }
        /** 各working holder通用部分初始化 **/
        initViews(view);

        /**会议录制视频消息独有子view初始化**/
        recordLayout = (RelativeLayout) view.findViewById(R.id.chat_record_rl);
        timeLine = (CommonDateLineText) view.findViewById(R.id.common_time_line_view);
        portrait = (ImageView) view.findViewById(R.id.common_portrait_iv);
        userStateIcon = (ImageView) view.findViewById(R.id.common_userstate_iv);
        portrait = (ImageView) view.findViewById(R.id.common_portrait_iv);

        contentArea = view.findViewById(R.id.chat_msg_content_area);

        fileIcon = (ImageView) view.findViewById(R.id.chat_file_icon);

        fileNameText = (TextView) view.findViewById(R.id.chat_file_name_tv);
        fileSizeText = (TextView) view.findViewById(R.id.chat_file_size_tv);

        fromArea = view.findViewById(R.id.chat_from_area);
        fromName = (TextView) view.findViewById(R.id.chat_from_name_tv);
        fromTime = (TextView) view.findViewById(R.id.chat_from_time_tv);

        // Storing the holder as the tag lets code that holds only the view get this holder back.
        view.setTag(this);
        return view;
    }

    @Override
	public void bindView(Context context, final Message message, final boolean isSend, Object... objects) {
    	super.bindView(context, message, isSend, objects);

		MediaContent mediaContent = null;
		// Chat-app messages are read through the content field and meeting-app messages through
		// getContent(). Any other appId leaves the content null, and the method then logs and
		// returns without touching the views.
		if(message.appId == AppId.AppChat.getValue()) {
			mediaContent = (MediaContent) message.content;
		} else if(message.appId == AppId.AppMeeting.getValue()){ 
			mediaContent = (MediaContent)message.getContent();
		}
		if(mediaContent == null){
			LogUtil.d("MeetingRecordHolder", "setItemView->Invalid Meeting Record msg content null, msg = %s", message);
			return;
		}
		// Starts as the raw name, which is also what is shown when the name is empty.
		String decodedName = mediaContent.media_filename;
		try {
			// Decodes the name into a local copy for display; the message content keeps its
			// text. A decode failure is printed and leaves the name unchanged.
			if (!TextUtils.isEmpty(mediaContent.media_filename)) {
				decodedName = URLDecoder.decode(mediaContent.media_filename, "utf-8");
			} else {
				LogUtil.d("MeetingRecordHolder", "setItemView->Invalid Meeting Record name", mediaContent.media_down_url);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// The background is reset to a plain color first. If the thumbnail never loads or fails to
		// decode, that color shows instead of an image left over from an earlier bind.
		recordLayout.setBackgroundColor(context.getResources().getColor(R.color.chat_bar_border));
		// The thumbnail URL takes priority; the embedded thumbnail string is used only when the
		// URL is empty.
		String thumb = mediaContent.getMedia_thumb_url();
		if(StringUtil2.isEmpty(thumb)){
		    thumb = mediaContent.getMedia_thumb();
		}
		// 缩略图为地址时异步加载，否则按本地编码数据解码显示
		if (StringUtil2.isUrl(thumb)) {
			// The background is replaced asynchronously in onResourceReady; until the bitmap
			// arrives, the plain color set above stays.
			Glide.with(context).load(thumb).asBitmap().into(new SimpleTarget() {
				@Override
				public void onResourceReady(Object bitmap, GlideAnimation transition) {
					showRecordBackground((Bitmap) bitmap, transition);
				}
				public void showRecordBackground(Bitmap bitmap, GlideAnimation<? super Bitmap> transition) {
					BitmapDrawable drawable = new BitmapDrawable(bitmap);
					recordLayout.setBackgroundDrawable(drawable);
				}
			});
			// In the URL branch the overlay switches to the no-shadow icon at once, before the
			// image arrives. The decoded branch below uses the regular icon.
			ImageView contentImgView = (ImageView)recordLayout.getChildAt(0);
			contentImgView.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.record_no_shadow));
		} else {
			// If decoding returns null, neither the background nor the overlay icon is changed.
			Bitmap thumbBitmap = ImageUtils.decodeBase64Thumb(thumb);
			if (thumbBitmap != null) {
				recordLayout.setBackgroundDrawable(new BitmapDrawable(context.getResources(), thumbBitmap));
				ImageView contentImgView = (ImageView)recordLayout.getChildAt(0);
				contentImgView.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.record));
			}
		}

		// Only meeting and live recordings get a formatted title, with the decoded name filled
		// into the matching string resource. Any other media type shows the bare decoded name.
		String recordName = decodedName;
		if(mediaContent.getMedia_type() == ChatMediaType.MediaTypeMeetingRecord) {
			recordName = String.format(context.getString(R.string.chatoption_summary_title), decodedName);
		} else if(mediaContent.getMedia_type() == ChatMediaType.MediaTypeLiveRecord) {
			recordName = String.format(context.getString(R.string.chatoption_broadcasting_des),decodedName);
		}
		fileNameText.setText(recordName);

		// media_duration is in seconds: 125 gives "02:05". Minutes never roll into hours, so 3700
		// gives "61:40". A zero or negative value clears the size text.
		if (mediaContent.media_duration > 0) {
			int seconds = mediaContent.media_duration % 60;
			int mins = mediaContent.media_duration / 60;
			fileSizeText.setText(context.getString(R.string.uc_meeting_video_duration)
					   + (mins > 9 ? mins : ("0" + mins)) + ":"
					   + (seconds > 9 ? seconds : ("0" + seconds)));
		} else {
			fileSizeText.setText("");
		}
    }

    @Override
	public void bindListeners(final Message message, final ChatItemListener listener) {
        // set message click listener.
		contentArea.setOnClickListener(new View.OnClickListener() {
			@Override
			@SensorsDataInstrumented
            public void onClick(View v) {
                listener.onContentClick(v, message);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
		// set message long click listener.
		contentArea.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
            public boolean onLongClick(View v) {
                listener.onContentLongClick(message);
                // Returning true consumes the long press, so the click listener does not fire for
                // the same gesture.
                return true;
            }
        });
		// The base class listeners are bound after the content-area handlers are in place.
		super.bindListeners(message, listener);
    }
}
