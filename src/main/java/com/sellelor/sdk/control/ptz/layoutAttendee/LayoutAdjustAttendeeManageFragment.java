/*
 * Drawer pane that picks the box's screen layout from single, two and four. The radio buttons are
 * built in initData with ids equal to the layout type plus one. setViewsValue checks the box's
 * current type. switchLayout is called from outside when the drawer closes and sends the checked
 * type; the presenter ignores a type equal to the current one. Back posts a CloseDrawer event.
 */
package com.sellelor.sdk.control.ptz.layoutAttendee;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.sellelor.sdk.control.R;
import com.sellelor.sdk.control.core.base.BaseFragment;
import com.sellelor.sdk.control.core.base.IPresenter;
import com.sellelor.sdk.control.util.SDKCoreEvents;

import de.greenrobot.event.EventBus;

/**
 * The drawer pane that picks the box's screen layout; the choice is sent when the drawer closes.
 */
public class LayoutAdjustAttendeeManageFragment extends BaseFragment {
    /**
     * An entry's index is the layout type sent to the box, so the order here must match the box's
     * types: 0 single, 1 two, 2 four.
     */
    private static final int[] LAYOUT_NAMES = {R.string.gsdk_control_layout_single, R.string.gsdk_control_layout_two,
            R.string.gsdk_control_layout_four};
    private LayoutAdjustAttendeeManagePresenter mPresenter;
    private RadioGroup mChoices;

    public static LayoutAdjustAttendeeManageFragment newInstance() {
        return new LayoutAdjustAttendeeManageFragment();
    }

    public void setPresenter(LayoutAdjustAttendeeManagePresenter presenter) {
        mPresenter = presenter;
    }

    /** The pane may close at any time: the choice is kept until then. */
    public boolean isCanClose() {
        return true;
    }

    public void switchLayout() {
        // getCheckedRadioButtonId gives -1 when nothing is checked, and the check below sends
        // nothing in that case.
        int checked = mChoices.getCheckedRadioButtonId();
        if (checked > 0) {
            // Id 3 becomes layout type 2, the four-picture layout.
            mPresenter.switchLayout(checked - 1);
        }
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.gsdk_control_fragment_setting_detail, contentFrame, true);
    }

    @Override
    protected void getViews(View view) {
        mChoices = (RadioGroup) view.findViewById(R.id.choices);
    }

    @Override
    protected void initData() {
        mChoices.setVisibility(View.VISIBLE);
        for (int i = 0; i < LAYOUT_NAMES.length; i++) {
            RadioButton button = new RadioButton(getActivity());
            // Id is index plus one, the same mapping that switchLayout undoes.
            button.setId(i + 1);
            button.setText(LAYOUT_NAMES[i]);
            mChoices.addView(button);
        }
    }

    @Override
    protected void setListeners() {
    }

    @Override
    protected void setViewsValue() {
        if (mPresenter != null) {
            // Layout type 0, also returned when no preview info exists, checks id 1, the single
            // layout.
            mChoices.check((int) mPresenter.getLayoutType() + 1);
        }
    }

    @Override
    protected String getTitle() {
        return getActivity().getString(R.string.gsdk_control_layout);
    }

    @Override
    protected TOOL_BAR_TYPE getToolBar() {
        return TOOL_BAR_TYPE.COMMON_TOOL_BAR;
    }

    @Override
    protected IPresenter getPresenter() {
        return mPresenter;
    }

    @Override
    protected int getMode() {
        return 2;
    }

    @Override
    protected void onLeftBackButtonClick() {
        // The drawer is not closed here; this only posts CloseDrawer for whoever listens to close
        // it.
        EventBus.getDefault().post(new SDKCoreEvents.CloseDrawer());
    }

    @Override
    protected void onRightButtonClick() {
    }

    @Override
    protected void onBackKeyClick() {
        onLeftBackButtonClick();
    }
}
