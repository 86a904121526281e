/*
 * Shows the messages in one chat session that match a search keyword, loading them a page at a
 * time. It reads a SessionInfo and a SearchFrom from the launching intent, sets the title and
 * summary, and sends each page request to UcRequestApi on a background executor. Results are added
 * to a SearchResultAdapter. onScroll records whether the list end is visible, and
 * onScrollStateChanged asks for the next page once scrolling stops there and no load is running.
 * pageIndex goes up before each request and goes back down when a page fails or comes back empty,
 * so the next scroll retries that page.
 */
package com.sellelor.uc.activity.search;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.sellelor.uc.R;
import com.sellelor.uc.activity.BaseActivity2;
import com.sellelor.uc.activity.ResultCallback2;
import com.sellelor.uc.activity.chat.ChatHistoryActivity;
import com.sellelor.uc.activity.contact.ContacterInfoTask;
import com.sellelor.uc.base.util.BaseViewHolder2;
import com.sellelor.uc.api.UcRequestApi;
import com.sellelor.uc.base.common.ReturnMessage2;
import com.sellelor.uc.base.log.LogUtil;
import com.sellelor.uc.base.util.DialogUtil2;
import com.sellelor.uc.base.util.ThreadPools;
import com.sellelor.uc.biz.contact.Contacter;
import com.sellelor.uc.biz.msgmgr.SessionInfo;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

public class MutiSearchMsgActivity extends BaseActivity2 implements View.OnClickListener, AbsListView.OnScrollListener {
    private final String TAG = "MutiSearchMsgActivity";

