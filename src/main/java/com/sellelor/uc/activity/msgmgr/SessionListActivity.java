/*
 * Shows the message session list as a pull-to-refresh swipe list backed by SessionListAdapter,
 * with a search header, an offline prompt header, and PC-login and reconnect bars. Data arrives
 * through SessionLoadTask: each task runs on ThreadPools.DEFAULT_EXECUTOR with one of six refresh
 * types, loads or syncs sessions in the background, and dispatches the result on the UI thread.
 * Init and update loads then chain a BBS load and a room-manager unread load. Pinned (titled)
 * sessions sit in a static synchronized list shared by every instance; they are placed at the head
 * of the adapter and filtered out of each loaded page. A broadcast receiver keeps rows current,
 * and swipe menu actions pin, unpin and delete sessions through server tasks.
 */
package com.sellelor.uc.activity.msgmgr;

import com.tbruyelle.rxpermissions2.RxPermissions;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sellelor.common.baselib.ui.TitleBar;
import com.sellelor.imlib.thrift.SessionTopContent;
import com.sellelor.imlib.thrift.SessionType;
import com.sellelor.imlib.thrift.SyncMessageId;
import com.sellelor.uc.R;
import com.sellelor.uc.activity.BaseActivity2;
import com.sellelor.uc.activity.MainActivity;
import com.sellelor.uc.activity.ResultCallback2;
import com.sellelor.uc.activity.chat.task.LastMessageTask;
import com.sellelor.uc.activity.chat.task.SessionClearTask;
import com.sellelor.uc.activity.chat.task.SessionFetchTask;
import com.sellelor.uc.activity.search.SearchFromSession;
import com.sellelor.uc.activity.settings.SettingsActivity;
import com.sellelor.uc.adapter.SessionListAdapter;
import com.sellelor.uc.api.UcRequestApi;
import com.sellelor.uc.conf.json.ConferenceHttpApi;
import com.sellelor.uc.base.common.ActivityStack;
import com.sellelor.uc.base.common.ConfigPrefs;
import com.sellelor.uc.base.common.Constants;
import com.sellelor.uc.base.common.DaoFactory;
import com.sellelor.uc.base.common.ErrorDialogHelper;
import com.sellelor.uc.base.common.ReturnMessage2;
import com.sellelor.uc.base.common.SessionManager2;
import com.sellelor.uc.base.log.LogUtil;
import com.sellelor.uc.base.util.ArgTask;
import com.sellelor.uc.base.util.AvatarUtil;
import com.sellelor.uc.base.util.BroadcastUtil2;
import com.sellelor.uc.base.util.CollectionUtil;
import com.sellelor.uc.base.util.DateUtil2;
import com.sellelor.uc.base.util.DeviceUtil2;
import com.sellelor.uc.base.util.DialogUtil2;
import com.sellelor.uc.base.util.FileUtil;
import com.sellelor.uc.base.util.ImFacade;
import com.sellelor.uc.base.util.ImageUtils;
import com.sellelor.uc.base.util.IntentUtil2;
import com.sellelor.uc.base.util.NetworkUtil2;
import com.sellelor.uc.base.util.PermissionUtil2;
import com.sellelor.uc.base.util.SwipeMenuHelper;
import com.sellelor.uc.base.util.ThreadPools;
import com.sellelor.uc.base.widget.LoadingDialog2;
import com.sellelor.uc.biz.conf.Conference;
import com.sellelor.uc.biz.conf.ConferenceManager;
import com.sellelor.uc.biz.contact.Contacter;
import com.sellelor.uc.biz.msgmgr.ChatSessionHelper;
import com.sellelor.uc.biz.msgmgr.Message;
import com.sellelor.uc.biz.msgmgr.MessageHelper;
import com.sellelor.uc.biz.msgmgr.SessionInfo;
import com.sellelor.uc.biz.msgmgr.SessionMgr;
import com.sellelor.uc.biz.settings.AdConfig;
import com.sellelor.uc.biz.settings.UserInfo;
import com.sellelor.uc.message.handler.MessageDispatcher;
import com.sellelor.uc.receiver.NetTypeReceiver;
import com.sellelor.uc.service.NotifyService;

import io.reactivex.functions.Consumer;

