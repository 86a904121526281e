/*
 * Shows a grid of apps that mixes built-in entries with apps synced from the server, and keeps
 * that grid current. In onCreate, loadLocalApps first builds the built-in entries from the current
 * user's navigation list and config flags, and setupAdapter binds them and routes taps to the
 * matching screens. A DataLoadTask then shows any app list already stored in the local DAO and
 * syncs with the server; handleAppListResult rebuilds the grid from the built-in entries plus the
 * remote apps that pass the status filter. Two local broadcast receivers update event counts, add,
 * modify or remove remote entries, and show or hide the room manager entry. appIndexMap and
 * indexEnabled are filled during local loading, so the remote steps depend on loadLocalApps having
 * run first.
 */
package com.sellelor.uc.activity.appcenter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.tbruyelle.rxpermissions2.RxPermissions;
import com.sellelor.common.baselib.ui.TitleBar;
import com.sellelor.imlib.thrift.APIAppChangeEventType;
import com.sellelor.imlib.thrift.APIAppChangeNotifyContent;
import com.sellelor.imlib.thrift.APIAppEventChangeNotify;
import com.sellelor.imlib.thrift.RoomAdminMessageId;
import com.sellelor.uc.R;
import com.sellelor.uc.activity.BaseActivity2;
import com.sellelor.uc.activity.chat.RoomManagerActivity;
import com.sellelor.uc.activity.common.WebViewActivity;
import com.sellelor.uc.activity.conf.ConferenceCalendarActivity;
import com.sellelor.uc.activity.conf.VideoRoomActivity;
import com.sellelor.uc.activity.contact.AddressBookActivity;
import com.sellelor.uc.activity.groupsend.GroupMsgListActivity;
import com.sellelor.uc.adapter.AppGridAdapter;
import com.sellelor.uc.api.UcRequestApi;
import com.sellelor.uc.base.common.Constants;
import com.sellelor.uc.base.common.ConfigPrefs;
import com.sellelor.uc.base.common.DaoFactory;
import com.sellelor.uc.base.common.ErrorDialogHelper;
import com.sellelor.uc.base.common.ReturnMessage2;
import com.sellelor.uc.base.common.SessionManager2;
import com.sellelor.uc.base.data.AppInfo;
import com.sellelor.uc.base.log.LogUtil;
import com.sellelor.uc.base.util.BroadcastUtil2;
import com.sellelor.uc.base.util.DaoProvider;
import com.sellelor.uc.base.util.DeviceUtil2;
import com.sellelor.uc.base.util.DialogUtil2;
import com.sellelor.uc.base.util.PermissionUtil2;
import com.sellelor.uc.base.util.ThreadPools;
import com.sellelor.uc.biz.contact.Department;
import com.sellelor.uc.biz.msgmgr.Message;
import com.sellelor.uc.biz.settings.AppInfoCache;
import com.sellelor.uc.biz.settings.UserInfo;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import external.google.zxing.CaptureActivity;
import external.pulltorefresh.library.PullToRefreshBase;
import external.pulltorefresh.library.PullToRefreshGridView;

