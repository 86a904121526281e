/*
 * Drives a month calendar. A vertical pager shows one month page per position, and each page is a
 * fixed 6x7 grid of day cells. A separate AdapterView shows two week rows of the current month,
 * taken around the selected cell. Page positions map to months by their offset from a centre
 * position tied to the base date. setPrimaryItem rebinds the week list, the date range and the
 * selection whenever the pager settles on a new page. Selection lives in the shared
 * selectedCalendar and selectedIndex, which the pages, the week list adapter and click handling
 * all read and write, and clicks on cells without a mark only notify the listener.
 */
package com.sellelor.uc.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sellelor.uc.R;
import com.sellelor.uc.base.log.LogUtil;
import com.sellelor.uc.base.util.CollectionUtil;
import com.sellelor.uc.base.util.DateUtil2;
import android.support.v4.view.PagerAdapter;
import com.sellelor.tudousdk.ui.common.calendar.VerticalViewPager;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;

public class CalendarViewPagerAdapter2 extends PagerAdapter implements View.OnClickListener {

    private Context context;
    /**
     * Month pages are offsets from this month, and its year, month and day are copied into the
     * base fields that isToday compares against.
     */
    private Calendar baseCalendar = Calendar.getInstance();//当前日历
    /**
     * Shared by every page and by the week list adapter to decide which cell draws as selected.
     */
    private Calendar selectedCalendar = Calendar.getInstance();//用户选中的时间日历
    /**
     * Index 0..41 into the primary page's grid, or -1 for none; since -1 / 7 is 0 in Java, no
     * selection makes getSelectedWeekIndex return the first row.
     */
    private int selectedIndex = -1;// selected cell index
    private int baseYear;
    private int baseMonth;
    private int baseDay;
    /**
     * Set by setBaseTime to getCount() / 2, which is 100000; the page at this position shows the
     * base month.
     */
    private int centerPosition;//中间的位置
    /**
     * Pager of month pages; onDayClicked moves it one page when the clicked cell belongs to a
     * neighbouring month.
     */
    public VerticalViewPager gridView;
    private LayoutInflater inflater;
    /**
     * List set through setGridView; setPrimaryItem binds each page's DayGridAdapter to it, so it
     * must be set before the pager shows its first page.
     */
    private AdapterView gridView2;

    private LinearLayout currentPageView;
    private CalendarPage.DayGridAdapter gridAdapter;

    /**
     * Starts at -1 so the first setPrimaryItem call always binds; later calls bind only when the
     * position changes.
     */
    private int primaryPosition = -1;
    /**
     * Key is the year text followed by the month text of a split date string, and the value holds
     * the day numbers; lookups build the key with dateFormat, so stored months need two digits to
     * match.
     */
    private HashMap<String, List<Integer>> markedDates = new HashMap<>();

