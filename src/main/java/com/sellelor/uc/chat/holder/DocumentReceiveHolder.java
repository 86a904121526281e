/*
 * Binds a received file-style message row. createView inflates the document layout and collects
 * its views. bindView lets the base holder fill the shared header fields, then fills the file
 * icon, name and size from whichever of four content types the message carries. bindListeners
 * sends taps and long presses on the content area to the ChatItemListener, then adds the base
 * listeners. This layout assigns no unread label, so the base read-status logic has nothing to
 * draw here.
 */
package com.sellelor.uc.chat.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sellelor.imlib.thrift.APIFileContent;
import com.sellelor.imlib.thrift.APIFileDetailType;
import com.sellelor.imlib.thrift.ConfUploadContent;
import com.sellelor.imlib.thrift.DocumentContent;
import com.sellelor.imlib.thrift.SummaryCreateContent;
import com.sellelor.uc.R;
import com.sellelor.uc.activity.chat.ChatItemListener;
import com.sellelor.uc.base.log.LogUtil;
import com.sellelor.uc.base.util.AvatarUtil;
import com.sellelor.uc.base.util.DateUtil2;
import com.sellelor.uc.base.util.StringUtil2;
import com.sellelor.uc.base.widget.CommonDateLineText;
import com.sellelor.uc.biz.msgmgr.Message;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * Holder for received file-style messages. Document, summary, conference upload and API file contents
 * fill the icon, name and size.
 */
public class DocumentReceiveHolder extends BaseChatHolder {

    public ImageView fileIcon;

    public TextView fileNameText;

    public TextView fileSizeText;

    public TextView fileStateText;

    @Override
    public View createView(LayoutInflater inflater, Message message, boolean isGroupChat) {
        // The root is inflated without a parent, tagged with this holder so the holder can be read
        // back from the view, and returned to the caller.
        View contentView = inflater.inflate(R.layout.uc_team_chat_document_receive_item, null);
        this.initViews(contentView);

        timeLine = (CommonDateLineText) contentView.findViewById(R.id.common_time_line_view);
        portrait = (ImageView) contentView.findViewById(R.id.common_portrait_iv);
        portraitNameText = (TextView) contentView.findViewById(R.id.common_portrait_tv);
        userStateIcon = (ImageView) contentView.findViewById(R.id.common_userstate_iv);
        contentArea = contentView.findViewById(R.id.chat_msg_content_area);
        fileIcon = (ImageView) contentView.findViewById(R.id.chat_file_icon);
        fileNameText = (TextView) contentView.findViewById(R.id.chat_file_name_tv);
        fileSizeText = (TextView) contentView.findViewById(R.id.chat_file_size_tv);
        fileStateText = (TextView) contentView.findViewById(R.id.chat_file_state_tv);
        fromArea = contentView.findViewById(R.id.chat_from_area);
        fromName = (TextView) contentView.findViewById(R.id.chat_from_name_tv);
        fromTime = (TextView) contentView.findViewById(R.id.chat_from_time_tv);
        replyText = (TextView) contentView.findViewById(R.id.chat_reply_tv);
        contentView.setTag(this);

        return contentView;
    }

    @Override
    public void bindView(Context context, Message message, boolean alignEnd, Object... args) {
        // Base binding runs first, so time, sender and reply count are set even when the content
        // below turns out to be null.
        super.bindView(context, message, alignEnd, args);

        // A missing payload is logged and the file views are not touched.
        if (message.content == null) {
            LogUtil.d("TeamCloudFileHolder", "setItemView->Invalid Document msg content null, msg = %s", message);
            return;
        }

        // Dispatch is by runtime type; content of any other type leaves icon, name and size
        // unchanged.
        Object content = message.getContent();

        if (content instanceof DocumentContent) {
            DocumentContent documentContent = (DocumentContent) content;
            // AvatarUtil picks the icon from the file name, so the same name drives both the icon
            // and the label.
            AvatarUtil.setFileIcon(fileIcon, documentContent.doc_name);
            fileNameText.setText(documentContent.doc_name);
            fileSizeText.setText(StringUtil2.formatFileSize(documentContent.size, 2));
        }
        // 群纪要
        else if (content instanceof SummaryCreateContent) {
            SummaryCreateContent summaryContent = (SummaryCreateContent) content;
            AvatarUtil.setFileIcon(fileIcon, summaryContent.summary_name);
            fileNameText.setText(summaryContent.summary_name);
            fileSizeText.setText(StringUtil2.formatFileSize(summaryContent.size, 2));
        }
        else if (content instanceof ConfUploadContent) {
            ConfUploadContent confUpload = (ConfUploadContent) content;
            AvatarUtil.setFileIcon(fileIcon, confUpload.doc_name);
            fileNameText.setText(confUpload.doc_name);
            fileSizeText.setText(StringUtil2.formatFileSize(confUpload.size, 2));
        }
        else if (content instanceof APIFileContent) {
            APIFileContent apiFileContent = (APIFileContent) content;
            // API file rows set the date line again from the message timestamp, using the same
            // call as the base bindView.
            timeLine.setText(DateUtil2.formatRelativeDay(context, message.timestamp));

            AvatarUtil.setFileIcon(fileIcon, apiFileContent.fileName);
            fileNameText.setText(apiFileContent.fileName);
            // Size is shown only for non-URL entries; for URL-type entries the size field is
            // cleared.
            if (apiFileContent.detailType != APIFileDetailType.URLType.getValue()) {
                fileSizeText.setText(StringUtil2.formatFileSize(apiFileContent.fileSize, 2));
            } else {
                fileSizeText.setText("");
            }
        }
    }

    @Override
    public void bindListeners(final Message message, final ChatItemListener listener) {
        // Taps on the file bubble go to onContentClick. Long presses go to onContentLongClick and
        // return true, so the press is consumed. The base avatar, name, unread and reply listeners
        // are added afterwards.
        contentArea.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                listener.onContentClick(view, message);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        contentArea.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                listener.onContentLongClick(message);
                return true;
            }
        });

        super.bindListeners(message, listener);
    }
}
