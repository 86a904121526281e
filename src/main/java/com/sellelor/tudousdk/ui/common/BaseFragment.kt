package com.sellelor.tudousdk.ui.common

import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.View

import com.sellelor.common.baselib.util.LogBaseUtil
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

abstract class BaseFragment : Fragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        LogBaseUtil.i("${javaClass.simpleName} onCreate")
    }

    override fun onDestroy() {
        LogBaseUtil.i("${javaClass.simpleName} onDestroy")
        super.onDestroy()
    }

    /**
     * 用于 SA 自动化埋点
     */
    @SensorsDataInstrumented
    override fun onHiddenChanged(hidden: Boolean) {
        // Super runs first so that tracking sees the updated hidden state.
        super.onHiddenChanged(hidden)
        SensorsDataAutoTrackHelper.trackOnHiddenChanged(this, hidden)
    }

    @SensorsDataInstrumented
    override fun onResume() {
        super.onResume()

        // Records a page view each time the fragment resumes.
        SensorsDataAutoTrackHelper.trackFragmentResume(this)
    }

    @SensorsDataInstrumented
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The view is passed to the tracker once it has been created, before any subclass work on
        // it.
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState)
    }

    /**
     * 用于 ViewPager 场景下埋点
     */
    @SensorsDataInstrumented
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)

        // In a ViewPager, visibility changes arrive here rather than through onResume.
        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser)
    }
}