    private int hintColor;
    private int actionBarColor;
    private int highlightColor;
    private int whiteColor;//白色
    /**
     * Mode 1 makes updateDayStyles do nothing, and any mode other than 0 stops
     * highlightSelectedDay from styling cells.
     */
    public int mode = 0;//默认模式为0
    /**
     * Millis of the 42 cells of the primary page; getCurrentWeekDates slices it.
     */
    private long[] dateRange;
    private long pendingSelectTime;
    /**
     * Starts at 0, so instantiateItem refuses every position until the centre page has been built
     * once.
     */
    private int lastInstantiatedPosition;
    /**
     * Zero-padded format whose year and month parts form markedDates keys and whose day part is
     * compared as a number.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

    public interface OnDateClickListener {
        void onDateClick(View target, long date);
    }

    public CalendarViewPagerAdapter2(Context context) {
        // DateUtil2 gives the start of today in seconds, which is scaled to milliseconds here.
        this(context, DateUtil2.getTodayStartSeconds() * 1000L);
    }

    public CalendarViewPagerAdapter2(Context context, long time) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        setBaseTime(time);
        // Colours are read once here and reused by every cell styling path.
        hintColor = context.getResources().getColor(R.color.base_text_hint_grey_color);
        actionBarColor = context.getResources().getColor(R.color.action_bar_bg);
        highlightColor = context.getResources().getColor(R.color.orange_yellow);
        whiteColor = context.getResources().getColor(R.color.white);
    }

    @Override
    public int getCount() {
        // A large fixed count lets the pager scroll far in both directions from the centre
        // position 100000.
        return 200000;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        return super.getItemPosition(object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        // Until lastInstantiatedPosition reaches the centre, only the centre position gets a page,
        // and other positions return null with nothing added; after that every position builds a
        // page.
        if (lastInstantiatedPosition != getCenterPosition()) {
            if (position != getCenterPosition()) {
                return null;
            }
            lastInstantiatedPosition = position;
        }

        Calendar tempCalendar = (Calendar) baseCalendar.clone();
        // Position maps to a month offset: centre + 1 is the month after the base month, and
        // centre - 13 is one year and one month before it.
        tempCalendar.add(Calendar.MONTH, position - centerPosition);

        // A fresh page is built on each call, and the page object rides along as the view's tag
        // for later lookups.
        CalendarPage page = new CalendarPage(context, tempCalendar);
        container.addView(page.pageView);
        return page.pageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // instantiateItem returns null for positions refused before the centre page exists, so
        // there may be nothing to remove.
        if (object != null) {
            container.removeView((View) object);
        }
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        // Rebinds only when the pager settles on a different, non-null page.
        if (primaryPosition != position && object != null) {
            primaryPosition = position;
            currentPageView = (LinearLayout) object;
            CalendarPage page = (CalendarPage) currentPageView.getTag();
            gridAdapter = page.dayAdapter;
            dateRange = page.getDayTimes();
            gridView2.setAdapter(gridAdapter);
            // A pendingSelectTime of zero or less clears selectedIndex; a positive time selects
            // the matching cell as if it were tapped.
            restoreSelection(page, pendingSelectTime);
            pendingSelectTime = 0;
            // refreshPage runs before the week slice is taken because updateDayStyles can set
            // selectedIndex to the selected cell, and that index decides which two rows
            // getCurrentWeekDates returns.
            page.refreshPage();
            gridAdapter.setDates(getCurrentWeekDates());
            gridAdapter.notifyDataSetChanged();
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Day cells register this adapter as their click listener, so clicks go to the primary
        // page and are then passed to the Sensors Data tracking helper.
        if (currentPageView != null) {
            CalendarPage page = (CalendarPage) currentPageView.getTag();
            onDayClicked(page, v);
        } else {
            LogUtil.d("CalendarViewPagerAdapter", "onClick->cur state is error");
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public Calendar getCalendarAt(int position) {
        // Same position-to-month arithmetic as instantiateItem, done on a clone so baseCalendar is
        // left unchanged.
        Calendar tempCalendar = (Calendar) baseCalendar.clone();
        tempCalendar.add(Calendar.MONTH, position - centerPosition);
        return tempCalendar;
    }

    public int getSelectedWeekIndex() {
        // Row of the selected cell, capped at 4 so the two-row slice ends at cell 42; for example,
        // index 38 gives row 5, which is capped to 4.
        int i = selectedIndex / 7;
        return i > 4 ? 4 : i;
    }

    private long[] getCurrentWeekDates() {
        int weekIndex = getSelectedWeekIndex();
        // Copies 14 dates, the selected row and the row after it; row 4 gives cells 28..41.
        return Arrays.copyOfRange(dateRange, weekIndex * 7, (weekIndex + 2) * 7);
    }

    /**
     * set selectedDate (ms)
     */
    public void setSelectedTime(long timeInMillis) {
        // Only stores the time; nothing is redrawn until a refresh call.
        selectedCalendar.setTimeInMillis(timeInMillis);
    }

    public void setSelectedTimeAndRefresh(long timeInMillis) {
        selectedCalendar.setTimeInMillis(timeInMillis);
        refreshPages(true, false);
    }

    public void setSelectedTimeRefreshing(long timeInMillis, boolean needRelativeWeek) {
        selectedCalendar.setTimeInMillis(timeInMillis);
        refreshPages(true, needRelativeWeek);
    }

    /**
     * When fromClick is set, only the old and new selected cells are restyled through
     * highlightSelectedDay; otherwise the whole page is restyled. needRelativeWeek re-slices the
     * week rows from the current selectedIndex before the list is redrawn.
     */
    private void refreshPages(boolean fromClick, boolean needRelativeWeek) {
        if (currentPageView != null) {
            CalendarPage page = (CalendarPage) currentPageView.getTag();
            if (!fromClick) {
                page.updateDayStyles();
            } else {
                page.highlightSelectedDay();
            }
        }

        if (gridAdapter != null) {
            if (needRelativeWeek) {
                gridAdapter.setDates(getCurrentWeekDates());
            }
            gridAdapter.notifyDataSetChanged();
        }
    }

