/*
 * Shows the signed-in user's contact list inside a pull-to-refresh list whose header carries a
 * search bar and entry rows for group chats, own department, organisation tree, phone contacts and
 * broadcast, each shown or hidden by the user's config. On create it builds the views, starts a
 * background ContacterSyncTask, wires the listeners and registers a receiver that reloads the list
 * when contact broadcasts arrive. Every list reload reads ContacterManager's current list into the
 * adapter. Swiping a row removes that contact through RemoveContacterTask. Both tasks treat a null
 * context as "activity destroyed", and onDestroy sets that null.
 */
package com.sellelor.uc.activity.contact;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.InputType;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sellelor.uc.R;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.sellelor.uc.activity.BaseActivity2;
import com.sellelor.uc.activity.MainActivity;
import com.sellelor.uc.activity.search.SearchFromAddressBook;
import com.sellelor.uc.activity.select.SelectContacterActivity;
import com.sellelor.uc.activity.select.SelectFromStartChat;
import com.sellelor.uc.adapter.ContacterAdapter;
import com.sellelor.uc.base.common.DaoFactory;
import com.sellelor.uc.base.common.ReturnMessage2;
import com.sellelor.uc.base.common.SessionManager2;
import com.sellelor.uc.base.log.LogUtil;
import com.sellelor.uc.base.util.BroadcastUtil2;
import com.sellelor.uc.base.util.DialogUtil2;
import com.sellelor.uc.base.util.DiscussionMenuCreator;
import com.sellelor.uc.base.util.IntentUtil2;
import com.sellelor.uc.base.util.PermissionUtil2;
import com.sellelor.uc.base.util.ThreadPools;
import com.sellelor.uc.biz.contact.ContacterManager;
import com.sellelor.uc.biz.contact.Contacter;
import com.sellelor.uc.biz.contact.Department;
import com.sellelor.uc.biz.contact.PhoneBookManager;
import com.sellelor.uc.biz.settings.UserInfo;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import external.pulltorefresh.library.PullToRefreshBase;
import external.pulltorefresh.library.PullToRefreshListView;
import external.swipe.listview.SwipeMenu;
import external.swipe.listview.SwipeMenuListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 联系人列表页
 */
public class AddressBookActivity extends BaseActivity2 implements View.OnClickListener, AdapterView.OnItemClickListener {
    private static final String TAG = AddressBookActivity.class.getSimpleName();

    private Context context;

    private PullToRefreshListView refreshListView;

    private SwipeMenuListView listView;

    /**
     * Alphabet index beside the list; it is hidden whenever the adapter holds no contacts (see
     * refreshEmptyState).
     */
    private SideBar sideBar;

    private ContacterAdapter contacterAdapter;

    private ImageView optionButton;

    /**
     * Its visibility doubles as a click gate: the search click hides it, and while it is GONE the
     * header rows and list items ignore taps. onResume and pull-to-refresh make it visible again.
     */
    private LinearLayout hiddenBar;

    /**
     * Its measured height is copied to the sidebar's top on every pre-draw, so the index starts
     * below the search bar.
     */
    private LinearLayout heightCalcView;

    private LinearLayout searchHeader;

    private RelativeLayout orgTreeArea;

    private RelativeLayout multiChatArea;

    private RelativeLayout myDeptArea;

    private RelativeLayout phoneContacterArea;

    private RelativeLayout ibroadcastArea;

    private EditText searchEdit;

    private BroadcastReceiver contacterReceiver;

    private LinearLayout contentLayout;

    private View noneDescView;

    /**
     * True when the page is opened with the "extra_is_show_main" extra, which hides the back
     * button.
     */
    private boolean showMain;

