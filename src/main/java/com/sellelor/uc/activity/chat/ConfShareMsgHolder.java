/*
 * Shows a conference-share message as one title line, with a colored tap hint added for
 * share-create messages. createView caches the views in fields before bindView fills the title,
 * and bindListeners sends taps and long presses to the ChatItemListener.
 */
package com.sellelor.uc.activity.chat;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sellelor.imlib.thrift.ConfShareMessageId;
import com.sellelor.uc.R;
import com.sellelor.uc.activity.msgmgr.MessageItemFactory;
import com.sellelor.uc.chat.holder.BaseChatHolder;
import com.sellelor.uc.base.widget.CommonDateLineText;
import com.sellelor.uc.biz.msgmgr.Message;
import com.sellelor.uc.biz.msgmgr.MessageHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class ConfShareMsgHolder extends BaseChatHolder {
    public TextView titleView;

    @Override
    public View createView(LayoutInflater inflater, Message msg, boolean greedMode) {
        View view = inflater.inflate(R.layout.chat_confshare_receive_item, null);
        initViews(view);
        portrait = (ImageView) view.findViewById(R.id.common_portrait_iv);
        titleView = (TextView) view.findViewById(R.id.title);
        timeLine = (CommonDateLineText) view.findViewById(R.id.common_time_line_view);
        fromTime = (TextView) view.findViewById(R.id.chat_from_time_tv);
        contentArea = view.findViewById(R.id.chat_msg_content_area);
        fromArea = view.findViewById(R.id.chat_from_area);
        fromName = (TextView) view.findViewById(R.id.chat_from_name_tv);
        view.setTag(this);
        return view;
    }

    @Override
    public void bindView(Context context, Message msg, boolean greedMode, Object... args) {
        super.bindView(context, msg, greedMode, args);
        MessageItemFactory.setDefaultTextSize(context, titleView);
        // The description comes from MessageHelper for every protocol id; only the create case
        // adds the hint after it.
        String confName = MessageHelper.getConfShareMsgDesc(context, msg);
        if (msg.protocolId == ConfShareMessageId.ConfShareCreate.getValue()) {
            String tips = context.getString(R.string.msg_confshare_click_show_hint);
            SpannableString spStr = new SpannableString(confName + tips);
            int end = spStr.length();
            // Only the hint is colored: the span runs from the end of the conference name to the
            // end of the text, so a 10-char name with a 6-char hint colors positions 10 to 16.
            spStr.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.base_bg_dark_blue)), confName.length(), end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE); // 设置文本颜色
            titleView.setText(spStr);
        } else {
            titleView.setText(confName);
        }
    }

    @Override
    public void bindListeners(final Message msg, final ChatItemListener listener) {
        // The base listeners are bound first, so the content-area listeners set below replace any
        // the base set on that same view.
        super.bindListeners(msg, listener);
        contentArea.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                listener.onContentClick(v, msg);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        contentArea.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                listener.onContentLongClick(msg);
                // Returning true stops the long press from also triggering a click.
                return true;
            }
        });
    }
}
