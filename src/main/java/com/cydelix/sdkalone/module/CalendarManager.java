/*
 * Connects the calendar SDK's share-conference events to a user-facing choice. A single lazily
 * created instance registers itself with ShareConferenceNotifier in init and removes itself in
 * uninit, so events reach it only between those two calls. When the notifier calls
 * showShareConferenceUI, the conference details are shown as a toast and a two-option dialog
 * follows. Picking an option hands the same ConferenceShareInfo either to
 * UCCalendarClient.shareConference, whose callback reports the resulting link, or to
 * UCCalendarClient.forwardConference.
 */
package com.cydelix.sdkalone.module;

import android.app.AlertDialog;
import android.content.Context;

import com.sellelor.sdkalone.ShareConferenceNotifier;
import com.sellelor.sdkalone.ShareResultCallback;
import com.sellelor.sdkalone.UCCalendarClient;
import com.sellelor.sdkalone.entity.ConferenceShareInfo;
import com.sellelor.uc.R;
import com.sellelor.uc.base.util.DialogUtil2;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

public class CalendarManager implements ShareConferenceNotifier.ShareConferenceListener
{
    /**
     * Holder idiom: the JVM creates instance only when getInstance first touches this class, and
     * class initialization guarantees it is created once even under concurrent calls.
     */
    private static class InstanceHolder
    {
        private static CalendarManager instance = new CalendarManager();
    }

    public static CalendarManager getInstance()
    {
        return InstanceHolder.instance;
    }

    /**
     * Must be paired with uninit; SDKMainActivity calls init from initData and uninit from
     * onDestroy.
     */
    public void init()
    {
        ShareConferenceNotifier.getInstance().addListener(this);
    }

    public void uninit()
    {
        ShareConferenceNotifier.getInstance().removeListener(this);

    }


    /**
     * Builds one line per field (conference id, title, inviter, start, end, sharer id), each
     * ending in a newline, then opens the option dialog with the same context and info.
     */
    @Override
    public void showShareConferenceUI(Context context, ConferenceShareInfo conferenceShareInfo)
    {
        String conferenceInfo = "会议ID：" + conferenceShareInfo.eventId + "\n"
                + "会议标题：" + conferenceShareInfo.title + "\n"
                + "邀请人：" + conferenceShareInfo.inviter + "\n"
                + "开始时间：" + conferenceShareInfo.startTime + "\n"
                + "结束时间：" + conferenceShareInfo.endTime + "\n"
                + "会议共享人ID：" + conferenceShareInfo.shareId + "\n";

        DialogUtil2.showToast(conferenceInfo, true);

        showOptionDialog(context, conferenceShareInfo);
    }

    public void showOptionDialog(final Context context, final ConferenceShareInfo conferenceShareInfo)
    {
        AlertDialog.Builder singleChoiceDialog = new AlertDialog.Builder(context);
        singleChoiceDialog.setIcon(R.mipmap.ic_launcher);
        singleChoiceDialog.setTitle("请选择分享会议到");
        // The positions here must match the switch cases below: 0 shares to third-party apps, 1
        // forwards to calendar contacts.
        final String[] item = { "微信分享/QQ分享", "日历联系人" };
        // Index 1 is pre-checked, but tapping it still fires this listener. An index with no case
        // only dismisses the dialog and records the tap.
        singleChoiceDialog.setSingleChoiceItems(item, 1, (dialog, which) -> {
            switch (which)
            {
                case 0:
                    goShareToThirdParty(context, conferenceShareInfo);
                    break;
                case 1:
                    goShareToContacter(context, conferenceShareInfo);
                    break;
            }
            dialog.dismiss();
            SensorsDataAutoTrackHelper.trackDialog(dialog, which);
        });
        // Back or an outside tap closes the dialog without calling either share path.
        singleChoiceDialog.setCancelable(true);
        singleChoiceDialog.show();
    }


    /**
     * The share runs asynchronously; the result arrives later through the callback, not as a
     * return value.
     */
    private void goShareToThirdParty(Context context, ConferenceShareInfo conferenceShareInfo)
    {
        UCCalendarClient.shareConference(context, conferenceShareInfo, new ShareResultCallback()
        {
            @Override
            public void onResult(ConferenceShareInfo conferenceShareInfo)
            {
                // Uses the callback's own parameter, which shadows the method parameter and
                // carries the link filled in by the SDK.
                String link = "链接：" + conferenceShareInfo.link + "\n";
                DialogUtil2.showToast(link, true);
            }

            public void onFail()
            {
                DialogUtil2.showToast("获取转发到第三方会议信息失败" , true);
            }
        });
    }

    /**
     * Forwards to contacts with no callback, so this class gets no success or failure signal.
     */
    private void goShareToContacter(Context context, ConferenceShareInfo conferenceShareInfo)
    {
        UCCalendarClient.forwardConference(context, conferenceShareInfo);
    }
}
