/*
 * Drives a vertically paged month calendar in which each page is a MyCalendar grid of 42 day
 * cells, six weeks of seven days, built by moving a clone of the start time by (position −
 * startPosition) months. setPrimaryItem caches the visible page, its cell dates and its floating
 * two-row adapter, applies any queued selection and redraws that page, and most public methods act
 * only on this cached page. Taps on day cells come back through onClick to setSelectedDate, which
 * updates the shared selectedDate, restyles the cells, moves the pager when a neighbouring month's
 * cell is tapped and notifies the listener. Event days are kept in a map from year-month keys to
 * day numbers, and both the page grid and the floating adapter draw them as dots.
 */
package com.sellelor.tudousdk.ui.common.calendar;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.LogUtils;
import com.sellelor.tudousdk.R;
import com.sellelor.tudousdk.util.DateUtil;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;

public class CalendarViewPagerAdapter extends PagerAdapter implements View.OnClickListener {
    public static final String TAG = "CalendarViewPagerAdapter";
    /**
     * Year, month and day of the start time, set by setStartTime; isToday treats this date as
     * today and getItemPosition measures page offsets from its year and month.
     */
    private int startDay;
    private int startMonth;
    private int startYear;
    /**
     * Page index that shows the start month: the middle of the page range when showBefore is set,
     * so that earlier pages exist, otherwise 0.
     */
    private int startPosition;
    private int firstTodayPosition;
    private int selectedColor;
    private int todayColor;
    private int normalColor;
    private int lightGrayColor;

    private LayoutInflater layoutInflater;
    private Context context;

    private int normalBgResId;
    private int todayBgResId;
    private int selectedBgResId;
    private Calendar startTimeCalendar;
    private Calendar selectedDate;
    /**
     * Index of the selected day among the visible page's 42 cells, or -1 when none; refreshUI and
     * refreshSelectedUI set it and getFloatingLayerRow reads it.
     */
    private int selectPosition;
    /**
     * Position last handled by setPrimaryItem; starting at -1 ensures the first primary page gets
     * processed.
     */
    private int curPosition;
    private HashMap<String, List<Integer>> eventDate;//标记事件的日期，格式如：{201209， 20,30}
    /**
     * Floating adapter, cell dates and root view of the page last made primary; methods working on
     * the current month go through these, and they stay null until setPrimaryItem runs.
     */
    private MyCalendar.CalendarAdapter curFloatAdapter;
    private long[] curMonthDate;
    private OnCalendarClickListener onCalendarClickListener;
    private LinearLayout monthViewParent;
    private AdapterView floatView;
    private VerticalViewPager verticalViewPager;
    private int viewType;
    private boolean showBefore;//是否展示过去的时间
    public static final int MONTH_VIEW_TYPE = 0;
    public static final int WEEK_VIEW_TYPE = 1;

    private SimpleDateFormat format;//日程事件日期的格式

    /**
     * A value of 0 means nothing is queued; setPrimaryItem applies the value and resets it.
     */
    private long tempSelectedDate;//滑动临时选中
    private boolean isMonthTitleVisible;//是否显示月份标题
    private String monthTitlePattern = "yyyy/MM";//月份标题日期 展示格式化模板

    public CalendarViewPagerAdapter(Context context) {
        this(context, DateUtil.INSTANCE.getTodayZeroMillisecond(),true);
    }

    public CalendarViewPagerAdapter(Context context, boolean showBefore) {
        this(context, DateUtil.INSTANCE.getTodayZeroMillisecond(), showBefore);
    }

    /**
     * showBefore is assigned before setStartTime is called, because setStartTime reads getCount,
     * which depends on it, to place the start page.
     */
    public CalendarViewPagerAdapter(Context context, long time, boolean showBefore) {
        startTimeCalendar = Calendar.getInstance();
        selectedDate = Calendar.getInstance();
        eventDate = new HashMap<String, List<Integer>>();
        viewType = MONTH_VIEW_TYPE;
        format = new SimpleDateFormat("yyyy-MM-dd");
        selectPosition = -1;
        curPosition = -1;
        this.context = context;
        this.showBefore = showBefore;
        layoutInflater = LayoutInflater.from(context);
        setStartTime(time);

        lightGrayColor = context.getResources().getColor(R.color.td_black_10);
        normalColor = context.getResources().getColor(R.color.td_black_88);

        todayColor = context.getResources().getColor(R.color.td_orange_yellow);
        selectedColor = context.getResources().getColor(R.color.td_white_eight);

        todayBgResId = R.drawable.td_calendar_selector;
        selectedBgResId = R.drawable.td_calendar_selected_shape;
        normalBgResId = R.drawable.td_calendar_selector;
    }

