/*
 * Shows one level of an organisation tree as a list of child departments and contacts, loaded page
 * by page in the background from ContacterManager.getEcosystemList. initViews reads the
 * organisation id, name and is_first_page flag from the launching intent and starts the first
 * LoadOrganizationTask. Pulling up from the end starts another task with the shared pageIndex.
 * Each finished task passes its ReturnMessage2 through handleResponse into showOrganization, which
 * appends to the shared items list that EcosystemAdapter reads directly. Tapping a department
 * opens another instance of this activity for that department, and tapping a contact opens
 * ContacterCardActivity.
 */
package com.sellelor.uc.activity.contact;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sellelor.uc.R;
import com.sellelor.uc.activity.BaseActivity2;
import com.sellelor.uc.activity.search.SearchFromEcosystem;
import com.sellelor.uc.base.common.ReturnMessage2;
import com.sellelor.uc.base.log.LogUtil;
import com.sellelor.uc.base.util.AvatarUtil;
import com.sellelor.uc.base.util.DialogUtil2;
import com.sellelor.uc.base.util.ThreadPools;
import com.sellelor.uc.base.util.DeviceUtil2;
import com.sellelor.uc.base.util.IntentUtil2;
import com.sellelor.uc.biz.contact.Contacter;
import com.sellelor.uc.biz.contact.ContacterManager;
import com.sellelor.uc.biz.contact.Department;

import external.pulltorefresh.library.PullToRefreshBase;
import external.pulltorefresh.library.PullToRefreshListView;

import java.util.List;
import java.util.Map;

/**
 * 生态界面
 * 
 */
public class EcosystemActivity extends BaseActivity2 implements GestureDetector.OnGestureListener, View.OnClickListener, View.OnTouchListener, AdapterView.OnItemClickListener
{
    static final String TAG = EcosystemActivity.class.getSimpleName();

    Context context;
    TextView titleView;
    ImageView backButton;

    LinearLayout searchBar;
    EditText searchEdit;
    private LinearLayout hiddenBar;
    private PullToRefreshListView pullListView;
    ListView listView;

    EcosystemAdapter adapter;

    RelativeLayout loadingArea;
    ImageView progressBar;
    AnimationDrawable progressAnim;

    /**
     * Set from the org_current_info entry of each successful response and used for the title text.
     */
    Department organization;
    String organizationName;
    /**
     * Falls back to 0 when the intent carries no extra_organization_id.
     */
    long organizationId;
    /**
     * 该字段标识当前是否是生态。
     */
    boolean isFirstPage;
    /**
     * Rows shown by EcosystemAdapter, in adapter order, as Department or Contacter objects. It is
     * null until a response brings a non-null child list; that first list object becomes this
     * field, and later pages are appended to it.
     */
    List<Object> items;

