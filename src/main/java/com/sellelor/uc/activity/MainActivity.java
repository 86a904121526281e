/*
 * Hosts the home screen's tab bar and the child activities behind it. onCreate builds one
 * MainTabView per MainTabs entry in a fixed order. showTab maps a tab index to its child activity
 * through tabIntent, starts that activity in a LocalActivityManager and swaps its window's view
 * into the content frame. This activity's pause, stop and destroy calls are passed on to the
 * manager, so the tabs follow it through its lifecycle. Launch links and shared files kept in the
 * session's global params are acted on at creation and on each new intent, and unread badges are
 * counted on a worker thread.
 */
package com.sellelor.uc.activity;

import android.app.LocalActivityManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.sellelor.tudousdk.ui.folderList.FolderListActivity;
import com.sellelor.uc.R;
import com.sellelor.uc.activity.conf.ConferenceCalendarActivity;
import com.sellelor.uc.activity.msgmgr.SessionListActivity;
import com.sellelor.uc.activity.select.SelectContacterActivity;
import com.sellelor.uc.activity.select.SelectFromSystemShare;
import com.sellelor.uc.activity.settings.MeInfoActivity;
import com.sellelor.uc.base.common.SessionManager2;
import com.sellelor.uc.base.log.LogUtil;
import com.sellelor.uc.base.util.ImFacade;
import com.sellelor.uc.base.util.NetworkUtil2;
import com.sellelor.uc.base.util.ThreadPools;
import com.sellelor.uc.biz.conf.LinkConfHandler;
import com.sellelor.uc.biz.msgmgr.SessionMgr;
import com.sellelor.uc.service.NotifyService;
import com.sellelor.uc.view.MainTabView;
import com.sellelor.wikiservice.ui.WikiActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The home screen: the five tabs of MainTabs (messages, conferences, wiki, tasks, more), each a child
 * activity that reaches this one through getParent(). extra_target_tab picks the tab to show; -1
 * keeps the current one.
 */
public class MainActivity extends BaseActivity2 {

    private static final String TAG = "MainActivity";

    /**
     * Runs the tab activities inside this one under ids that are the tab indexes as strings, so
     * showing a tab again with an equal intent hands back the activity already started for it.
     */
    private LocalActivityManager tabManager;

    /**
     * Holds the decor view of the tab on show, and only that one.
     */
    private FrameLayout tabContent;

