/*
 * An inline LinearLayout version of the same vertically paged month calendar, using the same
 * layout, with a floating GridView and month titles turned off in the adapter. The constructors
 * inflate and wire everything, but the host must call initData to place the pager on a date and
 * should call setSelectListener to get results. Unlike the dialog it stays visible: a day tap
 * marks the day and reports it, and clear resets the marks and reports a clear. The today button
 * jumps to the adapter's start position.
 */
package com.sellelor.tudousdk.ui.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.LogUtils;
import com.sellelor.tudousdk.R;
import com.sellelor.tudousdk.ui.common.calendar.CalendarViewPagerAdapter;
import com.sellelor.tudousdk.ui.common.calendar.VerticalViewPager;
import com.sellelor.tudousdk.util.DateUtil;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.Calendar;

public class CalendarWidget extends LinearLayout implements View.OnClickListener, CalendarViewPagerAdapter.OnCalendarClickListener, VerticalViewPager.OnPageChangeListener {
    private static final String TAG = "CalendarWidget";

    private TextView currentMonthTV;
    private TextView todayBtn;
    private TextView clearBtn;
    private VerticalViewPager viewPager;
    private ViewGroup viewContainer;
    private CalendarViewPagerAdapter mAdapter;
    private OnDateSelectListener mSelectListener;
    private String monthPatten;

    public CalendarWidget(Context context) {
        this(context, null);
    }

    public CalendarWidget(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CalendarWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflates with attachToRoot true, so the layout's views become children of this
        // LinearLayout and findViewById in initView can find them.
        LayoutInflater.from(context).inflate(R.layout.td_calendar_head_widget, this, true);

        initView();
        initListener();
    }

    private void initView() {
        currentMonthTV = findViewById(R.id.ts_date_select_curdate_tv);
        todayBtn = findViewById(R.id.ts_date_select_today_tv);
        clearBtn = findViewById(R.id.btn_clear);
        viewContainer = findViewById(R.id.ts_date_select_container);
        viewPager = findViewById(R.id.ts_cal_view_pager);

        // showBefore is fixed to false here, unlike the dialog, which takes it from the caller.
        mAdapter = new CalendarViewPagerAdapter(getContext(), false);
        mAdapter.setFloatView(new GridView(getContext()));
        mAdapter.setMonthTitleVisible(false);
        viewPager.setOffscreenPageLimit(3);
        viewPager.setAdapter(mAdapter);
        mAdapter.setViewPager(viewPager);
        monthPatten = getContext().getString(R.string.td_date_pattern);
    }

    private void initListener() {
        mAdapter.setOnCalendarClickListener(this);
        viewPager.setOnPageChangeListener(this);
        todayBtn.setOnClickListener(this);
        clearBtn.setOnClickListener(this);
        // Touches in the container are forwarded to the pager so swipes there change the month.
        viewContainer.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return viewPager.dispatchTouchEvent(event);
            }
        });
    }

    public void setSelectListener(OnDateSelectListener listener) {
        this.mSelectListener = listener;
    }

    /**
     * Takes a time in milliseconds. Zero or negative opens on the current month and sets it as the
     * adapter's start time. A positive date positions the pager without touching the start time.
     */
    public void initData(long date) {
        Calendar currentTime = Calendar.getInstance();
        long time = date;
        if (date <= 0L) {
            time = System.currentTimeMillis();
            mAdapter.setStartTime(time);
        }

        currentTime.setTimeInMillis(time);
        int position = mAdapter.getItemPosition(currentTime);
        viewPager.setCurrentItem(position);
        currentMonthTV.setText(DateUtil.INSTANCE.formatDate(time, monthPatten));
        // Passes the original date, so a non-positive input leaves no day marked; the second
        // argument is true here, whereas the dialog passes false.
        mAdapter.refreshSelectedDateUI(date, true);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        LogUtils.vTag(TAG, "position: %d, positionOffset: %f, positionOffsetPixels: %d", position, positionOffset, positionOffsetPixels);
    }

    @Override
    public void onPageSelected(int position) {
        LogUtils.dTag(TAG, "position: %d", position);

        Calendar currentTime = mAdapter.getCurrentTime(position);
        // Page changes are the only thing that update the month title after initData.
        currentMonthTV.setText(DateUtil.INSTANCE.formatDate(currentTime.getTime(), monthPatten));
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        LogUtils.vTag(TAG, "state: %d", state);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        if (v.getId() == R.id.btn_clear) {
            // Clearing resets the adapter's marks with 0 and notifies the listener; nothing is
            // dismissed or hidden.
            mAdapter.refreshSelectedDateUI(0L);
            if (mSelectListener != null) {
                mSelectListener.onDateClear();
            }
        } else if (v.getId() == R.id.ts_date_select_today_tv) {
            // Uses the adapter's start position, which initData sets to now only when it received
            // no date, instead of computing today's page as the dialog does.
            viewPager.setCurrentItem(mAdapter.getStartPosition());
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onClick(View v, long time) {
        // The day is marked in the adapter first, so the UI updates even when no listener is set;
        // that case is only logged as a warning.
        LogUtils.dTag(TAG, "calendar click  time: %d", time);
        mAdapter.refreshSelectedDateUI(time);
        if (mSelectListener != null) {
            mSelectListener.onDateSelect(time);
        } else {
            LogUtils.wTag(TAG, "unexpected select listener null");
        }

    }

    public interface OnDateSelectListener {
        void onDateSelect(long timeMillis);

        void onDateClear();
    }
}
