/*
 * Splits a list of items into pages of rows times columns and shows each page as a GridView inside
 * a ViewPager, with an optional row of indicator dots under it. A caller sets the item adapter and
 * click listener first. Then init computes the page count and builds the empty grids and dots, and
 * show makes the widget visible and fills the first page. Each grid gets its adapter only when its
 * page is first shown, and that adapter maps page-local positions to indexes in the shared data
 * list. Clicks are mapped the same way before they reach the caller's listener.
 */
package com.sellelor.uc.base.widget;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.sellelor.uc.R;
import com.sellelor.uc.base.log.LogUtil;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

/***
 * 网格样式画廊控件
 ***/
public class GridViewGallery<T> extends RelativeLayout {
    final String TAG = GridViewGallery.class.getSimpleName();
    /** 数据列表集合 **/
    private List<T> dataList;
    /** 分页后的数据页集合 **/
    private List<GridView> pages;
    /** 点集合 **/
    private List<ImageView> dots;
    /** 列数 **/
    private int columns = 4;
    /** 行数 **/
    private int rows = 2;
    /** 每页数据个数=列数*行数 **/
    private int countPerPage;
    /** 当前页码 **/
    private int curPage;
    /** 页面个数 **/
    private int pageNum;
    /** 是否显示页面标志点 **/
    private boolean dotsVisible;
    private ViewPager viewPager;
    private LayoutInflater inflater;
    private Context context;
    private LinearLayout dotLayout;
    /**
     * Supplies the item views; it must be set before any page is shown, since PageAdapter.getView
     * calls it without a null check.
     */
    private ItemAdapter<T> itemAdaptListener;
    /**
     * Receives clicks with the position already converted to an index in the whole data list.
     */
    private AdapterView.OnItemClickListener itemClickListener;

    public GridViewGallery(Context context) {
        this(context, null);
    }

    public GridViewGallery(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GridViewGallery(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The layout is inflated straight into this RelativeLayout, so the pager and dot row are
        // found as its children; the widget stays GONE until show is called.
        LayoutInflater.from(context).inflate(R.layout.common_member_panel, this, true);
        dotLayout = (LinearLayout) findViewById(R.id.common_page_dots);
        viewPager = (ViewPager) findViewById(R.id.common_view_pager);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(listener);
        setVisibility(View.GONE);
        this.context = context;
    }

    /**
     * Keeps a reference to the given list rather than copying it, so clear later empties the
     * caller's list; rows and columns must both be positive, since a zero product makes the modulo
     * below throw ArithmeticException.
     */
    public void init(List<T> dataList, int rows, int columns, boolean dotsVisible) {
        if (dataList != null) {
            this.dataList = dataList;
        } else {
            this.dataList = new ArrayList<T>(0);
        }
        int count = this.dataList.size();
        setRowsAndColumns(rows, columns);
        // Rounds up to whole pages: 10 items with 2 rows of 4 give 10 % 8 = 2 > 0, so pageNum = 1
        // + 1 = 2; 16 items give exactly 2; an empty list gives 0.
        pageNum = count % countPerPage > 0 ? (count / countPerPage + 1) : (count / countPerPage);
        LogUtil.d(TAG, "init->pageNum = %d", pageNum);
        // Dots only appear when there is more than one page to tell apart.
        this.dotsVisible = dotsVisible && pageNum > 1;
        initPages();
        initDots();
        // Because getItemPosition returns POSITION_NONE, this makes the pager drop its old grids
        // and add the newly built ones.
        pagerAdapter.notifyDataSetChanged();
    }

    /**
     * dots初始化
     **/
    private void initDots() {
        if (dotsVisible) {
            if (dots != null) {
                // Old dots are removed first so that a second init does not append to them; each
                // new dot is a fixed 15 by 15 pixel view with 10 pixel side margins, one per page.
                dotLayout.removeAllViews();
                dots.clear();
                dots = null;
            }
            dots = new ArrayList<ImageView>(pageNum);
            for (int i = 0; i < pageNum; i++) {
                ImageView dot = new ImageView(context);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(15, 15);
                params.setMargins(10, 0, 10, 0);
                dot.setLayoutParams(params);
                dot.setScaleType(ImageView.ScaleType.MATRIX);
                dot.setBackgroundResource(R.drawable.page_indicator_bg);
                dots.add(dot);
                dotLayout.addView(dot);
            }
        }
    }


    /**
     * 页面初始化
     **/
    private void initPages() {
        if (pages != null) {
            pages.clear();
            pages = null;
        }
        // Fresh grids are inflated without a parent, one per page, and stay empty until showPage
        // gives them an adapter.
        pages = new ArrayList<GridView>(pageNum);
        GridView grid;
        for (int i = 0; i < pageNum; i++) {
            grid = (GridView) inflater.inflate(R.layout.common_member_page, null);
            grid.setNumColumns(columns);
            pages.add(grid);
        }
    }

    /**
     * 显示
     **/
    public void show() {
        setVisibility(View.VISIBLE);
        viewPager.setVisibility(View.VISIBLE);
        if (dotsVisible) {
            dotLayout.setVisibility(View.VISIBLE);
        } else {
            dotLayout.setVisibility(View.GONE);
        }
        // Fills page 0's grid and marks its dot.
        showPage(0);
    }

    /**
     * 隐藏
     **/
    public void hidden() {
        viewPager.setVisibility(View.GONE);
        dotLayout.setVisibility(View.GONE);
        setVisibility(View.GONE);
    }

    /**
     * 清除
     **/
    public void clear() {
        // Nulls the pager, adapter, inflater and listeners, so the instance cannot be initialised
        // or shown again afterwards without null pointer failures.
        if (dataList != null) {
            dataList.clear();
            dataList = null;
        }
        if (pages != null) {
            pages.clear();
            pages = null;
        }
        if (dots != null) {
            dots.clear();
            dots = null;
        }
        context = null;
        dotLayout = null;
        viewPager = null;
        pagerAdapter = null;
        inflater = null;
        itemAdaptListener = null;
        listener = null;
        itemAdaptListener = null;
        itemClickListener = null;
    }


    void showPage(int page) {
        // This also covers every call while pageNum is 0.
        if (page < 0 || page >= pageNum) {
            return;
        }
        // 设置标志点状态
        if (dotsVisible) {
            // The dot for the shown page is enabled and every other dot disabled.
            for (int i = 0; i < pageNum; i++) {
                if (i == page) {
                    dots.get(i).setEnabled(true);
                } else {
                    dots.get(i).setEnabled(false);
                }
            }
        }

        GridView grid = pages.get(page);
        // Adapter and click listener are attached once, on the grid's first display.
        if (grid.getAdapter() == null) {
            grid.setAdapter(new PageAdapter(context, page));
            grid.setOnItemClickListener(new PageItemClickListener(page));
        }
        // Later visits only redraw the grid's existing item views.
        grid.invalidateViews();
    }

    /**
     * 页面切换监听器
     **/
    ViewPager.OnPageChangeListener listener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageSelected(int page) {
            // Swiping to a page fills and marks it through showPage; the other two callbacks only
            // log.
            LogUtil.d(TAG, "onPageSelected->page = %d", page);
            showPage(page);
        }

        @Override
        public void onPageScrolled(int currentPage, float arg1, int arg2) {
            LogUtil.d(TAG, "onPageScrolled->currentPage = %d", currentPage);
        }

        @Override
        public void onPageScrollStateChanged(int currentPage) {
            LogUtil.d(TAG, "onPageScrollStateChanged->currentPage = %d", currentPage);
        }
    };