    @Override
    public int getCount() {
        // With showBefore the start page sits in the middle, position 10000 of 20000, so 10000
        // earlier months can be reached; without it the start month is page 0 and no earlier month
        // exists.
        return showBefore ? 20000 : 10000;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    /**
     * For a Calendar argument, maps its year and month to a page index relative to the start page.
     * For example, start month index 2 at position 10000 and a Calendar one year later with month
     * index 0 give 10000 + 12 − 2 = 10010. Any other object falls back to the PagerAdapter
     * default.
     */
    @Override
    public int getItemPosition(Object object) {
        if (!(object instanceof Calendar)) {
            return super.getItemPosition(object);
        } else {
            Calendar calendar = (Calendar) object;
            int year = calendar.get(Calendar.YEAR);
            int month = calendar.get(Calendar.MONTH);
            return startPosition + (year - startYear) * 12 + (month - startMonth);
        }

    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        // Records the start page position the first time it is instantiated.
        if (firstTodayPosition != getStartPosition() && position == getStartPosition()) {
            this.firstTodayPosition = position;
        }

        // Works on a clone so startTimeCalendar stays fixed; Calendar.add clamps the day of month,
        // so a start day of 31 lands on the last day of a shorter month.
        Calendar calendar = (Calendar) startTimeCalendar.clone();
        calendar.add(Calendar.MONTH, position - startPosition);
        MyCalendar myCalendar = new MyCalendar(context, calendar);

        // The page root view is both added and returned, which isViewFromObject relies on, and its
        // tag holds the MyCalendar so later methods can reach it.
        container.addView(myCalendar.parent);
        return myCalendar.parent;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (object != null) {
            container.removeView((View) object);
        }
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        // Calls for the page already handled are ignored, so selection and redraw run once per
        // change of primary page.
        if (curPosition != position) {
            if (object != null) {
                curPosition = position;
                monthViewParent = (LinearLayout) object;
                MyCalendar myCalendar = (MyCalendar) monthViewParent.getTag();
                curFloatAdapter = myCalendar.outAdapter;
                curMonthDate = myCalendar.getDates();
                // A nonzero queued time goes through the tap path, listener call and possible page
                // move included; 0 reaches handleErrSelectedDate and clears selectPosition.
                setSelectedDate(myCalendar, tempSelectedDate);
                tempSelectedDate = 0L;
                myCalendar.needAutoRefrshUI();
            }
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Day cells register this adapter as their click listener in initUI and carry their cell
        // index as tag; the click is applied to the page cached by setPrimaryItem.
        if (monthViewParent != null) {
            setSelectedDate((MyCalendar) monthViewParent.getTag(), v);
        } else{
            LogUtils.wTag(TAG, "onClick->cur state is error");
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public void setViewPager(VerticalViewPager vp) {
        verticalViewPager = vp;
    }

    /**
     * Returns a fresh Calendar for the month shown at position, computed the same way as
     * instantiateItem.
     */
    public Calendar getCurrentTime(int position) {
        Calendar calendar = (Calendar) startTimeCalendar.clone();
        calendar.add(Calendar.MONTH, position - startPosition);
        return calendar;
    }

    /**
     * The floating layer shows two week rows starting at the selected row, capped at row 4 so rows
     * 4 and 5 still fit in six rows. For example, selectPosition 37 gives 37/7 = 5, which is
     * capped to 4; selectPosition -1 gives row 0 by integer division.
     */
    public int getFloatingLayerRow() {
        int row = selectPosition / 7;
        return row > 4 ? 4 : row;
    }

    /**
     * Copies 14 dates, from row*7 up to (row+2)*7 exclusive, so curMonthDate from setPrimaryItem
     * must be set first; row 4 takes cells 28 to 41.
     */
    private long[] getFloatingLayerDates() {
        int row = getFloatingLayerRow();
        return Arrays.copyOfRange(curMonthDate, row * 7, (row + 2) * 7);
    }

    /**
     * Only queues the time; it takes effect on the next page change handled by setPrimaryItem.
     */
    public void setSelectedDateOnPagerSelected(long time) {
        this.tempSelectedDate = time;
    }

    /**
     * Applies the time to the visible page at once through the same path as a tap on its cell,
     * listener call included; before any page is primary nothing happens.
     */
    public void setSelectedDateOnPagerStatic(long time){
        if (monthViewParent != null) {
            setSelectedDate((MyCalendar) monthViewParent.getTag(), time);
        }
    }

    /**
     * 临时选中
     */
    public void setSelectedDate(long time) {
        // Changes only the stored date; no cell is restyled until a refresh runs.
        selectedDate.setTimeInMillis(time);
    }

    /**
     * 直接刷新日历中选中的日期UI
     * 会刷新选中的，上一个选中的
     */
    public void refreshSelectedDateUI(long time) {
        // Restyles only the old and new selected cells through refreshSelectedUI, not event dots
        // or today styling.
        selectedDate.setTimeInMillis(time);
        notifyDataSetChangedAtCurMonth(true, false);
    }

    /**
     * todayRefresh true turns needInit off, so the whole visible grid is redrawn with refreshUI
     * instead of just the selection.
     */
    public void refreshSelectedDateUI(long time, boolean todayRefresh) {
        selectedDate.setTimeInMillis(time);
        notifyDataSetChangedAtCurMonth(!todayRefresh, false);
    }

    /**
     * 当月刷新当月日历
     * 索引同步刷新浮动日历
     *
     * @param needInit 是否只刷新选中状态
     */
    private void notifyDataSetChangedAtCurMonth(boolean needInit, boolean refreshFloat) {
        // needInit false redraws every cell, while true moves only the selection highlight. The
        // floating adapter is notified whenever present, but its 14 dates are recomputed only when
        // refreshFloat is set.
        if (monthViewParent != null) {
            if (!needInit) {
                ((MyCalendar) monthViewParent.getTag()).refreshUI();
            } else {
                ((MyCalendar) monthViewParent.getTag()).refreshSelectedUI();
            }
        }

        if (curFloatAdapter != null) {
            if (refreshFloat) {
                curFloatAdapter.setDate(getFloatingLayerDates());
            }
            curFloatAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 当月刷新+重新关联日期与adapter
     * 更新浮动式日历
     */
    public void notifyDataSetChangedAtCurMonth(int oldMonth) {
        // Returns early, skipping the floating layer as well, when the visible page's month index
        // differs from oldMonth; only the month index is compared, not the year. With no page
        // cached, only the floating adapter is updated.
        if (monthViewParent != null) {
            MyCalendar myCalendar = (MyCalendar) monthViewParent.getTag();
            if (myCalendar.getCurMonth() != oldMonth) {
                return;
            }
            myCalendar.refreshUI();
        }
        //刷新浮动式日历，前提是当前月
        if (curFloatAdapter != null) {
            curFloatAdapter.setDate(getFloatingLayerDates());
            curFloatAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 添加<b>一天</b>带有待办事件的日期，对应日历日期有小点
     */
    public void addEventDate(long time) {
        // Parts yyyy, MM and dd give the key yyyyMM, and the day is stored as an Integer, so a
        // two-digit day such as 05 becomes 5.
        String date = DateUtil.INSTANCE.formatDate(time, "yyyy-MM-dd");
        String[] split = date.split("-");
        if (split.length != 3) {
            return;
        }
        String key = split[0] + split[1];
        List<Integer> eventDates = eventDate.get(key);
        if (eventDates == null) {
            eventDates = new ArrayList<Integer>(10);
            eventDate.put(key, eventDates);
        }
        // Adding the same day twice stores it twice; removeEventDate removes one entry per call,
        // so the dot stays until every copy is gone.
        eventDates.add(Integer.valueOf(split[2]));

        // Redraws the visible grid so the new dot appears; the floating layer is notified but
        // keeps its dates.
        notifyDataSetChangedAtCurMonth(false, false);
    }

    /**
     * 添加多天带有待办事件日期，对应日历日期有小点
     */
    public void setEventDates(List<String> dates) {
        // Replaces every mark, and unlike addEventDate no redraw follows. Each string needs three
        // dash-separated parts, others are skipped, and the third part must parse as an integer.
        eventDate.clear();
        if (!dates.isEmpty()) {
            for (String date : dates) {
                String[] split = date.split("-");
                if (split.length != 3) {
                    continue;
                }
                String key = split[0] + split[1];
                List<Integer> eventDates = eventDate.get(key);
                if (eventDates == null) {
                    eventDates = new ArrayList<Integer>(10);
                    eventDate.put(key, eventDates);
                }
                eventDates.add(Integer.valueOf(split[2]));
            }
        }
    }

    /**
     * 判断是否有待办事件
     *
     * @param localTime 需要判断的时间
     * @return <tt>true<tt/>绝对有待办事项<tt>false<tt/>绝对没有待办事项
     */
    public boolean existEvents(long localTime) {
        if (eventDate.isEmpty()) {
            return false;
        }
        Date date = DateUtil.INSTANCE.convertTimestampToDate(localTime);
        // Builds the same yyyyMM key as addEventDate by removing the dash from a year-month
        // string; the day is compared as an Integer, so leading zeros do not matter.
        String key = DateUtil.INSTANCE.formatDate(date, "yyyy-MM").replace("-", "");
        String dayDateString = DateUtil.INSTANCE.getDayOfMonthString(localTime);
        if (eventDate.containsKey(key)) {
            List<Integer> list = eventDate.get(key);
            if (!list.isEmpty()) {
                if (list.contains(Integer.valueOf(dayDateString))) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Removes one stored occurrence of the day for that month and does not redraw; a null string
     * or one without three parts is ignored.
     */
    public void removeEventDate(String date) {
        if (date == null) return;
        String[] split = date.split("-");
        if (split.length != 3) {
            return;
        }
        List<Integer> eventDates = eventDate.get(split[0] + split[1]);
        if (eventDates != null) {
            eventDates.remove(Integer.valueOf(split[2]));
        }
    }


    /**
     * 获取当前选中的日期
     */
    public long getSelectedDate() {
        return selectedDate.getTimeInMillis();
    }

    /**
     * 更新选中的日期
     */
    private void setSelectedDate(MyCalendar myCalendar, long time) {
        // Non-positive times, including the 0 that means nothing is queued, clear selectPosition
        // and leave the cells as they are.
        if (time <= 0) {
            handleErrSelectedDate(myCalendar);
            return;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        int selectedYear = calendar.get(Calendar.YEAR);
        int selectedMonth = calendar.get(Calendar.MONTH);
        int selectedDay = calendar.get(Calendar.DATE);
        long[] dates = myCalendar.getDates();
        int selectedPosition = -1;
        // Compares year, month and day instead of raw millis, so any time within the day matches;
        // leading and trailing cells of neighbouring months count too.
        for (int i = 0; i < dates.length; i++) {
            calendar.setTimeInMillis(dates[i]);
            if (selectedYear == calendar.get(Calendar.YEAR) && selectedMonth == calendar.get(Calendar.MONTH) && selectedDay == calendar.get(Calendar.DATE)) {
                selectedPosition = i;
                break;
            }
        }
        if (selectedPosition < 0) {
            LogUtils.eTag(TAG, "the selectedDate is not in the current date range :" + selectedYear + "/" + selectedMonth + "/" + selectedDay);
            handleErrSelectedDate(myCalendar);
            return;
        }
        // Reuses the tap path with the matching cell view.
        setSelectedDate(myCalendar, myCalendar.children[selectedPosition]);
    }

    private void handleErrSelectedDate(MyCalendar myCalendar) {
        selectPosition = -1;
    }

    private void setSelectedDate(MyCalendar myCalendar, View view) {
        // The cell tag is its index, 0 to 41, set in initUI; child 1 is the event dot that
        // refreshUI shows or hides.
        int selected = (Integer) view.getTag();
        ViewGroup childLayout = (ViewGroup) view;
        View pointView = childLayout.getChildAt(1);
        // A day without a visible event dot is reported to the listener with its cell date, while
        // selectPosition, selectedDate and the highlight stay unchanged.
        if (pointView.getVisibility() != View.VISIBLE) {
            if (getOnCalendarClickListener() != null) {
                getOnCalendarClickListener().onClick(view, myCalendar.getDates()[selected]);
            }
            return;
        }
        selectPosition = selected;
        // Needs curFloatAdapter from setPrimaryItem; the floating layer moves to the rows around
        // the new selection before the page is restyled.
        curFloatAdapter.setDate(getFloatingLayerDates());
        curFloatAdapter.notifyDataSetChanged();
        if (selectPosition < 0) {
            selectedDate.setTimeInMillis(startTimeCalendar.getTimeInMillis());
            myCalendar.refreshSelectedUI();
        } else {
            selectedDate.setTimeInMillis(myCalendar.getDates()[selected]);
            myCalendar.refreshSelectedUI();

            int selectedMonth = 0;
            boolean needSkip = false;
            selectedMonth = selectedDate.get(Calendar.MONTH);
            // A tap on a leading or trailing cell gives a nonzero month difference. Across a year
            // boundary the raw difference is ±11, so the year sign replaces it: page month index
            // 11 and a cell with month index 0 of the next year give −11, replaced by 1.
            selectedMonth = selectedMonth - myCalendar.getCurMonth();
            if (selectedMonth != 0 && verticalViewPager != null) {
                int selectedYear = selectedDate.get(Calendar.YEAR);
                selectedYear = selectedYear - myCalendar.getCurYear();
                if (selectedYear > 0)
                    selectedMonth = 1;
                else if (selectedYear < 0) {
                    selectedMonth = -1;
                }

                // Moves the pager one page toward that month, then after 100 ms shows the
                // neighbouring-month cells of the new primary page again.
                verticalViewPager.setCurrentItem(verticalViewPager.getCurrentItem() + selectedMonth);
                verticalViewPager.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showNotCurMonthDate();
                    }
                }, 100);
            }


            if (getOnCalendarClickListener() != null) {
                getOnCalendarClickListener().onClick(view, selectedDate.getTimeInMillis());
            }
        }
    }

    public void hideNotCurMonthDate() {
        if (monthViewParent != null) {
            ((MyCalendar) monthViewParent.getTag()).hideNotCurMonthDate();
        }
    }

    public void showNotCurMonthDate() {
        if (monthViewParent != null) {
            ((MyCalendar) monthViewParent.getTag()).showNotCurMonthDate();
        }
    }

    public void needAutoRefrshUI() {
        if (monthViewParent != null) {
            ((MyCalendar) monthViewParent.getTag()).needAutoRefrshUI();
        }
    }

    /**
     * Half-open range from the first in-month cell to the first trailing cell, so a time equal to
     * dates[endIndex] falls outside; false before any page is primary.
     */
    public boolean containsAtCurMonth(long time) {
        if (monthViewParent != null) {
            MyCalendar myCalendar = (MyCalendar) monthViewParent.getTag();
            return time >= myCalendar.getDates()[myCalendar.startIndex] && time < myCalendar.getDates()[myCalendar.endIndex];
        }
        return false;
    }

    /**
     * Recomputes startPosition and the start fields but does not rebuild pages already
     * instantiated; pages created afterwards offset their month from this time.
     */
    public void setStartTime(long time) {
        startTimeCalendar.setTimeInMillis(time);

        startPosition = showBefore ? (getCount() / 2) : 0;//保证初始化为整个月
        startYear = startTimeCalendar.get(Calendar.YEAR);
        startMonth = startTimeCalendar.get(Calendar.MONTH);
        startDay = startTimeCalendar.get(Calendar.DAY_OF_MONTH);
    }

    public Calendar getStartTimeCalendar() {
        return startTimeCalendar;
    }

    public int getStartPosition() {
        return startPosition;
    }

    public int getViewType() {
        return viewType;
    }

    public void setViewType(int type) {
        this.viewType = type;
    }

    public OnCalendarClickListener getOnCalendarClickListener() {
        return onCalendarClickListener;
    }

    public void setOnCalendarClickListener(OnCalendarClickListener onCalendarClickListener) {
        this.onCalendarClickListener = onCalendarClickListener;
    }

    public void setFloatView(AdapterView floatView) {
        this.floatView = floatView;
    }

    public boolean isMonthTitleVisible() {
        return isMonthTitleVisible;
    }

    public void setMonthTitleVisible(boolean monthTitleVisible) {
        isMonthTitleVisible = monthTitleVisible;
    }

    public void setMonthTitlePattern(String monthTitlePattern) {
        if (!TextUtils.isEmpty(monthTitlePattern)) {
            this.monthTitlePattern = monthTitlePattern;
        } else {
            LogUtils.dTag(TAG, "invalid param of monthTitlePattern empty");
        }
    }


    public interface OnCalendarClickListener {
        void onClick(View view, long clickedDate);
    }

    /**
     * One month page. bindCalendar computes the 42 cell dates and where the month starts and ends
     * among them, initViews inflates the grid and wires the cells, and outAdapter backs the
     * floating two-row layer for this month.
     */
    public class MyCalendar {
        public LinearLayout parent;
        Context context;
        private long[] dates;
        private View yearMonLayout;
        private TextView yearMonTV;
        private RelativeLayout[] children;
        private TextView selectedView;
        private int year = 0;
        private int month = 0;
        private int day = 0;
        protected Calendar tempCalendar = Calendar.getInstance();
        private Calendar calendar;
        private CalendarAdapter outAdapter;
        /**
         * startIndex is the first cell of the page's month and endIndex is one past its last day;
         * cells outside that range belong to neighbouring months.
         */
        private int startIndex;
        private int endIndex;

        /**
         * bindCalendar must run before initViews because initUI reads dates, startIndex and
         * endIndex.
         */
        public MyCalendar(Context context, Calendar calendar) {
            this.context = context;
            this.calendar = calendar;
            bindCalendar();
            initViews();
            outAdapter = new CalendarAdapter(context);
        }

        private void initViews() {
            parent = (LinearLayout) CalendarViewPagerAdapter.this.layoutInflater.inflate(R.layout.td_calendar_viewpager_item, null);
            // The tag lets the outer adapter get this MyCalendar back from the page view.
            parent.setTag(this);
            // Six week rows of seven days.
            children = new RelativeLayout[42];
            yearMonLayout = parent.findViewById(R.id.base_cal_title_lt);
            yearMonTV = (TextView) parent.findViewById(R.id.base_cal_year_month_tv);
            // The title is set only here, so later changes to title visibility or pattern affect
            // only pages built afterwards.
            refreshMonthTitle();

            initUI();
        }

        private void initUI() {
            // Leading cells are numbered upward from the day of month of dates[0].
            tempCalendar.setTimeInMillis(dates[0]);
            int beforeDay = tempCalendar.get(Calendar.DAY_OF_MONTH);
            // Compares against the device's current year and month, not the start time.
            Calendar calendar = Calendar.getInstance();
            int startYear = calendar.get(Calendar.YEAR);

            boolean isCurMonth = false;
            if (calendar.get(Calendar.MONTH) == getCurMonth() && startYear == getCurYear()) {
                isCurMonth = true;
            }

            int afterDay = 1;
            int action = 1;
            int index = 0;
            // Child 0 of parent is skipped; children 1 to 6 are the week rows, filled in order so
            // index runs 0 to 41.
            for (int i = 1; i < 7; i++) {
                LinearLayout linearLayout = (LinearLayout) parent.getChildAt(i);
                for (int j = 0; j < 7; j++, index++) {
                    children[index] = (RelativeLayout) linearLayout.getChildAt(j);
                    children[index].setTag(Integer.valueOf(index));
                    TextView date = (TextView) children[index].getChildAt(0);
                    if (index < startIndex) {
                        // Leading cells start invisible and light gray, and get a listener when
                        // showBefore is set or the page is not the device's current month.
                        children[index].setVisibility(View.INVISIBLE);
                        date.setTextColor(lightGrayColor);
                        date.setText(String.valueOf(beforeDay++));
                        if (showBefore) {
                            children[index].setOnClickListener(CalendarViewPagerAdapter.this);
                        } else if (!isCurMonth) {
                            children[index].setOnClickListener(CalendarViewPagerAdapter.this);
                        }
                    } else if (index >= endIndex) {
                        // Trailing cells are numbered from 1 and always get a listener.
                        children[index].setVisibility(View.INVISIBLE);
                        date.setTextColor(lightGrayColor);
                        date.setText(String.valueOf(afterDay++));
                        children[index].setOnClickListener(CalendarViewPagerAdapter.this);
                    } else {
                        date.setText(String.valueOf(action++));
                        if (showBefore) {
                            children[index].setOnClickListener(CalendarViewPagerAdapter.this);
                        } else if (isCurMonth) {
                            // action has already been incremented to the day number plus one, so
                            // days before getCurDay get no listener. With getCurDay 15, day 14
                            // gives action 15, below 16, and stays unclickable, while day 15 gives
                            // 16 and is wired.
                            if (action < getCurDay() + 1) {
                            } else {
                                children[index].setOnClickListener(CalendarViewPagerAdapter.this);
                            }
                        } else {
                            children[index].setOnClickListener(CalendarViewPagerAdapter.this);
                        }
                    }
                }
            }
        }


        /**
         * Full redraw: for every cell it sets the event dot from eventDate, then styles cells of
         * the page's month as selected, today or normal, and records the selected cell in
         * selectPosition and selectedView. In week view the grid is left untouched.
         */
        private void refreshUI() {
            if (viewType == WEEK_VIEW_TYPE) {
                return;
            }
            int year = selectedDate.get(Calendar.YEAR);
            int month = selectedDate.get(Calendar.MONTH);
            int day = selectedDate.get(Calendar.DATE);
            for (int i = 0; i < children.length; i++) {
                TextView date = (TextView) children[i].getChildAt(0);
                View point = children[i].getChildAt(1);
                tempCalendar.setTimeInMillis(dates[i]);
                // Rebuilds the yyyyMM key and the day number used by addEventDate to look up the
                // dot.
                String tempDate = format.format(tempCalendar.getTime());
                String[] dateString = tempDate.split("-");
                List<Integer> eventDates = eventDate.get(dateString[0] + dateString[1]);
                if (eventDates != null && eventDates.contains(Integer.valueOf(dateString[2]))) {
                    point.setVisibility(View.VISIBLE);
                } else {

                    point.setVisibility(View.INVISIBLE);
                }
                int dateOf = tempCalendar.get(Calendar.DATE);
                if (isCurMonth(tempCalendar.get(Calendar.MONTH))) {
                    if (isToday(tempCalendar.get(Calendar.DATE))) {
                        // The selected cell is tagged true or false depending on whether it is
                        // also today, so refreshSelectedUI can restore the matching style when the
                        // selection moves.
                        if (day == dateOf && month == getCurMonth() && year == getCurYear()) {
                            date.setBackgroundResource(selectedBgResId);
                            date.setTextColor(selectedColor);
                            date.getPaint().setFakeBoldText(false);
                            selectPosition = i;
                            selectedView = date;
                            selectedView.setTag(Boolean.valueOf(true));
                        } else {
                            date.setBackgroundResource(todayBgResId);
                            date.setTextColor(todayColor);
                            date.getPaint().setFakeBoldText(false);
                        }
                    } else {
                        // With showBefore off, in-month days that DateUtil reports as overdue get
                        // light gray text.
                        boolean before = showBefore ? false : DateUtil.INSTANCE.isOverdue(tempCalendar.getTimeInMillis());
                        if (day == dateOf && month == getCurMonth() && year == getCurYear()) {
                            date.setBackgroundResource(selectedBgResId);
                            date.setTextColor(selectedColor);
                            selectPosition = i;
                            selectedView = date;
                            selectedView.setTag(Boolean.valueOf(false));
                        } else {
                            date.setBackgroundResource(normalBgResId);
                            date.setTextColor(before ? lightGrayColor : normalColor);
                        }
                    }
                } else {
                    // Neighbouring-month cells only reset their background; their gray text comes
                    // from initUI.
                    date.setBackgroundResource(normalBgResId);
                }
            }
        }


        /**
         * Redraws and makes neighbouring-month cells visible; setPrimaryItem calls it for each new
         * primary page.
         */
        public void needAutoRefrshUI() {
            refreshUI();
            showNotCurMonthDate();
        }

        /**
         * Restores the previous selectedView's today or normal look from its Boolean tag, then
         * finds the cell for selectedDate and highlights it. In week view only selectPosition is
         * updated.
         */
        public void refreshSelectedUI() {
            if (selectedView != null && getViewType() == MONTH_VIEW_TYPE) {
                if ((Boolean) selectedView.getTag()) {
                    selectedView.setBackgroundResource(todayBgResId);
                    selectedView.setTextColor(todayColor);
                    selectedView.getPaint().setFakeBoldText(false);
                } else {
                    selectedView.setBackgroundResource(normalBgResId);
                    selectedView.setTextColor(normalColor);
                    selectedView.getPaint().setFakeBoldText(false);
                }

                selectedView = null;
            } else {
                LogUtils.wTag(TAG, "selectedView is null ");
            }

            int year = selectedDate.get(Calendar.YEAR);
            int month = selectedDate.get(Calendar.MONTH);
            int day = selectedDate.get(Calendar.DATE);
            // Searches all 42 dates, so a selected day in a leading or trailing cell is
            // highlighted too. If none matches, selectedView stays null and selectPosition keeps
            // its old value.
            for (int position = 0; position < dates.length; position++) {
                tempCalendar.setTimeInMillis(dates[position]);
                if (day == tempCalendar.get(Calendar.DATE) && month == tempCalendar.get(Calendar.MONTH) && year == tempCalendar.get(Calendar.YEAR)) {
                    selectPosition = position;
                    if (getViewType() != MONTH_VIEW_TYPE) break;
                    selectedView = (TextView) children[position].getChildAt(0);
                    if (isToday(day)) {
                        selectedView.setBackgroundResource(selectedBgResId);
                        selectedView.setTextColor(selectedColor);
                        selectedView.getPaint().setFakeBoldText(false);
                        selectedView.setTag(Boolean.valueOf(true));
                    } else {
                        selectedView.setBackgroundResource(selectedBgResId);
                        selectedView.setTextColor(selectedColor);
                        selectedView.setTag(Boolean.valueOf(false));
                    }
                    break;
                }
            }
        }

        public void hideNotCurMonthDate() {
            // The first leading cell, or the last cell when the month starts at cell 0, serves as
            // a marker: if it is already invisible the loops are skipped.
            if (startIndex > 0 ? children[0].getVisibility() == View.INVISIBLE : children[children.length - 1].getVisibility() == View.INVISIBLE)
                return;

            for (int i = 0; i < startIndex; i++) {
                children[i].setVisibility(View.INVISIBLE);
            }

            for (int i = endIndex; i < children.length; i++) {
                children[i].setVisibility(View.INVISIBLE);
            }
        }

        private void showNotCurMonthDate() {
            for (int i = 0; i < startIndex; i++) {
                children[i].setVisibility(View.VISIBLE);
            }

            for (int i = endIndex; i < children.length; i++) {
                children[i].setVisibility(View.VISIBLE);
            }
        }

        private void refreshMonthTitle() {
            if (isMonthTitleVisible()) {
                yearMonLayout.setVisibility(View.VISIBLE);
                // Formats this page's calendar with monthTitlePattern.
                yearMonTV.setText(DateUtil.INSTANCE.formatDate(calendar.getTime(), monthTitlePattern));
            } else {
                yearMonLayout.setVisibility(View.GONE);
            }
        }

        private long[] bindCalendar() {
            year = this.calendar.get(Calendar.YEAR);
            month = this.calendar.get(Calendar.MONTH);
            day = this.calendar.get(Calendar.DATE);
            // The layout comes from the first of the month: startIndex 3 and a 30-day month give
            // endIndex 33, leaving cells 33 to 41 for the next month.
            Calendar calendar = new GregorianCalendar(year, month, 1);
            this.startIndex = DateUtil.INSTANCE.advanceIndex(calendar);
            this.endIndex = startIndex + calendar.getActualMaximum(Calendar.DATE);
            // refreshUI reads dates[i] for each of the 42 cells, so this array needs at least 42
            // entries.
            dates = DateUtil.INSTANCE.getCalendarDates(calendar, startIndex);
            return dates;
        }

        public long[] getDates() {
            return dates;
        }

        /**
         * True when pos equals the start day and this page's month and year equal the start month
         * and year; the start time stands for today.
         */
        public boolean isToday(int pos) {
            return pos == startDay && month == startMonth && year == startYear;
        }

        public boolean isBefore(int pos) {
            return pos == startDay && month == startMonth && year == startYear;
        }

        public int getCurDay() {
            return day;
        }

        public int getCurMonth() {
            return month;
        }

        public int getCurYear() {
            return year;
        }

        private boolean isCurMonth(int curMonth) {
            return getCurMonth() == curMonth;
        }

        /**
         * Backs the floating layer with the 14 dates given to setDate and reports no items until
         * then. The today, month and year checks come from the enclosing page.
         */
        public class CalendarAdapter extends DateAdapter {

            long[] date;

            public CalendarAdapter(Context context) {
                super(context);
            }

            @Override
            public int getCount() {
                if (date != null) {
                    return date.length;
                }
                return 0;
            }

            @Override
            public Object getItem(int position) {
                if (getDates() != null) {
                    return getDates()[position];
                }
                return null;
            }

            @Override
            public long getItemId(int position) {
                return 0;
            }


            public void setDate(long[] dates) {
                date = dates;
            }

            @Override
            public long[] getDates() {
                return date;
            }

            /**
             * Both ends are inclusive, unlike containsAtCurMonth.
             */
            public boolean contains(long time) {
                if (date != null) {
                    return time >= date[0] && time <= date[date.length - 1];
                }
                return false;
            }

            @Override
            public boolean isToday(int day) {
                return MyCalendar.this.isToday(day);
            }

            @Override
            public int getCurMonth() {
                return MyCalendar.this.getCurMonth();
            }

            @Override
            public int getCurYear() {
                return MyCalendar.this.getCurYear();
            }
        }
    }

    /**
     * Shared cell rendering for the floating layer. Subclasses supply the dates and the today,
     * month and year checks, while selection and event marks come from the outer adapter's
     * selectedDate and eventDate.
     */
    public abstract class DateAdapter extends BaseAdapter {
        protected Calendar tempCalendar;
        protected Context context;

        public abstract boolean isToday(int pos);

        public abstract long[] getDates();

        public abstract int getCurMonth();

        public abstract int getCurYear();

        public DateAdapter(Context context) {
            tempCalendar = Calendar.getInstance();
            this.context = context;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A new cell is inflated only when no recycled convertView is passed in.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = layoutInflater.inflate(R.layout.td_calendar_gridview_item, null);
                holder.date = (TextView) convertView.findViewById(R.id.grid_item_tv);
                holder.point = convertView.findViewById(R.id.point);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            tempCalendar.setTimeInMillis(getDates()[position]);
            int date = tempCalendar.get(Calendar.DATE);
            holder.date.setText(String.valueOf(date));

            String tempDate = format.format(tempCalendar.getTime());
            String[] dateString = tempDate.split("-");
            List<Integer> eventDates = eventDate.get(dateString[0] + dateString[1]);
            if (eventDates != null && eventDates.contains(Integer.valueOf(dateString[2]))) {
                holder.point.setVisibility(View.VISIBLE);
            } else {
                holder.point.setVisibility(View.INVISIBLE);
            }

            // In-month days get black text first, then today and selection override it; an
            // unselected today cell is drawn bold here, unlike in refreshUI.
            if (isCurMonth(tempCalendar.get(Calendar.MONTH))) {
                holder.date.setTextColor(Color.BLACK);
                if (isToday(tempCalendar.get(Calendar.DATE))) {
                    if (selectedDate.get(Calendar.DATE) == date && selectedDate.get(Calendar.MONTH) == getCurMonth() && selectedDate.get(Calendar.YEAR) == getCurYear()) {
                        holder.date.setBackgroundResource(selectedBgResId);
                        holder.date.setTextColor(selectedColor);
                        holder.date.getPaint().setFakeBoldText(false);
                    } else {
                        holder.date.setBackgroundResource(todayBgResId);
                        holder.date.setTextColor(todayColor);
                        holder.date.getPaint().setFakeBoldText(true);
                    }
                } else {
                    if (selectedDate.get(Calendar.DATE) == date && selectedDate.get(Calendar.MONTH) == getCurMonth() && selectedDate.get(Calendar.YEAR) == getCurYear()) {
                        holder.date.setBackgroundResource(selectedBgResId);
                        holder.date.setTextColor(selectedColor);
                    } else {
                        holder.date.setBackgroundResource(normalBgResId);
                        holder.date.setTextColor(normalColor);
                        holder.date.getPaint().setFakeBoldText(false);
                    }
                }
            } else {
                // Neighbouring-month days in the floating rows get light gray text and the normal
                // background.
                holder.date.setTextColor(lightGrayColor);
                holder.date.setBackgroundResource(normalBgResId);
                holder.date.getPaint().setFakeBoldText(false);
            }
            return convertView;
        }

        private boolean isCurMonth(int curMonth) {
            return getCurMonth() == curMonth;
        }
    }

    /**
     * Caches the date text and event dot of a floating-layer cell.
     */
    class ViewHolder {
        TextView date;
        View point;
    }


}