    /**
     * Tab buttons in bar order; the index in this list is the tab index that showTab, tabIntent
     * and the badges use.
     */
    private final List<MainTabView> tabViews = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_activity);
        // singleMode false lets the manager keep several tab activities at once, not only the
        // current one.
        tabManager = new LocalActivityManager(this, false);
        // Must run before any tab is started so the manager can restore its children's state from
        // the saved bundle.
        tabManager.dispatchCreate(savedInstanceState);
        tabContent = findViewById(R.id.main_tab_content);
        LinearLayout tabBar = findViewById(R.id.main_tab_bar);
        MainTabView.Tab[] tabs = {MainTabs.INSTANCE.msgTab(), MainTabs.INSTANCE.conferenceTab(), MainTabs.INSTANCE.wikiTab(),
                MainTabs.INSTANCE.taskTab(), MainTabs.INSTANCE.moreTab()};
        for (int i = 0; i < tabs.length; i++) {
            final int index = i;
            MainTabView tabView = new MainTabView(this);
            tabView.setTab(tabs[i]);
            tabView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showTab(index);
                }
            });
            // Zero width with weight 1 gives each of the five buttons an equal share of the bar.
            tabBar.addView(tabView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
            tabViews.add(tabView);
        }
        // Negative extras fall back to the first tab: a -1 here shows messages, while onNewIntent
        // treats -1 as keeping the current tab.
        showTab(Math.max(getIntent().getIntExtra("extra_target_tab", 0), 0));
        refreshUnreadCount();
        // the IM connection of the signed-in user, as a sign-in starts it: a start with the saved user has none yet, one made is kept
        if (NetworkUtil2.isNetworkAvailable(this) && ImFacade.getConnectionState() == 0) {
            NotifyService.startNotifyService(this);
        }
        handleLaunchLink();
    }

    /** A conference link, app URI or shared file that started the app (SplashActivity keeps it in the global params) is acted on once signed in. */
    private void handleLaunchLink() {
        // Checked in order, so at most one kind of launch is handled per call; the share key is
        // removed once read so a later call does not send the same files again.
        if (Boolean.TRUE.equals(SessionManager2.getInstance().getGlobalParams().getAsBoolean("global_short_link"))) {
            LinkConfHandler.getInstance().handleLoginShortLink(this);
        } else if (Boolean.TRUE.equals(SessionManager2.getInstance().getGlobalParams().getAsBoolean("global_ucmobile_launch"))) {
            LinkConfHandler.getInstance().handleLoginUCmobileScheme(this);
        } else if (SessionManager2.getInstance().getGlobalParams().getAsString("global_system_share_file_name") != null) {
            // Files shared from another app go to the picker, which sends them to the chats picked.
            String files = SessionManager2.getInstance().getGlobalParams().getAsString("global_system_share_file_name");
            SessionManager2.getInstance().getGlobalParams().remove("global_system_share_file_name");
            // The names arrive as one comma-separated string: "a.jpg,b.pdf" becomes a list of two
            // entries for the picker.
            startActivity(new Intent(this, SelectContacterActivity.class)
                    .putExtra("extra_select_from", new SelectFromSystemShare(new ArrayList<>(Arrays.asList(files.split(","))))));
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // -1 when the extra is absent, so an intent without it leaves the shown tab as it is.
        int tab = intent.getIntExtra("extra_target_tab", -1);
        if (tab >= 0) {
            showTab(tab);
        }
        // Runs on every new intent too, since a link or share can arrive while the home screen
        // already exists.
        handleLaunchLink();
    }

    private Intent tabIntent(int index) {
        // Indexes follow the button order built in onCreate; any index not matched, 4 or higher,
        // opens the more tab's activity.
        switch (index) {
            case 0:
                return new Intent(this, SessionListActivity.class);
            case 1:
                return new Intent(this, ConferenceCalendarActivity.class);
            case 2:
                return new Intent(this, WikiActivity.class);
            case 3:
                return new Intent(this, FolderListActivity.class);
            default:
                return new Intent(this, MeInfoActivity.class);
        }
    }

    private void showTab(int index) {
        LogUtil.info(TAG, "showTab -> " + index);
        // startActivity returns the tab's window; its decor view is what goes into the frame.
        View tab = tabManager.startActivity(String.valueOf(index), tabIntent(index)).getDecorView();
        // Cleared first because the frame shows exactly one tab at a time.
        tabContent.removeAllViews();
        tabContent.addView(tab);
        // Only the button at index is checked; every other one is unchecked.
        for (int i = 0; i < tabViews.size(); i++) {
            tabViews.get(i).setChecked(i == index);
        }
    }

    /** Shows the unread messages on the messages tab and the new conference messages on the conferences tab. */
    public void refreshUnreadCount() {
        // Counting reads the session store, so it runs on a pool thread and only the badge update
        // comes back to the UI thread.
        ThreadPools.execute(new Runnable() {
            @Override
            public void run() {
                final int messages = SessionMgr.getInstance().calculateTotalMsgNum();
                final int conferences = SessionMgr.getInstance().calculateNewMsgNum();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Indexes 0 and 1 are the messages and conference buttons, in onCreate's
                        // order.
                        tabViews.get(0).setBadgeNumber(true, messages);
                        tabViews.get(1).setBadgeNumber(true, conferences);
                    }
                });
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        tabManager.dispatchResume();
    }

    @Override
    protected void onPause() {
        // Children are paused before this activity; isFinishing tells the manager whether they are
        // going away for good.
        tabManager.dispatchPause(isFinishing());
        super.onPause();
    }

    @Override
    protected void onStop() {
        tabManager.dispatchStop();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // With isFinishing true the manager finishes its children as well as destroying them.
        tabManager.dispatchDestroy(isFinishing());
        super.onDestroy();
    }
}
