/*
 * Shows one department's child departments and video rooms in a list, and lets the user walk down
 * the organization tree by opening a new instance of this same screen for each department chosen.
 * Each instance receives the breadcrumb list of departments above it through its intent, adds its
 * own department once that loads, and draws the list as a scrollable header bar. OrgLoadTask first
 * publishes the department and its children from the DAO, then delivers the ContacterManager
 * result; both pass through onOrgDataLoaded, which starts RoomListTask once per department id to
 * append that department's rooms. Tapping or long-pressing a breadcrumb trims the list and
 * finishes the stacked instances above the chosen level.
 */
package com.sellelor.uc.activity.conf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sellelor.uc.R;
import com.sellelor.uc.adapter.DepartmentAdapter;
import com.sellelor.uc.adapter.OrganizationListAdapter;
import com.sellelor.uc.activity.BaseActivity2;
import com.sellelor.uc.activity.select.SelectFromWhere;
import com.sellelor.uc.base.common.ActivityStack;
import com.sellelor.uc.base.common.ConfigPrefs;
import com.sellelor.uc.base.common.DaoFactory;
import com.sellelor.uc.base.common.ReturnMessage2;
import com.sellelor.uc.base.log.LogUtil;
import com.sellelor.uc.base.util.DeviceUtil2;
import com.sellelor.uc.base.util.DialogUtil2;
import com.sellelor.uc.base.util.ThreadPools;
import com.sellelor.uc.base.util.UiHandler;
import com.sellelor.uc.biz.conf.VideoRoom;
import com.sellelor.uc.biz.contact.ContacterManager;
import com.sellelor.uc.biz.contact.Department;
import com.sellelor.uc.conf.json.ConferenceHttpApi;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Handles its own gesture, touch, click and list callbacks, and receives the adapter's info-area
 * and check-area actions.
 */
