/*
 * Lists the conference discussion sessions and opens the chosen one through ChatSessionHelper.
 * Each onResume reloads the list on ThreadPools.EXECUTOR: it fetches one list from
 * getConfSessionList and another from removeConfMsgsInRange. When both succeed it puts the first
 * in front of the second, then hands the result to the SessionListAdapter, which dedups and sorts
 * it. The empty view shows while the adapter has no rows.
 */
package com.sellelor.uc.activity.conf;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.sellelor.uc.R;
import com.sellelor.uc.activity.BaseActivity2;
import com.sellelor.uc.adapter.SessionListAdapter;
import com.sellelor.uc.base.common.ReturnMessage2;
import com.sellelor.uc.base.util.ThreadPools;
import com.sellelor.uc.biz.msgmgr.ChatSessionHelper;
import com.sellelor.uc.biz.msgmgr.SessionInfo;
import com.sellelor.uc.biz.msgmgr.SessionMgr;

import java.util.List;

/**
 * 会议消息列表：各会议的讨论会话，点击进入会议讨论
 */
public class ConferenceSessionListActivity extends BaseActivity2 {
    private ListView sessionListView;
    private SessionListAdapter sessionAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.conf_session_list);

        View actionBar = findViewById(R.id.common_white_action_bar);
        ImageView backButton = (ImageView) actionBar.findViewById(R.id.button_back);
        backButton.setImageResource(R.drawable.common_backbtn);
        backButton.setOnClickListener(v -> onBackPressed());
        TextView titleView = (TextView) actionBar.findViewById(R.id.title_tv);
        titleView.setText(R.string.conf_session_list_title);

        sessionListView = (ListView) findViewById(R.id.conf_session_lv);
        sessionListView.setEmptyView(findViewById(R.id.conf_session_empty_tv));
        sessionAdapter = new SessionListAdapter(this, R.layout.msg_session_item, sessionListView);
        sessionListView.setAdapter(sessionAdapter);
        sessionListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // getSession returns null for an out-of-range position, so such a click opens
                // nothing.
                SessionInfo session = sessionAdapter.getSession(position);
                if (session != null) {
                    ChatSessionHelper.openSession(ConferenceSessionListActivity.this, session);
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Because the reload runs on every resume, the list is refreshed after coming back from a
        // session.
        new AsyncTask<Void, Void, ReturnMessage2>() {
            @Override
            protected ReturnMessage2 doInBackground(Void... params) {
                // As the messages tab: the pinned meeting sessions first, then the page of them.
                ReturnMessage2 pinned = SessionMgr.getInstance().getConfSessionList();
                ReturnMessage2 page = SessionMgr.getInstance().removeConfMsgsInRange(0L, Long.MAX_VALUE, 20);
                // If either call fails, the second result is returned as it is, without the first
                // list, and onPostExecute then shows it only if it succeeded.
                if (pinned.isSuccess() && page.isSuccess()) {
                    ((List<SessionInfo>) page.body).addAll(0, (List<SessionInfo>) pinned.body);
                }
                return page;
            }

            @Override
            protected void onPostExecute(ReturnMessage2 result) {
                // isFinishing keeps a closing activity's adapter from being filled. setDataSet
                // replaces the old rows and re-sorts them, so the front insertion above does not
                // fix the final order.
                if (!isFinishing() && result.isSuccess()) {
                    sessionAdapter.setDataSet((List<SessionInfo>) result.body);
                }
            }
        }.executeOnExecutor(ThreadPools.EXECUTOR);
    }
}