    // view mode
    private final int modeDefault = 0;
    private final int modeLoad = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.addressbook_contacter);

        context = this;
        // Order matters: initData needs listView from initViews, and initListeners hands
        // contacterAdapter, created in initData, to the list as its scroll listener.
        initViews();
        initData();
        initListeners();
        // The receiver is registered last, so broadcasts only reach a fully built page.
        registerContacterReceiver();
    }

    private void initViews() {
        this.showMain = getIntent().getBooleanExtra("extra_is_show_main", false);

        optionButton = (ImageView) this.findViewById(R.id.common_option_btn);
        TextView label = (TextView) this.findViewById(R.id.common_title_tv);
        label.setText(R.string.home_addressbook_label);

        ImageView backbtn = (ImageView) this.findViewById(R.id.common_back_btn);
        backbtn.setVisibility(showMain ? View.GONE : View.VISIBLE);
        backbtn.setOnClickListener(this);

        refreshListView = (PullToRefreshListView) findViewById(R.id.addressbook_contacter_list_view);
        refreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        listView = (SwipeMenuListView) refreshListView.getRefreshableView();
        LayoutInflater mInflater = getLayoutInflater();
        // The header is expected to hold three children, read below by index: 0 is the search
        // header, 1 is the row of classify entries and 2 is the content area.
        LinearLayout header = (LinearLayout) mInflater.inflate(R.layout.address_book_header, null);
        searchHeader = (LinearLayout) header.getChildAt(0);
        hiddenBar = (LinearLayout) searchHeader.findViewById(R.id.hidden_bar);
        heightCalcView = (LinearLayout) searchHeader.findViewById(R.id.calculate_view_height);
        searchEdit = (EditText) searchHeader.findViewById(R.id.common_search_btn);
        // TYPE_NULL keeps the soft keyboard from opening. The field only acts as a button that
        // starts the separate search page.
        searchEdit.setInputType(InputType.TYPE_NULL);
        LinearLayout classify = (LinearLayout) header.getChildAt(1);
        multiChatArea = (RelativeLayout) classify.findViewById(R.id.multi_chat_area);
        myDeptArea = (RelativeLayout) classify.findViewById(R.id.my_dept_area);
        orgTreeArea = (RelativeLayout) classify.findViewById(R.id.org_tree_area);
        phoneContacterArea = (RelativeLayout) classify.findViewById(R.id.phone_contacter_rl);
        ibroadcastArea = (RelativeLayout) classify.findViewById(R.id.ibroadcast_rl);

        UserInfo user = SessionManager2.getInstance().getCurrentUser();
        boolean localContacts = false;
        boolean permission = false;

        // With no user or no config, none of the rows below is changed and the phone contacts row
        // stays hidden, since both flags keep their false defaults.
        if (null != user && null != user.config) {
            // Users who can start chats get the start-chat button in the title bar. Otherwise the
            // group chat row and its divider are removed.
            if (user.config.canStartChat()) {
                optionButton.setImageResource(R.drawable.btn_start_chat);
                optionButton.setVisibility(View.VISIBLE);
            } else {
                multiChatArea.setVisibility(View.GONE);
                classify.findViewById(R.id.line1).setVisibility(View.GONE);
            }

            if (user.config.canBroadcast()) {
                classify.findViewById(R.id.line4).setVisibility(View.VISIBLE);
                ibroadcastArea.setVisibility(View.VISIBLE);
            }
            localContacts = user.config.hasLocalContacts();
            permission = user.config.hasContactsPermission();

            if (!user.config.canViewOrgTree()) {
                orgTreeArea.setVisibility(View.GONE);
            }

        }

        // The phone contacts row needs both config flags to be true.
        if (localContacts && permission) {
            phoneContacterArea.setVisibility(View.VISIBLE);
        }

        contentLayout = (LinearLayout) header.getChildAt(2);
        noneDescView = this.findViewById(R.id.list_none_desc_tv);
        // Add header
        listView.addHeaderView(header);

        //sidebar
        sideBar = (SideBar) findViewById(R.id.common_sidebar);
        TextView sideBarDialog = (TextView) findViewById(R.id.common_sidebar_dialog);
        sideBar.setTextView(sideBarDialog);
        // The sidebar starts hidden and only shows once refreshEmptyState finds contacts.
        sideBar.setVisibility(View.GONE);

    }

    private void initData() {
        contacterAdapter = new ContacterAdapter(this);
        listView.setAdapter(contacterAdapter);
        DiscussionMenuCreator creator = new DiscussionMenuCreator(context);
        listView.setMenuCreator(creator);

        //加载数据
        ContacterSyncTask task = new ContacterSyncTask(modeDefault);
        task.executeOnExecutor(ThreadPools.DEFAULT_EXECUTOR);

        PhoneBookManager.getInstance().ensureContactsLoaded();
    }

    private void initListeners() {
        optionButton.setOnClickListener(this);

        // One listener serves both the search header and the edit field. It hides hiddenBar so the
        // entry rows ignore taps until onResume shows the bar again.
        View.OnClickListener searchOnClickListener = new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                int id = view.getId();
                if (id == R.id.common_search_btn || id == R.id.common_search_bar) {
                    LogUtil.debug(TAG, "searchBar->onClick");
                    hiddenBar.setVisibility(View.GONE);
                    IntentUtil2.startSearchActivity(context, new SearchFromAddressBook());
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        };
        searchHeader.setOnClickListener(searchOnClickListener);
        searchEdit.setOnClickListener(searchOnClickListener);

        listView.setOnItemClickListener(this);

        listView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {

            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                // Only menu index 0, the first swipe action, does anything; it removes the
                // contact. Returning false comes from the swipe list's own listener contract.
                switch (index) {
                    case 0:
                        removeContacter(position);
                        break;
                }
                return false;
            }
        });

        multiChatArea.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                LogUtil.debug(TAG, "multiChatBar->onClick");
                // Skipped while hiddenBar is GONE, meaning the search page has just been launched.
                if (hiddenBar.getVisibility() == View.GONE) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    return;
                }

                Intent intent = new Intent(context, DiscussionListActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        myDeptArea.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                LogUtil.debug(TAG, "myDeptBar->onClick");
                if (hiddenBar.getVisibility() == View.GONE) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    return;
                }
                UserInfo user = SessionManager2.getInstance().getCurrentUser();
                Intent intent = new Intent(context, OrganizationActivity.class);

                // Opens the organisation page on the current user's department only.
                intent.putExtra("extra_organization_id", user.deptId);
                intent.putExtra("only_show_mydept", true);
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        orgTreeArea.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                LogUtil.debug(TAG, "orgTreeBar->onClick");
                if (hiddenBar.getVisibility() == View.GONE) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    return;
                }
                Intent intent = new Intent(context, OrganizationActivity.class);
                intent.putExtra("is_first_page", true);
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                // 获得导航对象
                SessionManager2.getInstance().putMemoryCache("extra_navigation_entity", getNavigationEntity());
                startActivity(intent);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        phoneContacterArea.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // When this page is embedded in MainActivity (getParent), the permission request
                // runs against the host activity, otherwise against this one.
                Activity activity = getParent() instanceof MainActivity ?
                        (MainActivity) getParent() : AddressBookActivity.this;
                RxPermissions rxPermission = new RxPermissions(activity);
                // RxPermissions' request emits a single Boolean that is true only when all three
                // permissions are granted.
                rxPermission.request(Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS, Manifest.permission.GET_ACCOUNTS)
                        .subscribe(new io.reactivex.functions.Consumer() {
                            @Override
                            public void accept(Object granted) throws Exception {
                                handleResult((Boolean)granted);
                            }

                            public void handleResult(Boolean granted) throws Exception {
                                if (granted) {
                                    // Even after the grant, the phone book is not opened if the
                                    // search page was launched in the meantime.
                                    if (hiddenBar.getVisibility() == View.GONE) {
                                        return;
                                    }
                                    Intent intent = new Intent(context, PhoneBookActivity.class);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                    startActivity(intent);
                                } else {
                                    LogUtil.warn(TAG, "registerReceiver -> showDeniedToast(UCPermission.REQ_CODE.CONTACTS)");
                                    // Shows the library's denied-permission toast. The argument 4
                                    // is passed as-is.
                                    PermissionUtil2.showDeniedToast(4);
                                }
                            }
                        });

                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // The adapter itself reacts to scroll events.
        refreshListView.setOnScrollListener(contacterAdapter);

        refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // A pull-to-refresh makes the entry rows clickable again, as onResume does.
                hiddenBar.setVisibility(View.VISIBLE);
                // The last-updated label is set to now, with abbreviated date and time, before the
                // sync starts.
                String label = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(String.format(getString(R.string.pulltorefresh_last_update_time), label));

                // refresh ui
                refreshEmptyState();
                // refresh data
                ContacterSyncTask task = new ContacterSyncTask(modeLoad);
                task.executeOnExecutor(ThreadPools.DEFAULT_EXECUTOR);
            }
        });

        //保存搜索框高度
        ViewTreeObserver viewTree = heightCalcView.getViewTreeObserver();
        viewTree.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                int index = heightCalcView.getMeasuredHeight();
                sideBar.setTop(index);
                // Returning true lets the current frame draw. The sidebar offset is recomputed
                // before every draw.
                return true;
            }
        });

        sideBar.setOnTouchingLetterChangedListener(new StringCallback() {
            @Override
            public void onResult(String str) {
                // 该字母首次出现的位置
                if (str.length() > 0) {
                    // getPositionForSection gives -1 when no contact starts with that letter, and
                    // then the list is not moved. Otherwise the header count is added because
                    // adapter positions exclude the header row, e.g. section position 5 with one
                    // header selects list row 6.
                    int position = contacterAdapter.getPositionForSection(str.charAt(0));
                    if (position != -1) {
                        listView.setSelection(position + listView.getHeaderViewsCount());
                    }

                } else {
                    // An empty letter from the sidebar scrolls back to the top of the list, header
                    // included.
                    listView.setSelection(0);
                }
            }
        });
    }

    /**
     * Builds a one-entry breadcrumb for the organisation tree: a root department with deptId -1,
     * labelled with the address book title.
     */
    private List<Department> getNavigationEntity() {
        List<Department> departList = new ArrayList<>(0);
        Department d = new Department();
        d.deptId = -1;
        d.deptName = getString(R.string.home_addressbook_label);
        departList.add(d);
        return departList;
    }

    @Override
    protected
    void onResume() {
        // Re-enables the gated clicks after returning from search and reloads the list, because
        // contacts may have changed while the page was paused.
        hiddenBar.setVisibility(View.VISIBLE);
        refreshContacters();
        super.onResume();
    }

    @Override
    protected
    void onRestart() {
        super.onRestart();
        refreshEmptyState();
    }

    private void refreshEmptyState() {
        // Only the sidebar depends on this check. An empty list hides the alphabet index.
        int visibility = contacterAdapter.getCount() == 0 ? View.GONE : View.VISIBLE;
        sideBar.setVisibility(visibility);
    }

    /**
     * Replaces the adapter data with ContacterManager's current list and toggles the header's
     * content area. It does nothing before initData has created the adapter.
     */
    void refreshContacters() {
        if (this.contacterAdapter != null) {
            List<Contacter> contacters = ContacterManager.getInstance().getContacterList();
            contacterAdapter.setContacters(contacters);
            contacterAdapter.notifyDataSetChanged();

            // With no contacts the header content area is hidden; with any contact it is shown.
            if (contacterAdapter.getCount() <= 0) {
                contentLayout.setVisibility(View.GONE);
                noneDescView.setVisibility(View.GONE);
            } else {
                contentLayout.setVisibility(View.VISIBLE);
                noneDescView.setVisibility(View.GONE);
            }
        }

    }

    void removeContacter(int position) {
        // A null contact at that position means nothing to remove, so no task starts.
        Contacter contacter = contacterAdapter.getContacter(position);
        if (contacter != null) {
            RemoveContacterTask task = new RemoveContacterTask();
            // The user id is the task's only argument and reaches removeContacter as params[0].
            task.executeOnExecutor(ThreadPools.DEFAULT_EXECUTOR, contacter.userId);
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        LogUtil.debug(TAG, "onItemClick->view.id = %d, position = %d, id = %d", view.getId(), position, id);
        // Item taps are ignored while the search page is being opened (hiddenBar GONE).
        if (hiddenBar.getVisibility() == View.GONE) {
            SensorsDataAutoTrackHelper.trackListView(parent, view, position);
            return;
        }
        Intent intent = new Intent(context, ContacterCardActivity.class);
        // The contact is looked up by the id argument rather than by position, and position also
        // counts the header row.
        Contacter contacter = contacterAdapter.getContacter((int) id);
        if (contacter == null) {
            LogUtil.error(TAG, "onItemClick->contacter not found at position %d", id);
            SensorsDataAutoTrackHelper.trackListView(parent, view, position);
            return;
        }

        intent.putExtra("extra_contacter_id", contacter.userId);
        // The card's update time goes along with the id, so the card page gets the version
        // currently known for this contact.
        intent.putExtra("extra_cardversion", contacter.updateTime);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        SensorsDataAutoTrackHelper.trackListView(parent, view, position);
    }

    @Override
    public void onBackPressed() {
        // When hosted inside a parent activity, back is handled by the parent, so the whole host
        // reacts rather than only this embedded page.
        if (getParent() != null) {
            getParent().onBackPressed();
        } else {
            super.onBackPressed();
        }
    }

    private void registerContacterReceiver() {
        contacterReceiver = new BroadcastReceiver() {
            public void onReceive(Context context, Intent intent) {
                LogUtil.info(TAG, "onReceive->receive broadcast, action = %s", intent.getAction());

                // A new contact changes the list and may change whether it is empty, so the
                // sidebar is updated too.
                if ("com.sellelor.uc.action.newContacter".equals(intent.getAction())) {

                    //刷新用户数据
                    refreshContacters();
                    refreshEmptyState();
                } else if ("com.sellelor.uc.action.cardUpdate".equals(intent.getAction())) {
                    // 更新名片
                    refreshContacters();
                } else if ("com.sellelor.uc.action.querycontacter".equals(intent.getAction())) {
                    // A query result only swaps the adapter data. The header content area and
                    // sidebar are left as they are.
                    if (contacterAdapter != null) {
                        List<Contacter> contacters = ContacterManager.getInstance().getContacterList();
                        contacterAdapter.setContacters(contacters);
                        contacterAdapter.notifyDataSetChanged();
                    }
                }
            }
        };

        // The same receiver is registered twice: as a local receiver for these two actions, and
        // through BroadcastUtil2 for the contacter URI string. onDestroy unregisters it once
        // through BroadcastUtil2.
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.sellelor.uc.action.newContacter");
        filter.addAction("com.sellelor.uc.action.querycontacter");
        BroadcastUtil2.registerLocalReceiver(contacterReceiver, filter);

        BroadcastUtil2.registerContacterReceiver(context, contacterReceiver, "gnet://com.sellelor.uc/contacter/");
    }

    @Override
    protected
    void onDestroy() {
        LogUtil.info(TAG, "onDestroy");
        if (contacterReceiver != null) {
            BroadcastUtil2.unregisterReceiver(contacterReceiver);
        }

        // Nulling context tells any task still running that the activity is gone: both tasks check
        // it in their result handlers.
        listView = null;
        context = null;
        super.onDestroy();
    }

    private void completeRefresh() {
        // Ends the pull-to-refresh spinner 100 ms later instead of at once, posted through the
        // list view's message queue.
        refreshListView.postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshListView.onRefreshComplete();
            }
        }, 100);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.common_option_btn) {
            // The option button is the start-chat button, which opens contact selection in
            // start-chat mode.
            Intent intent = new Intent(context, SelectContacterActivity.class);
            intent.putExtra("extra_select_from", new SelectFromStartChat());
            context.startActivity(intent);
        } else if (id == R.id.common_back_btn) {
            onBackPressed();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * 移除联系人任务
     */
    class RemoveContacterTask extends AsyncTask<Integer, Void, Integer> {
        /**
         * Created in onPreExecute and dismissed in showRemoveResult, on the UI thread both times.
         */
        Dialog progressDialog;

        @Override
        protected Integer doInBackground(Integer... params) {
            return removeContacter(params);
        }

        @Override
        protected void onPostExecute(Integer result) {
            showRemoveResult(result);
        }

        /**
         * Returns a result code: 101 when no user id was passed, 171 when the manager gave back no
         * message, otherwise the message's errorCode, with 0 meaning success.
         */
        protected Integer removeContacter(Integer... params) {
            if (params == null || params.length < 1) {
                return 101;
            }

            int userId = params[0];
            LogUtil.debug(TAG, "doInBackground->userId=%s", userId);

            int resultCode = 171;

            ReturnMessage2 returnMessage = ContacterManager.getInstance().removeConcernContacter(userId);
            if (returnMessage != null) {
                resultCode = returnMessage.errorCode;
            }
            return resultCode;
        }

        protected void showRemoveResult(Integer resultCode) {
            LogUtil.debug(TAG, "onPostExecute->resultCode = ", resultCode);

            // The dialog is dismissed before the destroyed check, so it is closed in every case.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            progressDialog = null;
            // If the activity was destroyed while the request ran, no refresh or message is shown.
            if (context == null) {
                LogUtil.warn(TAG, "onPostExecute -> Activity has been destroyed!");
                return;
            }
            // 0 reloads the list and shows the removed message, 170 shows the network error text,
            // and any other code shows the timeout text with -1 as the code.
            switch (resultCode) {
                case 0:
                    // 刷新页面
                    refreshContacters();
                    refreshEmptyState();

                    String result = context.getString(R.string.common_relation_removed_msg);
                    DialogUtil2.showProgressResult(context, result, resultCode, null);
                    break;

                case 170:
                    result = context.getString(R.string.common_network_error_msg);
                    DialogUtil2.showProgressResult(context, result, 170, null);
                    break;
                default:
                    result = context.getString(R.string.login_network_timeout_msg);
                    DialogUtil2.showProgressResult(context, result, -1, null);
            }
        }

        @Override
        protected void onPreExecute() {
            // Uses context, so the task must start while the activity is alive. A removal started
            // after onDestroy would fail here.
            String text = context.getString(R.string.common_relation_removing_msg);
            progressDialog = DialogUtil2.showProgressMessage(text, context, null);
            super.onPreExecute();
        }
    }

    /**
     * 同步联系人任务
     */
    class ContacterSyncTask extends AsyncTask<Void, Integer, Integer> {

        /**
         * Progress markers published from the background thread. Sync and contacter both cause a
         * list reload on the UI thread.
         */
        final int updateTypeSync = 1;
        final int updateTypeContacter = 2;
        final int updateTypeDone = 3;
        /**
         * Holds modeDefault or modeLoad from the activity.
         */
        int loadType;

        public ContacterSyncTask(int modetype) {
            this.loadType = modetype;
        }

        @Override
        protected Integer doInBackground(Void... params) {
            return syncContacters(params);
        }

        @Override
        protected void onPostExecute(final Integer result) {
            showSyncResult(result);
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            updateProgress(values);
        }

        protected Integer syncContacters(Void... params) {
            int resultCode = 0;
            // First load: ContacterManager's sync status is shared across the app. With status 2
            // the earlier sync is reused, and an empty list is only reloaded from storage.
            if (loadType == 0) {
                if (ContacterManager.getInstance().getSyncStatus() == 2) {
                    LogUtil.info(TAG, "dataload->init->contacters has updated");
                    List<Contacter> contacters = ContacterManager.getInstance().getContacterList();
                    if (contacters.isEmpty()) {
                        ContacterManager.getInstance().reloadAllContacters();
                    }
                } else {
                    // Shows whatever contacts are cached before any server call.
                    publishProgress(updateTypeSync);
                    LogUtil.debug(TAG, "getContacterFirstSyncState() ----> %s",
                            ContacterManager.getInstance().getSyncStatus());
                    // Only status 0 starts a server sync. It is marked 1 while running, becomes 2
                    // on success or returns to 0 on failure so a later load retries. With status
                    // already 1 no sync is started here.
                    if (ContacterManager.getInstance().getSyncStatus() == 0) {
                        ContacterManager.getInstance().setSyncStatus(1);

                        LogUtil.debug(TAG, "dataload->init->sync contacters from server ...");
                        ReturnMessage2 returnMessage = ContacterManager.getInstance().syncContacters();
                        if (returnMessage.isSuccess()) {
                            ContacterManager.getInstance().setSyncStatus(2);
                            publishProgress(updateTypeContacter);
                        } else {
                            ContacterManager.getInstance().setSyncStatus(0);
                            resultCode = returnMessage.errorCode;
                        }
                    }
                }
            } else {
                // A user refresh always syncs from the server and leaves the shared sync status as
                // it is.
                ReturnMessage2 returnMessage = ContacterManager.getInstance().syncContacters();
                if (returnMessage.isSuccess()) {
                    publishProgress(updateTypeContacter);
                } else {
                    resultCode = returnMessage.errorCode;
                }
            }
            // Settings for the current session user are reloaded after every sync attempt, whether
            // it succeeded or failed.
            int uid = SessionManager2.getInstance().getUserId();
            DaoFactory.getSettingsManager().loadSettings(uid);
            return resultCode;
        }

        protected void updateProgress(Integer... values) {
            super.onProgressUpdate(values);
            int updateType = values[0];
            LogUtil.debug(TAG, "onProgressUpdate->updateType = %d", updateType);
            // Sync and contacter both reload the list and sidebar. Values other than these two are
            // only logged.
            if (updateType == updateTypeSync || updateType == updateTypeContacter) {
                refreshContacters();
                refreshEmptyState();
            }
        }

        protected void showSyncResult(Integer resultCode) {
            super.onPostExecute(resultCode);
            // A destroyed activity or missing adapter ends the task here, without UI work.
            if (context == null || contacterAdapter == null) {
                LogUtil.warn(TAG, "onPostExecute -> Activity has been destroyed!");
                return;
            }

            LogUtil.debug(TAG, "onPostExecute->errorCode = %d", resultCode);
            switch (loadType) {
                // The first load only reloads the list. Errors are not shown to the user.
                case modeDefault:
                    refreshContacters();
                    refreshEmptyState();
                    break;
                case modeLoad:
                    // A refresh always stops the spinner, then toasts success for code 0, the
                    // network error for 170 and the timeout text for anything else.
                    completeRefresh();
                    switch (resultCode) {
                        case 0:
                            String result = getString(R.string.pull_to_refresh_success);
                            DialogUtil2.showToastInContext(result, context, false);
                            // refresh ui
                            refreshEmptyState();
                            break;

                        case 170:
                            DialogUtil2.showToastInContext(context.getString(R.string.common_network_error_msg),
                                    context, false);
                            break;
                        default:
                            DialogUtil2.showToastInContext(context.getString(R.string.login_network_timeout_msg),
                                    context, false);
                    }
                    break;
            }
        }

    }
}
