/*
 * Shows one level of an organization tree as a list of child departments and contacts. In pick
 * mode it also lets the user tick single contacts or whole departments into the shared
 * SelectedDataStore. Opening a deeper department starts a new instance of this same activity, and
 * openSubDepartment copies the pick settings into its intent. The breadcrumb path is a Department
 * list held in SessionManager2's memory cache under "extra_navigation_entity", so all pages on the
 * stack append to and trim one shared list. LoadOrganizationTask publishes local data first and
 * the fetched result afterwards, and on success both pass through handleOrganizationResult, which
 * sets currentDept, dataList, the title and the breadcrumb row. Confirming hands the collected
 * selection to the SelectFromWhere strategy from the intent.
 */
package com.sellelor.uc.activity.contact;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sellelor.uc.R;
import com.sellelor.uc.adapter.DepartmentAdapter;
import com.sellelor.uc.adapter.OrganizationListAdapter;
import com.sellelor.uc.activity.BaseActivity2;
import com.sellelor.uc.activity.search.SearchFromOrganization;
import com.sellelor.uc.activity.search.SearchFromOrganizationForTask;
import com.sellelor.uc.activity.select.SelectFromAddConfPart;
import com.sellelor.uc.activity.select.SelectFromGroupSendMsg;
import com.sellelor.uc.activity.select.SelectFromTaskTracker;
import com.sellelor.uc.activity.select.SelectFromTudouExecutor;
import com.sellelor.uc.activity.select.SelectFromWhere;
import com.sellelor.uc.activity.select.SelectFromWikiShare;
import com.sellelor.uc.activity.select.SelectFromWikiTask;
import com.sellelor.uc.activity.select.SelectedDataStore;
import com.sellelor.uc.activity.select.SelectedListActivity;
import com.sellelor.uc.activity.select.SelectFromFactory;
import com.sellelor.uc.activity.contact.sync.DepartmentMembersLoadTask;
import com.sellelor.uc.base.common.ActivityStack;
import com.sellelor.uc.base.common.DaoFactory;
import com.sellelor.uc.base.common.ReturnMessage2;
import com.sellelor.uc.base.common.SessionManager2;
import com.sellelor.uc.base.log.LogUtil;
import com.sellelor.uc.base.util.ActivityUtil;
import com.sellelor.uc.base.util.CollectionUtil;
import com.sellelor.uc.base.util.DateUtil2;
import com.sellelor.uc.base.util.DensityUtil2;
import com.sellelor.uc.base.util.DeviceUtil2;
import com.sellelor.uc.base.util.DialogUtil2;
import com.sellelor.uc.base.util.IntentUtil2;
import com.sellelor.uc.base.util.ThreadPools;
import com.sellelor.uc.base.util.UiHandler;
import com.sellelor.uc.biz.contact.ContacterManager;
import com.sellelor.uc.biz.contact.Contacter;
import com.sellelor.uc.biz.contact.Department;
import com.sellelor.uc.biz.contact.NameSortKey;
import com.sellelor.uc.biz.contact.PhoneBookManager;
import com.sellelor.uc.biz.contact.PhoneContacter;
import com.sellelor.uc.biz.settings.UserInfo;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 组织列表页
 */
