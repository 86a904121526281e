package com.sellelor.uc.activity.chat;

import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.sellelor.imlib.thrift.ConfChatContent;
import com.sellelor.imlib.thrift.ConfSystemNotifyContent;
import com.sellelor.imlib.thrift.DeviceInfo;
import com.sellelor.uc.R;
import com.sellelor.uc.activity.OnFinishListener;
import com.sellelor.uc.activity.conf.AddConferenceActivity;
import com.sellelor.uc.base.common.SessionManager2;
import com.sellelor.uc.base.util.CollectionUtil;
import com.sellelor.uc.base.util.ThreadPools;
import com.sellelor.uc.base.widget.CommonDateLineText;
import com.sellelor.uc.biz.conf.Conference;
import com.sellelor.uc.biz.conf.QueryConferenceInfoTask;
import com.sellelor.uc.biz.msgmgr.Message;
import com.sellelor.uc.chat.holder.BaseChatHolder;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * Chat row for a conference system notice about a deleted or disabled device or room. The edit
 * button is shown only on the current user's own notices.
 */
public class ConfSystemNotifyHolder extends BaseChatHolder{
    private TextView titleView;
    private TextView contentView;
    private Button editButton;
    private Conference conference;
    private Message boundMessage;

    @Override
    public View createView(LayoutInflater inflater, Message message, boolean isSend) {
        final View view = inflater.inflate(R.layout.chat_conf_system_notify_item, null);
        initViews(view);

        timeLine = (CommonDateLineText)view.findViewById(R.id.common_time_line_view);
        titleView = (TextView) view.findViewById(R.id.title);
        contentView = (TextView) view.findViewById(R.id.content);
        editButton = (Button) view.findViewById(R.id.edit_btn);
        view.setTag(this);
        return view;
    }

    @Override
    public void bindListeners(Message message, final ChatItemListener listener) {
    }

    /**
     * Only the first non-empty list is used, checked in this order: deleted equipment, deleted
     * room, disabled equipment, disabled room. Only that list's first entry is shown. If all four
     * are empty, title and desc stay null.
     */
    @Override
    public void bindView(final Context context, final Message message, boolean isSend, Object... args) {
        super.bindView(context, message, isSend, args);
        ConfChatContent content = (ConfChatContent)message.content;
        ConfSystemNotifyContent notifyContent = content.getSystemNotify();
        String title = null;
        String desc = null;
        // The sender is compared with the logged-in user. Own notices get the owner wording and
        // the edit button; others get the shared participant wording.
        boolean isFromSelf = message.from.userID == SessionManager2.getInstance().getUserId();
        DeviceInfo deviceInfo = null;
        if (!CollectionUtil.isEmpty(notifyContent.deletedEquip)) {
            deviceInfo = notifyContent.deletedEquip.get(0);
            title = context.getString(R.string.uc_conf_system_notify_equip_delete);
            if (isFromSelf) {
                desc = context.getString(R.string.uc_conf_system_notify_equip_delete_desc, deviceInfo.getName());
            } else {
                desc = context.getString(R.string.uc_conf_system_notify_part_res_delete_desc, deviceInfo.getName());
            }
        } else if (!CollectionUtil.isEmpty(notifyContent.deletedRoom)) {
            deviceInfo = notifyContent.deletedRoom.get(0);
            title = context.getString(R.string.uc_conf_system_notify_room_delete);
            if (isFromSelf) {
                desc = context.getString(R.string.uc_conf_system_notify_room_delete_desc, deviceInfo.getName());
            } else {
                desc = context.getString(R.string.uc_conf_system_notify_part_res_delete_desc, deviceInfo.getName());
            }
        } else if (!CollectionUtil.isEmpty(notifyContent.disabledEquip)) {
            deviceInfo = notifyContent.disabledEquip.get(0);
            title = context.getString(R.string.uc_conf_system_notify_equip_disable);
            if (isFromSelf) {
                desc = context.getString(R.string.uc_conf_system_notify_equip_disable_desc, deviceInfo.getName());
            } else {
                desc = context.getString(R.string.uc_conf_system_notify_part_res_disable_desc, deviceInfo.getName());
            }
        } else if (!CollectionUtil.isEmpty(notifyContent.disabledRoom)) {
            deviceInfo = notifyContent.disabledRoom.get(0);
            title = context.getString(R.string.uc_conf_system_notify_room_disable);
            if (isFromSelf) {
                desc = context.getString(R.string.uc_conf_system_notify_room_disable_desc, deviceInfo.getName());
            } else {
                desc = context.getString(R.string.uc_conf_system_notify_part_res_disable_desc, deviceInfo.getName());
            }
        }

        titleView.setText(title);
        // When no list had entries, desc is null and contentView keeps whatever text it already
        // held.
        if (desc != null) {
            if (deviceInfo != null && deviceInfo.getName() != null) {
                SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(desc);
                // Colours the device name where it first appears in desc. For example, a name of 6
                // characters starting at index 4 is coloured from 4 to 10.
                int start = desc.indexOf(deviceInfo.getName());
                int end = start + deviceInfo.getName().length();
                // With SPAN_EXCLUSIVE_INCLUSIVE, text later inserted right after the name would
                // also take the colour.
                spannableStringBuilder.setSpan(new ForegroundColorSpan(context.getResources()
                        .getColor(R.color.base_text_color_blue)), start, end,
                        Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                contentView.setText(spannableStringBuilder);
            }

            else {
                contentView.setText(desc);
            }
        }

        editButton.setVisibility(isFromSelf ? View.VISIBLE : View.GONE);
        editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                openEditPage(context);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // Looks up the conference by eventId and startTime on the task pool. conference is
        // cleared on each bind and set only by this message's non-null result, so a click before
        // the lookup ends passes null.
        conference = null;
        boundMessage = message;
        new QueryConferenceInfoTask(new OnFinishListener() {
            @Override
            public void onFinish(Object result) {
                if (result != null && boundMessage == message) {
                    conference = (Conference) result;
                }
            }
        }).executeOnExecutor(ThreadPools.taskExecutor, content.eventId, content.startTime);
    }

    /**
     * Opens AddConferenceActivity in edit mode with the last fetched conference.
     * FLAG_ACTIVITY_NEW_TASK allows context to be a non-Activity context.
     */
    private void openEditPage(Context context) {
        Intent intent = new Intent(context, AddConferenceActivity.class);
        intent.putExtra("is_edit_mode", true);
        intent.putExtra("edit_type", 0);
        intent.putExtra("extra_conference", conference);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

}