    /**
     * Next page to request. It starts at 1 and is advanced or reset only in
     * LoadOrganizationTask.handleResult.
     */
    int pageIndex = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.addressbook_ecosystem);

        context = this;

        initViews();

        // This listener is registered after initViews, which has already started the first load.
        // Only pull-up does work: it stamps the refresh header with the current date and time and
        // requests pageIndex in load mode 2. Pull-down does nothing, and the modes set in
        // initViews only allow pulling from the end anyway.
        pullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>()
        {
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView)
            {
                LogUtil.debug(TAG, "PullUpToRefresh is doing");

                String label = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);

                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                new LoadOrganizationTask(organizationId, pageIndex, 2).executeOnExecutor(ThreadPools.EXECUTOR);
            }

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView)
            {
            }
        });
    }

    @Override
    protected void onStart()
    {
        super.onStart();
    }

    @Override
    protected void onResume()
    {
        // Shows again the part of the search header that was hidden when the search screen was
        // opened from it, so it is visible on return.
        hiddenBar.setVisibility(View.VISIBLE);
        super.onResume();
    }

    private void initViews()
    {
        titleView = (TextView) findViewById(R.id.common_title_tv);
        // Caps the title at 200 dp, converted to pixels for the current device.
        titleView.setMaxWidth((int) DeviceUtil2.dipToPx(200.0F));

        backButton = (ImageView) findViewById(R.id.common_back_btn);
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(this);

        // Inflated without a parent and added below as the list's header row, so it scrolls with
        // the list.
        searchBar = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.common_search_bar, null);
        hiddenBar = (LinearLayout) searchBar.findViewById(R.id.hidden_bar);
        searchEdit = (EditText) searchBar.findViewById(R.id.common_search_btn);

        loadingArea = (RelativeLayout) findViewById(R.id.common_loading_area);
        progressBar = (ImageView) loadingArea.findViewById(R.id.common_progress_bar);
        progressAnim = (AnimationDrawable) progressBar.getBackground();

        // Consumes every touch by returning true, so the edit field itself never takes input. On
        // finger-up it hides hiddenBar and opens the search screen instead.
        searchEdit.setOnTouchListener(new View.OnTouchListener()
        {
            public boolean onTouch(View v, MotionEvent event)
            {
                if (MotionEvent.ACTION_UP == event.getAction())
                {
                    hiddenBar.setVisibility(View.GONE);
                    IntentUtil2.startSearch(context, new SearchFromEcosystem());
                }
                return true;
            }
        });

        pullListView = (PullToRefreshListView) findViewById(R.id.addressbook_ecosystem_list_view);
        listView = pullListView.getRefreshableView();

        // Adding this header shifts list positions by one row, which is why onItemClick works from
        // the id rather than the position.
        listView.addHeaderView(searchBar);
        listView.setOnItemClickListener(this);

        organizationId = getIntent().getLongExtra("extra_organization_id", 0);
        organizationName = getIntent().getStringExtra("extra_organization_name");

        adapter = new EcosystemAdapter(this, R.layout.addressbook_contacter_pure_item);
        listView.setAdapter(adapter);

        // The intents built in onItemClick for sub-departments don't set is_first_page, so those
        // screens get false and allow pulling up for more pages. When the flag is true, pulling is
        // disabled and the title shows a total count.
        isFirstPage = getIntent().getBooleanExtra("is_first_page", false);
        pullListView.setMode(isFirstPage ? PullToRefreshBase.Mode.DISABLED : PullToRefreshBase.Mode.PULL_FROM_END);

        // Load mode 1 marks the initial load, whose page accounting differs from pull-up loads
        // (see handleResult).
        new LoadOrganizationTask(organizationId, pageIndex, 1).executeOnExecutor(ThreadPools.EXECUTOR);

    }

    private void refreshAdapter()
    {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // Uses id, which EcosystemAdapter.getItemId sets to the index in items, rather than
        // position, which also counts the search header. The list's header wrapper reports header
        // rows with a negative id, so the range check drops them. It also drops any tap made
        // before data has arrived.
        int itemPosition = (int) id;
        if (items == null || itemPosition < 0 || itemPosition >= items.size())
        {
            return;
        }
        if (items.get(itemPosition) instanceof Department)
        {
            Department subOrg = (Department) items.get(itemPosition);
            // Opens a new instance of this screen for the child department; its name is the
            // fallback title if the load fails.
            Intent intent = new Intent(this, EcosystemActivity.class);

            intent.putExtra("extra_organization_id", subOrg.deptId);
            intent.putExtra("extra_organization_name", subOrg.deptName);
            startActivity(intent);
        }
        else if (items.get(itemPosition) instanceof Contacter)
        {
            // Passes the contact's id and update time. FLAG_ACTIVITY_SINGLE_TOP reuses the card
            // screen if it is already on top of the task.
            Intent intent = new Intent(this, ContacterCardActivity.class);
            Contacter contacter = (Contacter) items.get(itemPosition);
            intent.putExtra("extra_contacter_id", contacter.userId);
            intent.putExtra("extra_cardversion", contacter.updateTime);
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event)
    {
        // Returns false, so this listener never consumes a touch.
        return false;
    }

    @Override
    public void onClick(View v)
    {
        LogUtil.debug(TAG, "onClick->view.id = %d", v.getId());

        if (v.getId() == R.id.common_back_btn)
        {
            super.onBackPressed();
        }

    }

    /**
     * GestureDetector callbacks: each one reports its event as not handled.
     */
    @Override
    public boolean onDown(MotionEvent e)
    {
        return false;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
    {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e)
    {
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY)
    {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e)
    {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e)
    {
        return false;
    }

    /**
     * Ends the pull-to-refresh state through a runnable posted to the list 100 ms later, not right
     * away. It is called for every finished task, including the first load when no pull was in
     * progress.
     */
    private void finishRefreshLater()
    {
        pullListView.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                pullListView.onRefreshComplete();
            }
        }, 100);
    }

    /**
     * Expects the response body to be a map with the current department under org_current_info and
     * this page's rows under org_child_list. An empty or missing list means no more pages, so
     * pulling is switched off for good. The title then shows the formatted totalNum on the root
     * screen, or the department name elsewhere; otherwise it keeps its earlier text. A null body
     * shows a no-data dialog and leaves the list unchanged.
     */
    public void showOrganization(ReturnMessage2 message)
    {
        @SuppressWarnings("unchecked") Map<String, Object> body = (Map<String, Object>) message.body;
        if (body != null)
        {
            organization = (Department) body.get("org_current_info");
            List<Object> dept = (List<Object>) body.get("org_child_list");
            if (dept == null || dept.size() == 0)
            {
                // 当没有更多数据时，禁用刷新功能
                pullListView.setMode(PullToRefreshBase.Mode.DISABLED);
            }

            // The first non-null page list becomes items itself, so later pages are appended into
            // that same list object.
            if (items == null)
            {
                items = dept;
            }
            else if (dept != null)
            {
                items.addAll(dept);
            }

            if (isFirstPage && organization != null)
            {
                titleView.setText(String.format(getString(R.string.contact_eco_count), Integer.valueOf(organization.totalNum)));
            }
            else if ((organization != null) && !TextUtils.isEmpty(organization.deptName))
            {
                titleView.setText(organization.deptName);
            }

            refreshAdapter();
        }
        else
        {
            DialogUtil2.showMessage(getString(R.string.contact_eco_nodata), context, false);
        }
    }

    /**
     * Holder for department rows, stored on the row view under the tag_org_dept key.
     */
    public static class DepartmentViewHolder
    {
        public TextView nameView;
        public TextView staffNumView;
    }

    /**
     * Holder for contact rows, stored on the row view under the tag_org_staff key.
     */
    public static class ContacterViewHolder
    {
        public ImageView portraitView;
        public ImageView stateView;
        public TextView nameView;
        public TextView postView;
        public TextView deptView;
    }

    /**
     * Loads one page for an organisation id and page number fixed when the task is built. The
     * fetch runs on the executor thread; handleResult then runs on the main thread and updates the
     * shared pageIndex.
     */
    class LoadOrganizationTask extends AsyncTask<Long, Void, ReturnMessage2>
    {
        long organizationId;
        int pageNo;

        /*
         * 标识加载类型
         * <ol>
         * <li>1: 第一次加载
         * <li>2: 上拉获取下一页
         * </ol>
         */
        int loadMode;

        public LoadOrganizationTask(Long organizationId, int pageNo, int loadMode)
        {
            this.organizationId = organizationId;
            this.pageNo = pageNo;
            this.loadMode = loadMode;
        }

        @Override
        protected ReturnMessage2 doInBackground(Long... params)
        {
            return fetchOrganization(params);
        }

        /**
         * Runs on the executor thread, and its result, error code included, goes unchanged to
         * onPostExecute.
         */
        protected ReturnMessage2 fetchOrganization(Long... params)
        {
            return ContacterManager.getInstance().getEcosystemList(organizationId, pageNo);
        }

        @Override
        protected void onPostExecute(ReturnMessage2 result)
        {
            handleResult(result);
        }

        /**
         * Skips all UI work once onDestroy has nulled context or adapter. After a success,
         * pageIndex moves past the page just fetched; after a failure it is set back to the page
         * this task asked for, so the next pull retries it. Example on a sub-department: page 1
         * loads and pageIndex becomes 2. A pull-up for page 2 then fails, pageIndex stays 2, and
         * the next pull asks for page 2 again. On the root screen, mode 1 leaves pageIndex at 1
         * because pulling is disabled there.
         */
        protected void handleResult(ReturnMessage2 message)
        {
            if (context != null && adapter != null)
            {
                finishRefreshLater();
                switch (loadMode)
                {
                    case 1:
                        handleResponse(message);
                        if (message.isSuccess() && isFirstPage == false)
                        {
                            pageIndex++;
                        }
                        else
                        {
                            pageIndex = pageNo;
                        }
                        break;

                    case 2:
                        handleResponse(message);
                        if (message.isSuccess())
                        {
                            pageIndex++;
                        }
                        else
                        {
                            pageIndex = pageNo;
                        }
                        break;

                    default:
                        break;
                }
            }
            else
            {
                LogUtil.error(TAG, "This Acitvity has been destroyed ~ ");
            }

        }

        /**
         * Branches on errorCode. 0 hides the loading area, stops the animation and shows the data.
         * 170 shows the network error message with code 170, and any other code shows the timeout
         * message with code -1. Both error paths set a fallback title through updateTitle and
         * leave items unchanged.
         */
        private void handleResponse(ReturnMessage2 message)
        {
            switch (message.errorCode)
            {
                case 0:
                    loadingArea.setVisibility(View.GONE);
                    progressAnim.stop();
                    showOrganization(message);

                    break;

                case 170:
                    updateTitle();
                    DialogUtil2.showErrorDialog(context, context.getString(R.string.common_network_error_msg), 170, null);

                    break;

                default:
                    updateTitle();
                    DialogUtil2.showErrorDialog(context, context.getString(R.string.login_network_timeout_msg), -1, null);

                    break;
            }
        }

        /**
         * Fallback title after a failed load: the fixed ecosystem title on the root screen,
         * otherwise the name passed in the intent. If neither applies, the title keeps its current
         * text.
         */
        private void updateTitle()
        {
            loadingArea.setVisibility(View.GONE);

            if (isFirstPage)
            {
                titleView.setText(R.string.contact_ecosystem_title);
            }
            else if (!TextUtils.isEmpty(organizationName))
            {
                titleView.setText(organizationName);
            }
        }

        @Override
        protected void onPreExecute()
        {
            // Starts the loading animation on the main thread before the background call begins.
            progressAnim.start();
            super.onPreExecute();
        }
    }

    @Override
    protected void onDestroy()
    {
        LogUtil.info(TAG, "onDestroy");
        // Clearing and nulling adapter and context is what makes a task that completes later log
        // an error and return without touching any view.
        super.onDestroy();
        if (adapter != null)
        {
            adapter.clear();
            adapter = null;
        }
        context = null;
    }

    /**
     * Reads rows straight from the activity's items field rather than from ArrayAdapter's own
     * storage. Changes to items therefore show after notifyDataSetChanged.
     */
    public class EcosystemAdapter extends ArrayAdapter<Object>
    {
        private Context context;

        public EcosystemAdapter(Context context, int resource)
        {
            super(context, resource);
            this.context = context;
        }

        @Override
        public int getCount()
        {
            return items != null ? items.size() : 0;
        }

        @Override
        public Object getItem(int position)
        {
            // Returns the position itself as an Integer, not the row object; row data is read from
            // items directly.
            return position;
        }

        @Override
        public long getItemId(int position)
        {
            // The id equals the index into items, which onItemClick relies on to map taps past the
            // header back to rows.
            return position;
        }

        /**
         * Returns type 0 for Department rows and 1 for all others (Contacter rows).
         * getViewTypeCount reports these two types, so the list only recycles a row view into a
         * row of the same type. That keeps the type-specific tag lookups below matching.
         */
        @Override
        public int getItemViewType(int position)
        {
            if (items != null && items.get(position) instanceof Department)
            {
                return 0;
            }

            return 1;
        }

        @Override
        public int getViewTypeCount()
        {
            return 2;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            DepartmentViewHolder deptViewHolder;
            ContacterViewHolder staffViewHolder;

            // New row views are inflated for their type and get a holder under a tag key for that
            // type; recycled views already carry theirs.
            if (convertView == null)
            {
                switch (getItemViewType(position))
                {
                    case 0:
                        convertView = LayoutInflater.from(context).inflate(R.layout.addressbook_organization_dept_item, null);

                        deptViewHolder = new DepartmentViewHolder();
                        deptViewHolder.nameView = (TextView) convertView.findViewById(R.id.addressbook_org_dept_item_name_tv);
                        deptViewHolder.staffNumView = (TextView) convertView.findViewById(R.id.addressbook_org_dept_item_staffno_tv);
                        convertView.setTag(R.id.tag_org_dept, deptViewHolder);
                        break;

                    case 1:
                        convertView = LayoutInflater.from(context).inflate(R.layout.addressbook_org_item, null);

                        staffViewHolder = new ContacterViewHolder();
                        staffViewHolder.portraitView = (ImageView) convertView.findViewById(R.id.common_portrait_iv);
                        staffViewHolder.deptView = (TextView) convertView.findViewById(R.id.contact_add_item_dep_tv);
                        staffViewHolder.stateView = (ImageView) convertView.findViewById(R.id.common_userstate_iv);
                        staffViewHolder.nameView = (TextView) convertView.findViewById(R.id.contact_add_item_name_tv);
                        staffViewHolder.postView = (TextView) convertView.findViewById(R.id.contact_add_item_post_tv);
                        staffViewHolder.stateView.setVisibility(View.VISIBLE);
                        convertView.setTag(R.id.tag_org_staff, staffViewHolder);
                        break;
                }
            }

            switch (getItemViewType(position))
            {
                case 0:
                    // Department rows show only the department name.
                    Department subOrg = (Department) items.get(position);
                    deptViewHolder = (DepartmentViewHolder) convertView.getTag(R.id.tag_org_dept);
                    deptViewHolder.nameView.setText(subOrg.deptName);
                    break;

                case 1:
                    Contacter staff = (Contacter) items.get(position);
                    staffViewHolder = (ContacterViewHolder) convertView.getTag(R.id.tag_org_staff);
                    // Contact rows show the avatar from avatarUrl, the name and the title. The
                    // mobile number goes into the view held as deptView, which is made visible on
                    // each bind.
                    AvatarUtil.showAvatar(staffViewHolder.portraitView, (String) null, staff.avatarUrl);
                    staffViewHolder.nameView.setText(staff.realName);
                    staffViewHolder.postView.setText(staff.title);
                    staffViewHolder.deptView.setVisibility(View.VISIBLE);
                    staffViewHolder.deptView.setText(staff.mobile);
                    break;
            }

            return convertView;
        }

        @Override
        public boolean areAllItemsEnabled()
        {
            // Tells the list that not every row is enabled, so it asks isEnabled row by row; this
            // adapter keeps the inherited answer.
            return false;
        }

    }
}