public class VideoRoomActivity extends BaseActivity2 implements GestureDetector.OnGestureListener, View.OnClickListener,
        View.OnTouchListener, AdapterView.OnItemClickListener, OrganizationListAdapter.OnItemActionListener {
    private static final String LOG_TAG = VideoRoomActivity.class.getSimpleName();

    TextView titleText;
    ImageView backButton;
    ListView organizationListView;
    EditText searchEditText;
    RelativeLayout guideLayout;
    /**
     * Passed on unchanged to the adapter and to every nested instance.
     */
    SelectFromWhere selectFrom;

    OrgLoadTask loadTask;
    OrganizationListAdapter contacterAdapter;
    Department currentDepartment;
    /**
     * Department to load; defaults to 0 when the intent carries no id.
     */
    long organizationId;
    /**
     * Only read from the intent, so nested instances opened by openOrganization always get false.
     */
    boolean isFirstPage;
    LinearLayout searchBar;
    /**
     * Defaults to 0 and is forwarded to the adapter and to nested instances.
     */
    private int shareId;

    private HorizontalScrollView slidePickBar;
    private LinearLayout navigationContainer;
    /**
     * Breadcrumb list from the top level down to this department; may be null when the intent has
     * none, in which case no bar is drawn and nothing is appended to it.
     */
    private List<Department> navigationDepts;
    /**
     * True hides the back button; nested instances never receive it, so theirs stays visible.
     */
    private boolean showMain;
    /**
     * Guards initNavigation so the bar is built once even though onOrgDataLoaded runs for both the
     * published and the final result.
     */
    private boolean navigationInited;

    /**
     * Time of the last accepted list tap, used for the 800 ms debounce in onItemClick.
     */
    private long lastClickTime;
    /**
     * Part of the inflated search bar; onItemClick ignores taps while it is GONE, and onResume
     * makes it visible again.
     */
    private LinearLayout hiddenBar;
    /**
     * Rooms last loaded for this department, appended again whenever the department list is
     * replaced.
     */
    private List<VideoRoom> rooms;

    /**
     * Department whose rooms were last requested; it starts at 0, so a department whose id is 0
     * never triggers a room request.
     */
    private long lastOrgId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_room);

        // Extras must be read before initViews, which uses showMain, and before setupContent,
        // which uses the ids and share id.
        readIntentExtras();

        initViews();

        setupContent();

        // The hint dialog appears only the first time, guarded by a stored preference flag that is
        // set right after showing it.
        if (!ConfigPrefs.getInstance().getBoolean("video_room_remind")) {
            DialogUtil2.showVideoRoomHint(this);
            ConfigPrefs.getInstance().putBoolean("video_room_remind", true);
        }
    }
    private void readIntentExtras() {
        Intent intent = getIntent();
        selectFrom = (SelectFromWhere) intent.getSerializableExtra("extra_select_from");
        organizationId = intent.getLongExtra("extra_organization_id", 0);
        isFirstPage = intent.getBooleanExtra("is_first_page", false);
        shareId = intent.getIntExtra("extra_share_id", 0);
        navigationDepts = (List<Department>) intent.getSerializableExtra("extra_navigation_entity");
        showMain = intent.getBooleanExtra("extra_is_show_main", false);
    }

    @Override
    protected void onResume() {
        // Restores the hidden bar each time the screen returns, which re-enables list taps.
        hiddenBar.setVisibility(View.VISIBLE);
        super.onResume();
    };

    /**
     * The guide bar is added as a list header, so the ListView reports it with a negative id; it
     * stays hidden until initNavigation fills it.
     */
    private void initViews() {
        titleText = (TextView) findViewById(R.id.common_title_tv);
        titleText.setMaxWidth((int) DeviceUtil2.dipToPx(200));
        titleText.setText(getString(R.string.videoroom_title));

        backButton = (ImageView) findViewById(R.id.common_back_btn);
        backButton.setVisibility(showMain ? View.GONE : View.VISIBLE);
        backButton.setOnClickListener(this);

        organizationListView = (ListView) findViewById(R.id.addressbook_organization_list_view);

        searchBar = (LinearLayout) getLayoutInflater().inflate(R.layout.common_search_bar, null);
        hiddenBar = (LinearLayout) searchBar.findViewById(R.id.hidden_bar);
        searchEditText = (EditText) searchBar.findViewById(R.id.common_search_btn);

        guideLayout = (RelativeLayout) getLayoutInflater().inflate(R.layout.addressbook_org_guide_scroll_view, null);
        slidePickBar = (HorizontalScrollView) guideLayout.findViewById(R.id.slide_pick_bar);
        navigationContainer = (LinearLayout) guideLayout.findViewById(R.id.horizontal_slip_container);
        organizationListView.setOnItemClickListener(this);
        organizationListView.addHeaderView(guideLayout);
        guideLayout.setVisibility(View.GONE);
    }

    /**
     * Builds one inflated entry per breadcrumb, each with tap and long-press handlers bound to its
     * department.
     */
    private void initNavigation() {
        if (navigationInited) {
            LogUtil.info(LOG_TAG, "initLayoutContainer->navigation bar already inited");
            return;
        }
        LogUtil.info(LOG_TAG, "init layout container");
        navigationContainer.removeAllViews();
        if (navigationDepts == null) {
            LogUtil.warn(LOG_TAG, "initLayoutContainer->invalid navigationDeptEntity null");
            return;
        }
        int totalNumber = navigationDepts.size();
        LogUtil.info(LOG_TAG, "initLayoutContainer->size of navigationDeptEntity: %d", totalNumber);
        for (int position = 0; position < totalNumber; position++) {
            final Department dept = navigationDepts.get(position);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT);
            params.gravity = Gravity.CENTER;
            RelativeLayout frameLayout =
                    (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.addressbook_org_guide_item, null);
            ImageView arrowImageView = (ImageView) frameLayout.findViewById(R.id.iv_dept_arrow);
            TextView deptNameTextView = (TextView) frameLayout.findViewById(R.id.tv_dept_name);
            deptNameTextView.setText(dept.deptName);
            deptNameTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    // A deptId of -1 finishes totalNumber - 1 instances without trimming the list.
                    // Otherwise the list is trimmed to the tapped entry and the instances above it
                    // close; with breadcrumbs [A, B, C, D] and a tap on B at index 1, C and D are
                    // removed and 4 - 1 - 1 = 2 instances finish.
                    if (isCurrentDept(dept.deptId)) {
                        LogUtil.info(LOG_TAG, "onClick->click current department, nothing to do, depId = %d", dept.deptId);
                    } else {
                        int totalNumber = navigationDepts.size();
                        if (dept.deptId == -1) {
                            finishActivities(VideoRoomActivity.this, totalNumber - 1);
                        } else {
                            int position = navigationDepts.indexOf(dept);
                            trimNavigation(position);
                            finishActivities(VideoRoomActivity.this, totalNumber - position - 1);
                        }
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });

            deptNameTextView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (isCurrentDept(dept.deptId)) {
                        LogUtil.info(LOG_TAG, "onLongClick->click current department, nothing to do, depId = %d",
                                dept.deptId);
                    } else {
                        // Entries with id -1 never open the child chooser.
                        if (dept.deptId != -1) {
                            showChildDeptDialog(dept);
                        }
                    }
                    // Returning true consumes the long press, so the tap handler does not
                    // also run when the finger lifts.
                    return true;
                }
            });
            // The current department is drawn in the highlight color with its arrow hidden.
            if (isCurrentDept(dept.deptId)) {
                deptNameTextView.setTextColor(getResources().getColor(R.color.btn_dept_guide_current_text));
                arrowImageView.setVisibility(View.GONE);
            }
            navigationContainer.addView(frameLayout, position, params);
        }
        guideLayout.setVisibility(View.VISIBLE);
        // With more than three entries the bar is scrolled by one screen width toward the newest
        // entries; posting the scroll lets it run after the views are laid out.
        if (totalNumber > 3) {
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    int screenWidth = DeviceUtil2.getScreenWidth(VideoRoomActivity.this);
                    slidePickBar.smoothScrollTo(screenWidth, 0);
                }
            };
            UiHandler.getInstance().post(runnable);
        }
        navigationInited = true;
    }


    /**
     * Removes every entry after the given index, keeping indices 0 to position. indexOf relies on
     * Department equality and returns the first match; removing through the iterator avoids a
     * concurrent-modification error. With position -1 the whole list is emptied.
     */
    protected void trimNavigation(int position) {
        if (navigationDepts == null)
            return;
        Iterator<Department> iterator = navigationDepts.iterator();
        while (iterator.hasNext()) {
            Department dept = iterator.next();
            if (navigationDepts.indexOf(dept) > position) {
                iterator.remove();
            }
        }
    }

    /**
     * Walks the ActivityStack from the top and finishes at most numberOfLayers activities whose
     * class matches context's, stopping at the first of another class. With five entries and
     * numberOfLayers 2 it checks indices 4 and 3; zero or fewer layers finish nothing.
     */
    public void finishActivities(Context context, int numberOfLayers) {
        List<Activity> mActivityList = ActivityStack.getInstance().getActivities();
        int cur_position = mActivityList.size() - 1;
        int target_position = cur_position;
        for (int i = cur_position; i > target_position - numberOfLayers; i--) {
            Activity activity = mActivityList.get(i);
            String className = activity.getClass().getName();

            if (className.equals(context.getClass().getName())) {
                activity.finish();
            } else {
                break;
            }
        }
    }

    /**
     * currentDepartment must already be set; it is assigned in onOrgDataLoaded before
     * initNavigation creates any handler that calls this.
     */
    private boolean isCurrentDept(long mDeptId) {
        return mDeptId == currentDepartment.deptId ? true : false;
    }

    /**
     * The load starts only after the adapter is attached, since its results go straight into the
     * adapter.
     */
    private void setupContent() {
        contacterAdapter = new OrganizationListAdapter(this, R.layout.addressbook_contacter_pure_item, false, null,
                shareId, false, selectFrom, false);
        contacterAdapter.setItemListener(this);
        organizationListView.setAdapter(contacterAdapter);
        OrgLoadTask orgTask = new OrgLoadTask();
        orgTask.executeOnExecutor(ThreadPools.EXECUTOR, organizationId);
    }

    private void refreshAdapter() {
        this.contacterAdapter.notifyDataSetChanged();
    }

    /**
     * The gesture and touch callbacks consume nothing: each either does nothing or returns false.
     */
    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onFling(MotionEvent arg0, MotionEvent arg1, float arg2, float arg3) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }

    @Override
    @SensorsDataInstrumented
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Taps are dropped while hiddenBar is gone or within 800 ms of the last accepted tap; a
        // tap at 1000 ms after one accepted at 500 ms is ignored and lastClickTime stays 500. The
        // analytics call runs on every exit path.
        if (hiddenBar.getVisibility() == View.GONE) {
            SensorsDataAutoTrackHelper.trackListView(parent, view, position);
            return;
        }

        long current = System.currentTimeMillis();
        if ((current - lastClickTime < 800)) {
            SensorsDataAutoTrackHelper.trackListView(parent, view, position);
            return;
        }
        lastClickTime = current;

        // The header row has a negative id and maps to null; other ids index the adapter's items,
        // which hold both departments and rooms.
        Object item = id < 0 ? null : contacterAdapter.getItems().get((int) id);
        if (item instanceof Department) {
            Department org = (Department) item;
            // A department opens another instance of this screen one level deeper; a room opens
            // its detail screen.
            openOrganization(org);
        }else if(item instanceof  VideoRoom){
            Intent intent = new Intent(VideoRoomActivity.this, VideoRoomDetailActivity.class);
            intent.putExtra("extra_data", (Serializable) item);
            startActivity(intent);

        }
        SensorsDataAutoTrackHelper.trackListView(parent, view, position);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        if (view.getId() == R.id.common_back_btn) {
            onBackPressed();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public void onBackPressed() {
        // When hosted inside a parent activity, back is handed to the parent.
        if (getParent() != null) {
            getParent().onBackPressed();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * 加载数据：获取当前部门信息，根据当前部门获取本部门下子部门
     */
    private void onOrgDataLoaded(ReturnMessage2 result) {
        // Runs up to twice per load, once for published progress and once for a final result with
        // errorCode 0; both bodies are cast to maps with the same two keys.
        Map<String, Object> map = (Map<String, Object>) result.body;
        currentDepartment = (Department) map.get("org_current_info");
        List depts = (List) map.get("org_child_list");
        if (contacterAdapter != null){
            // Rooms from an earlier RoomListTask are added to the new child list, so replacing the
            // items does not drop them.
            if(rooms != null){
                depts.addAll(rooms);
            }
            contacterAdapter.setItems(depts);
        }
        if (currentDepartment != null) {
            // 获取当前部门之后更新导航
            if (navigationDepts != null && !navigationDepts.contains(currentDepartment)) {
                navigationDepts.add(currentDepartment);
            }
            initNavigation();

            // Comparing with lastOrgId keeps the two calls for the same department from requesting
            // its rooms twice.
            if(lastOrgId != currentDepartment.deptId){
                lastOrgId = currentDepartment.deptId;
                RoomListTask roomListTask = new RoomListTask();
                roomListTask.executeOnExecutor(ThreadPools.EXECUTOR, lastOrgId);
            }

        } else {
            LogUtil.info(LOG_TAG, "handleResult->invalid curOrg: %s", currentDepartment);
        }
    }

    DepartmentAdapter deptPopAdapter;

    /**
     * Returns null without a context. setContentView and setLayout are applied after show, so they
     * replace the layout the AlertDialog installs when it is first shown.
     */
    public Dialog showChooseDeptDialog(Context context, final Department department,
                                              List<Department> listDept) {
        if (context == null) {
            LogUtil.error(LOG_TAG, "showChooseDeptMenuDialog-> execute error, param of context is null!");
            return null;
        }
        final AlertDialog dialog = new AlertDialog.Builder(context, R.style.dialogViewStyle).create();
        dialog.show();

        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.dimAmount = 0.4f;
        dialog.getWindow().setAttributes(params);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.common_choose_dept_dialog, null);
        ListView listView = (ListView) view.findViewById(R.id.choose_dept_listview);
        deptPopAdapter = new DepartmentAdapter(context, R.layout.addressbook_org_dept_pop_item, listDept, this.organizationId);
        listView.setAdapter(deptPopAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list is trimmed to the long-pressed entry and the instances above it finish
                // before the chosen child opens with the trimmed list. If that entry is missing,
                // indexOf gives -1, the whole list is emptied and totalNumber instances finish.
                dialog.dismiss();
                int index = navigationDepts.indexOf(department);
                int totalNumber = navigationDepts.size();
                trimNavigation(index);
                finishActivities(VideoRoomActivity.this, totalNumber - index - 1);

                Department dept = deptPopAdapter.getDepartment(position);
                VideoRoomActivity.this.openOrganization(dept);
                SensorsDataAutoTrackHelper.trackListView(parent, view, position);
            }
        });

        // Up to five rows get 60 dp each, so three rows give 180 dp; more rows are capped at 300
        // dp and scroll. The width is 80% of the screen.
        int totalNumber = listDept.size();
        int dialogHeight = 300;
        if (totalNumber <= 5) {
            dialogHeight = 60 * totalNumber;
        }
        int screenWidth = DeviceUtil2.getScreenWidth(VideoRoomActivity.this);
        dialog.getWindow().setLayout((int)(screenWidth * 0.8), (int) DeviceUtil2.dipToPx(dialogHeight));
        dialog.setContentView(view);
        dialog.setCancelable(true);
        return dialog;
    }

    /**
     * Only the id, source, share id and breadcrumb list are passed; isFirstPage and showMain fall
     * back to false in the new instance.
     */
    private void openOrganization(Department org) {
        Intent intent = new Intent(VideoRoomActivity.this, VideoRoomActivity.class);
        intent.putExtra("extra_organization_id", org.deptId);
        intent.putExtra("extra_select_from", selectFrom);
        intent.putExtra("extra_share_id", shareId);
        intent.putExtra("extra_navigation_entity", (Serializable) navigationDepts);
        startActivity(intent);
    }

    /**
     * Queries the department's children on the shared executor and opens the chooser on the UI
     * thread only on success; a failure is only logged.
     */
    private void showChildDeptDialog(final Department dept) {
        AsyncTask<Long, Void, ReturnMessage2> asyncTask = new AsyncTask<Long, Void, ReturnMessage2>() {

            @Override
            protected ReturnMessage2 doInBackground(Long... params) {
                return queryChildDepartments(params);
            }

            @Override
            protected void onPostExecute(ReturnMessage2 result) {
                applyChildDepartments(result);
                super.onPostExecute(result);
            }

            protected ReturnMessage2 queryChildDepartments(Long... params) {
                return DaoFactory.getContacterDAO().querySonDepartmentList(params[0]);
            }

            protected void applyChildDepartments(ReturnMessage2 result) {
                if (result.isSuccess()) {
                    List<Department> depts = (List<Department>) result.body;
                    showChooseDeptDialog(VideoRoomActivity.this, dept, depts);
                } else {
                    LogUtil.warn(LOG_TAG,
                            "onPostExecute->can't found son department of current long clicked org, orgid = %d",
                            dept.deptId);
                }
            };
        };

        asyncTask.executeOnExecutor(ThreadPools.EXECUTOR, dept.deptId);
    }

    @Override
    public void onInfoAreaClick(int position) {
        // Expects the item at position to be a Department, since it is cast without a check.
        Department org = (Department) contacterAdapter.getItems().get(position);

        openOrganization(org);
    }

    @Override
    public void onCheckAreaClick(int position, View view) {

    }

    /**
     * 加载当前部门信息及其下级列表
     */
    class OrgLoadTask extends AsyncTask<Long, ReturnMessage2, ReturnMessage2> {

        /**
         * The background step reads data, published progress feeds the list early, and the final
         * result decides between updating the list and showing an error toast.
         */
        @Override
        protected ReturnMessage2 doInBackground(Long... orgId) {
            return loadData(orgId);
        }

        @Override
        protected void onPostExecute(ReturnMessage2 result) {
            handleResult(result);
        }

        @Override
        protected void onProgressUpdate(ReturnMessage2... results) {
            applyProgress(results);
        }

        protected ReturnMessage2 loadData(Long... orgId) {
            // On the first page the child list of parent 0 is read and the first department's data
            // is published; otherwise the requested id is published. Either way the returned
            // result comes from ContacterManager for orgId[0], not for the first child. An empty
            // child list makes get(0) throw.
            if (isFirstPage) {
                ReturnMessage2 result = DaoFactory.getContacterDAO().querySonDepartmentList(0);
                if (result.isSuccess()) {
                    List<Department> orgList = (List<Department>) result.body;
                    loadOrgAndPublish(orgList.get(0).deptId);
                }
            } else {
                loadOrgAndPublish(orgId[0]);
            }
            return ContacterManager.getInstance().fetchOrgListWithFlag(orgId[0], false, false);
        }

        /**
         * Publishes only when both DAO queries succeed, bundling the department under
         * org_current_info and its children under org_child_list with errorCode 0, the shape
         * onOrgDataLoaded expects.
         */
        private void loadOrgAndPublish(long orgId) {
            ReturnMessage2 result1 = DaoFactory.getContacterDAO().querySonDepartmentList(orgId);
            ReturnMessage2 result2 = DaoFactory.getContacterDAO().queryDepartmentInfo(orgId);
            if (result1.isSuccess() && result2.isSuccess()) {
                ReturnMessage2 result = new ReturnMessage2();
                result.errorCode = 0;
                Map<String, Object> map = new HashMap<String, Object>();
                map.put("org_current_info", result2.body);
                map.put("org_child_list", result1.body);
                result.body = map;
                publishProgress(result);
            } else {
                LogUtil.warn(LOG_TAG, "doInBackground-> query fail :" + result1.toString() + result2.toString());
            }
        }

        /**
         * Runs on the UI thread; a null body is logged and skipped.
         */
        protected void applyProgress(ReturnMessage2... results) {
            super.onProgressUpdate(results);
            if (results[0].body != null) {
                onOrgDataLoaded(results[0]);
            } else {
                LogUtil.warn(LOG_TAG, "onProgressUpdate-> the return values is null");
            }
        }

        protected void handleResult(ReturnMessage2 result) {
            // Only code 0 reaches onOrgDataLoaded; -1, 170 and any other code each show a
            // different toast and leave the published data in place.
            switch (result.errorCode) {
                case 0:
                    onOrgDataLoaded(result);
                    refreshAdapter();
                    break;
                case -1:
                    DialogUtil2.showToastInContext(getString(R.string.choose_dept_staff_num_less_than_0),
                            VideoRoomActivity.this, false);
                    break;
                case 170:
                    DialogUtil2.showToastInContext(getString(R.string.common_network_error_msg),
                            VideoRoomActivity.this, false);
                    break;
                default:
                    DialogUtil2.showToastInContext(getString(R.string.login_network_timeout_msg),
                            VideoRoomActivity.this, false);
                    break;
            }
        }

        @Override
        protected void onPreExecute() {
            // loadTask records the running task and is cleared again on cancellation.
            loadTask = this;
            super.onPreExecute();
        }

        @Override
        protected void onCancelled() {
            loadTask = null;
            super.onCancelled();
        }
    }

    /**
     * Fetches the rooms for one department id through ConferenceHttpApi on the shared executor.
     */
    class RoomListTask extends AsyncTask<Long, Void, ReturnMessage2> {

        @Override
        protected ReturnMessage2 doInBackground(Long... orgIds) {
            return queryRooms(orgIds);
        }

        @Override
        protected void onPostExecute(ReturnMessage2 result) {
            applyRooms(result);
        }

        protected ReturnMessage2 queryRooms(Long... orgIds) {
            LogUtil.info(LOG_TAG, "get room list, orgId :" + orgIds[0]);
            return ConferenceHttpApi.getInstance().getRoomListByOrgId(orgIds[0]);
        }

        protected void applyRooms(ReturnMessage2 result) {
            // On success the rooms are kept for later list rebuilds and appended to the current
            // items; a failed fetch leaves the list unchanged.
            if(result.isSuccess()){
                rooms = (List<VideoRoom>) result.body;
                contacterAdapter.getItems().addAll(rooms);
                contacterAdapter.notifyDataSetChanged();
            }
        }

    }
}
