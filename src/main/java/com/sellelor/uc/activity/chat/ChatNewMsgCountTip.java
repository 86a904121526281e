package com.sellelor.uc.activity.chat;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The tip over a chat room's list that shows how many unread messages lie above the loaded ones.
 */
public class ChatNewMsgCountTip extends TextView {

    public ChatNewMsgCountTip(Context context) {
        super(context);
    }

    public ChatNewMsgCountTip(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shows the tip with the count. */
    public void setMsgCount(int count) {
        setText(String.valueOf(count));
        setVisibility(VISIBLE);
    }
}
