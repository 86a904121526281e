/*
 * Shows the messages contained in one forwarded bundle. onCreate wires the list, the adapter and a
 * ChatOperation in history mode. loadForwardContent then derives query parameters from the message
 * passed in the intent and runs ForwardQueryTask on the shared pool, whose result fills the
 * adapter. While scrolling, the date header changes whenever the first visible message falls on a
 * different day. The VoiceModeCallback methods let the controller show earphone or speaker
 * feedback.
 */
package com.sellelor.uc.activity.chat;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.sellelor.imlib.thrift.MessageForwardContent;
import com.sellelor.uc.R;
import com.sellelor.uc.activity.BaseActivity2;
import com.sellelor.uc.adapter.ChatRoomAdapter;
import com.sellelor.uc.api.UcRequestApi;
import com.sellelor.uc.base.common.Constants;
import com.sellelor.uc.base.common.ReturnMessage2;
import com.sellelor.uc.base.common.SessionManager2;
import com.sellelor.uc.base.log.LogUtil;
import com.sellelor.uc.base.util.DateUtil2;
import com.sellelor.uc.base.util.DialogUtil2;
import com.sellelor.uc.base.util.ThreadPools;
import com.sellelor.uc.base.widget.CommonDateLineText;
import com.sellelor.uc.base.widget.VoiceModeBar;
import com.sellelor.uc.biz.msgmgr.Message;

import java.util.List;

/**
 * 消息盒子 - 多条历史消息  activity
 */
