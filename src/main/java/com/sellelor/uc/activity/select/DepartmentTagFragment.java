/*
 * Lets the user walk an organization tree one level at a time and tick departments into the shared
 * selected list. Each department's children are kept in a map that is held through a static soft
 * reference, and the root is kept in a static field, so a new instance can skip loading while
 * memory allows. LoadDepartmentsTask first publishes children read locally and then shows the list
 * fetched from the server. Both results go through showChildren, which fills the list, caches it
 * and appends the parent to departmentPath. After the user's first tap, renderPathBar turns
 * departmentPath into a breadcrumb bar: tapping an entry trims the path back to it, and
 * long-pressing one opens a dialog to swap the next level for a sibling.
 */
package com.sellelor.uc.activity.select;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sellelor.uc.R;
import com.sellelor.uc.base.common.DaoFactory;
import com.sellelor.uc.base.common.ReturnMessage2;
import com.sellelor.uc.base.log.LogUtil;
import com.sellelor.uc.base.util.DeviceUtil2;
import com.sellelor.uc.base.util.DialogUtil2;
import com.sellelor.uc.base.util.ThreadPools;
import com.sellelor.uc.base.util.UiHandler;
import com.sellelor.uc.biz.contact.ContacterManager;
import com.sellelor.uc.biz.contact.Department;
import com.sellelor.uc.contact.request.ContacterRequester;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class DepartmentTagFragment extends BaseSelectFragment implements AdapterView.OnItemClickListener {
    private ListView listView;
    private DepartmentListAdapter adapter;
    /**
     * Adapter of the sibling-choice dialog. It is a field so that the dialog's click handler can
     * read the tapped row from it.
     */
    private com.sellelor.uc.adapter.DepartmentAdapter dialogAdapter;

    private ImageView homeButton;

    private HorizontalScrollView pathScroll;
    private LinearLayout pathContainer;
    /**
     * Screen width in pixels, read in loadDepartments. It serves as the bar's scroll target and as
     * the basis of the dialog width.
     */
    private int screenWidth;

    /**
     * Filter passed on to every server request. It comes from the "extra_filter_type" argument.
     */
    private int filterType;

    /**
     * Breadcrumb trail from the root down to the department on display, in order. A department is
     * appended only if it is not already present.
     */
    private List<Department> departmentPath;

    private Department currentDepartment;
    /**
     * Stays false until the first row tap, so the initial load does not draw the path bar.
     */
    private boolean userClicked;

    /**
     * Children lists keyed by their parent, so lookups rely on Department's equals and hashCode.
     * The map is filled by showChildren.
     */
    private Map<Department, List<Department>> departmentCache;
    /**
     * Static so that it outlives this fragment. It is set when the root is first read from the
     * local store.
     */
    private static Department rootDepartment;

    private final String tag = "DepartmentTagFragment";
    /**
     * Shares the cache across instances while still letting the collector free it under memory
     * pressure. loadDepartments builds a new empty map once it has been cleared.
     */
    private static SoftReference<Map<Department, List<Department>>> departmentCacheRef;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.high_level_tag_fragment, container, false);
        pathScroll = (HorizontalScrollView) root.findViewById(R.id.slide_pick_bar);
        pathContainer = (LinearLayout) root.findViewById(R.id.horizontal_slip_container);
        homeButton = (ImageView) root.findViewById(R.id.iv_home);
        listView = (ListView) root.findViewById(R.id.listview);
        adapter = new DepartmentListAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);

        // getArguments must not be null here: the fragment has to be created with this integer
        // argument.
        filterType = getArguments().getInt("extra_filter_type");

        loadDepartments();
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebinds the rows so the check boxes match the current contents of selected.
        adapter.notifyDataSetChanged();
    }

    /**
     * 加载部门树
     */
    private void loadDepartments() {
        screenWidth = DeviceUtil2.getScreenWidth(getActivity());
        departmentPath = new ArrayList<Department>();

        Map<Department, List<Department>> tempDepartmentCache;
        // The assignment inside the condition reads the referent once, so the cache cannot be
        // cleared between the null check and its use.
        if (departmentCacheRef != null && (tempDepartmentCache = departmentCacheRef.get()) != null) {
            departmentCache = tempDepartmentCache;
        } else {
            departmentCache = new HashMap<Department, List<Department>>();
            departmentCacheRef = new SoftReference<Map<Department, List<Department>>>(departmentCache);
        }

        // When the root is known and its children are cached, the list is shown at once and no
        // task runs.
        if (rootDepartment != null) {
            List<Department> departments = departmentCache.get(rootDepartment);

            if (departments != null) {
                showChildren(rootDepartment, departments);
                return;
            }
        }

        // 请求第一层数据（主要针对根部门）
        LoadDepartmentsTask loadDeptTask = new LoadDepartmentsTask();
        // A one-element array holding null tells loadInBackground to start from the root.
        loadDeptTask.executeOnExecutor(ThreadPools.TASK_EXECUTOR, new Department[1]);
    }

    @Override
    @SensorsDataInstrumented
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Set before navigating, so showChildren draws the path bar from now on.
        userClicked = true;

        Department parentDepartment = adapter.getDepartment(position);

        // Tapping a row opens that department's children, from the cache if present and otherwise
        // through a new load. Only the check box, not the row, changes the selection.
        List<Department> departments = departmentCache.get(parentDepartment);

        if (departments != null) {
            showChildren(parentDepartment, departments);
        } else {
            new LoadDepartmentsTask().executeOnExecutor(ThreadPools.TASK_EXECUTOR, parentDepartment);
        }
        SensorsDataAutoTrackHelper.trackListView(adapterView, view, position);
    }

    @Override
    public void refresh() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    private void showChildren(Department parentDepartment, List<Department> departments) {
        // Only a non-empty list changes state. An empty or null list leaves the list, the cache
        // and the path as they were and shows a toast.
        if (departments != null && !departments.isEmpty()) {
            currentDepartment = parentDepartment;

            adapter.setDepartments(departments);
            adapter.notifyDataSetChanged();

            // Cached under the parent passed in. For a server result, that is the department the
            // server reported as current.
            departmentCache.put(currentDepartment, departments);

            // Skipping duplicates keeps the path from growing when the same department is shown
            // twice, for example by the local progress step and then by the server result.
            if (currentDepartment != null && !departmentPath.contains(currentDepartment)) {
                departmentPath.add(currentDepartment);
            }

            if (userClicked) {
                renderPathBar();
            }
        } else {
            // 没有子部门
            DialogUtil2.showToastInContext(getString(R.string.choose_dept_no_child_dept), getActivity(), false);
        }
    }

    private void renderPathBar() {
        // 按当前路径重新生成导航栏
        LogUtil.i(tag, "init layout container");

        // Rebuilds the whole bar from departmentPath on every call. Tapping an entry leads to
        // onDepartmentSelected, and long-pressing one leads to showChooseDialog.
        pathScroll.setVisibility(View.VISIBLE);
        pathContainer.removeAllViews();

        final int count = departmentPath.size();
        for (int i = 0; i < count; i++) {
            final Department dept = departmentPath.get(i);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.FILL_PARENT);
            layoutParams.gravity = Gravity.CENTER;

            RelativeLayout deptView = (RelativeLayout) LayoutInflater.from(getActivity()).inflate(
                    R.layout.addressbook_org_guide_item, null);

            ImageView arrow = (ImageView) deptView.findViewById(R.id.iv_dept_arrow);
            TextView deptTv = (TextView) deptView.findViewById(R.id.tv_dept_name);
            deptTv.setText(dept.deptName);
            deptTv.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    onDepartmentSelected(dept);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            deptTv.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    // A long press on the department on display, or on id -1, does nothing. On any
                    // other entry it offers that entry's cached children.
                    if (isCurrentDepartment(dept.deptId)) {
                        // 如果用户点击的是当前部门，则不用做任何处理
                        LogUtil.i(tag, "onLongClick->click current department, nothing to do, depId = %d", dept.deptId);
                    } else if (dept.deptId == -1L) {
                        // 点击首页不做处理
                    } else {
                        showChooseDialog(dept);
                    }

                    return false;
                }
            });

            // The department on display gets blue text and no trailing arrow, which marks the end
            // of the trail.
            if (this.isCurrentDepartment(dept.deptId)) {
                deptTv.setTextColor(getResources().getColor(R.color.base_text_color_blue));
                arrow.setVisibility(View.GONE);
            }

            // The root entry is hidden, and the home button takes its place; tapping home also
            // hides the whole bar.
            if (i == 0) {
                // 根目录时没有返回按钮
                deptView.setVisibility(View.GONE);

                homeButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        onDepartmentSelected(dept);

                        pathScroll.setVisibility(View.GONE);
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
            }

            // Inserting at index i keeps the bar in the same order as the path.
            pathContainer.addView(deptView, i, layoutParams);
        }

        // Posted so the scroll runs after the new views are laid out. Scrolling to screenWidth
        // moves the bar toward its right end, where the current department sits.
        UiHandler.getHandler().post(new Runnable() {
            @Override
            public void run() {
                pathScroll.smoothScrollTo(screenWidth, 0);
            }
        });
    }

    /**
     * 判断用户选择的是否是当前部门
     */
    private boolean isCurrentDepartment(long depId) {
        // Compares ids, so a different Department object with the same deptId counts as current.
        if (depId == currentDepartment.deptId) {
            return true;
        }

        return false;
    }

    /**
     * 处理导航栏中部门的点击事件
     */
    private void onDepartmentSelected(Department department) {
        if (isCurrentDepartment(department.deptId)) {
            // 如果用户点击的是当前部门，则不用做任何处理
            LogUtil.i(tag, "onClick->click current department, nothing to do, depId = %d", department.deptId);
        } else if (department.deptId == -1L) {
            // 点击首页不做处理
        } else {
            // Everything after the tapped entry is removed: with path [root, A, B, C] and A
            // tapped, the path becomes [root, A] and A's children are shown. Only cached children
            // are shown here; no load starts when the cache has none.
            final int index = departmentPath.indexOf(department);

            trimPath(index);

            List<Department> departments = departmentCache.get(department);

            if (departments != null) {
                showChildren(department, departments);
            }
        }
    }

    /**
     * 移除指定位置之后的path
     */
    protected void trimPath(int beginIndex) {
        // Keeps the entries at positions 0 through beginIndex and drops the rest. With beginIndex
        // -1 the path is emptied, and with an index at or past the last entry nothing is removed.
        if (departmentPath == null) {
            return;
        }

        // Entries are removed through the iterator, because removing them from the list itself
        // during the loop would throw.
        Iterator<Department> iterator = departmentPath.iterator();
        while (iterator.hasNext()) {
            final Department d = iterator.next();
            // indexOf reads the list as it stands. Since only later entries are removed, earlier
            // positions never shift.
            int index = departmentPath.indexOf(d);
            if (index > beginIndex) {
                iterator.remove();
            }
        }
    }

    /**
     * 显示”更换部门“弹层
     */
    private void showChooseDialog(Department dep) {
        // The dialog lists dep's cached children. If nothing is cached, no dialog opens.
        List<Department> cacheDepartment = departmentCache.get(dep);
        if (cacheDepartment != null) {
            createChooseDialog(getActivity(), dep, cacheDepartment);
        }
    }

    /**
     * 构建选择部门弹框
     */
    public Dialog createChooseDialog(Context context, final Department department, List<Department> departments) {
        // Returns null when there is no context, for example when getActivity is called after the
        // fragment has left its activity.
        if (context == null) {
            LogUtil.e(tag, "showChooseDeptMenuDialog-> execute error, param of context is null!");
            return null;
        }

        final AlertDialog chooseDialog = new AlertDialog.Builder(context, R.style.dialogViewStyle).create();
        chooseDialog.show();
        WindowManager.LayoutParams params = chooseDialog.getWindow().getAttributes();
        // A dimAmount of 0.4 darkens what lies behind the dialog. It is applied after show to the
        // dialog's live window.
        params.dimAmount = 0.4f;
        chooseDialog.getWindow().setAttributes(params);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogView = inflater.inflate(R.layout.common_choose_dept_dialog, null);
        ListView deptListView = (ListView) dialogView.findViewById(R.id.choose_dept_listview);
        int indexOf = this.departmentPath.indexOf(department);

        // The path entry after department is the child open below it. Its id is handed to the
        // dialog adapter as lastChecked.
        long lastChecked = this.departmentPath.get(indexOf + 1).deptId;

        dialogAdapter = new com.sellelor.uc.adapter.DepartmentAdapter(context, R.layout.addressbook_org_dept_pop_item, departments, lastChecked);
        deptListView.setAdapter(dialogAdapter);
        final int finalIndexOf = indexOf;
        deptListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onItemClick(AdapterView<?> a, View v, int position, long id) {
                chooseDialog.dismiss();

                // Cuts the path back to department, so the picked sibling replaces the deeper
                // levels. With [root, A, B] and A long-pressed, picking A2 gives [root, A], then
                // [root, A, A2] once A2's children show.
                trimPath(finalIndexOf);

                Department checked = dialogAdapter.getDepartment(position);

                List<Department> departments = departmentCache.get(checked);

                if (departments != null) {
                    showChildren(checked, departments);
                } else {
                    new LoadDepartmentsTask().executeOnExecutor(ThreadPools.TASK_EXECUTOR, checked);
                }
                SensorsDataAutoTrackHelper.trackListView(a, v, position);
            }
        });

        // 设置弹层高度
        int dialogHeight = 0;
        // Each row gets 60 dip, up to 5 rows, and larger lists get a fixed height: 3 departments
        // give 180 dip and 8 give 300 dip. The width is 80% of the screen, for example 864 px on a
        // 1080 px screen.
        int deptCount = departments.size();

        if (deptCount <= 5) {// 如果部门数量小于等于5
            dialogHeight = deptCount * 60;

        } else { // 如果部门数量大于5
            dialogHeight = 300;
        }
        chooseDialog.getWindow().setLayout((int) (screenWidth * 0.8), (int) DeviceUtil2.dipToPx(dialogHeight));

        chooseDialog.setContentView(dialogView);
        chooseDialog.setCancelable(true);
        return chooseDialog;
    }

    /**
     * List adapter for one level of children. Each row shows a name, a check box bound to
     * selected, and an arrow.
     */
    class DepartmentListAdapter extends BaseAdapter {
        private List<Department> departments;

        @Override
        public Object getItem(int i) {
            return getDepartment(i);
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public int getCount() {
            // Counts 0 until setDepartments is called, so the list starts blank.
            return departments != null ? departments.size() : 0;
        }

        public Department getDepartment(int i) {
            return departments.get(i);
        }

        @Override
        public View getView(int i, View convertView, ViewGroup viewGroup) {
            ViewHolder holder;
            View view;
            if (convertView == null) {
                holder = new ViewHolder();

                view = LayoutInflater.from(getActivity()).inflate(R.layout.high_level_fragment_tag_item, null);
                holder.contentView = (TextView) view.findViewById(R.id.content);
                holder.checkBox = (CheckBox) view.findViewById(R.id.checkbox);
                holder.checkBox.setVisibility(View.VISIBLE);

                view.findViewById(R.id.arrow).setVisibility(View.VISIBLE);

                view.setTag(holder);
            } else {
                view = convertView;
                holder = (ViewHolder) convertView.getTag();
            }

            final Department department = departments.get(i);
            holder.contentView.setText(department.deptName);
            // The old listener is removed before setChecked. Otherwise a recycled view would
            // report the new row's state as a change to the department it showed before.
            holder.checkBox.setOnCheckedChangeListener(null);
            // contains relies on Department equality, so a department chosen in an earlier visit
            // shows as checked.
            holder.checkBox.setChecked(selected.contains(department));
            holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                @SensorsDataInstrumented
                public void onCheckedChanged(CompoundButton btn, boolean isCheck) {
                    // Adds or removes this row's department in the shared list, then notifies the
                    // listener.
                    if (isCheck) {
                        selected.add(department);
                    } else {
                        selected.remove(department);

                    }
                    if (listener != null) {
                        listener.onSelectionChanged();
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(btn);
                }
            });

            return view;
        }

        public void setDepartments(List<Department> departments) {
            this.departments = departments;
        }

        class ViewHolder {
            TextView contentView;
            CheckBox checkBox;
        }
    }

    /**
     * 加载部门列表异步任务
     */
    class LoadDepartmentsTask extends AsyncTask<Department, List<Department>, ReturnMessage2> {
        /**
         * The department whose children are being loaded. It is set in loadInBackground before
         * publishProgress, so applyProgress can pair the list with its parent.
         */
        Department department;

        @Override
        protected ReturnMessage2 doInBackground(Department... deps) {
            return loadInBackground(deps);
        }

        @Override
        protected void onPostExecute(ReturnMessage2 returnMessage) {
            // A screen left while the load ran has no activity to show the result in.
            if (isAdded()) {
                handleResult(returnMessage);
            }
        }

        @Override
        protected void onProgressUpdate(List<Department>... lists) {
            // The same guard applies to the local result published before the server answers.
            if (isAdded()) {
                applyProgress(lists);
            }
        }

        protected ReturnMessage2 loadInBackground(Department... deps) {
            // A null first element means the root. The local store supplies the top-level list,
            // and its first entry becomes rootDepartment. The root's locally known children are
            // then published. After that the server is asked for level 0, whatever the local
            // outcome was.
            if (deps[0] == null) {
                // 未指定父部门时，先从本地获取根部门
                ReturnMessage2 localRet = DaoFactory.getContacterDAO().querySonDepartmentList(0L);

                if (localRet.isSuccess()) {
                    @SuppressWarnings("unchecked") List<Department> tempDeptList = (List<Department>) localRet.body;

                    // On success the local list must not be empty, because its first entry is
                    // taken as the root.
                    rootDepartment = tempDeptList.get(0);
                    department = rootDepartment;

                    // 获取根部门中的子部门
                    List<Department> depts = ContacterManager.getInstance().getDepartments(rootDepartment.deptId);
                    publishProgress(depts);
                }

                // 请求第一层级的部门
                return ContacterRequester.getInstance().requestOrganizationList(0L, false, filterType, 1);

            } else {
                // 如果不是根部门，则返回该部门的子部门信息
                Department parentDept = deps[0];
                department = parentDept;

                // 获取父部门中的子部门
                List<Department> depts = ContacterManager.getInstance().getDepartments(parentDept.deptId);
                publishProgress(depts);

                // Asks the server for parentDept's children. The progress step above has already
                // shown the local copy, if there was one.
                return ContacterRequester.getInstance().requestOrganizationList(parentDept.deptId, false,
                        filterType, 1);
            }
        }

        protected void applyProgress(List<Department>... data) {
            // A null local list is only logged; the server result still follows.
            if (data[0] != null) {
                showChildren(department, data[0]);
            } else {
                LogUtil.d(tag, "onProgressUpdate-> the return values is null");
            }
        }

        protected void handleResult(ReturnMessage2 arg1) {
            switch (arg1.errorCode) {
                // Code 0 carries a map holding the current department and its children. Both go to
                // showChildren, which replaces the list that was shown from local data.
                case 0: {
                    @SuppressWarnings("unchecked") Map<String, Object> returnVal = (Map<String, Object>) arg1.body;
                    // 从返回结果中获取当前部门对象
                    Department parent = (Department) returnVal.get("org_current_info");
                    // 获取子部门列表
                    @SuppressWarnings("unchecked") List<Department> childrenDepts = (List<Department>) returnVal
                            .get("org_child_list");

                    showChildren(parent, childrenDepts);
                    break;
                }

                // Codes 170 and -1 each have their own toast. Every other code gets the generic
                // failure toast.
                case 170: {
                    DialogUtil2.showToastInContext(getString(R.string.common_network_error_msg), getActivity(), false);
                    break;
                }

                case -1: {
                    DialogUtil2.showToastInContext(getString(R.string.choose_dept_staff_num_less_than_0), getActivity(), false);
                    break;
                }

                default: {
                    DialogUtil2.showToastInContext(getString(R.string.common_query_fail), getActivity(), false);
                    break;
                }
            }

        }
    }
}