import external.pulltorefresh.library.PullToRefreshBase;
import external.pulltorefresh.library.PullToRefreshListView;
import external.swipe.listview.SwipeMenu;
import external.swipe.listview.SwipeMenuCreator;
import external.swipe.listview.SwipeMenuListView;
import external.swipe.listview.SwipeMenuView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SessionListActivity extends BaseActivity2 implements View.OnClickListener, AbsListView.OnScrollListener,
        AdapterView.OnItemClickListener, ResultCallback2<ReturnMessage2>, SwipeMenuListView.UpdateMenuListener {
    private static final String logTag = "SessionListActivity";
    /**
     * Refresh types given to the SessionLoadTask constructor; loadData picks the background work
     * from them and dispatchResult picks the UI handler.
     */
    private static final int refreshInit = 0;
    private static final int refreshUpdate = 1;
    private static final int refreshHistory = 2;
    private static final int refreshBbs = 3;
    private static final int refreshUnread = 4;
    private static final int refreshAd = 5;

    /**
     * Holds this activity, so anonymous listeners and tasks can use it as a Context without naming
     * the outer class.
     */
    Context context;

    PullToRefreshListView sessionListView;
    SwipeMenuListView swipeListView;

    LinearLayout searchBar;
    EditText searchInput;
    ImageView searchClearButton;
    LinearLayout hiddenBar;

    LoadingDialog2 popupMenu;
    RelativeLayout translucentBgView;
    View promptBar;
    View pcLoginBar;
    View ucacBar;

    View networkConnectingBar;
    TextView promptText;
    TitleBar titleBar;

    SessionListAdapter sessionAdapter;

    BroadcastReceiver sessionReceiver;
    BroadcastReceiver connectivityReceiver;
    BroadcastReceiver pcStatusReceiver;
    NetTypeReceiver connStateReceiver;

    /**
     * Written by loadUpdatedSessions on a pool thread and reset on the UI thread by the
     * ucasReconnect broadcast, hence volatile. While false, the next server pull is flagged as the
     * first one and the pinned list also gets conference names.
     */
    private volatile boolean dataLoaded;
    /**
     * Set by scrollToPosition and consumed once by the next SCROLL_STATE_IDLE in
     * onScrollStateChanged, which checks whether the target row was reached.
     */
    private boolean pendingScrollToPosition;
    private int screenWidth;
    private boolean bbsTaskAdded;

    /**
     * Pinned sessions, newest pin first. The list is static, so it outlives this activity and is
     * shared by all instances. getCachedSessionList creates it lazily as a synchronized list, and
     * clearCachedSessionList drops it so the next access starts empty.
     */
    private static List<SessionInfo> cachedSessionList;
    /**
     * Set only by loadAdIfAvailable and only when the user's ad config is valid; downloadAd and
     * handleAdResult both do nothing useful while it is null.
     */
    private AdConfig adConfig;
    /**
     * Adapter position that the pending scroll aims at; -1 means none. Any touch on the list
     * resets it, so user input overrides a programmatic scroll.
     */
    private int scrollTargetPosition = -1;
    private int touchPosition = -1;
    /**
     * The task whose onPreExecute ran most recently, whatever its refresh type. It is cleared when
     * a task finishes or is cancelled, and it is the only task cancelCurLoadTask can reach.
     */
    SessionLoadTask currentLoadTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.msg_session_list);

        context = this;
        // Width in pixels, handed to the popup menu so it can size itself against the screen.
        screenWidth = getResources().getDisplayMetrics().widthPixels;

        markFirstLogin();
        initViews();
        initPopupMenu();
        initListeners();
        initData();
        LogUtil.info(logTag, "onCreate");

        requestPermissions();
    }

    /**
     * 请求权限
     */
    private void requestPermissions() {
        RxPermissions rxPermission = new RxPermissions(this);
        // Storage and calendar permissions are requested together. RxPermissions' request emits a
        // single Boolean, which is true only if every listed permission was granted.
        rxPermission.request(android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                android.Manifest.permission.READ_CALENDAR, android.Manifest.permission.WRITE_CALENDAR).
                subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean granted) throws Exception {
                        // The app is shut down only when the grant failed and storage is still
                        // missing; a refused calendar permission on its own lets the app keep
                        // running.
                        if (!granted && !PermissionUtil2.hasStoragePermission()) {
                            LogUtil.warn(logTag, "onCreate -> showDeniedToast(UCPermission.REQ_CODE.STORAGE)");
                            // storage permission request code
                            PermissionUtil2.showPermissionToast(7);
                            try {
                                // Finishes every activity on the app's stack. Any exception is
                                // printed and swallowed, so it does not escape the Rx consumer.
                                ActivityStack.getInstance().finishAll(false);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                    }
                });
    }

    private void initViews() {
        LayoutInflater inflater = LayoutInflater.from(this);
        translucentBgView = (RelativeLayout) findViewById(R.id.translucent_bg_view);
        sessionListView = (PullToRefreshListView) findViewById(R.id.msg_session_list_list_view);

        // The swipe list is the inner ListView of the pull-to-refresh wrapper; headers, adapter
        // and swipe menus are all set on it.
        swipeListView = (SwipeMenuListView) sessionListView.getRefreshableView();

        titleBar = (TitleBar) findViewById(R.id.common_action_bar);
        // Inflated without a parent because it is added as a list header. pcLoginBar and ucacBar
        // live inside this header, so they scroll with the list.
        searchBar = (LinearLayout) inflater.inflate(R.layout.common_search_bar_new, null);
        hiddenBar = (LinearLayout) searchBar.findViewById(R.id.hidden_bar);
        // Added to the list only while the device is offline (see updateUcacState) and removed
        // again in onStop.
        promptBar = inflater.inflate(R.layout.common_prompt_bar, null);

        pcLoginBar = searchBar.findViewById(R.id.pc_login_bar);
        ucacBar = searchBar.findViewById(R.id.ucac_bar);
        networkConnectingBar = promptBar.findViewById(R.id.common_prompt_bar_network_connecting);
        promptText = (TextView) promptBar.findViewById(R.id.common_prompt_bar_tv);
        searchInput = (EditText) searchBar.findViewById(R.id.common_search_btn);
        searchClearButton = (ImageView) searchBar.findViewById(R.id.common_search_clear_btn);

        // The search header takes list position 0, which is why onItemClick subtracts
        // getHeaderViewsCount before looking up the session.
        swipeListView.addHeaderView(searchBar);
        // TYPE_NULL keeps the soft keyboard from opening, so the field acts only as a tap target
        // that launches the search screen.
        searchInput.setInputType(InputType.TYPE_NULL);
        // Any touch clears the pending scroll target, so the idle-state re-scroll in
        // onScrollStateChanged does not fight the user. Returning false lets the list still handle
        // the touch.
        swipeListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                scrollTargetPosition = -1;
                touchPosition = -1;
                return false;
            }
        });
        // Sets up the title, hides the back icon, and shows a loading indicator that onPostResult
        // hides after the first init load. The right icon toggles the popup menu.
        titleBar.setTitle(R.string.home_message_label).hideIvBack().showLine(false).showLoading().setRightClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(popupMenu != null) {
                            popupMenu.togglePopup(false);
                        }
                    }
                });
    }

    private void initPopupMenu() {
        // Rebuilt when the cloudAuthRefresh broadcast arrives. It is anchored to the title bar's
        // right icon and drawn over translucentBgView.
        popupMenu = new LoadingDialog2(context, R.layout.msg_pop_bg_view, R.layout.msg_pop_content_view, translucentBgView, titleBar.getIvRight(), screenWidth, false);
    }

    private void initListeners() {
        swipeListView.setOnItemClickListener(this);

        // One listener serves both the search header and its input. Hiding hiddenBar also blocks
        // onItemClick until onResume shows the bar again, so taps made while search is opening are
        // ignored.
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    case R.id.common_search_btn:
                    case R.id.common_search_bar:
                        hiddenBar.setVisibility(View.GONE);
                        IntentUtil2.startSearch(SessionListActivity.this.context, new SearchFromSession());
                        break;
                    default:
                        break;
                }
            }
        };
        searchBar.setOnClickListener(onClickListener);
        searchInput.setOnClickListener(onClickListener);

        // Pulling down reloads from the server (refreshUpdate); pulling up loads older sessions
        // (refreshHistory) starting from a time taken from the last row.
        sessionListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                LogUtil.info(logTag, "onPullDownToRefresh->");
                new SessionLoadTask(refreshUpdate).executeOnExecutor(ThreadPools.DEFAULT_EXECUTOR);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                long startTime = 0;
                boolean startError = false;

                SessionInfo sInfo = sessionAdapter.getLastSession();
                LogUtil.info(logTag, "onPullUpToRefresh-> last sInfo = %s", sInfo);
                // The history start time depends on the last row. If it is pinned, the current
                // server time is used, and -1 means no server time yet, so no load starts.
                // Otherwise the row's last message time is used. An empty list leaves 0, which
                // makes loadHistorySessions return -1 at once.
                if (sInfo != null) {
                    if (sInfo.hasTitle()) {
                        startTime = SessionManager2.getInstance().getServerTime();
                        if (startTime == -1) {
                            startError = true;
                            LogUtil.warn(logTag, "onPullUpToRefresh ->have not got server time yet");
                        }
                    } else {
                        startTime = sInfo.getLastMsgTime();
                    }
                }

                if (!startError) {
                    new SessionLoadTask(refreshHistory).executeOnExecutor(ThreadPools.DEFAULT_EXECUTOR, startTime);
                }
            }
        });

        promptBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DeviceUtil2.startNetworkSettings(SessionListActivity.this.context);
            }
        });

        pcLoginBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SessionListActivity.this.context, SettingsActivity.class);
                SessionListActivity.this.context.startActivity(intent);
            }
        });
        ucacBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtil.info(logTag, "user try to reconnect");
                NotifyService.startNotifyService(SessionListActivity.this);
            }
        });

        // The adapter's view type chooses the menu: type 0 gets the normal session menu, type 1
        // the pinned-session menu, and any other type gets no items.
        swipeListView.setMenuCreator(new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu, Object object) {
                switch (menu.getViewType()) {
                    case 0:
                        SwipeMenuHelper.createSessionMenu(SessionListActivity.this.context, menu);
                        break;
                    case 1:
                        SwipeMenuHelper.createTopSessionMenu(SessionListActivity.this.context, menu);
                        break;
                    default:
                        break;
                }
            }
        });

        // Item index 0 toggles the pin and index 1 deletes. Both paths keep the static pinned
        // list, the session's cached title and the adapter's sort order in step.
        swipeListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                SessionInfo sInfo = sessionAdapter.getSession(position);
                switch (index) {
                    case 0:
                        // The pin target is the last message's session target id. A session
                        // without a last message yields 0, which sends it down the local-only
                        // branches below.
                        int toUserId = (sInfo.lastMsg != null) ? sInfo.lastMsg.getSessionTargetId() : 0;
                        if (sInfo.hasTitle()) {
                            if (toUserId > 0) {
                                // Unpinning goes through the server first; the local title, the
                                // pinned list and the adapter order change only when the task
                                // reports success, and a failure just shows a toast.
                                SessionClearTask task = new SessionClearTask(SessionListActivity.this, toUserId,
                                        Message.getSessionCategory(sInfo.lastMsg.getSessionType()), sInfo);
                                task.setCallback(new ResultCallback2<ReturnMessage2>() {
                                    @Override
                                    public void onResult(ReturnMessage2 rm, Object object) {
                                        SessionInfo sInfo = (SessionInfo) object;
                                        if (rm.isSuccess()) {
                                            sInfo.clearCachedTitle();
                                            // Stored too: the row dropped below is gone when the unpin's sync comes back.
                                            DaoFactory.getSessionInfoDAO().updateTitle(sInfo.getSessionId(), null);
                                            getCachedSessionList().remove(object);
                                            if (sessionAdapter != null) {
                                                Collections.sort(sessionAdapter.getSessions());

                                                // After sorting, an unpinned session that lands in
                                                // the last row is removed from the adapter rather
                                                // than shown there.
                                                SessionInfo last = sessionAdapter.getLastSession();
                                                if (last != null && last.equals(sInfo)) {
                                                    sessionAdapter.removeSession(last);
                                                }
                                                sessionAdapter.notifyDataSetChanged();
                                            }
                                        } else {
                                            DialogUtil2.showToast(getString(R.string.msg_sessionuntop_fail), false);
                                        }
                                    }
                                });
                                task.executeOnExecutor(ThreadPools.DEFAULT_EXECUTOR);
                            } else {
                                // With no target id there is nothing to send to the server, so the
                                // pin is cleared in memory only; unlike the success branch above,
                                // the stored title is left unchanged.
                                sInfo.setCachedTitle(null);
                                getCachedSessionList().remove(sInfo);
                                if (sessionAdapter != null) {
                                    Collections.sort(sessionAdapter.getSessions());
                                    sessionAdapter.notifyDataSetChanged();
                                }
                                LogUtil.warn(logTag, "err toUserId:" + toUserId);
                            }
                        } else {
                            if (toUserId > 0) {
                                // Pinning also waits for the server. On success, a session not yet
                                // pinned gets a pin index one above the current head's and is
                                // inserted at the head.
                                SessionFetchTask task = new SessionFetchTask(SessionListActivity.this, toUserId,
                                        Message.getSessionCategory(sInfo.lastMsg.getSessionType()), sInfo);
                                task.setCallback(new ResultCallback2<ReturnMessage2>() {
                                    @Override
                                    public void onResult(ReturnMessage2 rm, Object object) {
                                        if (rm.isSuccess()) {
                                            SessionInfo sInfo = (SessionInfo) object;
                                            // set at the top
                                            if (!getCachedSessionList().contains(object)) {
                                                sInfo.lastActiveTime = SessionManager2.getInstance().getCurrentTimeMillis();
                                                // The pin index is worked out from the head of the
                                                // pinned list: an empty list gives "1", and a head
                                                // titled "3" gives "4". A title that does not parse
                                                // as an integer gives Integer.MAX_VALUE. If the
                                                // head's title is empty, no index is set.
                                                if (getCachedSessionList().isEmpty()) {
                                                    sInfo.setCachedTitle("1");
                                                } else {
                                                    if (!TextUtils.isEmpty(getCachedSessionList().get(0).getTitle())) {
                                                        try {
                                                            sInfo.setCachedTitle(
                                                                    "" + (Integer.valueOf(getCachedSessionList().get(0).getTitle()) + 1));
                                                        } catch (Exception e) {
                                                            sInfo.setCachedTitle(Integer.MAX_VALUE + "");
                                                        }
                                                    }
                                                }
                                                getCachedSessionList().add(0, sInfo);
                                            }
                                            if (sessionAdapter != null) {
                                                Collections.sort(sessionAdapter.getSessions());
                                                sessionAdapter.notifyDataSetChanged();
                                            }
                                        } else {
                                            // errorCode 13002 selects the
                                            // msg_sessionuntop_fail_max text; any other failure
                                            // shows the generic pin-failed toast.
                                            if (rm.errorCode == 13002) {
                                                DialogUtil2.showToast(getString(R.string.msg_sessionuntop_fail_max), false);
                                            } else {
                                                DialogUtil2.showToast(getString(R.string.msg_sessiontop_fail), false);
                                            }
                                        }
                                    }
                                });
                                task.executeOnExecutor(ThreadPools.DEFAULT_EXECUTOR);
                            } else {
                                DialogUtil2.showToast(getString(R.string.msg_sessiontop_unavailable), false);
                            }
                        }

                        break;
                    case 1:
                        // Deleting a pinned session first unpins it on the server, and the delete
                        // runs only inside the success callback, so a failed unpin leaves the
                        // session in place. A pinned session with no last message is deleted and
                        // unpinned locally. An unpinned session is deleted by position.
                        if (sInfo.hasTitle()) {
                            if (sInfo.lastMsg != null) {
                                SessionClearTask task = new SessionClearTask(SessionListActivity.this, sInfo.lastMsg.getSessionTargetId(),
                                        Message.getSessionCategory(sInfo.lastMsg.getSessionType()), sInfo);
                                task.setCallback(new ResultCallback2<ReturnMessage2>() {
                                    @Override
                                    public void onResult(ReturnMessage2 rm, Object object) {
                                        SessionInfo sInfo = (SessionInfo) object;
                                        if (rm.isSuccess()) {
                                            sInfo.clearCachedTitle();
                                            getCachedSessionList().remove(object);
                                            if (sessionAdapter != null) {
                                                Collections.sort(sessionAdapter.getSessions());

                                                SessionInfo last = sessionAdapter.getLastSession();
                                                if (last != null && last.equals(sInfo)) {
                                                    sessionAdapter.removeSession(last);
                                                }
                                                sessionAdapter.notifyDataSetChanged();
                                            }
                                            deleteSession(sInfo);
                                        } else {
                                            DialogUtil2.showToast(getString(R.string.msg_sessionuntop_fail), false);
                                        }
                                    }
                                });
                                task.executeOnExecutor(ThreadPools.DEFAULT_EXECUTOR);
                            } else {
                                deleteSession(sInfo);
                                sInfo.setCachedTitle(null);
                                getCachedSessionList().remove(sInfo);
                                if (sessionAdapter != null) {
                                    Collections.sort(sessionAdapter.getSessions());
                                    sessionAdapter.notifyDataSetChanged();
                                }
                                LogUtil.error(logTag, "sessionInfo has no last msg:" + sInfo.getSessionId());
                            }
                        } else {
                            deleteSessionAt(position);
                        }
                        break;
                    default:
                        break;
                }
                return false;
            }
        });
    }

    private void initData() {
        // The adapter is created before the receivers are registered, because every receiver
        // branch works on sessionAdapter.
        sessionAdapter = new SessionListAdapter(context, R.layout.msg_session_item, swipeListView);
        // Makes the list call updateMenu whenever a row's swipe menu is shown, so the pin icon
        // matches the session.
        swipeListView.setUpdateMenu(this);
        swipeListView.setAdapter(sessionAdapter);
        sessionListView.setOnScrollListener(this);

        registerConnectionReceiver();
        registerPcStatusReceiver();
        registerSessionReceiver();

        // State 0 sends loadInitialSessions down its first-sync branch, which sets the state to 1;
        // later refreshInit loads take the lighter branch.
        SessionMgr.getInstance().setSessionState(0);
        loadAdIfAvailable();
        // The ad task, if any, and this init task both run on the shared executor, so their
        // results may arrive in either order.
        new SessionLoadTask(refreshInit).executeOnExecutor(ThreadPools.DEFAULT_EXECUTOR);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Forces the soft keyboard to stay hidden whenever the list comes back on screen.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    @Override
    protected void onResume() {
        // Showing hiddenBar again re-enables onItemClick after a trip to the search screen. The
        // bars are recomputed because their broadcasts may have arrived while this activity was
        // stopped.
        hiddenBar.setVisibility(View.VISIBLE);
        sessionAdapter.notifyDataSetChanged();
        updatePcBarVisibility();
        updateUcacState();

        super.onResume();
    }

    @Override
    protected void onStop() {
        LogUtil.info(logTag, "onStop");
        super.onStop();
        // Closes the popup and takes the offline prompt header out of the list; updateUcacState
        // adds it back if the device is still offline when it next runs.
        if (popupMenu != null) {
            popupMenu.togglePopup(true);
        }
        swipeListView.removeHeaderView(promptBar);
        promptBar.setVisibility(View.GONE);
    }

    @Override
    public void onBackPressed() {
        // When hosted inside a parent activity, the back press goes to the parent so the whole
        // host handles it.
        if (getParent() != null) {
            getParent().onBackPressed();
        } else {
            super.onBackPressed();
        }
    }

    private void scrollToPosition(final int position) {
        // Requests are ignored for negative positions and while a pull refresh is running. The
        // pending flag lets the next idle scroll state check whether the target was reached.
        if (position > -1 && !sessionListView.isRefreshing()) {
            pendingScrollToPosition = true;
            scrollTargetPosition = position;
            swipeListView.smoothScrollToPositionFromTop(position, 0);
        }
    }

    /**
     * 新消息时要刷新列表
     */
    private void registerSessionReceiver() {
        // One receiver serves all list-related broadcasts and runs on the main thread. Each branch
        // finds the affected row by session id, changes it in place and redraws; ids that are not
        // in the adapter are ignored or only logged.
        sessionReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                LogUtil.info(logTag, "onReceive, action = %s", intent.getAction());
                // updateSession merges the incoming session with its pinned copy, if there is one,
                // before it is upserted into the adapter.
                if ("com.sellelor.uc.action.newSession".equals(intent.getAction())) {
                    SessionInfo sInfo = (SessionInfo) intent.getSerializableExtra("extra_session_info");
                    LogUtil.info(logTag, "sInfo = %s", sInfo.toString());
                    updateSession(sInfo);
                } else if ("com.sellelor.uc.action.refreshMsgList".equals(intent.getAction())) {
                    // The running load is cancelled first so its late result cannot overwrite the
                    // full reload started next.
                    cancelCurLoadTask();
                    refreshMainTabUnread();
                    new SessionLoadTask(refreshInit).executeOnExecutor(ThreadPools.DEFAULT_EXECUTOR);
                } else if ("com.sellelor.uc.action.delMsg".equals(intent.getAction())) {
                    long sessionId = intent.getLongExtra("extra_session_id", 0L);
                    SessionInfo session = sessionAdapter.findSessionById(sessionId);
                    if (session != null) {
                        // Re-reads the session's newest stored message (a limit of 1). If one
                        // remains it becomes the row's last message; if none remain, or the query
                        // fails with 158, the row is removed. Other failures leave the row
                        // unchanged.
                        ReturnMessage2 rm = DaoFactory.getMessageDAO().queryMsgs(sessionId, null, 0L, 0L, 1, 1);
                        if (rm.isSuccess()) {
                            List<Message> msgList = (List<Message>) rm.body;
                            if (msgList != null && msgList.size() > 0) {
                                session.lastMsg = msgList.get(0);
                                sessionAdapter.upsertSession(session);
                            } else {
                                sessionAdapter.removeSession(session);
                            }
                        } else {
                            if (rm.errorCode == 158) {
                                sessionAdapter.removeSession(session);
                            } else {
                                LogUtil.warn(logTag, "onReceive->update lastMsg of session_id = %d failure", sessionId);
                            }
                        }
                    }
                } else if ("com.sellelor.uc.action.clearMsg".equals(intent.getAction())) {
                    long sessionId = intent.getLongExtra("extra_session_id", 0L);
                    SessionInfo session = sessionAdapter.findSessionById(sessionId);
                    // Pinned rows stay in the list even after their messages are cleared.
                    if (session != null && !session.hasTitle()) {
                        sessionAdapter.removeSession(session);
                    }
                } else if ("com.sellelor.uc.action.updateMsgNum".equals(intent.getAction())) {
                    long sessionId = intent.getLongExtra("extra_session_id", 0L);
                    int newMsgNum = intent.getIntExtra("extra_newmsg_num", 0);
                    SessionInfo session = sessionAdapter.findSessionById(sessionId);
                    if (session != null) {
                        // The row's unread count is replaced, not increased, and the parent's tab
                        // badge is recounted.
                        session.newMsgNum = newMsgNum;
                        sessionAdapter.notifyDataSetChanged();
                        refreshMainTabUnread();
                    } else {
                        LogUtil.info(logTag, "sessioninfo is null : " + sessionId);
                    }
                } else if ("com.sellelor.uc.action.updateTudouMfArchived".equals((intent.getAction()))) {
                    long sessionId = intent.getLongExtra("extra_session_id", 0L);
                    boolean archived = intent.getBooleanExtra("is_archived", false);
                    SessionInfo session = sessionAdapter.findSessionById(sessionId);
                    if (session != null) {
                        // The archived extra is stored in the session's pinned field.
                        session.pinned = archived;
                        sessionAdapter.notifyDataSetChanged();
                        refreshMainTabUnread();
                    }
                } else if ("com.sellelor.uc.action.updateTudouMfDeleted".equals((intent.getAction()))) {
                    long sessionId = intent.getLongExtra("extra_session_id", 0L);
                    boolean deleted = intent.getBooleanExtra("is_deleted", false);
                    SessionInfo session = sessionAdapter.findSessionById(sessionId);
                    if (session != null) {
                        // The deleted extra is stored in the session's selected field.
                        session.selected = deleted;
                        sessionAdapter.notifyDataSetChanged();
                        refreshMainTabUnread();
                    }
                } else if ("com.sellelor.uc.action.updateAtFlag".equals(intent.getAction())) {
                    long chatSessionId = intent.getLongExtra("extra_session_id", 0L);
                    boolean atFlag = intent.getBooleanExtra("extra_at_flag", false);
                    SessionInfo sessionInfo = sessionAdapter.findSessionById(chatSessionId);
                    if (sessionInfo != null) {
                        // The at flag is stored in the session's needsRefresh field.
                        sessionInfo.needsRefresh = atFlag;
                        sessionAdapter.notifyDataSetChanged();
                    } else {
                        LogUtil.info(logTag, "not found session info by chatSessionID: %d", chatSessionId);
                    }
                } else if ("com.sellelor.uc.action.cardUpdate".equals(intent.getAction())) {
                    // The user id comes from the last segment of the intent's data URI and is only
                    // used in the log; ContentUris.parseId throws if that segment is not a number.
                    int userId = (int) ContentUris.parseId(intent.getData());
                    Contacter contacter = intent.getParcelableExtra("extra_contacter");
                    if (contacter == null) {
                        LogUtil.warn(logTag, "onRecevie->invalid param contacter null: %d", userId);
                        return;
                    }

                    sessionAdapter.notifyDataSetChanged();
                } else if ("com.sellelor.uc.action.titleUpdate".equals(intent.getAction())) {
                    long chatSessionId = intent.getLongExtra("extra_session_id", 0L);
                    String sessionTitle = intent.getStringExtra("extra_session_title");
                    String sessionAvatar = intent.getStringExtra("extra_session_avatar");

                    SessionInfo sInfo = sessionAdapter.findSessionById(chatSessionId);
                    if (sInfo != null) {
                        // Only non-empty values replace the row's title or avatar, so a broadcast
                        // carrying just one of them leaves the other untouched.
                        if (!TextUtils.isEmpty(sessionTitle)) {
                            LogUtil.info(logTag, "onReceive-> new sessionTitle:%s", sessionTitle);
                            sInfo.sessionTitle = sessionTitle;
                        }
                        if (!TextUtils.isEmpty(sessionAvatar)) {
                            LogUtil.info(logTag, "onReceive-> new avatar:%s", sessionAvatar);
                            sInfo.avatarUri = sessionAvatar;
                        }
                        sessionAdapter.notifyDataSetChanged();
                    }
                } else if ("com.sellelor.uc.action.refreshConversation".equals(intent.getAction())) {
                    long chatSessionId = intent.getLongExtra("extra_session_id", 0L);
                    int conversation = intent.getIntExtra("extra_conversation", 0);
                    SessionInfo sInfo = sessionAdapter.findSessionById(chatSessionId);
                    if (sInfo != null) {
                        // The row is updated without a redraw.
                        sInfo.setConversation(conversation);
                    }
                } else if ("com.sellelor.uc.action.ucasReconnect".equalsIgnoreCase(intent.getAction())) {
                    // Besides cancelling the running load, dataLoaded is reset so the next server
                    // pull is flagged as the first one.
                    cancelCurLoadTask();
                    dataLoaded = false;
                    new SessionLoadTask(refreshUpdate).executeOnExecutor(ThreadPools.DEFAULT_EXECUTOR);
                } else if ("com.sellelor.uc.action.cloudAuthRefresh".equalsIgnoreCase(intent.getAction())) {
                    LogUtil.info(logTag, "onReceive->cloud auth refresh");
                    initPopupMenu();
                } else if ("com.sellelor.uc.action.app.change.event".equals(intent.getAction())) {
                    Message appChangedMessage = (Message) intent.getSerializableExtra("extra_message");
                    // The adapter applies the changed app message to its rows, then the list is
                    // redrawn.
                    sessionAdapter.onAppChanged(appChangedMessage);
                    sessionAdapter.notifyDataSetChanged();
                } else if ("com.sellelor.uc.action.nodisturb".equals(intent.getAction())){
                    // The adapter's unread session id list holds group ids here. Turning
                    // no-disturb on adds the id once, turning it off removes it by value (hence
                    // Integer.valueOf rather than an int index), and when no list exists yet one
                    // is created only for the on case.
                    if (sessionAdapter.getSessions() != null) {
                        int noDisturbGroupId = intent.getIntExtra("extra_group_id", 0);
                        boolean noDisturb = intent.getBooleanExtra("extra_no_disturb", false);

                        List<Integer> groupIds = sessionAdapter.getUnreadSessionIds();
                        if (groupIds != null) {
                            if (noDisturb) {
                                if (!groupIds.contains(noDisturbGroupId)) {
                                    sessionAdapter.getUnreadSessionIds().add(noDisturbGroupId);
                                }
                            } else {
                                sessionAdapter.getUnreadSessionIds().remove(Integer.valueOf(noDisturbGroupId));
                            }
                            sessionAdapter.notifyDataSetChanged();
                        } else {
                            if (noDisturb) {
                                groupIds = new ArrayList<>(1);
                                groupIds.add(noDisturbGroupId);

                                sessionAdapter.setUnreadSessionIds(groupIds);
                                sessionAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                } else if("com.sellelor.uc.action.topsession".equals(intent.getAction())){
                    // Applies a pin change made on another client. The first row whose last
                    // message has the same target user and session type is updated in memory,
                    // re-sorted and stored; rows without a last message are skipped and only
                    // logged.
                    SyncMessageId id = (SyncMessageId) intent.getSerializableExtra("id");
                    SessionTopContent content =(SessionTopContent)intent.getSerializableExtra("content");
                    boolean existsSession = false;
                    if (sessionAdapter.getSessions() != null) {
                        for (SessionInfo sInfo : sessionAdapter.getSessions()) {
                            if (sInfo.lastMsg !=null) {
                                if (((sInfo.lastMsg.getSessionTargetId() == content.getTo().userID)) && (sInfo.lastMsg.isSessionType(SessionType.findByValue(content.sessionType)))) {
                                    existsSession = true;
                                    switch (id) {
                                    case SessionTopSet:
                                        sInfo.setCachedTitle("" + content.topindex);
                                        if (!getCachedSessionList().contains(sInfo)) {
                                            sInfo.lastActiveTime = SessionManager2.getInstance().getCurrentTimeMillis();
                                            getCachedSessionList().add(0, sInfo);
                                        }
                                        break;
                                    case SessionTopUnset:
                                        sInfo.clearCachedTitle();
                                        getCachedSessionList().remove(sInfo);
                                        break;
                                    default:
                                        break;
                                    }
                                    Collections.sort(sessionAdapter.getSessions());
                                    SessionInfo last = sessionAdapter.getLastSession();
                                    // As in the swipe unpin path, an unpinned session that sorts
                                    // into the last row is removed from the adapter.
                                    if (id == SyncMessageId.SessionTopUnset && last != null && last.equals(sInfo)) {
                                        sessionAdapter.removeSession(last);
                                    }
                                    sessionAdapter.notifyDataSetChanged();
                                    DaoFactory.getSessionInfoDAO().updateTitle(sInfo.getSessionId(), sInfo.getTitle());
                                    break;
                                }
                            }else{
                                LogUtil.warn(logTag,  "the last msg is null :"+sInfo.getSessionId());
                            }
                        }
                    }

                    // A pin set for a session not in the list starts a LastMessageTask with the
                    // pin index as text; its outcome comes back through onResult below. An unset
                    // for a missing session needs no action.
                    if (!existsSession) {
                        if (id == SyncMessageId.SessionTopSet) {
                            int type = Message.getSessionCategory(SessionType.findByValue(content.sessionType));
                            // -1 from getSessionCategory means the session type has no known
                            // category, so nothing is loaded.
                            if (type != -1) {
                                LastMessageTask task = new LastMessageTask(SessionManager2.getInstance().getUserId(), content.to.userID, type,"" + content.topindex);
                                task.syncId = id;
                                task.topContent = content;
                                task.setListener(SessionListActivity.this);
                                task.executeOnExecutor(ThreadPools.DEFAULT_EXECUTOR);
                            } else {
                                LogUtil.warn(logTag, "has not found type :" + (int) content.sessionType);
                            }
                        }
                    }
                } else if ("com.sellelor.uc.action.bbsTaskAddMsg".equalsIgnoreCase(intent.getAction())) {
                    // The refreshBbs task does no loading (loadData returns a new
                    // ReturnMessage2(-1) for it), and handleBbsUnreadResult then only logs the
                    // outcome.
                    new SessionLoadTask(refreshBbs).executeOnExecutor(ThreadPools.DEFAULT_EXECUTOR);
                    bbsTaskAdded = true;
                } else if ("com.sellelor.uc.action.querycontacter".equals(intent.getAction())) {
                    sessionAdapter.notifyDataSetChanged();
                } else if ("com.sellelor.uc.action.tudouAuthRefresh".equals(intent.getAction())) {
                } else if ("com.sellelor.uc.action.groupSync".equals(intent.getAction())) {
                    // The group id lists are fetched only while the adapter has no no-disturb list
                    // yet.
                    if (sessionAdapter != null && sessionAdapter.getUnreadSessionIds() == null) {
                        loadNoDisturbGroups();
                        loadBigGroups();
                    }
                }else if ("com.sellelor.uc.action.roommanager.msg".equals(intent.getAction())) {
                    // Fetches the unread record count for the room-manager row; dispatchResult
                    // updates that row.
                    new SessionLoadTask(refreshUnread).executeOnExecutor(ThreadPools.DEFAULT_EXECUTOR);
                }
            }
        };

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.sellelor.uc.action.refreshMsgList");
        intentFilter.addAction("com.sellelor.uc.action.newSession");
        intentFilter.addAction("com.sellelor.uc.action.delMsg");
        intentFilter.addAction("com.sellelor.uc.action.ucasReconnect");
        intentFilter.addAction("com.sellelor.uc.action.updateMsgNum");
        intentFilter.addAction("com.sellelor.uc.action.updateTudouMfArchived");
        intentFilter.addAction("com.sellelor.uc.action.updateTudouMfDeleted");
        intentFilter.addAction("com.sellelor.uc.action.cardUpdate");
        intentFilter.addAction("com.sellelor.uc.action.cloudAuthRefresh");
        intentFilter.addAction("com.sellelor.uc.action.app.change.event");
        intentFilter.addAction("com.sellelor.uc.action.topsession");
        intentFilter.addAction("com.sellelor.uc.action.nodisturb");
        intentFilter.addAction("com.sellelor.uc.action.querycontacter");
        intentFilter.addAction("com.sellelor.uc.action.tudouAuthRefresh");
        intentFilter.addAction("com.sellelor.uc.action.groupSync");
        intentFilter.addAction("com.sellelor.uc.action.roommanager.msg");

        // Card updates are registered with a contacter data path, and titleUpdate and the bbs
        // actions with a message data path, instead of through the plain action filter.
        BroadcastUtil2.registerContacterReceiver(context, sessionReceiver, "gnet://com.sellelor.uc/contacter/");

        BroadcastUtil2.registerDataReceiver(context, sessionReceiver, "com.sellelor.uc.action.titleUpdate", "gnet://com.sellelor.uc/message/");
        BroadcastUtil2.registerDataReceiver(context, sessionReceiver, "com.sellelor.uc.action.bbsDelMsg", "gnet://com.sellelor.uc/message/");
        BroadcastUtil2.registerDataReceiver(context, sessionReceiver, "com.sellelor.uc.action.bbsAckMsg", "gnet://com.sellelor.uc/message/");
        BroadcastUtil2.registerDataReceiver(context, sessionReceiver, "com.sellelor.uc.action.bbsBoardDelMsg", "gnet://com.sellelor.uc/message/");
        BroadcastUtil2.registerDataReceiver(context, sessionReceiver, "com.sellelor.uc.action.bbsBatchAckRead", "gnet://com.sellelor.uc/message/");
        BroadcastUtil2.registerDataReceiver(context, sessionReceiver, "com.sellelor.uc.action.bbsTaskAddMsg", "gnet://com.sellelor.uc/message/");
        BroadcastUtil2.registerDataReceiver(context, sessionReceiver, "com.sellelor.uc.action.bbsDestroyMsg", "gnet://com.sellelor.uc/message/");

        // refreshConversation is added after the data registrations but before registerReceiver,
        // so it is still part of the filter registered on the next line.
        intentFilter.addAction("com.sellelor.uc.action.refreshConversation");
        BroadcastUtil2.registerReceiver(sessionReceiver, intentFilter);
        BroadcastUtil2.registerMessageReceiver(context, sessionReceiver, "gnet://com.sellelor.uc/message/");
    }

    @Override
    public void onResult(ReturnMessage2 rm, Object object) {
        if (rm.isSuccess()) {
            if (context != null) {
                List<Message> list = null;
                if (rm.body instanceof List) {
                    list = (List<Message>) rm.body;
                }

                if (list != null && !list.isEmpty()) {
                    // The stored session is preferred; if it cannot be read, a new SessionInfo is
                    // built from the returned message.
                    ReturnMessage2 rm2 = DaoFactory.getSessionInfoDAO().querySessionInfo(list.get(0).getChatSessionId());
                    SessionInfo sInfo;
                    if (rm2.isSuccess()) {
                        sInfo = (SessionInfo) rm2.body;
                        sInfo.lastMsg = list.get(0);
                        LogUtil.debug(logTag, "query SessionInfo success :" + sInfo.getSessionId());
                    } else {
                        sInfo = new SessionInfo(list.get(0));
                        LogUtil.warn(logTag, "query SessionInfo fail :" + sInfo.getSessionId());
                    }
                    // The stored session holds no name; the row shown keeps its own (a meeting's comes from its conference).
                    int shown = sessionAdapter != null ? sessionAdapter.getSessions().indexOf(sInfo) : -1;
                    if (shown >= 0 && TextUtils.isEmpty(sInfo.sessionTitle)) {
                        SessionInfo row = sessionAdapter.getSessions().get(shown);
                        sInfo.sessionTitle = row.sessionTitle;
                        sInfo.avatarUri = row.avatarUri;
                    }
                    sInfo.setCachedTitle((String) object);
                    // Sessions with a non-positive id are neither pinned nor shown; they are only
                    // logged.
                    if (sInfo.getSessionId() > 0) {
                        if (!getCachedSessionList().contains(sInfo)) {
                            sInfo.lastActiveTime = SessionManager2.getInstance().getCurrentTimeMillis();
                            getCachedSessionList().add(0, sInfo);
                        }
                        if (sessionAdapter != null) {
                            sessionAdapter.upsertSession(sInfo);
                        }
                        DaoFactory.getSessionInfoDAO().updateTitle(sInfo.getSessionId(), sInfo.getTitle());
                    } else {
                        LogUtil.error(logTag, "the session's id is err :" + list.get(0));
                    }
                } else {
                    if (object != null && object instanceof SessionInfo) {
                        SessionInfo sInfo = (SessionInfo) object;
                        // set at the top
                        if (!getCachedSessionList().contains(sInfo)) {
                            sInfo.lastActiveTime = SessionManager2.getInstance().getCurrentTimeMillis();
                            if (getCachedSessionList().isEmpty()) {

                                if(TextUtils.isEmpty(sInfo.getTitle())) {
                                    sInfo.setCachedTitle("1");
                                }
                            } else {
                                if (!TextUtils.isEmpty(getCachedSessionList().get(0).getTitle())) {
                                    if (TextUtils.isEmpty(sInfo.getTitle())) {
                                        try {
                                            sInfo.setCachedTitle(
                                                    "" + (Integer.valueOf(getCachedSessionList().get(0).getTitle()) + 1));
                                        } catch (Exception e) {
                                            sInfo.setCachedTitle(Integer.MAX_VALUE + "");
                                        }
                                    }
                                }
                            }
                            getCachedSessionList().add(0, sInfo);
                        }

                        if (sessionAdapter != null && sInfo.getSessionId() > 0) {
                            sessionAdapter.upsertSession(sInfo);
                            LogUtil.info(logTag, "add top session :" + sInfo.getSessionId());
                        }
                    } else {
                        if (list == null || list.isEmpty()) {
                            LogUtil.warn(logTag, "get last msg from API contentbyid fail");
                        }
                    }
                }
            } else {
                LogUtil.warn(logTag, "instance is null");
            }
        } else {
            LogUtil.warn(logTag, "can not load the last msg:" + rm.toString());
        }
    }

    private void registerPcStatusReceiver() {
        // Both PC status actions just recompute the PC-login bar from the values held in
        // SessionManager2's memory cache.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.sellelor.uc.action.pc_status_notify");
        intentFilter.addAction("com.sellelor.uc.action.dn_push_pc_online_notify");
        pcStatusReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                LogUtil.info(logTag, "onReceive ->action = " + intent.getAction());
                updatePcBarVisibility();
            }
        };
        BroadcastUtil2.registerReceiver(pcStatusReceiver, intentFilter);
    }

    private void registerConnectionReceiver() {
        // The app's own connection-state broadcast goes through BroadcastUtil2, while the system
        // CONNECTIVITY_CHANGE below is registered on this Context. onDestroy mirrors this split
        // with two different unregister calls.
        IntentFilter intentFilter = new IntentFilter("com.sellelor.uc.action.connState");
        connStateReceiver = new NetTypeReceiver();
        connStateReceiver.setListener(new NetTypeReceiver.NetTypeListener() {
            @Override
            public void onNetTypeChanged(final int netWorkType) {
                LogUtil.warn(logTag, "onStateChange " + netWorkType);
                updateUcacState();
            }
        });
        BroadcastUtil2.registerReceiver(connStateReceiver, intentFilter);

        // refresh the UCAC state whenever network connectivity changes
        connectivityReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                updateUcacState();
            }
        };
        IntentFilter connIntentFilter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
        registerReceiver(connectivityReceiver, connIntentFilter);
    }

    /**
     * If the session is pinned, the cached copy is updated in place. An incoming session without a
     * title takes the pin title and lastActiveTime from the cached copy, so an ordinary update
     * does not unpin it. The incoming object is then upserted into the adapter.
     */
    public void updateSession(SessionInfo newInfo) {
        int index = getCachedSessionList().indexOf(newInfo);
        if (index != -1) {
            SessionInfo oldInfo = getCachedSessionList().get(index);
            if (!newInfo.hasTitle()) {
                newInfo.setCachedTitle(oldInfo.getTitle());
                newInfo.lastActiveTime = oldInfo.lastActiveTime;
            }
            oldInfo.copyFrom(newInfo);
        }

        sessionAdapter.upsertSession(newInfo);
        refreshMainTabUnread();
    }

    /**
     * Works only when this activity is hosted by MainActivity. Otherwise the failed cast, or a
     * null parent, is caught and logged.
     */
    public void refreshMainTabUnread() {
        try {
            MainActivity activity = ((MainActivity) getParent());
            activity.refreshUnreadCount();
        } catch (Exception e) {
            LogUtil.info(logTag, "onNewMsgReceive->exception", e);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_search_clear_btn:
                // Clears the search text and hides the clear button.
                searchInput.setText("");
                searchClearButton.setVisibility(View.GONE);
                break;
            case R.id.common_call_btn:
            default:
                break;
        }
    }

    @Override
    public void updateMenu(SwipeMenuView view, int position) {
        SessionInfo sInfo = sessionAdapter.getSession(position);
        if (!sInfo.isGroupSession()) {
            if (sInfo.hasTitle()) {
                view.getChildAt(0).setVisibility(View.VISIBLE);
                ((ImageView) ((ViewGroup) view.getChildAt(0)).getChildAt(0)).setImageResource(R.drawable.session_swipe_cancle_top);
            } else {
                if (sInfo.lastMsg != null && sInfo.lastMsg.sessionFlag != 1 || sInfo.lastMsg == null) {
                    view.getChildAt(0).setVisibility(View.VISIBLE);
                    ((ImageView) ((ViewGroup) view.getChildAt(0)).getChildAt(0)).setImageResource(R.drawable.session_swipe_top);
                } else {
                    view.getChildAt(0).setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // While hiddenBar is GONE the search screen is opening, so row taps are dropped.
        if (hiddenBar.getVisibility() == View.GONE) {
            return;
        }

        // Turns the list position into an adapter position by subtracting the search header, and
        // the prompt header when it is present.
        position -= swipeListView.getHeaderViewsCount();
        SessionInfo sInfo = sessionAdapter.getSession(position);
        if (sInfo == null) {
            LogUtil.error(logTag, "onItemClick->sInfo not found at position %d", position);
            return;
        }

        ChatSessionHelper.openSession(context, sInfo);
    }

    // remove the sessioninfo
    public void deleteSessionAt(int index) {
        deleteSession(sessionAdapter.getSession(index));
    }

    /**
     * The row leaves the adapter at once on the UI thread, while the stored session is deleted on
     * a pool thread; the tab badge is refreshed after that delete.
     */
    public void deleteSession(SessionInfo sInfo) {
        if (sInfo != null) {
            sessionAdapter.removeSession(sInfo);

            ThreadPools.runTask(new ArgTask<SessionInfo>(sInfo) {
                @Override
                public void execute(SessionInfo... sInfos) {
                    if (sInfos != null && sInfos.length > 0) {
                        SessionMgr.getInstance().delSessionInfo(sInfos[0]);
                        refreshMainTabUnread();
                    } else {
                        LogUtil.warn(logTag, "UCTask->Invalid params of sInfos null");
                    }
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        LogUtil.info(logTag, "onDestroy");
        // Releases every receiver registered during initData. The connectivity receiver was
        // registered on this Context, so it is unregistered here directly.
        BroadcastUtil2.unregisterReceiver(sessionReceiver);
        BroadcastUtil2.unregisterReceiver(connStateReceiver);
        BroadcastUtil2.unregisterReceiver(pcStatusReceiver);
        unregisterReceiver(connectivityReceiver);

        super.onDestroy();
    }

    /**
     * Switching to PULL_FROM_END before setRefreshing(false) starts a pull-up refresh without a
     * gesture, so the history load runs, and the list is then switched back to allow both
     * directions. Nothing happens while a refresh is already running.
     */
    private void refreshPullMode() {
        if (!sessionListView.isRefreshing()) {
            sessionListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
            sessionListView.setRefreshing(false);
            sessionListView.setMode(PullToRefreshBase.Mode.BOTH);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Older sessions load automatically once the last item is visible and the first is not.
        // For example, first 5, visible 10, total 15 loads; a list that fits entirely on screen
        // (first 0) never does.
        boolean firstItemVisible = firstVisibleItem == 0;
        boolean lastItemVisible = firstVisibleItem + visibleItemCount == totalItemCount;
        if (!firstItemVisible && lastItemVisible) {
            refreshPullMode();
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        switch (scrollState) {
            case SCROLL_STATE_IDLE:
                titleBar.showLine(false);
                // A fling puts the adapter into non-idle mode; on stopping, only the visible
                // adapter rows are refreshed before it goes back to idle.
                if (!sessionAdapter.isIdle()) {
                    int[] range = getVisiblePositions(view);
                    sessionAdapter.refreshRange(range[0], range[1]);
                    sessionAdapter.setIdle(true);
                }

                if (pendingScrollToPosition) {
                    pendingScrollToPosition = false;
                    // The pending scroll is checked once. If the target row is off screen or at or
                    // above the top and fewer than 5 rows follow it, more history is loaded (count
                    // 30 and target 27 leaves 3, so it loads). If the row is still below the top,
                    // the scroll is repeated.
                    View itemView = getChildAtPosition(view, scrollTargetPosition);
                    if (itemView == null || itemView.getTop() <= 0) {
                        if ((sessionAdapter.getCount() - scrollTargetPosition) < 5) {
                            refreshPullMode();
                        }
                    } else {
                        scrollToPosition(scrollTargetPosition);
                    }
                }
                break;

            case SCROLL_STATE_TOUCH_SCROLL:
                titleBar.showLine(true);
                // A finger drag keeps the adapter idle; only a fling defers its work.
                sessionAdapter.setIdle(true);
                break;

            case SCROLL_STATE_FLING:
                sessionAdapter.setIdle(false);
                break;

            default:
                break;
        }
    }

    /**
     * Turns visible list positions into an adapter range and clamps it. For example, 1 header,
     * first visible 3 and 8 children give [2, 10]; a first position of -1 becomes 0, and the end
     * is capped at count - 1.
     */
    private int[] getVisiblePositions(AbsListView view) {
        int headerCount = ((ListView) view).getHeaderViewsCount();
        int firstPosition = view.getFirstVisiblePosition() - headerCount;
        int lastPosition = firstPosition + view.getChildCount();
        int maxPosition = view.getCount();
        return new int[] { firstPosition < 0 ? 0 : firstPosition, lastPosition >= maxPosition ? maxPosition - 1 : lastPosition };
    }

    public static View getChildAtPosition(final AdapterView view, final int position) {
        // The index is relative to the first visible child, so any position outside the visible
        // window returns null.
        final int index = position - view.getFirstVisiblePosition();
        return ((index < 0) || (index >= view.getChildCount())) ? null : view.getChildAt(index);
    }

    private void cancelCurLoadTask() {
        LogUtil.info(logTag, "cancelCurLoadTask");
        if (currentLoadTask != null) {
            // cancel(true) may interrupt the background thread. A cancelled task gets onCancelled
            // instead of onPostExecute, so its result is never dispatched.
            currentLoadTask.cancel(true);
        }
    }

    private void markFirstLogin() {
        // Records that the first login has happened; once the flag is true the store is not
        // written again.
        if (!ConfigPrefs.getInstance().getBoolean("not_first_login")) {
            ConfigPrefs.getInstance().putBoolean("not_first_login", true);
        }
    }

    private void updatePcBarVisibility() {
        Object pcStatus = SessionManager2.getInstance().getMemoryCache("pc_status");
        Object macStatus = SessionManager2.getInstance().getMemoryCache("mac_status");
        Object dnPushPcOnline = SessionManager2.getInstance().getMemoryCache("dnpush_pconline");
        // The bar shows only when all three cached values exist and dnpush_pconline is 1 together
        // with a PC or Mac status of 1; a missing value hides it.
        boolean showPcLoginBar = pcStatus != null && macStatus != null && dnPushPcOnline != null
                && (((Integer) dnPushPcOnline == 1 && (Integer) pcStatus == 1)
                || ((Integer) dnPushPcOnline == 1 && (Integer) macStatus == 1));
        pcLoginBar.setVisibility(showPcLoginBar ? View.VISIBLE : View.GONE);
    }

    private void updateUcacState() {
        boolean networkConnected = NetworkUtil2.isNetworkConnected(this);
        if(networkConnected) {
            // When online, the reconnect bar shows only for connection state 0 and the offline
            // header is removed.
            int state = ImFacade.getConnectionState();
            LogUtil.info(logTag, "showUCACState —> " + state);
            ucacBar.setVisibility(state == 0 ? View.VISIBLE : View.GONE);
            swipeListView.removeHeaderView(promptBar);
            sessionAdapter.notifyDataSetChanged();
        } else {
            promptBar.setVisibility(View.VISIBLE);
            promptText.setVisibility(View.VISIBLE);
            networkConnectingBar.setVisibility(View.GONE);
            // Removing the header before adding it keeps a single copy even if this runs several
            // times, and the adapter is set again after the header change.
            swipeListView.removeHeaderView(promptBar);
            swipeListView.addHeaderView(promptBar);
            swipeListView.setAdapter(sessionAdapter);
            ucacBar.setVisibility(View.GONE);
        }
    }

    /**
     * The Long parameter is used only as the history start time. Progress carries the first local
     * page of an init load so it can be shown before the server sync ends. Both progress and the
     * final result go to dispatchResult.
     */
    class SessionLoadTask extends AsyncTask<Long, ReturnMessage2, ReturnMessage2> {
        private Dialog dialog;
        private int refreshType;

        public SessionLoadTask(int refreshType) {
            this.refreshType = refreshType;
        }

        @Override
        protected ReturnMessage2 doInBackground(Long... params) {
            return loadData(params);
        }

        @Override
        protected void onPostExecute(ReturnMessage2 returnMessage2) {
            onPostResult(returnMessage2);
        }

        @Override
        protected void onProgressUpdate(ReturnMessage2... values) {
            onProgressResult(values);
        }

        /**
         * Each refresh type maps to one loader. Any type without a loader, including refreshBbs,
         * ends with a new ReturnMessage2(-1).
         */
        protected ReturnMessage2 loadData(Long... params) {
            LogUtil.info(logTag, "dataLoad->refreshType = %d", refreshType);
            if (refreshType == refreshInit) {
                return loadInitialSessions();
            } else if (refreshType == refreshUpdate) {
                return loadUpdatedSessions();
            } else if (refreshType == refreshHistory) {
                return loadHistorySessions(params);
            } else if (refreshType == refreshBbs) {
                // nothing is loaded for the BBS refresh
            } else if (refreshType == refreshUnread) {
                return ConferenceHttpApi.getInstance().getUnreadRecordCount();
            } else if (refreshType == refreshAd){
                return downloadAd();
            }
            return new ReturnMessage2(-1);
        }

        private ReturnMessage2 loadInitialSessions() {
            // Reads the first page of at most 20 sessions from local storage over all times.
            ReturnMessage2 rMessage = SessionMgr.getInstance().removeMsgsInRange(0L, Long.MAX_VALUE, 20);
            // The first init after initData refills the pinned cache, drops pinned rows from the
            // local page, and publishes that page so it appears at once. It then syncs with the
            // server, and that sync's page becomes the task result. Later inits only dedupe the
            // local page, name conference rows and reload the group lists.
            if (SessionMgr.getInstance().getSessionState() == 0) {
                LogUtil.info(logTag, " refreshInit-> FirstSyncState  is  Constants.DATA_UPDATE_NOT");
                SessionMgr.getInstance().setSessionState(1);
                if (rMessage.isSuccess()) {
                    ReturnMessage2 rm = SessionMgr.getInstance().getSessionList();
                    if (rm.isSuccess()) {
                        getCachedSessionList().clear();
                        getCachedSessionList().addAll((List<SessionInfo>) rm.body);
                    }

                    List<SessionInfo> sessionInfos = (List<SessionInfo>) rMessage.body;
                    removeDuplicates(getCachedSessionList(), sessionInfos);

                    publishProgress(rMessage);
                }

                rMessage = loadUpdatedSessions();

                if (rMessage.isSuccess()) {
                    List<SessionInfo> cachedSessionInfoArrayList = (List<SessionInfo>) rMessage.body;
                    fetchConferenceInfo(cachedSessionInfoArrayList);
                }
            } else {
                if (rMessage.isSuccess()) {
                    List<SessionInfo> mlist = (List<SessionInfo>) rMessage.body;
                    removeDuplicates(getCachedSessionList(), mlist);
                    fetchConferenceInfo((List<SessionInfo>) rMessage.body);
                }

                loadNoDisturbGroups();
                loadBigGroups();
                LogUtil.info(logTag, " refreshInit-> FirstSyncState  is not Constants.DATA_UPDATE_NOT");
            }
            return rMessage;
        }

        private ReturnMessage2 loadUpdatedSessions() {
            // Locking on the class keeps overlapping update loads from different tasks from
            // syncing and rebuilding the shared pinned list at the same time.
            synchronized (SessionLoadTask.class) {

                ReturnMessage2 rMessage = null;
                boolean first = false;

                if (!dataLoaded) {
                    first = true;
                }
                // The pull is flagged 1 only until a pull succeeds. The group lists are reloaded
                // whatever the pull's outcome.
                rMessage = SessionMgr.getInstance().pullUpdateSessionList(first ? 1 : 0, 0);
                loadNoDisturbGroups();
                loadBigGroups();
                if (rMessage.isSuccess()) {
                    dataLoaded = true;
                    ReturnMessage2 rm = SessionMgr.getInstance().getSessionList();
                    // The pinned cache is emptied even if reading the full session list fails, in
                    // which case it stays empty.
                    getCachedSessionList().clear();
                    if (rm.isSuccess()) {
                        getCachedSessionList().addAll((List<SessionInfo>) rm.body);
                    }
                    rMessage = SessionMgr.getInstance().removeMsgsInRange(0L, Long.MAX_VALUE, 20);
                    if (rMessage.isSuccess()) {
                        // The page returned to the UI excludes pinned sessions. On the first load,
                        // the pinned sessions also get conference names, because they are added to
                        // the list passed to fetchConferenceInfo.
                        removeDuplicates(getCachedSessionList(), (List<SessionInfo>) rMessage.body);
                        List<SessionInfo> sessionInfos = new ArrayList<>();
                        sessionInfos.addAll((List) rMessage.body);
                        if (first) {
                            sessionInfos.addAll(getCachedSessionList());
                        }
                        fetchConferenceInfo(sessionInfos);
                        if (!first) {
                            sessionInfos.addAll(getCachedSessionList());
                        }
                    }
                }

                // If the server pull failed, its failure is returned as is and the local page is
                // not read.
                return rMessage;
            }
        }

        /**
         * Removes from the target the first occurrence of each reference item, as decided by
         * equals. The lock is on the reference list because iterating a
         * Collections.synchronizedList needs the caller to hold its lock.
         */
        private void removeDuplicates(List<SessionInfo> referenceArray, List<SessionInfo> targetArray) {
            if (referenceArray != null && !referenceArray.isEmpty() && targetArray != null) {
                synchronized (referenceArray) {
                    for (SessionInfo item : referenceArray) {
                        int idx = targetArray.indexOf(item);
                        if (idx != -1) {
                            targetArray.remove(idx);
                        }
                    }
                }
            }
        }

        /**
         * Loads the next page of older sessions before startTime. The local store is tried first,
         * and the server is pulled to top the page up to 20 when the local store came up short.
         * Pinned sessions are removed from every batch. An empty result is reported as 158.
         */
        private ReturnMessage2 loadHistorySessions(Long... params) {
            ReturnMessage2 rm = null;
            long startTime = 0;
            if (params != null && params.length >= 1) {
                startTime = params[0];
            }

            if (startTime <= 0) {
                return new ReturnMessage2(-1);
            }

            // Reads a boundary time from the timestamp DAO using startTime + 1. Local sessions are
            // read only when that boundary is earlier than startTime.
            long endTime = DaoFactory.getTimestampDAO().queryFirst('s', 0L, 0L, startTime + 1, (byte) 1, 1, false);
            LogUtil.info(logTag, "refreshPullHistory->endTime = %d, firstSessionMinTime = %d", startTime, endTime);

            List<SessionInfo> oldDataList = null;
            int newDataSize;
            int oldDataSize;
            if (endTime < startTime && (rm = SessionMgr.getInstance().removeMsgsInRange(endTime, startTime, 20)).isSuccess()) {
                oldDataList = (List<SessionInfo>) rm.body;
                long tmpTime;
                if (oldDataList.size() > 0) {
                    tmpTime = oldDataList.get(oldDataList.size() - 1).getLastMsgTime();
                } else {
                    tmpTime = endTime;
                }

                oldDataSize = oldDataList.size();
                removeDuplicates(getCachedSessionList(), oldDataList);
                newDataSize = oldDataList.size();

                // If every local row was a pinned duplicate, the boundary moves to the oldest
                // row's time, so the server pull below starts past them.
                if (newDataSize == 0) {
                    endTime = tmpTime;
                }
            } else {
                newDataSize = 0;
                oldDataSize = 0;
            }

            // The next pull starts at the boundary when it is positive. Otherwise it starts at the
            // oldest row left after deduplication, unless that row is pinned.
            if (endTime <= 0) {
                if (newDataSize != 0) {
                    SessionInfo sInfo = oldDataList.get(newDataSize - 1);
                    if (getCachedSessionList().contains(sInfo)) {
                        LogUtil.info(logTag, "refreshPullHistory -> firstSessionMinTime need change to endTime");
                    } else {
                        startTime = sInfo.getLastMsgTime();
                    }
                }
            } else {
                startTime = endTime;
            }
            LogUtil.info(logTag, "refreshPullHistory —> firstSessionMinTime :" + startTime);

            // fewer local records than a page: pull older sessions and fill up the rest
            if (newDataSize < 20 && ((oldDataSize != 20 && newDataSize > 0) || newDataSize == 0) && startTime > 0) {
                ReturnMessage2 rmInWhile = SessionMgr.getInstance().pullHistorySessionList(startTime, 0);
                if (rmInWhile.isSuccess()) {
                    long supplyStartTime = DaoFactory.getTimestampDAO().queryFirst('s', 0L, 0L, startTime, (byte) 1, 1, false);
                    // Reads up to 20 - newDataSize sessions from the new boundary to startTime. If
                    // all of them are pinned, the read is repeated from the boundary up to the
                    // oldest one's time with a full 20.
                    rmInWhile = SessionMgr.getInstance().removeMsgsInRange(supplyStartTime, startTime, 20 - newDataSize);
                    if (rmInWhile.isSuccess()) {
                        List<SessionInfo> supplyList = (List<SessionInfo>) rmInWhile.body;
                        if (supplyList.size() > 0) {
                            long lastMsgTime = supplyList.get(supplyList.size() - 1).getLastMsgTime();
                            removeDuplicates(getCachedSessionList(), supplyList);
                            if (supplyList.size() == 0) {
                                if (lastMsgTime > 0) {
                                    rmInWhile = SessionMgr.getInstance().removeMsgsInRange(supplyStartTime, lastMsgTime, 20);
                                } else {
                                    LogUtil.warn(logTag, "refreshPullHistory —> last msg time is :" + lastMsgTime);
                                }
                            }
                        } else {
                            LogUtil.warn(logTag, "refreshPullHistory —> sessionlist size is 0 :" + supplyStartTime + "  " + startTime);
                        }
                    }
                    if (newDataSize <= 0) {
                        // With no local rows, the server-side result replaces rm, and a 158 with a
                        // positive boundary is turned into an empty success. With local rows, a
                        // successful supply is appended to them.
                        if (rmInWhile.errorCode == 158 && supplyStartTime > 0) {
                            rmInWhile.errorCode = 0;
                            rmInWhile.body = new ArrayList<SessionInfo>(0);
                        }
                        rm = rmInWhile;
                    } else if (rmInWhile.isSuccess()) {
                        ((List<SessionInfo>) rm.body).addAll((List<SessionInfo>) rmInWhile.body);
                    }
                } else if (newDataSize <= 0) {
                    rm = rmInWhile;
                }
            }

            if (rm == null) {
                rm = new ReturnMessage2(158);
            }
            if (rm.isSuccess()) {
                fetchConferenceInfo((List<SessionInfo>) rm.body);
            }
            return rm;
        }

        private ReturnMessage2 downloadAd() {
            if (adConfig != null) {
                // The ad image's local path is derived from its URL. An existing file is returned
                // at once as a success carrying the path; otherwise the image is downloaded to
                // that path.
                String adPath = ImageUtils.getImageLocalPath(adConfig.mobileImgUrl, new String[0]);
                if (FileUtil.isFileExists(adPath)) {
                    LogUtil.info(logTag, "downloadAD -> ad img exists, %s", adPath);
                    ReturnMessage2 rm = new ReturnMessage2(0);
                    rm.body = adPath;
                    return rm;
                }
                LogUtil.info(logTag, "downloadAD -> ad img not exists, start to download...");

                return UcRequestApi.getInstance().downloadFileNoProgress(adConfig.mobileImgUrl, adPath);
            }
            return new ReturnMessage2(-1);
        }

        /**
         * Names meeting sessions, those whose high bits equal Constants.meetingAppId, in place.
         * Each one takes its name and avatar from the stored conference if that record is recent
         * enough; the rest are looked up in one batch request. Runs on the task's background
         * thread.
         */
        public void fetchConferenceInfo(List<SessionInfo> dataList) {
            List<Long> confIds = new ArrayList<>();
            Map<Long, SessionInfo> mapConf = new HashMap<>();
            // conf msg only
            for (SessionInfo sInfo : dataList) {
                if (sInfo.getSessionHighBits() == Constants.meetingAppId) {
                    // The conference id is the session's low bits when there is no last message,
                    // and otherwise the upper 32 bits of the value read from the message.
                    long confId = sInfo.lastMsg == null ? sInfo.getSessionLowBits() : MessageHelper.getConfIdFromMsg(sInfo.lastMsg) >> 32;
                    if (confId > 0) {
                        // 本地会议信息只在本次连接之后更新过才使用，否则从服务器获取
                        Conference conf;
                        ReturnMessage2 rm = DaoFactory.getConferenceDAO().queryConference(confId, 0L);
                        if (rm.isSuccess() && rm.body != null) {
                            conf = (Conference) rm.body;
                            if (conf.localUpdateTime >= MessageDispatcher.getLastConnectedTime()) {
                                sInfo.sessionTitle = conf.confName;
                                sInfo.avatarUri = AvatarUtil.buildConferenceAvatarKey(conf);
                                continue;
                            }
                        }
                        confIds.add(confId);
                        // A single session is kept per conference id; a later session with the
                        // same id replaces the earlier one in the map.
                        mapConf.put(confId, sInfo);
                    }
                }
            }

            if (confIds.isEmpty()) {
                return;
            }

            ReturnMessage2 rm = ConferenceManager.getInstance().requestBatchConfDetailByIds(0, 0L, 0L, confIds);
            if (rm != null && rm.isSuccess() && rm.body != null) {
                List<Conference> confList = (List<Conference>) rm.body;
                SessionInfo sInfo;
                for (Conference conference : confList) {
                    // Batch results are matched back by eventId, and conferences without a
                    // matching session are skipped.
                    sInfo = mapConf.get(conference.eventId);
                    if (sInfo != null) {
                        sInfo.sessionTitle = conference.confName;
                        sInfo.avatarUri = AvatarUtil.buildConferenceAvatarKey(conference);
                    }
                }
            } else {
                LogUtil.info(logTag, "requestConferenceInfoByIds-> no conf return");
            }
        }

        /**
         * Runs on the UI thread both for the early page published by an init load and for the
         * final result, so a successful init load can replace the data set twice.
         */
        private void dispatchResult(ReturnMessage2 rm) {
            switch (refreshType) {
                case refreshInit:
                    handleInitResult(rm);
                    break;
                case refreshUpdate:
                    handleUpdateResult(rm);
                    break;
                case refreshHistory:
                    handleHistoryResult(rm);
                    break;
                case refreshBbs:
                    handleBbsUnreadResult(rm);
                    break;
                case refreshUnread:
                    // The room-manager row's unread count becomes the returned integer, and the
                    // list is redrawn only when that count changed.
                    SessionInfo roomInfo = sessionAdapter.findRoomManagerSession();
                    if (roomInfo != null && rm.isSuccess() && rm.body != null) {
                        int unread = (Integer) rm.body;
                        int lastUnreadNum = roomInfo.newMsgNum;
                        roomInfo.newMsgNum = unread;
                        if (unread != lastUnreadNum) {
                            sessionAdapter.notifyDataSetChanged();
                        }
                    }
                    break;
                case refreshAd:
                    handleAdResult(rm);
                    break;
                default:
                    break;
            }
        }

        private void handleInitResult(ReturnMessage2 rm) {
            if (rm.isSuccess()) {
                if (rm.body instanceof List) {
                    if (sessionAdapter != null) {
                        List<SessionInfo> sessioninfolist = (List<SessionInfo>) rm.body;
                        // The start time given to SessionMgr is the last row's message time, or 0
                        // for an empty page. The page then replaces the adapter's data and the
                        // pinned sessions are put in front of it.
                        if (sessioninfolist.size() == 0) {
                            SessionMgr.getInstance().setStartTime(0L);
                        } else {
                            SessionMgr.getInstance().setStartTime(sessioninfolist.get(sessioninfolist.size() - 1).getLastMsgTime());
                        }
                        sessionAdapter.setDataSet(sessioninfolist);

                        if (!getCachedSessionList().isEmpty()) {
                            sessionAdapter.addAtHead(getCachedSessionList());
                        }
                    } else {
                        LogUtil.warn(logTag, " handleRefreshInitResult-> msgAdapter is null");
                    }
                } else {
                    LogUtil.warn(logTag, " handleRefreshInitResult-> rm.body is not List");
                }
            } else if (rm.errorCode == 158) {
                LogUtil.warn(logTag, " handleRefreshInitResult-> rm.errorCode = %d", rm.errorCode);
                sessionAdapter.clear();
            }
        }

        private void handleUpdateResult(ReturnMessage2 rm) {
            if (rm.isSuccess()) {
                // The success toast appears only when the load came from a pull gesture; loads
                // started by code stay silent.
                if (sessionListView.isRefreshing()) {
                    DialogUtil2.showToastInContext(getString(R.string.pull_to_refresh_success), context, false);
                }

                if (rm.body instanceof List) {
                    List<SessionInfo> sessioninfolist = (List<SessionInfo>) rm.body;
                    if (sessioninfolist.size() == 0) {
                        SessionMgr.getInstance().setStartTime(0L);
                    } else {
                        SessionMgr.getInstance().setStartTime(sessioninfolist.get(sessioninfolist.size() - 1).getLastMsgTime());
                    }
                    if (sessionAdapter != null) {
                        sessionAdapter.setDataSet(sessioninfolist);

                        if (!getCachedSessionList().isEmpty()) {
                            sessionAdapter.addAtHead(getCachedSessionList());
                        }
                    } else {
                        LogUtil.warn(logTag, " handleRefreshUpdateResult-> msgAdapter is null");
                    }
                } else {
                    LogUtil.warn(logTag, " handleRefreshUpdateResult-> rm.body is not List");
                }

                if (sessionListView != null) {
                    sessionListView.onRefreshComplete(getString(R.string.pulltorefresh_last_update_time, DateUtil2.formatNowDateTime()));
                }
            } else {
                LogUtil.info(logTag, "handleResult->invalid rm.errorCode = %d", rm.errorCode);
                // On failure, the refresh indicator is stopped before the error dialog for the
                // code is shown, and the existing rows stay.
                completeRefresh();
                ErrorDialogHelper.showErrorMessage(context, rm.errorCode, null);
            }
        }

        private void handleHistoryResult(ReturnMessage2 rm) {
            if (rm.isSuccess()) {
                List<SessionInfo> sessioninfolist = (List<SessionInfo>) rm.body;
                if (!CollectionUtil.isEmpty(sessioninfolist)) {
                    SessionMgr.getInstance().setStartTime(sessioninfolist.get(sessioninfolist.size() - 1).getLastMsgTime());
                }

                // Older pages are appended after the existing rows, minus any pinned sessions,
                // which are already at the head.
                if (!getCachedSessionList().isEmpty()) {
                    sessioninfolist.removeAll(getCachedSessionList());
                }
                if (sessionAdapter != null) {
                    sessionAdapter.addAll(sessioninfolist);
                }

                if (sessionListView != null) {
                    sessionListView.onRefreshComplete(getString(R.string.pulltorefresh_last_update_time, DateUtil2.formatNowDateTime()));
                }
            } else if (rm.errorCode == 158) {
                completeRefresh();
                DialogUtil2.showToastInContext(getString(R.string.common_load_empty_msg), context, false);
            } else {
                LogUtil.info(logTag, "handleResult->invalid rm.errorCode = %d", rm.errorCode);
                completeRefresh();
            }
        }

        private void handleBbsUnreadResult(ReturnMessage2 rm) {
            if (!rm.isSuccess()) {
                LogUtil.error(logTag, "handleBBSUnreadCountResult->result failure, errorCode = %d", rm.errorCode);
            }
        }

        private void handleAdResult(ReturnMessage2 rm) {
            // The ad hint needs both a successful download and a config that is still set.
            if (rm.isSuccess() && adConfig != null) {
                LogUtil.info(logTag, "handleDownloadAdResult -> success.");
                String adImgPath = (String) rm.body;
                DialogUtil2.showAdHint(context, adImgPath, adConfig.adUrl);
            } else {
                LogUtil.warn(logTag, "handleDownloadAdResult -> failed.");
            }
        }

        @Override
        protected void onPreExecute() {
            // Runs on the UI thread before the background work, for every refresh type, so the
            // task started most recently becomes the one cancelCurLoadTask cancels.
            currentLoadTask = this;
        }

        protected void onProgressResult(ReturnMessage2... rms) {
            LogUtil.info(logTag, "onProgressUpdate->refreshType = %d", refreshType);
            if (rms != null && rms.length > 0) {
                dispatchResult(rms[0]);
            }
        }

        protected void onPostResult(ReturnMessage2 rm) {
            super.onPostExecute(rm);
            LogUtil.info(logTag, "onPostExecute->rm = %s", rm);
            dismissDialog();
            dispatchResult(rm);
            // A finished init load hides the title bar spinner and falls through to the update
            // case, so both start the BBS load and the room-manager unread load.
            switch (refreshType) {
                case refreshInit:
                    titleBar.hideLoading();
                    // fall through
                case refreshUpdate:
                    new SessionLoadTask(refreshBbs).executeOnExecutor(ThreadPools.DEFAULT_EXECUTOR);
                    new SessionLoadTask(refreshUnread).executeOnExecutor(ThreadPools.DEFAULT_EXECUTOR);
                    break;
                default:
                    break;
            }

            refreshMainTabUnread();
            // Clears the reference even when another task has started since this one, leaving
            // nothing for cancelCurLoadTask to cancel.
            currentLoadTask = null;
        }

        @Override
        protected void onCancelled() {
            dismissDialog();
            // Stops any pull refresh indicator, because no handler will call onRefreshComplete for
            // a cancelled task.
            completeRefresh();
            currentLoadTask = null;
            super.onCancelled();
        }

        private void dismissDialog() {
            if (dialog != null) {
                dialog.dismiss();
                dialog = null;
            }
        }

        private void completeRefresh() {
            if (sessionListView != null) {
                sessionListView.onRefreshComplete();
            }
        }
    }

    /**
     * The list is created lazily and wrapped with Collections.synchronizedList. Single calls are
     * synchronized, but code that iterates it must hold its lock, as removeDuplicates does.
     */
    public static List<SessionInfo> getCachedSessionList() {
        if (cachedSessionList == null) {
            cachedSessionList = Collections.synchronizedList(new ArrayList<SessionInfo>());
        }
        return cachedSessionList;
    }

    public static void clearCachedSessionList() {
        // Drops the shared pinned list; the next getCachedSessionList call starts with an empty
        // one.
        cachedSessionList = null;
    }

    /**
     * Reads the no-disturb discussion ids on a pool thread and stores them in the adapter's unread
     * session id list, which the nodisturb and groupSync broadcast branches also read and change.
     */
    private void loadNoDisturbGroups() {
        new AsyncTask<Void, Void, List<Integer>>() {
            @Override
            protected List<Integer> doInBackground(Void... params) {
                return queryInBackground(params);
            }

            @Override
            protected void onPostExecute(List<Integer> list) {
                applyResult(list);
            }

            protected List<Integer> queryInBackground(Void... params) { // run on background thread
                return DaoFactory.getDiscussionDAO().queryNotDisturbIds();
            }

            protected void applyResult(List<Integer> conversations) { // run on UI thread
                if (conversations != null && sessionAdapter != null) {
                    sessionAdapter.setUnreadSessionIds(conversations);
                    sessionAdapter.notifyDataSetChanged();
                }
            }
        }.executeOnExecutor(ThreadPools.DEFAULT_EXECUTOR);
    }

    /**
     * Reads the big-group ids on a pool thread and hands them to the adapter's setAtSessionIds,
     * then redraws.
     */
    private void loadBigGroups() {
        new AsyncTask<Void, Void, List<Integer>>() {
            @Override
            protected List<Integer> doInBackground(Void... params) {
                return queryInBackground(params);
            }

            @Override
            protected void onPostExecute(List<Integer> list) {
                applyResult(list);
            }

            protected List<Integer> queryInBackground(Void... params) { // run on background thread
                return DaoFactory.getDiscussionDAO().queryBigGroupIds();
            }

            protected void applyResult(List<Integer> conversations) { // run on UI thread
                if (conversations != null && sessionAdapter != null) {
                    LogUtil.info(logTag, "queryBigGroupList -> %s", conversations.toString());
                    sessionAdapter.setAtSessionIds(conversations);
                    sessionAdapter.notifyDataSetChanged();
                }
            }
        }.executeOnExecutor(ThreadPools.DEFAULT_EXECUTOR);
    }

    /**
     * Starts the ad task only when the current user has a valid ad config; the downloaded image is
     * then shown as a hint by handleAdResult.
     */
    private void loadAdIfAvailable() {
        UserInfo userInfo = SessionManager2.getInstance().getCurrentUser();
        if (userInfo != null && userInfo.adConfig != null && userInfo.adConfig.isValid()) {
            adConfig = userInfo.adConfig;
            new SessionLoadTask(refreshAd).executeOnExecutor(ThreadPools.DEFAULT_EXECUTOR);
            LogUtil.info(logTag, "showAD -> start to load ad.");
        } else {
            LogUtil.info(logTag, "showAD -> failed, adConfig is invalid.");
        }
    }
}
