/*
 * Shows and maintains the message list for one notification-style session, whose id arrives in the
 * launch intent and whose upper 32 bits give the session type. onCreate reads the intent (through
 * initViews calling onNewIntent), wires listeners, registers a broadcast receiver whose filter
 * depends on that id, then starts a DataLoadTask. Each DataLoadTask runs on a thread pool and
 * hands its result to the UI thread through publishProgress. A latest-mode task replaces the list,
 * while an older-mode task, started by scrolling to the top, prepends history and keeps the
 * visible row in place. The pageNo, refreshing, noMoreData and loadingMore fields are shared
 * between the scroll callbacks, the receiver and the task.
 */
package com.sellelor.uc.activity.msgmgr;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sellelor.imlib.thrift.AckMessageID;
import com.sellelor.uc.R;
import com.sellelor.uc.adapter.MessageAdapter;
import com.sellelor.uc.activity.BaseActivity2;
import com.sellelor.uc.activity.MainActivity;
import com.sellelor.uc.base.common.Constants;
import com.sellelor.uc.base.common.DaoFactory;
import com.sellelor.uc.base.common.ReturnMessage2;
import com.sellelor.uc.base.common.SessionManager2;
import com.sellelor.uc.base.log.LogUtil;
import com.sellelor.uc.base.util.BroadcastUtil2;
import com.sellelor.uc.base.util.CollectionUtil;
import com.sellelor.uc.base.util.DialogUtil2;
import com.sellelor.uc.base.util.ThreadPools;
import com.sellelor.uc.base.widget.OptionsMenu;
import com.sellelor.uc.biz.msgmgr.Message;
import com.sellelor.uc.biz.msgmgr.SessionMgr;
import com.sellelor.uc.biz.settings.UserInfo;
import com.sellelor.uc.message.builder.MessageSender;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

/**
 * 系统通知消息列表界面
 *
 */
