/*
 * A chat row for a shared wiki document. createView inflates the layout, finds the portrait,
 * sender, content and file views, and tags the root with this holder. bindView runs the base
 * binding, then shows a share title built from the sender's display name and the document title
 * read from the JSON in WikiContent.content. bindListeners forwards content-area click and long
 * click to the ChatItemListener before the base class adds its own.
 */
package com.sellelor.uc.activity.chat;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sellelor.imlib.thrift.WikiContent;
import com.sellelor.uc.R;
import com.sellelor.uc.base.log.LogUtil;
import com.sellelor.uc.biz.contact.ContacterManager;
import com.sellelor.uc.biz.msgmgr.Message;
import com.sellelor.uc.chat.holder.BaseChatHolder;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import org.json.JSONObject;

public class WikiShareHolder extends BaseChatHolder {

    public ImageView fileIconView;
    public TextView titleText;
    public TextView contentText;
    public TextView fileSizeText;

    @Override
    public View createView(LayoutInflater inflater, Message message, boolean forGroup) {
        View convertView = inflater.inflate(R.layout.chat_meeting_wiki_share_item, null);
        initViews(convertView);

        timeLine = convertView.findViewById(R.id.common_time_line_view);
        portrait = convertView.findViewById(R.id.common_portrait_iv);
        portraitNameText = convertView.findViewById(R.id.common_portrait_tv);
        userStateIcon = convertView.findViewById(R.id.common_userstate_iv);
        contentArea = convertView.findViewById(R.id.chat_msg_content_area);
        fileIconView = convertView.findViewById(R.id.chat_file_icon);
        contentText = convertView.findViewById(R.id.content);
        titleText = convertView.findViewById(R.id.title);
        fileSizeText = convertView.findViewById(R.id.chat_file_size_tv);
        fromArea = convertView.findViewById(R.id.chat_from_area);
        fromName = (TextView) convertView.findViewById(R.id.chat_from_name_tv);
        fromTime = (TextView) convertView.findViewById(R.id.chat_from_time_tv);

        convertView.setTag(this);
        return convertView;
    }

    @Override
    public void bindView(Context context, Message message, boolean forGroup, Object... extra) {
        // The text fields are cleared after the base binding, so a reused row never keeps the
        // previous message's text if a later step returns or throws.
        super.bindView(context, message, forGroup, extra);
        titleText.setText("");
        contentText.setText("");

        try {
            // Content of another type throws here. The catch below logs it and the text fields
            // stay cleared.
            WikiContent content = (WikiContent) message.getContent();
            // A null content returns before any text is set, so the fields stay empty.
            if (content == null) {
                LogUtil.warn("MeetingRecordHolder", "setItemView->content = null, msg = %s", message);
                return;
            }
            // The title is the formatted wiki_share_title string, filled with the display name for
            // the sender's userID.
            titleText.setText(context.getString(R.string.wiki_share_title, ContacterManager.getInstance().getDisplayNameOrFetch(message.from.userID, true)));
            // Malformed JSON throws here and is caught below. The title is already set at that
            // point, so only the content text stays empty.
            JSONObject jsonObject = new JSONObject(content.content);
            // optString returns an empty string when there is no "title" key, so the content line
            // shows blank.
            String title = jsonObject.optString("title");
            contentText.setText(title);
        } catch (Exception e) {
            // The error is only logged, and the row still shows whatever was set before it.
            LogUtil.info("MeetingRecordHolder", "setItemValue -> ", e);
        }
    }


    @Override
    public void bindListeners(final Message message, final ChatItemListener listener) {
        // The listener is called without a null check, so a non-null listener is required here.
        contentArea.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                listener.onContentClick(v, message);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        contentArea.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                listener.onContentLongClick(message);
                return true;
            }
        });
        // The base class listeners are bound last, after the content-area handlers.
        super.bindListeners(message, listener);
    }
}
