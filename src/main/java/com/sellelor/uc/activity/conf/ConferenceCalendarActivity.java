/*
 * Drives a month calendar screen with a conference list beneath it, for the user's own schedule or
 * for another user who shares theirs. Calendar pages, grid taps, pull-to-refresh, swipe menus and
 * local broadcasts all end in startTask, which runs an EventLoadTask on ThreadPools.executor. Each
 * task does its work in the background and applies the result on the UI thread, keyed by an
 * integer event type. Shared fields carry the displayed month range, the selected day (in seconds)
 * and shareUserId across these tasks. A month's marked dates usually load first, and the day's
 * conferences are then queried from that load's callback.
 */
package com.sellelor.uc.activity.conf;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import android.annotation.SuppressLint;

import com.alibaba.android.arouter.launcher.ARouter;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.sellelor.common.baselib.util.CustomActivityHelper;
import com.sellelor.tudouservice.TudouRouter;
import com.sellelor.tudouservice.bean.UserPropertiesResponse;
import com.sellelor.uc.MyApplication;
import com.sellelor.uc.R;
import com.sellelor.uc.activity.BaseActivity2;
import com.sellelor.uc.activity.MainActivity;
import com.sellelor.uc.activity.OnFinishListener;
import com.sellelor.uc.activity.chat.DialogItemClickListener;
import com.sellelor.uc.activity.msgmgr.GroupLoaderTask;
import com.sellelor.uc.adapter.CalendarViewPagerAdapter2;
import com.sellelor.uc.adapter.ConfCalendarAdapter;
import com.sellelor.uc.base.common.ConfigPrefs;
import com.sellelor.uc.base.common.DaoFactory;
import com.sellelor.uc.base.common.ReturnMessage2;
import com.sellelor.uc.base.common.SessionManager2;
import com.sellelor.uc.base.log.LogUtil;
import com.sellelor.uc.base.util.ActivityUtil;
import com.sellelor.uc.base.util.AnimationUtil;
import com.sellelor.uc.base.util.BroadcastUtil2;
import com.sellelor.uc.base.util.CalendarSdkUtil;
import com.sellelor.uc.base.util.CollectionUtil;
import com.sellelor.uc.base.util.DateUtil2;
import com.sellelor.uc.base.util.DensityUtil2;
import com.sellelor.uc.base.util.DeviceUtil2;
import com.sellelor.uc.base.util.DialogUtil2;
import com.sellelor.uc.base.util.DiscussionMenuCreator;
import com.sellelor.uc.base.util.ImFacade;
import com.sellelor.uc.base.util.PermissionUtil2;
import com.sellelor.uc.base.util.ThreadPools;
import com.sellelor.uc.biz.conf.Conference;
import com.sellelor.uc.biz.conf.ConferenceManager;
import com.sellelor.uc.biz.conf.ConferenceManager2;
import com.sellelor.uc.biz.conf.RequestChangedConfTask;
import com.sellelor.uc.biz.contact.Contacter;
import com.sellelor.uc.biz.msgmgr.MessageHelper;
import com.sellelor.uc.biz.settings.CalendarSyncTask;
import com.sellelor.uc.biz.settings.UserInfo;
import com.sellelor.uc.view.ScrollLinearLayout;
import com.sellelor.tudousdk.ui.common.calendar.VerticalViewPager;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import external.other.PinnedSectionSwipListView;
import external.pulltorefresh.library.PullToRefreshBase;
import external.pulltorefresh.library.PullToRefreshListView;
import external.swipe.listview.SwipeMenu;
import external.swipe.listview.SwipeMenuListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Activity that serves as its own click, touch, scroll, pinned-section and swipe-menu listener, so
 * each of those callbacks below is reached through the views it registers itself on.
 */
