/*
 * Shows the device's phone contacts either as a flat list with a letter side bar or, when the load
 * result carries an owner id, as remark-based groups with a tappable breadcrumb path; in edit mode
 * it also lets the user pick contacts or whole groups for a selection flow. Contacts are read on
 * an io thread in loadContacts and routed through handleLoadResult to showContacts (flat,
 * contactAdapter) or showGroupedContacts (grouped, groupAdapter); only one adapter is attached at
 * a time and the other is emptied. Device syncs go through syncContacts, optionally followed by an
 * upload in syncToServer. Picks live in the shared SelectedDataStore, and the grouped map is also
 * kept in PhoneBookManager so select-all and confirmSelection can expand groups. The
 * "delete_phone_contacter" preference decides whether an empty load triggers a fresh device sync.
 */
package com.sellelor.uc.activity.contact;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sellelor.uc.R;
import com.sellelor.uc.activity.BaseActivity2;
import com.sellelor.uc.activity.OnFinishListener;
import com.sellelor.uc.activity.chat.DialogItemClickListener;
import com.sellelor.uc.activity.contact.sync.PhoneContactSyncTask;
import com.sellelor.uc.activity.search.SearchFromPhoneBook;
import com.sellelor.uc.activity.select.SelectFromAddConfPart;
import com.sellelor.uc.activity.select.SelectFromWhere;
import com.sellelor.uc.activity.select.SelectedDataStore;
import com.sellelor.uc.activity.select.SelectedListActivity;
import com.sellelor.uc.adapter.ContactListAdapter;
import com.sellelor.uc.adapter.PhoneContacterAdapter;
import com.sellelor.uc.base.common.ConfigPrefs;
import com.sellelor.uc.base.common.ReturnMessage2;
import com.sellelor.uc.base.log.LogUtil;
import com.sellelor.uc.base.util.BroadcastUtil2;
import com.sellelor.uc.base.util.CollectionUtil;
import com.sellelor.uc.base.util.DeviceUtil2;
import com.sellelor.uc.base.util.DialogUtil2;
import com.sellelor.uc.base.util.DialogUtil3;
import com.sellelor.uc.base.util.IntentUtil2;
import com.sellelor.uc.base.util.ThreadPools;
import com.sellelor.uc.base.util.UiHandler;
import com.sellelor.uc.biz.contact.NameSortKey;
import com.sellelor.uc.biz.contact.PhoneBookManager;
import com.sellelor.uc.biz.contact.PhoneContacter;
import com.sellelor.uc.contact.request.ContacterRequester;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import external.pulltorefresh.library.PullToRefreshBase;
import external.pulltorefresh.library.PullToRefreshListView;
import external.swipe.listview.SwipeMenuListView;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

/**
 * 手机联系人界面
 */
