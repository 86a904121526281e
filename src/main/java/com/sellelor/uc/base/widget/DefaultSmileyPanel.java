/*
 * Shows a panel of smiley icons, hidden at first, with pages in a ViewPager of up to 21 icons each
 * (seven per row), one indicator dot per page and a delete button. The constructor inflates the
 * layout, and init builds one GridView and one dot per page. show reveals the panel and calls
 * showPage, and so does every page change; showPage gives that page's grid its adapter on first
 * use and marks its dot. Picking an icon inserts an image-span string into the attached
 * EmojiIconEditText at the cursor. Delete removes a whole smiley span, or one character, before
 * the cursor. setChatMsgTV must be called before either kind of click, since both use the field
 * and listener it sets.
 */
package com.sellelor.uc.base.widget;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.sellelor.uc.R;
import com.sellelor.uc.base.log.LogUtil;
import com.sellelor.uc.base.util.SmileyUtil;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

/**
 * 表情面板类
 */
public class DefaultSmileyPanel extends LinearLayout {
    public static final String TAG = "SmileyPanel";
    private Context context;
    private LayoutInflater inflater;

    private ViewPager viewPager;
    private LinearLayout pageSelect;
    private ImageButton delBtn;
    private List<GridView> grids;

    /**
     * Drawable ids and display names are paired by index, because the item click reads both arrays
     * at the same position, so smiley_name_array needs at least as many entries as this array.
     */
    private int[] smileyIdArray;
    private String[] smileyNameArray;

    private List<ImageView> pages;
    private int pageNum;

    private EmojiIconEditText chatMsgTV;

    /**
     * Grid shape is 7 columns by 3 rows, which gives the 21 cells a page holds; smileyCountPerPage
     * is written out rather than derived, so it has to stay equal to the product.
     */
    final int smileyCountPerRow = 7;
    final int rowNumPerPage = 3;
    final int smileyCountPerPage = 21;

    public DefaultSmileyPanel(Context context) {
        this(context, null);
    }

    public DefaultSmileyPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LayoutInflater.from(context).inflate(R.layout.chat_smiley_panel, this, true);

        pageSelect = findViewById(R.id.common_page_dots);
        viewPager = findViewById(R.id.common_view_pager);
        delBtn = findViewById(R.id.chat_smiley_delbtn);

