package com.sellelor.sdk.control.core.base;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sellelor.sdk.control.R;

/**
 * A box settings page drawn in the shared detail layout (name, detail, volume, choices, buttons).
 */
public abstract class BaseSettingDetailFragment extends BaseSettingFragment {
    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.gsdk_control_fragment_setting_detail, contentFrame, true);
    }
}