    /**
     * update the UI by specified month
     */
    public void refreshMonth(int month) {
        // month is a Calendar.MONTH value from 0 to 11, compared with the primary page's month.
        if (currentPageView != null) {
            CalendarPage page = (CalendarPage) currentPageView.getTag();
            // if the month is not current month ,does not refresh the page
            int pageMonth = page.getMonth();
            if (pageMonth != month) {
                return;
            }
            page.updateDayStyles();
        }

        if (gridAdapter != null) {
            // Week rows are re-sliced because updateDayStyles may have moved selectedIndex.
            gridAdapter.setDates(getCurrentWeekDates());
            gridAdapter.notifyDataSetChanged();
        }
    }

    public void setMarkedDates(List<String> markedDateList) {
        // Old marks are dropped first, so each call replaces the whole set.
        markedDates.clear();

        if (!CollectionUtil.isEmpty(markedDateList)) {
            String key = null;
            for (String dateStr : markedDateList) {
                // Expects text shaped like yyyy-MM-dd; entries that do not split into exactly
                // three parts are skipped, and a non-numeric day part makes Integer.valueOf throw.
                String[] dateArr = dateStr.split("-");
                if (dateArr.length != 3) {
                    continue;
                }
                // Year and month text are joined without a separator and the day is kept as a
                // number, so a day part of 07 is stored as 7.
                key = dateArr[0] + dateArr[1];
                List<Integer> valueList = markedDates.get(key);
                if (valueList == null) {
                    valueList = new ArrayList<Integer>(10);
                    markedDates.put(key, valueList);
                }
                valueList.add(Integer.valueOf(dateArr[2]));
            }
        }
    }

    /**
     * judge whether the date is marked
     */
    public boolean isDateMarked(long timeInMillis){
        if ( CollectionUtil.isEmpty(markedDates)){
            return false;
        }

        // The key is the date as formatted by DateUtil2 with its dashes removed, and it is looked
        // up against the keys built in setMarkedDates.
        String date = DateUtil2.formatDate(DateUtil2.toDate(timeInMillis), 7);
        date = date.replace("-", "");

        String dayOfMonth = DateUtil2.formatDayOfMonth(timeInMillis);

        if ( !markedDates.containsKey(date)){
            return false;
        }

        List<Integer> dayValueList = markedDates.get(date);
        if ( CollectionUtil.isEmpty(dayValueList)){
            return false;
        }
        // The day text must parse as a number, since it is compared as an Integer.
        return dayValueList.contains(Integer.valueOf(dayOfMonth));
    }

    /**
     * Finds the grid cell with the same year, month and day as selectedDate and replays a click on
     * it, so selection state and the listener update as they would for a tap; leading and trailing
     * cells can match too.
     */
    private void restoreSelection(CalendarPage currentPage, long selectedDate) {
        if (selectedDate <= 0) {
            clearSelection(currentPage);
            return;
        }

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(selectedDate);
        int selectedYear = calendar.get(Calendar.YEAR);
        int selectedMonth = calendar.get(Calendar.MONTH);
        int selectedDayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);

        RelativeLayout[] dayCells = currentPage.dayCells;
        long[] dayTimes = currentPage.getDayTimes();
        int idx = -1;

        Calendar cellCalendar = Calendar.getInstance();
        for (int i = 0; i < dayTimes.length; i++) {
            cellCalendar.setTimeInMillis(dayTimes[i]);
            int cellYear = cellCalendar.get(Calendar.YEAR);
            int cellMonth = cellCalendar.get(Calendar.MONTH);
            int cellDay = cellCalendar.get(Calendar.DAY_OF_MONTH);

            if (selectedYear == cellYear && selectedMonth == cellMonth &&
                    selectedDayOfMonth == cellDay) {
                idx = i;
                break;
            }
        }

        // A date outside all 42 cells is logged and leaves no selection.
        if (idx < 0) {
            LogUtil.e("CalendarViewPagerAdapter", "the selectedDate is not in the current date range :"
                    + selectedYear + "/" + selectedMonth + "/" + selectedDayOfMonth);
            clearSelection(currentPage);
            return;
        }

