/*
 * Shows the summaries of one conference passed in the intent and keeps the list current. onCreate
 * reads the extras, builds the list with an empty-state layout and an adapter, starts a background
 * query and then registers a broadcast receiver. Query results and broadcasts both feed the shared
 * adapter: create and update broadcasts add a summary, delete broadcasts remove one, and
 * reconnect, video and matching revocation broadcasts re-run the whole query. The running query
 * task is kept in a field so a click on iv_back and onDestroy can cancel it. onDestroy also clears
 * context, so a late result is dropped.
 */
package com.sellelor.uc.activity.msgmgr;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.sellelor.common.baselib.ui.TitleBar;
import com.sellelor.uc.R;
import com.sellelor.uc.activity.BaseActivity2;
import com.sellelor.uc.adapter.ConfSummaryAdapter;
import com.sellelor.uc.base.common.ReturnMessage2;
import com.sellelor.uc.base.log.LogUtil;
import com.sellelor.uc.base.util.BroadcastUtil2;
import com.sellelor.uc.base.util.DialogUtil2;
import com.sellelor.uc.base.util.IntentUtil2;
import com.sellelor.uc.base.util.ThreadPools;
import com.sellelor.uc.biz.conf.ConfSummary;
import com.sellelor.uc.biz.conf.Conference;
import com.sellelor.uc.biz.conf.ConferenceManager2;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

/**
 * Handles clicks itself and opens a summary's detail page when a list row is tapped.
 */