public class ChatMultiMessageActivity extends BaseActivity2 implements View.OnClickListener, AbsListView.OnScrollListener, VoiceModeCallback {
    private VoiceModeBar voiceModeBar;
    private View earphoneIcon;
    protected TextView titleView, countView;
    protected ListView listView;
    protected View progressView, loadingFooter;
    protected CommonDateLineText dateLine;
    /**
     * Timestamp of the message whose day the header currently shows; it starts at 0 until the
     * first scroll callback finds a message.
     */
    private long firstItemTime;
    protected ChatRoomSession session;
    private Message message;
    protected ChatRoomAdapter adapter;
    protected ChatOperation controller;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chat_multi_message);
        initViews();

        loadForwardContent();
    }

    protected void initViews() {
        listView = (ListView) findViewById(R.id.chat_room_list_view);
        // Both extras come from the launching intent; a null message means loadForwardContent
        // queries nothing.
        session = (ChatRoomSession) getIntent().getSerializableExtra("extra_data");
        message = (Message) getIntent().getSerializableExtra("extra_msg_content");
        titleView = (TextView) findViewById(R.id.common_chat_title_tv);

        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        progressView = findViewById(R.id.progress);
        loadingFooter = inflater.inflate(R.layout.common_loading_progress, null, false);
        dateLine = (CommonDateLineText) findViewById(R.id.common_time_line_view);
        countView = (TextView) findViewById(R.id.common_chat_count_tv);
        findViewById(R.id.common_back_btn).setOnClickListener(this);

        // Added before setAdapter, which older Android versions require for footers. It stays
        // hidden, but it still occupies a list position.
        listView.addFooterView(loadingFooter);
        progressView.setVisibility(View.GONE);
        loadingFooter.setVisibility(View.GONE);

        adapter = new ChatRoomAdapter(this, null);
        listView.setAdapter(adapter);
        listView.setOnScrollListener(this);

        // History mode is enabled and the list serves as anchor, and the adapter forwards item
        // events to this controller.
        controller = new ChatOperation(this, session, null, adapter, this);
        controller.setHistoryMode(true);
        controller.setAnchorView(listView);
        adapter.setChatItemListener(controller);

        voiceModeBar = (VoiceModeBar) findViewById(R.id.common_earphone_bar);
        earphoneIcon = findViewById(R.id.common_earphone_iv);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_back_btn:
                onBackPressed();
                break;
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Runs on every scroll callback, including the one fired when the list first lays out.
        updateFirstItemTime(firstVisibleItem);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    private void updateFirstItemTime(int firstVisibleItem) {
        // Positions without a message, such as the footer or an empty adapter, are logged and
        // ignored.
        Message message = adapter.getMessage(firstVisibleItem);
        if (message == null) {
            LogUtil.warn("ChatMultiMessageActivity", "updateFirstItemTime->not found item at %d", firstVisibleItem);
            return;
        }
        // The header text is rewritten only when the day changes, so scrolling within one day does
        // no formatting.
        if (!DateUtil2.isSameDate(firstItemTime, message.timestamp)) {
            firstItemTime = message.timestamp;
            dateLine.setText(DateUtil2.formatRelativeDay(this, message.timestamp));
        }
    }

    protected void loadForwardContent() {
        if (message != null) {
            // The cast assumes the incoming message carries forward content.
            MessageForwardContent content = (MessageForwardContent) message.getContent();
            titleView.setText(content.getTitle());
            // Session type codes: 0 for messages sent by self or single chats, 1 for group or
            // discussion, 2 for channel. The self check comes first, so own messages get 0 even
            // inside groups.
            long sessionType = 0;
            if (message.isFromSelf()) {
                sessionType = 0;
            } else if (message.isGroupMessage() || message.isDiscussionChat()) {
                sessionType = 1;
            } else if (message.isChannelMessage()) {
                sessionType = 2;
            }

            // When the message is from self and addressed to the current user's id, the sender's
            // id is used instead.
            long toId = message.to.userID;
            if (message.isFromSelf() && toId == SessionManager2.getInstance().getUserId()) {
                toId = message.from.userID;
            }
            // Parameter order is seq, target id, session type, matching indices 0, 1 and 2 in
            // queryMessages.
            new ForwardQueryTask().executeOnExecutor(ThreadPools.EXECUTOR, new Long[]{message.seq,
                    toId, sessionType});
        }
    }

    /**
     * The spinner and the date header are shown alternately, never together.
     */
    protected void showLoading() {
        progressView.setVisibility(View.VISIBLE);
        dateLine.setVisibility(View.GONE);
    }

    protected void hideLoading() {
        progressView.setVisibility(View.GONE);
        dateLine.setVisibility(View.VISIBLE);
    }

    /**
     * A raw AsyncTask: onPreExecute shows the spinner on the UI thread before the background
     * request, and onPostExecute hands the reply to handleResult.
     */
    class ForwardQueryTask extends AsyncTask {

        @Override
        protected Object doInBackground(Object[] params) {
            return queryMessages((Long[]) params);
        }

        @Override
        protected void onPreExecute() {
            showLoading();
        }

        @Override
        protected void onPostExecute(Object o) {
            ReturnMessage2 returnMessage = (ReturnMessage2) o;
            handleResult(returnMessage);
        }

        protected ReturnMessage2 queryMessages(Long... params) {
            return UcRequestApi.getInstance().requestMessagesBySeq(params[0], params[1], params[2]);
        }

        /**
         * Loading is hidden first in both cases; on success the message list replaces the adapter
         * contents, and on failure only a toast appears and the list stays empty.
         */
        protected void handleResult(ReturnMessage2 returnMessage) {
            hideLoading();
            if (returnMessage.isSuccess()) {
                List<Message> messageList = (List<Message>) returnMessage.body;
                adapter.setMessages(messageList);
            } else {
                DialogUtil2.showToast(getString(R.string.common_query_fail), false);
            }
        }
    }

    @Override
    public void setVoiceModeEnabled(boolean enabled) {
        // The global earphone switch picks the icon state and which toast appears; with enabled
        // false only the icon is updated.
        if (Constants.earphoneSwitch) {
            earphoneIcon.setVisibility(View.VISIBLE);
            if (enabled) {
                DialogUtil2.showToastInContext(getString(R.string.chat_voice_switch_earphone_msg), this, false);
            }
        } else {
            earphoneIcon.setVisibility(View.GONE);
            if (enabled) {
                DialogUtil2.showToastInContext(getString(R.string.chat_voice_switch_speaker_msg), this, false);
            }
        }
    }

    @Override
    public VoiceModeBar getVoiceModeBar() {
        return voiceModeBar;
    }
}
