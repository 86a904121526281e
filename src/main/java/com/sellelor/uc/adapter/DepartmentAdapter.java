/*
 * Lists departments by name and shows a check icon on the row whose deptId equals the id given at
 * construction. The list passed in is held by reference, not copied, and getView reads it by
 * position.
 */
package com.sellelor.uc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sellelor.uc.R;
import com.sellelor.uc.biz.contact.Department;

import java.util.List;

/**
 * 选择部门的Adapter
 */
public class DepartmentAdapter extends ArrayAdapter {
    private Context context;
    private int layoutResId; // item resource layout file
    private List<Department> departments;
    private long selectedId;  // 选中的deptId

    public class DeptViewHolder {
        public TextView nameView;  // 部门名称
        public ImageView checkView;  // 选中图标
    }

    /**
     * 创建DepartmentAdapter.
     */
    public DepartmentAdapter(Context context, int layoutResourceId, List<Department> data, long selected) {
        // The ArrayAdapter's own list is never filled; getCount and getItem read departments
        // instead.
        super(context, layoutResourceId);

        this.context = context;
        layoutResId = layoutResourceId;
        departments = data;
        selectedId = selected;
    }

    @Override
    public int getCount() {
        return (departments != null) ? departments.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return getDepartment(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public void clear() {
        // Also empties the caller's list, since it is the same object, then drops it and the
        // context; getCount then returns 0.
        if (departments != null) {
            departments.clear();
            departments = null;
        }
        context = null;
    }

    /**
     * 获取部门.
     */
    public Department getDepartment(int position) {
        // Positions outside 0 to count-1 give null, and after clear every position does.
        if (position < 0 || position >= getCount()) {
            return null;
        }
        return departments.get(position);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        DeptViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(layoutResId, null);

            holder = new DeptViewHolder();
            holder.nameView = (TextView) convertView.findViewById(R.id.addressbook_org_dept_item_name_tv);
            holder.checkView = (ImageView) convertView.findViewById(R.id.check_iv);

            convertView.setTag(holder);
        }
        else {
            holder = (DeptViewHolder) convertView.getTag();
        }

        Department dept = departments.get(position);
        holder.nameView.setText(dept.deptName);

        // 选中效果
        holder.checkView.setVisibility((dept.deptId == selectedId) ? View.VISIBLE : View.GONE);
        return convertView;
    }
}