import io.reactivex.functions.Consumer;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class AppListActivity extends BaseActivity2 {
    /**
     * Action passed by a pull-to-refresh; it is not one of the two special actions, so
     * doInBackground treats it like a plain sync but skips the early publish of locally stored
     * apps.
     */
    private static String refreshTypeUpdate = "REFRESH_TYPE_UPDATE";
    private TitleBar titleBar;
    private PullToRefreshGridView refreshGridView;
    private GridView gridView;
    /**
     * Built-in entries only; it is rebuilt on each loadLocalApps call and handed back to the
     * adapter before remote apps are appended.
     */
    private List<AppInfo> appList = new ArrayList<>();
    private Context activityContext;
    private AppGridAdapter appAdapter;
    BroadcastReceiver appEventReceiver;

    /**
     * Kept even when it is not in the grid, so the room manager broadcast can add the same object
     * back later and remove it by identity.
     */
    private AppInfo roomManagerApp;

    /**
     * Marks a task that fetches one app's event count from its check-event URL; its result is
     * applied by updateEventCount rather than handleAppListResult.
     */
    private static String eventCountAction = "get_event_count";
    /**
     * Marks the task that compares the previously shown remote apps with the freshly synced ones.
     */
    private static String removeInvalidAppAction = "rm_invalid_app_of_db";
    private static String updateAppListAction = "update_app_list";

    /**
     * Set when a pull starts and cleared only in handleAppListResult, so a second pull is ignored
     * until a task result has gone through that method.
     */
    private boolean isRefreshing = false;
    private BroadcastReceiver authReceiver;

    /**
     * Holds the remote apps last published from the local DAO in onProgressUpdate;
     * handleAppListResult passes it as the old list for the removal pass.
     */
    private List<AppInfo> remoteAppList = new ArrayList<AppInfo>();

    private boolean indexEnabled = true;//是否启用index，true 启用，false 不启用

    // 记录 app 索引， key=appId, value=index
    private Map<Integer, Integer> appIndexMap = new HashMap<Integer, Integer>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The steps below depend on their order: initViews creates the adapter and grid view that
        // setupAdapter uses, setupAdapter runs loadLocalApps, which fills appIndexMap and
        // indexEnabled, and only after that does setupPullToRefresh start the remote load that
        // reads them.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_center_list);
        activityContext = this;
        this.initViews();
        setupAdapter();
        setupPullToRefresh();
        registerAppReceiver();
        registerAuthReceiver();

        LogUtil.info("AppListActivity", "onCreate");
    }

    private void initViews() {
        refreshGridView = (PullToRefreshGridView) findViewById(R.id.gridView);
        gridView = refreshGridView.getRefreshableView();
        // A ColorDrawable with color 0 is fully transparent, so tapping a cell shows no selection
        // highlight.
        gridView.setSelector(new ColorDrawable(0));
        appAdapter = new AppGridAdapter(activityContext, R.layout.item_app_cate);
        // Only pulling down from the top triggers a refresh; there is no load-more at the bottom.
        refreshGridView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle(R.string.home_more_label);
    }

    private void setupPullToRefresh() {
        refreshGridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<GridView>() {

            @Override
            public void onRefresh(PullToRefreshBase<GridView> refreshView) {
                // A pull that arrives while a refresh task is still pending is dropped here; the
                // refresh view stays in its refreshing state until handleAppListResult calls
                // onRefreshComplete.
                if (isRefreshing) {
                    return;
                }

                // Formats the current time with date and time, both abbreviated, and puts it into
                // the pull header's last-updated text.
                String label = DateUtils.formatDateTime(getApplicationContext(),
                        System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
                                |
                                DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(String.format(getString(
                        R.string.pulltorefresh_last_update_time), label));

                // Do work to refresh the list here.
                isRefreshing = true;
                // Runs on the shared background executor rather than the default serial AsyncTask
                // executor, so this task can run at the same time as others started from this
                // class.
                new DataLoadTask(refreshTypeUpdate).executeOnExecutor(
                        ThreadPools.BACKGROUND_EXECUTOR);
            }

        });
        // 加载远程应用列表
        loadRemoteApps();
    }

    /**
     * Builds the built-in app entries from the current user's settings and leaves them in appList.
     * It also fills appIndexMap and may clear indexEnabled, and both of those are read later when
     * remote apps arrive.
     */
    private void loadLocalApps() {
        this.appList.clear();
        List<Integer> localIds = null;
        UserInfo user = SessionManager2.getInstance().getCurrentUser();
        if (user != null) {
            if (user.navigationList != null && !user.navigationList.isEmpty()) {
                localIds = new ArrayList<Integer>();
                for (int i = 0; i < user.navigationList.size(); i++) {
                    UserInfo.Navigation refNav = user.navigationList.get(i);
                    // Only the navigation entry whose id is -7 is read for children; the break
                    // below means only the first such entry is used.
                    if (refNav.id != -7) {
                        continue;
                    }

                    if (refNav.children == null || refNav.children.isEmpty()) {
                        continue;
                    }

                    for (int j = 0; j < refNav.children.size(); ++j) {
                        UserInfo.Navigation nav = refNav.children.get(j);

                        // The index is recorded for every child, including those skipped just
                        // below, so a remote app whose appId matches one of those ids can still
                        // get its index later.
                        appIndexMap.put(nav.id, nav.index);

                        // Child ids below -13 are left out of the built-in list; for example a
                        // child with id -20 and index 3 only produces the map entry -20 -> 3.
                        if (nav.id < -13) {
                            continue;
                        }

                        localIds.add(nav.id);
                    }
                    break;
                }

                // Any top-level entries with id -2 are appended after the children and get index
                // -1, which is copied onto the built-in entry in the loop further down.
                for (int i = 0; i < user.navigationList.size(); i++) {
                    UserInfo.Navigation refNav = user.navigationList.get(i);
                    if (refNav == null || refNav.id != -2) {
                        continue;
                    }

                    localIds.add(refNav.id);
                    appIndexMap.put(refNav.id, -1);
                }
            } else {
                LogUtil.warn("AppListActivity", "initLocalData \u2014> user's navList is null");
            }
        } else {
            LogUtil.warn("AppListActivity", "initLocalData \u2014> user is null");
        }

        // Reached when there is no user or the navigation list is null or empty; a user whose list
        // has no id -7 entry keeps the non-null list built above instead.
        if (localIds == null) {
            // 设置默认的导航ID
            int[] fallbackIds = {-4, -5, -8, -9, -10, -11};
            localIds = new ArrayList<Integer>(fallbackIds.length);
            for (int id : fallbackIds) {
                localIds.add(id);
            }
        }

        // 根据应用权限过滤应用导航栏
        if (user != null && user.config != null) {
            if (!user.config.isMicroCommunityEnabled()) {
                // Integer.valueOf makes List.remove(Object) match by value; a plain int would call
                // remove(int) and drop whatever element sits at that position.
                localIds.remove(Integer.valueOf(-4));
            }

            if (!user.config.isCycleEnabled() && !user.config.isCycleVisible()) {
                localIds.remove(Integer.valueOf(-5));
            }

            if (!user.config.isConferenceEnabled()) {
                localIds.remove(Integer.valueOf(-3));
            }

            if (user.config.isVideoRoomEnabled()) {
            } else {
                localIds.remove(Integer.valueOf(-10));
            }

            if (user.config.isTudouEnabled()) {
            } else {
                localIds.remove(Integer.valueOf(-6));
            }

            if (user.config.isGroupSendEnabled()) {
            } else {
                localIds.remove(Integer.valueOf(-8));
            }

            if (user.config.isScanEnabled()) {
            } else {
                localIds.remove(Integer.valueOf(-9));
            }

            if (user.meetingManager == null ||
                    user.meetingManager.role < 0 ||
                    !user.config.isRoomManagerEnabled()) {
                localIds.remove(Integer.valueOf(-11));
            }

            if (user.config.isAppCenterEnabled()) {
            } else {
                // With the app center switched off, the later remote steps skip appending remote
                // apps, so the grid shows only the built-in entries.
                indexEnabled = false;
            }
        }

        // The three arrays below are parallel: position i in defaultIds is paired with the title
        // and icon at position i, so all three must keep the same length and order.
        int[] defaultIds = {-2, -3, -6, -10, -8, -9, -11};
        int[] titleIds = {R.string.home_addressbook_label, R.string.home_conference_label, R.string.uc_app_tudou_title
                , R.string.videoroom_title, R.string.uc_group_msg_send_title, R.string.scan_title,
                R.string.uc_room_manager};

        int[] imageIds = {R.drawable.address_book_item_icon, R.drawable.richeng_item_icon
                , R.drawable.uc_app_tudou_icon,
                R.drawable.video_room_icon, R.drawable.group_send_item_icon,
                R.drawable.scan_item_icon, R.drawable.room_manager_item_icon};
        Map<Integer, Integer> titleIdById = new HashMap<Integer, Integer>(defaultIds.length);
        Map<Integer, Integer> imageIdById = new HashMap<Integer, Integer>(defaultIds.length);
        for (int i = 0; i < defaultIds.length; i++) {
            titleIdById.put(defaultIds[i], titleIds[i]);
            imageIdById.put(defaultIds[i], imageIds[i]);
        }

        StringBuilder sbWithId = new StringBuilder();
        // Only ids found in both lookup maps become grid entries. For example, localIds [-2, -3,
        // -4] gives an address book entry and a conference entry, and a warning is logged for -4
        // because it has no title or icon. The id string built here is only used for logging.
        for (int i = 0; i < localIds.size(); i++) {
            int id = localIds.get(i);
            sbWithId.append(id + ",");
            Integer imgId = imageIdById.get(id);
            Integer titleId = titleIdById.get(id);
            if (imgId != null && titleId != null) {
                AppInfo info = new AppInfo(imgId, titleId);
                Integer index = appIndexMap.get(id);
                if (index != null) {
                    info.index = index;
                }
                appList.add(info);
                // Saved for the room manager broadcast, which puts this same object back into the
                // grid or takes it out again.
                if (id == -11) {
                    roomManagerApp = info;
                } else if (id == -10) {
                    // 首次弹出RemindDialog
                    if (!ConfigPrefs.getInstance().getBoolean2("video_room_remind")) {
                        DialogUtil2.showVideoRoomHint(this);
                        ConfigPrefs.getInstance().putBoolean(
                                "video_room_remind", true);
                    }
                }
            } else {
                LogUtil.warn("AppListActivity", "initLocalData \u2014> err not find id :" + id);
            }
        }
        LogUtil.info("AppListActivity", " initLocalData \u2014> local app id :" + sbWithId.toString());
    }

    private void setupAdapter() {
        // 初始化本地应用列表
        this.loadLocalApps();
        // setApps receives appList itself, and handleAppListResult later resets the adapter to
        // that same list before appending remote apps.
        appAdapter.setApps(appList);
        gridView.setAdapter(appAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // The entry is taken from the adapter's own list, because after a sync the adapter
                // holds built-in and remote apps while appList holds only built-in ones.
                AppInfo info = (AppInfo) appAdapter.getApps().get(position);
                // Built-in entries are identified by their icon resource, because that is the only
                // field set from the tables in loadLocalApps that tells them apart.
                if (info.isLocal) {
                    // A one-element array lets the permission callback below assign the intent,
                    // since a local variable captured by an anonymous class has to be effectively
                    // final.
                    final Intent[] intents = new Intent[1];
                    if (info.imgId == R.drawable.address_book_item_icon) {
                        intents[0] = new Intent(activityContext, AddressBookActivity.class);
                        startActivity(intents[0]);
                    } else if (info.imgId == R.drawable.richeng_item_icon) {
                        intents[0] = new Intent(activityContext, ConferenceCalendarActivity.class);
                        startActivity(intents[0]);
                    } else if (info.imgId == R.drawable.video_room_icon) {
                        intents[0] = new Intent(activityContext, VideoRoomActivity.class);
                        intents[0].putExtra("is_first_page", true);

                        // Passes a one-item navigation path whose root department has id -1 and is
                        // named after the video room title, and marks this as the first page.
                        List<Department> pointmentCons = new ArrayList<Department>(3);
                        Department entity = new Department();
                        entity.deptId = -1L;
                        entity.deptName = getString(R.string.videoroom_title);
                        pointmentCons.add(entity);
                        intents[0].putExtra("extra_navigation_entity",
                                (Serializable) pointmentCons);
                        startActivity(intents[0]);
                    } else if (info.imgId == R.drawable.scan_item_icon) {
                        // 动态获取相机权限
                        new RxPermissions(AppListActivity.this).request(new String[]{"android.permission.CAMERA"})
                                .subscribe(new Consumer<Boolean>() {
                                    @Override
                                    public void accept(Boolean granted) throws Exception {
                                        if (granted) {
                                            intents[0] = new Intent(activityContext, CaptureActivity.class);
                                            intents[0].putExtra("capture_action_str",
                                                    CaptureActivity.CaptureAction.APPCENTER.getCode());
                                            startActivity(intents[0]);
                                        } else {
                                            LogUtil.warn("AppListActivity",
                                                    "registerReceiver -> showDeniedToast(UCPermission.REQ_CODE.CAMERA)");
                                            PermissionUtil2.showDeniedToast(6);
                                        }
                                    }
                                });
                    } else if (info.imgId == R.drawable.group_send_item_icon) {
                        intents[0] = new Intent(activityContext, GroupMsgListActivity.class);
                        startActivity(intents[0]);
                    } else if (info.imgId == R.drawable.room_manager_item_icon) {
                        UserInfo userInfo = SessionManager2.getInstance().getCurrentUser();
                        // Needs the user, its meeting manager and a session id; if any of them is
                        // null, only a warning is logged and nothing opens.
                        if (userInfo != null && userInfo.meetingManager != null && userInfo.sessionId != null) {
                            String url = userInfo.meetingManager.mobileUrl;
                            try {
                                // Adds the source, user id, an encrypted session id in hex and the
                                // device language as query parameters to the manager's mobile URL.
                                // Any exception while building the URL is logged and the page does
                                // not open.
                                url += "?from=" + "bee_client" + "&userId=" + userInfo.userId + "&sessionId=" +
                                        RoomManagerActivity.toHexString(RoomManagerActivity.encryptSessionId(userInfo.sessionId.getBytes())) + "&lang=" + DeviceUtil2.getLanguage2(AppListActivity.this);

                                intents[0] = new Intent(AppListActivity.this, WebViewActivity.class);
                                intents[0].putExtra("extra_data", url);
                                intents[0].putExtra("extra_title", getString(R.string.uc_room_manager));
                                intents[0].putExtra("extra_enable_webview_cache", false);
                                startActivity(intents[0]);
                            } catch (Exception e) {
                                LogUtil.error("AppListActivity", e.getMessage());
                            }
                        } else {
                            LogUtil.warn("AppListActivity", "info or manager is null");
                        }
                    }
                } else {
                    // A server app opens its Android page.
                    Intent intent = new Intent(AppListActivity.this, WebViewActivity.class);
                    intent.putExtra("extra_data", info.androidUrl);
                    intent.putExtra("extra_title", info.name);
                    startActivity(intent);
                }
                // The analytics tracking call is made for every tap, whichever branch ran above.
                SensorsDataAutoTrackHelper.trackListView(parent, view, position);
            }
        });
    }

    private void loadRemoteApps() {
        // With no action set, the task first publishes the app list stored in the local DAO and
        // then syncs with the server.
        new DataLoadTask().executeOnExecutor(ThreadPools.BACKGROUND_EXECUTOR);
    }

    private void registerAppReceiver() {
        appEventReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                LogUtil.debug("AppListActivity", "onReceive, action = %s", intent.getAction());

                // The app event and app change broadcasts carry a serialized Message in
                // extra_message; the room manager broadcast carries a short message id in
                // extra_data, which defaults to 0 when it is missing.
                if ("com.sellelor.uc.action.app.eventnumber".equals(intent.getAction())) {
                    Message message = (Message) intent.getSerializableExtra("extra_message");
                    handleEventNumber(message);
                } else if ("com.sellelor.uc.action.app.change.event".equals(intent.getAction())) {
                    Message message = (Message) intent.getSerializableExtra("extra_message");
                    handleAppChange(message);
                } else if ("com.sellelor.uc.action.roommanager.msg".equals(intent.getAction())) {
                    short roomAdminMessageId = intent.getShortExtra("extra_data", (short) 0);
                    if (roomAdminMessageId == RoomAdminMessageId.AdminAppoint.getValue()) {
                        // Adds the entry only if loadLocalApps built it, meaning id -11 passed the
                        // config filters, and only if it is not already there, so a repeated
                        // appoint message does not add it twice.
                        if (roomManagerApp != null && !appList.contains(roomManagerApp)) {
                            appList.add(roomManagerApp);
                            appAdapter.addApp(roomManagerApp);
                            appAdapter.notifyDataSetChanged();
                        }
                    } else if (roomAdminMessageId == RoomAdminMessageId.AdminCancel.getValue()) {
                        // Both appList and the adapter are updated, so the entry stays out of the
                        // grid when handleAppListResult later resets the adapter to appList.
                        if (appList.contains(roomManagerApp)) {
                            appList.remove(roomManagerApp);
                            appAdapter.removeApp(roomManagerApp);
                            appAdapter.notifyDataSetChanged();
                        }
                    }
                }
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.sellelor.uc.action.app.eventnumber");
        filter.addAction("com.sellelor.uc.action.app.change.event");
        filter.addAction("com.sellelor.uc.action.roommanager.msg");
        BroadcastUtil2.registerLocalReceiver(appEventReceiver, filter);
    }

    /**
     * Background task whose work depends on action. eventCountAction fetches one count URL,
     * removeInvalidAppAction compares two app lists, and any other action syncs app infos from the
     * server; a null action also publishes the locally stored list first. Each constructor sets
     * only the fields that its action reads.
     */
    class DataLoadTask extends AsyncTask<Void, ReturnMessage2, ReturnMessage2> {

        private String action = null;
        private String requestUrl;
        private List<AppInfo> oldApps;
        private List<AppInfo> newApps;

        public DataLoadTask() {

        }

        public DataLoadTask(String action) {
            this.action = action;
        }

        public DataLoadTask(String action, String requestUrl) {
            this.action = action;
            this.requestUrl = requestUrl;
        }

        public DataLoadTask(String action, List<AppInfo> oldApps, List<AppInfo> newApps) {
            this.action = action;
            this.oldApps = oldApps;
            this.newApps = newApps;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected ReturnMessage2 doInBackground(Void... params) {
            ReturnMessage2 result = new ReturnMessage2();

            if (action != null) {
                LogUtil.info("AppListActivity", "DataLoadTask doInBackgroud action: " + action);
            }
            if (eventCountAction.equals(action)) {
                UserInfo currentUser = SessionManager2.getInstance().getCurrentUser();
                // The stored check-event URL is passed through Constants.buildUrl with the current
                // account and session before the JSON request is made; a null current user would
                // throw here on the background thread.
                requestUrl = Constants.buildUrl(requestUrl, currentUser.account, currentUser.sessionId, false);
                result = UcRequestApi.getInstance().requestUrlJson(requestUrl);
            } else if (removeInvalidAppAction.equals(action)) {
                UserInfo currentUser = SessionManager2.getInstance().getCurrentUser();
                requestUrl = Constants.buildUrl(requestUrl, currentUser.account, currentUser.sessionId, false);
                result = findNewApps(oldApps, newApps);
            } else {
                if (action == null) {
                    // Showing the stored list through publishProgress gives the grid content
                    // before the server sync below returns; a failed local read is simply skipped.
                    ReturnMessage2 ret = DaoProvider.INSTANCE.getConfDao().getAppInfos();
                    if (ret.isSuccess()) {
                        LogUtil.info("AppListActivity", "doInBackground->get app list from local success");
                        publishProgress(ret);
                    }
                }
                result = DaoFactory.getSettings().syncAppInfos();
            }

            return result;
        }

        @Override
        protected void onProgressUpdate(ReturnMessage2... values) {
            super.onProgressUpdate(values);
            if (activityContext == null || appAdapter == null) {
                LogUtil.error("AppListActivity", "onProgressUpdate-> this Acitvity has been destroyed ");
                return;
            }

            // A null body ends the update without touching the grid, so the grid keeps only its
            // built-in entries until the sync result arrives.
            if (values[0].body == null) {
                LogUtil.warn("AppListActivity", "onProgressUpdate-> the return values is null");
                return;
            }
            if (values[0].isSuccess()) {
                List<AppInfo> newApps = (List<AppInfo>) values[0].body;
                List<AppInfo> displayApps = new ArrayList<AppInfo>();
                if (newApps == null || newApps.isEmpty()) {
                    return;
                }
                for (AppInfo ia : newApps) {
                    if (ia != null) {
                        // Every non-null app is cached, even one that is not displayed, so later
                        // change and count events can find it by appId.
                        AppInfoCache.getInstance().putAppInfo(ia.appId, ia);
                        // An app is shown when its status is null or exactly "1"; any other status
                        // hides it.
                        if (ia.status != null && !"1".equals(ia.status)) {
                            continue;
                        }
                        displayApps.add(ia);
                    }
                }

                // Replaced instead of appended, so remoteAppList always matches the most recently
                // published local list.
                remoteAppList.clear();
                remoteAppList.addAll(displayApps);

                if (indexEnabled) {
                    for (AppInfo ia : displayApps) {
                        Integer index = appIndexMap.get(ia.appId);
                        // Only positive indexes are applied to remote apps, so an index of 0 or -1
                        // from appIndexMap leaves the app's own index unchanged.
                        if (index != null && index > 0) {
                            ia.index = index;
                        }
                    }
                    appAdapter.addApps(displayApps);
                    appAdapter.notifyDataSetChanged();
                }
            }
        }

        @Override
        protected void onPostExecute(ReturnMessage2 result) {

            if (activityContext == null || appAdapter == null) {
                LogUtil.error("AppListActivity", "onPostExecute-> this Acitvity has been destroyed ~ ");
                return;
            }
            if (action != null) {
                LogUtil.info("AppListActivity", "DataLoadTask onPostExecute action: " + action);
            }
            // Only the count action reads a JSON body with data.appId, data.eventCount and
            // data.displayCount; every other action, including the removal pass, passes its result
            // to handleAppListResult.
            if (eventCountAction.equals(action)) {
                if (result.isSuccess()) {
                    JSONObject jsonObject = (JSONObject) result.body;
                    try {
                        JSONObject resultObject = jsonObject.getJSONObject("data");
                        int appId = resultObject.getInt("appId");
                        int eventCount = resultObject.getInt("eventCount");
                        boolean displayCount = resultObject.getBoolean("displayCount");
                        updateEventCount(appId, eventCount, displayCount);
                    } catch (JSONException e) {
                        LogUtil.error("AppListActivity", "JSON data parse ERROR for request :" + requestUrl);
                        e.printStackTrace();
                    }
                }
            } else {
                //处理应用导航结果
                handleAppListResult(result);
            }

            super.onPostExecute(result);
        }

    }

    private void refreshCloudAuth() {

    }

    private void refreshTudouAuth() {
    }

    private void registerAuthReceiver() {
        authReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                // Action names are compared ignoring case. The appcenterNumber action is in the
                // filter but has no branch here, so it is received and ignored.
                if ("com.sellelor.uc.action.cloudAuthRefresh".equalsIgnoreCase(intent.getAction())) {
                    LogUtil.info("AppListActivity", "onReceive->action: %s", intent.getAction());
                    refreshCloudAuth();
                } else if ("com.sellelor.uc.action.tudouAuthRefresh".equalsIgnoreCase(intent.getAction())) {
                    LogUtil.info("AppListActivity", "onReceive->action: %s", intent.getAction());
                    refreshTudouAuth();
                }
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.sellelor.uc.action.cloudAuthRefresh");
        filter.addAction("com.sellelor.uc.action.appcenterNumber");
        filter.addAction("com.sellelor.uc.action.tudouAuthRefresh");
        BroadcastUtil2.registerLocalReceiver(authReceiver, filter);
    }

    @Override
    protected void onResume() {
        // Redraws the grid on return, so event counts and entries changed while the screen was
        // hidden are shown.
        appAdapter.notifyDataSetChanged();

        super.onResume();
    }

    @Override
    public void onBackPressed() {
        LogUtil.info("AppListActivity", "onBackPressed");
        // When this screen is hosted inside a parent activity, the back press goes to the parent
        // so the parent handles it.
        if (getParent() != null) {
            getParent().onBackPressed();
        } else {
            super.onBackPressed();
        }
    }

    private void handleEventNumber(Message msg) {
        // Count events always clear displayCount, unlike counts read from a check-event URL, which
        // take the flag from the response.
        APIAppEventChangeNotify content = (APIAppEventChangeNotify) msg.content;
        if (content != null) {
            updateEventCount((int) content.appId, content.eventCount, false);
        }
    }

    private void handleAppChange(Message msg) {
        APIAppChangeNotifyContent content = (APIAppChangeNotifyContent) msg.content;
        if (content != null) {
            // Only apps already in AppInfoCache can be handled; an event for an app that no sync
            // has returned yet is ignored.
            AppInfo newApp = AppInfoCache.getInstance().getAppInfo((int) content.appId);
            if (newApp == null) {
                return;
            }
            if (content.event == APIAppChangeEventType.AppChangeEventAdd.getValue()) {
                // An add shows the app only when its permission is ALL and no entry with that
                // appId is in the grid, and then stores it through the DAO.
                if (newApp.getPermission().equals(AppInfo.PermissionType.ALL)
                        && appAdapter.findAppById(newApp.appId) == null) {
                    appAdapter.addApp(newApp);
                    appAdapter.notifyDataSetChanged();
                    DaoProvider.INSTANCE.getConfDao().saveAppInfo(newApp);
                }
            } else if (content.event == APIAppChangeEventType.AppChangeEventModify.getValue()) {
                if (newApp.getPermission().equals(AppInfo.PermissionType.ALL)) {
                    AppInfo appInfoBak = appAdapter.findAppById(newApp.appId);
                    if (appInfoBak == null) {
                        appAdapter.addApp(newApp);
                        DaoProvider.INSTANCE.getConfDao().saveAppInfo(newApp);
                    } else {
                        // The existing grid object is updated in place so it keeps its position; a
                        // missing one is added and stored like a new app.
                        appInfoBak.copyFromOther(newApp);
                    }
                    appAdapter.notifyDataSetChanged();
                }
                // After a modify that leaves the permission other than ALL, a shown entry is
                // passed to the DAO's addAppInfo and taken out of the grid; the disable branch
                // below does the same.
                if (!newApp.getPermission().equals(AppInfo.PermissionType.ALL) && appAdapter.findAppById(newApp.appId) != null) {
                    DaoProvider.INSTANCE.getConfDao().addAppInfo(newApp);
                    appAdapter.removeApp(appAdapter.findAppById(newApp.appId));
                    appAdapter.notifyDataSetChanged();
                }
            } else if (content.event == APIAppChangeEventType.AppChangeEventDisable.getValue()) {
                if (appAdapter.findAppById(newApp.appId) != null && !newApp.getPermission().equals(AppInfo.PermissionType.ALL)) {
                    DaoProvider.INSTANCE.getConfDao().addAppInfo(newApp);
                    appAdapter.removeApp(appAdapter.findAppById(newApp.appId));
                    appAdapter.notifyDataSetChanged();
                }
            } else {
                // Any other event type starts a full sync with a non-null action, so the locally
                // stored list is not published first.
                new DataLoadTask(updateAppListAction).executeOnExecutor(ThreadPools.BACKGROUND_EXECUTOR);
            }
        }
    }

    private void updateEventCount(int appId, int eventCount, boolean displayCount) {
        // The cache entry and the grid entry are looked up and updated separately, so the count is
        // kept even when the app is not in the grid.
        AppInfo info = AppInfoCache.getInstance().getAppInfo(appId);
        if (info != null) {
            info.eventCount = eventCount;
            info.displayCount = displayCount;
        }
        if (appAdapter != null) {
            AppInfo appInfo = appAdapter.findAppById(appId);
            if (appInfo != null) {
                appInfo.eventCount = eventCount;
                appInfo.displayCount = displayCount;
                appAdapter.notifyDataSetChanged();
            }
        }
    }

    private void checkEventUrls(List<AppInfo> resultList) {
        for (AppInfo appInfo : resultList) {
            // A URL that is null, blank after trimming, or the literal text "null" is skipped;
            // each remaining app starts its own count task with the trimmed URL.
            if (appInfo.checkEventURL != null && appInfo.checkEventURL.trim().length() > 0 && !appInfo.checkEventURL
                    .equals("null")) {
                new DataLoadTask(eventCountAction, appInfo.checkEventURL.trim()).executeOnExecutor(ThreadPools.BACKGROUND_EXECUTOR);
            }
        }
    }

    // 删除旧列表中不在新列表里的应用记录
    private ReturnMessage2 findNewApps(List<AppInfo> oldApps, List<AppInfo> newApps) {
        // Each old app whose appId matches no new app is passed to the DAO's addAppInfo; the
        // message returned is the one from the last such call, or an empty ReturnMessage2 when
        // every old app has a match or either list is null.
        ReturnMessage2 msg = new ReturnMessage2();
        if (oldApps != null && newApps != null) {
            // The comparison runs on snapshot copies, so later changes to remoteAppList or the new
            // list do not affect the loop.
            CopyOnWriteArrayList<AppInfo> oldList = new CopyOnWriteArrayList<AppInfo>(oldApps);
            CopyOnWriteArrayList<AppInfo> newList = new CopyOnWriteArrayList<AppInfo>(newApps);
            for (AppInfo oldApp : oldList) {
                boolean isEqualApp = false;
                for (AppInfo newApp : newList) {
                    if (oldApp != null && newApp != null && oldApp.appId == newApp.appId) {
                        isEqualApp = true;
                        break;
                    }
                }
                if (!isEqualApp) {
                    msg = DaoProvider.INSTANCE.getConfDao().addAppInfo(oldApp);
                }
            }
        }

        return msg;
    }

    public void handleAppListResult(ReturnMessage2 result) {
        // A nonzero error code only shows the error dialog; the grid keeps its current contents,
        // but the refresh state below is still reset.
        if (result.errorCode != 0) {
            ErrorDialogHelper.showErrorMessage(activityContext, result.errorCode, null);
        } else {
            List<AppInfo> newApps = (List<AppInfo>) result.body;
            List<AppInfo> displayApps = new ArrayList<AppInfo>();
            if (newApps != null && !newApps.isEmpty()) {
                for (AppInfo ia : newApps) {
                    if (ia != null) {
                        AppInfoCache.getInstance().putAppInfo(ia.appId, ia);
                        if (ia.status != null && !"1".equals(ia.status)) {
                            continue;
                        }
                        displayApps.add(ia);
                    }
                }
                // The adapter is reset to the built-in entries before the remote apps are
                // appended, so a repeated sync does not show an app twice; an empty or null body
                // leaves the grid as it is.
                appAdapter.setApps(appList);
                appAdapter.notifyDataSetChanged();

                // Count fetching and the removal pass run only when the app center is enabled;
                // otherwise the remote apps are cached but never shown.
                if (indexEnabled) {
                    for (AppInfo ia : displayApps) {
                        Integer index = appIndexMap.get(ia.appId);
                        if (index != null && index > 0) {
                            ia.index = index;
                        }
                    }
                    appAdapter.addApps(displayApps);
                    appAdapter.notifyDataSetChanged();

                    checkEventUrls(displayApps);
                    // 应用列表同步成功后删除无效的appInfo记录
                    new DataLoadTask(removeInvalidAppAction, remoteAppList, displayApps).executeOnExecutor(ThreadPools.BACKGROUND_EXECUTOR);
                }
            }
        }

        // This runs on every path, which ends the pull animation and allows the next pull.
        refreshGridView.onRefreshComplete();
        isRefreshing = false;
    }

    @Override
    protected void onDestroy() {
        // Both receivers are unregistered so that no broadcast reaches this activity after it is
        // destroyed.
        super.onDestroy();
        BroadcastUtil2.unregisterLocalReceiver(authReceiver);
        BroadcastUtil2.unregisterLocalReceiver(appEventReceiver);
    }
}
