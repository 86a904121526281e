/*
 * Draws a 24-hour timeline, either as a strip of hour labels (onlyTime) or as one row per user
 * with rounded busy bars under a selection rectangle. Times map to x through pixTime milliseconds
 * per pixel, measured from originalTime. The start-time, duration and origin setters turn those
 * values into pixel edges in selectedPoint, and onDraw draws them, red when the selection overlaps
 * any busy bar. A long press inside the selection enters edit mode: the two circle handles then
 * resize it, dragging its body moves it, and on release the edges snap to quarter hours and the
 * listener receives the start time and the length in minutes. The parent is cast to
 * TimeLineScrollView and driven to auto-scroll when a drag nears a visible edge, while updateLeftX
 * and refreshInEdit take its horizontal and vertical scroll offsets.
 */
package com.sellelor.uc.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.sellelor.uc.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class TimeLineView extends View implements GestureDetector.OnGestureListener
{
    private String[] titles = new String[]{"00:00", "1:00", "2:00", "3:00", "4:00", "5:00", "6:00", "7:00", "8:00", "9:00", "10:00", "11:00", "12:00", "13:00", "14:00", "15:00", "16:00", "17:00", "18:00", "19:00", "20:00", "21:00", "22:00", "23:00"};
    private Paint linePaint;
    private TextPaint textPaint;
    private int leftX;     //titles的x轴偏移量
    private int title_width;    //每个title在页面上占有的宽度
    private int rightX;     //页面最右一个title的x轴坐标
    private int originalX;   //第一个title显示的位置
    private double pixTime;    //每一像素代表的时间值（毫秒）
    private long originalTime;    //第一个title代表的时间值（毫秒）--由于是24小时显示，所以设置一个初始的时间点即可
    private long currentDate;     //当时显示的时间点所在日期
    private long confStartTime;  //选择会议的开始时间
    /**
     * Selection length in minutes; onTouchEvent sets it to a multiple of 15 after a resize, and
     * reSetSelectRange converts it to a pixel width.
     */
    private int meetingTime;

    private Paint circleOutPaint;
    private Paint circleInPaint;
    private Paint selectedPaint;
    private Paint busyPaint;

    private int itemHeight;
    private int itemLineHeight;

    /**
     * One long[] per row, read as consecutive start/end pairs in milliseconds; with an odd length
     * the last element is never drawn.
     */
    private List<long[]> itemTime = new ArrayList<long[]>();
    private ColorDrawable selectedDrawable;
    private int[] selectedPoint = new int[4];    //0、上边-左，1、上边-顶，2、上边-右， 3、下边-底
    /**
     * Copy of selectedPoint taken on ACTION_DOWN, so a move adds the finger delta to the original
     * edges instead of accumulating drift.
     */
    int[] tempPoint;
    private float[] topExpandPoint = new float[2];     //0上边小圆圈x， 1上边小圆圈y
    private float[] bottomExpandPoint = new float[2];  //0下边小圆圈x， 1下边小圆圈y

    private float dentity;  //手机屏幕像素密度
    private int alpha = 150;  //选中颜色的透明度
    private int normalAlpha = 50;  //没处于选中状态的透明度
    /**
     * Right edge of the selection relative to leftScrollX, i.e. its position inside the visible
     * window, kept fixed while the parent auto-scrolls.
     */
    int rx;
    /**
     * True while this view has started a slow parent scroll during a drag; onDraw then re-pins the
     * selection to the scroll position.
     */
    boolean isSelfScroll;
    /**
     * Horizontal scroll offset of the parent, delivered through updateLeftX.
     */
    private int leftScrollX;
    private int blueColor;
    int downY;
    int downX;
    private int redColor;
    /**
     * Recomputed on every non-onlyTime draw: true when the selection overlaps at least one busy
     * bar.
     */
    private boolean isConflict;
    private OnTimeChangedListener listener;
    private boolean hasLayout;
    /**
     * Height of the third ancestor and width of the parent, read once in onLayout; they place the
     * edit handles and set the auto-scroll threshold.
     */
    private int match_parent_height_size;
    private int match_parent_width_size;
    private boolean isEdit;    //此view是否处于可编辑状态，用于确认滚动冲突，值确认横向滚动，而不是上下滚动
    private boolean onlyTime;  //是否只显示时间栏

    /**
     * The following three flags record what the current gesture does, decided on ACTION_DOWN: drag
     * the handle at selectedPoint[2], drag the handle at selectedPoint[0], or move the whole
     * selection.
     */
    boolean isRightExpand;
    boolean isLeftExpand;
    boolean isMove;

    /**
     * Set by onLongPress so the rest of the same gesture moves the selection, although isMove was
     * false at ACTION_DOWN because edit mode was still off.
     */
    private boolean isLongPressed;

    public TimeLineView(Context context)
    {
        this(context, null);
    }

    public TimeLineView(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public TimeLineView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);


        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TimeLineView);
        if (a.hasValue(R.styleable.TimeLineView_onlyTime))
        {
            onlyTime = a.getBoolean(R.styleable.TimeLineView_onlyTime, false);
        }
        a.recycle();

        blueColor = getResources().getColor(R.color.light_blue_time);
        redColor = getResources().getColor(R.color.base_bg_red);

        dentity = getResources().getDisplayMetrics().density;

        // Sizes are fixed from density here; with density 2 a title is 90px wide, so pixTime is
        // 3,600,000 / 90 = 40,000 ms per pixel.
        leftSpace = getResources().getDimension(R.dimen.time_line_item_width) * dentity;

        linePaint = new Paint();
        linePaint.setStrokeWidth(0.5f * dentity + 0.5f);
        linePaint.setColor(getResources().getColor(R.color.base_divider_bg_grey));
        linePaint.setStyle(Paint.Style.FILL);
        linePaint.setAntiAlias(true);

        // title字体
        textPaint = new TextPaint();
        textPaint.setColor(Color.BLACK);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setTextSize(30);
        textPaint.setAntiAlias(true);


        //外圈
        circleOutPaint = new Paint();
        circleOutPaint.setStrokeWidth(2 * dentity);
        circleOutPaint.setColor(blueColor);
        circleOutPaint.setStyle(Paint.Style.STROKE);
        circleOutPaint.setAntiAlias(true);

        //选中区域的border
        selectedPaint = new Paint();
        selectedPaint.setStrokeWidth(2 * dentity);
        selectedPaint.setColor(blueColor);
        selectedPaint.setStyle(Paint.Style.STROKE);
        selectedPaint.setAntiAlias(true);

        //内圈
        circleInPaint = new Paint();
        circleInPaint.setColor(getResources().getColor(R.color.white));
        circleInPaint.setStyle(Paint.Style.FILL);
        circleInPaint.setAntiAlias(true);

        busyPaint = new Paint();
        busyPaint.setColor(getResources().getColor(R.color.warm_grey_three));

        selectedDrawable = new ColorDrawable();
        selectedDrawable.setAlpha(alpha);

        gestureDetector = new GestureDetector(getContext(), this);
        title_width = (int) (45 * dentity);
        itemHeight = (int) (60 * dentity);
        itemLineHeight = (int) (16 * dentity);
        // One hour spans title_width pixels; the double division keeps the fraction that integer
        // division would drop.
        pixTime = 3600 * 1000 / (double) title_width;
    }

    /**
     * Sets the origin to today's midnight in the default time zone; through setOriginalTime this
     * also resets currentDate and re-derives the selection.
     */
    private void initOriginTime()
    {
        // 初始设定当天的起始时间为起始点的时间
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.MILLISECOND, 0);
        setOriginalTime(c.getTimeInMillis());
    }

    /**
     * The width always holds exactly one day of hours; outside onlyTime the height grows so that
     * every row in itemTime fits.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        int h_spec_size = MeasureSpec.getSize(heightMeasureSpec);
        if (onlyTime)
        {
            setMeasuredDimension(title_width * titles.length, h_spec_size);
        }
        else
        {
            setMeasuredDimension(title_width * titles.length, Math.max(h_spec_size, itemTime.size() * itemHeight));
        }
    }

    private int scrollY;

    /**
     * Needs at least three ViewGroup ancestors, since it reads sizes from the parent and the
     * great-grandparent.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom)
    {
        super.onLayout(changed, left, top, right, bottom);

        // The selection always reaches the bottom of the view; the top edge comes from
        // reSetSelectRange.
        selectedPoint[3] = getMeasuredHeight();

        // Runs on every layout until hasLayout turns true, which only setHasLayout does, so the
        // range is reset to one day starting at originalX each time.
        if (!hasLayout)
        {
            setDrawRangeX(originalX);

            match_parent_height_size = ((ViewGroup) getParent().getParent().getParent()).getHeight();
            match_parent_width_size = ((ViewGroup) getParent()).getWidth();
        }
    }


    /**
     * Draws either the label strip or the grid, busy bars, selection and handles; conflict
     * detection is done as a side effect of drawing the bars.
     */
    protected void onDraw(Canvas canvas)
    {
        if (onlyTime)
        {
            int startY = (int) (dentity * 15);
            //绘制刻度
            for (int pos = leftX; pos <= rightX; pos += title_width)
            {
                StaticLayout layout = new StaticLayout(getTitle(pos), textPaint, title_width, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, true);
                canvas.save();
                // The label is shifted 5px right of its hour line and its bottom sits at 15dp from
                // the top.
                canvas.translate(pos + 5, startY - layout.getHeight());
                layout.draw(canvas);
                canvas.restore();
            }
        }
        else
        {
            // Grid lines start at the first hour boundary, so no line is drawn at x 0.
            for (int pos = title_width; pos <= rightX; pos += title_width)
            {
                canvas.drawLine(pos, 0, pos, getMeasuredHeight(), linePaint);
            }

            RectF rectF = new RectF();
            isConflict = false;
            // During auto-scroll the larger edge is moved to leftScrollX + rx and the other
            // follows at the same width, so the selection stays under the finger as the content
            // scrolls.
            if (isSelfScroll)
            {
                int i = 0, j = 2;
                if (selectedPoint[j] > selectedPoint[i])
                {
                    i = 2;
                    j = 0;
                }
                else
                {
                    i = 0;
                    j = 2;
                }

                int pixSelectWidth = selectedPoint[i] - selectedPoint[j];
                selectedPoint[i] = leftScrollX + rx;
                selectedPoint[j] = selectedPoint[i] - pixSelectWidth;
            }


            int[] xx = sort(selectedPoint[0], selectedPoint[2]);
            int left, top, right, bottom;
            for (int row = 0; row < itemTime.size(); row++)
            {
                long[] dd = itemTime.get(row);
                if (dd.length != 0)
                {
                    int size = dd.length / 2;
                    for (int i = 0, k = 0; i < size; i++)
                    {
                        long startTime = dd[k++];
                        long endTime = dd[k++];

                        // Example with 40,000 ms per pixel: a start two hours after originalTime,
                        // 7,200,000 ms, lands at x 180.
                        left = (int) ((startTime - originalTime) / pixTime);
                        // The bar is vertically centered in its row: with 120px rows and 32px
                        // bars, row 1 has top 120 + 44 = 164.
                        top = row * itemHeight + (itemHeight - itemLineHeight) / 2;
                        right = (int) ((endTime - originalTime) / pixTime);
                        bottom = top + itemLineHeight;
                        rectF.set(left, top, right, bottom);

                        canvas.drawRoundRect(rectF, dentity * 5, dentity * 5, busyPaint);

                        // Strict comparisons, so a selection that only touches a bar's edge is not
                        // a conflict.
                        if (!isConflict && xx[0] < right && xx[1] > left)
                        {
                            isConflict = true;
                        }
                    }
                }
            }

            int color = isConflict ? redColor : blueColor;
            selectedDrawable.setBounds(xx[0], selectedPoint[1], xx[1], selectedPoint[3]);
            selectedDrawable.setColor(color);
            // Full alpha (150) in edit mode, faint (50) otherwise.
            selectedDrawable.setAlpha(isEdit ? alpha : normalAlpha);
            selectedDrawable.draw(canvas);

            selectedPaint.setColor(color);
            canvas.drawRect(xx[0], selectedPoint[1], xx[1], selectedPoint[3], selectedPaint);

            if (isEdit)
            {
                // Handles are placed from the vertical scroll offset, 50dp inside the top and
                // bottom of the visible height, so they stay on screen while the list scrolls; the
                // bottom one sits on edge 0 and the top one on edge 2.
                bottomExpandPoint[0] = selectedPoint[0];
                bottomExpandPoint[1] = scrollY + match_parent_height_size - dentity * 50;

                topExpandPoint[0] = selectedPoint[2];
                topExpandPoint[1] = scrollY + dentity * 50;

                circleOutPaint.setColor(color);

                canvas.drawCircle(bottomExpandPoint[0], bottomExpandPoint[1], dentity * 6, circleInPaint);
                canvas.drawCircle(bottomExpandPoint[0], bottomExpandPoint[1], dentity * 6, circleOutPaint);

                canvas.drawCircle(topExpandPoint[0], topExpandPoint[1], dentity * 6, circleInPaint);
                canvas.drawCircle(topExpandPoint[0], topExpandPoint[1], dentity * 6, circleOutPaint);
            }
        }
    }

    /**
     * Returns a new array holding {min, max}; the edges in selectedPoint may be in either order
     * after a handle crosses the other edge.
     */
    private int[] sort(int v1, int v2)
    {
        int small = v1;
        int big = v2;
        if (small > big)
        {
            small = v2;
            big = v1;
        }

        return new int[]{small, big};
    }


    //获取选框开始位置的x坐标
    public int getStartPosition()
    {
        int left = originalX;
        Calendar c = Calendar.getInstance();

        if (confStartTime > 0)
        {
            c.setTimeInMillis(confStartTime);
        }

        int i = c.get(Calendar.HOUR_OF_DAY);
        return left + i * title_width;
    }

    /**
     * Moves the drawn label range when x leaves it. Both arguments on the left side are evaluated
     * from the old leftX, giving a range from 24 hours before to 12 hours after it. On the right
     * side the range restarts six hours past leftX and spans a full day. Returns true when the
     * range changed.
     */
    protected boolean computationalBoundary(int x)
    {
        if (x < leftX)
        {
            setDrawRangeX(nextLeftDrawX(), leftX + title_width * 12);
            refresh();
            return true;
        }
        else
        {
            int xx = nextRightDrawX();
            if (x > xx)
            {
                setDrawRangeX(xx);
                refresh();
                return true;
            }
        }
        return false;
    }

    private GestureDetector gestureDetector;

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        // The detector sees every event first, so onLongPress and onSingleTapUp can change isEdit
        // and isLongPressed before the switch reads them.
        gestureDetector.onTouchEvent(event);
        int action = event.getAction();
        switch (action)
        {
            case MotionEvent.ACTION_DOWN:
                isRightExpand = false;
                isLeftExpand = false;
                isMove = false;

                isSelfScroll = false;
                downX = (int) event.getX();
                downY = (int) event.getY();
                tempPoint = selectedPoint.clone();
                float start = dentity * 15;
                if (isEdit)
                {
                    // Hit areas are 15dp squares around each handle; the handle at
                    // selectedPoint[2] is tested first and wins when they overlap.
                    if (Math.abs(downX - topExpandPoint[0]) < start && Math.abs(downY - topExpandPoint[1]) < start)
                    {
                        isRightExpand = true;
                    }
                    else
                    {
                        if (Math.abs(downX - bottomExpandPoint[0]) < start && Math.abs(downY - bottomExpandPoint[1]) < start)
                        {
                            isLeftExpand = true;
                        }
                        else
                        {
                            int[] xx = sort(selectedPoint[0], selectedPoint[2]);
                            isMove = (downX > xx[0] && downX < xx[1]);
                        }
                    }
                    // The parent may keep intercepting, and so scrolling, unless the touch grabbed
                    // a handle or the selection.
                    getParent().requestDisallowInterceptTouchEvent(isRightExpand || isLeftExpand || isMove);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (isRightExpand)
                {
                    int x = (int) event.getX();
                    // A handle edge simply follows the finger and may pass the other edge; sort()
                    // keeps drawing correct.
                    selectedPoint[2] = x;
                    selectedDrawable.setBounds(selectedPoint[0], selectedPoint[1], selectedPoint[2], selectedPoint[3]);
                    refresh();
                    return true;
                }
                else if (isLeftExpand)
                {
                    int x = (int) event.getX();
                    selectedPoint[0] = x;
                    selectedDrawable.setBounds(selectedPoint[0], selectedPoint[1], selectedPoint[2], selectedPoint[3]);
                    refresh();
                    return true;
                }
                else if (isMove || isLongPressed)
                {
                    int deltaX = (int) (event.getX() - downX);

                    selectedPoint[0] = tempPoint[0] + deltaX;
                    selectedPoint[2] = tempPoint[2] + deltaX;

                    selectedDrawable.setBounds(selectedPoint[0], selectedPoint[1], selectedPoint[2], selectedPoint[3]);
                    refresh();

                    int[] dd = sort(selectedPoint[0], selectedPoint[2]);
                    rx = dd[1] - leftScrollX;

                    if (!isSelfScroll)
                    {
                        if (deltaX > 0)
                        {
                            // Auto-scroll starts at most once per gesture, when the right edge
                            // comes within 20dp of the visible width; the slow scroll heads toward
                            // the end of the content.
                            if (rx + 20 * dentity > match_parent_width_size)
                            {
                                isSelfScroll = true;
                                TimeLineScrollView view = (TimeLineScrollView) getParent();
                                view.setRate(4);
                                view.smoothScrollBySlow(getMeasuredWidth() - dd[1], 0, 5000);
                            }
                        }
                        else
                        {
                            // Dragging left starts a scroll by -leftScrollX, back toward x 0, once
                            // the left edge is within 20dp of the visible left.
                            if (dd[0] - leftScrollX < 20 * dentity)
                            {
                                isSelfScroll = true;
                                TimeLineScrollView view = (TimeLineScrollView) getParent();
                                view.setRate(4);
                                view.smoothScrollBySlow(-leftScrollX, 0, 5000);
                            }
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                // One quarter hour in pixels, e.g. 22.5 when title_width is 90.
                double timeGap = title_width / 4d;
                double sePix = Math.abs(selectedPoint[2] - selectedPoint[0]);
                if (isRightExpand || isLeftExpand)
                {
                    // The width is rounded to the nearest quarter, with one quarter as minimum:
                    // 70px has remainder 2.5 and becomes 67.5, while 80px has remainder 12.5 and
                    // becomes 80 + 22.5 - 12.5 = 90.
                    if (sePix > timeGap)
                    {
                        double remainder = sePix % timeGap;
                        if (remainder > timeGap / 2d)
                        {
                            sePix += timeGap;
                        }
                        sePix = sePix - remainder;
                    }
                    else
                    {
                        sePix = timeGap;
                    }

                    int i = 0, j = 2;
                    if (isRightExpand)
                    {
                        i = 2;
                        j = 0;
                    }
                    else
                    {
                        i = 0;
                        j = 2;
                    }

                    // The dragged edge is placed at the snapped width from the fixed edge, on the
                    // side where it was.
                    if (selectedPoint[i] > selectedPoint[j])
                    {
                        selectedPoint[i] = (int) (selectedPoint[j] + sePix);
                    }
                    else
                    {
                        selectedPoint[i] = (int) (selectedPoint[j] - sePix);
                    }

                    int[] xx = sort(selectedPoint[0], selectedPoint[2]);
                    // The start is the smaller edge rounded to a quarter, and the length is the
                    // number of quarters times 15 minutes, e.g. 90 / 22.5 * 15 = 60 minutes.
                    confStartTime = originalTime + ((int) (xx[0] / timeGap + 0.5)) * 15 * 60 * 1000;
                    meetingTime = (int) (sePix / timeGap * 15);
                    refresh();

                    if (getTimeChangedListener() != null)
                    {
                        getTimeChangedListener().onTimeChanged(confStartTime, meetingTime);
                    }
                }
                else if (isMove || isLongPressed)
                {
                    // i becomes the index of the smaller edge.
                    int i = 0, j = 2;
                    if (selectedPoint[j] > selectedPoint[i])
                    {
                        i = 0;
                        j = 2;
                    }
                    else
                    {
                        i = 2;
                        j = 0;
                    }

                    // The left edge is snapped to the nearest quarter, e.g. 100 has remainder 10
                    // and becomes 90; the other edge keeps the unrounded width and meetingTime is
                    // not changed.
                    double mod = selectedPoint[i] % timeGap;
                    if (mod > timeGap / 2)
                    {
                        mod = selectedPoint[i] + timeGap - mod;
                    }
                    else
                    {
                        mod = selectedPoint[i] - mod;
                    }
                    selectedPoint[i] = (int) mod;
                    selectedPoint[j] = (int) (selectedPoint[i] + sePix);
                    confStartTime = originalTime + ((int) (selectedPoint[i] / timeGap + 0.5)) * 15 * 60 * 1000;

                    refresh();

                    if (getTimeChangedListener() != null)
                    {
                        getTimeChangedListener().onTimeChanged(confStartTime, meetingTime);
                    }
                }


                // A drag that started auto-scroll puts the parent's rate back to 1 and sends it a
                // zero-distance, zero-duration scroll.
                if (isSelfScroll)
                {
                    TimeLineScrollView view = (TimeLineScrollView) getParent();
                    view.setRate(1);
                    view.smoothScrollBySlow(0, 0, 0);
                }

                isSelfScroll = false;
                isLongPressed = false;
                break;
            default:
                break;
        }
        // Always consumes the event so the view keeps getting the rest of the gesture.
        return true;
    }

    public void refresh()
    {
        invalidate();
    }


    /**
     * Stores the vertical offset used to place the handles; redraws only in edit mode, because
     * handles are drawn only then.
     */
    public void refreshInEdit(int scrollY)
    {
        this.scrollY = scrollY;
        if (isEdit)
        {
            invalidate();
        }
    }

    //根据屏幕坐标获取手指所在的时间戳
    public long getLeftTime(int x)
    {
        int i = x - originalX;
        return originalTime + (int) (pixTime * i);
    }

    protected void updateLeftX(int leftx)
    {
        // A redraw is needed only during auto-scroll, when onDraw uses this offset to move the
        // selection.
        leftScrollX = leftx;
        if (isSelfScroll)
        {
            refresh();
        }
    }

    private int nextRightDrawX()
    {
        return leftX + title_width * 6;
    }

    private int nextLeftDrawX()
    {
        return leftX - title_width * titles.length;
    }

    //检测滚动到这个坐标时，用户选择时间的日期是否改变
    public boolean checkDateChanged(int x)
    {
        if (onlyTime)
        {
            return false;
        }

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(currentDate);
        long scroll = getLeftTime(x);
        Calendar scrollCalendar = Calendar.getInstance();
        scrollCalendar.setTimeInMillis(scroll);
        if (calendar.get(Calendar.YEAR) != scrollCalendar.get(Calendar.YEAR) || calendar.get(Calendar.DAY_OF_MONTH) != scrollCalendar.get(Calendar.DAY_OF_MONTH))
        {
            currentDate = scroll;
            if (getTimeChangedListener() != null)
            {
                getTimeChangedListener().onDateChanged(currentDate);
            }
            return true;
        }
        return false;
    }

    public boolean isConflict()
    {
        return isConflict;
    }

    /**
     * 获取给定坐标位置时间轴刻度显示值。
     *
     * @param leftX 给定坐标位置
     * @return 时间轴刻度显示值
     */
    private String getTitle(int leftX)
    {
        // Both branches count whole title widths from originalX and wrap modulo 24: with originalX
        // 0 and a 90px width, -90 gives index 1 from the end, "23:00", and -2160 wraps to 24 and
        // gives "00:00".
        String str;
        if (leftX >= originalX)
        {
            int i = (leftX - originalX) / title_width;
            i = i % titles.length;
            str = titles[i];
        }
        else
        {
            int i = (originalX - leftX) / title_width;
            i = i % titles.length;
            if (i == 0)
            {
                i = titles.length;
            }
            str = titles[titles.length - i];
        }

        return str;
    }

    /**
     * 设置时间轴刻度起始位置。
     *
     * @param leftX 起始位置坐标
     */
    private void setDrawRangeX(int leftX)
    {
        this.leftX = leftX;
        this.rightX = this.leftX + (title_width * titles.length);
    }

    private void setDrawRangeX(int leftX, int rightX)
    {
        this.leftX = leftX;
        this.rightX = rightX;
    }

    public long getOriginalTime()
    {
        return originalTime;
    }

    /**
     * Also resets currentDate, so date changes are then measured from the new origin.
     */
    public void setOriginalTime(long originalTime)
    {
        this.originalTime = originalTime;
        this.currentDate = originalTime;

        reSetSelectRange();
        refresh();
    }

    /**
     * Unlike setOriginalTime this does not redraw; the caller must call refresh.
     */
    public void setConfStartTime(long confStartTime)
    {
        this.confStartTime = confStartTime;
        reSetSelectRange();
    }

    /**
     * Acts only once start time, length and origin are all positive, so whichever of the three
     * setters runs last fixes the edges. Example with 40,000 ms per pixel: a start 9 hours after
     * the origin gives x 810, and 30 minutes adds 45, putting the right edge at 855.
     */
    private void reSetSelectRange()
    {
        if (confStartTime > 0 && meetingTime > 0 && originalTime > 0)
        {
            selectedPoint[0] = (int) ((confStartTime - originalTime) / pixTime);
            selectedPoint[1] = 0;
            selectedPoint[2] = selectedPoint[0] + (int) (meetingTime * 60 * 1000 / pixTime);
        }
    }

    public void setMeetingTime(int meetingTime)
    {
        this.meetingTime = meetingTime;

        reSetSelectRange();
    }

    public List<long[]> getUserTime()
    {
        return itemTime;
    }

    /**
     * Keeps the given list itself, not a copy; a null list is ignored. Layout is requested because
     * the height depends on the row count.
     */
    public void setUserTime(List<long[]> ss)
    {
        if (ss != null)
        {
            this.itemTime = ss;
            requestLayout();
        }
    }

    /**
     * Appends rows to the current list, which may be one handed in through setUserTime.
     */
    public void addUserTime(List<long[]> ss)
    {
        itemTime.addAll(ss);
        requestLayout();
    }

    public boolean hasLayout()
    {
        return hasLayout;
    }

    public void setHasLayout(boolean hasLayout)
    {
        this.hasLayout = hasLayout;
    }

    public OnTimeChangedListener getTimeChangedListener()
    {
        return listener;
    }

    public void setTimeChangedListener(OnTimeChangedListener listener)
    {
        this.listener = listener;
    }

    public interface OnTimeChangedListener
    {
        /**
         * Receives the time under the scrolled position, in milliseconds.
         */
        void onDateChanged(long date);

        /**
         * Start time in milliseconds and length in minutes.
         */
        void onTimeChanged(long startTime, int minute);
    }

    private float leftSpace;


    @Override
    public boolean onDown(MotionEvent e)
    {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e)
    {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e)
    {
        if (isEdit)
        {
            int[] ss = sort(selectedPoint[0], selectedPoint[2]);
            if (e.getX() < ss[0] || e.getX() > ss[1])
            {
                isEdit = false;
                refresh();
            }
            getParent().requestDisallowInterceptTouchEvent(false);
        }
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY)
    {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e)
    {
        int[] ss = sort(selectedPoint[0], selectedPoint[2]);
        if (e.getX() > ss[0] && e.getX() < ss[1])
        {
            final ViewParent viewParent = getParent();
            isLongPressed = true;
            viewParent.requestDisallowInterceptTouchEvent(true);

            isEdit = true;
            refresh();
        }
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
    {
        return false;
    }
}
