/*
 * Base for the select pages that share one list of chosen items: subclasses bind their rows' check
 * boxes to selected, add or remove items in it, and tell listener after each change. setListener
 * and setMode return the fragment, so the calls can be chained when it is built. setSelected
 * should run before rows are drawn, because subclass adapters read selected without a null check.
 * Each lifecycle override calls super first and then reports the event to the analytics tracking
 * helper.
 */
package com.sellelor.uc.activity.select;

import android.app.Fragment;
import android.os.Bundle;
import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

public abstract class BaseSelectFragment extends Fragment {
    protected int mode;
    protected List<Object> selected;
    protected HighLevelActivity.HighLevelRefreshListener listener;

    public BaseSelectFragment setListener(HighLevelActivity.HighLevelRefreshListener listener) {
        this.listener = listener;
        return this;
    }

    public BaseSelectFragment setMode(int mode) {
        this.mode = mode;
        return this;
    }

    /**
     * 设置已选列表
     */
    public void setSelected(List<Object> selected) {
        // The reference is stored as given, so subclasses change the caller's own list in place.
        this.selected = selected;
    }

    /**
     * 刷新数据
     */
    public abstract void refresh();

    @Override
    @SensorsDataInstrumented
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        SensorsDataAutoTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @Override
    @SensorsDataInstrumented
    public void onResume() {
        super.onResume();
        SensorsDataAutoTrackHelper.trackFragmentResume(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    @Override
    @SensorsDataInstrumented
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }
}