public class CommonMsgListActivity extends BaseActivity2 implements View.OnClickListener, AbsListView.OnScrollListener,
        AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {

    final String TAG = CommonMsgListActivity.class.getSimpleName();
    Context context;
    ListView listView;
    TextView titleView;
    OptionsMenu popupMenu;

    ImageView backButton;

    private ImageView moreButton;
    MessageAdapter adapter;

    BroadcastReceiver receiver;

    /**
     * Packs two values: the upper 32 bits become sessionType, and for API sessions the lower 32
     * bits also go into the broadcast data filter.
     */
    long sessionId;
    int sessionType;

    View loadingView;
    ProgressBar loadingBar;

    /**
     * Read from the launch intent; loadOlder builds a type array from it, but the lists it
     * requests are fetched without a type filter.
     */
    int conversationType;
    String sessionTitle;
    /**
     * Passed as task parameters by loadData and the refresh broadcast; onNewIntent resets
     * rangeStart to 0.
     */
    long rangeStart;
    long rangeEnd;

    /**
     * Page number passed to getMsgList for latest loads; the refresh broadcasts reset it to 1.
     */
    int pageNo = 1;
    /**
     * Set by onScroll when the loading header, at list position 0, is the first visible row; it
     * gates loading of older history.
     */
    boolean atTop;
    /**
     * Set by a latest load on the worker thread and cleared in handleProgress; it decides how
     * error code 158 changes noMoreData.
     */
    boolean refreshing;

    /**
     * Once true, onScrollStateChanged stops showing the header and requesting older pages.
     */
    boolean noMoreData;
    /**
     * Set while an older-history task is pending, so repeated idle scroll events at the top start
     * only one load.
     */
    boolean loadingMore = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: initViews reads the intent into sessionId, which registerReceiver
        // needs to build its filter, and loadData needs the adapter to exist.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.msg_system_list);
        context = this;
        initViews();
        bindListeners();
        registerReceiver();
        loadData();
    }

    /**
     * The loading header is added before setAdapter, which older ListView versions require.
     * Because of it, every list position is offset by the header count.
     */
    private void initViews() {
        listView = (ListView) findViewById(R.id.msg_system_list_list_view);
        backButton = (ImageView) findViewById(R.id.common_back_btn);
        backButton.setVisibility(View.VISIBLE);
        titleView = (TextView) findViewById(R.id.common_title_tv);
        moreButton = (ImageView) findViewById(R.id.common_more_btn);
        moreButton.setVisibility(View.VISIBLE);
        initLoadingHeader();
        adapter = new MessageAdapter(context);
        listView.setAdapter(adapter);
        // Called by hand so the launch intent fills the session fields and title; titleView must
        // already be looked up at this point.
        onNewIntent(getIntent());
    }

    private void bindListeners() {
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);
        listView.setOnScrollListener(this);
        backButton.setOnClickListener(this);
        moreButton.setOnClickListener(this);
    }

    /**
     * Runs on the shared ThreadPools executor instead of AsyncTask's serial default.
     */
    private void loadData() {
        DataLoadTask dataLoadTask = new DataLoadTask(DataLoadTask.LOAD_LATEST_TASK);
        dataLoadTask.executeOnExecutor(ThreadPools.DEFAULT_EXECUTOR, rangeStart, rangeEnd);
    }

    /**
     * Inflated without a parent and hidden; onScrollStateChanged and onPreExecute show it, and
     * handleResult and applyMessages hide it again.
     */
    private void initLoadingHeader() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        loadingView = inflater.inflate(R.layout.common_loading_progress, null);
        loadingBar = (ProgressBar) loadingView.findViewById(R.id.common_loading_pbar);
        loadingView.setVisibility(View.GONE);
        loadingBar.setVisibility(View.GONE);
        listView.addHeaderView(loadingView);
        listView.setHeaderDividersEnabled(false);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Missing extras default to 0, so a missing session id gives sessionType 0.
        conversationType = intent.getIntExtra("extra_conversation", 0);
        sessionId = intent.getLongExtra("extra_session_id", 0);
        // The arithmetic shift keeps the upper half. For example, sessionId (5L << 32) | 7 gives
        // sessionType 5.
        sessionType = (int) (sessionId >> 32);
        sessionTitle = intent.getStringExtra("extra_session_title");
        // String.valueOf makes a missing title display as the text "null" instead of failing.
        titleView.setText(String.valueOf(sessionTitle));

        rangeStart = 0;

        // Opening the session resets its unread count without blocking the UI thread.
        SessionMgr.getInstance().clearUnreadCountAsync(sessionId);
        LogUtil.debug(TAG, "chatSessionID = %d", sessionId);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Paired with resetCurrentSession in onStop, so SessionMgr records this session as current
        // only while the activity is started.
        SessionMgr.getInstance().setCurrentSessionId(sessionId);
    }

    @Override
    protected void onStop() {
        LogUtil.debug(TAG, "onStop");
        SessionMgr.getInstance().resetCurrentSession(sessionId);
        super.onStop();
    }

    @Override
    public void onBackPressed() {
        LogUtil.debug(TAG, "onBackPressed");
        Intent mainIntent = new Intent(context, MainActivity.class);
        mainIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        mainIntent.putExtra("extra_target_tab", -1);
        startActivity(mainIntent);
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        LogUtil.info(TAG, "onDestroy");
        // Nulling the adapter, list and context afterwards is what the DataLoadTask callbacks
        // check to tell that the activity is gone.
        BroadcastUtil2.unregisterReceiver(receiver);
        if (adapter != null) {
            adapter.clear();
            adapter = null;
        }
        listView = null;
        receiver = null;
        context = null;
        super.onDestroy();
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Converts the list position to an adapter index. With one header, position 3 maps to
        // message 2.
        final int headerViewCounts = listView.getHeaderViewsCount();
        LogUtil.debug(TAG, "onItemLongClick-> position = %d, headerViewCounts = %d", position, headerViewCounts);
        final Message m = adapter.getMessage(position - headerViewCounts);
        // Dialog index 0 deletes the message and index 1 cancels; the same order is used in the
        // switch below.
        String[] items = {getString(R.string.msg_del_menu_title), getString(R.string.msg_cancel_menu_title)};
        DialogUtil2.showMenuDialog(sessionTitle, items, context,
                new DialogInterface.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case 0:
                                deleteMessage(m);
                                break;
                            case 1:
                                dialog.cancel();
                                break;
                            default:
                                break;
                        }
                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                    }
                });
        // Returning true consumes the long press, so onItemClick is not also fired.
        return true;
    }

    @Override
    @SensorsDataInstrumented
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The click only logs and reports the header-adjusted index to the analytics helper.
        int headerViewCounts = listView.getHeaderViewsCount();
        LogUtil.debug(TAG, "onItemClick-> position = %d, headerViewCounts = %d", position, headerViewCounts);
        Message m = adapter.getMessage(position - headerViewCounts);
        SensorsDataAutoTrackHelper.trackListView(parent, view, position - headerViewCounts);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Shows the custom popup menu instead of filling the platform options menu.
        showPopupMenu();
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        LogUtil.debug(TAG, "onClick->v.getID = %d", v.getId());
        int viewId = v.getId();
        // The more button toggles the popup, dropping the reference on dismiss so the next press
        // builds a new one.
        if (viewId == R.id.common_more_btn) {
            if (popupMenu != null && popupMenu.isShowing()) {
                popupMenu.dismiss();
                popupMenu = null;
            } else {
                showPopupMenu();
            }
        } else if (viewId == R.id.common_back_btn) {
            onBackPressed();
        } else if (viewId == R.id.common_menu_btn1) {
            if (popupMenu != null) {
                popupMenu.dismiss();
                popupMenu = null;
            }
            String tipMsg = null;
            // A session type matching none of these constants leaves the prompt text null.
            if (sessionType == Constants.notifyAppId) {
                tipMsg = getString(R.string.msg_clear_system_msg);
            } else if (sessionType == Constants.organizationAppId) {
                tipMsg = getString(R.string.msg_clear_organize_msg);
            } else if (sessionType == Constants.apiAppId) {
                tipMsg = getString(R.string.msg_clear_apply_msg);
            } else if (sessionType == Constants.meetingAppId) {
                tipMsg = getString(R.string.msg_clear_conf_msg);
            } else if (sessionType == Constants.calendarShareMsgType) {
                tipMsg = getString(R.string.msg_clear_confshare_msg);
            }

            DialogUtil2.showConfirmDialog(getString(R.string.msg_clear_dialog_title), tipMsg, context,
                    new DialogInterface.OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(DialogInterface dialog, int which) {
                            // Clears the stored messages first and then empties the adapter; the
                            // negative button only records the analytics event.
                            SessionMgr.getInstance().clearMsg(sessionId);
                            adapter.clear();
                            SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                        }
                    }, new DialogInterface.OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(DialogInterface dialog, int which) {
                            SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                        }
                    }, false);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Used for messages pushed while this screen is open. It appends the message, sends a read
     * acknowledgement, and marks the whole session's messages with state 4. A null message is
     * ignored.
     */
    public void markMessageRead(Message message) {
        if (message == null) {
            return;
        }

        adapter.addMessage(message);
        MessageSender.sendAckMessage(message, AckMessageID.AckRead);
        // 4: read state
        DaoFactory.getMessageDAO().updateStateBySession(message.computeChatSessionId(), null, 4);
    }

    private void showPopupMenu() {
        // A new OptionsMenu is built on each call with this activity as the item listener, so its
        // item clicks arrive in onClick.
        popupMenu = new OptionsMenu(this);
        popupMenu.setCancelable(true);
        popupMenu.addItem(getString(R.string.msg_clear_menu_title), this);
        popupMenu.show();
    }

    /**
     * The adapter row is removed only after SessionMgr reports success; on failure a toast is
     * shown and the list is left unchanged.
     */
    public void deleteMessage(Message message) {
        if (message == null) {
            return;
        }
        ReturnMessage2 rm = SessionMgr.getInstance().delMsg(message);
        if (!rm.isSuccess()) {
            LogUtil.warn(TAG, "delMessage->msg: %s", message);
            DialogUtil2.showToastInContext(getString(R.string.msg_delete_failure_msg), context, false);
            return;
        }
        adapter.removeMessage(message);
    }

    private void registerReceiver() {
        // New-message broadcasts append and scroll to the newest row, while either refresh action
        // restarts paging at page 1 and reloads the latest page.
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                LogUtil.debug(TAG, "onReceive, action = %s", intent.getAction());
                if ("com.sellelor.uc.action.newmsg".equals(intent.getAction())) {
                    Message m = (Message) intent.getSerializableExtra("extra_message");
                    markMessageRead(m);
                    scrollToBottom();
                } else if ("com.sellelor.uc.action.refreshMsgList".equals(intent.getAction()) ||
                        "com.sellelor.uc.action.refreshChatRoom".equals(intent.getAction())) {
                    pageNo = 1;
                    DataLoadTask dataLoadTask = new DataLoadTask(DataLoadTask.LOAD_LATEST_TASK);
                    dataLoadTask.executeOnExecutor(ThreadPools.DEFAULT_EXECUTOR, rangeStart, rangeEnd);
                }
            }
        };

        String filterString;
        // API sessions listen only to their exact id, while other types listen to every session
        // sharing the upper half. For example, (3L << 32) | 9 gives ".../message/3/9" for an API
        // session and ".../message/3" otherwise.
        if (sessionType == Constants.apiAppId) {
            filterString = "gnet://com.sellelor.uc/message/" + (int) (sessionId >> 32) + "/" + (int) sessionId;
        } else {
            filterString = "gnet://com.sellelor.uc/message/" + (int) (sessionId >> 32);
        }
        // The same receiver is registered twice: once by action plus data filter for new messages,
        // and once by a plain action filter for the refresh actions.
        BroadcastUtil2.registerDataReceiver(context, receiver, "com.sellelor.uc.action.newmsg", filterString);
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.sellelor.uc.action.refreshChatRoom");
        filter.addAction("com.sellelor.uc.action.refreshMsgList");
        BroadcastUtil2.registerReceiver(receiver, filter);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        atTop = firstVisibleItem == 0;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // While at the top with more data possible, the header is shown even mid-fling. A load
        // starts only once scrolling is idle and no load is pending.
        if (!atTop || noMoreData) {
            return;
        }

        loadingView.setVisibility(View.VISIBLE);
        loadingBar.setVisibility(View.VISIBLE);

        if (scrollState == SCROLL_STATE_IDLE && !loadingMore) {
            // The oldest shown message's timestamp is the cutoff for the next older page. With an
            // empty list no load starts, but the header stays visible.
            Message firstMsg = adapter.getMessage(0);
            LogUtil.debug(TAG, "onScrollStateChanged-> first msg = %s", firstMsg);
            if (firstMsg != null) {
                DataLoadTask dataLoadTask = new DataLoadTask(DataLoadTask.LOAD_OLDER_TASK);
                dataLoadTask.executeOnExecutor(ThreadPools.DEFAULT_EXECUTOR, firstMsg.timestamp);
                loadingMore = true;
            }
        }
    }

    /**
     * Measures where the current first message sits so applyMessages can restore it after
     * prepending. When the header is the first child (index 0), the first message is child 1.
     */
    private int computeScrollOffset(int firstVisibleIndex, Message firstMsgOfLoadingMore, Message lastMsgOfLoadingMore) {
        View view;
        if (firstVisibleIndex == 0) {
            view = listView.getChildAt(1);
        } else {
            view = listView.getChildAt(0);
        }
        int top = view.getTop();
        View timeView = view.findViewById(R.id.common_msg_time_tv);
        if (timeView != null && timeView.getVisibility() == View.VISIBLE && firstMsgOfLoadingMore != null
                && lastMsgOfLoadingMore != null) {
            // If the current first message and the newest loaded message are less than 5 * 60 *
            // 1000 = 300000 ms apart, the offset moves down by the time label's height plus its
            // vertical margins. For example, a 40 px label with 8 px margins adds 56.
            if (Math.abs(firstMsgOfLoadingMore.timestamp - lastMsgOfLoadingMore.timestamp) < 5 * 60 * 1000) {
                LinearLayout.LayoutParams mLayoutParams = (LinearLayout.LayoutParams) timeView.getLayoutParams();
                int margin = mLayoutParams.topMargin + mLayoutParams.bottomMargin;
                int timeHeight = timeView.getHeight();
                top += timeHeight + margin;
            }
        }
        // This pixel offset goes to setSelectionFromTop as the distance from the list top.
        return top;
    }

    private void scrollToBottom() {
        // Posted so the selection is applied after the list has laid out the changed adapter data.
        listView.post(new Runnable() {
            @Override
            public void run() {
                listView.setSelection(adapter.getCount() - 1);
            }
        });
    }

    /**
     * The mode is fixed at construction. The result is applied in onProgressUpdate, published from
     * the worker thread, while onPostExecute only tidies up the dialog and the header.
     */
    class DataLoadTask extends AsyncTask<Long, ReturnMessage2, ReturnMessage2> {

        final static int LOAD_LATEST_TASK = 0x01;
        final static int LOAD_OLDER_TASK = 0x02;

        private int mode;
        private Dialog progressDialog;

        public DataLoadTask(int mode) {
            this.mode = mode;
        }

        @Override
        protected ReturnMessage2 doInBackground(Long... params) {
            return load(params);
        }

        @Override
        protected void onPostExecute(ReturnMessage2 rm) {
            handleResult(rm);
        }

        @Override
        protected void onProgressUpdate(ReturnMessage2... values) {
            handleProgress(values);
        }

        /**
         * Runs on the worker thread. refreshing is set before the latest query, and a null result
         * is replaced by an object with error code 173 so the UI callbacks always receive a
         * result.
         */
        protected ReturnMessage2 load(Long... params) {
            ReturnMessage2 rm = null;
            switch (mode) {
                case LOAD_LATEST_TASK:
                    refreshing = true;
                    rm = loadLatest(params);
                    break;
                case LOAD_OLDER_TASK:
                    rm = loadOlder(params);
                    break;
            }
            if (rm == null) {
                rm = new ReturnMessage2(173);
            }
            return rm;
        }

        /**
         * Stops if onDestroy has already nulled context or adapter, because the task can outlive
         * the activity.
         */
        protected void handleResult(ReturnMessage2 rm) {
            super.onPostExecute(rm);
            LogUtil.debug(TAG, "onPostExecute, rm.errorCode = %d", rm.errorCode);
            if (progressDialog != null) {
                progressDialog.dismiss();
                progressDialog = null;
            }

            if (context == null || adapter == null) {
                LogUtil.warn(TAG, "onPostExecute->instance already been destoryed");
                return;
            }

            if (this.mode == LOAD_OLDER_TASK) {
                loadingView.setVisibility(View.GONE);
                loadingBar.setVisibility(View.GONE);
            }
        }

        /**
         * Only a successful result whose body is a List supplies messages. Error code 158 during
         * an older load sets noMoreData, which stops further top-of-list loads. During a refresh
         * it clears noMoreData again.
         */
        protected void handleProgress(ReturnMessage2... params) {
            LogUtil.debug(TAG, "DataLoadTask->onProgressUpdate");
            List<Message> messages = null;
            ReturnMessage2 rm = params[0];
            if (rm.isSuccess()) {
                if (rm.body instanceof List) {
                    messages = (List<Message>) rm.body;
                }
            } else if (rm.errorCode == 158) {
                if (refreshing) {
                    noMoreData = false;
                    refreshing = false;
                } else {
                    noMoreData = true;
                }
            }
            // A latest-mode task clears refreshing here whatever the outcome.
            if (mode == LOAD_LATEST_TASK) {
                refreshing = false;
            }
            applyMessages(messages);
            super.onProgressUpdate(params);
        }

        private void applyMessages(List<Message> messages) {
            if (adapter == null || listView == null) {
                LogUtil.warn(TAG, "DataLoadTask->processProgressUpdate->activity has been destroyed");
                return;
            }

            switch (mode) {
                case LOAD_LATEST_TASK:
                    // A latest load replaces the whole list, even with no messages, and then jumps
                    // to the newest message.
                    adapter.clear();
                    if (!CollectionUtil.isEmpty(messages)) {
                        adapter.addAll(messages);
                    }
                    scrollToBottom();
                    break;
                case LOAD_OLDER_TASK:
                    // The offset must be measured before inserting, while the old first message is
                    // still laid out.
                    Message firstMsgOfLoadingMore = adapter.getFirstMessage();
                    int insertNumbers = messages != null ? messages.size() : 0;
                    Message lastMsgOfLoadingMore = insertNumbers > 0 ? messages.get(insertNumbers - 1) : null;

                    int headerviewNums = listView.getHeaderViewsCount();
                    int firstVisibleIndex = listView.getFirstVisiblePosition();
                    int scrollOffset = computeScrollOffset(firstVisibleIndex, firstMsgOfLoadingMore, lastMsgOfLoadingMore);
                    adapter.insertMessages(messages, 0);
                    loadingView.setVisibility(View.GONE);
                    loadingMore = false;
                    // Keeps the previously first message in view. For example, 12 inserted
                    // messages and 1 header give position 13, placed at the measured offset.
                    listView.setSelectionFromTop(insertNumbers + headerviewNums, scrollOffset);
                    break;
            }
        }

        @Override
        protected void onPreExecute() {
            // Runs on the UI thread before the worker starts, so the header and loadingMore are
            // set before any background work begins.
            if (mode == LOAD_OLDER_TASK) {
                loadingView.setVisibility(View.VISIBLE);
                loadingBar.setVisibility(View.VISIBLE);
                loadingMore = true;
            }
            super.onPreExecute();
        }

        private ReturnMessage2 loadLatest(Long... params) {
            // Requests page pageNo of 12 messages with no type filter and zero time bounds. The
            // result is published so applyMessages runs on the UI thread.
            int num = 12;
            int[] msgTypes = null;

            ReturnMessage2 rm = SessionMgr.getInstance().getMsgList(sessionId, msgTypes, 0, 0, pageNo, num);
            publishProgress(rm);
            return rm;
        }

        /**
         * Calls pullHistoryMsg for up to 12 messages before the oldest shown timestamp, then reads
         * page 1 of the stored list before that time. A failed pull forwards its error code so
         * handleProgress can see 158.
         */
        private ReturnMessage2 loadOlder(Long... params) {
            long oldestMsgTime = params[0];
            int num = 12;
            int[] msgTypes = {conversationType};
            UserInfo curUser = SessionManager2.getInstance().getCurrentUser();
            ReturnMessage2 pullResult = SessionMgr.getInstance().pullHistoryMsg(sessionId, curUser.userId, curUser.siteId, 2, 0, oldestMsgTime, 1, num);
            ReturnMessage2 rm = new ReturnMessage2();
            if (pullResult.isSuccess()) {
                ReturnMessage2 tmp = SessionMgr.getInstance().getMsgList(sessionId, null, 0, oldestMsgTime, 1, num);
                if (tmp.isSuccess()) {
                    rm.body = tmp.body;
                }
            } else {
                rm = new ReturnMessage2(pullResult.errorCode);
            }
            publishProgress(rm);
            return rm;
        }
    }
}