public class ConferenceCalendarActivity extends BaseActivity2
        implements View.OnClickListener, View.OnTouchListener, ScrollLinearLayout.OnScrollListener,
        PinnedSectionSwipListView.OnPinnedSectionCreatedListener, SwipeMenuListView.OnMenuItemClickListener {
    private String logTag = ConferenceCalendarActivity.class.getSimpleName();
    private Context context;

    /**
     * The task codes 5, 7 and 8 share values with EVENT_REREFRESH_UNREAD, EVENT_STATE_CHANGE and
     * EVENT_ASYN_UPDATE below, so a task started under either name takes the same doInBackground
     * branch.
     */
    private final static int CHECK_REMOVE_SHARE = 5;
    private final static int DELETE_CONF = 7;
    private final static int ASYNC_UPDATE_CONF = 8;
    private final static int RESET_CONF_FLAG = 9;

    private ImageView messageNotifyView;        //会话消息数未读提示符
    private TextView unreadCountText;
    private LinearLayout topRemindLayout;       //授权提醒父布局
    private TextView authorizeTipText;           //授权提醒
    private ImageView authorizeCancelButton;
    private PopupWindow sharePopup;
    private ListView shareListView;
    private ShareUserAdapter shareAdapter;
    private LinearLayout sharePopupView;
    private ImageButton shareConfButton;        // 共享人选择按钮
    private TextView moreConfText;                   // 共享人名称
    private RelativeLayout rootLayout;
    private List<Contacter> shareUsers;         // 共享人列表
    private int shareUserId = 0;                   // 共享人Id

    private ImageView addConfButton;                  //  添加按钮
    private ImageView backButton;

    /**
     * Kept in seconds, while the calendar adapter takes milliseconds, so values cross between the
     * two with a factor of 1000.
     */
    private long selectedTime = 0l;                //被选择的时间（秒）
    /**
     * Together with curEndTime, this is the seconds range of the visible month grid, which
     * onPageSelected, switchShareUser and onResume recompute and every EVENT_LOAD_IDS task uses.
     */
    private long curStartTime = 0l;                // 当前日历显示范围的开始时间（秒）
    private long curEndTime = 0l;                  // 当前日历显示范围的结束时间（秒）

    /**
     * Seconds timestamp of the last calendar sync started by startSyncCalendar, used for its
     * 10-second throttle.
     */
    private long lastSyncTrigger = 0L;
    private long pendingSyncTime = 0L;

    private Dialog loadingDialog;
    /**
     * Conference chosen for cancel or reject; the DELETE_CONF and ASYNC_UPDATE_CONF results act on
     * this field, not on the task's own argument, so it must stay set until that task finishes.
     */
    private Conference pendingConference;
    /**
     * Set by the "today" button and cleared by the next EVENT_LOAD_IDS result, which then shows a
     * hint if today has no marked conference.
     */
    private boolean reloadToday;
    /**
     * Makes adjustListHeight run only once, on the first EVENT_QUERY_DEFAULT_CONF result.
     */
    private boolean headerInitialized;
    /**
     * Set when switchShareUser must first move the pager back to the center page; onPageSelected
     * then does the chained date and list load.
     */
    private boolean pendingPageSelect;
    /**
     * Touch state for onTouch: whether the scroll layout was at its top on ACTION_DOWN, plus the
     * down position and whether the expand gesture has already fired.
     */
    boolean touchAtTop;
    private boolean isShowMain;
    /**
     * True after the user scrolls the conference list; date taps reset it so that pinned section
     * headers move the calendar only after a real list scroll.
     */
    private boolean listScrolled;
    int touchDownX;
    int touchDownY;
    boolean scrollStarted;
    /**
     * Last scroll offset at which the calendar switched to mode 1, so onScrollChanged switches
     * only once per arrival at the maximum offset.
     */
    int lastScrollY;

    // 会议列表相关
    private PullToRefreshListView pullToRefreshListView;
    /**
     * Inner list of pullToRefreshListView; its header views shift adapter positions, which is why
     * item lookups subtract getHeaderViewsCount.
     */
    private PinnedSectionSwipListView conferenceListView;
    private ConfCalendarAdapter confAdapter;            //会议列表数据

    // 日历相关变量
    private TextView yearMonthText;                         // 显示日历中包含的年份、月份
    private GridView topGridView;
    private VerticalViewPager viewPager;                    // 展示日历的ViewPager
    private CalendarViewPagerAdapter2 calendarAdapter;
    private LinearLayout topLayout;
    private View todayView;
    private ScrollLinearLayout scrollLayout;      // 日历中可滑动的leanearLayout容器
    private RelativeLayout titleBar;                      // 日历的标题栏
    private ViewGroup emptyContainer;
    private View emptyView;

    /**
     * One sixth of the pager's height, so each step is one week row of a six-row month grid; for a
     * 600 px pager, a step is 100 px.
     */
    private int scrollStep;                               // 日历每次滑动的距离
    private Calendar baseCalendar;
    private int curYear;                            // 当前显示的年份
    private int curMonth;                           // 当前显示的月份
    private int unreadSessionCount = 0;

    private BroadcastReceiver actionReceiver;

    /**
     * Holds only EVENT_LOAD_IDS tasks started without a callback, since onPreExecute is the only
     * caller of putTask; cancelTask can reach no other task.
     */
    private Map<Integer, EventLoadTask> runningTasks = new HashMap<>();
    /**
     * Static, so the 10-second reload throttle in onResume is shared by every instance of this
     * activity in the process.
     */
    private static long lastLoadTime;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.info(logTag, "onCreate");
        setContentView(R.layout.conf_calendar);
        context = this;
        initViews();
        bindListeners();
        loadInitialData();
        initReceiver();
        if (CalendarSdkUtil.isCalendarSdkAlone()) {
            requestStoragePermission();
        }
    }

    /**
     * The share id from the intent is applied with forceInit true, so the first load runs even
     * when that id equals the field's default of 0.
     */
    private void loadInitialData() {
        int shareId = this.getIntent().getIntExtra("extra_share_id", 0);
        switchShareUser(shareId, true);
        //初始化新用户指南
        SharedPreferences sp = getSharedPreferences("newguide_video_url", Context.MODE_PRIVATE);
        String confGuideUrl = sp.getString("tb_calendar_guide_url", null);
        LogUtil.info(logTag, "conf_guide_url: " + confGuideUrl);
        //第一次进入日历，弹出新手使用指南
        if (!ConfigPrefs.getUserInstance().getBoolean2("calendar_has_appear")) {
            ConfigPrefs.getUserInstance().putBoolean("calendar_has_appear", true);
            CustomActivityHelper.INSTANCE.showNewGuide(context, 0, R.drawable.first_calendar_guide_img, R.string.uc_first_calendar_guide_tip);
        }
    }

    /**
     * The back button is hidden when the intent marks this screen as shown inside the main screen;
     * the empty view is set only after initCalendar has looked up pullToRefreshListView.
     */
    private void initViews() {
        isShowMain = this.getIntent().getBooleanExtra("extra_is_show_main", false);
        backButton = findViewById(R.id.common_back_btn);
        backButton.setVisibility(isShowMain ? View.GONE : View.VISIBLE);
        backButton.setOnClickListener(this);
        initCalendar();
        moreConfText = findViewById(R.id.more_conf_list);
        moreConfText.setText(getString(R.string.my_conferences));
        addConfButton = findViewById(R.id.add_conference_btn);

        UserInfo currUser = SessionManager2.getInstance().getCurrentUser();
        // Without a user or a config, the add button keeps its layout visibility.
        if (currUser != null && currUser.config != null) {
            // 根据用户配置，隐藏/显示添加会议按钮
            if (!currUser.config.isAddConfEnabled()) {
                addConfButton.setVisibility(View.GONE);
            }
        }

        messageNotifyView = findViewById(R.id.conf_message_notify_iv);
        shareConfButton = findViewById(R.id.share_conf_iv);
        rootLayout = findViewById(R.id.more_conf_rl);
        unreadCountText = findViewById(R.id.unread_count_tv);
        topRemindLayout = findViewById(R.id.top_remind_ly);
        authorizeTipText = findViewById(R.id.authorize_tip_tv);
        authorizeCancelButton = findViewById(R.id.conf_authorize_cancel_iv);
        // Inflated with no parent and passed to the pull-to-refresh list as its empty view, so it
        // shows whenever the adapter has no rows.
        emptyContainer = (ViewGroup) getLayoutInflater().inflate(R.layout.conf_list_non, null);
        emptyView = emptyContainer.findViewById(R.id.empty_ly);
        pullToRefreshListView.setEmptyView(emptyContainer);
    }

    //绑定接口
    private void bindListeners() {
        authorizeCancelButton.setOnClickListener(this);
        addConfButton.setOnClickListener(this);
        moreConfText.setOnClickListener(this);
        shareConfButton.setOnClickListener(this);
        messageNotifyView.setOnClickListener(this);

        // 下拉或上拉刷新监听器
        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                Conference conference = confAdapter.getFirstConference();
                long startTime = selectedTime;
                long afterEventId = 0;
                if (conference != null) {
                    startTime = conference.startTime;
                    afterEventId = conference.eventId;
                }
                startTask(EVENT_REFRESH, startTime, afterEventId);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                Conference conference = confAdapter.getLastConference();
                long startTime = selectedTime;
                long beforeEventId = 0;
                if (conference != null) {
                    startTime = conference.startTime;
                    beforeEventId = conference.eventId;
                }
                startTask(EVENT_LOAD_MORE, startTime, beforeEventId);
            }
        });

        conferenceListView.setOnMenuItemClickListener(this);
        // 列表项点击事件
        conferenceListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onItemClick(android.widget.AdapterView<?> parent, View view, int position, long id) {
                int headSize = conferenceListView.getHeaderViewsCount();
                Object object = confAdapter.getItem(position - headSize);
                if (object != null && object instanceof Conference) {
                    Conference conference = (Conference) object;
                    long startTime = 0;
                    if (conference.isRecurrent) {
                        startTime = conference.startTime;
                    }
                    ConferenceManager2.getInstance().startConferenceActivity(context, shareUserId, startTime, conference.eventId);
                }
                SensorsDataAutoTrackHelper.trackListView(parent, view, position);
            }
        });
    }

    /**
     * Removes the receiver registered in initReceiver; it is called from onDestroy.
     */
    private void unregisterActions() {
        BroadcastUtil2.unregisterLocalReceiver(actionReceiver);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterActions();
        LogUtil.info(logTag, "onDestroy");
    }

    // 初始化日历相关数据
    private void initCalendar() {
        // Wires the month pager, the single-week grid shown when the calendar is collapsed, and
        // the conference list, and links the pager and grid to the adapter, which is shared by
        // both.
        scrollLayout = findViewById(R.id.scrollLinearLayout);
        scrollLayout.setOnScrollListener(this);
        titleBar = findViewById(R.id.conf_title_bar);
        yearMonthText = findViewById(R.id.year_month);
        topGridView = findViewById(R.id.grid_view);
        topGridView.setOnTouchListener(this);
        topGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onItemClick(android.widget.AdapterView<?> parent, View view, int position,
                                    long id) {
                listScrolled = false;
                long startTime = (Long) parent.getAdapter().getItem(position);
                calendarAdapter.setSelectedTimeAndRefresh(startTime);
                LogUtil.info(logTag, " topGridView.setOnItemClickListener.startTime = %d", startTime);
                if (calendarAdapter.isDateMarked(startTime)) {
                    selectedTime = startTime / 1000;
                    startTask(EVENT_QUERY_DEFAULT_CONF, selectedTime, 0L);
                    scrollToTime(startTime);
                } else {
                    DialogUtil2.showHint(rootLayout, getString(R.string.no_conference_3));
                    LogUtil.warn(logTag, " topGridView.setOnItemClickListener.no_conference");
                }
                SensorsDataAutoTrackHelper.trackListView(parent, view, position);
            }
        });

        topLayout = findViewById(R.id.top_ll);
        topLayout.setClickable(true);
        topLayout.setOnTouchListener(this);

        // 日历中“今天”按钮回到当天
        todayView = findViewById(R.id.conf_calendar_today);
        todayView.setOnClickListener(this);
        // The extra English "today" label is shown only when the device locale is not Chinese.
        if (!DeviceUtil2.isChinaLocale(this)) {
            View todayEngText = findViewById(R.id.tv_eng_today);
            todayEngText.setVisibility(View.VISIBLE);
        }

        viewPager = findViewById(R.id.view_pager);
        // The scroll layout and the adapter hold the pager in public fields, so their own
        // scrolling and refresh work on it.
        scrollLayout.view = viewPager;
        calendarAdapter = new CalendarViewPagerAdapter2(this);
        calendarAdapter.setGridView(topGridView);
        baseCalendar = calendarAdapter.getBaseCalendar();

        // 设置日历中日期的单击事件
        calendarAdapter.setOnDateClickListener(new CalendarViewPagerAdapter2.OnDateClickListener() {
            @Override
            public void onDateClick(View view, long startTime) {
                //滚动标志: false:标识不是滚动操作
                listScrolled = false;
                LogUtil.info(logTag, " calendarViewPagerAdapter.setOnCalendarClickListener.onclick.startTime = %d", startTime);
                if (calendarAdapter.isDateMarked(startTime)) {
                    startTask(EVENT_QUERY_DEFAULT_CONF, startTime / 1000L, 0L);
                } else {
                    DialogUtil2.showHint(rootLayout, getString(R.string.no_conference_3));
                    LogUtil.warn(logTag, " calendarViewPagerAdapter.setOnCalendarClickListener.onclick.no_conference");
                }
            }
        });

        viewPager.setAdapter(calendarAdapter);
        calendarAdapter.gridView = viewPager;
        pullToRefreshListView = findViewById(R.id.listView);

        scrollStep = viewPager.getSpeciaHeight() / 6;
        confAdapter = new ConfCalendarAdapter(this, R.layout.conf_calendar_listview_content_item);
        pullToRefreshListView.setAdapter(confAdapter);

        // Each page change recomputes the month range and reloads the marked dates; the list is
        // reloaded only when switchShareUser is waiting on this page change.
        viewPager.setOnPageChangeListener(new VerticalViewPager.OnPageChangeListener() {
            // 格式化显示样式：例：2014/05
            private SimpleDateFormat monthFormat = new SimpleDateFormat(
                    "yyyy/MM",
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? Locale.getDefault(Locale.Category.DISPLAY) : Locale.getDefault());
            // selectedPage tracks the latest selected page and settledPage the page seen at the
            // last non-idle state change.
            int selectedPage;
            int settledPage;

            @Override
            public void onPageSelected(int position) {
                selectedPage = position;
                Calendar selectedCalendar = calendarAdapter.getCalendarAt(position);
                yearMonthText.setText(monthFormat.format(selectedCalendar.getTime()));
                curYear = selectedCalendar.get(Calendar.YEAR);
                curMonth = selectedCalendar.get(Calendar.MONTH);
                confAdapter.topIndex = curYear;
                confAdapter.bottomIndex = curMonth;

                // The month grid range is converted to seconds; the end comes from adding one day
                // to the grid end and then subtracting 1, so the range stops just short of the
                // value that addition returns.
                long[] period = DateUtil2.getMonthGridRange(curYear, curMonth);
                curStartTime = period[0] / 1000L;
                curEndTime = DateUtil2.addDaysToMillis(
                        (period[1] / 1000L), 1) - 1;
                LogUtil.info(logTag, "onPageSelected curCalendarStartTime: " + curStartTime + ", curCalendarEndTime: " + curEndTime);

                if (pendingPageSelect) {
                    // 切换共享人后跳回当前月：先加载会议日期，再加载选中日期的会议
                    pendingPageSelect = false;
                    startTask(EVENT_LOAD_IDS, new OnFinishListener() {
                        @Override
                        public void onFinish(Object result) {
                            handleResult((ReturnMessage2) result);
                        }

                        public void handleResult(ReturnMessage2 returnMessage) {
                            startTask(EVENT_QUERY_DEFAULT_CONF, selectedTime, 0L);
                        }
                    }, curStartTime, curEndTime);
                } else {
                    startTask(EVENT_LOAD_IDS, curStartTime, curEndTime);
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (state != 0) {
                    calendarAdapter.hideOutOfMonthCells();
                    settledPage = selectedPage;
                } else if (selectedPage == settledPage) {
                    calendarAdapter.showOutOfMonthCells();
                }
            }
        });

        conferenceListView = (PinnedSectionSwipListView) pullToRefreshListView.getRefreshableView();
        conferenceListView.setOnPinnedSectionCreatedListener(this);
        DiscussionMenuCreator creator = new DiscussionMenuCreator(this);
        conferenceListView.setMenuCreator(creator);
        // Any scroll callback, including the ones the list makes for itself after new data
        // arrives, sets listScrolled; date taps clear it again.
        conferenceListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                listScrolled = true;
            }
        });
    }

    @SuppressLint("CheckResult")
    private void requestStoragePermission() {
        RxPermissions rxPermissions = new RxPermissions(this);
        rxPermissions
                .request("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE",
                        "android.permission.READ_CALENDAR", "android.permission.WRITE_CALENDAR")
                .subscribe(granted -> {
                    if (!PermissionUtil2.hasStoragePermission()) {
                        LogUtil.error(logTag, "no storage permission");
                        DialogUtil2.showToast(getString(R.string.uc_permission_no_storage), false);
                        finish();
                    }
                    if (!PermissionUtil2.hasCalendarPermission()) {
                        PermissionUtil2.showPermissionToast(1);
                    }
                });
    }

    // 根据屏幕高度调整会议列表高度
    private void adjustListHeight() {
        int makeWidth = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int makeHeight = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);

        View parent = findViewById(R.id.parent);
        parent.measure(makeWidth, makeHeight);
        topLayout.measure(makeWidth, makeHeight);
        titleBar.measure(makeWidth, makeHeight);

        // The calendar may scroll up by the pager height minus two week rows, leaving two rows
        // visible; with a 600 px pager and 100 px rows, that is 400 px.
        scrollLayout.setMaxUpScrollDis(viewPager.getSpeciaHeight() - scrollStep * 2);
        int boundary = topLayout.getMeasuredHeight() + viewPager.getSpeciaHeight()
                + titleBar.getMeasuredHeight();
        scrollLayout.setBoundary(boundary);

        int screenHeight = getWindowManager().getDefaultDisplay().getHeight();
        // For example, a 1920 px screen, a 100 px top layout, a 600 px pager, a 150 px title bar
        // (boundary 850), a 400 px maximum scroll and 60 px for 20 dp give 1920 - 850 + 400 - 60 =
        // 1410 px.
        int listHeight = screenHeight - boundary + scrollLayout.getMaxUpScrollDis() - DensityUtil2.dpToPx(20);

        pullToRefreshListView.getLayoutParams().height = listHeight;
        // When hosted inside a parent activity, 49 dp more is taken off and the back button is
        // hidden.
        if (this.getParent() != null) {
            pullToRefreshListView.getLayoutParams().height -= DensityUtil2.dpToPx(49);
            backButton.setVisibility(View.GONE);
        }
        pullToRefreshListView.setLayoutParams(pullToRefreshListView.getLayoutParams());
    }

    @Override
    public void onPinnedSectionCreated(int position) {
        int headSize = conferenceListView.getHeaderViewsCount();
        int index = position - headSize;
        if (index < 0) {
            return;
        }
        Object object = confAdapter.getItem(index);
        if (object instanceof Long && listScrolled) {
            long time = (Long) object;
            scrollToTime(time);
        }
    }

    /**
     * Time is in milliseconds. Nothing moves while the week grid is hidden. A day inside the
     * pager's current range is selected in place, with a full refresh when the week grid doesn't
     * contain it; otherwise the pager moves by the month difference before selecting.
     */
    private void scrollToTime(long time) {
        if (topGridView.getVisibility() == GridView.GONE) {
            return;
        }
        CalendarViewPagerAdapter2.CalendarPage.DayGridAdapter gridAdapter =
                (CalendarViewPagerAdapter2.CalendarPage.DayGridAdapter) topGridView.getAdapter();
        if (calendarAdapter.isInCurrentRange(time)) {
            if (gridAdapter.isInRange(time)) {
                calendarAdapter.setSelectedTimeAndRefresh(time);
            } else {
                calendarAdapter.setSelectedTimeRefreshing(time, true);
            }
        } else {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(time);
            int year = calendar.get(Calendar.YEAR);
            int month = calendar.get(Calendar.MONTH);
            // Calendar.MONTH is zero based; within one year, moving from month field 4 to month
            // field 6 gives a diff of 2, so the pager advances two pages.
            int diff = DateUtil2.monthsBetweenFields(curYear, curMonth, year, month);
            viewPager.setCurrentItem(viewPager.getCurrentItem() + diff);
            calendarAdapter.setSelectedTimeRefreshing(time, true);
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.conf_calendar_today) { // 点击“今天”
            // reloadToday makes the next marked-dates result show a hint when today has no
            // conference.
            reloadToday = true;
            long secondTimeStamp = DateUtil2.getTodayStartSeconds();
            LogUtil.info(logTag, " onClick-> click today.reloadSomeDayConf.secondTimeStamp=%d", secondTimeStamp);
            reloadDayConf(secondTimeStamp, 0);
        } else if (id == R.id.conf_message_notify_iv) { // 点击会议消息图标
            Intent intent = new Intent(ConferenceCalendarActivity.this, ConferenceSessionListActivity.class);
            intent.putExtra("extra_unread_session_count", unreadSessionCount);
            startActivity(intent);
        } else if (id == R.id.add_conference_btn) { // 点击“+”按钮添加会议
            // The user properties are refreshed before the add screen opens; the screen opens even
            // when the fetch returns no data, in which case the stored user is left unchanged.
            Dialog loadingDialog = DialogUtil2.showProgressMessage(getString(R.string.common_loading_label), this, null);
            ARouter.getInstance().navigation(TudouRouter.class).getUserProperties(baseResource -> {
                loadingDialog.dismiss();
                UserInfo info = SessionManager2.getInstance().getCurrentUser();
                if (baseResource != null && baseResource.getData() != null && info != null) {
                    UserPropertiesResponse properties = baseResource.getData();
                    info.config.conferenceType = properties.getConferenceType();
                    info.config.deploymentType = properties.getDeploymentType();
                    SessionManager2.getInstance().setCurrentUser(info);
                }
                Intent intent = new Intent();
                intent.putExtra("extra_share_id", shareUserId);
                intent.setClass(context, AddConferenceActivity.class);
                startActivity(intent);
                return null;
            });
        } else if (id == R.id.share_conf_iv || id == R.id.more_conf_list) { // 点击共享日程
            // Loads the share list through EVENT_REREFRESH_UNREAD, whose result opens the share
            // popup.
            refreshUnreadState();
        } else if (id == R.id.common_back_btn) {
            onBackPressed();
        } else if (id == R.id.conf_authorize_cancel_iv) { // 点击关闭授权提醒
            topRemindLayout.setVisibility(View.GONE);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Takes seconds. It returns the pager to the month holding the timestamp, counted from the
     * adapter's base calendar (center page when the timestamp is 0 or less), expands the calendar,
     * selects the day, and then reloads marks and the day's list in that order.
     */
    private void reloadDayConf(final long secondTimeStamp, final long eventId) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(curYear, curMonth, 1);
        int monthOffset = 0;
        if (secondTimeStamp > 0) {
            monthOffset = DateUtil2.monthsBetweenMillis(calendarAdapter.getBaseCalendar().getTimeInMillis(),
                    secondTimeStamp * 1000L);
        }
        viewPager.setCurrentItem(calendarAdapter.getCenterPosition() + monthOffset);
        // Cells outside the month are shown again 100 ms later, after the page change has had time
        // to run its own scroll-state handling.
        viewPager.postDelayed(new Runnable() {
            @Override
            public void run() {
                calendarAdapter.showOutOfMonthCells();
            }
        }, 100);
        scrollLayout.scrollOrigin();
        calendarAdapter.setMode(0);
        calendarAdapter.setSelectedTimeAndRefresh(secondTimeStamp * 1000L);
        this.selectedTime = secondTimeStamp;
        LogUtil.info(logTag, " reloadSomeDayConf.EVENT_LOAD_IDS");

        // The list query runs only from this callback, after the marked dates are applied, and is
        // given the caller's timestamp and event id.
        startTask(EVENT_LOAD_IDS, new OnFinishListener() {
            @Override
            public void onFinish(Object result) {
                handleResult((ReturnMessage2) result);
            }

            public void handleResult(ReturnMessage2 result) {
                startTask(EVENT_QUERY_DEFAULT_CONF,secondTimeStamp,eventId);
            }
        }, curStartTime, curEndTime);
    }

    private void refreshUnreadState() {
        startTask(EVENT_REREFRESH_UNREAD);
    }

    /**
     * Cancels the tracked task of the same type, if any, before starting a new one, so a newer
     * EVENT_LOAD_IDS without a callback replaces an older one still running.
     */
    private void startTask(int eventType, Object... values) {
        cancelTask(eventType);
        EventLoadTask task = new EventLoadTask(context, eventType);
        task.executeOnExecutor(ThreadPools.executor, values);
    }

    /**
     * Tasks that have a callback neither cancel an earlier task nor register themselves (see
     * onPreExecute), so several can run at once and each still delivers its callback.
     */
    private void startTask(int eventType, OnFinishListener<ReturnMessage2> callback, Object... values) {
        if (callback == null) {
            cancelTask(eventType);
        }
        EventLoadTask task = new EventLoadTask(context, eventType, callback);
        task.executeOnExecutor(ThreadPools.executor, values);
    }

    /**
     * AsyncTask.cancel(true) also interrupts the background thread, and a cancelled task skips
     * onPostExecute, so its marks and callback are never applied.
     */
    private void cancelTask(int eventType) {
        if (CollectionUtil.isEmpty(runningTasks)) {
            return;
        }
        if (!runningTasks.containsKey(eventType)) {
            return;
        }
        AsyncTask task = runningTasks.remove(eventType);
        if (task != null) {
            task.cancel(true);
            LogUtil.info(logTag, " cancelCurTask->eventType = %d", eventType);
        }
    }

    private void putTask(int eventType, EventLoadTask task) {
        runningTasks.put(eventType, task);
    }

    /**
     * Called when an EVENT_LOAD_IDS result is applied; a type that is absent is a no-op.
     */
    private void removeTask(int eventType) {
        if (CollectionUtil.isEmpty(runningTasks)) {
            return;
        }
        if (!runningTasks.containsKey(eventType)) {
            return;
        }
        runningTasks.remove(eventType);
    }

    // 根据手指触摸的距离来调整容器的高度
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchAtTop = scrollLayout.hasScrollToTop();
                touchDownX = (int) event.getX();
                touchDownY = (int) event.getY();
                scrollStarted = false;
                break;
            case MotionEvent.ACTION_MOVE:
                break;
            default:
                return false;
        }

        if (touchAtTop
                && !scrollStarted
                && Math.abs(event.getX() - touchDownX) < scrollLayout.mTouchSlop
                && event.getY() - touchDownY > scrollLayout.mTouchSlop) {
            scrollStarted = true;
            calendarAdapter.setMode(0);
            calendarAdapter.refreshCurrentPage();
            scrollLayout.scrollOrigin();
        }
        return false;
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        if (t == 0 || t < calendarAdapter.getSelectedWeekIndex() * scrollStep) {
            topGridView.setVisibility(View.GONE);
            calendarAdapter.setMode(0);
            lastScrollY = 0;
        } else {
            topGridView.setVisibility(View.VISIBLE);
        }
        // On reaching the maximum scroll, the adapter switches to mode 1 only once, guarded by
        // lastScrollY, and the selected day is placed again so that it stays visible in the single
        // week row.
        if (t == scrollLayout.getMaxUpScrollDis() && lastScrollY != t) {
            calendarAdapter.setMode(1);
            lastScrollY = t;
            scrollToTime(calendarAdapter.getSelectedTime());//重新定位一次，避免选中的日期被缩起不显示
        }
    }

    /**
     * These event codes are the keys for runningTasks and for the branches in doInBackground and
     * handlePostResult.
     */
    private static final int EVENT_LOAD_IDS = 1;
    private static final int EVENT_QUERY_DEFAULT_CONF = 2;
    private static final int EVENT_LOAD_MORE = 3;
    private static final int EVENT_REFRESH = 4;
    private static final int EVENT_REREFRESH_UNREAD = 5;
    private static final int EVENT_LOAD_SHARE_USER = 6;

    /**
     * Background loader for one event type: doInBackground fetches data, onProgressUpdate applies
     * early local marks, and handlePostResult updates the UI. It reads and writes the activity's
     * shared fields on the UI thread as well as in the background.
     */
    class EventLoadTask extends AsyncTask<Object, ReturnMessage2, ReturnMessage2> {
        /**
         * Set only by the DELETE_CONF branch and passed on to handleConfRemoved when the cancel
         * succeeds; it stays 0 for rejects.
         */
        private int cancelType = 0;

        private Context context;
        private int eventType;
        private OnFinishListener<ReturnMessage2> callback;
        /**
         * Start time in seconds of a list query, recorded in doInBackground so the result can be
         * grouped and the calendar sync started from it.
         */
        private long startTime;

        public EventLoadTask(Context context, int eventType) {
            this.eventType = eventType;
            this.context = context;
        }

        public EventLoadTask(Context context, int eventType, OnFinishListener<ReturnMessage2> callback) {
            this.eventType = eventType;
            this.context = context;
            this.callback = callback;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (eventType == EVENT_LOAD_IDS) {
                if (callback == null) {
                    putTask(eventType, this);
                }
            }
        }

        @Override
        protected void onProgressUpdate(ReturnMessage2... values) {
            super.onProgressUpdate(values);
            if (eventType == EVENT_LOAD_IDS) {
                ReturnMessage2 returnMessage = values[0];
                List<String> markedDates = new ArrayList<>();
                if (returnMessage != null && returnMessage.isSuccess() && returnMessage.body != null) {
                    markedDates = (List<String>) returnMessage.body;
                }
                calendarAdapter.setMarkedDates(markedDates);
                calendarAdapter.refreshMonth(curMonth);
            }
        }

        @Override
        protected ReturnMessage2 doInBackground(Object... values) {
            LogUtil.info(logTag, " doInBackground-> eventType = %d", eventType);
            if (eventType == EVENT_LOAD_IDS) {
                return loadEventIds((Long) values[0], (Long) values[1]);
            } else if (eventType == EVENT_QUERY_DEFAULT_CONF) {
                startTime = (Long) values[0];
                return pullConfList(startTime, 0L, (Long) values[1], 12);
            } else if (eventType == EVENT_LOAD_MORE) {
                startTime = (Long) values[0];
                return pullConfList(startTime, 0L, (Long) values[1], 12);
            } else if (eventType == EVENT_REFRESH) {
                startTime = (Long) values[0];
                return queryConfRange(startTime, (Long) values[1]);
            } else if (eventType == CHECK_REMOVE_SHARE || eventType == EVENT_LOAD_SHARE_USER) {
                ReturnMessage2 result = ConferenceManager2.getInstance().getParticipantsIncludingSelf();
                if (result != null && result.isSuccess() && result.body != null) {
                    ConferenceManager.getInstance().resetContacterConfFlags((List) result.body);
                }
                return result;
            } else if (eventType == DELETE_CONF) {
                Conference conference = (Conference) values[0];
                cancelType = (Integer) values[1];
                return fetchConfByType(conference, cancelType);
            } else if (eventType == ASYNC_UPDATE_CONF) {
                return rejectConference((Conference) values[0]);
            } else if (eventType == RESET_CONF_FLAG) {
                ReturnMessage2 result = ConferenceManager.getInstance().syncAllConfList();
                if (result != null && result.isSuccess() && result.body != null) {
                    ConferenceManager.getInstance().resetContacterConfFlags((List) result.body);
                    result = ConferenceManager2.getInstance().getParticipantsIncludingSelf();
                }
                return result;
            }

            return new ReturnMessage2(-1);
        }

        private ReturnMessage2 rejectConference(Conference conference) {
            int curUserId = SessionManager2.getInstance().getUserId();
            return ConferenceManager2.getInstance().rejectConf(curUserId, shareUserId, conference);
        }

        /**
         * Conferences that are recurring or have no parent are cancelled directly with the given
         * type. For one occurrence of a series (parentEventId above 0), type 0 cancels the parent,
         * found first in the local database and then on the server; any other type cancels only
         * this conference with type 0. A missing parent sets errorCode to -1.
         */
        private ReturnMessage2 fetchConfByType(Conference conference, int cancelType) {
            if (conference.isRecurrent || conference.parentEventId <= 0) {
                int curUserId = SessionManager2.getInstance().getUserId();
                return ConferenceManager2.getInstance().cancelConf(curUserId, shareUserId, conference, cancelType);
            } else {
                if (cancelType == 0) { // 先查找原始会议对象，再取消
                    int curUserId = SessionManager2.getInstance().getUserId();
                    Conference originConference = null;
                    ReturnMessage2 result = DaoFactory.getConferenceDAO().queryConference(conference.parentEventId, 0L);
                    if (result != null && result.isSuccess() && result.body != null) {
                        originConference = (Conference) result.body;
                    } else {
                        result = ConferenceManager.getInstance().requestConfDetailByEventId(shareUserId, 0L, 0L, conference.parentEventId);
                        if (result.isSuccess()) {
                            List<Conference> conferences = (List<Conference>) result.body;
                            if (conferences != null && conferences.size() > 0) {
                                originConference = conferences.get(0);
                            } else {
                                result.errorCode = -1;
                                return result;
                            }
                        }
                    }
                    if (originConference != null) {
                        result = ConferenceManager2.getInstance().cancelConf(curUserId, shareUserId, originConference, 0);
                    } else {
                        result.errorCode = -1;
                    }
                    return result;
                } else {
                    int curUserId = SessionManager2.getInstance().getUserId();
                    return ConferenceManager2.getInstance().cancelConf(curUserId, shareUserId, conference, 0);
                }
            }
        }

        /**
         * If the user whose calendar is shown is no longer in the share list, the screen switches
         * back to the user's own calendar (id 0) and selects the first popup entry; the lookup
         * builds a Contacter holding only the id, so the match depends on how Contacter defines
         * equality.
         */
        private void checkShareUser() {
            if (shareUserId <= 0) {
                return;
            }
            Contacter user = new Contacter();
            user.userId = shareUserId;
            if (shareUsers == null || !shareUsers.contains(user)) {
                LogUtil.warn(logTag, "checkCurrentShareUserId->mShareUserList not contains %d ", shareUserId);
                messageNotifyView.setVisibility(View.GONE);
                unreadCountText.setVisibility(View.GONE);
                if (shareAdapter != null) {
                    shareAdapter.setSelectedIndex(0);
                }
                switchShareUser(0, false);
            }
        }

        @Override
        protected void onPostExecute(ReturnMessage2 returnMessage) {
            handlePostResult(returnMessage);
        }

        /**
         * The loading dialog is dismissed only while the activity is alive. Any exception thrown
         * while the result is applied is caught and logged, so one bad result does not end the
         * task with an error.
         */
        protected void handlePostResult(ReturnMessage2 returnMessage) {
            super.onPostExecute(returnMessage);
            if (loadingDialog != null && loadingDialog.isShowing()) {
                if (!ActivityUtil.isActivityDestroyed(ConferenceCalendarActivity.this.context)) {
                    loadingDialog.dismiss();
                    loadingDialog = null;
                }
            }
            LogUtil.info(logTag, " onPostExecute-> eventType = %d", eventType);
            try {
                if (eventType == EVENT_LOAD_IDS) {
                    List<String> markedDates = new ArrayList<>();
                    if (returnMessage != null && returnMessage.isSuccess() && returnMessage.body != null) {
                        markedDates = (List<String>) returnMessage.body;
                    }

                    calendarAdapter.setMarkedDates(markedDates);
                    calendarAdapter.refreshMonth(curMonth);
                    // The "today" hint is checked against today's start in milliseconds, once the
                    // new marks are in place.
                    if (reloadToday) {
                        reloadToday = false;
                        if (!calendarAdapter.isDateMarked(DateUtil2.getTodayStartSeconds() * 1000)) {
                            DialogUtil2.showHint(rootLayout, getString(R.string.no_conference_3));
                        }
                    }
                    // The callback runs before removeTask; callbacks here usually start
                    // EVENT_QUERY_DEFAULT_CONF.
                    if (callback != null) {
                        callback.onFinish(returnMessage);
                    }
                    removeTask(eventType);
                } else if (eventType == EVENT_QUERY_DEFAULT_CONF) {
                    // The list height is set only on the first day result, after the first layout
                    // has had data to measure.
                    if (!headerInitialized) {
                        headerInitialized = true;
                        adjustListHeight();
                    }
                    List<Conference> request = new ArrayList<>();
                    Conference selectedConference = null;
                    // The body is the two-element array built by attachNearestConference: the
                    // conference list, then the nearest conference.
                    if (returnMessage != null && returnMessage.isSuccess() && returnMessage.body != null) {
                        Object[] values = (Object[]) returnMessage.body;
                        request = (List<Conference>) values[0];
                        selectedConference = (Conference) values[1];
                    }
                    if (selectedConference != null) {
                        confAdapter.selectedConference = selectedConference;
                    }
                    confAdapter.setConferences(request, startTime);
                    ((ListView) pullToRefreshListView.getRefreshableView()).setSelection(0);
                    startSyncCalendar(startTime);
                } else if (eventType == EVENT_LOAD_MORE) {
                    // The pull-up spinner is stopped before the failure check, so a failed load
                    // still ends the refresh.
                    hideRefresh();
                    if (returnMessage == null || !returnMessage.isSuccess() || returnMessage.body == null) {
                        LogUtil.warn(logTag, " onPostExecute-> returnMessage  is null or failed,eventType = %d", eventType);
                        return;
                    }
                    Object[] values = (Object[]) returnMessage.body;
                    List<Conference> confList = (List<Conference>) values[0];
                    Conference selectedConference = (Conference) values[1];
                    if (!CollectionUtil.isEmpty(confList)) {
                        confAdapter.selectedConference = selectedConference;
                        confAdapter.addConferences(confList, startTime);
                    } else {
                        confAdapter.setSelectedConference(selectedConference);
                        confAdapter.addConferences(confList, startTime);
                        DialogUtil2.showToastInContext(getString(R.string.conf_nodata_canload_msg), ConferenceCalendarActivity.this.context, false);
                    }
                    startSyncCalendar(startTime);
                } else if (eventType == EVENT_REFRESH) {
                    hideRefresh();
                    if (returnMessage == null || !returnMessage.isSuccess() || returnMessage.body == null) {
                        LogUtil.warn(logTag, " onPostExecute-> returnMessage  is null or failed,eventType = %d", eventType);
                        return;
                    }
                    Object[] values = (Object[]) returnMessage.body;
                    List<Conference> confList = (List<Conference>) values[0];
                    Conference selectedConference = (Conference) values[1];
                    // Earlier conferences are added ahead of the rows already shown, and the view
                    // jumps by the count difference to keep its place; from 10 rows growing to 14,
                    // the list selects row 4, which is the row that was at the top.
                    if (!CollectionUtil.isEmpty(confList)) {
                        ListView listView = (ListView) pullToRefreshListView.getRefreshableView();
                        int tempSize = confAdapter.getCount();
                        confAdapter.addConferences(confList, startTime);
                        int addSize = confAdapter.getCount();
                        listView.setSelection(addSize - tempSize);
                    } else {
                        confAdapter.setSelectedConference(selectedConference);
                        confAdapter.addConferences(confList, startTime);
                        DialogUtil2.showToastInContext(getString(R.string.conf_nodata_canload_msg), ConferenceCalendarActivity.this.context, false);
                    }
                    startSyncCalendar(startTime);
                } else if (eventType == EVENT_REREFRESH_UNREAD) {
                    // This result comes from the participant query (see doInBackground) and opens
                    // the share popup only when the list is not empty.
                    if (returnMessage == null || !returnMessage.isSuccess() || returnMessage.body == null) {
                        LogUtil.warn(logTag, " onPostExecute-> returnMessage  is null or failed,eventType = %d", eventType);
                        return;
                    }
                    if (returnMessage.isSuccess()) {
                        shareUsers = (List<Contacter>) returnMessage.body;
                        if (CollectionUtil.isEmpty(shareUsers)) {
                            return;
                        }
                        showSharePopup(0, 0);
                    }
                } else if (eventType == EVENT_LOAD_SHARE_USER || eventType == RESET_CONF_FLAG) {
                    if (returnMessage == null || !returnMessage.isSuccess()) {
                        LogUtil.warn(logTag, " onPostExecute-> returnMessage  is null or failed,eventType = %d", eventType);
                        return;
                    }
                    if (returnMessage.isSuccess()) {
                        // A successful result with no body clears the current share list;
                        // otherwise the list is replaced, and either way checkShareUser then
                        // checks whether the shown user is still shared.
                        if (returnMessage.body == null && shareUsers != null) {
                            LogUtil.warn(logTag, " onPostExecute-> returnMessage.body is null");
                            shareUsers.clear();
                        } else {
                            shareUsers = (List<Contacter>) returnMessage.body;
                        }
                        checkShareUser();
                    }
                } else if (eventType == ASYNC_UPDATE_CONF || eventType == DELETE_CONF) {
                    // On success, the pending conference gets confState 5 and is passed to
                    // handleConfRemoved, then the field is cleared.
                    if (returnMessage == null || !returnMessage.isSuccess()) {
                        LogUtil.error(logTag, " onPostExecute-> failed.eventType=%d", eventType);
                        DialogUtil2.showToastInContext(context.getString(R.string.conf_do_fail), context, true);
                    } else {
                        // 界面上直接删除
                        pendingConference.confState = 5;
                        handleConfRemoved(pendingConference, cancelType);
                        pendingConference = null;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                LogUtil.error(logTag, " onPostExcute Exception ,%s", e.toString());
            }
        }

        /**
         * Completes the pull-to-refresh spinner for both pull directions.
         */
        private void hideRefresh() {
            pullToRefreshListView.onRefreshComplete();
        }

        /**
         * Entry 0 of shareUsers is the user's own calendar; the adapter is created once and then
         * reused with the new list, and the entry matching shareUserId is selected. A fresh popup
         * is built each time, after any open one has been dismissed.
         */
        private void showSharePopup(int x, int y) {
            if (CollectionUtil.isEmpty(shareUsers)) {
                return;
            }
            if (null == shareAdapter) {
                shareAdapter = new ShareUserAdapter(ConferenceCalendarActivity.this.context,
                        R.layout.conf_share_item, shareUsers);
                shareAdapter.setSelectedIndex(0);
            } else {
                shareAdapter.setShareUsers(shareUsers);
            }
            for (int i = 0; i < shareUsers.size(); i++) {
                if (shareUserId == shareUsers.get(i).userId) {
                    shareAdapter.setSelectedIndex(i);
                }
            }
            if (null != sharePopup && sharePopup.isShowing()) {
                sharePopup.dismiss();
            }
            sharePopupView = (LinearLayout) LayoutInflater.from(ConferenceCalendarActivity.this.context).inflate(R.layout.conf_share_list, null);
            shareListView = (ListView) sharePopupView.findViewById(R.id.lv_dialog);
            AnimationUtil.startAnimation(ConferenceCalendarActivity.this.context, shareConfButton, R.anim.share_iv_up);
            sharePopup = new PopupWindow(sharePopupView, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            sharePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    AnimationUtil.startAnimation(ConferenceCalendarActivity.this.context, shareConfButton, R.anim.share_iv_down);
                }
            });
            sharePopup.setBackgroundDrawable(new BitmapDrawable());
            sharePopup.setWidth(getWindowManager().getDefaultDisplay().getWidth());
            // At three or more users the popup height is fixed at 181.5 dp; fewer users keep the
            // wrap-content height.
            if (!CollectionUtil.isEmpty(shareUsers) && shareUsers.size() >= 3) {
                sharePopup.setHeight((int) DeviceUtil2.dipToPx(181.5f));
            }
            sharePopup.setOutsideTouchable(true);
            sharePopup.setFocusable(true);
            sharePopup.setContentView(sharePopupView);
            int shareSize = shareUsers.size();
            String[] shareTexts = new String[shareSize];
            for (int i = 0; i < shareSize; i++) {
                shareTexts[i] = i == 0 ? ConferenceCalendarActivity.this.context.getString(R.string.my_conferences)
                        : String.format(ConferenceCalendarActivity.this.context.getString(
                        R.string.whos_conferences), shareUsers.get(i).realName);
            }
            shareListView.setAdapter(shareAdapter);
            shareListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                    int userId = position > 0 ? shareUsers.get(position).userId : 0;
                    if (userId > 0) {
                        messageNotifyView.setVisibility(View.GONE);
                        unreadCountText.setVisibility(View.GONE);
                    } else {
                        messageNotifyView.setVisibility(View.GONE);
                        unreadCountText.setVisibility(View.GONE);
                    }
                    BroadcastUtil2.sendTotalNewCountBroadcast(userId);
                    shareAdapter.setSelectedIndex(position);
                    switchShareUser(userId, false);
                    sharePopup.dismiss();
                    SensorsDataAutoTrackHelper.trackListView(parent, v, position);
                }
            });
            sharePopup.showAsDropDown(rootLayout, x, y);
        }

        /**
         * Replaces the message body with a two-element array: the original body, then the nearest
         * conference for the current share user, which is set only when the message succeeded and
         * stays null otherwise.
         */
        private ReturnMessage2 attachNearestConference(ReturnMessage2 returnMessage) {
            Object[] values = new Object[2];
            values[0] = returnMessage.body;
            if (returnMessage != null && returnMessage.isSuccess()) {
                Conference nearestConf = ConferenceManager.getInstance().getNearestConference(shareUserId);
                values[1] = nearestConf;
            }
            returnMessage.body = values;
            return returnMessage;
        }

        /**
         * Pull-down history query; the caller's second value (the first conference's event id) is
         * passed through as the end argument.
         */
        private ReturnMessage2 queryConfRange(long startTime, long endTime) {
            return attachNearestConference(ConferenceManager.getInstance().pullDownHistoryConfList(startTime, shareUserId, endTime));
        }

        /**
         * Forward query covering 12 days, with the nearest start time fixed at 0 and the given
         * event id as the point to continue from.
         */
        private ReturnMessage2 pullConfList(long startTime, long nearestStartTime, long afterEventId, int dayCount) {
            return attachNearestConference(ConferenceManager.getInstance().pullUpUpdateConfList(startTime, nearestStartTime, shareUserId, afterEventId, dayCount));
        }

        /**
         * Takes seconds. Marks for the target user are first read from the local database and
         * published as progress so they show at once; the server-backed query, using shareUserId
         * (0 for the user's own calendar), then supplies the final result.
         */
        private ReturnMessage2 loadEventIds(long minDate, long maxDate) { // minDate,maxDate，秒
            LogUtil.info(logTag, " loadEventIds-> startTime=%d,endTime=%d,", minDate, maxDate);
            int userId = getTargetUserId();
            ReturnMessage2 result = DaoFactory.getConferenceDAO().queryEventIdsInRange(userId, minDate, maxDate);
            if (result != null && result.isSuccess() && result.body != null) {
                LogUtil.info(logTag, " loadEventIds-> exsit conf in db.publishProgress");
                publishProgress(result);
            }
            result = ConferenceManager.getInstance().loadEventIds(minDate, maxDate, shareUserId);
            return result;
        }
    }

    /**
     * Returns the shared user's id when one is shown, otherwise the signed-in user's id.
     */
    private int getTargetUserId() {
        return shareUserId > 0 ? shareUserId : SessionManager2.getInstance().getUserId();
    }

    /**
     * One receiver handles share grants and revocations (which reload the share list), reconnects,
     * new-session counts, and conference change broadcasts; any other action goes to
     * handleConfBroadcast, which ignores intents that have no conference extra.
     */
    private void initReceiver() {
        actionReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                LogUtil.info(logTag, "onReceive -> receive conf broadcast msg.action = %s", action);
                if ("com.sellelor.uc.action.confshare.create".equals(action)) {
                    int shareCreateUser = intent.getIntExtra("extra_share_id", 0);
                    showAuthorizeTip("com.sellelor.uc.action.confshare.create", shareCreateUser);
                    startTask(EVENT_LOAD_SHARE_USER);
                } else if ("com.sellelor.uc.action.confshare.cancel".equals(action)) {
                    int shareCreateUser = intent.getIntExtra("extra_share_id", 0);
                    showAuthorizeTip("com.sellelor.uc.action.confshare.cancel", shareCreateUser);
                    startTask(EVENT_LOAD_SHARE_USER);
                } else if ("com.sellelor.uc.action.ucasReconnect".equalsIgnoreCase(action)) {
                    onUcasReconnect();
                } else if ("com.sellelor.uc.action.newSession".equals(action)) { //收到新session消息变更广播时，重新刷新界面。
                    refreshUnreadStateIfMine();
                    // The cast to MainActivity fails when this activity has no such parent, and
                    // the catch turns that into a log line.
                    try {
                        MainActivity father = (MainActivity) getParent();
                        father.refreshUnreadCount();
                    } catch (Exception e) {
                        LogUtil.info(logTag, "onNewMsgReceive->exception", e);
                    }
                } else {
                    handleConfBroadcast(intent);
                }
            }
        };
        BroadcastUtil2.registerConfChangeReceiver(actionReceiver, "");
        BroadcastUtil2.registerConfCancelReceiver(actionReceiver, "");
        BroadcastUtil2.registerConfRejectReceiver(actionReceiver, "");
        BroadcastUtil2.registerConfAcceptReceiver(actionReceiver, "");
        BroadcastUtil2.registerCustomActionReceiver(actionReceiver, "com.sellelor.uc.action.confshare.create");
        BroadcastUtil2.registerCustomActionReceiver(actionReceiver, "com.sellelor.uc.action.confshare.cancel");
        BroadcastUtil2.registerCustomActionReceiver(actionReceiver, "com.sellelor.uc.action.newSession");
        BroadcastUtil2.registerCustomActionReceiver(actionReceiver, "com.sellelor.uc.action.ucasReconnect");
    }

    // 显示授权或取消授权的提醒
    private void showAuthorizeTip(final String action, int shareAdded) {
        List<Integer> userIds = new ArrayList<>();
        userIds.add(shareAdded);
        new QueryUserInfoByIdsTask(new OnFinishListener() {
            @Override
            public void onFinish(Object result) {
                List<Contacter> contacters = (List<Contacter>) result;
                Contacter contacter = null;
                if (!CollectionUtil.isEmpty(contacters) && contacters.size() > 0) {
                    contacter = contacters.get(0);
                }
                topRemindLayout.setVisibility(View.VISIBLE);
                if (contacter != null) {
                    if (action.equals("com.sellelor.uc.action.confshare.create")) {
                        authorizeTipText.setText(String.format(getString(R.string.uc_conf_authorized_confirm_msg),
                                contacter.realName));
                    } else if (action.equals("com.sellelor.uc.action.confshare.cancel")) {
                        authorizeTipText.setText(String.format(getString(R.string.uc_conf_authorized_cancel_msg),
                                contacter.realName));
                    }
                }
            }
        }).executeOnExecutor(ThreadPools.executor, userIds);
    }

    //ucas重连后，更新会议日程
    private void onUcasReconnect() {
        requestChangedConf();
        startTask(RESET_CONF_FLAG);
    }

    private void requestChangedConf() {
        RequestChangedConfTask task = new RequestChangedConfTask(new OnFinishListener() {
            @Override
            public void onFinish(Object result) {
                handleResult((ReturnMessage2) result);
            }

            // The list is reloaded only when the changed-conference list is not empty.
            public void handleResult(ReturnMessage2 returnMessage) {
                if (returnMessage != null && returnMessage.isSuccess() && returnMessage.body != null) {
                    List<Conference> request = (List<Conference>) returnMessage.body;
                    if (CollectionUtil.isEmpty(request)) {
                        return;
                    }
                    reloadByFirstVisible();
                    LogUtil.info(logTag, " RequestChangedConfTask.onFinish.reloadConfByFirstVisiblePosition");
                }
            }
        }, shareUserId);
        task.executeOnExecutor(ThreadPools.executor);
    }

    /**
     * An invite for a conference hosted by the shown user at confLevel 0 reloads that conference's
     * day, passing its event id minus 1; other invites, accepts, updates and forwards reload the
     * first visible day. Rejects and cancels remove the conference, with handleAll 1 when an
     * original start time is present and 0 otherwise, the same 1 and 0 the cancel menu uses.
     */
    private void handleConfBroadcast(Intent intent) {
        Conference conference = (Conference) intent.getSerializableExtra("extra_conference");
        if (conference == null) {
            return;
        }
        String action = intent.getAction();

        if ("com.sellelor.uc.action.confInvite".equals(action)) {
            if (conference.confLevel == 0 && conference.hosterId == getTargetUserId()) {// 创建者收到自己创建的会议
                LogUtil.info(logTag, " dealConfMsgReceiver-> receive host-conf,reloadSomeDayConf.secondTimeStamp=%d,confName=%s", conference.startTime, conference.confName);
                reloadDayConf(conference.startTime, conference.eventId - 1);
                return;
            }
            reloadByFirstVisible();
        } else if ("com.sellelor.uc.action.confAccept".equals(action)
                || "com.sellelor.uc.action.confUpdate".equals(action)
                || "com.sellelor.uc.action.confForward".equals(action)) { // 同意、更新或转发会议
            reloadByFirstVisible();
        } else if ("com.sellelor.uc.action.confReject".equals(action)
                || "com.sellelor.uc.action.confCancel".equals(action)) { // 拒绝或取消会议
            long oriStartTime = intent.getLongExtra("extra_ori_start_time", 0);
            handleConfRemoved(conference, oriStartTime > 0 ? 1 : 0);
        }
    }

    /**
     * The first visible list position goes to the adapter without subtracting headers. Its
     * conference supplies the day and its event id minus 1; with no conference, or a start of 0 or
     * below, the reload uses today's start.
     */
    private void reloadByFirstVisible() { // 重新加载首个可见项所在日期的会议
        int firstVisible = conferenceListView.getFirstVisiblePosition();
        Conference conference = confAdapter.getConference(firstVisible);
        long startTime = 0;
        long eventId = 0;
        if (conference != null) {
            startTime = conference.startTime;
            eventId = conference.eventId - 1;
        }
        if (startTime <= 0) {
            startTime = DateUtil2.getTodayStartSeconds();
        }
        reloadDayConf(startTime, eventId);
    }

    /**
     * The conference leaves the list only if the manager says the target user should skip it or
     * the user's join state is 2; in that case the month's marks are also reloaded.
     */
    private void handleConfRemoved(Conference conference, int handleAll) {
        int joinState = ConferenceManager2.getInstance().getJoinStateById(getTargetUserId(), conference.partList);
        boolean shouldSkip = ConferenceManager2.getInstance().shouldSkipConference(getTargetUserId(), conference);

        if (shouldSkip || joinState == 2) { // 从界面上移除
            startTask(EVENT_LOAD_IDS, curStartTime, curEndTime);
            confAdapter.updateConference(conference, handleAll);
        }
    }

    //切换分享人
    private void switchShareUser(int userId, boolean forceInit) {
        // Does nothing when the id has not changed, unless forceInit is set.
        if (!(this.shareUserId != userId || forceInit)) {
            return;
        }
        this.shareUserId = userId;
        String labelName = MessageHelper.getUserNameOrMine(getTargetUserId());
        String myConfLabel = labelName.equals(MyApplication.getAppContext().getString(R.string.mine))
                ? context.getString(R.string.my_conferences)
                : context.getString(R.string.whos_conferences, labelName);
        moreConfText.setText(myConfLabel);

        // Selects the adapter's base calendar time (onResume keeps it on the current day), stored
        // as seconds in selectedTime and as milliseconds in the adapter.
        long time = calendarAdapter.getBaseCalendar().getTimeInMillis();
        scrollLayout.scrollOrigin();
        this.selectedTime = time / 1000;
        calendarAdapter.setSelectedTime(time);

        // On the center page no page change will fire, so the range is recomputed and the chained
        // load runs here; on any other page, pendingPageSelect hands that work to onPageSelected.
        if (viewPager.getCurrentItem() == calendarAdapter.getCenterPosition()) {
            long[] period2 = DateUtil2.getMonthGridRange(curYear, curMonth);
            curStartTime = period2[0] / 1000L;
            curEndTime = DateUtil2.addDaysToMillis(
                    (period2[1] / 1000L), 1) - 1;
            LogUtil.info(logTag, " initConfListAndEventIDs.onPageSelected.EVENT_LOAD_IDS");

            startTask(EVENT_LOAD_IDS, new OnFinishListener() {
                @Override
                public void onFinish(Object result) {
                    handleResult((ReturnMessage2) result);
                }

                public void handleResult(ReturnMessage2 result) {
                    startTask(EVENT_QUERY_DEFAULT_CONF,selectedTime,0L);
                }
            }, curStartTime, curEndTime);
        } else {
            pendingPageSelect = true;
            viewPager.setCurrentItem(calendarAdapter.getCenterPosition());
            viewPager.postDelayed(new Runnable() {
                @Override
                public void run() {
                    calendarAdapter.showOutOfMonthCells();
                }
            }, 100);
        }

    }

    //滑动删除会议
    @Override
    public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
        if (index == 0) {
            Object obj = confAdapter.getItem(position);
            if (obj instanceof Conference) {
                confirmDelete((Conference) obj);
            }
        }
        return false;
    }

    /**
     * The conference is stored in pendingConference so the dialog callbacks and the task result
     * use it. A host sees a this-or-all menu for recurring conferences or series occurrences, and
     * a plain confirm otherwise; anyone else is asked to confirm a reject.
     */
    private void confirmDelete(final Conference conference) {
        if (conference == null) {
            return;
        }
        LogUtil.info(logTag, " deleteConfAtDB-> eventID:" + conference.eventId + ",startTime:" + conference.startTime + ",confName:" + conference.confName);
        pendingConference = conference;
        if (ConferenceManager2.getInstance().isSameId(getTargetUserId(), conference.hosterId)) { //创建者取消会议
            if (conference.isRecurrent || conference.parentEventId > 0) { // 周期会议，一次性会议修改日程
                final List<Integer> list = new ArrayList<>();
                list.add(R.string.conf_period_cancel_this);
                list.add(R.string.conf_period_cancel_all);
                list.add(R.string.msg_cancel_menu_title);
                DialogUtil2.showMsgMenu(context.getString(R.string.conf_period_cancel_title), list, context, new DialogItemClickListener() {
                    @Override
                    public void onDialogItemClick(Dialog dialog, int position) {
                        // The menu reports the chosen string resource id as its position; "cancel
                        // this" passes handleAll 1 and "cancel all" passes 0.
                        if (position == R.string.conf_period_cancel_this) {
                            confirmCancel(pendingConference, 1);
                        } else if (position == R.string.conf_period_cancel_all) {
                            confirmCancel(pendingConference, 0);
                        } else if (position == R.string.msg_cancel_menu_title) {
                            // 仅关闭菜单
                        }

                        if (dialog != null) {
                            dialog.dismiss();
                        }
                    }
                }, true);
            } else { // 取消一般性或者一次性
                DialogInterface.OnClickListener ok = new DialogInterface.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(DialogInterface dialog, int which) {
                        confirmCancel(pendingConference, 0);
                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                    }
                };
                DialogInterface.OnClickListener cancel = new DialogInterface.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(DialogInterface dialog, int which) {
                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                    }
                };
                DialogUtil2.showConfirmDialog(null, context.getString(R.string.conf_cancel_common_msg), context, ok, cancel, true);
            }
        } else { // 受参会者
            DialogInterface.OnClickListener ok = new DialogInterface.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(DialogInterface dialog, int which) {
                    confirmReject(pendingConference);
                    SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                }
            };
            DialogInterface.OnClickListener cancel = new DialogInterface.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(DialogInterface dialog, int which) {
                    SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                }
            };
            DialogUtil2.showConfirmDialog(null, conference.isRecurrent ? getString(R.string.msg_recurrent_conf_reject_confirm)
                    : getString(R.string.msg_conf_reject_confirm), context, ok, cancel, true);
        }
    }

    /**
     * Shows a progress dialog that handlePostResult dismisses, then starts EVENT_STATE_CHANGE,
     * which has the value of DELETE_CONF, with the conference and handleAll.
     */
    private void confirmCancel(Conference conference, int handleAll) {
        if (conference == null) {
            return;
        }
        loadingDialog = DialogUtil2.showProgressMessage(context.getString(R.string.conf_canceling_msg), context, null);
        startTask(EVENT_STATE_CHANGE, conference, handleAll);
    }

    /**
     * EVENT_ASYN_UPDATE has the value of ASYNC_UPDATE_CONF, so the reject goes through
     * rejectConference.
     */
    private void confirmReject(Conference conference) {
        if (conference == null) {
            return;
        }
        loadingDialog = DialogUtil2.showProgressMessage(context.getString(R.string.conf_rejecting_msg), context, null);
        startTask(EVENT_ASYN_UPDATE, conference);
    }

    private static final int EVENT_ASYN_UPDATE = 8;
    private static final int EVENT_STATE_CHANGE = 7;

    private void resetDefaultShare() {
    }

    /**
     * Only when the user's own calendar is shown is a total-count broadcast sent, with id 0.
     */
    private void refreshUnreadStateIfMine() {
        if (shareUserId == 0) {
            resetDefaultShare();
            BroadcastUtil2.sendTotalNewCountBroadcast(shareUserId);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (shareUserId == 0) {// 初始进入到"我的"日程时，立即刷新未读会话数
            GroupLoaderTask task = new GroupLoaderTask(new OnFinishListener() {
                @Override
                public void onFinish(Object result) {
                    refreshUnreadStateIfMine();
                }
            });
            task.executeOnExecutor(ThreadPools.executor);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshUnreadStateIfMine();

        long curTime = System.currentTimeMillis();
        // When the IM connection state is not 2 and more than 10 s have passed since the last such
        // reload, the cached update value is dropped and the month's marks and the selected day
        // are reloaded.
        if (ImFacade.getConnectionState() != 2 && (curTime - lastLoadTime) > 10000) {
            LogUtil.info(logTag, "ucas not connect, reload conference from server");
            ConferenceManager.getInstance().removeConfUpdateValue(getTargetUserId());
            long[] period = DateUtil2.getMonthGridRange(curYear, curMonth);
            curStartTime = period[0] / 1000L;
            curEndTime = DateUtil2.addDaysToMillis((period[1] / 1000L), 1) - 1;
            startTask(EVENT_LOAD_IDS, new OnFinishListener() {
                @Override
                public void onFinish(Object result) {
                    handleResult((ReturnMessage2) result);
                }

                public void handleResult(ReturnMessage2 result) {
                    startTask(EVENT_QUERY_DEFAULT_CONF,selectedTime,0L);
                }
            }, curStartTime, curEndTime);
            lastLoadTime = System.currentTimeMillis();
        }

        if (calendarAdapter != null) {
            Calendar calendar = calendarAdapter.getBaseCalendar();
            long currentSecond = DateUtil2.getCurrentTimeMillis();
            // When the day has changed since the base calendar was set, the base moves to now and
            // both adapters redraw.
            if (!DateUtil2.isSameDay(calendar.getTimeInMillis(), currentSecond)) {
                calendarAdapter.setBaseTime(DateUtil2.getCurrentTimeMillis());
                if (confAdapter != null) {
                    confAdapter.notifyDataSetChanged();
                }
                calendarAdapter.refreshMonth(curMonth);
            }
        }
        // Runs on every resume, so the first visible day is reloaded even when nothing above
        // applied.
        reloadByFirstVisible();
    }

    @Override
    public void onBackPressed() {
        if (this.getParent() != null) {
            this.getParent().onBackPressed();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Starts a calendar sync only for the user's own calendar, at most once per 10 s; with the
     * last trigger at 1000 s, a call at 1005 s is skipped and one at 1010 s runs.
     * AsyncTask.execute puts the sync on the serial executor rather than ThreadPools.executor.
     */
    private void startSyncCalendar(long currSyncStartTime) {
        LogUtil.info(logTag, "startSyncCalendar-> start.currSyncStartTime=%d", currSyncStartTime);
        if (shareUserId > 0) {
            LogUtil.info(logTag, "startSyncCalendar-> return.shareUserId=%d", shareUserId);
            return;
        }
        long currSyncTriggerTime = DateUtil2.getCurrentTimeSeconds();
        long preSyncTriggerTime = lastSyncTrigger;
        if ((currSyncTriggerTime - preSyncTriggerTime) < 10) {
            LogUtil.info(logTag, "startSyncCalendar-> less than 10s.cancel sync-task.currSyncTriggerTime=%d,preSyncTriggerTime=%d", currSyncTriggerTime, preSyncTriggerTime);
            return;
        }
        lastSyncTrigger = currSyncTriggerTime;
        pendingSyncTime = currSyncStartTime;
        CalendarSyncTask calendarSyncTask = new CalendarSyncTask(currSyncStartTime, true);
        calendarSyncTask.execute(CalendarSyncTask.ACTION_TRIGGER_SYNC);
    }

}
