/*
 * Shows a mixed organisation list of Department, Contacter and VideoRoom objects, choosing one of
 * three row types by the class of each item. In multi-select mode, staff rows get a check box, and
 * so do department rows when the select scope allows departments. The check box look comes from
 * the selectAll flag, from ids already held in SelectedDataStore, and from excluded ids that can
 * include the current user. Taps on a department row's check area or info area go to the
 * OnItemActionListener with the row position. Counts and items come from this adapter's own list,
 * filled through setItems, not from ArrayAdapter's storage.
 */
package com.sellelor.uc.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sellelor.imlib.thrift.PresenceType;
import com.sellelor.uc.R;
import com.sellelor.uc.activity.select.SelectFromTudouExecutor;
import com.sellelor.uc.activity.select.SelectFromWhere;
import com.sellelor.uc.activity.select.SelectFromWikiShare;
import com.sellelor.uc.activity.select.SelectFromWikiTask;
import com.sellelor.uc.activity.select.SelectedDataStore;
import com.sellelor.uc.base.common.SessionManager2;
import com.sellelor.uc.base.log.LogUtil;
import com.sellelor.uc.base.util.AvatarUtil;
import com.sellelor.uc.base.util.CollectionUtil;
import com.sellelor.uc.biz.conf.VideoRoom;
import com.sellelor.uc.biz.contact.Contacter;
import com.sellelor.uc.biz.contact.Department;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class OrganizationListAdapter extends ArrayAdapter<Object> {
    private final String logTag = "OrganizationListAdapter";
    private LayoutInflater inflater;
    private List<Object> items;
    private boolean multiSelect;
    private OnItemActionListener itemListener;
    private boolean selectAll;
    /**
     * Ids drawn as pre-checked; isExcludedId consults them for both department and user ids.
     */
    public int[] excludedIds;
    public SelectFromWhere selectFrom;
    /**
     * When true, isExcludedId reports nothing as excluded, not even the current user.
     */
    private boolean selectionDisabled = false;
    private Map<Integer, PresenceType> presenceMap = new HashMap<Integer, PresenceType>();
    /**
     * At zero or below, the logged-in user's own id counts as excluded; see isExcludedId.
     */
    private int selfLevel;
    private boolean checkBoxHidden;
    private Context context;

    public OrganizationListAdapter(Context context, int textViewResourceId, boolean multiSelect,
            int[] excludedIds, int selfLevel, boolean selectAll, SelectFromWhere selectFrom,
            boolean selectionDisabled) {
        super(context, textViewResourceId);
        this.context = context;
        this.context = context;
        inflater = LayoutInflater.from(this.context);
        this.multiSelect = multiSelect;
        this.excludedIds = excludedIds;
        this.selfLevel = selfLevel;
        this.selectAll = selectAll;
        this.selectFrom = selectFrom;
        this.selectionDisabled = selectionDisabled;
    }

    @Override
    public int getCount() {
        return items != null ? items.size() : 0;
    }

    public void setCheckBoxHidden(boolean isCheckBoxHidden) {
        this.checkBoxHidden = isCheckBoxHidden;
    }

    /**
     * Copies the given list, so the caller's list can change later without affecting the rows;
     * null yields an empty list.
     */
    public void setItems(List<Object> items) {
        if (this.items == null) {
            this.items = new ArrayList<Object>();
        }
        this.items.clear();
        this.items.addAll(items == null ? new ArrayList<Object>(0) : items);
        notifyDataSetChanged();
    }

    /**
     * Returns the live internal list, so a caller's edits change the rows, though they only appear
     * after notifyDataSetChanged.
     */
    public List<Object> getItems() {
        if (this.items == null) {
            this.items = new ArrayList<Object>();
        }
        return this.items;
    }

    /**
     * Types must stay within 0 to 2, because getViewTypeCount reports 3. Any item class other than
     * the three listed falls back to type 0.
     */
    @Override
    public int getItemViewType(int position) {
        Object object = items.get(position);
        if (object instanceof Department) {
            return 0;
        }
        else if (object instanceof Contacter) {
            return 1;
        }
        else if (object instanceof VideoRoom) {
            return 2;
        }
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        return 3;
    }

    /**
     * Matches with equals through indexOf; returns -1 for a null entity or before any items are
     * set.
     */
    @Override
    public int getPosition(Object entity) {
        if (entity != null) {
            return items != null ? items.indexOf(entity) : -1;
        }
        else {
            return -1;
        }
    }

    /**
     * Out-of-range positions give null instead of throwing; for example, position 5 with 5 items
     * returns null.
     */
    @Override
    public Object getItem(int position) {
        if (position >= 0 && position < getCount()) {
            return items.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public interface OnItemActionListener {
        public void onCheckAreaClick(final int pos, final View item);

        public void onInfoAreaClick(int position);
    }

    public void setItemListener(OnItemActionListener itemListener) {
        this.itemListener = itemListener;
    }

    /**
     * Tells the list view not to assume every row is enabled, so it asks row by row.
     */
    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Department and staff rows store their holders under different view tag ids, so a
        // recycled view of the other kind has no matching tag and is inflated again.
        int viewType = getItemViewType(position);

        switch (viewType) {
            case 0:
                DeptViewHolder deptHolder = null;
                final Department department = (Department) items.get(position);
                // A view without the dept tag is new or came from a staff row, so a fresh layout
                // is inflated. With multi-select and a scope that allows departments, the row gets
                // check and info areas; otherwise only the name, staff number and divider views
                // are bound.
                if (convertView == null || convertView.getTag(R.id.tag_org_dept) == null) {
                    if (multiSelect && selectFrom.scope.canSelectDept()) {
                        convertView = inflater.inflate(R.layout.org_dept_select_item, null);
                        deptHolder = new DeptViewHolder();
                        deptHolder.itemLayout = (RelativeLayout) convertView.findViewById(R.id.dept_item_rl);
                        deptHolder.checkArea = (RelativeLayout) convertView.findViewById(R.id.dept_checkbox_area);
                        deptHolder.infoArea = (RelativeLayout) convertView.findViewById(R.id.dept_info_area);
                        deptHolder.divider = convertView.findViewById(R.id.dept_item_devider_view);
                        deptHolder.checkBox = (CheckBox) convertView.findViewById(R.id.check_ck);
                        deptHolder.nameView = (TextView) convertView.findViewById(R.id.addressbook_org_dept_item_name_tv);
                        deptHolder.staffNoView = (TextView) convertView
                                .findViewById(R.id.addressbook_org_dept_item_staffno_tv);
                        // New check boxes start unchecked; the real state is set again further
                        // down for each bound item.
                        deptHolder.checkBox.setBackgroundResource(R.drawable.app_radio_not_checked);
                        deptHolder.checkBox.setChecked(false);
                        deptHolder.checkBox.setVisibility(checkBoxHidden ? View.GONE : View.VISIBLE);

                    }
                    else {
                        convertView = LayoutInflater.from(context).inflate(R.layout.addressbook_organization_dept_item,
                                null);
                        deptHolder = new DeptViewHolder();
                        deptHolder.itemLayout = (RelativeLayout) convertView.findViewById(R.id.dept_item_rl);
                        deptHolder.divider = convertView.findViewById(R.id.dept_item_devider_view);
                        deptHolder.nameView = (TextView) convertView.findViewById(R.id.addressbook_org_dept_item_name_tv);
                        deptHolder.staffNoView = (TextView) convertView
                                .findViewById(R.id.addressbook_org_dept_item_staffno_tv);
                    }
                    convertView.setTag(R.id.tag_org_dept, deptHolder);
                }
                else {
                    deptHolder = (DeptViewHolder) convertView.getTag(R.id.tag_org_dept);
                }

                if (department == null) {
                    LogUtil.info(logTag, "data is null " + position + "/" + getCount());
                }
                else {
                    // For these three selection sources, departments with staffNum of zero or less
                    // are hidden; visibility is set both ways because views are reused.
                    if (selectFrom instanceof SelectFromTudouExecutor || selectFrom instanceof SelectFromWikiShare
                            || selectFrom instanceof SelectFromWikiTask) { // 隐藏空部门
                        if (department.staffNum <= 0) {
                            deptHolder.itemLayout.setVisibility(View.GONE);
                        }
                        else {
                            deptHolder.itemLayout.setVisibility(View.VISIBLE);
                        }
                    }

                    deptHolder.divider.setVisibility(View.GONE);
                    if (department.isBoss) {
                        // Rows flagged isBoss show a fixed string resource instead of the
                        // department name.
                        deptHolder.nameView.setText(R.string.contact_organization_mydept);
                    }
                    else {
                        deptHolder.nameView.setText(department.deptName);
                    }

                    // Department checks: selectAll wins and uses the default-checked look;
                    // otherwise an excluded deptId (narrowed to int) is shown checked. Unlike
                    // staff rows, SelectedDataStore is not consulted here.
                    if (multiSelect && selectFrom.scope.canSelectDept()) {
                        if (selectAll) {
                            deptHolder.checkBox.setBackgroundResource(R.drawable.app_radio_default_checked);
                            deptHolder.checkBox.setChecked(true);
                        }
                        else {
                            if (isExcludedId((int) department.deptId)) {
                                deptHolder.checkBox.setBackgroundResource(R.drawable.app_radio_checked);
                                deptHolder.checkBox.setChecked(true);
                            }
                            else {
                                deptHolder.checkBox.setBackgroundResource(R.drawable.app_radio_not_checked);
                                deptHolder.checkBox.setChecked(false);
                            }
                        }
                        // Captured so the listener receives the row view itself. Listeners are
                        // attached again on every bind, so a recycled row reports its current
                        // position.
                        final View itemView = convertView;
                        deptHolder.checkArea.setOnClickListener(new View.OnClickListener() {
                            @Override
                            @SensorsDataInstrumented
                            public void onClick(View v) {
                                // itemListener must be set before the first tap, as it is called
                                // without a null check.
                                itemListener.onCheckAreaClick(position, itemView);
                                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                            }
                        });

                        deptHolder.infoArea.setOnClickListener(new View.OnClickListener() {
                            @Override
                            @SensorsDataInstrumented
                            public void onClick(View v) {
                                itemListener.onInfoAreaClick(position);
                                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                            }
                        });
                    }
                }
                break;
            case 1:
                StaffViewHolder staffHolder = null;
                // Same recycle check as the department branch, using the staff tag id.
                if (convertView == null || convertView.getTag(R.id.tag_org_staff) == null) {
                    if (multiSelect) {
                        convertView = inflater.inflate(R.layout.addressbook_contacter_select_item, null);
                        staffHolder = new StaffViewHolder();
                        staffHolder.portrait = (ImageView) convertView.findViewById(R.id.common_portrait_iv);
                        staffHolder.portraitText = (TextView) convertView.findViewById(R.id.common_portrait_tv);
                        staffHolder.stateIcon = (ImageView) convertView.findViewById(R.id.common_userstate_iv);
                        staffHolder.nameView = (TextView) convertView.findViewById(R.id.contact_add_item_name_tv);
                        staffHolder.depView = (TextView) convertView.findViewById(R.id.contact_add_item_dep_tv);
                        staffHolder.postView = (TextView) convertView.findViewById(R.id.contact_add_item_post_tv);
                        staffHolder.checkBox = (CheckBox) convertView.findViewById(R.id.contact_add_item_check_ck);
                        staffHolder.checkBox.setBackgroundResource(R.drawable.app_radio_not_checked);
                        staffHolder.checkBox.setChecked(false);
                        // The select layout has a header and a catalogue index that this list does
                        // not use, so both are hidden once, at inflation.
                        RelativeLayout headHead = (RelativeLayout) convertView.findViewById(R.id.swipe_item_head);
                        TextView tvIndex = (TextView) convertView.findViewById(R.id.contact_add_item_catalog_tv);
                        headHead.setVisibility(View.GONE);
                        tvIndex.setVisibility(View.GONE);
                    }
                    else {
                        convertView = LayoutInflater.from(context).inflate(R.layout.addressbook_org_item, null);
                        staffHolder = new StaffViewHolder();
                        staffHolder.portrait = (ImageView) convertView.findViewById(R.id.common_portrait_iv);
                        staffHolder.portraitText = (TextView) convertView.findViewById(R.id.common_portrait_tv);
                        staffHolder.stateIcon = (ImageView) convertView.findViewById(R.id.common_userstate_iv);
                        staffHolder.nameView = (TextView) convertView.findViewById(R.id.contact_add_item_name_tv);
                        staffHolder.depView = (TextView) convertView.findViewById(R.id.contact_add_item_dep_tv);
                        staffHolder.postView = (TextView) convertView.findViewById(R.id.contact_add_item_post_tv);
                    }
                    convertView.setTag(R.id.tag_org_staff, staffHolder);
                }
                else {
                    staffHolder = (StaffViewHolder) convertView.getTag(R.id.tag_org_staff);
                }

                // getItemViewType returned 1, so this item is a Contacter.
                final Contacter contacter = (Contacter) items.get(position);
                AvatarUtil.showAvatarWithText(staffHolder.portrait, contacter.avatarUrl, staffHolder.portraitText,
                        contacter.realName);
                // The presence icon is hidden on every bind.
                staffHolder.stateIcon.setVisibility(View.GONE);
                staffHolder.nameView.setText(contacter.realName);
                staffHolder.postView.setText(contacter.title);

                staffHolder.postView.setVisibility(View.VISIBLE);
                // Staff check order: selectAll gives the default-checked look; otherwise an id
                // found in SelectedDataStore gives the checked look; otherwise an excluded id
                // gives default-checked; otherwise the box is unchecked. For example, with
                // selectAll false and selfLevel 0, the current user, not yet picked, shows
                // default-checked.
                if (multiSelect) { // 判断item是否选中
                    if (selectAll) {
                        staffHolder.checkBox.setBackgroundResource(R.drawable.app_radio_default_checked);
                        staffHolder.checkBox.setChecked(true);
                    }
                    else {
                        if (isSelectedId(contacter.userId)) {
                            staffHolder.checkBox.setBackgroundResource(R.drawable.app_radio_checked);
                            staffHolder.checkBox.setChecked(true);
                        }
                        else {
                            if (isExcludedId(contacter.userId)) {
                                staffHolder.checkBox.setBackgroundResource(R.drawable.app_radio_default_checked);
                                staffHolder.checkBox.setChecked(true);
                            }
                            else {
                                staffHolder.checkBox.setBackgroundResource(R.drawable.app_radio_not_checked);
                                staffHolder.checkBox.setChecked(false);
                            }
                        }
                    }
                    // Visibility is only set in multi-select mode, the only layout that has the
                    // check box.
                    staffHolder.checkBox.setVisibility(checkBoxHidden ? View.GONE : View.VISIBLE);
                }
                break;
            case 2:
                DeptViewHolder roomHolder = null;
                // Room rows keep their holder under the plain view tag, not a typed tag id, and
                // reuse DeptViewHolder with only nameView filled.
                if (convertView == null) {
                    roomHolder = new DeptViewHolder();
                    convertView = inflater.inflate(R.layout.org_video_room_item, null);
                    roomHolder.nameView = (TextView) convertView.findViewById(R.id.title);
                    convertView.setTag(roomHolder);
                }
                else {
                    roomHolder = (DeptViewHolder) convertView.getTag();
                }
                // The conference name is parsed as HTML, so markup in it is rendered rather than
                // shown as text.
                roomHolder.nameView.setText(Html.fromHtml(((VideoRoom) items.get(position)).confName));
                break;

            default:
                break;
        }
        return convertView;
    }

    /**
     * Which fields are filled depends on the layout inflated: the plain department layout leaves
     * checkBox, checkArea and infoArea null, so code that touches them must first check
     * multiSelect and the scope, as getView does.
     */
    public class DeptViewHolder {
        private RelativeLayout itemLayout;
        public CheckBox checkBox;
        public RelativeLayout checkArea;
        public RelativeLayout infoArea;
        public View divider;
        public TextView nameView;
        public TextView staffNoView;
    }

    public class StaffViewHolder {
        public CheckBox checkBox;
        public ImageView portrait;
        public TextView portraitText;
        public ImageView stateIcon;
        public TextView nameView;
        public TextView depView;
        public TextView postView;
    }

    /**
     * Compares the id with both user ids and department ids in SelectedDataStore, so a user and a
     * department sharing a number both match. Returns false when the store is empty.
     */
    public boolean isSelectedId(long contacterId) { // 判断用户或部门是否在已选择列表中
        List<Object> destList = SelectedDataStore.getInstance().getSelectedObjects();
        if (CollectionUtil.isEmpty(destList))
            return false;

        Iterator<Object> iterator = destList.iterator();
        while (iterator.hasNext()) {
            Object object = iterator.next();
            if (object instanceof Contacter) {
                if (((Contacter) object).userId == contacterId) {
                    return true;
                }
            }
            else if (object instanceof Department) {
                if (((Department) object).deptId == contacterId) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Checked in order: selectionDisabled makes every id return false; then the logged-in user's
     * id is excluded when selfLevel is zero or less; then excludedIds is scanned. For example,
     * with excludedIds {7, 9} and selfLevel 1, id 9 is excluded, and the user's own id is excluded
     * only if it is listed.
     */
    public boolean isExcludedId(int userId) { // 判断是否为当前用户或预置的id
        if (selectionDisabled) {
            return false;
        }

        if (userId == SessionManager2.getInstance().getUserId() && selfLevel <= 0) {
            return true;
        }
        if (excludedIds == null)
            return false;

        for (int id : excludedIds) {
            if (id == userId) {
                return true;
            }
        }
        return false;
    }
}