    private ImageView backButton;
    protected View loadingFooter;
    private TextView titleView;
    private ListView listView;
    private TextView summaryView;
    private SessionInfo sessionInfo;
    private SearchFrom searchFrom;
    private SearchResultAdapter adapter;
    /**
     * Number of the last page requested; it starts at 0, so the first request asks for page 1.
     */
    private int pageIndex;
    /**
     * Written by onScroll and read by onScrollStateChanged to decide whether to load more.
     */
    protected boolean isAtListEnd;
    /**
     * True while a page request is running, so scrolling cannot start a second, overlapping
     * request.
     */
    private boolean isLoading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_muti_msg);
        initViews();
        initData();
    }

    private void initViews() {
        backButton = (ImageView) findViewById(R.id.common_back_btn);
        backButton.setOnClickListener(this);

        titleView = (TextView) findViewById(R.id.common_chat_title_tv);
        summaryView = (TextView) findViewById(R.id.content);
        listView = (ListView) findViewById(R.id.list_view);

        // The footer starts hidden and is shown only while a request runs. Because it is a list
        // row, the list counts include it.
        loadingFooter = getLayoutInflater().inflate(R.layout.common_loading_progress, null, false);
        loadingFooter.setVisibility(View.GONE);
        listView.addFooterView(loadingFooter);
        listView.setOnScrollListener(this);
    }

    private void initData() {
        Intent intent = getIntent();
        sessionInfo = (SessionInfo) intent.getSerializableExtra("extra_message");
        searchFrom = (SearchFrom) intent.getSerializableExtra("extra_search_from");
        // Pick mode is set before the null check, so it is applied even when sessionInfo is
        // missing.
        if (searchFrom != null) {
            searchFrom.setPickMode(true);
        }
        // Without both extras the screen gets no adapter and no query, and only the empty layout
        // shows.
        if (null == sessionInfo || null == searchFrom) {
            LogUtil.d(TAG, "info or searchFrom is null");
            return;
        }

        if (!TextUtils.isEmpty(sessionInfo.sessionTitle)) {
            titleView.setText(sessionInfo.sessionTitle);
        } else if (sessionInfo.lastMsg != null && sessionInfo.lastMsg.isNormalChat()) {
            // No session title: use the chat partner's name instead
            ContacterInfoTask<BaseViewHolder2> contacterInfoTask = new ContacterInfoTask<>(null,
                    sessionInfo.lastMsg.getSessionTargetId(), new ResultCallback2<Contacter>() {
                @Override
                public void onResult(Contacter contacter, Object object) {
                    // Runs as the contact lookup's result callback and replaces the title with the
                    // contact's real name.
                    titleView.setText(contacter.realName);
                }
            });
            contacterInfoTask.executeOnExecutor(ThreadPools.BACKGROUND_EXECUTOR);
        }
        int count = sessionInfo.unreadCount;
        // The session's unreadCount is shown as the count, together with the keyword, in the
        // msg_muti_search format.
        summaryView.setText(String.format(getString(R.string.msg_muti_search), count, searchFrom.getKeyword()));

        adapter = new SearchResultAdapter(this, searchFrom);
        adapter.setKeyword(searchFrom.getKeyword());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            @SensorsDataInstrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SessionInfo info = (SessionInfo) adapter.getItems().get(position);
                // The tapped hit takes the parent session's title, so the history screen shows the
                // same heading.
                info.sessionTitle = sessionInfo.sessionTitle;
                // chatType is 1 when the hit's last message is not a normal chat, otherwise 0.
                int chatType = !info.lastMsg.isNormalChat() ? 1 : 0;
                ChatHistoryActivity.start(MutiSearchMsgActivity.this, info, chatType, searchFrom.getKeyword());
                SensorsDataAutoTrackHelper.trackListView(parent, view, position);
            }
        });
        // The first page loads right away, without waiting for a scroll.
        queryData();
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.common_back_btn:
                onBackPressed();
                break;
            default:
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    private void queryData() {
        // Message type filter for the search; -1 means no filter
        int resourceType = -1;
        // Maps the session's last message kind to a filter: image 1, document-like 2, video 3,
        // audio 0. Any other kind keeps -1.
        if (sessionInfo.lastMsg != null) {
            if (sessionInfo.lastMsg.isImageMedia()) {
                resourceType = 1;
            } else if (sessionInfo.lastMsg.isDocumentLike()) {
                resourceType = 2;
            } else if (sessionInfo.lastMsg.isVideoMedia()) {
                resourceType = 3;
            } else if (sessionInfo.lastMsg.isAudioMedia()) {
                resourceType = 0;
            }
        } else {
            // With no last message there is no session id to search, so it returns before
            // pageIndex changes.
            isLoading = false;
            LogUtil.d(TAG, "queryData-> info.lastMag is null");
            return;
        }

        // Incremented before the task is built. For example, the first call moves 0 to 1 and the
        // second moves 1 to 2.
        pageIndex++;
        isLoading = true;
        // A final copy so the anonymous task can capture the filter.
        final int scopeFilter = resourceType;

        new AsyncTask<Void, Void, ReturnMessage2>() {

            @Override
            protected ReturnMessage2 doInBackground(Void... params) {
                return loadInBackground(params);
            }

            @Override
            protected void onPostExecute(ReturnMessage2 returnMessage) {
                handleResult(returnMessage);
            }

            @Override
            protected void onPreExecute() {
                loadingFooter.setVisibility(View.VISIBLE);
            }

            // Runs on the background thread and reads the pageIndex field at that moment, not a
            // copy.
            protected ReturnMessage2 loadInBackground(Void... args) {
                return UcRequestApi.getInstance().searchListFiltered(searchFrom.getKeyword(),
                        new SearchScope(SearchScopeType.SEARCH_SCOPE_SPECIFIED_MESSAGE),
                        pageIndex, searchFrom.getDefaultPageSize(),
                        sessionInfo.lastMsg.getChatSessionIdLow(), scopeFilter);
            }

            // Runs on the UI thread through onPostExecute, so it can touch the footer, the adapter
            // and toasts directly.
            @SuppressWarnings("unchecked") protected void handleResult(ReturnMessage2 result) {
                loadingFooter.setVisibility(View.GONE);
                isLoading = false;
                if (!result.isSuccess()) {
                    // Rolls back the page number, so the next attempt asks for the same page. For
                    // example, if page 2 fails, pageIndex returns to 1 and the next scroll
                    // requests 2 again.
                    pageIndex--;
                    DialogUtil2.showToast(getString(R.string.common_loading_failure_msg), false);
                } else {
                    Map<String, Object> resultMap = (Map<String, Object>) result.body;
                    List<Object> list = new ArrayList<>();
                    // A successful response with no body ends here and adds nothing to the list.
                    if (null == resultMap) {
                        LogUtil.d(TAG, "queryData-> resultMap is null");
                        return;
                    }

                    // Only the collection under "return_p2p_group_msg" is used. If that key is
                    // missing, the list stays empty and the empty-page branch runs.
                    if (resultMap.containsKey("return_p2p_group_msg")) {
                        list.addAll((Collection<Object>) resultMap.get("return_p2p_group_msg"));
                    }

                    if (!list.isEmpty()) {
                        adapter.addItems(list);
                    } else {
                        DialogUtil2.showToast(getString(R.string.common_load_empty_msg), false);
                        // An empty page counts as the end of the results for now. The counter goes
                        // back down so a later scroll asks for the same page again.
                        pageIndex--;
                    }
                }
            }
        }.executeOnExecutor(ThreadPools.BACKGROUND_EXECUTOR);
    }

    @Override
    public void onScrollStateChanged(final AbsListView view, final int scrollState) {
        // Loads the next page only once scrolling has stopped, nothing is loading, and the last
        // row is on screen.
        if (scrollState == SCROLL_STATE_IDLE && !isLoading && isAtListEnd) {
            queryData();
        }
    }

    @Override
    public void onScroll(final AbsListView view, final int firstVisibleItem, final int visibleItemCount,
            final int totalItemCount) {
        // The end is reached when the last visible position meets the total, which includes the
        // footer row. For example, first 5, visible 5, total 10 gives true.
        isAtListEnd = (firstVisibleItem + visibleItemCount) == totalItemCount;

    }
}
