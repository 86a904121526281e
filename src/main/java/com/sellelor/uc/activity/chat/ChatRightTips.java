/*
 * Shows a dismissible banner for pending @-mentions, and the banner always describes the first
 * message of the list it is given. setAtMessageList, removeAtMessage and removeAll each change
 * that list and then call updateShow. updateShow hides the view when the list is empty; otherwise
 * it writes the head message's sender into the tip text. Tapping the text passes the head message
 * to the registered TipsClickListener and drops it, so the next mention appears. Tapping the
 * delete icon reports onClearAll and empties the list.
 */
package com.sellelor.uc.activity.chat;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sellelor.uc.R;
import com.sellelor.uc.base.log.LogUtil;
import com.sellelor.uc.base.util.CollectionUtil;
import com.sellelor.uc.biz.contact.Contacter;
import com.sellelor.uc.biz.msgmgr.AtMessage;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

public class ChatRightTips extends RelativeLayout implements View.OnClickListener {
    private final String TAG = "ChatRightTips";

    private Context context;
    private TipsClickListener clickTipsListener;

    private TextView tipsTextView;
    private View chatTipsLy;

    private ImageView deleteIV;

    /**
     * Starts empty so the click handler can call isEmpty before any list is set. setAtMessageList
     * later replaces it with the caller's own list object.
     */
    private List<AtMessage> atMessageList = new ArrayList<AtMessage>();

    public ChatRightTips(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public ChatRightTips(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public ChatRightTips(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        init();
    }

    private void init() {
        LayoutInflater inflater = LayoutInflater.from(context);
        // With attachToRoot set to true, the layout's children are inflated directly into this
        // RelativeLayout, so the findViewById calls below search this view.
        inflater.inflate(R.layout.chat_right_tips, this, true);
        tipsTextView = (TextView)findViewById(R.id.chat_tips_tv);
        chatTipsLy = findViewById(R.id.chat_tips_ly);
        tipsTextView.setOnClickListener(this);
        deleteIV = (ImageView)findViewById(R.id.chat_tips_delete);
        deleteIV.setOnClickListener(this);
    }

    public void setAtMessageList(List<AtMessage> atMessageList) {
        // Stores the reference rather than a copy, so later removals and clears here also change
        // the caller's list.
        this.atMessageList = atMessageList;
        updateShow();
    }

    private void updateShow() {
        if (CollectionUtil.isEmpty(atMessageList)) {
            setVisibility(GONE);
            return;
        } else {
            setVisibility(VISIBLE);
        }
        // Only the head entry is shown. A null head is removed and the method recurses: for [null,
        // null, m] it shows m after two removals, and a list of only nulls ends hidden.
        AtMessage atMsg = atMessageList.get(0);
        if (atMsg != null) {
            Contacter user = atMsg.contacter;
            String name = user.realName;
            int type = atMsg.type;
            // The string resource takes the sender's realName as its format argument.
            setTips(type, context.getString(R.string.msg_chat_somebody_AT, name));
        } else {
            atMessageList.remove(0);
            LogUtil.warn(TAG, "at msg is null");
            updateShow();
        }
    }

    private void setTips(int type, String tipsTitle) {
        tipsTextView.setText(tipsTitle);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        int id = view.getId();
        // The listener runs before the removal, so it still receives the message that was on
        // screen. removeAtMessage then moves on to the next message or hides the view.
        if (id == R.id.chat_tips_tv) { // 点击Tips
            if (!atMessageList.isEmpty()) {
                AtMessage message = atMessageList.get(0);
                if (clickTipsListener != null) {
                    clickTipsListener.onTipsClicked(message);
                }
                removeAtMessage(message);
            } else {
                LogUtil.warn(TAG, "data size is 0");
            }
        } else if (id == R.id.chat_tips_delete) { // 删除 Tips
            // The delete icon uses the same order: the listener is told first, then the list is
            // cleared and updateShow sets the view to GONE.
            if (clickTipsListener != null) {
                clickTipsListener.onClearAll();
            }
            removeAll();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    public void removeAtMessage(AtMessage atMessage) {
        atMessageList.remove(atMessage);
        updateShow();
    }

    public void removeAll() {
        atMessageList.clear();
        updateShow();
    }

    public void setClickTipsListener(TipsClickListener clickTipsListener) {
        this.clickTipsListener = clickTipsListener;
    }

    public interface TipsClickListener {
        public void onTipsClicked(AtMessage atMessage);

        public void onClearAll();
    }
}
