/*
 * Renders one department as a search row that shows only its name, highlighted against the keyword
 * set through setKeyword. createView must run first, because bindView writes to the cached
 * titleView.
 */
package com.sellelor.uc.activity.search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.sellelor.uc.R;
import com.sellelor.uc.base.util.TextHighlighter;
import com.sellelor.uc.biz.contact.Department;

public class DepartmentHolder implements ItemRenderer<Department> {
    public TextView titleView;
    private String keyword;

    @Override
    public View createView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.addressbook_search_org_item, null);
        titleView = (TextView) view.findViewById(R.id.title);
        view.setTag(this);
        return view;
    }

    @Override
    public void setItem(Department item) {
    }

    @Override
    public void bindView(Context context, Department department) {
        // A null department leaves the title as an earlier bind left it.
        if (department != null) {
            TextHighlighter.highlight(titleView, department.deptName, keyword);
        }
    }

    @Override
    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }
}
