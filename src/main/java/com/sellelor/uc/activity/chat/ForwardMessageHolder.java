/*
 * Chat list view holder for merged forwarded messages. createView inflates one receive-side layout
 * for both directions, caches its child views in fields and stores the holder as the view's tag.
 * bindView fills the title and the link-formatted description from the message's
 * MessageForwardContent. bindListeners sends taps and long presses on the content area to a
 * ChatItemListener. createView must run before the other two, because they read the fields it
 * sets.
 */
package com.sellelor.uc.activity.chat;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sellelor.imlib.thrift.MessageForwardContent;
import com.sellelor.uc.R;
import com.sellelor.uc.activity.msgmgr.MessageItemFactory;
import com.sellelor.uc.base.widget.CommonDateLineText;
import com.sellelor.uc.biz.msgmgr.Message;
import com.sellelor.uc.chat.holder.BaseChatHolder;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * <p/>
 * 会话界面转发消息的viewholder
 */
public class ForwardMessageHolder extends BaseChatHolder {
    public TextView titleText;
    public TextView contentText;

    @Override
	public View createView(LayoutInflater inflater, Message message, boolean isSend) {
        // The isSend flag is not used when choosing the layout, so sent and received forwards get
        // the same row.
        View view = inflater.inflate(R.layout.chat_multimsg_receive_item, null);
       
        /** 各working holder通用部分初始化 **/
		initViews(view);

		timeLine = (CommonDateLineText) view.findViewById(R.id.common_time_line_view);
		portrait = (ImageView) view.findViewById(R.id.common_portrait_iv);
		userStateIcon = (ImageView) view.findViewById(R.id.common_userstate_iv);

        /** 合并转发消息独有子view初始化 **/
        contentArea = view.findViewById(R.id.chat_msg_content_area);
        fromArea = view.findViewById(R.id.chat_from_area);
		fromName = (TextView) view.findViewById(R.id.chat_from_name_tv);
		fromTime = (TextView) view.findViewById(R.id.chat_from_time_tv);

		titleText = (TextView) view.findViewById(R.id.chat_title);
		contentText = (TextView) view.findViewById(R.id.chat_content);

		// Storing the holder as the tag lets code that holds only the view get this holder and its
		// cached children back.
		view.setTag(this);
		return view;
    }

    @Override
	public void bindView(Context context, final Message message, final boolean isSend, Object... objects) {
        super.bindView(context, message, isSend, objects);
        MessageForwardContent content = (MessageForwardContent) message.getContent();
        // When the content is null, both texts are left as they were, so a reused row keeps its
        // previous title and description.
        if (content != null) {
			titleText.setText(content.getTitle());
			MessageItemFactory.setLinkText(context, contentText, content.getDescribe(), null, false, false, isSend, false);
        }
    }

    @Override
	public void bindListeners(final Message message, final ChatItemListener listener) {
        // 为转发消息内容区域设置点击事件
		contentArea.setOnClickListener(new View.OnClickListener() {
			@Override
			@SensorsDataInstrumented
            public void onClick(View v) {
                listener.onContentClick(v, message);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
		// 为转发消息内容区域设置长点击事件
		contentArea.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
            public boolean onLongClick(View v) {
                listener.onContentLongClick(message);
                // Returning true consumes the long press, so the click listener above does not
                // also fire for the same gesture.
                return true;
            }
        });
        super.bindListeners(message, listener);
    }
}