    /**
     * 页面项点击监听器
     **/
    class PageItemClickListener implements AdapterView.OnItemClickListener {
        private int page;

        public PageItemClickListener(int page) {
            this.page = page;
        }

        @Override
        @SensorsDataInstrumented
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            // Converts the page-local position to the list index: on page 1 with 8 items per page,
            // position 3 becomes 8 + 3 = 11.
            int realPosition = page * countPerPage + position;
            if (itemClickListener != null) {
                itemClickListener.onItemClick(adapterView, view, realPosition, id);
            } else {
                LogUtil.i(TAG, "onItemClick->itemClickListener is null");
            }
            // Tracking is given the local position within the grid, not realPosition.
            SensorsDataAutoTrackHelper.trackListView(adapterView, view, position);
        }
    }

    PagerAdapter pagerAdapter = new PagerAdapter() {
        @Override
        public int getCount() {
            return pageNum;
        }

        @Override
        public boolean isViewFromObject(View view, Object obj) {
            return view == obj;
        }

        @Override
        public int getItemPosition(Object object) {
            // Makes notifyDataSetChanged re-create every page, so grids rebuilt by init replace
            // the old ones.
            return POSITION_NONE;
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            LogUtil.d(TAG, "destroyItem->position = %d", position);
            ((ViewPager) container).removeView((View) object);
        }

        @Override
        public Object instantiateItem(View container, int position) {
            LogUtil.d(TAG, "instantiateItem->position = %d", position);
            ((ViewPager) container).addView(pages.get(position));
            // The GridView itself serves as the page key, which is why isViewFromObject compares
            // by identity.
            return pages.get(position);
        }
    };


    /**
     * 页面项适配器
     **/
    class PageAdapter extends ArrayAdapter<T> {
        private int page;

        public PageAdapter(Context context, int page) {
            // Resource id 0 is never inflated here, because getView is overridden to use the
            // ItemAdapter.
            super(context, 0);
            this.page = page;
            LogUtil.d(TAG, "DataAdapter");
        }

        @Override
        public int getCount() {
            int total = dataList.size();
            int pageCount = countPerPage;
            // Every page holds countPerPage items except the last, which holds the remainder: 10
            // items at 8 per page give the last page, page 1, 10 - 8 = 2.
            if (page == (pageNum - 1)) {
                pageCount = total - page * countPerPage;
            }
            return pageCount;
        }

        @Override
        public T getItem(int position) {
            // Offsets the local position by the items on earlier pages to index dataList.
            position = position + page * countPerPage;
            return dataList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position + page * countPerPage;
        }

        @Override
        public int getPosition(T t) {
            // Maps a list index back to a page-local one; an item not in the list keeps indexOf's
            // -1.
            int orgPosition = dataList.indexOf(t);
            if (orgPosition >= 0) {
                return orgPosition - page * countPerPage;
            }
            return orgPosition;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LogUtil.d(TAG, "getView->position = %d", position);
            T item = getItem(position);
            View view = convertView;
            // A new view is made only when the grid has none to recycle, while binding runs on
            // every call, so bindView sees both new and reused views.
            if (view == null) {
                view = itemAdaptListener.createView(page, position);
            }
            itemAdaptListener.bindView(view, item, page, position);
            return view;
        }
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setItemAdaptListener(ItemAdapter<T> itemAdaptListener) {
        this.itemAdaptListener = itemAdaptListener;
    }

    /**
     * 设置行数列数
     **/
    private void setRowsAndColumns(int rows, int columns) {
        this.rows = rows;
        this.columns = columns;
        // This product drives the page count and all index offsets.
        countPerPage = rows * columns;
    }


    /** 适配数据和视图的接口 **/
    public static interface ItemAdapter<T> {

        /**
         * The item is already looked up from the full list, while both methods receive the page
         * and the page-local position.
         */
        public View createView(int page, int position);

        public void bindView(View convertView, T item, int page, int position);
    }
}