public class ConfSummaryListActivity extends BaseActivity2 implements View.OnClickListener, AdapterView.OnItemClickListener {
    ConfSummaryAdapter adapter;
    Context context;
    /**
     * The list last shown; each successful query replaces it.
     */
    List<ConfSummary> summaries;
    ListView listView;
    ViewGroup emptyLayout;
    private View emptyView;
    /**
     * Set in onPreExecute and cleared only in onCancelled, so after a normal finish it still
     * points at a completed task, for which cancel has no effect.
     */
    ConfSummaryQueryTask queryTask;
    BroadcastReceiver receiver;
    Conference conference;
    boolean isRecurrent;
    /**
     * Taken from the extras and compared with revocation broadcasts; it is not used by the query
     * itself.
     */
    long sessionId;
    private TitleBar titleBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.conf_summary);
        context = this;
        // Extras must be read first: initViews passes isRecurrent to the adapter, and both
        // loadSummaries and registerReceiver depend on conference.
        readIntentExtras();
        initViews();
        bindListeners();
        loadSummaries();
        registerReceiver();
    }

    private void bindListeners() {
        listView.setOnItemClickListener(this);
    }

    private void initViews() {
        titleBar = (TitleBar) findViewById(R.id.title_bar);
        // The loading indicator stays on until the query result arrives, so with no conference it
        // is never turned off.
        titleBar.showLoading(true);
        listView = (ListView) findViewById(R.id.conf_summary_list_view);
        emptyLayout = (ViewGroup) getLayoutInflater().inflate(R.layout.noconfsummary, null);
        emptyView = emptyLayout.findViewById(R.id.empty_ly);
        ((ViewGroup) listView.getParent()).addView(emptyLayout, 1);
        listView.setEmptyView(emptyLayout);
        // The adapter starts empty and is filled later through replaceSummaries, addSummary and
        // removeSummary.
        adapter = new ConfSummaryAdapter(context, new ArrayList<ConfSummary>(), isRecurrent);
        listView.setAdapter(adapter);
    }

    private void readIntentExtras() {
        conference = (Conference) getIntent().getSerializableExtra("extra_conference");
        isRecurrent = getIntent().getBooleanExtra("extra_is_recurrent", false);
        // Defaults to 0 when the extra is absent.
        sessionId = getIntent().getLongExtra("extra_session_id", 0);
    }

    private void loadSummaries() {
        // Without a conference nothing is queried. The same call is reused by the receiver for
        // reloads.
        if (conference != null) {
            new ConfSummaryQueryTask(ConfSummaryQueryTask.TASK_QUERY_BY_CONF_ID).executeOnExecutor(ThreadPools.commonExecutor);
        }
    }

    /**
     * Runs a summary query on ThreadPools.commonExecutor. taskType selects the query; any type
     * other than TASK_QUERY_BY_CONF_ID returns a fresh, unfilled ReturnMessage2.
     */
    class ConfSummaryQueryTask extends AsyncTask<Void, Void, ReturnMessage2>
    {
        Dialog progressDialog;
        private static final int TASK_QUERY_BY_CONF_ID = 1;
        int taskType;

        ConfSummaryQueryTask(int taskType) {
            this.taskType = taskType;
        }

        protected ReturnMessage2 doInBackground(Void... params) {
            LogUtil.info("ConfSummaryListActivity", "start query conf summary at queryConfSummaryByConfIdTask");
            ReturnMessage2 result = new ReturnMessage2();
            switch (taskType)
            {
                case TASK_QUERY_BY_CONF_ID:
                    long eventId = conference.eventId;
                    // The conference start time is passed as the session id. This local shadows
                    // the activity's sessionId field taken from the extras.
                    long sessionId = conference.startTime;
                    result = ConferenceManager2.getInstance().queryConfSummary(eventId, sessionId);
                    break;
                default:
                    break;
            }
            return result;
        }

        @Override
        protected void onPostExecute(ReturnMessage2 result)
        {
            showQueryResult(result);
        }

        @SuppressWarnings("unchecked")
        protected void showQueryResult(ReturnMessage2 result) {
            super.onPostExecute(result);
            // context is nulled in onDestroy, so a result that arrives after the activity is
            // destroyed is ignored.
            if (context == null)
            {
                return;
            }
            if (taskType == TASK_QUERY_BY_CONF_ID)
            {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                    progressDialog = null;
                }
                //do after query conf info from server.
                titleBar.setTitle(R.string.conf_summary_list_title);
                titleBar.showLoading(false);
                // On success the body is cast to a summary list. A null body is turned into an
                // empty list by showSummaries.
                if (result.isSuccess())
                {
                    summaries = (List<ConfSummary>)result.body;
                    showSummaries(summaries);
                }
                else
                {
                    // Every failure shows the same network-timeout dialog.
                    showTimeoutToast(result.errorCode);
                }
            }
        }

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            // Registers this task as the current one so back and onDestroy can cancel it.
            queryTask = this;
        }

        @Override
        protected void onCancelled()
        {
            // After cancel, onCancelled runs instead of onPostExecute, so nothing is shown.
            queryTask = null;
            super.onCancelled();
        }
    }

    private void registerReceiver() {
        // Each action is compared case-insensitively.
        receiver = new BroadcastReceiver()
        {
            @Override
            public void onReceive(Context context, Intent intent)
            {
                String action = intent.getAction();
                LogUtil.info("ConfSummaryListActivity", "onReceive->action = %s", action);
                if ("com.sellelor.uc.action.summaryCreate".equalsIgnoreCase(action))
                {
                    ConfSummary summary = (ConfSummary) intent.getSerializableExtra("extra_conference_summary");
                    addSummary(summary);
                }
                else if ("com.sellelor.uc.action.summaryUpdate".equalsIgnoreCase(action))
                {
                    // An update goes through the same addSummary path as a create.
                    ConfSummary summary = (ConfSummary) intent.getSerializableExtra("extra_conference_summary");
                    addSummary(summary);
                }
                else if ("com.sellelor.uc.action.confdeldoc".equalsIgnoreCase(action))
                {
                    ConfSummary summary = (ConfSummary) intent.getSerializableExtra("extra_conference_summary");
                    removeSummary(summary);
                }
                else if ("com.sellelor.uc.action.ucasReconnect".equalsIgnoreCase(action) || "com.sellelor.uc.action.confvedio".equalsIgnoreCase(action))
                {
                    // A reconnect or video broadcast reloads the whole list from the server.
                    loadSummaries();
                }
                else if ("com.sellelor.uc.action.revocation".equalsIgnoreCase(action))
                {
                    long sessionId = intent.getLongExtra("extra_session_id", 0);
                    //if same meeting, update summary
                    if (ConfSummaryListActivity.this.sessionId == sessionId) {
                        loadSummaries();
                    }
                }
            }
        };
        if (conference != null) {
            String actionDataDesc = "gnet://com.sellelor.uc/confsummary/" + conference.eventId;
            BroadcastUtil2.registerActionReceiver(context, receiver, "com.sellelor.uc.action.summaryCreate", actionDataDesc);
            BroadcastUtil2.registerActionReceiver(context, receiver, "com.sellelor.uc.action.summaryUpdate", actionDataDesc);

            String delDocDesc = "gnet://com.sellelor.uc/confdeldoc/" + conference.eventId;
            BroadcastUtil2.registerActionReceiver(context, receiver, "com.sellelor.uc.action.confdeldoc", delDocDesc);
            String videoDesc = "gnet://com.sellelor.uc/confvedio/" + conference.eventId;
            BroadcastUtil2.registerActionReceiver(context, receiver, "com.sellelor.uc.action.confvedio", videoDesc);
        }

        BroadcastUtil2.registerCustomActionReceiver(receiver, "com.sellelor.uc.action.ucasReconnect");
        BroadcastUtil2.registerCustomActionReceiver(receiver, "com.sellelor.uc.action.revocation");
    }

    private void removeSummary(ConfSummary confSummary) {
        adapter.removeSummary(confSummary);
    }

    private void addSummary(ConfSummary confSummary) {
        adapter.addSummary(confSummary);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v)
    {
        // Cancels any pending query before leaving. Every click is still tracked below.
        if (v.getId() == R.id.iv_back) {
            LogUtil.debug("ConfSummaryListActivity", "cancelCurLoadTask");
            if (queryTask != null)
            {
                queryTask.cancel(true);
            }
            onBackPressed();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void showSummaries(List<ConfSummary> showList)
    {
        // A null list becomes an empty one, so the adapter never receives null.
        if (showList == null)
        {
            summaries = new ArrayList<ConfSummary>();
        }
        else
        {
            summaries = showList;
        }
        adapter.replaceSummaries(summaries);
        emptyView.setVisibility(View.VISIBLE);
    }

    @Override
    @SensorsDataInstrumented
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Looks the summary up by row id rather than position. A null result opens nothing, but
        // the click is still tracked.
        ConfSummary summary = adapter.getSummary((int)id);
        if (summary == null) {
            SensorsDataAutoTrackHelper.trackListView(parent, view, position);
            return;
        }
        //跳转到纪要详情页面
        if (conference != null) {
            IntentUtil2.showSummaryDetail(context, conference, summary);
        }
        SensorsDataAutoTrackHelper.trackListView(parent, view, position);
    }

    private void showTimeoutToast(int errCode)
    {
        // Passes -1 as the dialog code; errCode does not change the message.
        DialogUtil2.showErrorDialog(context, context.getString(R.string.login_network_timeout_msg), -1, null);
    }

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
        // Replaces the default exit transition with a slide to the right.
        overridePendingTransition(0, R.anim.base_slide_right_out);
    }

    @Override
    protected void onDestroy() {
        LogUtil.info("ConfSummaryListActivity", "onDestroy");
        // The receiver is unregistered first so no broadcast can start a reload while the activity
        // is being torn down.
        BroadcastUtil2.unregisterReceiver(receiver);
        if (queryTask != null) {
            queryTask.cancel(true);
        }
        // A null context tells the query task that the activity is gone.
        context = null;
        sessionId = 0;
        super.onDestroy();
    }

}
