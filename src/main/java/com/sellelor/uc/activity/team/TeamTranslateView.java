package com.sellelor.uc.activity.team;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.sellelor.uc.activity.chat.TranslateView;
import com.sellelor.uc.biz.msgmgr.Message;

/**
 * The translation area under a message of the team chat style: the chat's translation area, bound to
 * the message alone.
 */
public class TeamTranslateView extends TranslateView {

    public TeamTranslateView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void init(Message msg, View line) {
        init(!msg.isFromSelf(), msg, line);
    }
}
