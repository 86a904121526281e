/*
 * A calendar dialog that sits full-width at the bottom of the window and pages through months
 * vertically, built on CalendarViewPagerAdapter and VerticalViewPager. onCreate sizes the window
 * and then calls initView, initListener and initData in that order, because each step uses the
 * views and the adapter the one before it created. Each page change rewrites the month title. A
 * day tap reports its time to the listener and closes the dialog. The clear button reports a clear
 * and closes the dialog, while the today button only pages to the current month.
 */
package com.sellelor.tudousdk.ui.common;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.blankj.utilcode.util.LogUtils;
import com.sellelor.tudousdk.R;
import com.sellelor.tudousdk.ui.common.calendar.CalendarViewPagerAdapter;
import com.sellelor.tudousdk.ui.common.calendar.VerticalViewPager;
import com.sellelor.tudousdk.util.DateUtil;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.Calendar;

public class CalendarDialog extends Dialog implements View.OnClickListener, CalendarViewPagerAdapter.OnCalendarClickListener, VerticalViewPager.OnPageChangeListener {
    private static final String TAG = "CalendarDialog";

    private TextView mMonthTV;
    private TextView mTodayBTN;
    private TextView mClearBTN;
    private VerticalViewPager mDateViewPager;
    private ViewGroup mDateContainer;
    private CalendarViewPagerAdapter mDateAdapter;
    /**
     * Selected time in milliseconds; initData treats zero or a negative value as no selection.
     */
    private long mSelectedDate;
    private String monthPatten;
    private boolean showBefore; //日历是否展示到日历开始之前的时间
    Context mContext;

    private OnDateSelectListener onListener;

    /**
     * Only stores the arguments; no view exists until onCreate runs, and the listener may be null.
     */
    public CalendarDialog(Context context, long selectedDate, boolean before, OnDateSelectListener listener) {
        super(context, R.style.CalendarDialog);
        this.mContext = context;
        this.mSelectedDate = selectedDate;
        this.showBefore = before;
        this.onListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        window.setGravity(Gravity.BOTTOM);
        // Clears the decor view padding so the content reaches the window edges instead of keeping
        // the theme's inset.
        window.getDecorView().setPadding(0, 0, 0, 0);

        setContentView(R.layout.td_calendar_head_widget);
        initView();
        initListener();
        // initData must run last, since it needs the adapter from initView to find the page for
        // the date.
        initData();
    }

    private void initView() {
        mMonthTV = findViewById(R.id.ts_date_select_curdate_tv);
        mTodayBTN = findViewById(R.id.ts_date_select_today_tv);
        mClearBTN = findViewById(R.id.btn_clear);
        mDateContainer = findViewById(R.id.ts_date_select_container);
        mDateViewPager = findViewById(R.id.ts_cal_view_pager);

        // The adapter receives the showBefore flag here, and the pager reference a few lines
        // below, so it can look up and move pages itself.
        mDateAdapter = new CalendarViewPagerAdapter(mContext, showBefore);
        mDateViewPager.setOffscreenPageLimit(3);
        mDateViewPager.setAdapter(mDateAdapter);
        mDateAdapter.setViewPager(mDateViewPager);
        monthPatten = getContext().getString(R.string.td_date_pattern);
    }

    private void initListener() {
        mDateAdapter.setOnCalendarClickListener(this);
        mDateViewPager.setOnPageChangeListener(this);
        mTodayBTN.setOnClickListener(this);
        mClearBTN.setOnClickListener(this);
        // Touches anywhere in the container are forwarded to the pager, so a swipe outside the
        // pager's own bounds still changes the month; the pager's result decides whether the touch
        // is consumed.
        mDateContainer.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return mDateViewPager.dispatchTouchEvent(event);
            }
        });
    }

    private void initData() {
        long current;
        // With no selection the pager opens on the current month, and only in this case is the
        // adapter's start time set, to now.
        if (mSelectedDate <= 0) {
            current = System.currentTimeMillis();
            mDateAdapter.setStartTime(current);
        } else {
            current = mSelectedDate;
        }

        Calendar date = Calendar.getInstance();
        date.setTimeInMillis(current);
        int idx = mDateAdapter.getItemPosition(date);
        mDateViewPager.setCurrentItem(idx);
        mMonthTV.setText(DateUtil.INSTANCE.formatDate(current, monthPatten));
        // Passes the stored selection, which may be 0, rather than current, so that "now" is never
        // marked as selected.
        mDateAdapter.refreshSelectedDateUI(mSelectedDate, false);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        LogUtils.vTag(TAG, "position: %d, positionOffset: %f, positionOffsetPixels: %d", position, positionOffset, positionOffsetPixels);
    }

    @Override
    public void onPageSelected(int position) {
        LogUtils.dTag(TAG, "position: %d", position);

        // The month title follows the page: the adapter maps the page index back to a Calendar,
        // which is formatted with the date pattern.
        Calendar currentTime = mDateAdapter.getCurrentTime(position);
        mMonthTV.setText(DateUtil.INSTANCE.formatDate(currentTime.getTime(), monthPatten));
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        LogUtils.vTag(TAG, "state: %d", state);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Clear first refreshes the adapter with the old selection and then with 0, then notifies
        // the listener and dismisses the dialog.
        if (v.getId() == R.id.btn_clear) {
            mDateAdapter.refreshSelectedDateUI(mSelectedDate);
            mDateAdapter.refreshSelectedDateUI(0L);
            if (onListener != null) {
                onListener.onDateClear();
            }
            dismiss();
        } else if (v.getId() == R.id.ts_date_select_today_tv) {
            // Today is taken at midnight and turned into a page index; this moves the pager only,
            // without selecting a day or closing the dialog.
            Calendar date = Calendar.getInstance();
            date.setTimeInMillis(DateUtil.INSTANCE.getTodayZeroMillisecond());
            int idx = mDateAdapter.getItemPosition(date);
            mDateViewPager.setCurrentItem(idx);
        }
        // Runs after either branch, so analytics records every click on either button.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onClick(View v, long time) {
        LogUtils.v("calendar click  time: " + time);
        if (onListener != null) {
            onListener.onDateSelect(time);
        }
        mDateAdapter.refreshSelectedDateUI(time);
        dismiss();
    }

    public interface OnDateSelectListener {
        void onDateSelect(long timeMillis);

        void onDateClear();
    }
}
