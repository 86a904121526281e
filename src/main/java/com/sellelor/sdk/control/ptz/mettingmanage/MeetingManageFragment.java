package com.sellelor.sdk.control.ptz.mettingmanage;

import com.sellelor.sdk.control.core.base.BaseFragment;

/**
 * The drawer pane of the meeting management; back closes it (see PTZActivity.onKeyDown).
 */
public abstract class MeetingManageFragment extends BaseFragment {
}
