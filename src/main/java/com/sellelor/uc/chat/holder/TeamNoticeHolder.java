/*
 * Renders a system notice row in team chat under a date line. bindView shows the message
 * description. When there is none, or it equals the generic new-message-type string, bindView
 * instead appends an underlined blue upgrade prompt whose tap may open an upgrade dialog.
 * bindListeners then sets its own click listener on the same text view, so whichever of the two
 * methods runs last decides what a tap does.
 */
package com.sellelor.uc.chat.holder;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.sellelor.uc.R;
import com.sellelor.uc.activity.chat.ChatItemListener;
import com.sellelor.uc.base.common.Constants;
import com.sellelor.uc.base.log.LogUtil;
import com.sellelor.uc.base.util.DateUtil2;
import com.sellelor.uc.base.widget.CommonDateLineText;
import com.sellelor.uc.biz.msgmgr.Message;
import com.sellelor.uc.biz.msgmgr.MessageHelper;
import com.sellelor.uc.biz.settings.AppStartupHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class TeamNoticeHolder extends BaseChatHolder {
    /**
     * Log tag used by the upgrade tap handler.
     */
    private final String tag = "TeamNoticeViewHolder";

    public TextView noticeText;

    @Override
    public View createView(LayoutInflater layoutInflater, Message message, boolean isFirstMessageAtDateLine) {
        View view = layoutInflater.inflate(R.layout.team_chat_notice_item, null);
        initViews(view);
        timeLine = (CommonDateLineText) view.findViewById(R.id.common_time_line_view);
        noticeText = (TextView) view.findViewById(R.id.chat_msg_notice_tv);
        view.setTag(this);
        return view;
    }

    @Override
    public void bindView(final Context context, Message message, boolean isFirstMessageAtDateLine, Object... params) {
        // The date line is set on every bind from the message timestamp, with its divider line
        // hidden. super.bindView is not called here.
        timeLine.setText(DateUtil2.formatRelativeDay(context, message.timestamp));
        timeLine.hideLine();
        String messageDesc = MessageHelper.getMessageDesc(context, message, new Object[0]);
        String newMessageType = context.getString(R.string.uc_common_new_msg_type);
        if (messageDesc == null || newMessageType.equals(messageDesc)) {
            String newMessageUpgrade = context.getString(R.string.uc_common_new_msg_upgrade);
            // Two spaces separate the type text from the upgrade text, and both spans start right
            // after them. For example, if the type string is 10 characters, colour and underline
            // cover index 12 to the end.
            String newMessageTypeTemp = newMessageType + "  ";
            SpannableString ss = new SpannableString(newMessageTypeTemp + newMessageUpgrade);
            ss.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.soft_blue)),
                    newMessageTypeTemp.length(), ss.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            ss.setSpan(new UnderlineSpan(), newMessageTypeTemp.length(), ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            noticeText.setText(ss);
            noticeText.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View view) {
                    // The dialog opens only when needUpgrade reports an upgrade for
                    // Constants.versionInfo. Otherwise the tap is only logged.
                    if (AppStartupHelper.needUpgrade(Constants.versionInfo, false)) {
                        AppStartupHelper.showChooseUpgradeDialog(context, Constants.versionInfo);
                    } else {
                        LogUtil.d(tag, "no upgrade :" + Constants.versionInfo);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
        } else {
            noticeText.setText(messageDesc);
            // Clearing the listener means a view that earlier showed the upgrade prompt no longer
            // reacts to taps with it.
            noticeText.setOnClickListener(null);
        }
    }

    @Override
    public void bindListeners(final Message message, final ChatItemListener listener) {
        super.bindListeners(message, listener);
        noticeText.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                listener.onContentClick(view, message);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }
}