        this.setVisibility(View.GONE); // 初始不显示
        init();
    }

    // does not inflate the layout or initialize the pages
    public DefaultSmileyPanel(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private void init() {
        smileyNameArray = context.getResources().getStringArray(R.array.smiley_name_array);

        smileyIdArray = new int[]{R.drawable.bkx, R.drawable.wx, R.drawable.fn, R.drawable.bzd, R.drawable.bekc,
                R.drawable.dx, R.drawable.hx, R.drawable.mm, R.drawable.mxhx, R.drawable.zy, R.drawable.sx, R.drawable.bns,
                R.drawable.bz, R.drawable.byy, R.drawable.tst, R.drawable.cs, R.drawable.xs, R.drawable.yh, R.drawable.hh};

        // Ceiling division of icon count by page size: with 19 icons, 19 % 21 = 19 > 0, so pageNum
        // = 19 / 21 + 1 = 1; 21 icons would give 1 and 22 would give 2.
        pageNum = smileyIdArray.length % smileyCountPerPage > 0 ? smileyIdArray.length / smileyCountPerPage + 1 : smileyIdArray.length / smileyCountPerPage;
        LogUtil.debug(TAG, "init->pageNum = %d", pageNum);

        // Both lists are indexed by page number, and the pager adapter, showPage and the item
        // click listener all look pages up by that index.
        grids = new ArrayList(pageNum);
        pages = new ArrayList(pageNum);

        // create page
        for (int i = 0; i < pageNum; i++) {
            GridView grid = (GridView) inflater.inflate(R.layout.chat_smiley_page, null);
            grid.setNumColumns(smileyCountPerRow);
            grids.add(grid);

            ImageView point = new ImageView(context);
            // The dot is 15 by 15 with 10 on each side, in raw pixels, since LayoutParams and
            // setMargins take pixels.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(15, 15);
            params.setMargins(10, 0, 10, 0);
            point.setLayoutParams(params);
            point.setScaleType(ImageView.ScaleType.MATRIX);
            // The dot's look comes from this background drawable alone, and showPage switches
            // setEnabled on each dot to mark the current page.
            point.setBackgroundResource(R.drawable.page_indicator_bg); // set dot style
            pages.add(point);
            pageSelect.addView(point);
        }

        // set view pager
        viewPager.setAdapter(pagerAdapter);
        // onPageSelected calls showPage, so a page swiped into view gets its adapter and its dot
        // is marked.
        viewPager.setOnPageChangeListener(listener);

        // delBtn click
        delBtn.setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                onDelBtnClick();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    public void show() {
        this.setVisibility(View.VISIBLE);
        viewPager.setVisibility(View.VISIBLE);

        // Dots are shown only when there is more than one page to choose from.
        if (pageNum > 1) {
            pageSelect.setVisibility(View.VISIBLE);
        } else {
            pageSelect.setVisibility(View.GONE);
        }

        LogUtil.debug(TAG, "panel.height = %d, pageSelect.height = %d", getHeight(), pageSelect.getHeight());
        // Each time the panel opens, this fills the first page's grid and marks dot 0.
        showPage(0);
    }

    public void hidden() {
        viewPager.setVisibility(View.GONE);
        pageSelect.setVisibility(View.GONE);
        this.setVisibility(View.GONE);
    }

    void showPage(int page) {
        // Out-of-range pages are ignored, so the index lookups into pages and grids below stay in
        // bounds.
        if (page < 0 || page >= pageNum) {
            return;
        }

        for (int i = 0; i < pages.size(); i++) {
            if (i == page) {
                pages.get(i).setEnabled(true);
            } else {
                pages.get(i).setEnabled(false);
            }
        }

        GridView grid = grids.get(page);
        // A grid gets its adapter and click listener only once; later visits only redraw it.
        if (grid.getAdapter() == null) {
            int count = smileyIdArray.length;
            // The last page holds the remainder and every other page is full: with 19 icons and
            // one page, size = 19 - 0 * 21 = 19.
            int size = page == pageNum - 1 ? count - page * smileyCountPerPage : smileyCountPerPage;
            // The array is always 21 long, so cells past size keep 0; getView leaves those cells
            // blank and the item click rejects them.
            int[] smileys = new int[smileyCountPerPage];
            System.arraycopy(smileyIdArray, page * smileyCountPerPage, smileys, 0, size);

            grid.setAdapter(new SmileyAdapter(context, R.layout.chat_smiley_item, smileys));
            // The listener is given the page index so it can turn a cell position back into a
            // position in smileyIdArray.
            grid.setOnItemClickListener(new SmileyItemClickListener(page, smileyCountPerPage));
        }
        grid.invalidateViews();
    }

    ViewPager.OnPageChangeListener listener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageSelected(int page) {
            LogUtil.debug(TAG, "onPageSelected->page = %d", page);
            showPage(page);
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
            LogUtil.debug(TAG, "onPageScrolled->currentPage = %d", arg0);
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {
            LogUtil.debug(TAG, "onPageScrollStateChanged->currentPage = %d", arg0);
        }
    };

    /**
     * The pager shows the prebuilt grids and does not create views; isViewFromObject can compare
     * by identity because instantiateItem returns the grid itself as the page key.
     */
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
        public void destroyItem(View container, int position, Object object) {
            LogUtil.debug(TAG, "destroyItem->position = %d", position);
            ((ViewPager) container).removeView(grids.get(position));
        }

        @Override
        public Object instantiateItem(View container, int position) {
            LogUtil.debug(TAG, "instantiateItem->position = %d", position);
            ((ViewPager) container).addView(grids.get(position));
            return grids.get(position);
        }
    };

    public void setChatMsgTV(EmojiIconEditText chatMsgTV) {
        this.chatMsgTV = chatMsgTV;
        setListenerForSmileyPanel();
    }

    // 删除按钮操作
    public interface OnDelBtnClickListener {
    }

    OnDelBtnClickListener delBtnClickListener;

    public void setOnDelBtnClickListener() {
        delBtnClickListener = new OnDelBtnClickListener() {
        };
    }

    private void onDelBtnClick() {
        LogUtil.debug(TAG, "onClick->delBtn clicked");
        // A negative selection start is treated as the end of the text, so deleting works back
        // from there.
        int index = chatMsgTV.getSelectionStart();
        if (index < 0) {
            index = chatMsgTV.length();
        }
        LogUtil.info(TAG, "delSmiley-> index = %d", index);

        if (index > 0) {
            // find ImageSpan before user clicked postion.
            ImageSpan[] imageSpans = chatMsgTV.getEditableText().getSpans(0, index, ImageSpan.class);
            if (imageSpans != null && imageSpans.length > 0) {
                // The span ending at the cursor is checked if there is one, else the last span returned.
                ImageSpan imageSpan = imageSpans[imageSpans.length - 1];
                for (ImageSpan span : imageSpans) {
                    if (chatMsgTV.getEditableText().getSpanEnd(span) == index) {
                        imageSpan = span;
                    }
                }
                int startIndex = chatMsgTV.getEditableText().getSpanStart(imageSpan);
                int endIndex = chatMsgTV.getEditableText().getSpanEnd(imageSpan);
                LogUtil.info(TAG, "delSmiley->startIndex = %d, endIndex = %d", startIndex, endIndex);
                // If a span covers 3 to 7 and the cursor is at 7, characters 3 to 6 go in one
                // step; if the cursor is at 8, only character 7 is removed.
                if (endIndex == index) {
                    // start delete smiley string
                    chatMsgTV.getEditableText().delete(startIndex, endIndex);
                    chatMsgTV.getEditableText().removeSpan(imageSpan);
                } else {
                    chatMsgTV.getEditableText().delete(index - 1, index);
                }

            } else {
                // Without any image span before the cursor, a single character is deleted.
                chatMsgTV.getEditableText().delete(index - 1, index);
            }
        }
    }

    // smile item点击事件 （点击item事件）
    public interface OnSmileySelectListener {
        void onSmileySelected(int smileyResId, String smileyName); // 正在点击
    }

    OnSmileySelectListener itemSelectListener;

    public void setOnItemSelectListener() {
        itemSelectListener = new OnSmileySelectListener() {
            @Override
            public void onSmileySelected(int smileyResId, String smileyName) {
                LogUtil.debug(TAG, "onSelect->select smiley smileyResId = %d, %s", smileyResId, smileyName);
                // The span string from SmileyUtil goes in at the cursor, or is appended when the
                // selection start is negative.
                SpannableString smileyStr = SmileyUtil.buildIconText(context, smileyResId, smileyName);
                int index = chatMsgTV.getSelectionStart();
                if (index >= 0) {
                    chatMsgTV.getEditableText().insert(index, smileyStr);
                } else {
                    chatMsgTV.append(smileyStr);
                }
                LogUtil.info(TAG, "smileyStr = %s", smileyStr.toString());
            }
        };
    }

    public void setListenerForSmileyPanel() {
        setOnDelBtnClickListener();
        setOnItemSelectListener();
    }

    /**
     * Serves the page's padded id array instead of ArrayAdapter's own item list by overriding
     * count, item and position lookups; each item id is just the cell position.
     */
    class SmileyAdapter extends ArrayAdapter {
        private int[] smileyIds;

        public SmileyAdapter(Context context, int textViewResourceId, int[] smileyIds) {
            super(context, textViewResourceId);
            this.smileyIds = smileyIds;
            LogUtil.debug(TAG, "SmileyAdapter");
        }

        public int getCount() {
            return smileyIds.length;
        }

        public Integer getSmileyId(int position) {
            return smileyIds[position];
        }

        public Object getItem(int position) {
            return getSmileyId(position);
        }

        public long getItemId(int position) {
            return position;
        }

        /**
         * Linear search over the page's ids, returning -1 when the id is not on this page.
         */
        public int indexOfSmiley(Integer smiley) {
            int count = getCount();
            for (int i = 0; i < count; i++) {
                if (smileyIds[i] == smiley) {
                    return i;
                }
            }
            return -1;
        }

        public int getPosition(Object item) {
            return indexOfSmiley((Integer) item);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LogUtil.debug(TAG, "getView->position = %d", position);
            int smileyId = getSmileyId(position);
            // Recycled views can be cast straight away, because every view this adapter hands out
            // is an ImageView.
            ImageView imageView = (ImageView) convertView;
            if (imageView == null) {
                // create a new view
                imageView = new ImageView(context);
                imageView.setLayoutParams(new GridView.LayoutParams(GridView.LayoutParams.MATCH_PARENT, GridView.LayoutParams.MATCH_PARENT));
            }

            // Zero ids from the page padding skip setImageResource, so those cells have no image
            // set.
            if (smileyId > 0) {
                // show smiley image
                imageView.setImageResource(smileyId);
            }
            return imageView;
        }
    }

    // 表情item Click监听事件
    class SmileyItemClickListener implements AdapterView.OnItemClickListener {
        private int pageIndex;
        private int pageSize;

        public SmileyItemClickListener(int pageIndex, int pageSize) {
            this.pageIndex = pageIndex;
            this.pageSize = pageSize;
        }

        @Override
        @SensorsDataInstrumented
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Converts a cell to a position in the full arrays: page 1, cell 4 gives 1 * 21 + 4 =
            // 25. The bounds check turns away padded cells, as with cell 20 on page 0 when there
            // are 19 icons.
            int smileyPostion = pageIndex * pageSize + position;
            if (smileyPostion >= 0 && smileyPostion < smileyIdArray.length) {
                itemSelectListener.onSmileySelected(smileyIdArray[smileyPostion], smileyNameArray[smileyPostion]);
            } else {
                LogUtil.info(TAG, "onItemClick->not  found smiley at position %d", smileyPostion);
            }
            SensorsDataAutoTrackHelper.trackListView(parent, view, position);
        }
    }
}
