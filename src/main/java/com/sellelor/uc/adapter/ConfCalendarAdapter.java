/*
 * Feeds a pinned-section conference calendar list by flattening a sorted list of Conference
 * objects into rows, where a Long millisecond timestamp heads each run of conferences that share a
 * formatted date. The set, add, update, remove, clear and select methods each edit the conference
 * list or the selection and then call notifyDataSetChanged. That method is overridden to rebuild
 * the rows first, so getCount, getItem and getView always read rows derived from the latest
 * conferences. getView draws Long rows as date headers and Conference rows as entries, and marks
 * the entry equal to selectedConference.
 */
package com.sellelor.uc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sellelor.uc.R;
import com.sellelor.uc.base.log.LogUtil;
import com.sellelor.uc.base.util.CollectionUtil;
import com.sellelor.uc.base.util.DateUtil2;
import com.sellelor.uc.biz.conf.Conference;

import external.other.PinnedSectionSwipListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class ConfCalendarAdapter extends ArrayAdapter<Object> implements PinnedSectionSwipListView.PinnedSectionAdapter {

    private final String TAG = "ConfCalendarListAdapter";

    public int topIndex;

    public int bottomIndex;

    private Context context;

    private List<Conference> conferences; // original list

    /**
     * Mixed rows: Long entries are header timestamps in milliseconds and Conference entries are
     * items; only rebuildRows fills this list.
     */
    private List<Object> rows;

    private LayoutInflater inflater;

    /**
     * Shared scratch Calendar reused by rebuildRows and getView, so it holds whatever time was set
     * on it last.
     */
    private Calendar calendar;

    private SimpleDateFormat fullDateFormat;

    private SimpleDateFormat monthDayFormat;

    private String[] weekNames;

    private int bgColor;

    private int todayColor;

    /**
     * Captured once in the constructor and not on each bind; headers in this year leave the year
     * out of their text.
     */
    private int currentYear;

    public Conference selectedConference; // 当前选中的会议

    /**
     * Compared with Conference.startTime in rebuildRows, so it uses the same unit; rebuildRows can
     * only lower it, to the first conference's start.
     */
    private long timeWindowStart;

    boolean dirty;

    /**
     * The row resource goes only to ArrayAdapter, while getView inflates its own two layouts; the
     * superclass's item list is never filled, because getCount and getItem read rows instead.
     */
    public ConfCalendarAdapter(Context context, int row) {
        super(context, row);
        this.conferences = new ArrayList<Conference>();
        this.rows = new ArrayList<Object>();
        this.calendar = Calendar.getInstance();
        this.fullDateFormat = new SimpleDateFormat("yyyy/MM/dd");
        this.monthDayFormat = new SimpleDateFormat("MM/dd");
        this.selectedConference = null;

        this.context = context;
        this.inflater = LayoutInflater.from(context);
        // weekNames is indexed by Calendar.DAY_OF_WEEK minus one, and Calendar.SUNDAY is 1, so the
        // array needs seven names starting with Sunday.
        this.weekNames = context.getResources().getStringArray(R.array.week_arrs);
        this.bgColor = context.getResources().getColor(R.color.base_bg_grey);
        this.todayColor = context.getResources().getColor(R.color.orange_yellow);
        this.currentYear = Calendar.getInstance().get(Calendar.YEAR);

    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 0 is a date header (a Long) and type 1 a conference row, matching
        // getViewTypeCount's 2, so ListView recycles each kind only into its own kind.
        Object obj = getItem(position);
        if (obj instanceof Long) {
            return 0;
        }
        else {
            return 1;
        }
    }

    @Override
    public void notifyDataSetChanged() {
        // Rows are rebuilt before observers are told, so a change to conferences or to the
        // selection shows only through this call.
        rebuildRows();
        super.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        if (CollectionUtil.isEmpty(rows)) {
            return 0;
        }
        else {
            return rows.size();
        }
    }

    /**
     * 重新填充数据，将固定显示的日期插入每日首个会议之前
     */
    public void rebuildRows() {
        // Clearing first means an empty conference list leaves zero rows.
        this.rows.clear();
        dirty = false;
        if (CollectionUtil.isEmpty(this.conferences)) {
            return;
        }

        // 记录最早会议日期
        timeWindowStart = Math.min(timeWindowStart, getFirstConference().startTime);

        String prevDateString = null;
        for (Conference conference : conferences) {
            // 跳过无效数据
            if (conference.startTime <= 0L) {
                continue;
            }

            calendar.setTimeInMillis(conference.startTime * 1000L);

            // startTime is in seconds and is scaled to milliseconds. A header is added whenever
            // the formatted date differs from that of the previous kept conference, so a sorted
            // list [A day1, B day1, C day2] gives rows [day1, A, B, day2, C]. The header stores
            // the first conference's own start time, not midnight. A null date string adds no
            // header, and the conference joins the previous run.
            String currentDate = DateUtil2.formatDateMillis(conference.startTime * 1000L, 2);
            if (currentDate != null && !currentDate.equals(prevDateString)) {
                this.rows.add(conference.startTime * 1000L);
                prevDateString = currentDate;
            }
            this.rows.add(conference);
        }
    }

    @Override
    public Object getItem(int position) {
        return rows.get(position);
    }

    /**
     * Walks forward from position to the first Conference, so a header position yields the
     * conference just below it: with rows [day1, A], positions 0 and 1 both give A. Returns null
     * at or past the end, or when only headers follow.
     */
    public Conference getConference(int position) {
        if (CollectionUtil.isEmpty(rows)) { return null; }
        if (position > rows.size()) { return null; }

        Object item = null;
        while (position < rows.size()) {
            item = getItem(position);
            if (item instanceof Conference) {
                return (Conference)item;
            }
            position++;
        }

        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Header rows fill only titleView and timeView; the other fields are set only for conference
     * rows.
     */
    class CalendarViewHolder {
        TextView titleView; // 标题
        TextView timeView; // 日期或时间
        ImageView nextConfIcon; // 紧邻的下一场会议标志
        ImageView typeIcon; // 会议类型图标
        View divider; // 分割线
        ImageView importanceIcon; // 重要性图标
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View view = null;// View
        int type = getItemViewType(position);
        CalendarViewHolder holder = null;

        Object data = getItem(position);

        switch (type) {
            case 0:
                if (convertView == null) {
                    holder = new CalendarViewHolder();
                    view = inflater.inflate(R.layout.conf_calendar_listview_date_item, parent, false);
                    holder.titleView = (TextView)view.findViewById(R.id.conf_calendar_listview_date_item_title);
                    holder.timeView = (TextView)view.findViewById(R.id.conf_calendar_listview_date_item_date);
                    view.setTag(holder);
                }
                else {
                    view = convertView;
                    holder = (CalendarViewHolder)view.getTag();
                }

                // The header value is in milliseconds; isToday and isTomorrow receive it divided
                // by 1000, that is, in seconds.
                calendar.setTimeInMillis((Long)data);
                long currentDue = (Long)data;
                // Text colours and the first child's background are reset on every bind, because a
                // recycled header may have been drawn as today.
                holder.titleView.setTextColor(context.getResources().getColor(R.color.base_comments_text_color));
                holder.timeView.setTextColor(context.getResources().getColor(R.color.base_comments_text_color));
                if (DateUtil2.isToday(currentDue / 1000)) {
                    holder.titleView.setText(R.string.today);
                    holder.titleView.setTextColor(context.getResources().getColor(R.color.white));
                    holder.timeView.setTextColor(context.getResources().getColor(R.color.white));
                    // The background colour goes on the layout's first child, so the header
                    // layout's root must be a ViewGroup.
                    ViewGroup viewGroup = (ViewGroup)view;
                    viewGroup.getChildAt(0).setBackgroundColor(this.todayColor);
                }
                else {
                    if (DateUtil2.isTomorrow(currentDue / 1000)) {
                        holder.titleView.setText(R.string.tomorrow);
                        ViewGroup viewGroup = (ViewGroup)view;
                        viewGroup.getChildAt(0).setBackgroundColor(this.bgColor);
                    }
                    else {
                        holder.titleView.setText("");
                        ViewGroup viewGroup = (ViewGroup)view;
                        viewGroup.getChildAt(0).setBackgroundColor(this.bgColor);
                    }
                }

                // 今年的其他日期
                if (currentYear == calendar.get(Calendar.YEAR)) {
                    // Example: a header that falls on a Monday (DAY_OF_WEEK 2) in the current year
                    // shows month/day followed by weekNames[1]; headers in other years use the
                    // full year/month/day format.
                    holder.timeView.setText(monthDayFormat.format(calendar.getTime()) + "  "
                        + weekNames[calendar.get(Calendar.DAY_OF_WEEK) - 1]);
                }
                else {
                    holder.timeView.setText(fullDateFormat.format(calendar.getTime()) + "  "
                        + weekNames[calendar.get(Calendar.DAY_OF_WEEK) - 1]);
                }
                view.setEnabled(false);

                break;
            case 1:
                if (convertView == null) {
                    holder = new CalendarViewHolder();
                    view = inflater.inflate(R.layout.conf_calendar_listview_content_item, parent, false);
                    holder.titleView = (TextView)view.findViewById(R.id.conf_calendar_listview_content_item_title);
                    holder.timeView = (TextView)view.findViewById(R.id.conf_calendar_listview_content_item_time);
                    holder.nextConfIcon = (ImageView)view.findViewById(R.id.conf_calendar_listview_next_conf_iv);
                    holder.typeIcon = (ImageView)view.findViewById(R.id.conf_calendar_listview_content_item_icon);
                    holder.divider = view.findViewById(R.id.conf_calendar_listview_content_item_line);
                    holder.importanceIcon = (ImageView)view
                        .findViewById(R.id.conf_calendar_listview_content_item_importance_iv);
                    ViewGroup viewGroup = (ViewGroup)view;
                    // The white background is set only when a content row is inflated, because
                    // content views are recycled only into content rows.
                    viewGroup.getChildAt(0).setBackgroundColor(context.getResources().getColor(R.color.white));
                    view.setTag(holder);
                }
                else {
                    view = convertView;
                    holder = (CalendarViewHolder)view.getTag();
                }
                if (data instanceof Conference) {
                    // conf.startTime is in seconds and is scaled to milliseconds for the time
                    // label below.
                    Conference conf = (Conference)data;

                    // 标题
                    String title = conf.confName;
                    holder.titleView.setText(title);

                    // 时间
                    holder.timeView.setText(DateUtil2.formatDate(DateUtil2.toDate(conf.startTime * 1000L), 8));

                    // 若前一行是日期行，则隐藏分割线，否则显示。
                    int prevPosition = position - 1;
                    // At position 0 there is no previous row, so the divider keeps the visibility
                    // of the recycled view.
                    if (prevPosition >= 0) {
                        int prevType = getItemViewType(prevPosition);
                        if (prevType == 0) {
                            holder.divider.setVisibility(View.GONE);
                        }
                        else {
                            holder.divider.setVisibility(View.VISIBLE);
                        }
                    }
                    // The marker appears only on the row that equals selectedConference, so the
                    // mark survives rebuilds that replace the object with an equal one.
                    if (selectedConference == null) {
                        holder.nextConfIcon.setVisibility(View.INVISIBLE);
                    }
                    else {
                        if (selectedConference.equals(conf)) {
                            holder.nextConfIcon.setVisibility(View.VISIBLE);
                        }
                        else {
                            holder.nextConfIcon.setVisibility(View.INVISIBLE);
                        }
                    }

                    // 会议类型
                    if (conf.isGnetConf) {
                        holder.typeIcon.setVisibility(View.VISIBLE);
                        holder.typeIcon.setImageResource(R.drawable.is_gnet_icon);
                    }
                    else {
                        holder.typeIcon.setVisibility(View.INVISIBLE);
                    }

                    if (conf.isHostRoom) {
                        holder.importanceIcon.setVisibility(View.VISIBLE);
                    }
                    else {
                        holder.importanceIcon.setVisibility(View.GONE);
                    }
                }

                break;
        }

        return view;
    }

    /**
     * Reads the sorted conference list, not rows, and returns null when it is empty.
     */
    public Conference getLastConference() {
        if (CollectionUtil.isEmpty(conferences)) { return null; }
        return conferences.get(conferences.size() - 1);
    }

    public Conference getFirstConference() {
        if (CollectionUtil.isEmpty(conferences)) { return null; }
        return conferences.get(0);
    }

    /**
     * Merges by equals: an incoming conference equal to a stored one replaces it in place, and
     * others are appended; the list is then sorted and the rows rebuilt. timeWindowStart is stored
     * even when items is empty, but then nothing is refreshed. When items holds two equal
     * conferences, the later one wins.
     */
    public void addConferences(List<Conference> items, long timeWindowStart) {
        this.timeWindowStart = timeWindowStart;
        if (CollectionUtil.isEmpty(items)) { return; }
        for (Conference item : items) {
            int index = conferences.indexOf(item);
            if (index >= 0) {
                conferences.set(index, item);
            }
            else {
                conferences.add(item);
            }
        }

        Collections.sort(conferences);
        notifyDataSetChanged();
    }

    /**
     * Replaces everything, and refreshes even for a null or empty list, which leaves the calendar
     * with no rows.
     */
    public void setConferences(List<Conference> items, long timeWindowStart) {
        conferences.clear();
        this.timeWindowStart = timeWindowStart;
        if (!CollectionUtil.isEmpty(items)) {
            conferences.addAll(items);
            Collections.sort(conferences);
        }

        notifyDataSetChanged();
    }

    /**
     * action为1时删除该会议；否则删除同一eventId的会议，若删除的是选中会议则选中其后一场
     */
    public void updateConference(Conference item, int action) {
        // Returns at once, without a refresh, when nothing is loaded.
        if (CollectionUtil.isEmpty(conferences)) {
            return;
        }

        switch (action) {
            case 1:
                removeConference(item);
                break;
            default:
                // isNext carries "the selection was just removed" into the next iteration, whose
                // conference then becomes selected.
                boolean isNext = false;
                for (Iterator<Conference> iter = conferences.iterator(); iter.hasNext();) {
                    Conference conference = iter.next();
                    if (isNext) {
                        isNext = false;
                        selectedConference = conference;
                    }
                    // Every conference that shares item's eventId is removed. Example: [A, B, C]
                    // with B selected and item equal to B: B is removed and flagged, then C
                    // becomes selected. When no element follows the removed one, the selection is
                    // left as it was.
                    if (conference.eventId == item.eventId) {
                        iter.remove();
                        if (CollectionUtil.isEmpty(conferences)) {
                            selectedConference = null;
                        }
                        else if (item.equals(selectedConference)) {
                            isNext = true;
                        }
                    }
                }
                notifyDataSetChanged();
                break;
        }
    }

    /**
     * Removes the first conference equal to the argument. If it was selected, the element that
     * moves into its index becomes selected: removing selected B from [A, B, C] selects C, while
     * removing the last element leaves the selection unchanged. The refresh runs even when nothing
     * matched.
     */
    public void removeConference(Conference conference) {
        if (CollectionUtil.isEmpty(conferences)) {
            return;
        }

        int index = conferences.indexOf(conference);
        if (index >= 0) {
            conferences.remove(index);
            LogUtil.info(TAG, "remove conference from UI " + conference.toSummaryString());

            if (CollectionUtil.isEmpty(conferences)) {
                selectedConference = null;
            }
            else if (conference.equals(selectedConference) && conferences.size() > index) {
                selectedConference = conferences.get(index);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public void clear() {
        conferences.clear();
        rows.clear();
        notifyDataSetChanged();
    }

    /**
     * An equal conference returns without a refresh; null always clears the selection and
     * refreshes.
     */
    public void setSelectedConference(Conference conf) {
        if (null != selectedConference && null != conf && selectedConference.equals(conf)) {
            return;
        }
        selectedConference = conf;
        notifyDataSetChanged();
    }

    @Override
    public boolean isPinned(int position) {
        return position == 0;
    }
}