public class PhoneBookActivity extends BaseActivity2 implements OnClickListener, OnItemClickListener, ContactListAdapter.OnItemCheckListener {
    private static String TAG = "PhoneBookActivity";
    /**
     * Mode values for syncContacts: SYNC_NONE only shows the read contacts, SYNC_LOCAL then asks
     * whether to upload them, SYNC_SERVER uploads them at once.
     */
    private final int SYNC_NONE = -1;
    private final int SYNC_LOCAL = 0;
    private final int SYNC_SERVER = 1;
    private ImageView backBtn;
    private TextView titleText;
    private View moreBtn;
    private PullToRefreshListView refreshListView;
    private SwipeMenuListView listView;
    private PhoneContacterAdapter contactAdapter;
    private View emptyView;
    private Button syncBtn;
    private Context context;
    private SideBar sideBar;
    private TextView sidebarDialogText;
    private LinearLayout searchBar;
    private LinearLayout hiddenBar;
    private EditText searchInput;
    /**
     * When true the first load reads the device contacts with SYNC_LOCAL instead of loading the
     * stored list.
     */
    private boolean extraFlag = false;
    private BroadcastReceiver phoneDataReceiver;
    /**
     * Selection mode: shows the selected area and the all-select option, makes item taps toggle
     * picks instead of opening details.
     */
    private boolean editMode = false;
    private TextView optionText;
    private View selectedArea;
    private TextView selectedCountBtn;
    private TextView confirmBtn;
    /**
     * Set only in edit mode; receives the confirmed selection and picks which limit message
     * checkMemberLimit shows.
     */
    private SelectFromWhere selectFrom;
    /**
     * Read from the intent in edit mode and defaults to 0; Integer.MAX_VALUE means no limit, so no
     * "/limit" suffix is shown.
     */
    private int memberCountLimit;
    /**
     * Default selected user ids; passed to every SelectedDataStore count so defaults are taken
     * into account.
     */
    private int[] selectedIds;
    private DisplayMetrics displayMetrics;
    private ViewGroup rootLayout;
    /**
     * Measured lazily on the first animated add; 0 means not measured yet.
     */
    int statusBarHeight;
    /**
     * Toggled by the option text; decides its label and whether the next tap selects or clears
     * everything.
     */
    private boolean allSelected;
    private ContactListAdapter groupAdapter;
    /**
     * Contacts keyed by a NameSortKey built from their remark; contacts with an empty remark go
     * under topGroup.
     */
    private HashMap<NameSortKey, List<PhoneContacter>> contactsByGroup;
    private RelativeLayout orgGuideView;
    private HorizontalScrollView slidePickBar;
    private LinearLayout slipContainer;
    /**
     * Breadcrumb path: title, then owner id, then the opened group if any; a size above 2 means a
     * group is open.
     */
    private List<NameSortKey> groupPath;
    /**
     * True while one group's contacts are shown; back and the breadcrumb return to the group list.
     */
    private boolean inGroupDetail;
    /**
     * Key for contacts without a remark; it is never shown as a group row, its contacts are listed
     * after the groups instead.
     */
    public final NameSortKey topGroup = new NameSortKey("#1");
    /**
     * Top level of the grouped view: sorted group keys followed by the sorted ungrouped contacts;
     * restored when leaving a group.
     */
    private List<Object> displayItems;
    /**
     * Only created when loadContacts is asked to show progress; dismissed when the load result
     * arrives.
     */
    Dialog loadingDialog;
    /**
     * Taken from the load result and cut at the first dot, so "abc.def" becomes "abc"; a non-empty
     * value switches to the grouped view.
     */
    public String ownerId;
    private String title;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.addressbook_phone_contacter_layout);
        // initViews must run first: it reads the intent flags and finds the views that
        // initListeners wires up and that the initial load writes to.
        initViews();
        initListeners();
        // The receiver stays registered until onDestroy.
        registerPhoneDataReceiver();
    }

    private void initViews() {
        this.context = this;
        
        Intent intent = this.getIntent();
        // Decides edit mode for the whole screen, including both adapters created later.
        editMode = intent.getBooleanExtra("is_edit_mode", false);
        extraFlag = getIntent().getBooleanExtra("extra_flag", false);
        if(editMode) {
            // Edit mode needs the extra_select_from extra, since it is dereferenced right away to
            // get the default ids.
            selectFrom = (SelectFromWhere) getIntent().getSerializableExtra("extra_select_from");
            selectedIds = selectFrom.getDefaultSelectedUserIds();
            // Missing limit gives 0, which makes checkMemberLimit refuse every single add.
            memberCountLimit = getIntent().getIntExtra("extra_member_count_limit", 0);
        }
        
        rootLayout = (ViewGroup)this.findViewById(R.id.main_layout);
        backBtn = (ImageView) findViewById(R.id.common_back_btn);
        titleText = (TextView) findViewById(R.id.common_title_tv);
        refreshListView = (PullToRefreshListView) findViewById(R.id.phone_contacter_listview);
        // The real list inside the pull-to-refresh wrapper; headers, adapters and selection are
        // all set on it.
        listView = (SwipeMenuListView) refreshListView.getRefreshableView();
        sideBar = (SideBar) findViewById(R.id.common_sidebar);
        sidebarDialogText = (TextView) findViewById(R.id.common_sidebar_dialog);
        // Inflated without a parent so it can be added as a list header that scrolls with the
        // contacts.
        searchBar = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.common_search_bar, null);
        hiddenBar = (LinearLayout)searchBar.findViewById(R.id.hidden_bar);
        searchInput = (EditText)searchBar.findViewById(R.id.common_search_btn);
        // TYPE_NULL keeps the keyboard from opening; a tap launches the search screen instead of
        // editing here.
        searchInput.setInputType(InputType.TYPE_NULL);
        backBtn.setVisibility(View.VISIBLE);
        title = getString(R.string.contact_telephone_contacts);
        titleText.setText(title);
        // Added before any adapter is set; this header shifts every list position by one, which
        // the side bar and onItemClick undo with getHeaderViewsCount.
        listView.addHeaderView(searchBar);
        

        moreBtn = this.findViewById(R.id.common_more_btn);
        // Shown at first; later hidden on the empty state and in edit mode.
        moreBtn.setVisibility(View.VISIBLE);
        moreBtn.setOnClickListener(this);
        emptyView = findViewById(R.id.empty);
        syncBtn = (Button) findViewById(R.id.phone_contacter_sync);
        syncBtn.setOnClickListener(this);
        
        selectedArea = findViewById(R.id.selected_area_ly);
        // The selected count and confirm button exist only for edit mode.
        selectedArea.setVisibility(editMode ? View.VISIBLE : View.GONE);
        selectedCountBtn = (TextView)selectedArea.findViewById(R.id.selected_contact_btn);
        confirmBtn = (TextView)selectedArea.findViewById(R.id.confirm_btn);
        confirmBtn.setOnClickListener(this);
        selectedArea.findViewById(R.id.selected_rl).setOnClickListener(this);
        optionText = (TextView)findViewById(R.id.common_option_tv);
        // Option text acts as the select-all / unselect-all toggle handled in onClick.
        optionText.setOnClickListener(this);
    }

    private void initListeners() {
        // Both adapters get the edit flag so rows can show check state; whichever is unused stays
        // empty so onItemClick can tell which is active by count.
        contactAdapter = new PhoneContacterAdapter(context, editMode);
        groupAdapter = new ContactListAdapter(context, editMode);
        // Group row check boxes report to onItemCheck.
        groupAdapter.setOnItemCheckListener(this);
        listView.setOnItemClickListener(this);
        backBtn.setOnClickListener(this);
        
        OnClickListener searchClickListener = new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                switch(v.getId()) {
                case R.id.common_search_btn:
                case R.id.common_search_bar:
                    // Bar is hidden while the search screen is open and shown again in onResume.
                    hiddenBar.setVisibility(View.GONE);
                    // Request code 1 brings the picked contact back to onActivityResult.
                    IntentUtil2.startSearchActivity((Activity)context, new SearchFromPhoneBook(editMode), 1);
                    break;
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        };
        searchBar.setOnClickListener(searchClickListener);
        searchInput.setOnClickListener(searchClickListener);

        // 字母排序
        sideBar.setTextView(sidebarDialogText);

        sideBar.setOnTouchingLetterChangedListener(new StringCallback() {
            @Override
            public void onResult(String str) {
                // An empty letter scrolls to position 0, the search header.
                if(str.length() > 0) {
                    // Position is relative to the adapter, so the header count is added; -1 means
                    // no contact under that letter and the list stays put.
                    int position = contactAdapter.getPositionForSection(str.charAt(0));
                    if (position != -1) {
                        listView.setSelection(position + listView.getHeaderViewsCount());
                    }
                } else {
                    listView.setSelection(0);
                }
            }
        });

        refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Reload without the loading dialog; the pull spinner itself is ended in the
                // result handler.
                loadContacts(false);
            }
        });
        

        // Normal entry loads stored contacts with a dialog; the extra flag starts with a device
        // read that then offers an upload.
        if (!extraFlag) {
            loadContacts(true);
        } else {
           syncContactsWithMode(SYNC_LOCAL);
        }
        
        // Passing false also writes the count text, so the selected area starts with the right
        // count.
        refreshConfirmState(false);
        
        displayMetrics = new DisplayMetrics();
        // Screen height is used in addToSelection as the end point of the pick animation.
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
    }

    /**
     * Fetches the stored contact list on an io thread and handles the single result on the main
     * thread; progress true shows a blocking loading dialog first.
     */
    private void loadContacts(boolean progress) {
        // 加载手机联系人信息
        if(progress) {
            loadingDialog = DialogUtil2.showLoadingDialog(getString(R.string.common_loading_label), this, null);
        }

        Observable.create(new ObservableOnSubscribe<ReturnMessage2>() {

            @Override
            public void subscribe(ObservableEmitter<ReturnMessage2> emitter) throws Exception {
                // Exactly one value is emitted per subscription, the result of syncContactList.
                emitter.onNext(ContacterRequester.getInstance().syncContactList());
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer() {
                    @Override
                    public void accept(Object o) throws Exception {
                        handleResult((ReturnMessage2) o);
                    }

                    public void handleResult(ReturnMessage2 result) throws Exception {
                        // Both the dialog path and the pull-to-refresh path end here, so each
                        // checks its own indicator before closing it.
                        if (loadingDialog != null && loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                        if (refreshListView.isRefreshing()) {
                            refreshListView.onRefreshComplete();
                        }
                        
                        // Display decisions happen only after the indicators are closed.
                        handleLoadResult(result);
                    }
                });
    }
    
    
    /**
     * Runs deleteContacts on an io thread and returns at once; callers go on without waiting for
     * the deletion.
     */
    private void clearLocalCache() {
        Observable.create(new ObservableOnSubscribe<ReturnMessage2>() {

            @Override
            public void subscribe(ObservableEmitter<ReturnMessage2> emitter) throws Exception {
                ContacterRequester.getInstance().deleteContacts();
            }
        }).subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(); 
    }
    
    
    /**
     * Reads the device contacts with PhoneContacterSyncTask on the shared task executor behind a
     * loading dialog; a non-empty result is shown flat and then, by mode, either asks about an
     * upload or uploads right away.
     */
    private void syncContacts(final boolean showSyncResult, final int mode) {
        //设置同步标记
        PhoneBookManager.getInstance().setSyncState(1);
        // Held as a final local so the finish callback can close this dialog.
        final Dialog progressDialog = DialogUtil2.showLoadingDialog(this.getString(R.string.common_loading_label), this, null);
        PhoneContacterSyncTask syncTask = new PhoneContacterSyncTask(new OnFinishListener() {
            @Override
            public void onFinish(Object result) {
                handleResult((ReturnMessage2) result);
            }

            public void handleResult(ReturnMessage2 result) {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                
                // Success with contacts shows the flat list; success with none, and any failure
                // whatever its error code, closes the dialog and shows the empty state.
                if (result.isSuccess()) {
                    List<PhoneContacter> phoneContacters = (List<PhoneContacter>)result.body;
                    if(phoneContacters != null && !phoneContacters.isEmpty()) {
                        showContacts(phoneContacters);
                        // Upload starts only after showContacts, because syncToServer sends the
                        // list held by contactAdapter.
                        if(mode == SYNC_LOCAL) {
                            showSyncConfirmDialog();
                        } else if(mode == SYNC_SERVER){
                            syncToServer();
                        }
                    } else {
                        if(progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        showEmptyState();
                    }
                } else {
                    if(result.errorCode == -3) {
                        if(progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        showEmptyState();
                    } else {
                        if(progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        showEmptyState();
                    }
                }
            }
        }, showSyncResult);
        
        // The task runs on ThreadPools.TASK_EXECUTOR; its listener is invoked with the
        // ReturnMessage2 result.
        syncTask.executeOnExecutor(ThreadPools.TASK_EXECUTOR);
    }

    /**
     * Routes a load result: a body with an owner id gives the grouped view, a body without one the
     * flat view, and no body either re-reads the device (when the preference flag is set) or shows
     * the empty state.
     */
    private void handleLoadResult(ReturnMessage2 result) {
        if(result.isSuccess() && result.body != null) {
            // The owner id comes only from a String in result.data; it keeps its previous value
            // otherwise.
            if(result.data != null && result.data instanceof String) {
                ownerId = (String)result.data;
                // Everything from the first dot on is dropped, e.g. "abc.def" becomes "abc"; a
                // value without a dot is kept whole.
                int index = ownerId.indexOf(".");
                if(index != -1) {
                    ownerId = ownerId.substring(0, index);
                }
            }
            
            List<PhoneContacter> phoneContacters = (List<PhoneContacter>)result.body;
            if(!TextUtils.isEmpty(ownerId)) {
                contactsByGroup = new HashMap<NameSortKey, List<PhoneContacter>>();
                displayItems = new ArrayList<Object>(phoneContacters.size() + 3);
                

                // 按照分组聚类
                PhoneBookManager.getInstance().getContacts().clear();
                for(PhoneContacter phoneContacter : phoneContacters) {
                    PhoneBookManager.getInstance().getContacts().add(phoneContacter);
                    // An empty remark puts the contact under topGroup; otherwise the contact goes
                    // into the list for a key built from its remark, relying on NameSortKey
                    // equality to merge contacts of the same group.
                    if(TextUtils.isEmpty(phoneContacter.remark)) {
                        List<PhoneContacter> topGroups = contactsByGroup.get(topGroup);
                        if(topGroups == null) {
                            topGroups = new ArrayList<PhoneContacter>(1);
                            contactsByGroup.put(topGroup, topGroups);
                        }
                        topGroups.add(phoneContacter);
                    } else {
                        NameSortKey group = new NameSortKey(phoneContacter.remark);
                        // The group key's sortLetter is taken from the contact's address field.
                        group.sortLetter = phoneContacter.address;
                        List<PhoneContacter> contacts = contactsByGroup.get(group);
                        if(contacts == null) {
                            contacts = new ArrayList<PhoneContacter>(1);
                            contactsByGroup.put(group, contacts);
                        }
                        contacts.add(phoneContacter);
                    }
                }
                // Stored in PhoneBookManager so select-all and confirmSelection can look up group
                // members later.
                PhoneBookManager.getInstance().setGroupedContacts(contactsByGroup);

                // 对数据进行排序
                Set<NameSortKey> groups = contactsByGroup.keySet();
                List<NameSortKey> realGroups = new ArrayList<NameSortKey>();
                // topGroup is left out so only real groups become group rows.
                for(NameSortKey g : groups) {
                    if(!g.equals(topGroup)) {
                        realGroups.add(g);
                    }
                }
                Collections.sort(realGroups);
                
                // Groups come first, then the ungrouped contacts; e.g. remarks "B", "A" and two
                // contacts without remark give [A, B, contact, contact], each part in its own sort
                // order.
                displayItems.addAll(realGroups);
                
                List<PhoneContacter> topPhoneContacters = contactsByGroup.get(topGroup);
                if(topPhoneContacters != null) {
                    Collections.sort(topPhoneContacters);
                    displayItems.addAll(topPhoneContacters);
                }
                
                showGroupedContacts(displayItems);
                // After a grouped show the flag is reset, so a later empty load shows the empty
                // state instead of a device read.
                ConfigPrefs.getUserInstance().putBoolean("delete_phone_contacter", false);
            } else {
                showContacts(phoneContacters);
            }
        } else if (ConfigPrefs.getUserInstance().getBoolean2("delete_phone_contacter")) {
            // Only when the flag is set does an empty load re-read the device; on SDK 18 and above
            // the task is asked to show its result.
            syncContacts(DeviceUtil2.getSdkVersion() >= 18, SYNC_NONE);
        } else {
            showEmptyState();
        } 
    }

    /**
     * Hides the list, side bar and more menu together so no action on an empty list is offered.
     */
    private void showEmptyState() {
        emptyView.setVisibility(View.VISIBLE);
        refreshListView.setVisibility(View.GONE);
        sideBar.setVisibility(View.GONE);
        moreBtn.setVisibility(View.GONE);
    }

    /**
     * Asked after a SYNC_LOCAL device read: confirm uploads the shown contacts, cancel sets the
     * flag so later empty loads re-read the device.
     */
    private void showSyncConfirmDialog() {
        DialogUtil3.showConfirmDialog(PhoneBookActivity.this, 0, R.string.uc_phone_sync_dialog_title, R.string.uc_sync_title, new DialogInterface.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(DialogInterface dialog, int which) {
                //同步服务器
                syncToServer();
                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
            }
        }, R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                ConfigPrefs.getUserInstance().putBoolean("delete_phone_contacter", true);
                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
            }
        });
    }

    /**
     * Uploads the contacts held by contactAdapter with PhoneContactSyncTask on the task executor
     * and reports the outcome as a toast.
     */
    private void syncToServer() {
        new PhoneContactSyncTask(PhoneBookActivity.this, new OnFinishListener() {
            @Override
            public void onFinish(Object result) {
                handleResult((ReturnMessage2) result);
            }

            public void handleResult(ReturnMessage2 result) {
                if (result.isSuccess()) {                                               // 同步成功
                    DialogUtil2.showToast(PhoneBookActivity.this.getString(R.string.uc_phone_sync_success), false);
                } else {
                    DialogUtil2.showToast(PhoneBookActivity.this.getString(R.string.uc_phone_sync_failure), false);
                }
            }
        }, true).executeOnExecutor(ThreadPools.TASK_EXECUTOR, new List[]{contactAdapter.getContacts()});
    }
    
    
    
    
    /**
     * Re-shows PhoneBookManager's current list as a flat list whenever the phone-data-updated
     * action arrives; other actions are only logged.
     */
    private void registerPhoneDataReceiver() {
        // 监听手机通讯录同步广播
        phoneDataReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                LogUtil.info(TAG, "receive broadcast action: " + action);
                // Action names are compared ignoring case.
                if ("com.sellelor.uc.action.phonedata_updated".equalsIgnoreCase(action)) {
                    List<PhoneContacter> phoneContacters = PhoneBookManager.getInstance().getContacts();
                    showContacts(phoneContacters);
                } else {
                    LogUtil.info(TAG, "registerReceiver->unknown action: %s", action);
                }
            }
        };
        BroadcastUtil2.registerCustomActionReceiver(phoneDataReceiver, "com.sellelor.uc.action.phonedata_updated");
    }
    
    /**
     * Flat view: a non-empty list replaces the grouped view; null or empty input either re-reads
     * the device (flag set) or shows the empty state. Clearing the local store resets the flag
     * first, so showContacts(null) there ends in the empty state.
     */
    private void showContacts(List<PhoneContacter> phoneContacters) {
        if (phoneContacters != null && !phoneContacters.isEmpty()) { // 显示联系人界面
            refreshListView.setVisibility(View.VISIBLE);
            contactAdapter.setContacts(phoneContacters);
            // Group items and the breadcrumb header are removed before swapping adapters, so
            // onItemClick finds contactAdapter as the one with items.
            groupAdapter.setItems((List) null);
            listView.removeHeaderView(orgGuideView);
            listView.setAdapter(contactAdapter);
            emptyView.setVisibility(View.GONE);
            sideBar.setVisibility(View.VISIBLE);
          
            // In edit mode the option text shows the all-select label that matches allSelected,
            // and the more menu is hidden.
            if(editMode) {
                optionText.setVisibility(View.VISIBLE);
                optionText.setText(getString(allSelected ? R.string.uc_common_all_unselect : R.string.uc_common_all_select));
                moreBtn.setVisibility(View.GONE);
            } else {
                moreBtn.setVisibility(View.VISIBLE);
            }
        } else if(ConfigPrefs.getUserInstance().getBoolean2("delete_phone_contacter")) {
            syncContacts(DeviceUtil2.getSdkVersion() >= 18, SYNC_NONE);
        } else {
            refreshListView.setVisibility(View.GONE);  //显示“无数据”项
            sideBar.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
            optionText.setVisibility(View.GONE);
            moreBtn.setVisibility(View.GONE);
        }
    }
    
    /**
     * Grouped view: drops the old breadcrumb header, inflates a new one, attaches groupAdapter and
     * resets the path to title and owner id; an empty list shows the empty state.
     */
    private void showGroupedContacts(List<Object> items) {
        if(items != null && !items.isEmpty()) {
            listView.removeHeaderView(orgGuideView);
            refreshListView.setVisibility(View.VISIBLE);
            groupAdapter.setItems(items);
            // Emptying contactAdapter makes onItemClick fall through to groupAdapter.
            contactAdapter.setContacts(null);
            orgGuideView = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.addressbook_org_guide_scroll_view, null);
            slidePickBar = (HorizontalScrollView) orgGuideView.findViewById(R.id.slide_pick_bar);
            slipContainer = (LinearLayout)orgGuideView.findViewById(R.id.horizontal_slip_container);
            // Added after the search bar, so the list now has two headers and positions shift by
            // two.
            listView.addHeaderView(orgGuideView);
            listView.setAdapter(groupAdapter);
            // Path restarts at the top level, so a group opened earlier is forgotten.
            groupPath = new ArrayList<NameSortKey>(3);
            groupPath.add(new NameSortKey(title));
            if(groupAdapter != null) {
                groupPath.add(new NameSortKey(ownerId));
            }
            refreshGroupGuide();
            emptyView.setVisibility(View.GONE);
            // Letters index the flat list only, so the side bar is hidden here.
            sideBar.setVisibility(View.GONE);
            
            if(editMode) {
                optionText.setVisibility(View.VISIBLE);
                optionText.setText(getString(allSelected ? R.string.uc_common_all_unselect : R.string.uc_common_all_select));
                moreBtn.setVisibility(View.GONE);
            } else {
                moreBtn.setVisibility(View.VISIBLE);
            }
        } else {
            refreshListView.setVisibility(View.GONE);  //显示“无数据”项
            sideBar.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
            optionText.setVisibility(View.GONE);
            moreBtn.setVisibility(View.GONE);
        }
    }
    

    /**
     * Handles the search screen's pick: request code 1 toggles the returned contact with no row
     * view, so no animation runs. Missing data or a result other than RESULT_OK is only logged.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null || resultCode != Activity.RESULT_OK) {
            LogUtil.warn(TAG, "invalid resultCode or empty data from activity result");
            return;
        }

        switch (requestCode) {
        case 1:
            toggleContactSelection(null, (PhoneContacter) data.getSerializableExtra("extra_data"));
            break;
        default:
            break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Restores the hint bar hidden when the search screen was opened.
        hiddenBar.setVisibility(View.VISIBLE);
        if (contactAdapter != null) {
            // Both adapters are redrawn because picks in SelectedDataStore may have changed on
            // other screens.
            contactAdapter.notifyDataSetChanged();
        }
        
        if(groupAdapter != null) {
            groupAdapter.notifyDataSetChanged();
        }
        
        refreshConfirmState(false);
    }
    
    /**
     * Finds the tapped item in whichever adapter holds items, after subtracting the headers; a
     * group opens its contacts, a contact toggles its pick in edit mode or opens the detail screen
     * otherwise.
     */
    @Override 
    @SensorsDataInstrumented
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object item = null;
        if(contactAdapter.getCount() > 0) {
            // Items are looked up after subtracting every header; with two headers list position 2
            // is adapter item 0.
            item = contactAdapter.getItem(position - listView.getHeaderViewsCount());
        } else if(groupAdapter.getCount() > 0) {
            item = groupAdapter.getItem(position - listView.getHeaderViewsCount());
        }
        
        if(item == null) {
            SensorsDataAutoTrackHelper.trackListView(parent, view, position);
            return;
        } else if(item instanceof NameSortKey) {
            inGroupDetail = true;
            groupAdapter.setSelectedContact((NameSortKey)item);
            groupAdapter.setItems(contactsByGroup.get(item));
            
            // 维护路径
            groupPath.add((NameSortKey)item);
            refreshGroupGuide();
            SensorsDataAutoTrackHelper.trackListView(parent, view, position);
            return;
        }
        
        if (editMode) {
            toggleContactSelection(view, (PhoneContacter) item);
        } else {
            Intent intent = new Intent(this.context, PhoneBookDetailActivity.class);
            intent.putExtra("extra_phone_details", (PhoneContacter)item);
            // SINGLE_TOP reuses a detail screen already on top instead of stacking another.
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            this.startActivity(intent);
        }
        SensorsDataAutoTrackHelper.trackListView(parent, view, position);
    }
    

    /**
     * Group check box: adding a tag is undone right away when checkMemberLimit reports the limit
     * is reached, and then the list and counts are left untouched.
     */
    @Override
    public void onItemCheck(boolean checked, Object item, View anchorView) {        
        if(checked) {
            // The contains check keeps a group from being tagged twice.
            if(!SelectedDataStore.getInstance().getTags().contains(item)) {
                SelectedDataStore.getInstance().getTags().add((NameSortKey)item);
            }
            
            if(SelectedDataStore.getInstance().checkMemberLimit(context, selectedIds)) {
                SelectedDataStore.getInstance().getTags().remove(item);
                return;
            }
        } else {
            SelectedDataStore.getInstance().getTags().remove(item);
        }
        
        groupAdapter.notifyDataSetChanged();
        refreshConfirmState(false);
    }


    /**
     * Toggles one contact's pick: contacts without phone numbers and without sort key are refused
     * with a toast, contacts whose group is tagged or that are already in the selected contact
     * list are ignored, a pending pick is removed, and anything else goes through the limit check.
     */
    private void toggleContactSelection(View view, PhoneContacter contacterInfo) {
        // 没有设置手机号码
        if ((contacterInfo.getPhoneNumbers() == null || contacterInfo.getPhoneNumbers().isEmpty())
                && TextUtils.isEmpty(contacterInfo.getSortKey())) {
            DialogUtil2.showToast(getString(R.string.uc_phone_contacter_no_number), false);
            return;
        }
        
        // 检查所在组是否已选
        List<NameSortKey> selectedGroups = SelectedDataStore.getInstance().getTags();
        // Group key is built from the contact's remark to test whether its whole group is already
        // tagged.
        NameSortKey group = new NameSortKey(contacterInfo.remark);
        if(selectedGroups != null && selectedGroups.contains(group)) {
            return;
        }
        
        // 检查是否已选
        List<PhoneContacter> phoneContacters = SelectedDataStore.getInstance().getPhoneContactList();
        List<PhoneContacter> pendingContacters = SelectedDataStore.getInstance().getPhoneContacters();
        // Contacts in getPhoneContactList cannot be removed here; only the pending list below is
        // toggled.
        if(phoneContacters != null && phoneContacters.contains(contacterInfo)) {
            return;
        }
        
        // Membership uses PhoneContacter equality, so an equal contact from the search screen also
        // toggles off.
        int index = pendingContacters.indexOf(contacterInfo);
        if (index > -1) {
            pendingContacters.remove(index);
            refreshConfirmState(false);
        } else {
            View selectedView = null;
            if (view != null) {
                // The portrait view is the start point of the pick animation; without a row view
                // no animation runs.
                selectedView = view.findViewById(R.id.common_portrait_iv);
            }
            checkMemberLimit(selectedView, contacterInfo);
            // The count text was already set by addToSelection, so only the enabled states are
            // refreshed here.
            refreshConfirmState(true);
        }
        
        // Only the adapter that currently holds items is redrawn.
        if(contactAdapter.getCount() > 0) {
            contactAdapter.notifyDataSetChanged();
        }
        
        if(groupAdapter.getCount() > 0) {
            groupAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Refuses the add with an alert when the selected count has reached the limit; with limit 10,
     * a count of 10 shows the alert and a count of 9 adds the contact.
     */
    private void checkMemberLimit(View selectedView, PhoneContacter phoneContacter) {
        int currentMemberCount = SelectedDataStore.countSelected(selectedIds);
        if(currentMemberCount >= memberCountLimit) {
            String message = null;
            // Adding conference participants uses its own limit message; every other source uses
            // the general one.
            if(selectFrom instanceof SelectFromAddConfPart) {
                message = String.format(getString(R.string.uc_conf_contact_member_limit_count_msg), memberCountLimit);
            } else {
                message = String.format(getString(R.string.uc_contact_member_limit_count_msg), memberCountLimit);
            }
            DialogUtil2.showAlertDialog(null,
                    message, 
                    getString(R.string.call_iknow_text),
                    null, PhoneBookActivity.this, new DialogInterface.OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                        }
                    }, null, false);
        } else {
            addToSelection(selectedView, phoneContacter);
        }        
    }

    /**
     * Adds a contact to the pending picks; with a row view it also animates the contact from the
     * row to the selected count button, without one it just updates the count.
     */
    private void addToSelection(View itemView, PhoneContacter phoneContacter) {
        if(itemView != null) {
            // 计算View的像素坐标，作为动画执行的起点
            int pos[] = new int[2];

            // Window coordinates include the status bar, so its height is subtracted below to get
            // the start point relative to the content.
            itemView.getLocationInWindow(pos);
             /*
             *  View.getLocationInWindow(int[] location)方法是获取该View相对其所属窗口的位置坐标
             *  View.getLocationOnScreen(int[] location)是获取该View相对手机屏幕的位置坐标。
             *  我们统一减去相对手机屏幕的statusBarHeight(通知栏高度) ， 这样以来计算相对于Y轴的移动才不会有误差 
            */
            
            if(statusBarHeight == 0) {
                Rect frame = new Rect();
                getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
                // The top of the visible display frame is the status bar height; it is measured
                // once and reused.
                statusBarHeight = frame.top;
            }
            // Added before the count is computed so the animated label includes this contact.
            SelectedDataStore.getInstance().getPhoneContacters().add(phoneContacter);
            // Label is the count plus the limit suffix, e.g. "4/20" with a limit of 20; the last
            // argument is the screen height minus the row height.
            DialogUtil2.showSelectAnimation(rootLayout, itemView, selectedCountBtn, SelectedDataStore.countSelected(selectedIds) + memberCountLimitSuffix(), phoneContacter, pos[0], pos[1] - statusBarHeight,  displayMetrics.heightPixels
                    - itemView.getHeight());
            refreshConfirmState(true);
        } else {
            SelectedDataStore.getInstance().getPhoneContacters().add(phoneContacter);
            refreshConfirmState(false);
        }
        
        // Redraws the flat list so the new check state shows.
        contactAdapter.notifyDataSetChanged();
    }
    
    /**
     * Edit mode only: enables the confirm controls when more are selected than the default members
     * or a title is set, and unless skipAmountChange rewrites the count text, e.g. "(5/20)", or
     * "(5)" without a limit.
     */
    protected void refreshConfirmState(boolean skipAmountChange) {
        if(!editMode) return;
        int selectCount = SelectedDataStore.countSelected(selectedIds);
        // Counting only the defaults leaves confirm disabled, at 0.4 alpha, until something new is
        // picked or a title exists.
        if(selectCount <= SelectedDataStore.countMembers(selectedIds) && TextUtils.isEmpty(SelectedDataStore.getInstance().getTitle())) { 
            selectedCountBtn.setEnabled(false);
            confirmBtn.setEnabled(false);
            confirmBtn.setAlpha(0.4F);
            selectedArea.setEnabled(false);
        } else {
            selectedCountBtn.setEnabled(true);
            confirmBtn.setEnabled(true);
            confirmBtn.setAlpha(1.0F);
            selectedArea.setEnabled(true);
        }
        
        // Callers pass true when an animation or an earlier call has already written the count.
        if(!skipAmountChange) {
            selectedCountBtn.setText("(" + selectCount +  memberCountLimitSuffix() + ")");
        }
    }
    
    /**
     * Returns "/limit" for a real limit and an empty string when the limit is Integer.MAX_VALUE.
     */
    private String memberCountLimitSuffix() {
        String memberCountLimitLabel = "" ;
        if(memberCountLimit < Integer.MAX_VALUE) {
            memberCountLimitLabel = "/" + memberCountLimit;
        }
        return memberCountLimitLabel;
    }
    
    /**
     * Rebuilds the breadcrumb from groupPath: one item per entry, the last one highlighted and
     * without an arrow; deep paths scroll to the end, and in edit mode select-all is hidden inside
     * a group.
     */
    private void refreshGroupGuide() {
        slipContainer.removeAllViews();
        slipContainer.setVisibility(View.VISIBLE);
        final int lastIndex = groupPath.size() - 1;
        // 刷新分组路径
        for (int i = 0; i < groupPath.size(); i++) {
            NameSortKey group = groupPath.get(i);
            
            LinearLayout.LayoutParams vlp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            vlp.gravity = Gravity.CENTER;
            RelativeLayout item = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.addressbook_org_guide_item, null);
            final ImageView arrowImg = (ImageView) item.findViewById(R.id.iv_dept_arrow);
            final TextView deptName = (TextView) item.findViewById(R.id.tv_dept_name);
            deptName.setText(group.name);
            
            // Each item's listener keeps its own index; only the owner-id item, index 1, reacts,
            // and only while a group is open.
            final int index = i;
            deptName.setOnClickListener(new OnClickListener() {
                // 从分组返回上一级
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    // Going back restores the top-level items, pops the group from the path and
                    // redraws the breadcrumb; this is the same step as onBackPressed.
                    if(index == 1 && groupPath.size() > 2) {
                        groupAdapter.setSelectedContact((NameSortKey)null);
                        groupAdapter.setItems(displayItems);
                        groupPath.remove(groupPath.size() - 1);
                        refreshGroupGuide();
                        inGroupDetail = false;
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });

            // Marks the current level; it has no arrow since nothing follows it.
            if(i == lastIndex) {
                deptName.setTextColor(getResources().getColor(R.color.btn_dept_guide_current_text));
                arrowImg.setVisibility(View.GONE);
            }
            // Inserted at index i so the items keep the path order.
            slipContainer.addView(item, i, vlp);
        }
        orgGuideView.setVisibility(View.VISIBLE);
        
        if(groupPath.size() > 2) {
            // Posted to the UI handler so the scroll runs after the new items have been laid out.
            Runnable task = new Runnable() {
                @Override
                public void run() {
                    int scrollToX = DeviceUtil2.getScreenWidth(PhoneBookActivity.this);
                    slidePickBar.smoothScrollTo(scrollToX, 0);
                }
            };
            UiHandler.getHandler().post(task);
        }
        if(editMode) {
          // Select-all is offered only at the top level, where groups and ungrouped contacts are
          // listed.
          if(groupPath.size() > 2) {
              optionText.setVisibility(View.GONE);
          } else {
              optionText.setVisibility(View.VISIBLE);
          }
        }
    }

    /**
     * Dispatches clicks from the back button, the more menu, the sync button, the selected area,
     * confirm and the select-all toggle; each click is also passed to the tracking helper at the
     * end.
     */
    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        switch (view.getId()) {
        case R.id.common_back_btn:
            onBackPressed();
            break;
        case R.id.common_more_btn:
            // Menu entries are string resource ids, and the callback switches on the same ids.
            List<Integer> items = new ArrayList<Integer>();
            items.add(R.string.uc_sync_local);
            items.add(R.string.uc_sync_server);
            items.add(R.string.uc_delete_phone_mobile_title);
            items.add(R.string.msg_cancel_menu_title);
            
            DialogUtil2.showMenuDialog(null, items, null, this, new DialogItemClickListener() {
                @Override
                public void onDialogItemClick(Dialog dialog, int item) {
                    switch (item) {
                    case R.string.uc_sync_local:                                                // 同步本地
                        DialogUtil3.showConfirmDialog(PhoneBookActivity.this, 0, R.string.uc_phone_sync_local_dialog_msg, 0, 
                                new DialogInterface.OnClickListener() {
                            @Override
                            @SensorsDataInstrumented
                            public void onClick(DialogInterface dialog, int which) {
                                // Clears the stored contacts in the background, re-reads the
                                // device with SYNC_NONE and sets the flag so later empty loads
                                // re-read the device.
                                clearLocalCache();
                                syncContactsWithMode(SYNC_NONE);  //同步
                                ConfigPrefs.getUserInstance().putBoolean("delete_phone_contacter", true);
                                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                            }
                        }, 0, new DialogInterface.OnClickListener() {
                            @Override
                            @SensorsDataInstrumented
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                            }
                        });
                        break;
                    case R.string.uc_sync_server:                                               // 同步服务器
                        DialogUtil3.showConfirmDialog(PhoneBookActivity.this, 0, R.string.uc_phone_sync_server_dialog_msg, 0, 
                                new DialogInterface.OnClickListener() {
                            @Override
                            @SensorsDataInstrumented
                            public void onClick(DialogInterface dialog, int which) {
                                // Re-reads the device and then uploads the result; the flag is
                                // reset so an empty load shows the empty state.
                                syncContactsWithMode(SYNC_SERVER);
                                ConfigPrefs.getUserInstance().putBoolean("delete_phone_contacter", false);
                                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                            }
                        }, 0, new DialogInterface.OnClickListener() {
                            @Override
                            @SensorsDataInstrumented
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                            }
                        });
                        break;
                    case R.string.uc_delete_phone_mobile_title:                                 // 清除本地
                        DialogUtil3.showConfirmDialog(PhoneBookActivity.this, 0, R.string.uc_phone_clear_dialog_msg, 0, 
                                new DialogInterface.OnClickListener() {
                            @Override
                            @SensorsDataInstrumented
                            public void onClick(DialogInterface dialog, int which) {
                                // Clears both the stored contacts and PhoneBookManager's copy; the
                                // flag is reset before showContacts(null) so the empty state shows
                                // instead of a new device read.
                                clearLocalCache();
                                PhoneBookManager.getInstance().clearContacts();
                                ConfigPrefs.getUserInstance().putBoolean("delete_phone_contacter", false);
                                showContacts(null);
                                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                            }
                        }, 0, new DialogInterface.OnClickListener() {
                            @Override
                            @SensorsDataInstrumented
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                            }
                        });
                        break;
                    case R.string.msg_cancel_menu_title:                                        // 取消
                        break;
                    default:
                        break;
                    }
                    // The menu closes after any entry, including cancel.
                    dialog.dismiss();
                }
            }, false);
            break;
        case R.id.phone_contacter_sync:
            // The sync button on the empty view reads the device and then offers an upload.
            syncContactsWithMode(SYNC_LOCAL);
            break;
        case R.id.selected_rl:
            // Opens the picked list with the same source, limit and default ids so it can count
            // and edit the same picks.
            Intent intent = new Intent(this, SelectedListActivity.class);
            intent.putExtra("extra_select_from", selectFrom);
            intent.putExtra("extra_member_count_limit", memberCountLimit);
            intent.putExtra("extra_userid_list", selectedIds);
            startActivity(intent);
            overridePendingTransition(R.anim.push_bottom_in, 0);
            break;
        case R.id.confirm_btn:
            // Counts new picks only: the selected total minus the default members and minus the
            // pending contacters; e.g. 40 selected, 5 defaults and 2 pending gives 33.
            int defaultContactCount = SelectedDataStore.countMembersIncludingSelf(selectedIds, false);
            int selectCount = SelectedDataStore.countSelected(selectedIds) - defaultContactCount;
            if(SelectedDataStore.getInstance().getPendingContacters() != null) {
                selectCount -= SelectedDataStore.getInstance().getPendingContacters().size();
            }
            
            // More than 30 new picks needs an extra confirmation before the selection is
            // dispatched.
            if(selectCount > 30) {
                DialogUtil2.showAlertDialog(getString(R.string.common_prompt_dialog_title),
                        String.format(this.getString(R.string.uc_contact_confirm_member_count_msg), selectCount), 
                        getString(R.string.common_confirm_btn_title),
                        getString(R.string.common_cancel_btn_title),
                        this, 
                        new DialogInterface.OnClickListener() {
                            @Override
                            @SensorsDataInstrumented
                            public void onClick(DialogInterface dialog, int which) {
                                confirmSelection();
                                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                            }
                        }, 
                        new DialogInterface.OnClickListener() {
                            @Override
                            @SensorsDataInstrumented
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                            }
                        }, true);
            } else {
                confirmSelection();
            }
            break;
        case R.id.common_option_tv:
            // Clearing in the grouped view drops group tags and contact picks; in the flat view
            // only contact picks exist.
            if(allSelected) {
                allSelected = false;
                optionText.setText(getString(R.string.uc_common_all_select));
                if(groupAdapter.getCount() > 0) {
                    SelectedDataStore.getInstance().getTags().clear();
                    SelectedDataStore.getInstance().getPhoneContacters().clear();
                    groupAdapter.notifyDataSetChanged();
                } else {
                    SelectedDataStore.getInstance().getPhoneContacters().clear();
                    contactAdapter.notifyDataSetChanged();
                }
            } else {
                allSelected = true;
                optionText.setText(getString(R.string.uc_common_all_unselect));
                // Grouped select-all picks every ungrouped contact and tags every real group;
                // group members are expanded later in confirmSelection.
                if(groupAdapter.getCount() > 0) {
                    HashMap<NameSortKey, List<PhoneContacter>> contactMap = PhoneBookManager.getInstance().getGroupedContacts();
                    if(contactMap != null) {
                        List<PhoneContacter> topPhones = contactMap.get(topGroup);
                        if(topPhones != null) {
                            List<PhoneContacter> selectedContacters = SelectedDataStore.getInstance().getPhoneContacters();
                            for(PhoneContacter phoneContacter : topPhones) {
                                if(!selectedContacters.contains(phoneContacter)) {
                                    selectedContacters.add(phoneContacter);
                                }
                            }
                        }
                        Set<NameSortKey> groups = contactMap.keySet();
                       
                        List<NameSortKey> seletedTags = SelectedDataStore.getInstance().getTags();
                        for(NameSortKey groupName : groups) {
                            // topGroup is never tagged, since its contacts are picked one by one
                            // above.
                            if(!topGroup.equals(groupName) && !seletedTags.contains(groupName)) {
                                seletedTags.add(groupName);
                            }
                        }
                    }
                    groupAdapter.notifyDataSetChanged();
                    
                } else {
                    // Flat select-all adds every contact of the list that is not already picked.
                    List<PhoneContacter> selectedContacters = SelectedDataStore.getInstance().getPhoneContacters();
                    List<PhoneContacter> oriContacters = contactAdapter.getContacts();
                    if(oriContacters != null) {
                        for(PhoneContacter phoneContacter : oriContacters) {
                            if(!selectedContacters.contains(phoneContacter)) {
                                selectedContacters.add(phoneContacter);
                            }
                        }
                    }
                    contactAdapter.notifyDataSetChanged();
                }
            }

            // Count text and confirm state follow both directions of the toggle.
            refreshConfirmState(false);
            break;
        default:
            break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Builds the final list from the already selected contacts, the pending phone contacts and
     * every member of each tagged group, and hands it to selectFrom; nothing is dispatched when
     * all of these are empty and no title is set.
     */
    private void confirmSelection() {
        // Copies the store's list so adding phone contacts does not change it.
        ArrayList<Object> selectedList = new ArrayList<Object>(SelectedDataStore.getInstance().getSelectedContacts());
        List<NameSortKey> selectedTags = SelectedDataStore.getInstance().getTags();
        
        if(!CollectionUtil.isEmpty(selectedList) || !TextUtils.isEmpty(SelectedDataStore.getInstance().getTitle())
                || !SelectedDataStore.getInstance().getPhoneContacters().isEmpty() || !selectedTags.isEmpty()) {
            
            if(!SelectedDataStore.getInstance().getPhoneContacters().isEmpty()) {
                selectedList.addAll(SelectedDataStore.getInstance().getPhoneContacters());
            }
            
            // Tags are expanded through PhoneBookManager's grouped map; a tag without an entry
            // adds nothing.
            if(!selectedTags.isEmpty() && PhoneBookManager.getInstance().getGroupedContacts() != null) {
                for(NameSortKey tag : selectedTags) {
                    List<PhoneContacter> phoneContacters = PhoneBookManager.getInstance().getGroupedContacts().get(tag);
                    if(phoneContacters != null) {
                        selectedList.addAll(phoneContacters);
                    }
                }
            }
            selectFrom.dispatchSelection(PhoneBookActivity.this, selectedList);
        }        
    }
    
    /**
     * Device syncs started from this screen's buttons never ask the task to show its result.
     */
    private void syncContactsWithMode(final int mode) {
        syncContacts(false, mode);
    }

    @Override
    public void onBackPressed() {
        // Inside a group back returns to the group list instead of leaving the screen.
        if(inGroupDetail) {
            groupAdapter.setSelectedContact((NameSortKey)null);
            groupAdapter.setItems(displayItems);
            groupPath.remove(groupPath.size() - 1);
            refreshGroupGuide();
            inGroupDetail = false;
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate so no broadcast reaches this screen after it is
        // destroyed.
        BroadcastUtil2.unregisterLocalReceiver(phoneDataReceiver);
    }
}
