/*
 * A chat row for a meeting-notes alert. createView inflates the layout, stores the views in this
 * holder and tags the root with it, so createView must run before bindView and bindListeners use
 * those fields. bindView shows the date line and an alert text whose postfix is blue and
 * underlined. A click on that text queries the conference named by the message's ConfChatContent
 * on a background executor, then opens note writing through WikiRouter. bindListeners forwards
 * click and long click to the ChatItemListener, then defers to the base class.
 */
package com.sellelor.uc.activity.chat;

import android.app.Activity;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.sellelor.imlib.thrift.ConfChatContent;
import com.sellelor.uc.R;
import com.sellelor.uc.base.log.LogUtil;
import com.sellelor.uc.base.util.ActivityUtil;
import com.sellelor.uc.base.util.DateUtil2;
import com.sellelor.uc.base.util.RouteNavigator;
import com.sellelor.uc.base.util.ThreadPools;
import com.sellelor.uc.biz.conf.Conference;
import com.sellelor.uc.biz.conf.QueryConferenceInfoTask;
import com.sellelor.uc.biz.msgmgr.Message;
import com.sellelor.uc.chat.holder.BaseChatHolder;
import com.sellelor.wikiservice.WikiRouter;
import com.sellelor.wikiservice.bean.MinutesCreatedSource;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class WikiAlertHolder extends BaseChatHolder {
    private TextView alertText;

    @Override
    public View createView(LayoutInflater inflater, Message message, boolean forGroup) {
        // The layout is inflated without a parent view.
        View convertView = inflater.inflate(R.layout.chat_meeting_wiki_alert_item, null);
        initViews(convertView);

        contentArea = convertView.findViewById(R.id.chat_msg_content_area);
        timeLine = convertView.findViewById(R.id.common_time_line_view);
        alertText = convertView.findViewById(R.id.tv_wk_alert);

        // The tag lets a reused row view find this holder again.
        convertView.setTag(this);
        return convertView;
    }

    @Override
    public void bindView(Context context, Message message, boolean forGroup, Object... extra) {

        timeLine.setText(DateUtil2.formatRelativeDay(context, message.timestamp));
        timeLine.hideLine();

        String alertPrefix = context.getString(R.string.uc_write_wiki_alert_prefix);
        String alertPostfix = context.getString(R.string.uc_write_wiki_alert_postfix);
        SpannableString spannableString = new SpannableString(alertPrefix + alertPostfix);
        // Both spans cover only the postfix: with a 10-character prefix and a 4-character postfix
        // they span characters 10 to 14.
        spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.clear_blue)), alertPrefix.length(), spannableString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new UnderlineSpan(), alertPrefix.length(), spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        alertText.setText(spannableString);
        // A new listener is set on every bind, capturing this message, so a reused row acts on its
        // current message.
        alertText.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                Object content = message.content;
                // Messages with other content types start no query; the click is still tracked.
                if (content instanceof ConfChatContent) {
                    QueryConferenceInfoTask task = new QueryConferenceInfoTask(result -> {
                        // The query finishes later, and by then the screen may be closed, so a
                        // finished activity stops the callback.
                        if (ActivityUtil.isActivityFinished(context)) {
                            LogUtil.warn("WikiAlertHolder", "activity is dead, return");
                            return;
                        }

                        // Opening the note needs an Activity, so both the result type and the
                        // context type must match.
                        if (result instanceof Conference && context instanceof Activity) {
                            Conference conference = (Conference) result;
                            WikiRouter wikiRouter = RouteNavigator.INSTANCE.getWikiRouter();
                            if (wikiRouter != null) {
                                LogUtil.info("WikiAlertHolder", "conference is isRecurrent = %b", conference.isRecurrent);
                                // Only recurring conferences pass their startTime; all others pass
                                // 0L.
                                wikiRouter.writeNoteFromConfDetail(MinutesCreatedSource.MESSAGE, (Activity) context,
                                        conference.eventId, conference.confName, conference.isRecurrent ? conference.startTime : 0L);
                            }
                        }
                    });
                    // The query runs on ThreadPools.EXECUTOR with the event id and start time
                    // taken from the message content.
                    task.executeOnExecutor(ThreadPools.EXECUTOR, ((ConfChatContent) content).eventId, ((ConfChatContent) content).startTime);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public void bindListeners(final Message message, final ChatItemListener listener) {
        // With no content area, none of these listeners is set, including the alert text's long
        // click, but the base binding still runs.
        if (contentArea != null) {
            contentArea.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onContentClick(v, message);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            contentArea.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (listener != null) {
                        listener.onContentLongClick(message);
                    }
                    return true;
                }
            });
            // The alert text has its own click listener and so takes touches itself; without this,
            // a long press on it would not reach the content area's handler.
            alertText.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (listener != null) {
                        listener.onContentLongClick(message);
                    }
                    return true;
                }
            });
        }

        // The base class binds its listeners after the ones set here.
        super.bindListeners(message, listener);
    }
}
