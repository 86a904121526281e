/*
 * Shows a conference report message with its title, a detail button that opens the report URL and
 * a forward button. bindView sets the sending or failed indicators and hides forwarding when the
 * current user's config disallows it. bindListeners sets the title and both button actions. reset
 * and onCheckStateChanged turn the sending indicator on and off as the send state changes.
 */
package com.sellelor.uc.activity.chat;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.sellelor.imlib.thrift.ReportContent;
import com.sellelor.uc.MyApplication;
import com.sellelor.uc.R;
import com.sellelor.uc.chat.holder.BaseChatHolder;
import com.sellelor.uc.base.common.SessionManager2;
import com.sellelor.uc.base.log.LogUtil;
import com.sellelor.uc.base.util.DeviceUtil2;
import com.sellelor.uc.base.widget.CommonDateLineText;
import com.sellelor.uc.biz.msgmgr.ForwardMsgHelper;
import com.sellelor.uc.biz.msgmgr.Message;
import com.sellelor.uc.biz.settings.UserInfo;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * Report Message View Holder
 */
public class ReportMsgHolder2 extends BaseChatHolder {

    private static final String TAG = "ReportMsgHolder";

    public TextView reportTitleView;

    public FrameLayout sendingArea;
    public ImageView sendingIconTop;
    public ImageView sendingIconBottom;
    public Animation startAnim;
    public Animation loopAnim;
    public ImageView failedIcon;
    @Override
    public View createView(LayoutInflater inflater, Message msg, boolean greedMode) {
        View view = inflater.inflate(R.layout.chat_conf_report_item, null);
        initViews(view);
        reportTitleView = (TextView) view.findViewById(R.id.content);
        fromArea = view.findViewById(R.id.chat_from_area);
        fromName = (TextView) view.findViewById(R.id.chat_from_name_tv);
        fromTime = (TextView) view.findViewById(R.id.chat_from_time_tv);
        portrait = (ImageView) view.findViewById(R.id.common_portrait_iv);
        timeLine = (CommonDateLineText) view.findViewById(R.id.common_time_line_view);
        contentArea = view.findViewById(R.id.chat_msg_content_area);
        detailButton = (Button) view.findViewById(R.id.see_detail);
        forwardButton = (Button) view.findViewById(R.id.forward);
        failedIcon = (ImageView) view.findViewById(R.id.chat_resend_btn);
        sendingArea = (FrameLayout) view.findViewById(R.id.chat_msg_progress_bar);
        sendingIconTop = (ImageView) view.findViewById(R.id.hour_hand_iv);
        sendingIconBottom = (ImageView) view.findViewById(R.id.minute_hand_iv);

        view.setTag(this);
        return view;
    }

    @Override
    public void bindView(Context context, Message msg, boolean greedMode, Object... args) {
        super.bindView(context, msg, greedMode, args);
        // Indicators show only in greedMode for messages with state 0: the spinner while sending,
        // otherwise the resend icon; every other case hides both.
        if(greedMode && (msg.state == 0)){
            if (msg.isSending()) {
                startSendingAnim();
                sendingArea.setVisibility(View.VISIBLE);
                failedIcon.setVisibility(View.GONE);
            } else {
                stopSendingAnim();
                failedIcon.setVisibility(View.VISIBLE);
                sendingArea.setVisibility(View.GONE);
            }
        }else{
            // Both are hidden here so a reused row does not keep indicators from a previous
            // message.
            if(failedIcon != null){
                failedIcon.setVisibility(View.GONE);
            }
            if(sendingArea != null){
                sendingArea.setVisibility(View.GONE);
                stopSendingAnim();
            }
        }
        // Reset to visible first because holders are reused; it is hidden only when a user and
        // config exist and forwarding is explicitly disallowed.
        forwardButton.setVisibility(View.VISIBLE);
        UserInfo user = SessionManager2.getInstance().getCurrentUser();
        if(user != null && user.config != null && user.config.isForwardAllowed() == false){
            forwardButton.setVisibility(View.GONE);
        }
    }
    /**
     * Takes the title from the message's ReportContent and only logs when that content is null.
     */
    private void setReportTitle(Message msg, final ChatItemListener listener, String reportTitle) {
        ReportContent reportContent = (ReportContent) msg.getContent();
        if (reportContent != null) {
            reportTitleView.setText(reportContent.getReportTitle());
        } else {
            LogUtil.error(TAG, "content is null " + msg);
        }
    }

    private Button detailButton;
    private Button forwardButton;
    @Override
    public void bindListeners(final Message msg, final ChatItemListener listener) {
        super.bindListeners(msg, listener);
        ReportContent content = (ReportContent) msg.getContent();
        // The title and URL are set here, on each listener bind, rather than in bindView.
        setReportTitle(msg, listener, content != null ? content.reportTitle : null);

        String url = content != null ? content.getReportUrl() : null;

        // Outside a Chinese locale the English language parameter is appended with & or ?
        // depending on whether a query exists: a URL with query id=3 gets &lang=en-US, one with no
        // query gets ?lang=en-US.
        if (url != null && !DeviceUtil2.isChinaLocale(MyApplication.getAppContext())) {
            Uri uri = Uri.parse(url);
            if (!TextUtils.isEmpty(uri.getQuery())) {
                url = url + "&lang=en-US";
            } else {
                url = url + "?lang=en-US";
            }
        }
        // Copied to a final local so the click listener can capture it.
        final String finalUrl = url;

        detailButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Any failure to build or start the view intent, such as no app able to open it,
                // is logged instead of crashing, and tracking still runs.
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(finalUrl));
                    v.getContext().startActivity(intent);
                } catch (Exception e) {
                    LogUtil.error(TAG, e.getMessage());
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });


        forwardButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                ForwardMsgHelper.forwardMessage(v.getContext(), msg);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Puts the row into the sending look: spinner shown with its animation, resend icon hidden.
     */
    @Override
    public void reset() {
        LogUtil.debug(TAG, "handleSendStart->text");
        sendingArea.setVisibility(View.VISIBLE);
        startSendingAnim();
        failedIcon.setVisibility(View.GONE);
    }

    /**
     * Ends the sending look; state 0 hides the resend icon and any other state shows it.
     */
    @Override
    public void onCheckStateChanged(int state) {
        LogUtil.debug(TAG, "handleSendEnd->text");
        sendingArea.setVisibility(View.GONE);
        stopSendingAnim();
        if (state == 0) {
            failedIcon.setVisibility(View.GONE);
        } else {
            failedIcon.setVisibility(View.VISIBLE);
        }
    }

    private void startSendingAnim() {
        // Animations start only when both are set; otherwise the spinner shows without motion.
        if(startAnim == null || loopAnim == null){
            return;
        }
        sendingIconTop.startAnimation(startAnim);
        sendingIconBottom.startAnimation(loopAnim);
    }

    private void stopSendingAnim() {
        sendingIconTop.clearAnimation();
        sendingIconBottom.clearAnimation();
    }
}