        onDayClicked(currentPage, dayCells[idx]);
    }

    /**
     * Only the index is reset; the page's drawn highlight and selectedCalendar stay as they are.
     */
    private void clearSelection(CalendarPage currentPage) {
        selectedIndex = -1;
    }

    private void onDayClicked(CalendarPage currentPage, View v) {
        // The tag is the cell index set in fillDayCells, and child 1 of the cell is its mark dot.
        int idx = (Integer) v.getTag();
        ViewGroup viewGroup = (ViewGroup) v;

        // A cell without a visible mark only reports its time to the listener and keeps the
        // current selection.
        if (viewGroup.getChildAt(1).getVisibility() != View.VISIBLE) {
            if (getOnDateClickListener() != null) {
                getOnDateClickListener().onDateClick(v, currentPage.getDayTimes()[idx]);
            }
            return;
        }


        selectedIndex = idx;
        // The week list is re-sliced around the new index before anything else is redrawn.
        gridAdapter.setDates(getCurrentWeekDates());
        gridAdapter.notifyDataSetChanged();
        if (selectedIndex < 0) {
            selectedCalendar.setTimeInMillis(baseCalendar.getTimeInMillis());
            currentPage.highlightSelectedDay();
            return;
        }
        // The clicked cell's millis may fall in the previous or next month when a leading or
        // trailing cell was tapped.
        selectedCalendar.setTimeInMillis(currentPage.getDayTimes()[idx]);
        currentPage.highlightSelectedDay();
        refreshCurrentPage();
        // Across a year boundary the month difference alone is too large, so any year difference
        // forces a single page step: on a January page, a December leading cell gives 11 - 0 = 11,
        // and year difference -1 turns that into -1.
        int monthInterval = selectedCalendar.get(Calendar.MONTH) - currentPage.getMonth();
        if (monthInterval != 0 && gridView != null) {
            int yearInterval = selectedCalendar.get(Calendar.YEAR) - currentPage.getYear();
            if (yearInterval > 0) {
                monthInterval = 1;
            } else if (yearInterval < 0) {
                monthInterval = -1;
            }
            gridView.setCurrentItem(gridView.getCurrentItem() + monthInterval);

            // 滑动超出本月的格子
            gridView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    showOutOfMonthCells();
                }
            }, 100);
        }

        // The listener receives the selected date, including after a page change.
        if (getOnDateClickListener() != null) {
            getOnDateClickListener().onDateClick(v, selectedCalendar.getTimeInMillis());
        }
    }

    public void hideOutOfMonthCells() {
        // Acts only on the primary page and does nothing before setPrimaryItem has run.
        CalendarPage currentPage;
        if (currentPageView != null) {
            currentPage = (CalendarPage) currentPageView.getTag();
            currentPage.hideOutOfMonthDays();
        }
    }

    public void showOutOfMonthCells() {
        CalendarPage currentPage;
        if (currentPageView != null) {
            currentPage = (CalendarPage) currentPageView.getTag();
            currentPage.showOutOfMonthDays();
        }
    }

    public void refreshCurrentPage() {
        CalendarPage currentPage;
        if (currentPageView != null) {
            currentPage = (CalendarPage) currentPageView.getTag();
            currentPage.refreshPage();
        }
    }

    public boolean isInCurrentRange(long pickDate) {
        if (currentPageView != null) {
            CalendarPage calendarPage = (CalendarPage) currentPageView.getTag();
            // True for times from the first in-month cell, inclusive, up to the first trailing
            // cell, exclusive; false when no page is primary.
            if (pickDate >= calendarPage.getDayTimes()[calendarPage.leadingCount] && pickDate < calendarPage.getDayTimes()[calendarPage.trailingStart]) {
                return true;
            }
        }
        return false;
    }

    public void setBaseTime(long timeInMillis) {
        // Also fixes centerPosition and the fields isToday reads; pages that are already built
        // keep their months.
        baseCalendar.setTimeInMillis(timeInMillis);
        centerPosition = getCount() / 2;
        baseYear = baseCalendar.get(Calendar.YEAR);
        baseMonth = baseCalendar.get(Calendar.MONTH);
        baseDay = baseCalendar.get(Calendar.DAY_OF_MONTH);
    }


    public long getSelectedTime() {
        return selectedCalendar.getTimeInMillis();
    }

    public Calendar getBaseCalendar() {
        return baseCalendar;
    }

    public int getCenterPosition() {
        return centerPosition;
    }

    public OnDateClickListener getOnDateClickListener() {
        return listener;
    }

    public void setOnDateClickListener(OnDateClickListener listener) {
        this.listener = listener;
    }

    public void setGridView(AdapterView gridView) {
        this.gridView2 = gridView;
    }

    private OnDateClickListener listener;

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    /**
     * Draws one day of the week list. Subclasses supply the date array and the page's month, year
     * and today test, and the styling follows the same rules as CalendarPage.updateDayStyles.
     */
    public abstract class CalendarGridAdapter extends BaseAdapter {

        protected Context context;
        protected Calendar calendar = Calendar.getInstance();

        public CalendarGridAdapter(Context context) {
            this.context = context;
        }

        public abstract boolean isToday(int day);

        public abstract long[] getDates();

        public abstract int getMonth();

        public abstract int getYear();

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View textView;
            DayViewHolder dayHolder = null;
            if (convertView == null) {
                dayHolder = new DayViewHolder();
                // Inflated without a parent; the holder is kept in the view's tag so recycled
                // views skip the lookups.
                textView = inflater.inflate(R.layout.calendar_gridview_item, null);

                dayHolder.dayText = (TextView) textView.findViewById(R.id.grid_item_tv);
                dayHolder.markView = textView.findViewById(R.id.point);
                textView.setTag(dayHolder);
            } else {
                textView = convertView;
                dayHolder = (DayViewHolder) convertView.getTag();
            }

            // calendar is a scratch field that is reset for every position.
            calendar.setTimeInMillis(getDates()[position]);
            int day = calendar.get(Calendar.DATE);
            dayHolder.dayText.setText(String.valueOf(day));

            // 该日期是否有日程，是则设置标志
            String[] dateArr = dateFormat.format(calendar.getTime()).split("-");
            List<Integer> valueList = markedDates.get(dateArr[0] + dateArr[1]);
            if (valueList != null && valueList.contains(Integer.valueOf(dateArr[2]))) {
                dayHolder.markView.setVisibility(View.VISIBLE);
            } else {
                dayHolder.markView.setVisibility(View.INVISIBLE);
            }
            // The dot background is reset on every bind because a recycled view may still carry
            // the white dot of a selected today.
            dayHolder.markView.setBackgroundResource(R.drawable.cirle_point_bg);

            // Only days of the page's own month get today or selection styling; other days get the
            // hint colour.
            if (isCurrentMonth(calendar.get(Calendar.MONTH))) {
                dayHolder.dayText.setTextColor(Color.BLACK);
                if (isToday(calendar.get(Calendar.DATE))) {

                    // today is selected
                    if (selectedCalendar.get(Calendar.DATE) == day
                            && selectedCalendar.get(Calendar.MONTH) == this.getMonth()
                            && selectedCalendar.get(Calendar.YEAR) == this.getYear()) {

                        dayHolder.dayText.setBackgroundResource(R.drawable.cirle_yellow_bg);
                        dayHolder.dayText.setTextColor(whiteColor);
                        dayHolder.dayText.getPaint().setFakeBoldText(false);
                        dayHolder.markView.setBackgroundResource(R.drawable.cirle_white_bg);
                    } else {
                        dayHolder.dayText.setBackgroundResource(R.drawable.conference_calendar_item_selector);
                        dayHolder.dayText.setTextColor(highlightColor);
                        dayHolder.dayText.getPaint().setFakeBoldText(true);
                        dayHolder.markView.setBackgroundResource(R.drawable.cirle_point_bg);
                    }

                } else if (selectedCalendar.get(Calendar.DATE) == day
                        && selectedCalendar.get(Calendar.MONTH) == this.getMonth()
                        && selectedCalendar.get(Calendar.YEAR) == this.getYear()) {

                    // A selected day gets the grey circle only when it carries a mark, as in
                    // highlightSelectedDay.
                    if (dayHolder.markView.getVisibility() == View.VISIBLE) {
                        // selected day is marked
                        dayHolder.dayText.setBackgroundResource(R.drawable.cirle_gray_bg);
                    } else {
                        dayHolder.dayText.setBackgroundResource(R.drawable.conference_calendar_item_selector);
                    }

                    dayHolder.dayText.getPaint().setFakeBoldText(false);
                } else {
                    dayHolder.dayText.setBackgroundResource(R.drawable.conference_calendar_item_selector);
                    dayHolder.dayText.getPaint().setFakeBoldText(false);
                }
            } else {
                dayHolder.dayText.setTextColor(hintColor);
                dayHolder.dayText.setBackgroundResource(R.drawable.conference_calendar_item_selector);
                dayHolder.dayText.getPaint().setFakeBoldText(false);
            }

            return textView;
        }

        private boolean isCurrentMonth(int month) {
            return getMonth() == month;
        }
    }

    /**
     * Holds the day text and mark dot of one recycled week-list view.
     */
    class DayViewHolder {
        TextView dayText;
        View markView;
    }

    /**
     * One month page: a grid of 42 day cells that includes the leading and trailing neighbour
     * days, plus a DayGridAdapter that the outer adapter binds to the week list when this page
     * becomes primary.
     */
    public class CalendarPage {

        public LinearLayout pageView;

        private RelativeLayout[] dayCells;
        /**
         * Cell currently drawn as selected; its tag holds true when it is today, so
         * highlightSelectedDay can restore the right look.
         */
        private TextView selectedDayView;

        private Calendar pageCalendar;
        private long[] dayTimes;
        /**
         * Cells before this index belong to the previous month, and cells from trailingStart on
         * belong to the next month.
         */
        private int leadingCount;
        private int trailingStart;
        private DayGridAdapter dayAdapter;
        private int year = 0;
        private int month = 0;
        protected Calendar calendar = Calendar.getInstance();
        Context context;


        public CalendarPage(Context context, Calendar pageCalendar) {
            this.context = context;
            this.pageCalendar = pageCalendar;
            // computeDateRange must run first because fillDayCells reads dayTimes, leadingCount
            // and trailingStart.
            computeDateRange();
            createPageView();
            dayAdapter = new DayGridAdapter(context);
        }

        private void createPageView() {
            pageView = (LinearLayout) inflater.inflate(
                    R.layout.calendar_view_pager_item, null);
            pageView.setTag(this);
            // Cells are filled in row order, so a cell's index is row * 7 + column.
            dayCells = new RelativeLayout[42];
            fillDayCells();
        }

        private void fillDayCells() {
            // The first cell's day of month starts the leading labels.
            long today = dayTimes[0];

            calendar.setTimeInMillis(today);
            int day = calendar.get(Calendar.DAY_OF_MONTH);

            RelativeLayout gridItem;
            LinearLayout gridRow;
            int dayCellCount = 0;
            int nextMonthDay = 1;
            int currMonthDay = 1;
            for (int i = 0; i < 6; i++) { // Six rows
                gridRow = (LinearLayout) pageView.getChildAt(i);
                for (int j = 0; j < 7; j++) { // 7 columns
                    dayCells[dayCellCount] = (RelativeLayout) gridRow.getChildAt(j);
                    // Each cell reports clicks to the outer adapter and carries its index as its
                    // tag, which onDayClicked reads.
                    dayCells[dayCellCount].setOnClickListener(CalendarViewPagerAdapter2.this);
                    dayCells[dayCellCount].setTag(Integer.valueOf(dayCellCount));
                    gridItem = dayCells[dayCellCount];
                    TextView dayTextView = (TextView) gridItem.getChildAt(0);

                    if (dayCellCount < leadingCount) {
                        // 本月以前
                        dayCells[dayCellCount].setVisibility(View.INVISIBLE);
                        dayTextView.setTextColor(hintColor);
                        // Leading labels count up from the first cell's day; with two leading
                        // cells after a 31-day month they read 30 and 31.
                        dayTextView.setText(String.valueOf(day));
                        day++;
                    } else if (dayCellCount >= trailingStart) {
                        // 本月以后
                        dayCells[dayCellCount].setVisibility(View.INVISIBLE);
                        dayTextView.setTextColor(hintColor);
                        // Trailing labels restart at 1 for the next month.
                        dayTextView.setText(String.valueOf(nextMonthDay));
                        nextMonthDay++;
                    } else {

                        // In-month labels count from 1, so cell leadingCount shows day 1.
                        dayTextView.setText(String.valueOf(currMonthDay));
                        currMonthDay++;
                    }

                    dayCellCount++;
                }
            }

        }

        private void updateDayStyles() {
            if (mode == 1) {
                return;
            }

            int selectedYear = selectedCalendar.get(Calendar.YEAR);
            int selectedMonth = selectedCalendar.get(Calendar.MONTH);
            int selectedDay = selectedCalendar.get(Calendar.DAY_OF_MONTH);

            int dayValue = 0;
            TextView dayTextView;
            View markView;
            // Walks all 42 cells: refreshes each mark dot, resets the background of out-of-month
            // cells, and styles in-month cells as today, selected or plain.
            for (int i = 0; i < dayCells.length; i++) {
                dayTextView = (TextView) dayCells[i].getChildAt(0);
                markView = dayCells[i].getChildAt(1);

                calendar.setTimeInMillis(dayTimes[i]);
                // 该日期是否有日程，是则设置标志
                String[] dateArr = dateFormat.format(calendar.getTime()).split("-");
                List<Integer> valueList = markedDates.get(dateArr[0] + dateArr[1]);
                if (valueList != null && valueList.contains(Integer.valueOf(dateArr[2]))) {
                    markView.setVisibility(View.VISIBLE);
                } else {
                    markView.setVisibility(View.INVISIBLE);
                }

                dayValue = calendar.get(Calendar.DAY_OF_MONTH);

                if (!isCurrentMonth(calendar.get(Calendar.MONTH))) {
                    dayTextView.setBackgroundResource(R.drawable.conference_calendar_item_selector);
                    continue;
                }

                // isToday pairs the day with the page's own year and month, so today is styled
                // only on the base month's page.
                if (isToday(calendar.get(Calendar.DATE))) {
                    /** update today's selected state and background color */
                    if (selectedDay == dayValue && selectedMonth == this.getMonth() && selectedYear == this.getYear()) {

                        dayTextView.setBackgroundResource(R.drawable.cirle_yellow_bg);
                        dayTextView.setTextColor(whiteColor);
                        dayTextView.getPaint().setFakeBoldText(false);
                        markView.setBackgroundResource(R.drawable.cirle_white_bg);
                        // Recording the index lets the week slice follow the selection; a selected
                        // day that is not today is recorded only when it is marked.
                        selectedIndex = i;
                        selectedDayView = dayTextView;
                        selectedDayView.setTag(Boolean.valueOf(true));

                    } else {
                        dayTextView.setBackgroundResource(R.drawable.conference_calendar_item_selector);
                        dayTextView.setTextColor(highlightColor);
                        dayTextView.getPaint().setFakeBoldText(true);
                        markView.setBackgroundResource(R.drawable.cirle_point_bg);
                    }

                } else if (selectedDay == dayValue && selectedMonth == this.getMonth()
                        && selectedYear == this.getYear()) {

                    if (markView.getVisibility() == View.VISIBLE) {
                        dayTextView.setBackgroundResource(R.drawable.cirle_gray_bg);
                        selectedIndex = i;
                        selectedDayView = dayTextView;
                        selectedDayView.setTag(Boolean.valueOf(false));
                    } else {
                        dayTextView.setBackgroundResource(R.drawable.conference_calendar_item_selector);
                    }
                } else {
                    dayTextView.setBackgroundResource(R.drawable.conference_calendar_item_selector);
                }
            }
        }

        public void refreshPage() {
            // Restyles every cell, then shows the out-of-month cells that fillDayCells hid.
            updateDayStyles();
            showOutOfMonthDays();
        }

        /**
         * Called after selectedCalendar changes: it first undoes the previous selected cell's
         * look, then finds the cell for the new date and draws it.
         */
        public void highlightSelectedDay() {
            if (selectedDayView != null && getMode() == 0) {
                // A true tag means the old cell was today, so today's bold highlight colour is
                // restored instead of only the plain background.
                if ((Boolean) selectedDayView.getTag()) {
                    selectedDayView.setBackgroundResource(R.drawable.conference_calendar_item_selector);
                    selectedDayView.setTextColor(highlightColor);
                    selectedDayView.getPaint().setFakeBoldText(true);
                } else {
                    selectedDayView.setBackgroundResource(R.drawable.conference_calendar_item_selector);
                }

                selectedDayView = null;
            } else {
                LogUtil.d("CalendarViewPagerAdapter", "selectedView is null ");
            }

            int selectedYear = selectedCalendar.get(Calendar.YEAR);
            int selectedMonth = selectedCalendar.get(Calendar.MONTH);
            int selectedDay = selectedCalendar.get(Calendar.DAY_OF_MONTH);

            for (int i = 0; i < dayTimes.length; i++) {
                calendar.setTimeInMillis(dayTimes[i]);

                if (selectedDay != calendar.get(Calendar.DATE) || selectedMonth != calendar.get(Calendar.MONTH) ||
                        selectedYear != calendar.get(Calendar.YEAR)) {
                    continue;
                }

                // selectedIndex is set on the first matching cell even when no highlight follows.
                selectedIndex = i;
                // In other modes, and for unmarked cells, the look is left unchanged and
                // selectedDayView stays null.
                if (getMode() != 0) {
                    return;
                }

                if (dayCells[i].getChildAt(1).getVisibility() != View.VISIBLE) {
                    return;
                }
                selectedDayView = (TextView) dayCells[i].getChildAt(0);
                if (isToday(selectedDay)) {
                    // today is selected
                    selectedDayView.setBackgroundResource(R.drawable.cirle_yellow_bg);
                    selectedDayView.setTextColor(whiteColor);
                    selectedDayView.getPaint().setFakeBoldText(false);
                    selectedDayView.setTag(Boolean.valueOf(true));
                } else {
                    selectedDayView.setBackgroundResource(R.drawable.cirle_gray_bg);
                    selectedDayView.setTag(Boolean.valueOf(false));
                }
                break;

            }

        }

        public void hideOutOfMonthDays() {
            // The first cell, or the last when there are no leading cells, serves as the check
            // that the out-of-month cells are already hidden.
            if (leadingCount > 0) {
                if (dayCells[0].getVisibility() == View.INVISIBLE) {
                    return;
                }
            } else if (dayCells[dayCells.length - 1].getVisibility() == View.INVISIBLE) {
                return;
            }

            for (int i = 0; i < leadingCount; i++) {
                dayCells[i].setVisibility(View.INVISIBLE);
            }

            for (int i = trailingStart; i < dayCells.length; i++) {
                dayCells[i].setVisibility(View.INVISIBLE);
            }
        }

        private void showOutOfMonthDays() {
            for (int i = 0; i < leadingCount; i++) {
                dayCells[i].setVisibility(View.VISIBLE);
            }

            for (int i = trailingStart; i < dayCells.length; i++) {
                dayCells[i].setVisibility(View.VISIBLE);
            }
        }

        private long[] computeDateRange() {
            year = pageCalendar.get(Calendar.YEAR);
            month = pageCalendar.get(Calendar.MONTH);
            Calendar monthFirstDay = new GregorianCalendar(year, month, 1);
            leadingCount = DateUtil2.getMondayBasedDayIndex(monthFirstDay);
            // For example, a 30-day month with leadingCount 2 gives trailingStart 32: cells 0-1
            // are the previous month, 2-31 this month and 32-41 the next month.
            trailingStart = leadingCount + monthFirstDay.getActualMaximum(Calendar.DAY_OF_MONTH);
            dayTimes = DateUtil2.getMonthGridMillis(monthFirstDay, leadingCount);
            return dayTimes;
        }

        public long[] getDayTimes() {
            return dayTimes;
        }

        public boolean isToday(int day) {
            // day is compared with the base day, while month and year are the page's own rather
            // than the cell's.
            return (day == baseDay && month == baseMonth && year == baseYear);
        }

        /**
         * Week list adapter for this page; its dates are a slice set by the outer adapter, and the
         * month, year and today checks come from the page.
         */
        public class DayGridAdapter extends CalendarGridAdapter {
            long[] dates;

            public DayGridAdapter(Context context) {
                super(context);
            }

            @Override
            public int getCount() {
                // Zero items until setDates is called.
                return dates == null ? 0 : dates.length;
            }

            @Override
            public Object getItem(int i) {
                return getDates() == null ? null : getDates()[i];
            }

            public void setDates(long[] dates) {
                this.dates = dates;
            }

            @Override
            public long[] getDates() {
                return dates;
            }

            @Override
            public long getItemId(int i) {
                return 0;
            }

            public boolean isInRange(long date) {
                if (dates != null) {
                    // Inclusive at both ends of the current slice; false before setDates.
                    return date >= dates[0] && date <= dates[dates.length - 1];
                }
                return false;
            }

            @Override
            public boolean isToday(int day) {
                return CalendarPage.this.isToday(day);
            }

            @Override
            public int getMonth() {
                return CalendarPage.this.getMonth();
            }

            @Override
            public int getYear() {
                return CalendarPage.this.getYear();
            }
        }


        private boolean isCurrentMonth(int month) {
            return getMonth() == month;

        }

        public int getMonth() {
            return month;
        }

        public int getYear() {
            return year;
        }
    }
}
