/*
 * Builds a drop-down popup menu with four clickable entries, three of which have badge text views.
 * The constructor inflates the layout and registers this object as click listener on every entry.
 * Callers then set the bbs count, which also reveals the bbs entry, and show the menu under an
 * anchor view with showAsDropDown.
 */
package com.sellelor.uc.base.widget;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sellelor.uc.R;
import com.sellelor.uc.activity.chat.ChatSession;
import com.sellelor.uc.base.util.DeviceUtil2;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class ChatMoreMenu implements View.OnClickListener {

    private PopupWindow popupWindow;
    private Context context;
    private ChatSession chatSession;
    private TextView tvBbsNum, tvTaskNum, tvFormNum;
    private LinearLayout llDoc, llBbs, llTask, llForm;

    public ChatMoreMenu(Context context, ChatSession chatSession) {
        this.context = context;
        this.chatSession = chatSession;

        initViews();
        initListeners();
    }

    private void initViews() {
        LayoutInflater inflater = LayoutInflater.from(context);
        View contentView = inflater.inflate(R.layout.chat_more_menu, null);
        llDoc = (LinearLayout) contentView.findViewById(R.id.ll_doc);
        llBbs = (LinearLayout) contentView.findViewById(R.id.ll_bbs);
        llTask = (LinearLayout) contentView.findViewById(R.id.ll_task);
        llForm = (LinearLayout) contentView.findViewById(R.id.ll_form);
        tvBbsNum = (TextView) contentView.findViewById(R.id.tv_bbs_num);
        tvTaskNum = (TextView) contentView.findViewById(R.id.tv_task_num);
        tvFormNum = (TextView) contentView.findViewById(R.id.tv_form_num);
        // Full width and content height; focusable plus outside-touchable with a non-null
        // background lets the back key or a touch outside close the popup.
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
    }

    private void initListeners() {
        llDoc.setOnClickListener(this);
        llBbs.setOnClickListener(this);
        llTask.setOnClickListener(this);
        llForm.setOnClickListener(this);
    }

    public void setBbsUnreadCount(int count) {
        setBadgeCount(tvBbsNum, count);
        // The bbs entry becomes visible whatever the count, even when the badge itself is hidden
        // for a count of zero.
        llBbs.setVisibility(View.VISIBLE);
    }

    public void setBbsCount(int count) {
        // Has the same effect as setBbsUnreadCount, badge and entry visibility included.
        setBbsUnreadCount(count);
    }

    public void showAsDropDown(View anchor) {
        popupWindow.showAsDropDown(anchor);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {

        // A click on any of the four entries only reports the view to the analytics helper.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * 为控件设置角标数值
     * @param view      需设置角标的控件
     * @param count     角标数值
     */
    private void setBadgeCount(TextView view, int count){
        // Made visible first so a badge hidden by an earlier zero count shows again for a positive
        // one; zero or negative counts hide it while keeping its space (INVISIBLE).
        view.setVisibility(View.VISIBLE);
        if(count <= 0){
            view.setVisibility(View.INVISIBLE);
        }else{
            // Counts above 99 are capped, e.g. 150 shows 99+ while 7 shows 7.
            view.setText(count > 99 ? "99+" : String.valueOf(count));
            int size = (int) DeviceUtil2.dipToPixels(18.0F);
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            // Two digits or more (99+ included) use wrap-content width on the larger background; a
            // single digit gets a fixed 18dp-wide square on the small background, e.g. 7 becomes
            // 18dp by 18dp.
            if(count >= 10){
                params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                view.setBackgroundResource(R.drawable.unread_count_bg);
            }else{
                params.width = size;
                view.setBackgroundResource(R.drawable.unread_count_bg_small);
            }
            params.height = size;
            // Margins are cleared, so the badge sits at its layout position with no offset.
            params.rightMargin = 0;
            params.topMargin = 0;
            view.setLayoutParams(params);
        }
    }

    public PopupWindow getPopupWindow() {
        return popupWindow;
    }
}
