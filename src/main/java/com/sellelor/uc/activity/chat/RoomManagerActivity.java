/*
 * Shows conference room records in a pull-to-refresh list and opens a selected record's management
 * page in a web view. Each first-page load, next-page load or read acknowledgement runs as its own
 * LoadRoomTask on a shared executor: runRequest calls the conference HTTP API in the background,
 * and handleResult updates the adapter on the UI thread. The shared pageNumber is advanced in the
 * background and rolled back when a next-page request fails. Tapping an unread item acknowledges
 * it remotely and lowers the session's stored unread count; users without a meeting-manager role
 * get a dialog instead of the page. The session id in the page URL is AES-encrypted and
 * hex-encoded.
 */
package com.sellelor.uc.activity.chat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.sellelor.uc.R;
import com.sellelor.uc.activity.BaseActivity2;
import com.sellelor.uc.activity.common.WebViewActivity;
import com.sellelor.uc.adapter.RoomManagerAdapter;
import com.sellelor.uc.base.common.DaoFactory;
import com.sellelor.uc.base.common.ReturnMessage2;
import com.sellelor.uc.base.common.SessionManager2;
import com.sellelor.uc.base.log.LogUtil;
import com.sellelor.uc.base.util.BroadcastUtil2;
import com.sellelor.uc.base.util.DeviceUtil2;
import com.sellelor.uc.base.util.DialogUtil2;
import com.sellelor.uc.base.util.ThreadPools;
import com.sellelor.uc.biz.conf.ConfRoomItem;
import com.sellelor.uc.biz.settings.UserInfo;
import com.sellelor.uc.conf.json.ConferenceHttpApi;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import external.pulltorefresh.library.PullToRefreshBase;
import external.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class RoomManagerActivity extends BaseActivity2 implements View.OnClickListener, AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2 {

    private static final String LOG_TAG = "RoomManagerActivity";

    private PullToRefreshListView listView;

    //title
    private View backButton;
    private TextView titleView;

    private RoomManagerAdapter adapter;

    /**
     * Read from the launching intent, default 0, and used only to adjust unread counts on item
     * clicks.
     */
    private long sessionId;

    /**
     * Last page requested; the first-page request resets it to 1.
     */
    private int pageNumber = 1;

    private BroadcastReceiver contacterReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.room_manager);
        LogUtil.info(LOG_TAG, "onCreate");
        initViews();
        initData();
        registerReceiver();
    }

    private void initViews() {
        listView = (PullToRefreshListView) findViewById(R.id.bbs_board_listview);
        backButton = findViewById(R.id.common_back_btn);
        backButton.setVisibility(View.VISIBLE);
        titleView = (TextView) findViewById(R.id.common_title_tv);

        listView.setOnRefreshListener(this);
        listView.setOnItemClickListener(this);
        backButton.setOnClickListener(this);
        adapter = new RoomManagerAdapter(this);
        listView.setAdapter(adapter);
    }

    private void initData() {
        titleView.setText(getString(R.string.uc_room_manager));
        // The load starts before sessionId is read, which only matters on clicks that happen
        // later.
        loadData(LoadRoomTask.REQ_GET_RECORDS_PAGE_FIRST);

        if (getIntent() != null) {
            sessionId = getIntent().getLongExtra("extra_session_id", 0);
        }
    }

    private void registerReceiver() {
        contacterReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent == null) {
                    return;
                }
                final String action = intent.getAction();
                // Contact updates only re-bind the rows; no records are reloaded.
                if ("com.sellelor.uc.action.querycontacter".equals(action)) {
                    adapter.notifyDataSetChanged();
                }
            }
        };
        IntentFilter contacterfilter = new IntentFilter();
        contacterfilter.addAction("com.sellelor.uc.action.querycontacter");
        BroadcastUtil2.registerLocalReceiver(contacterReceiver, contacterfilter);
    }

    @Override
    @SensorsDataInstrumented
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The list's position counts its header views, so they are subtracted to get the adapter
        // index.
        int viewsCount = position - listView.getRefreshableView().getHeaderViewsCount();
        ConfRoomItem item = (ConfRoomItem) adapter.getItem(viewsCount);
        if (item == null) {
            SensorsDataAutoTrackHelper.trackListView(parent, view, viewsCount);
            return;
        }

        // readState 0 marks an unread record; the acknowledgement task later sets it to 1 locally.
        if (item.readState == 0) {
            List<ConfRoomItem> items = new ArrayList<ConfRoomItem>(1);
            items.add(item);
            loadData(LoadRoomTask.REQ_ACK_READ, items);

            // The unread counts are read and written on a pool thread, off the UI thread.
            ThreadPools.execute(new Runnable() {
                @Override
                public void run() {
                    int value = DaoFactory.getSessionInfoDAO().getUnreadCount(sessionId);
                    int pvalue = DaoFactory.getSessionInfoDAO().getPendingCount(sessionId);
                    if (value > 0 || pvalue > 0) {
                        // One less, floored at 0: 3 becomes 2, and 0 stays 0 even when only the
                        // pending count is positive.
                        value = Math.max(value - 1, 0);
                        DaoFactory.getSessionInfoDAO().updateUnreadCount(sessionId, value, 0);
                    }
                }
            });
        }
        UserInfo user = SessionManager2.getInstance().getCurrentUser();
        // No user, no meeting-manager data or role -1 shows a dialog instead of opening the page.
        if (user == null || user.meetingManager == null || user.meetingManager.role == -1) {
            DialogUtil2.showCustomDialog(null, getString(R.string.uc_room_no_permission), getString(R.string.meeting_record_known), null, this, new DialogInterface.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                }
            }, null, false);
            SensorsDataAutoTrackHelper.trackListView(parent, view, viewsCount);
            return;
        }
        // Records with status 2 or recordState 3 are not opened.
        if (item.status == 2 || item.recordState == 3) {
            SensorsDataAutoTrackHelper.trackListView(parent, view, viewsCount);
            return;
        }
        String url = user.meetingManager.mobileUrl;
        try {
            // If encryption fails, encryptSessionId returns null and toHexString throws, which the
            // catch below logs, so no page opens.
            url += "?roomId=" + item.roomId + "&eventId=" + item.eventId + "&from=bee_client" + "&userId=" + user.userId + "&sessionId="
                + toHexString(encryptSessionId(user.sessionId.getBytes())) + "&lang=" + (DeviceUtil2.getLanguage2(this));
            Intent intent = new Intent(this, WebViewActivity.class);
            intent.putExtra("extra_data", url);
            intent.putExtra("extra_title", getString(R.string.uc_room_manager));
            //标识H5页面清楚缓存，不使用本地缓存
            intent.putExtra("extra_enable_webview_cache", false);
            startActivity(intent);
        } catch (Exception e) {
            LogUtil.error(LOG_TAG, e.getMessage());
        }
        // The click is tracked on every exit path of this method.
        SensorsDataAutoTrackHelper.trackListView(parent, view, viewsCount);
    }

    /**
     * AES in CBC mode with PKCS5 padding, using the same key and IV bytes on every call, so equal
     * session ids give equal output; a 20-byte input yields 32 bytes. Returns null if the cipher
     * can't be built or run.
     */
    public static byte[] encryptSessionId(byte[] sessionId) {
        try {
            SecretKeySpec k = new SecretKeySpec("<AES_KEY_16BYTE>".getBytes(), "AES");
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            IvParameterSpec params = new IvParameterSpec("1234567890123456".getBytes());
            cipher.init(Cipher.ENCRYPT_MODE, k, params);
            return cipher.doFinal(sessionId);
        } catch (Exception e) {
            LogUtil.warn(LOG_TAG, e.getMessage());
        }
        return null;
    }

    /**
     * Two lowercase hex digits per byte, so the output is twice the input length: byte 0x0A gives
     * "0a" and byte -1 gives "ff".
     */
    public static String toHexString(byte[] in) {
        StringBuffer buf = new StringBuffer(in.length);
        Integer intValue = null;
        for (int i = 0; i < in.length; i++) {
            // Masking to 0–255 keeps a negative byte from turning into an eight-digit hex string.
            intValue = in[i] & 0xFF;
            String hexString = Integer.toHexString(intValue);
            if (hexString.length() < 2) {
                buf.append(0);
            }
            buf.append(hexString);
        }
        return buf.toString();
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        if (v.getId() == R.id.common_back_btn) {
            onBackPressed();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        loadData(LoadRoomTask.REQ_GET_RECORDS_PAGE_FIRST);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        loadData(LoadRoomTask.REQ_GET_RECORDS_PAGE_NEXT);
    }

    /**
     * A new task per request, since an AsyncTask can run only once; args reach doInBackground and
     * are used only by the read acknowledgement.
     */
    private void loadData(int requestType, Object... args) {
        LoadRoomTask task = new LoadRoomTask(requestType);
        task.executeOnExecutor(ThreadPools.TASK_EXECUTOR, args);
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent("com.sellelor.uc.action.roommanager.msg");
        BroadcastUtil2.sendLocalBroadcast(intent);
        super.onBackPressed();
    }

    class LoadRoomTask extends AsyncTask<Object, Integer, ReturnMessage2> {

        private static final int REQ_GET_RECORDS_PAGE_FIRST = 0;
        private static final int REQ_GET_RECORDS_PAGE_NEXT = 1;
        private static final int REQ_ACK_READ = 2;

        private int requestType = 0;

        /**
         * Set in the background for an acknowledgement and read in onPostExecute.
         */
        private List<ConfRoomItem> items;

        public LoadRoomTask(int requestType) {
            super();
            this.requestType = requestType;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected ReturnMessage2 doInBackground(Object... args) {
            return runRequest(args);
        }

        @Override
        protected void onPostExecute(ReturnMessage2 result) {
            handleResult(result);
        }

        protected ReturnMessage2 runRequest(Object... args) {
            switch (requestType) {
                case LoadRoomTask.REQ_GET_RECORDS_PAGE_FIRST:
                    // Runs on a background thread, so pageNumber is changed off the UI thread.
                    pageNumber = 1;
                    return ConferenceHttpApi.getInstance().getRecordList(pageNumber);
                case LoadRoomTask.REQ_GET_RECORDS_PAGE_NEXT:
                    // Pre-increment asks for the page after the last one; handleResult undoes it
                    // on failure.
                    return ConferenceHttpApi.getInstance().getRecordList(++pageNumber);
                case LoadRoomTask.REQ_ACK_READ:
                    items = (List<ConfRoomItem>) args[0];
                    return ConferenceHttpApi.getInstance().ackRecordRead(items);
                default:
                    return null;
            }
        }

        @SuppressWarnings("unchecked")
        protected void handleResult(ReturnMessage2 result) {
            // The refresh indicator is stopped for every request type, including acknowledgements.
            listView.onRefreshComplete();

            switch (requestType) {
                case LoadRoomTask.REQ_GET_RECORDS_PAGE_FIRST:
                    if (result.isSuccess()) {
                        List<ConfRoomItem> roomItems = (List<ConfRoomItem>) result.body;
                        // A successful response without a body leaves the current list unchanged.
                        if (roomItems == null) {
                            LogUtil.warn(LOG_TAG, "no data");
                            return;
                        }
                        adapter.setItems(roomItems);
                        adapter.notifyDataSetChanged();
                    } else {
                        DialogUtil2.showToast(getString(R.string.common_loading_failure_msg), false);
                    }
                    break;
                case LoadRoomTask.REQ_GET_RECORDS_PAGE_NEXT:
                    if (result.isSuccess()) {
                        List<ConfRoomItem> roomItems = (List<ConfRoomItem>) result.body;
                        // No body means there are no more records; pageNumber keeps its increased
                        // value in this case.
                        if (roomItems == null) {
                            DialogUtil2.showToast(getString(R.string.chat_no_more_msg), false);
                            return;
                        }

                        // Appends in place to the adapter's own list.
                        adapter.getItems().addAll(roomItems);
                        adapter.notifyDataSetChanged();
                    } else {
                        //set previous state
                        pageNumber--;
                        DialogUtil2.showToast(getString(R.string.common_loading_failure_msg), false);
                    }
                    break;
                case REQ_ACK_READ:
                    if (items != null) {
                        for (ConfRoomItem item : items) {
                            // These are the adapter's item objects, so the rows show as read; this
                            // happens whatever the server returned.
                            item.readState = 1;
                        }
                        adapter.notifyDataSetChanged();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the local receiver registered in onCreate.
        if (contacterReceiver != null) {
            BroadcastUtil2.unregisterLocalReceiver(contacterReceiver);
        }
    }
}
