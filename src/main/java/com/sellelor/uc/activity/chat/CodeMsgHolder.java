/*
 * Shows a received code-snippet message as a file-style card with a title, a formatted size, the
 * language and an optional description. createView inflates the row and caches its child views in
 * fields, so it must run before bindView and bindListeners, which read those fields. bindView
 * fills in the text, and bindListeners sends taps and long presses to the ChatItemListener.
 */
package com.sellelor.uc.activity.chat;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sellelor.imlib.thrift.CodeCreateContent;
import com.sellelor.uc.R;
import com.sellelor.uc.activity.msgmgr.MessageItemFactory;
import com.sellelor.uc.chat.holder.BaseChatHolder;
import com.sellelor.uc.base.log.LogUtil;
import com.sellelor.uc.base.util.StringUtil2;
import com.sellelor.uc.base.widget.CommonDateLineText;
import com.sellelor.uc.biz.msgmgr.Message;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class CodeMsgHolder extends BaseChatHolder {

    private static final String TAG = "CodeMsgHolder";

    public ImageView fileIcon;
    public TextView fileNameView;
    public TextView fileSizeView;
    public TextView fileFormatView;
    public TextView fileDescView;

    @Override
    public View createView(LayoutInflater inflater, Message msg, boolean greedMode) {
        View view = inflater.inflate(R.layout.chat_code_receive_item, null);
        initViews(view);
        timeLine = (CommonDateLineText) view.findViewById(R.id.common_time_line_view);
        portrait = (ImageView) view.findViewById(R.id.common_portrait_iv);
        userStateIcon = (ImageView) view.findViewById(R.id.common_userstate_iv);
        contentArea = view.findViewById(R.id.chat_msg_content_area);

        fileIcon = (ImageView) view.findViewById(R.id.chat_file_icon);
        fileNameView = (TextView) view.findViewById(R.id.chat_file_name_tv);
        fileSizeView = (TextView) view.findViewById(R.id.chat_file_size_tv);
        fileFormatView = (TextView) view.findViewById(R.id.chat_file_format_tv);
        fileDescView = (TextView) view.findViewById(R.id.chat_file_desc_tv);

        fromArea = view.findViewById(R.id.chat_from_area);
        fromName = (TextView) view.findViewById(R.id.chat_from_name_tv);
        fromTime = (TextView) view.findViewById(R.id.chat_from_time_tv);
        // Tagging the view with this holder lets a reused row get its holder back from the view.
        view.setTag(this);
        return view;
    }

    @Override
    public void bindView(Context context, Message msg, boolean greedMode, Object... args) {
        super.bindView(context, msg, greedMode, args);
        // Messages that are not code creations stop after the base bind, so the cast below runs
        // only on matching content.
        if (!msg.isCodeCreate()) {
            LogUtil.warn(TAG, "setItemValue->Invalid code msg: %s", msg);
            return;
        }

        CodeCreateContent content = (CodeCreateContent) msg.content;
        String desc = StringUtil2.filterText(content.desc);

        // The description row is hidden when the filtered text is empty, so a reused row does not
        // keep a stale description.
        if (!TextUtils.isEmpty(desc)) {
            fileDescView.setText(desc);
            fileDescView.setVisibility(View.VISIBLE);
        } else {
            fileDescView.setVisibility(View.GONE);
        }

        MessageItemFactory.setDefaultTextSize(context, fileDescView);
        fileNameView.setText(content.title);
        fileSizeView.setText(StringUtil2.formatFileSize(content.size, 2));
        fileFormatView.setText(content.langType);
    }

    @Override
    public void bindListeners(final Message msg, final ChatItemListener listener) {
        contentArea.setOnClickListener(new View.OnClickListener() {

            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // The tap goes to the listener first, then is reported to the analytics helper.
                listener.onContentClick(v, msg);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        contentArea.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                listener.onContentLongClick(msg);
                // Returning true consumes the long press so no click follows it.
                return true;
            }
        });

        super.bindListeners(msg, listener);
    }
}