@SuppressWarnings(value = { "unchecked", "rawtypes", "static-access" })
public class OrganizationActivity extends BaseActivity2 implements OnClickListener, OnItemClickListener, OrganizationListAdapter.OnItemActionListener {
    private static final String TAG = OrganizationActivity.class.getSimpleName();
    // Request code of the search screen started for a result in pick mode; onActivityResult
    // handles only results that carry this code.
    private final int requestCode = 2;
    Context context;
    ListView listView;
    TextView titleTv, titleHintTv;// 标题
    EditText searchEt;
    LinearLayout groupItemLayout;
    ImageView backBtn;
    OrganizationListAdapter adapter;
    // Adapter of the child-department dialog, kept as a field so the dialog's item click handler
    // can read the tapped department from it.
    DepartmentAdapter deptPopAdapter;// 要跳去的组织adatper
    // Rows the adapter shows, a mix of Department and Contacter objects; item clicks and
    // check-area clicks index into it directly. It stays null until the first load result arrives.
    List<Object> dataList;
    LinearLayout searchBarLayout;
    // Department this page shows, taken from the load result. isCurrentDepartment reads it, and
    // the breadcrumb row that calls it is only built after a result has set it.
    Department currentDept;// 当前部门实体类
    // Department id from the intent, 0 when the extra is absent; passed to the loader and to the
    // child-department dialog adapter.
    long organizationId;// 单个机构ID
    ImageView backToContactTabBtn;// 返回通讯录按钮
    // isFirstPage marks the root page, which loads the top department itself and removes the
    // shared breadcrumb cache entry when it is destroyed. onlyShowMyDept reduces the list to the
    // current department and suppresses the breadcrumb bar.
    boolean isFirstPage, onlyShowMyDept;// 是否初始页
    SelectFromWhere selectFrom; // 从哪里跳转来
    String organizationName;
    private LinearLayout hiddenBar;// 普通选人时的搜索框兼容问题
    RelativeLayout guideScrollView;// 部门路径滚游区域
    private HorizontalScrollView slidePickBar;// 水平路径滚动栏
    private LinearLayout horizontalContainer;// 水平部门分布
    // Breadcrumb path read from the shared memory cache rather than from an extra, so deeper pages
    // append to the same list object and closing pages or breadcrumb taps trim it. It is null when
    // nothing was cached.
    private List<Department> navigationDepts;// 当前水平路径实体集合
    // Guards initNavigationBar so the breadcrumb row is built once per page, even though both the
    // local result and the network result reach handleOrganizationResult.
    private boolean navigationInited; // 是否已初始化水平路径
    // Contacters gathered from each successful load result; handleOrganizationResult only appends
    // to this list.
    List<Contacter> contacters = new ArrayList<Contacter>(10);
    // Filled at the end of onCreate; the selection animations use heightPixels to compute where
    // the flying icon ends.
    private DisplayMetrics displayMetrics;
    // Mode flags taken from the intent or from the SelectFromWhere type. isGroupSendMsg drops the
    // current user from picks, isAddConfPart forces member reloads when a department is ticked,
    // filterProductIdFlag asks member and organization loads to fetch all, and nextPageAllChecked
    // is passed on to child pages.
    private boolean isGroupSendMsg, isWikiNormal, isWikiTaskMode, filterProductIdFlag,
            nextPageAllChecked, isAddConfPart, isSelectOrg, onlyOneOrgActivity;
    private boolean isSelectSession;
    // User ids from the intent, passed into every SelectedDataStore count and limit check; null
    // when the extra is absent.
    private int[] userIdList;
    private ViewGroup parentLayout;
    private int shareId;
    // Cached top of the window's visible display frame, measured on the first selection animation;
    // 0 means it has not been measured yet.
    private int windowTop;
    private RelativeLayout selectedArea;// 已选联系人区域
    private View selectedRowLayout;// 已选人数的行布局
    private TextView selectedContactBtn;// 已选联系人数量按钮
    private TextView confirmBtn;// 确认按钮
    // Resolved in parseIntentExtras, where a non-positive value is replaced by the user's
    // configured limit or by 200.
    private int memberCountLimit;// 最大可选择的成员数量
    private int filterType;
    // Used for the 800 ms debounce in onItemClick, which applies only outside pick mode.
    private long lastClickTime;// 上次点击列表项的时间
    // onCheckAreaClick clears it while a department's members load and sets it back once the
    // selection work ends.
    private boolean itemClickLocked = true;// 该标志当为true时，表示可以点击列表项，false则表示不可以点击该列表项

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.i(TAG, "onCreate");
        setContentView(R.layout.addressbook_organization);
        parseIntentExtras();
        // Set before initViews because the header views are inflated from this context.
        context = this;
        initViews();
        initData();
        bindListeners();
        // 获取显示信息初始化
        displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
    }

    /**
     * 处理请求参数
     */
    private void parseIntentExtras() {
        // An explicit SelectFromWhere extra wins; the numeric type below is only used to build one
        // when this extra is missing.
        selectFrom = (SelectFromWhere) getIntent().getSerializableExtra("extra_select_from");
        organizationId = getIntent().getLongExtra("extra_organization_id", 0);
        isWikiNormal = getIntent().getBooleanExtra("extra_wiki_normal", false);
        isFirstPage = getIntent().getBooleanExtra("is_first_page", false);
        isSelectOrg = getIntent().getBooleanExtra("is_select_org", false);
        shareId = getIntent().getIntExtra("extra_share_id", 0);
        nextPageAllChecked = getIntent().getBooleanExtra("extra_next_page_all_checked", false);
        // The breadcrumb list is shared by reference through the session cache, so edits made on
        // one page are seen by every other page holding it.
        navigationDepts = (List<Department>) SessionManager2.getInstance().getMemoryCache("extra_navigation_entity");
        onlyShowMyDept = getIntent().getBooleanExtra("only_show_mydept", false);
        memberCountLimit = getIntent().getIntExtra("extra_member_count_limit", 0);
        isSelectSession = getIntent().getBooleanExtra("extra_is_select_session", false);
        userIdList = getIntent().getIntArrayExtra("extra_userid_list");
        filterType = getIntent().getIntExtra("extra_filter_type", 0);
        filterProductIdFlag = getIntent().getBooleanExtra("extra_filter_product_id_flag", false);
        onlyOneOrgActivity = getIntent().getBooleanExtra("extra_ony_one_organization_activity", false);
        int selectFromTypeId = getIntent().getIntExtra("extra_select_from_type",
                0);

        // Fallback for callers that pass only a type id: SelectFromFactory builds the picker
        // strategy from that number.
        if (selectFrom == null && selectFromTypeId != 0) {
            selectFrom = SelectFromFactory.create(selectFromTypeId);
            LogUtil.i(TAG, "processExtraData->create select from by type:%d", selectFromTypeId);
        }

        // Wiki share and wiki task pickers carry their own maximum, and it overrides any limit
        // passed in the intent.
        if (selectFrom instanceof SelectFromWikiShare) {
            memberCountLimit = ((SelectFromWikiShare) selectFrom).getMaximumCount();
        }

        if (selectFrom instanceof SelectFromWikiTask) {
            memberCountLimit = ((SelectFromWikiTask) selectFrom).getMaximumCount();
            isWikiTaskMode = true;
        }

        // Adding conference participants ignores the intent's product filter flag, and
        // isAddConfPart later forces a fresh member load when a department is ticked.
        if (selectFrom instanceof SelectFromAddConfPart) {
            filterProductIdFlag = false;
            isAddConfPart = true;
        }

        // A limit of 0 or less means none was supplied. For example, with extra_member_count_limit
        // absent and no logged-in user, the limit becomes 200 and the counter reads "(n/200)".
        if (memberCountLimit <= 0) {
            UserInfo user = SessionManager2.getInstance().getCurrentUser();
            if (user != null && user.getUserConfig() != null) {
                memberCountLimit = user.getUserConfig().getMemberCountLimit();
            } else {
                memberCountLimit = 200;
            }
        }
    }

    @Override
    protected void onResume() {
        // Search hides this bar when it opens, and showing it again here also re-enables list taps
        // in onItemClick. The counters are refreshed because the search or selected-list screens
        // may have changed SelectedDataStore meanwhile.
        hiddenBar.setVisibility(View.VISIBLE);
        updateSelectionState(false);
        super.onResume();
    }

    /**
     * 初始化按钮信息
     */
    private void initViews() {
        parentLayout = (ViewGroup) findViewById(R.id.parent);
        titleTv = (TextView) findViewById(R.id.common_title_tv);
        titleHintTv = (TextView) findViewById(R.id.common_title_tv_hint);
        backBtn = (ImageView) findViewById(R.id.common_back_btn);
        backBtn.setVisibility(View.VISIBLE);
        selectedArea = (RelativeLayout) findViewById(R.id.selected_area_ly);
        selectedRowLayout = findViewById(R.id.selected_rl);
        selectedRowLayout.setOnClickListener(this);
        selectedContactBtn = (TextView) findViewById(R.id.selected_contact_btn);
        confirmBtn = (TextView) findViewById(R.id.confirm_btn);
        selectedContactBtn.setEnabled(false);// 初始禁用
        confirmBtn.setEnabled(false);
        backToContactTabBtn = (ImageView) findViewById(R.id.backto_contact_tab_btn);
        listView = (ListView) findViewById(R.id.addressbook_organization_list_view);
        // Header views are inflated with no parent because addHeaderView attaches them to the
        // list.
        searchBarLayout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.common_search_bar_new, null);
        hiddenBar = (LinearLayout) searchBarLayout.findViewById(R.id.hidden_bar);
        searchEt = (EditText) searchBarLayout.findViewById(R.id.common_search_btn);
        groupItemLayout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.addressbook_group_item, null);
        guideScrollView = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.addressbook_org_guide_scroll_view, null);
        slidePickBar = (HorizontalScrollView) guideScrollView.findViewById(R.id.slide_pick_bar);
        horizontalContainer = (LinearLayout) guideScrollView.findViewById(R.id.horizontal_slip_container);

        // Shared click handler for the search bar and its field. It hides hiddenBar, which makes
        // onItemClick ignore taps until onResume shows the bar again. Outside pick mode the search
        // is only for browsing; in pick mode its result comes back through onActivityResult under
        // requestCode.
        OnClickListener clickListener = new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.common_search_bar:
                    case R.id.common_search_btn:
                        hiddenBar.setVisibility(View.GONE);
                        if (!isSelectOrg) {
                            IntentUtil2.startSearch(context, new SearchFromOrganization());
                        } else {

                            // Task-style pickers use the task search variant. Both variants are
                            // told the pick mode so the search screen returns a selection instead
                            // of opening a card.
                            if (selectFrom instanceof SelectFromWikiTask || selectFrom instanceof SelectFromTudouExecutor
                                    || selectFrom instanceof SelectFromTaskTracker) {
                                //参与人选择页搜索
                                SearchFromOrganizationForTask taskSearch = new SearchFromOrganizationForTask();
                                taskSearch.setPickMode3(isSelectOrg);
                                IntentUtil2.startSearchForResult(OrganizationActivity.this, taskSearch, requestCode);
                            } else {
                                SearchFromOrganization search = new SearchFromOrganization();
                                search.setPickMode2(isSelectOrg);
                                IntentUtil2.startSearchForResult(OrganizationActivity.this, search, requestCode);
                            }
                        }
                        break;
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        };

        searchBarLayout.setOnClickListener(clickListener);
        searchEt.setOnClickListener(clickListener);

        groupItemLayout.setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // The group entry opens EcosystemActivity as that screen's first page.
                Intent intent = new Intent(context, EcosystemActivity.class);
                intent.putExtra("is_first_page", true);
                startActivity(intent);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // 判断是否为WIKI普通组织结构,显示不一样的图标
        if (isWikiNormal && isFirstPage && onlyOneOrgActivity) {
            // Only the root page of a standalone wiki picker uses the cancel icon. It also starts
            // a fresh breadcrumb holding the single root entry and caches it so child pages read
            // the same list.
            backBtn.setImageResource(R.drawable.head_cancel_black_btn);
            ViewGroup.LayoutParams titleParams = backBtn.getLayoutParams();
            titleParams.height = DensityUtil2.dpToPx(30);
            backBtn.setLayoutParams(titleParams);
            navigationDepts = buildRootDepartments();
            SessionManager2.getInstance().putMemoryCache("extra_navigation_entity", navigationDepts);
        } else {
            // Every other page uses the ordinary back arrow at 25 dp height.
            backBtn.setImageResource(R.drawable.common_back_black_btn);
            ViewGroup.LayoutParams titleParams = backBtn.getLayoutParams();
            titleParams.height = DensityUtil2.dpToPx(25);
            backBtn.setLayoutParams(titleParams);
        }

        // The header count is read before the search bar is added. The guide bar is added only
        // when few headers existed beforehand, so it is not added twice; the threshold is none in
        // pick mode and fewer than two in browse mode.
        int addCount = listView.getHeaderViewsCount();
        listView.addHeaderView(searchBarLayout);
        if (isSelectOrg) {
            if (addCount < 1 && !onlyShowMyDept) {
                listView.addHeaderView(guideScrollView);
            }
        } else {
            // 兼容重复添加header问题
            if (addCount < 2 && !onlyShowMyDept) {
                listView.addHeaderView(guideScrollView);
            }
        }

        // Hidden until initNavigationBar fills it with breadcrumb items.
        guideScrollView.setVisibility(View.GONE);

        UserInfo user = SessionManager2.getInstance().getCurrentUser();
        // With no logged-in user the level counts as 0, so the group entry header is left out.
        int accountLevel = (user != null) ? user.level : 0;

        // 帐号等级为1时，在组织架构页显示群列表
        if (isFirstPage && accountLevel == 1) {
            this.listView.addHeaderView(groupItemLayout);
        }
    }

    /**
     * 构造根部门（列表）
     * 只会存在1个根部门
     *
     * @return 根部门集合
     */
    private List<Department> buildRootDepartments() {
        // The root entry uses deptId -1. A breadcrumb tap on it pops pages without trimming the
        // path, and a long press on it is ignored.
        List<Department> rootEntity = new ArrayList<Department>(0);
        Department department = new Department();
        department.deptId = -1;
        department.deptName = context.getString(R.string.address_book);
        rootEntity.add(department);
        return rootEntity;
    }

    /**
     * 初始化水平路径
     */
    private void initNavigationBar() {
        // Runs once per page; without this guard the network result would rebuild the row the
        // local result already built.
        if (navigationInited) {
            LogUtil.i(TAG, "initLayoutContainer->navigation bar already inited");
            return;
        }

        LogUtil.i(TAG, "init layout container");
        // Clears any earlier item views before the row is rebuilt from the path.
        horizontalContainer.removeAllViews();// 先移除原先的布局
        // With no cached path the row is hidden and navigationInited stays false, so a later
        // result tries again.
        if (navigationDepts == null) {
            horizontalContainer.setVisibility(View.GONE);
            LogUtil.d(TAG, "initLayoutContainer->invalid navigationDeptEntity null");
            return;
        }

        horizontalContainer.setVisibility(View.VISIBLE);

        int size = navigationDepts.size();
        LogUtil.i(TAG, "initLayoutContainer->size of navigationDeptEntity: %d", size);
        // One item per path entry, in path order; each item's listeners capture the Department
        // they stand for.
        for (int i = 0; i < size; i++) {
            final Department department = navigationDepts.get(i);// 创建当前的按钮实体
            LayoutParams btnParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            btnParams.gravity = Gravity.CENTER;
            RelativeLayout relativeLayout = (RelativeLayout) LayoutInflater.from(this.context).inflate(R.layout.addressbook_org_guide_item, null);
            ImageView arrowView = (ImageView) relativeLayout.findViewById(R.id.iv_dept_arrow);
            TextView deptNameView = (TextView) relativeLayout.findViewById(R.id.tv_dept_name);
            deptNameView.setText(department.deptName);
            deptNameView.setOnClickListener(new OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    // Tapping the entry of the page already shown does nothing.
                    if (isCurrentDepartment(department.deptId)) {
                        LogUtil.i(TAG, "onClick->click current department, nothing to do, depId = %d",
                                department.deptId);
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        return;
                    }

                    // Pops pages back to the tapped level. For the root entry, size-1 pages are
                    // finished. Otherwise the path keeps entries up to the tapped index and
                    // size-1-index pages close: path [r, A, B, C] on page C, tapping A at index 1
                    // keeps [r, A] and finishes 4-1-1 = 2 pages, C and B.
                    int size = navigationDepts.size();
                    if (department.deptId == -1) {
                        finishActivitiesAbove(context, size - 1);
                    } else {
                        int index = navigationDepts.indexOf(department);
                        removeNavigationAfter(index);
                        finishActivitiesAbove(context, size - 1 - index);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });

            deptNameView.setOnLongClickListener(new OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // A long press on the current entry or on the root entry shows nothing; any
                    // other entry loads its child departments into a picker dialog.
                    if (isCurrentDepartment(department.deptId)) {
                        LogUtil.i(TAG, "onLongClick->click current department, nothing to do, depId = %d",
                                department.deptId);
                        return false;
                    }

                    // 根部门不存在子部门
                    if (department.deptId == -1) {
                        return false;
                    }

                    // 显示长按对话框
                    showChildDepartments(department);
                    return false;
                }
            });

            // 判断高亮
            if (isCurrentDepartment(department.deptId)) {
                // The current page's entry is highlighted and has no trailing arrow.
                deptNameView.setTextColor(getResources().getColor(R.color.btn_dept_guide_current_text));
                arrowView.setVisibility(View.GONE);
            }

            // Inserted at index i, so the view order matches the path order.
            horizontalContainer.addView(relativeLayout, i, btnParams);
        }

        // The bar was hidden in initViews and is shown only once it has items.
        guideScrollView.setVisibility(View.VISIBLE);

        // 达到3层的空间后，为了能自动显示最后一个tab按钮的位置，需要手动执行滑动方法
        if (size > 3) {
            // With more than three entries the row overflows. Posting the scroll lets it run after
            // layout, and scrolling by a screen width is clamped by the scroll view to its end,
            // which keeps the last entry visible.
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    int screenWidth = DeviceUtil2.getScreenWidth(OrganizationActivity.this);
                    slidePickBar.smoothScrollTo(screenWidth, 0);
                }
            };
            UiHandler.getHandler().post(runnable);
        }

        // Set only after a full build, so a path that was missing earlier can still be built by a
        // later result.
        navigationInited = true;
    }

    /**
     * 移除超过某个index之后的部门集合
     * <p/>
     * eg. 移除1之后，则0、1位置的部门保留，其余被移除
     *
     * @param index 保留到index（含）为止的部门，其后的部门被移除
     */
    protected void removeNavigationAfter(int index) {
        // Removes through the iterator while indexOf is taken against the shrinking list. Trace
        // for [r, A, B, C] with index 1: r at 0 and A at 1 stay, B at 2 goes, then C is now at 2
        // and goes too, leaving [r, A]. An index of -1 removes every entry.
        if (navigationDepts == null) {
            return;
        }

        Iterator<Department> iterator = navigationDepts.iterator();
        while (iterator.hasNext()) {
            Department department = iterator.next();
            int deptIndex = navigationDepts.indexOf(department);
            if (deptIndex > index) {
                iterator.remove();
            }
        }
    }

    /**
     * 结束名字为context类对象上面count个的acvtivity页
     *
     * @param context acvtivity上下文
     * @param count   要结束的数量
     */
    public void finishActivitiesAbove(Context context, int count) {
        // Walks the app's activity stack from the top and finishes up to count activities. It
        // stops at the first one whose class differs from context's class, so only a contiguous
        // run of this page type closes; a count of 0 finishes nothing.
        List<Activity> activities = ActivityStack.getInstance().getActivities();
        int size = (activities.size() - 1);
        for (int i = size; i > size - count; i--) {
            Activity activity = activities.get(i);
            if (!activity.getClass().getName().equals(context.getClass().getName())) {
                break;
            }
            activity.finish();
        }
    }

    /**
     * 判断指定的部门id是否为正在查看的部门
     *
     * @param deptId 部门id
     * @return 是否当前正在查看的部门
     */
    private boolean isCurrentDepartment(long deptId) {
        // Callers run only after a load result has set currentDept, because the breadcrumb row is
        // built inside handleOrganizationResult.
        return deptId == currentDept.deptId;
    }

    /**
     * 绑定监听事件
     */
    private void bindListeners() {
        // The adapter must already exist, which is why this runs after initData in onCreate.
        backBtn.setOnClickListener(this);
        listView.setOnItemClickListener(this);

        // 绑定监听事件
        adapter.setItemListener(this);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // Used by resetTitle as the fallback title when a load fails on a deeper page.
        organizationName = getIntent().getStringExtra("extra_organization_name");

        // 重置选择列表
        if (isWikiNormal && isFirstPage) {
            // A new wiki picker root starts from an empty selection, so earlier picks do not carry
            // over.
            SelectedDataStore.getInstance().reset();
        }

        // The adapter receives the pick settings, the raw user id extra, the share id and the
        // inherited all-checked flag it needs to render each row's check state.
        adapter = new OrganizationListAdapter(this,
                R.layout.addressbook_contacter_pure_item,
                isSelectOrg,
                getIntent().getIntArrayExtra("extra_userid_list"),
                shareId,
                nextPageAllChecked,
                selectFrom,
                isWikiTaskMode);

        listView.setAdapter(adapter);
        backToContactTabBtn.setOnClickListener(this);
        selectedContactBtn.setOnClickListener(this);
        confirmBtn.setOnClickListener(this);

        if (isSelectOrg) {
            // Pick mode assumes a SelectFromWhere was supplied. Checkboxes and the selected-count
            // bar appear only for navigable pickers; non-navigable ones select on a single tap in
            // onItemClick.
            updateSelectionState(false);

            adapter.setCheckBoxHidden(!selectFrom.isNavigable());
            int v = selectFrom.isNavigable() ? View.VISIBLE : View.GONE;
            selectedArea.setVisibility(v);
            backToContactTabBtn.setVisibility(View.GONE);
        } else {
            // Browse mode has no selection bar and offers a jump back to the contacts tab instead.
            selectedArea.setVisibility(View.GONE);
            backToContactTabBtn.setVisibility(View.VISIBLE);
        }

        // 过滤不包含机构成员，则不显示机构分布图
        UserInfo user = SessionManager2.getInstance().getCurrentUser();
        // When the user's config hides the organization, no load starts and dataList stays null.
        // With no user or no config, the load runs.
        if (user != null && user.config != null && !user.config.isOrganizationVisible()) {
            guideScrollView.setVisibility(View.GONE);
        } else {
            LoadOrganizationTask task = new LoadOrganizationTask();
            // Loads the page's department off the main thread; results are handled by
            // LoadOrganizationTask on the main thread.
            task.executeOnExecutor(ThreadPools.BACKGROUND_EXECUTOR, new Long[]{organizationId});
        }

        // Set after the load starts. Its results are delivered on the main thread only after this
        // method returns.
        if (selectFrom instanceof SelectFromGroupSendMsg) {
            isGroupSendMsg = true;
        }

        if (selectFrom instanceof SelectFromTudouExecutor) {
            this.titleTv.setText(R.string.contact_wikitask_group_title);

            // Executor picks are single taps, so department checkboxes are hidden.
            adapter.setCheckBoxHidden(true);
        }

        if (selectFrom instanceof SelectFromWikiTask) {
            this.titleTv.setText(R.string.contact_wikitask_group_title);
            // 从wiki任务过来，如果执行人已经分配过,需要把执行人选择
            SelectFromWikiTask selectFromWikiTask = (SelectFromWikiTask) selectFrom;
            // Executors already assigned to the wiki task are loaded into the store, so they
            // appear ticked.
            this.loadSelectedContacters(selectFromWikiTask.selectedUserIds);
        }

        if (selectFrom instanceof SelectFromWikiShare) {
            this.titleTv.setText(R.string.contact_wikishare_group_title);
        }
    }

    private void loadSelectedContacters(List<Integer> userIds) {
        // Loads contacters for the given ids off the main thread. Each one is added to
        // SelectedDataStore both as a selected object and as a selected contact, and then the
        // counters refresh. The result is dropped if the page is finishing, and a null body leaves
        // the selection untouched.
        ContacterListTask loadTask = new ContacterListTask(userIds, result -> {

            if (ActivityUtil.isFinishing(context)) {
                return;
            }

            List<Contacter> list = (List<Contacter>) result.body;
            if (list != null) {
                for (Contacter contacter : list) {
                    // 加入已选数据到存储类
                    SelectedDataStore.getInstance().addObject(contacter);
                    SelectedDataStore.getInstance().addSelectedContact(contacter);
                }
                updateSelectionState(false);
            }
        });

        loadTask.executeOnExecutor(ThreadPools.BACKGROUND_EXECUTOR, new Void[0]);
    }

    private void refreshList() {
        // Redraws the list from the adapter's current items.
        adapter.notifyDataSetChanged();
    }

    @Override
    @SensorsDataInstrumented
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // 判断标题的隐藏搜索框有无隐藏
        if (hiddenBar.getVisibility() == View.GONE) {
            // While search is open (hiddenBar gone), list taps are ignored. Every early return
            // still reports the tap to analytics.
            SensorsDataAutoTrackHelper.trackListView(parent, view, position);
            return;
        }
        if (!isSelectOrg) {// 普通模式时添加防暴点击处理
            // Browse mode debounce: a tap less than 800 ms after the last accepted one is dropped.
            // Taps at 1000 ms and 1500 ms open only the first.
            long currentTime = System.currentTimeMillis();
            if ((currentTime - lastClickTime) < 800) {
                SensorsDataAutoTrackHelper.trackListView(parent, view, position);
                return;
            }
            lastClickTime = currentTime;
        }

        // The row id, not position, indexes dataList, because position also counts the header rows
        // above the data.
        int index = (int) id;
        // 判断当前条目是否为部门
        if (dataList.get(index) instanceof Department) {
            // 选人模式下受限时不进入部门页
            if (!isSelectOrg || !selectFrom.scope.isRestricted()) {
                Department department = (Department) dataList.get(index);
                openSubDepartment(department);
            }
        } else if (dataList.get(index) instanceof Contacter) {
            if (isSelectOrg) {
                // realPos removes the header rows so it matches the adapter's own index. The
                // checkbox is reached by fixed child positions, so the row layout must keep a
                // RelativeLayout at child 1 with the checkbox as its first child.
                int realPos = position - listView.getHeaderViewsCount();
                // 从条目布局中取出checkbox
                CheckBox selectedCheckBox = (CheckBox) (((RelativeLayout) ((LinearLayout) view).getChildAt(1))
                        .getChildAt(0));
                Contacter contacter = (Contacter) adapter.getItem(realPos);

                // 判断是否需要进行多选判断
                if (!selectFrom.isNavigable()) {
                    // Single-pick pickers finish at once with just this contact. Wiki pickers
                    // close their chain of pages, and the others dispatch the selection.
                    ArrayList<Contacter> list = new ArrayList<Contacter>();
                    list.add(contacter);

                    if (isWikiNormal) {
                        selectFrom.finishSelectActivities(context, list, false);
                        SensorsDataAutoTrackHelper.trackListView(parent, view, position);
                        return;
                    } else {
                        selectFrom.dispatchSelection(context, list);
                        SensorsDataAutoTrackHelper.trackListView(parent, view, position);
                        return;
                    }
                }

                // 判断禁选的将不执行选中判断
                if (!adapter.isExcludedId(contacter.userId)) {
                    // Excluded ids ignore taps. A ticked box is unticked and its contact removed
                    // from the store; an unticked box is first checked against the member limit.
                    if (selectedCheckBox.isChecked()) {
                        // 取消选中
                        selectedCheckBox.setBackgroundResource(R.drawable.app_radio_not_checked);
                        selectedCheckBox.setChecked(false);
                        SelectedDataStore.getInstance().removeObject(contacter);
                        updateSelectionState(false);
                    } else {
                        // 判断是否达到限制人数
                        if (SelectedDataStore.getInstance().checkMemberLimit(context, userIdList)) {
                            LogUtil.i(TAG, "reach max limit conf member");
                            SensorsDataAutoTrackHelper.trackListView(parent, view, position);
                            return;
                        }

                        // A single contact goes through the shared add path with a null
                        // department. That path checks the limit again and animates the portrait
                        // toward the counter.
                        ArrayList<Contacter> contacters = new ArrayList<Contacter>(1);
                        contacters.add(contacter);
                        addContactersToSelection(null, contacters, selectedCheckBox, view.findViewById(R.id.common_portrait_iv));
                    }
                }
            } else {
                // Browse mode opens the contact card. SINGLE_TOP reuses a card that is already on
                // top instead of stacking a second one.
                Intent intent = new Intent(this, ContacterCardActivity.class);
                Contacter contacter = (Contacter) dataList.get(index);
                intent.putExtra("extra_contacter_id", contacter.userId);
                intent.putExtra("extra_cardversion", contacter.updateTime);
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
            }
        }
        SensorsDataAutoTrackHelper.trackListView(parent, view, position);
    }

    protected void updateSelectionState(boolean animationStarted) {
        // Confirm and the selected row become active when the store counts more selected people
        // than the fixed members for userIdList, or when its subtitle differs from its title. For
        // example, counts of 4 and 3 enable them, while 3 and 3 disable them unless the subtitle
        // differs.
        int customCount = SelectedDataStore.countSelected(userIdList);
        int maxMembers = SelectedDataStore.countMembers(userIdList);
        String subTitle = SelectedDataStore.getInstance().getSubtitle();
        String title = SelectedDataStore.getInstance().getTitle();

        if (customCount > maxMembers || (subTitle != null && !subTitle.equals(title))) {
            selectedContactBtn.setEnabled(true);
            confirmBtn.setEnabled(true);
            selectedRowLayout.setEnabled(true);
            confirmBtn.setBackground(getResources().getDrawable(R.drawable.orange_btn_bg));
            confirmBtn.setTextColor(getResources().getColor(R.color.white));
        } else {
            selectedContactBtn.setEnabled(false);
            confirmBtn.setEnabled(false);
            selectedRowLayout.setEnabled(false);
            confirmBtn.setBackground(getResources().getDrawable(R.drawable.white_disable_btn_bg));
            confirmBtn.setTextColor(getResources().getColor(R.color.black_30));
        }

        // During an animation the counter text is left to the animation helper, which receives the
        // new count string itself.
        if (!animationStarted) {
            selectedContactBtn.setText("(" + customCount + memberCountSuffix() + ")");
        }
        // Also redraws the list so the check marks follow the store.
        adapter.notifyDataSetChanged();
    }

    private String memberCountSuffix() {
        // Integer.MAX_VALUE means no limit, so no suffix is added. A limit of 200 gives "/200",
        // and the button reads "(5/200)".
        return memberCountLimit < Integer.MAX_VALUE ? ("/" + memberCountLimit) : "";
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backto_contact_tab_btn:
                // 退出到联系人tab
                ActivityStack.getInstance().finishActivitiesOf(context);
                break;
            case R.id.common_back_btn:// 返回操作
                onBackPressed();
                break;

            case R.id.selected_contact_btn:
            case R.id.selected_rl:
                // 查看已选联系人
                Intent selectedDetailIntent = new Intent(context, SelectedListActivity.class);
                selectedDetailIntent.putExtra("extra_select_from",
                        selectFrom);
                selectedDetailIntent.putExtra("extra_member_count_limit",
                        memberCountLimit);
                selectedDetailIntent.putExtra("extra_wiki_normal", isWikiNormal);
                selectedDetailIntent.putExtra("extra_userid_list", userIdList);
                startActivity(selectedDetailIntent);
                overridePendingTransition(R.anim.push_bottom_in, 0);
                break;

            case R.id.confirm_btn:
                // 弹窗提示选择联系人数量
                // 确认选择联系人,由上个页面跳转来
                int currentGroupUserCount = SelectedDataStore.countMembersIncludingSelf(
                        userIdList, false);
                int customCount = SelectedDataStore.countSelected(userIdList) - currentGroupUserCount;
                if (SelectedDataStore.getInstance().getPendingContacters() != null) {
                    customCount -= SelectedDataStore.getInstance().getPendingContacters().size();
                }

                if (customCount > 30) {
                    if (selectFrom instanceof SelectFromWikiTask) {
                        confirmSelection();
                    } else {
                        String message = String.format(getString(R.string.uc_contact_confirm_member_count_msg), customCount);
                        DialogUtil2.showCustomDialog(getString(R.string.common_prompt_dialog_title),
                                message,
                                getString(R.string.common_confirm_btn_title),
                                getString(R.string.common_cancel_btn_title), context,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    @SensorsDataInstrumented
                                    public void onClick(DialogInterface dialog, int which) {
                                        confirmSelection();
                                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                                    }
                                }, new DialogInterface.OnClickListener() {
                                    @Override
                                    @SensorsDataInstrumented
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                                    }
                                }, true);
                    }
                } else {
                    // At 30 or fewer added people the selection is confirmed directly.
                    confirmSelection();
                }
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * 确认已选择的联系人
     */
    private void confirmSelection() {
        // Copies the store's contacts, so the appends below leave the store's own list unchanged.
        // Nothing is dispatched when there are no contacts, no title, no phone contacters and no
        // tags.
        ArrayList list = new ArrayList(SelectedDataStore.getInstance().getSelectedContacts());
        List<NameSortKey> tags = SelectedDataStore.getInstance().getTags();

        if (!CollectionUtil.isEmpty(list)
                || !TextUtils.isEmpty(SelectedDataStore.getInstance().getTitle())
                || !SelectedDataStore.getInstance().getPhoneContacters().isEmpty()
                || !tags.isEmpty()) {

            //custom data not null, still have phone contact or selected tags
            if (!SelectedDataStore.getInstance().getPhoneContacters().isEmpty()) {
                // Phone contacters picked separately join the same list as the organization
                // contacts.
                list.addAll(SelectedDataStore.getInstance().getPhoneContacters());
            }

            if (!tags.isEmpty()
                    && PhoneBookManager.getInstance().getGroupedContacts() != null) {
                for (NameSortKey key : tags) {
                    // Each selected tag contributes every phone contact grouped under it; tags
                    // missing from the grouped map are skipped.
                    List<PhoneContacter> contacter = (List) PhoneBookManager.getInstance().getGroupedContacts().get(key);
                    if (contacter != null) {
                        list.addAll(contacter);
                    }
                }
            }

            // Wiki pickers close their chain of pages with the list; other pickers dispatch it
            // from this page.
            if (isWikiNormal) {
                selectFrom.finishSelectActivities(context, list, false);
                return;
            }

            selectFrom.dispatchSelection(this, list);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * 处理组织的结果，主要更新相关UI
     *
     * @param result 返回数据对象
     */
    private void handleOrganizationResult(ReturnMessage2 result) {
        Map<String, Object> map = (Map<String, Object>) result.body;

        // The map carries the current department under org_current_info and its rows under
        // org_child_list.
        currentDept = (Department) map.get("org_current_info");
        if (adapter != null) {
            // With onlyShowMyDept the list shows just the current department as a single row.
            if (onlyShowMyDept) {
                dataList = new ArrayList<Object>(1);
                dataList.add(currentDept);
                adapter.setItems(dataList);
            } else {
                dataList = (List<Object>) map.get("org_child_list");
                adapter.setItems(dataList);
            }
        }

        // Contacter rows are gathered into contacters and their ids packed at the front of
        // userIds; department rows are skipped.
        int length = (dataList == null) ? 0 : dataList.size();
        int[] userIds = new int[length];
        int index = 0;
        if (dataList != null) {
            for (int i = 0; i < dataList.size(); i++) {
                if (dataList.get(i) instanceof Contacter) {
                    Contacter contacter = (Contacter) dataList.get(i);
                    contacters.add(contacter);
                    userIds[index] = contacter.userId;
                    index++;
                }
            }
        }
        if (isFirstPage) {
            // Root page: the title shows the department's total count. A path entry with the
            // current id and the generic organization title is added once; contains uses equals,
            // so the later network result does not add it again.
            titleTv.setText(String.format(getString(R.string.contact_org_count), currentDept.totalNum));

            // 把本部门对象加到路径导航实体上去
            Department dept = new Department();
            dept.deptId = currentDept.deptId;
            dept.deptName = getString(R.string.contact_organization_title);
            if (navigationDepts != null && !navigationDepts.contains(dept)) {
                navigationDepts.add(dept);
            }
            if (!onlyShowMyDept) {
                initNavigationBar();
            }

            // Picker-specific titles replace the count title on the root page.
            if (selectFrom instanceof SelectFromWikiTask || selectFrom instanceof SelectFromTudouExecutor) {
                // wiki任务标题
                titleTv.setText(R.string.contact_wikitask_group_title);
            } else if (selectFrom instanceof SelectFromWikiShare) {
                // wiki文件共享
                titleTv.setText(R.string.contact_wikishare_group_title);
            }
        } else {
            // Deeper pages show the department name with a count hint and append themselves to the
            // path when absent. A result without a name only logs and leaves the title as it was.
            if (currentDept != null && !TextUtils.isEmpty(currentDept.deptName)) {
                titleTv.setText(currentDept.deptName);
                titleHintTv.setText(getString(R.string.contact_count_3, currentDept.totalNum));
                if (navigationDepts != null && !navigationDepts.contains(currentDept)) {
                    navigationDepts.add(currentDept);
                }
                // 生成水平部门路径图
                if (!onlyShowMyDept) {
                    initNavigationBar();
                }
            } else {
                LogUtil.i(TAG, "handleResult->invalid curOrg: %s", currentDept);
            }
        }

        // The map is cleared after use; the lists taken from it are still held by dataList and the
        // path.
        map.clear();
    }

    /**
     * 重置文本显示
     */
    private void resetTitle() {
        // Called when a load fails. It falls back to the generic or intent-supplied name, lets
        // picker titles override that, and clears the count hint.
        if (isFirstPage) {
            titleTv.setText(R.string.contact_organization_title);
        } else if (!TextUtils.isEmpty(organizationName)) {
            titleTv.setText(organizationName);
        }
        if (selectFrom instanceof SelectFromWikiTask || selectFrom instanceof SelectFromTudouExecutor) {
            // wiki任务标题
            titleTv.setText(R.string.contact_wikitask_group_title);
        } else if (selectFrom instanceof SelectFromWikiShare) {
            // wiki文件共享
            titleTv.setText(R.string.contact_wikishare_group_title);
        }
        titleHintTv.setText("");
    }

    @Override
    protected void onDestroy() {
        LogUtil.i(TAG, "onDestroy");
        // The root page drops the shared path from the cache. Other pages that still hold the list
        // keep their reference to it.
        if (isFirstPage) {
            SessionManager2.getInstance().removeMemoryCache("extra_navigation_entity");
        }

        // curOrg删除, 否则会影响判断
        if (!isFirstPage && !onlyShowMyDept && currentDept != null && navigationDepts != null) {
            // A deeper page removes its own department from the path when it closes, so going back
            // leaves the path ending at the parent.
            boolean isRemoved = navigationDepts.remove(currentDept);
            LogUtil.e(TAG, "removed curOrg.name = %s->%s", currentDept.deptName, isRemoved);
        }
        super.onDestroy();
    }

    public Dialog showChooseDeptDialog(Context context, final Department department,
                                       List<Department> departmentList) {
        // Returns null without showing anything when no context is given.
        if (context == null) {
            LogUtil.e(TAG,
                    "showChooseDeptMenuDialog-> execute error, param of context is null!");
            return null;
        }
        final AlertDialog dialog = new AlertDialog.Builder(context, R.style.dialogViewStyle).create();
        dialog.show();
        final WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        // Dims the background behind the dialog to 40%.
        params.dimAmount = 0.4F;// 模糊背景
        dialog.getWindow().setAttributes(params);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(R.layout.common_choose_dept_dialog, null);
        ListView popListView = (ListView) v.findViewById(R.id.choose_dept_listview);
        deptPopAdapter = new DepartmentAdapter(context,
                R.layout.addressbook_org_dept_pop_item, departmentList, organizationId);
        popListView.setAdapter(deptPopAdapter);

        popListView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Trims the path to the long-pressed entry, closes the pages above it, then opens
                // the chosen child. Path [r, A, B] on page B, long-pressing A (index 1, size 3),
                // keeps [r, A], finishes 1 page (B) and opens the child above A's page.
                dialog.dismiss();
                int index = navigationDepts.indexOf(department);
                int size = navigationDepts.size();
                removeNavigationAfter(index);
                finishActivitiesAbove(OrganizationActivity.this.context, size - 1 - index);
                Department dept = deptPopAdapter.getDepartment(position);
                openSubDepartment(dept);
                SensorsDataAutoTrackHelper.trackListView(parent, view, position);
            }
        });

        int width = DeviceUtil2.getScreenWidth(this);
        int size = departmentList.size();
        // Each row is 60 dp up to five rows, then the height is capped at 300 dp: 3 rows give 180
        // dp, 8 rows give 300 dp. The width is 80% of the screen.
        int height = size <= 5 ? size * 60 : 300;// 每项高度60，最多300
        dialog.getWindow().setLayout((int) (width * 0.8), (int) DeviceUtil2.dipToPx(height));

        dialog.setContentView(v);
        dialog.setCancelable(true);
        return dialog;
    }

    /**
     * 跳转到下一个部门
     *
     * @param department 需要跳转到的部门
     */
    private void openSubDepartment(Department department) {
        // Copies every pick setting to the child page. The standalone flag is forced false, so
        // only the first page gets the cancel icon and rebuilds the path.
        Intent nextPage = new Intent(OrganizationActivity.this, OrganizationActivity.class);
        nextPage.putExtra("extra_organization_id", department.deptId);
        nextPage.putExtra("extra_organization_name", department.deptName);
        nextPage.putExtra("is_select_org", isSelectOrg);
        nextPage.putExtra("extra_select_from", selectFrom);
        nextPage.putExtra("extra_wiki_normal", isWikiNormal);
        nextPage.putExtra("extra_share_id", shareId);
        nextPage.putExtra("extra_userid_list", getIntent().getIntArrayExtra
                ("extra_userid_list"));
        nextPage.putExtra("extra_message", getIntent().getSerializableExtra("extra_message"));
        nextPage.putExtra("extra_member_count_limit", memberCountLimit);
        nextPage.putExtra("extra_is_select_session", isSelectSession);
        nextPage.putExtra("extra_filter_type", filterType);
        nextPage.putExtra("extra_filter_product_id_flag", filterProductIdFlag);
        nextPage.putExtra("extra_ony_one_organization_activity", false);
        // The child starts all-checked if this page was, or if the adapter marks the tapped
        // department as selected.
        if (nextPageAllChecked) {
            nextPage.putExtra("extra_next_page_all_checked", true);
        } else {
            nextPage.putExtra("extra_next_page_all_checked", adapter.isSelectedId(department.deptId));
        }
        startActivity(nextPage);
    }

    /**
     * long click or click arrow button to show child departments
     *
     * @param department department
     */
    private void showChildDepartments(final Department department) {
        // 查询该部门的子部门
        new AsyncTask() {
            @Override
            protected Object doInBackground(Object[] params) {
                return loadChildDepartments((Long[]) params);
            }

            @Override
            protected void onPostExecute(Object result) {
                showChildDepartmentResult((ReturnMessage2) result);
            }

            protected ReturnMessage2 loadChildDepartments(Long... ids) {
                // Queries the departments directly under the given id, off the main thread.
                return DaoFactory.getContacterDAO().querySonDepartmentList(ids[0].longValue());
            }

            protected void showChildDepartmentResult(ReturnMessage2 result) {
                // On success the children fill the choose dialog; on failure only a log line is
                // written.
                if (result.isSuccess()) {
                    List<Department> tempDepartmentList = (List<Department>) result.body;
                    showChooseDeptDialog(context, department, tempDepartmentList);
                } else {
                    LogUtil.d(TAG,
                            "onPostExecute->can't found son department of current long clicked org, orgid = %d",
                            department.deptId);
                }

                super.onPostExecute(result);
            }
        }.executeOnExecutor(ThreadPools.BACKGROUND_EXECUTOR, new Long[]{department.deptId});
    }

    @Override
    public void onInfoAreaClick(int position) {
        // position indexes dataList directly; the tapped department opens as a child page.
        openSubDepartment((Department) dataList.get(position));
    }

    @Override
    public void onCheckAreaClick(int position, View convertView) {
        // Ignores taps while a previous department's members are still loading.
        if (!itemClickLocked) {
            return;
        }
        itemClickLocked = false;

        final CheckBox selectedCheckBox = (CheckBox) convertView.findViewById(R.id.check_ck);
        // The department name view serves as the start point of the selection animation.
        final View portraitImageView = convertView.findViewById(R.id.addressbook_org_dept_item_name_tv);

        final Department department = (Department) dataList.get(position);
        // Unticking removes the whole department from the store and releases the lock at once.
        if (selectedCheckBox.isChecked()) {
            // 取消选中
            selectedCheckBox.setBackgroundResource(R.drawable.app_radio_not_checked);
            selectedCheckBox.setChecked(false);
            SelectedDataStore.getInstance().removeObject(department);
            updateSelectionState(false);
            itemClickLocked = true;
        } else {
            if (department == null) {
                return;
            }

            // Members cached in the store for this department are reused only when present and the
            // department was updated today. Otherwise they are loaded again, and the callback
            // releases the lock whether the load succeeds or fails.
            ArrayList<Contacter> contacterList = SelectedDataStore.getInstance().getMembers(2, department.deptId);
            if (CollectionUtil.isEmpty(contacterList)
                    || !DateUtil2.isToday(department.updateTime)) {
                DepartmentMembersLoadTask task =
                        new DepartmentMembersLoadTask(context, filterType, department, dataList, result -> {
                            itemClickLocked = true;
                            ReturnMessage2 resultMsg = (ReturnMessage2) result;
                            if (resultMsg == null || !resultMsg.isSuccess()) {
                                return;
                            }

                            ArrayList<Contacter> contacters = (ArrayList<Contacter>) resultMsg.body;

                            if (resultMsg.isSuccess()) {
                                addContactersToSelection(department, contacters, selectedCheckBox, portraitImageView);
                            }
                        });
                // Fetch-all follows the product filter flag, and conference participant picks
                // always force a fresh load.
                task.setFetchAll(filterProductIdFlag);
                task.setForceUpdate(isAddConfPart);
                task.executeOnExecutor(ThreadPools.BACKGROUND_EXECUTOR, new Void[0]);
            } else {
                addContactersToSelection(department, contacterList, selectedCheckBox, portraitImageView);
                itemClickLocked = true;
            }
            // Redraws right away; the asynchronous path redraws again through
            // updateSelectionState.
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 选择指定部门下的联系人
     *
     * @param department       部门，为null时表示选择单个联系人
     * @param contacterList    人员列表
     * @param selectedCheckBox checkbox
     * @param portraitImageView human icon
     */
    public void addContactersToSelection(Department department, ArrayList<Contacter> contacterList,
                                         CheckBox selectedCheckBox, View portraitImageView) {
        // Works on a clone of the selected contacts, so the duplicate checks below leave the store
        // untouched.
        ArrayList<Contacter> filterContacters =
                (ArrayList<Contacter>) SelectedDataStore.getInstance().getSelectedContacts().clone();

        // 过滤重复联系人
        Contacter probableSelf = null;// 创建多人会话时，自己不能被选择
        UserInfo user = SessionManager2.getInstance().getCurrentUser();
        // Each contact not yet selected joins filterContacters. In session pick mode, a contact
        // equal to the current user is set aside and removed from contacterList, so it is neither
        // counted nor ticked.
        for (Contacter contacter : contacterList) {
            if (!filterContacters.contains(contacter)) {
                if (isSelectSession && contacter.equals(user)) {
                    // 选择自己为多人会话对象时，需要特殊处理(添加成功，但是不被选中，也不显示)
                    probableSelf = contacter;
                    continue;
                }
                filterContacters.add(contacter);
            }
        }
        if (probableSelf != null) {
            contacterList.remove(probableSelf);// 移除该可能"选择自己为多人会话"的可能性
        }

        // 处理群消息不允许发到自己的聊天窗口
        if (isGroupSendMsg) {
            // Group send removes the current user from both lists, covering the case where self
            // was already selected.
            contacterList.remove(user); // 移除自己，即处理自己不能选择自己
            filterContacters.remove(user);// 同时要处理,多选情况的已选自己的极端情况
        }

        // 判断当前条目是否大于限值，是则不能选
        int customCount = SelectedDataStore.countSelected(userIdList);// 得到总数
        // The incoming list is counted against what is already selected. With a limit of 200, 190
        // selected and a department of 15, the total is 205 > 200, so a notice is shown and
        // nothing is added.
        if (contacterList.size() + customCount > memberCountLimit) {
            DialogUtil2.showCustomDialog(null,
                    isSelectSession ?
                            String.format(getString(R.string.uc_contact_sessions_limit_count_msg), memberCountLimit) :
                            String.format(getString((selectFrom instanceof SelectFromAddConfPart) ?
                                            R.string.uc_conf_contact_member_limit_count_msg :
                                            R.string.uc_contact_member_limit_count_msg),
                                    memberCountLimit),
                    getString(R.string.call_iknow_text),
                    null,
                    this,
                    new DialogInterface.OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                        }
                    }, null, false);
        } else {
            // A null department means a single contact, so only the first entry of contacterList
            // is used.
            if (department == null) {
                // 如果没有department对象为空, 则说明为其它的选择需要将选择的对象加入已选的名单
                animateContacterSelect(portraitImageView, selectedCheckBox, contacterList.get(0));
            } else {
                // 当选择部门时，需要执行相应的操作
                animateDepartmentSelect(portraitImageView, selectedCheckBox, department, contacterList);
            }
        }
    }

    /**
     * 选择部门并伴随着动画旋转至下方
     *
     */
    private void animateDepartmentSelect(View portraitImageView, final CheckBox selectedCheckBox,
                                         Department department,
                                         ArrayList<Contacter> contacterList) {
        // 选择的是部门
        SelectedDataStore.getInstance().addDepartment(department, contacterList);

        // Checkbox and portrait are null when the pick comes from search results; then only the
        // store and the counters change.
        if (selectedCheckBox != null) {
            selectedCheckBox.setBackgroundResource(R.drawable.app_radio_checked);
            selectedCheckBox.setChecked(true);
        }

        if (portraitImageView != null) {
            // The code below is used to get the screen coordinate to imageview
            int[] imgViewStartLoc = new int[2];
            // The start point is the view's position in the window. Its y value has the status bar
            // height, measured once into windowTop, subtracted.
            portraitImageView.getLocationInWindow(imgViewStartLoc); // 获取在当前窗口内的绝对坐标

            if (windowTop == 0) {
                Rect rect = new Rect();
                getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
                windowTop = rect.top; // 状态栏高度
            }
            // The x start is shifted left by 27 dp. The end y is the screen height minus the
            // portrait height.
            DialogUtil2.showDepartmentAnimation(parentLayout, portraitImageView, selectedContactBtn,
                    (SelectedDataStore.countSelected(userIdList) + memberCountSuffix()),
                    department,
                    imgViewStartLoc[0] - DeviceUtil2.dp2px(this, 27.0F),
                    imgViewStartLoc[1] - windowTop, //y坐标减去状态栏的高度
                    displayMetrics.heightPixels - portraitImageView.getHeight());// 获取当前屏幕的高度
        }

        // Passing true leaves the counter text to the animation, which already received the new
        // count string.
        updateSelectionState(true);
    }

    /**
     * 选择联系人并伴随着动画旋转至下方
     *
     */
    private void animateContacterSelect(View portraitImageView, final CheckBox selectedCheckBox,
                                        Contacter contacter) {
        // Checkbox and portrait are null for picks returned from search; the store is still
        // updated.
        if (selectedCheckBox != null) {
            selectedCheckBox.setBackgroundResource(R.drawable.app_radio_checked);
            selectedCheckBox.setChecked(true);
        }

        // 加入已选数据到存储类
        SelectedDataStore.getInstance().addObject(contacter);
        SelectedDataStore.getInstance().addSelectedContact(contacter);

        if (portraitImageView != null) {
            // The code below is used to get the screen coordinate to imageview
            int[] imgViewStartLoc = new int[2];
            portraitImageView.getLocationInWindow(imgViewStartLoc);
            // The status bar top is measured on first use and cached in windowTop for later
            // animations.
            if (windowTop == 0) {
                Rect rect = new Rect();
                getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
                windowTop = rect.top; // 状态栏高度
            }

            DialogUtil2.showContactAnimation(parentLayout, portraitImageView, selectedContactBtn,
                    (SelectedDataStore.countSelected(userIdList) + memberCountSuffix()),
                    contacter, true,
                    imgViewStartLoc[0],
                    imgViewStartLoc[1] - windowTop, //y坐标减去状态栏的高度
                    displayMetrics.heightPixels - portraitImageView.getHeight()// 获取当前屏幕的高度
            );
        }
        // Passing true keeps the animation's count text from being overwritten here.
        updateSelectionState(true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // Only results from the search started under requestCode are handled. A returned contact
        // is added on its own, and Tudou executor or task tracker picks finish immediately. A
        // returned department is added only when members came back with it.
        if (resultCode == RESULT_OK && requestCode == this.requestCode) {
            if (intent != null) {
                Contacter contacter = (Contacter) intent.getSerializableExtra("extra_contacter");
                ArrayList contacters = intent.getParcelableArrayListExtra("extra_return_dept_contacter");
                Department dept = (Department) intent.getSerializableExtra("extra_return_dept");
                if (contacter != null) {
                    ArrayList<Contacter> list = new ArrayList<Contacter>(1);
                    list.add(contacter);
                    addContactersToSelection(null, list, null, null);
                    if (selectFrom instanceof SelectFromTudouExecutor
                            || selectFrom instanceof SelectFromTaskTracker) {
                        selectFrom.finishSelectActivities(context, list, true);
                    }
                } else if (dept != null) {
                    if (!CollectionUtil.isEmpty(contacters)) {
                        addContactersToSelection(dept, contacters, null, null);
                    }
                }
            }
        }
    }

    /**
     * 加载组织成员异步任务
     *
     */
    class LoadOrganizationTask extends AsyncTask {
        @Override
        protected Object doInBackground(Object[] params) {
            // Local data is sent through publishProgress first; the value returned here is the
            // network result handled in onPostExecute.
            return loadOrganization((Long[]) params);
        }

        @Override
        protected void onPostExecute(Object result) {
            showLoadResult((ReturnMessage2) result);
        }

        @Override
        protected void onProgressUpdate(Object[] values) {
            ReturnMessage2[] result = (ReturnMessage2[]) values;
            showProgressResult(result);
        }

        // 加载组织结构：先发布本地数据，再返回网络数据
        protected ReturnMessage2 loadOrganization(Long... param) {
            // The root page first finds the top department as the first child of id 0 and
            // publishes its local list. Other pages publish the local list for their id. Either
            // way, the returned result is fetched for param[0] with this page's filter settings.
            if (isFirstPage) {
                ReturnMessage2 resultReturnMessage = DaoFactory.getContacterDAO().querySonDepartmentList(0L);

                if (resultReturnMessage.isSuccess()) {
                    List<Department> departmentList = (List<Department>) resultReturnMessage.body;
                    // Assumes a successful query lists at least one department.
                    Department rootDepartment = departmentList.get(0);
                    ReturnMessage2 result =
                            ContacterManager.getInstance().getOrgListFromLocal(rootDepartment.deptId);
                    if (result.isSuccess()) {
                        LogUtil.i(TAG, "doInBackground->get org list from local success");
                        publishProgress(new ReturnMessage2[]{result});
                    }
                }

            } else {
                ReturnMessage2 result =
                        ContacterManager.getInstance().getOrgListFromLocal(param[0]);
                if (result.isSuccess()) {
                    LogUtil.i(TAG, "doInBackground->get org list from local success");
                    publishProgress(new ReturnMessage2[]{result});
                }
            }

            return ContacterManager.getInstance().fetchOrgListWithLevel(param[0], filterType, filterProductIdFlag);
        }

        protected void showLoadResult(ReturnMessage2 result) {
            // The task can finish after the page is gone, so the result is dropped when context or
            // the adapter is missing or the page is finishing.
            if (context == null || adapter == null || isFinishing()) {
                LogUtil.e(TAG, "onPostExecute->This Acitvity has been destroyed ~ ");
                return;
            }

            // errorCode 0 applies the result and redraws. 170 shows the network error message, -1
            // the staff-count message and any other code a query failure; each of these resets the
            // title and keeps what the local result already put on screen.
            switch (result.errorCode) {
                case 0:// 成功
                    handleOrganizationResult(result);
                    refreshList();
                    break;

                case 170:
                    resetTitle();
                    DialogUtil2.showToastInContext(getString(R.string.common_network_error_msg), context, false);
                    break;

                // 部门人数少于0
                case -1:
                    resetTitle();
                    DialogUtil2.showToastInContext(getString(R.string.choose_dept_staff_num_less_than_0), context, false);
                    break;

                // 显示查询失败
                default:
                    resetTitle();
                    DialogUtil2.showToastInContext(getString(R.string.common_query_fail), context, false);
                    break;
            }
        }

        protected void showProgressResult(ReturnMessage2... result) {
            // A failed local read is never published, so this sees only successes; a null body
            // only logs.
            super.onProgressUpdate(result);
            if (context == null || adapter == null || isFinishing()) {
                LogUtil.e(TAG, "onProgressUpdate->This Acitvity has been destroyed ~ ");
                return;
            }

            if (result[0].body != null) {
                handleOrganizationResult(result[0]);
            } else {
                LogUtil.d(TAG, "onProgressUpdate-> the return values is null");
            }
        }
    }

}
