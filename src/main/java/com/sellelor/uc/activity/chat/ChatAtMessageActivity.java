/*
 * Shows chat history opened at a message in which the user was mentioned, reusing the parent's
 * list, adapter and paging. Pending mentions arrive through the intent and are listed in a tips
 * view. Opening one, whether from the intent or a tap, loads messages from its sequence number,
 * drops it from the pending list and, in the background, asks the server to delete that mention.
 * Clearing all removes the mentions from the room's record and hides the tips. A tap on the list
 * with no vertical movement closes the screen.
 */
package com.sellelor.uc.activity.chat;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.sellelor.uc.R;
import com.sellelor.uc.activity.OnFinishListener;
import com.sellelor.uc.base.common.ReturnMessage2;
import com.sellelor.uc.base.log.LogUtil;
import com.sellelor.uc.base.util.CollectionUtil;
import com.sellelor.uc.base.util.ThreadPools;
import com.sellelor.uc.biz.msgmgr.AtMessage;

import java.util.ArrayList;
import java.util.List;

public class ChatAtMessageActivity extends ChatHistoryActivity {

    /**
     * Tips view listing the mentions that have not been opened yet; it is hidden when that list
     * becomes empty.
     */
    private ChatRightTips atMessageTips;
    private List<AtMessage> atMessages;
    private ChatSession session;
    private RelativeLayout topBar;

    /**
     * Touch-down Y, kept between events so the touch-up can measure how far the finger moved.
     */
    private float downY;
    private float upY;

    @Override
    protected void initViews() {
        super.initViews();
        atMessageTips = (ChatRightTips) findViewById(R.id.chat_at_message_tips);
        atMessageTips.setVisibility(View.VISIBLE);
        topBar = (RelativeLayout) findViewById(R.id.common_top_bar);
        topBar.setVisibility(View.GONE);

        atMessageTips.setClickTipsListener(new ChatRightTips.TipsClickListener() {
            @Override
            public void onTipsClicked(AtMessage atMessage) {
                openAtMessage(atMessage);
            }

            @Override
            public void onClearAll() {
                // Removes every pending mention from the room's stored record before the local
                // list is cleared; clearing first would pass an empty list.
                ChatRoomActivity.removeAtMessages(session.sessionId, atMessages);
                atMessageTips.setVisibility(View.GONE);
                atMessages.clear();
            }
        });

        // a tap without vertical movement closes the screen
        listView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        downY = event.getY();
                        break;

                    case MotionEvent.ACTION_UP:
                        upY = event.getY();
                        // The threshold is in pixels: down at 100 and up at 112 gives 12, which
                        // closes the screen, while up at 130 gives 30 and lets the list scroll
                        // normally; returning true consumes the tap.
                        if (Math.abs(upY - downY) < 20.0f) {
                            onBackPressed();
                            return true;
                        }
                        break;
                }
                return false;
            }
        });
    }

    @Override
    protected void loadIntentData() {
        Intent intent = getIntent();
        atMessages = (List<AtMessage>) intent.getSerializableExtra("extra_at_message_list");
        session = (ChatSession) intent.getSerializableExtra("extra_chat_session");
        AtMessage atMessage = (AtMessage) intent.getSerializableExtra("extra_at_message");
        if (atMessage == null && CollectionUtil.isEmpty(atMessages)) {
            atMessageTips.setVisibility(View.GONE);
            return;
        }
        // With no single mention given, the first one is taken out of the list so the tips do not
        // offer it again.
        atMessage = atMessage == null ? atMessages.remove(0) : atMessage;
        atMessageTips.setAtMessageList(atMessages);
        openAtMessage(atMessage);
    }

    private void openAtMessage(AtMessage atMessage) {
        // Sets the fields that later paging on scroll reads; chatType is fixed to 1 for every
        // mention.
        toUserId = atMessage.toId;
        long msgId = atMessage.msgSeq;
        chatType = 1;

        List<Long> msgIds = new ArrayList<>();
        msgIds.add(atMessage.msgSeq);
        // Request type 0 replaces the whole list, starting from the mention's sequence number,
        // with the partner taken from the session rather than from the mention.
        loadMessages(0, session.toJid.userID, chatType, msgId, 0);
        atMessages.remove(atMessage);
        if (CollectionUtil.isEmpty(atMessages)) {
            atMessageTips.setVisibility(View.GONE);
        } else {
            atMessageTips.setAtMessageList(atMessages);
        }
        // The delete runs on the shared pool with a one-element id list; a failed or null result
        // is only logged, so the mention is already gone from the tips either way.
        new AtMessageDeleteTask(atMessage.toId, session.sessionId, chatType, new OnFinishListener() {
            @Override
            public void onFinish(Object result) {
                handleDeleteResult((ReturnMessage2) result);
            }

            public void handleDeleteResult(ReturnMessage2 result) {
                if (result == null || !result.isSuccess()) {
                    LogUtil.warn("ChatHistoryActivity", "delete at message fail");
                }
            }
        }).executeOnExecutor(ThreadPools.executor, msgIds);
    }
}
