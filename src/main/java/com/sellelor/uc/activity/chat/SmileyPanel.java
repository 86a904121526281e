/*
 * Builds a chat emoji picker: a ViewPager whose pages are GridViews kept in one flat list, ordered
 * as base emoji pages, then dynamic emoji-group pages, then custom emoji pages, with a tab strip
 * and page dots that follow the selected page. init decides from the current user's app list which
 * groups to build. Base and dynamic pages are created at once, while custom pages are built by a
 * background task that first reads the local store and then syncs with the server. Pages get their
 * adapters only when showPage runs, which the page-change listener triggers on every selection.
 * Taps on base emojis insert text into, or delete from, the EmojiIconEditText given to
 * setChatMsgTV, so that call must come before such taps; dynamic and custom grids are handed
 * msgSender for sending.
 */
package com.sellelor.uc.activity.chat;

import android.content.Context;
import android.os.AsyncTask;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sellelor.uc.R;
import com.sellelor.uc.api.UcRequestApi;
import com.sellelor.uc.base.common.DaoFactory;
import com.sellelor.uc.base.common.ReturnMessage2;
import com.sellelor.uc.base.common.SessionManager2;
import com.sellelor.uc.base.data.Expression;
import com.sellelor.uc.base.log.LogUtil;
import com.sellelor.uc.base.util.DaoProvider;
import com.sellelor.uc.base.util.DensityUtil2;
import com.sellelor.uc.base.util.DeviceUtil2;
import com.sellelor.uc.base.util.ImageLoadUtil;
import com.sellelor.uc.base.util.ImageUtils;
import com.sellelor.uc.base.util.StringUtil2;
import com.sellelor.uc.base.util.ThreadPools;
import com.sellelor.uc.base.widget.EmojiIconEditText;
import com.sellelor.uc.base.widget.ResizedImageSpan;
import com.sellelor.uc.base.widget.emoji.EmojiCodes;
import com.sellelor.uc.base.widget.emoji.EmojiIcons;
import com.sellelor.uc.base.widget.emoji.EmojiParser;
import com.sellelor.uc.biz.emojis.CustomEmojiGridView;
import com.sellelor.uc.biz.emojis.DyGridView;
import com.sellelor.uc.biz.emojis.EmojiGroup;
import com.sellelor.uc.biz.emojis.EmojiItem;
import com.sellelor.uc.biz.emojis.EmojiManager;
import com.sellelor.uc.biz.emojis.EmojiRef;
import com.sellelor.uc.biz.settings.UserInfo;

import java.util.ArrayList;
import java.util.List;

/**输入法表情选择面板。
 */
public class SmileyPanel extends LinearLayout
{
    /**日志标识，类名*/
    public static final String TAG = "SmileyPanel";

    /**父类的上下文对象*/
    private Context context;

    /**布局填充对象*/
    private LayoutInflater inflater;

    /**
     * Holds the dots for the group the current page belongs to; refreshPageSelect and initCustom
     * rebuild its children on each change.
     */
    private LinearLayout pageSelect; // 页码选择图标部分

    /**
     * Scrolls the tab strip; it is pushed fully left for base pages and fully right for custom
     * pages.
     */
    private HorizontalScrollView hsv;

    private ViewPager viewPager; // 表情部分

    /**
     * Tab that jumps to page 0; its background marks whether a base page is selected.
     */
    private LinearLayout baseEmojily;// 表情按钮部分
    /**
     * Tab for the custom group; its click handler is attached in initCustom, after custom data
     * first loads.
     */
    private LinearLayout customEmojily;// 自定义表情按钮部分
    /**
     * Holds one tab per shown dynamic group, in the same order as releadynamicEmojis, so a group's
     * index there is also its child index here.
     */
    private LinearLayout dynamicEmojily;// 动态表情按钮部分

    /**
     * Target of emoji insertion and deletion; set through setChatMsgTV.
     */
    private EmojiIconEditText chatMsgTV;

    /**每行显示表情个数*/
    private final int smileyCountPerRow = 7; // 每行显示表情个数

    /**每页显示行数*/
    private final int rowNumPerPage = 3; // 每页显示行数

    /**每页显示表情个数*/
    private final int smileyCountPerPage = 20; // 每页显示表情个数

    /**每页显示图片个数*/
    private final int imageCountPerPage = 21; // 每页显示图片个数,含删除按钮

    /**表情个数计算器*/
    private int emojiCount = 0;

    /**当前所在页*/
    private int currentPage = 0;

    /**每行显示表情个数*/
    private final int dyemjCountPerRow = 4; // 每行显示表情个数

    /**每页显示行数*/
    private final int dyemjRowNumPerPage = 2; // 每页显示行数

    /**每页显示表情个数*/
    private final int dyemjCountPerPage = 8; // 每页显示表情个数
    
    /**表情资源ID集合*/
    private Integer[] emojiResIdArray; // 表情资源数组
    /**
     * Every group EmojiManager returns, before filtering by the user's packages.
     */
    private List<EmojiGroup> dynamicEmojis; // 动态表情数组
    /**
     * Groups that passed the filter and have at least one item; getCurrentPackage walks this list
     * to map pages to groups.
     */
    private List<EmojiGroup> releadynamicEmojis; // 可显示动态表情数组

    /**
     * Custom expressions with the settings entry inserted at index 0 by initCustom, so after that
     * call it always has at least one element.
     */
    private List<Expression> customEmojis; // 自定义表情图片url

    /**表情（基础，动态〈包含custom设置按钮〉）页数描述*/
    private int basePageNum, dynamicPageNum, customPageNum;
    /**
     * Flat list of all pages; its size is the adapter count and its order (base, dynamic, custom)
     * is what every index computation here relies on.
     */
    private List<GridView> gridViewList;
    /**
     * The custom pages currently in gridViewList, kept so initCustom can remove exactly them
     * before appending fresh ones.
     */
    private List<GridView> customGrid; // 自定义表情页

    /**基础、动态及自定义表情是否启用*/
    private boolean enableBase;
    /**
     * The enable flags act as change detectors: each setter does work only when the requested
     * value differs from the stored one.
     */
    private boolean enableDynamicEmoji;
    private boolean enableCustomEmoji;

    /**自定义表情item响应*/
    private AdapterView.OnItemClickListener onCustomEmojiItemClickListener;

    /**表情翻页监听器*/
    ViewPager.OnPageChangeListener listener = new ViewPager.OnPageChangeListener() {

        // Binds the newly selected page and refreshes tabs and dots; this is how swipes and
        // setCurrentItem calls reach showPage.
        @Override
        public void onPageSelected(int position) {
            showPage(position);
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // 滑动时关闭动态表情页弹出的PopView
            if (position >= basePageNum) {
                // position is the first page being displayed during the scroll; the instanceof
                // check filters out custom grids, which also sit at or past basePageNum.
                GridView gv = gridViewList.get(position);
                if (gv instanceof DyGridView) {
                    DyGridView dv = (DyGridView) gv;

                    // Closes any popup the dynamic grid opened so it does not stay over the next
                    // page.
                    if (dv.getPopView() != null) {
                        dv.getPopView().dismiss();
                    }
                }
            }
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

    };

    /**表情翻页适配器*/
    PagerAdapter pagerAdapter = new PagerAdapter() {

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // Pages are the GridViews themselves, because instantiateItem returns the view, so
            // identity comparison is enough.
            return arg0 == arg1;
        }

        @Override
        public int getCount() {
            return getToatalNum();
        }

        @Override
        public int getItemPosition(Object object) {
            // Reports every page as gone while the current page is in the custom range, forcing
            // ViewPager to destroy and rebuild its pages after initCustom swaps in new custom
            // GridView objects; otherwise pages are kept.
            if (currentPage >= basePageNum + dynamicPageNum) {
                return POSITION_NONE;
            }
            return POSITION_UNCHANGED;
        }

        @Override
        public void destroyItem(View container, int position, Object object) {

            // The list can shrink before ViewPager destroys a page, for example when initCustom
            // rebuilds fewer custom pages; an out-of-range position is then ignored.
            if (position >= getToatalNum()) {
                return;
            }

            GridView curView = gridViewList.get(position);
            ViewPager pViewPager = (ViewPager) container;
            // When a custom page is destroyed, any ViewPager child no longer in gridViewList, such
            // as an old custom grid replaced by initCustom, is also dropped; children are
            // collected first because removing them inside the loop would shift getChildAt
            // indexes.
            if (curView instanceof CustomEmojiGridView) {
                // 移除已不在页面列表中的子页面
                View[] chilView = new View[pViewPager.getChildCount()];
                boolean needRemove = false;
                for (int i = 0; i < pViewPager.getChildCount(); i++) {
                    if (!gridViewList.contains(pViewPager.getChildAt(i))) {
                        chilView[i] = pViewPager.getChildAt(i);
                        needRemove = true;
                    }
                }

                if (needRemove) {
                    for (View view : chilView) {
                        if (view != null) {
                            pViewPager.removeView(view);
                        }
                    }
                }
            }

            // Removes the list's current view at this position, which after a rebuild may be a
            // different object from the one ViewPager passed in.
            pViewPager.removeView(gridViewList.get(position));
        }

        @Override
        public Object instantiateItem(View container, int position) {

            // Attaches the stored GridView and tags it with its page index; the view itself is
            // returned as the page key for isViewFromObject.
            GridView curView = gridViewList.get(position);
            ViewPager viewPager = (ViewPager) container;
            viewPager.addView(curView);
            curView.setTag(Integer.valueOf(position));

            return curView;
        }
    };

    /**表情选择监听器*/
    ItemSelectListener itemSelectListener;

    /**表情消息发送*/
    private ChatMessageListener msgSender;

    public SmileyPanel(Context context) {
        this(context, null);

    }

    /**
     * Inflates the panel layout into this view and starts hidden; show makes it visible.
     */
    public SmileyPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LayoutInflater.from(context).inflate(R.layout.chat_smiley_panel, this, true);
        pageSelect = (LinearLayout) this.findViewById(R.id.common_page_dots);
        viewPager = (ViewPager) this.findViewById(R.id.common_view_pager);

        baseEmojily = (LinearLayout) findViewById(R.id.base_emoji_ly);
        customEmojily = (LinearLayout) findViewById(R.id.custom_emoji_ly);
        dynamicEmojily = (LinearLayout) findViewById(R.id.dynamic_emoji_ly);
        hsv = (HorizontalScrollView) this.findViewById(R.id.horizontal_sv);

        setVisibility(View.GONE);
        // Starts empty, as basePageNum is still 0 here; init fills it in the order base, dynamic,
        // custom.
        gridViewList = new ArrayList<GridView>(basePageNum);

        // The adapter reads gridViewList, so it reports zero pages until init adds some.
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(listener);
    }

    public SmileyPanel(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 初始化组件
     * 
     * @param isvalid 是否设置动态表情
     */
    public void init(boolean isvalid) {
        // Each package id in the user's app list turns on its group; ids not matched below are
        // ignored. Dynamic groups are only touched when isvalid is true, so with isvalid false and
        // an app list present they keep their previous state.
        UserInfo user = SessionManager2.getInstance().getCurrentUser();
        if (user != null && user.appList != null && !user.appList.isEmpty()) {
            boolean emoji = false; // emoji表情包
            boolean custom = false; // 自定义表情包
            boolean guy2 = false; // guy2表情包
            boolean guy3 = false; // guy3表情包
            boolean guy4 = false; // guy4表情包
            boolean greensb = false; // greensb表情包
            boolean designer = false; // designer表情包
            for (String appId : user.appList) {
                if ("emoji".equals(appId)) {
                    emoji = true;
                } else if ("custom".equals(appId)) {
                    custom = true;
                } else if ("quiffguy2".equals(appId)) {
                    guy2 = true;
                } else if ("quiffguy3".equals(appId)) {
                    guy3 = true;
                } else if ("quiffguy4".equals(appId)) {
                    guy4 = true;
                } else if ("greensb".equals(appId)) {
                    greensb = true;
                } else if ("designer".equals(appId)) {
                    designer = true;
                }
            }

            // Base must be set up first: initDynamic inserts its pages at basePageNum and its tab
            // tags use basePageNum, so the base count has to be known by then.
            setEnbaleBase(emoji);
            if (isvalid) {
                setEnableDynamicEmoji(guy2, guy3, guy4, greensb, designer);
            }
            // Custom pages are appended last by a background task, after base and dynamic pages
            // exist.
            setEnableCustomEmoji(custom);
        } else {
            // 没有应用列表时，全部表情都显示
            setEnbaleBase(true);
            setEnableDynamicEmoji(true, true, true, true, true);
            setEnableCustomEmoji(true);
        }

    }

    /**
     * 设置动态表情显示
     */
    private void setEnableDynamicEmoji(boolean guy2, boolean guy3, boolean guy4, boolean greensb, boolean designer) {
        // Dynamic pages are built only when at least one of the five packages is on and the flag
        // changes from off to on; a later call with a different package mix but still some package
        // on rebuilds nothing.
        boolean dynamicEmoji = guy2 || guy3 || guy4 || greensb || designer;
        if (enableDynamicEmoji != dynamicEmoji) {
            enableDynamicEmoji = dynamicEmoji;
            if (dynamicEmoji) {
                initDynamic(guy2, guy3, guy4, greensb, designer);
            }

        }
    }

    /**
     * 设置自定义表情显示
     * 
     * @param enable
     */
    private void setEnableCustomEmoji(boolean enable) {
        // Turning custom on starts a load that first publishes stored expressions and then syncs
        // with the server; turning it off only hides the tab.
        if (enableCustomEmoji != enable) {
            enableCustomEmoji = enable;
            if (enableCustomEmoji) {
                customEmojily.setVisibility(View.VISIBLE);
                new CustomEmojiLoadTask().executeOnExecutor(ThreadPools.TASK_EXECUTOR, true, true);
            } else {
                customEmojily.setVisibility(View.GONE);
            }

        }
    }

    /**
     * 设置基础表情显示
     * 
     * @param enable
     */
    private void setEnbaleBase(boolean enable) {
        // Base pages are built only on an off-to-on change; turning base off only hides the tab.
        if (enableBase != enable) {
            enableBase = enable;
            if (enableBase) {
                baseEmojily.setVisibility(View.VISIBLE);
                initBase();
            } else {
                baseEmojily.setVisibility(View.GONE);
            }

        }
    }

    /**
     * msgSender is passed to dynamic and custom grids each time showPage binds them, so it should
     * be set before those pages are shown.
     */
    public void initListener(ChatMessageListener msgSender) {
        this.msgSender = msgSender;
    }

    /**
     * 初始化基础表情
     */
    private void initBase() {
        // The base tab goes to page 0 and scrolls the tab strip back to the start.
        baseEmojily.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                viewPager.setCurrentItem(0);
                hsv.fullScroll(View.FOCUS_LEFT);
            }
        });
        emojiResIdArray = EmojiIcons.getResIds(); // 取得表情res id数组
        emojiCount = emojiResIdArray.length; // 表情包含的个数
        // Page count is the ceiling of emojiCount / 20: 85 emojis give 85 % 20 = 5 > 0, so 4 + 1 =
        // 5 pages, the last holding 5 emojis.
        basePageNum =
                emojiCount % smileyCountPerPage > 0 ? emojiCount / smileyCountPerPage + 1 : emojiCount
                        / smileyCountPerPage; // 表情页数
        // 添加基础页面
        for (int i = 0; i < basePageNum; i++) {
            // Each page is a 7-column grid; 3 rows of 7 hold 20 emojis plus the delete button. The
            // grids stay empty until showPage gives them an adapter.
            GridView gv = (GridView) inflater.inflate(R.layout.chat_smiley_page, null);
            gv.setNumColumns(smileyCountPerRow);
            gv.setGravity(Gravity.CENTER);
            gridViewList.add(gv);
        }

        pagerAdapter.notifyDataSetChanged();
    }

    /**
     * 设置动态表情
     * @param guy2 启用quiffguy2表情包
     * @param guy3 启用quiffguy3表情包
     * @param guy4 启用quiffguy4表情包
     * @param greensb 启用greensb表情包
     * @param designer 启用designer表情包
     */
    private void initDynamic(boolean guy2, boolean guy3, boolean guy4, boolean greensb, boolean designer) {

        // enableDynamicEmoji is already true when setEnableDynamicEmoji calls this; a null result
        // from EmojiManager becomes an empty list so the loop below adds nothing.
        if (enableDynamicEmoji) {
            dynamicEmojis = EmojiManager.getInstance().getEmojiGroups();
            if (dynamicEmojis == null) {
                dynamicEmojis = new ArrayList<EmojiGroup>();
            }
        } else {
            dynamicEmojis = new ArrayList<EmojiGroup>();
        }

        // Clears old tabs and restarts the dynamic page count before groups are counted again.
        dynamicEmojily.removeAllViews();
        dynamicPageNum = 0;
        releadynamicEmojis = new ArrayList<EmojiGroup>();
        for (int i = 0; i < dynamicEmojis.size(); i++) {
            EmojiGroup emojiGroup = dynamicEmojis.get(i);
            // A group shows when its name's package flag is on; names not listed here pass, while
            // quiffguy and quiffguy1 are always left out. Empty groups get neither a tab nor
            // pages.
            if ((!"quiffguy2".equals(emojiGroup.name) || guy2)
                    && (!"quiffguy3".equals(emojiGroup.name) || guy3)
                    && (!"quiffguy4".equals(emojiGroup.name) || guy4)
                    && (!"greensb".equals(emojiGroup.name) || greensb)
                    && (!"designer".equals(emojiGroup.name) || designer) && !"quiffguy".equals(emojiGroup.name)
                    && !"quiffguy1".equals(emojiGroup.name)) {
                // Each shown group adds ceil(count / 8) pages: 19 items give 19 % 8 = 3 > 0, so 2
                // + 1 = 3 pages.
                int count = emojiGroup.items.size();
                if (count > 0) {
                    // 该表情包可显示
                    releadynamicEmojis.add(emojiGroup);
                    LinearLayout linearLayout = new LinearLayout(context);
                    LinearLayout.LayoutParams layoutParams =
                            new LinearLayout.LayoutParams(DensityUtil2.dpToPx(60), android.view.ViewGroup.LayoutParams.MATCH_PARENT);
                    linearLayout.setLayoutParams(layoutParams);
                    linearLayout.setGravity(Gravity.CENTER);
                    linearLayout.setBackgroundColor(getResources().getColor(R.color.base_tab_bg_grey));// 设置背景

                    // 表情包图像
                    ImageView imageView = new ImageView(context);
                    LinearLayout.LayoutParams params =
                            new LinearLayout.LayoutParams(DensityUtil2.dpToPx(26), DensityUtil2.dpToPx(26));
                    params.setMargins(DensityUtil2.dpToPx(17), 0, DensityUtil2.dpToPx(17), 0);
                    imageView.setLayoutParams(params);
                    linearLayout.addView(imageView);

                    // The tag is the group's first page: basePageNum plus pages of earlier shown
                    // groups. With 5 base pages and groups of 19 and 8 items, the two tabs jump to
                    // pages 5 and 8.
                    linearLayout.setTag(Integer.valueOf(basePageNum + dynamicPageNum)); // 设置索引
                    linearLayout.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            int idx = (Integer) v.getTag();
                            viewPager.setCurrentItem(idx); // 切换到指定表情包
                        }
                    });

                    dynamicEmojily.addView(linearLayout);
                    // isDynamic selects loadLocalImage for iconPath; other groups use loadImage.
                    if (emojiGroup.isDynamic) {
                        ImageLoadUtil.loadLocalImage(context, emojiGroup.iconPath, imageView, R.drawable.albums_default_icon);
                    } else {
                        ImageLoadUtil.loadImage(context, emojiGroup.iconPath, imageView, R.drawable.albums_default_icon);
                    }
                    // 添加表情分页
                    dynamicPageNum +=
                            count % dyemjCountPerPage > 0 ? count / dyemjCountPerPage + 1 : count / dyemjCountPerPage; // 表情页数
                }
            }

        }

        // Builds one 4-column grid per dynamic page (4 × 2 = 8 emojis each) and inserts them right
        // after the base pages, ahead of any custom pages already appended.
        List<GridView> tempGridViewList = new ArrayList<GridView>(dynamicPageNum);
        for (int i = 0; i < dynamicPageNum; i++) {
            GridView dgv = (GridView) inflater.inflate(R.layout.dynamic_emoji_grid_layout, this, false);
            dgv.setNumColumns(dyemjCountPerRow);
            dgv.setGravity(Gravity.CENTER);
            tempGridViewList.add(dgv);
        }
        gridViewList.addAll(basePageNum, tempGridViewList);

        pagerAdapter.notifyDataSetChanged();
    }

    /**
     * 初始化自定义表情
     * 
     * @param custom 自定义表情包
     * @param update 页面是否需要更新
     */
    private void initCustom(List<Expression> custom, boolean update) {
        // The list passed in is kept by reference and gets the settings entry inserted at its
        // head, so the caller's list changes too; null becomes a new list holding only that entry.
        customEmojis = custom;
        if (customEmojis == null) {
            customEmojis = new ArrayList<Expression>(1);
        }
        // 把自定义表情设置页加入到自定义表情包
        Expression ex = new Expression();
        // isResource marks the entry as a drawable id rather than a thumbnail, and
        // CustomEmojiAdapter draws it with setImageResource.
        ex.isResource = true;
        ex.id = R.drawable.uc_custom_emoji_setting_icon;
        customEmojis.add(0, ex);
        // Page count is ceil(size / 8) including the settings entry: 12 stored expressions plus it
        // make 13, 13 % 8 = 5 > 0, so 2 pages. It is at least 1 because of that entry.
        customPageNum =
                customEmojis.size() % dyemjCountPerPage > 0 ? customEmojis.size() / dyemjCountPerPage + 1
                        : customEmojis.size() / dyemjCountPerPage; // 表情页数

        // 自定义表情包点击事件
        customEmojily.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The custom tab jumps to the first custom page, requests a server sync and
                // scrolls the tab strip right.
                viewPager.setCurrentItem(basePageNum + dynamicPageNum); // 切换到自定义表情包
                reloadCustomEmoji(true);
                hsv.fullScroll(View.FOCUS_RIGHT);
            }
        });

        // 移除旧的自定义表情页
        if (customGrid != null) {
            // Removes the previous custom grids by identity so only one set sits at the end of
            // gridViewList.
            gridViewList.removeAll(customGrid);
        }

        // 添加自定义页面
        customGrid = new ArrayList<GridView>(customPageNum);
        // Custom grids use the same 4-column, 8-per-page layout as dynamic ones; the item listener
        // is attached only here, so a listener set later reaches custom grids only when they are
        // next rebuilt.
        for (int i = 0; i < customPageNum; i++) {
            GridView cgv = (GridView) inflater.inflate(R.layout.uc_custom_emoji_grid_layout, this, false);
            cgv.setNumColumns(dyemjCountPerRow);
            cgv.setGravity(Gravity.CENTER);
            if (getOnCustomEmojiItemClickListener() != null) {
                cgv.setOnItemClickListener(getOnCustomEmojiItemClickListener());
            }
            customGrid.add(cgv);
        }
        // Appended at the end, after base and dynamic pages.
        gridViewList.addAll(customGrid);

        // 如果当前是自定义表情包，数据改变，页面需要更新
        if (update) {
            // With update set, the visible page is rebound at once, since showPage will not run
            // again unless the page changes. currentPage is clamped because the rebuilt list may
            // be shorter: with 9 pages before and 8 now, page 8 becomes 7.
            if (currentPage >= gridViewList.size()) {
                currentPage = gridViewList.size() - 1;
            }
            GridView curGridView = gridViewList.get(currentPage);
            if (curGridView instanceof CustomEmojiGridView) {
                CustomEmojiGridView gridView = (CustomEmojiGridView) curGridView;
                // index is the page within the custom group. Lists shorter than 8 go on one page
                // whole; otherwise page index takes items index*8 up to the smaller of (index+1)*8
                // and size, so page 1 of 13 items takes 8 to 13.
                int index = currentPage - basePageNum - dynamicPageNum;
                List<Expression> subEmojis = null;
                if (customEmojis.size() < dyemjCountPerPage) {
                    subEmojis = customEmojis;
                } else {
                    subEmojis =
                            customEmojis.subList(index * dyemjCountPerPage,
                                    (index + 1) * dyemjCountPerPage > customEmojis.size() ? customEmojis.size()
                                            : (index + 1) * dyemjCountPerPage);
                }
                CustomEmojiAdapter emojiAdapter = new CustomEmojiAdapter(subEmojis);
                gridView.setAdapter(emojiAdapter);
                gridView.setSenderListener(msgSender);
                gridView.setData(subEmojis);
                gridView.invalidateViews();

                List<ImageView> imageViewList = new ArrayList<ImageView>();// 小圆点图片的集合
                ImageView imageView;// 每个小圆点图片
                // Dots are drawn only when the custom group has more than one page; the one for
                // the current page is enabled to mark it.
                pageSelect.removeAllViews();
                // 根据自定义表情页数循环放置小圆点
                for (int i = 0; i < customPageNum && customPageNum > 1; i++) {
                    imageView = new ImageView(context);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(20, 20);
                    params.setMargins(11, 11, 11, 11);// 设置小圆点左右之间的间隔
                    imageView.setLayoutParams(params);
                    imageView.setScaleType(ImageView.ScaleType.MATRIX);
                    imageView.setBackgroundResource(R.drawable.page_indicator_bg);
                    imageView.setEnabled(false);
                    imageViewList.add(imageView);
                    pageSelect.addView(imageView);// 往容器里边添加小圆点图片
                }

                // 选中当前页对应的小圆点
                if (index >= 0 && index < imageViewList.size()) {
                    imageViewList.get(index).setEnabled(true);
                }
                customEmojily.setBackgroundColor(getResources().getColor(R.color.base_tab_selbg_grey));
            }
        }

        // Triggers getItemPosition, which rebuilds the pages when the current page is in the
        // custom range.
        pagerAdapter.notifyDataSetChanged();
    }

    /**
     * 获取所有表情页数
     * @return 所有表情页数
     */
    private int getToatalNum() {
        // Serves as the adapter count and as the bounds check in showPage and getCurrentPackage.
        return gridViewList.size();
    }

    /**
     * 获取指定索引页的动态表情包
     * @param index
     * @return 动态表情包
     */
    private EmojiRef getCurrentPackage(int index) {
        // Maps a global page index to a dynamic group and the page within it by subtracting
        // basePageNum and counting pages group by group. With 5 base pages and shown groups of 19
        // items (3 pages) and 8 items (1 page), index 8 gives total 3, which runs down to 0 over
        // the first group's pages and then matches page 0 of the second group. Indexes in the
        // custom range walk past all groups and return null.
        if (index < basePageNum || index >= getToatalNum()) {
            return null;
        }
        int total = index - basePageNum;
        for (int pi = 0; pi < releadynamicEmojis.size(); pi++) {
            EmojiGroup emojiGroup = releadynamicEmojis.get(pi);
            // 该表情包可显示
            int count = emojiGroup.items.size();
            if (count > 0) {
                int pageCount =
                        count % dyemjCountPerPage > 0 ? count / dyemjCountPerPage + 1 : count / dyemjCountPerPage; // 表情页数
                for (int pagei = 0; pagei < pageCount; pagei++) {
                    if (total == 0) {
                        EmojiRef ref = new EmojiRef();
                        ref.group = emojiGroup;
                        ref.groupIndex = pi;
                        // itemIndex is a page number inside the group, not an item position;
                        // DyEmojiAdapter multiplies it by 8.
                        ref.itemIndex = pagei;
                        return ref;
                    }

                    total--;
                }

            }

        }

        return null;
    }

    /**
     * 刷新当前页码
     * @param index 页码
     */
    private void refreshPageSelect(int index) {
        // Resets every tab to the unselected background and clears the dots before drawing the
        // state for the group that holds index.
        pageSelect.removeAllViews();
        baseEmojily.setBackgroundColor(getResources().getColor(R.color.base_tab_bg_grey));
        customEmojily.setBackgroundColor(getResources().getColor(R.color.base_tab_bg_grey));
        for (int i = 0; i < dynamicEmojily.getChildCount(); i++) {
            LinearLayout linearLayout = (LinearLayout) dynamicEmojily.getChildAt(i);
            linearLayout.setBackgroundColor(getResources().getColor(R.color.base_tab_bg_grey));
        }
        ImageView imageView;// 每个小圆点图片
        List<ImageView> imageViewList = new ArrayList<ImageView>();// 小圆点图片的集合
        // Base pages always get one dot per page, even when there is only one base page.
        if (index < basePageNum) {
            for (int i = 0; i < basePageNum; i++) {
                imageView = new ImageView(context);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(20, 20);
                params.setMargins(11, 11, 11, 11);// 设置小圆点左右之间的间隔
                imageView.setLayoutParams(params);
                imageView.setScaleType(ImageView.ScaleType.MATRIX);
                imageView.setBackgroundResource(R.drawable.page_indicator_bg);
                imageView.setEnabled(false);
                imageViewList.add(imageView);
                pageSelect.addView(imageView);// 往容器里边添加小圆点图片
            }

            // index is below basePageNum here, so this dot exists.
            imageViewList.get(index).setEnabled(true);
            hsv.fullScroll(View.FOCUS_LEFT);
            baseEmojily.setBackgroundColor(getResources().getColor(R.color.base_tab_selbg_grey));
        } else if (index >= basePageNum + dynamicPageNum) {
            // 自定义表情页
            for (int i = 0; i < customPageNum && customPageNum > 1; i++) {
                imageView = new ImageView(context);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(20, 20);
                params.setMargins(11, 11, 11, 11);// 设置小圆点左右之间的间隔
                imageView.setLayoutParams(params);
                imageView.setScaleType(ImageView.ScaleType.MATRIX);
                imageView.setBackgroundResource(R.drawable.page_indicator_bg);
                imageView.setEnabled(false);
                imageViewList.add(imageView);
                pageSelect.addView(imageView);// 往容器里边添加小圆点图片
            }

            // 选中当前页对应的小圆点
            if (index - basePageNum - dynamicPageNum >= 0 && index - basePageNum - dynamicPageNum < imageViewList.size()) {
                imageViewList.get(index - basePageNum - dynamicPageNum).setEnabled(true);
            }
            hsv.fullScroll(View.FOCUS_RIGHT);
            customEmojily.setBackgroundColor(getResources().getColor(R.color.base_tab_selbg_grey));
        } else {
            // 动态表情页
            EmojiRef emojiPackage = getCurrentPackage(index);
            if (emojiPackage != null && emojiPackage.group != null) {
                int count = emojiPackage.group.items.size();
                if (count <= 0) {
                    return; // 防止该表情包内元素为空
                }
                int pageCount =
                        count % dyemjCountPerPage > 0 ? count / dyemjCountPerPage + 1 : count / dyemjCountPerPage; // 表情页数
                if (pageCount <= emojiPackage.itemIndex || emojiPackage.itemIndex < 0) {
                    return; // 防止表情包数组溢出
                }
                if (pageCount > 1) {
                    for (int i = 0; i < pageCount; i++) {
                        imageView = new ImageView(context);
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(20, 20);
                        params.setMargins(11, 11, 11, 11);// 设置小圆点左右之间的间隔
                        imageView.setLayoutParams(params);
                        imageView.setScaleType(ImageView.ScaleType.MATRIX);
                        imageView.setBackgroundResource(R.drawable.page_indicator_bg);
                        imageView.setEnabled(false);
                        imageViewList.add(imageView);
                        pageSelect.addView(imageView);// 往容器里边添加小圆点图片
                    }
                    imageViewList.get(emojiPackage.itemIndex).setEnabled(true);
                }

                LinearLayout linearLayout = (LinearLayout) dynamicEmojily.getChildAt(emojiPackage.groupIndex);
                if (linearLayout != null) {
                    linearLayout.setBackgroundColor(getResources().getColor(R.color.base_tab_selbg_grey));
                }
            }
        }
    }

    /**
     * 显示表情分页页面
     */
    public void show() {
        // Dots are hidden when the whole pager has at most one page.
        setVisibility(View.VISIBLE);
        viewPager.setVisibility(View.VISIBLE);
        if (getToatalNum() > 1) {
            // 多表情，显示小圆点
            pageSelect.setVisibility(View.VISIBLE);
        } else {
            pageSelect.setVisibility(View.GONE);
        }

        // 切换到默认页面
        if (currentPage < basePageNum) {
            showPage(0);
        } else {
            int selectPageNumber = currentPage;
            PagerAdapter pa = viewPager.getAdapter();
            if (selectPageNumber >= 0 && pa != null && pa.getCount() > selectPageNumber) {
                showPage(selectPageNumber);
            }

        }

    }

    /**
     * Hides the pager and dots as well as the panel; currentPage is kept so show can return to it.
     */
    public void hidden() {
        viewPager.setVisibility(View.GONE);
        pageSelect.setVisibility(View.GONE);
        setVisibility(View.GONE);
    }

    /**
     * 设置当前显示的页面
     * @param page
     */
    void showPage(int page) {
        // Out-of-range pages are ignored. currentPage is updated first because getItemPosition and
        // initCustom read it.
        if (page >= 0 && page < getToatalNum()) {
            currentPage = page;
            refreshPageSelect(page);

            GridView curGV = gridViewList.get(page);
            if (curGV instanceof CustomEmojiGridView) {
                // 处理自定义表情
                CustomEmojiGridView cgv = (CustomEmojiGridView) curGV;

                // Same slicing as initCustom: index is the page within the custom group, so page 1
                // of 13 items shows items 8 to 12.
                int index = page - basePageNum - dynamicPageNum;
                List<Expression> subEmojis = null;
                if (customEmojis.size() < dyemjCountPerPage) {
                    subEmojis = customEmojis;
                } else {
                    subEmojis =
                            customEmojis.subList(index * dyemjCountPerPage,
                                    (index + 1) * dyemjCountPerPage > customEmojis.size() ? customEmojis.size()
                                            : (index + 1) * dyemjCountPerPage);
                }
                CustomEmojiAdapter emojiAdapter = new CustomEmojiAdapter(subEmojis);
                cgv.setAdapter(emojiAdapter);
                cgv.setSenderListener(msgSender);
                cgv.setData(subEmojis);
                cgv.invalidateViews();
            } else if (curGV instanceof DyGridView) {
                // 处理动态表情
                DyGridView dgv = (DyGridView) curGV;

                // The grid gets the group and the page inside it; DyEmojiAdapter derives the
                // visible items from those.
                EmojiRef emojiPackage = getCurrentPackage(page);
                if (emojiPackage != null && emojiPackage.group != null) {
                    int count = emojiPackage.group.items.size();
                    if (count <= 0) {
                        return; // 防止该表情包内元素为空
                    }

                    int pageCount =
                            count % dyemjCountPerPage > 0 ? count / dyemjCountPerPage + 1 : count / dyemjCountPerPage; // 表情页数
                    if (pageCount < 1 || pageCount <= emojiPackage.itemIndex) {
                        return; // 防止表情包数组溢出
                    }

                    DyEmojiAdapter emojiAdapter = new DyEmojiAdapter(emojiPackage);
                    dgv.setAdapter(emojiAdapter);
                    dgv.setSenderListener(msgSender);
                    dgv.setPackageInfo(emojiPackage);
                    dgv.invalidateViews();
                }

            } else {
                // 处理基础表情
                int count = emojiCount;
                // Every base page holds 20 emojis except the last, which holds the remainder: with
                // 85 emojis, page 4 gets 85 - 4 × 20 = 5.
                int curCount = smileyCountPerPage;
                if (page == basePageNum - 1) {
                    curCount = count - page * smileyCountPerPage;
                }
                // 设置该页表情面板
                Integer[] items = new Integer[imageCountPerPage];
                // Copies this page's resource ids into a 21-slot array; the blank fill covers
                // slots curCount to 19 and slot 20 is the delete button.
                System.arraycopy(emojiResIdArray, page * smileyCountPerPage, items, 0, curCount);

                // 如果不足20个表情则置为空
                if (curCount < smileyCountPerPage) {
                    for (int i = curCount; i < smileyCountPerPage; i++) {
                        items[i] = R.drawable.blank_background;
                    }
                }
                // 设置删除按钮
                items[imageCountPerPage - 1] = R.drawable.btn_expression_del_selector;
                SmileyAdapter adapter = new SmileyAdapter(items);
                curGV.setAdapter(adapter);
                // The listener is given the page number so it can map a cell back to a global
                // emoji index.
                curGV.setOnItemClickListener(new SmileyItemClickListener(page, imageCountPerPage));
                curGV.invalidateViews();
            }

        }
    }

    /**
     * Also installs the delete and insert listeners, which both act on this field; base emoji taps
     * rely on them.
     */
    public void setChatMsgTV(EmojiIconEditText chatMsgTV) {
        this.chatMsgTV = chatMsgTV;
        setListenerForSmileyPanel();
    }

    /**
     * 表情面板适配器
     */
    class SmileyAdapter extends BaseAdapter {

        /**
         * showPage always supplies 21 ids per page, blanks and the delete button included.
         */
        private Integer[] resIds;

        @Override
        public Object getItem(int position) {
            return getResId(position);
        }

        class SmileyItemHolder {

            public ImageView icon;

        }

        public SmileyAdapter(Integer[] resIds) {
            this.resIds = resIds;
        }

        @Override
        public int getCount() {
            return resIds.length;
        }

        /**
         * @param position 位置索引
         * @return 表情资源资源ID
         */
        public Integer getResId(int position) {
            return resIds[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertview, ViewGroup parent) {
            SmileyItemHolder holder;
            if (null == convertview) {
                convertview = LayoutInflater.from(context).inflate(R.layout.chat_smiley_item, parent, false);
                holder = new SmileyItemHolder();
                holder.icon = (ImageView) convertview.findViewById(R.id.emoji_icon);
                convertview.setTag(holder);
            } else {
                holder = (SmileyItemHolder) convertview.getTag();
            }
            Integer resId = getResId(position);
            // Blank cells still carry a real drawable id, so they are drawn with the blank
            // background rather than hidden.
            if (resId > 0) {
                holder.icon.setVisibility(View.VISIBLE);
                holder.icon.setImageResource(resId);
            } else {
                holder.icon.setVisibility(View.INVISIBLE);
            }
            return convertview;
        }
    }

    /**
     * 动态表情面板适配器
     */
    class DyEmojiAdapter extends BaseAdapter {

        private EmojiRef emojiPackage;

        @Override
        public Object getItem(int position) {
            return getEmoji(position);
        }

        public DyEmojiAdapter(EmojiRef emojiPackage) {
            this.emojiPackage = emojiPackage;
        }

        @Override
        public int getCount() {
            // Full pages report 8 cells; the last page reports count % 8, or 8 when count divides
            // evenly. With 19 items, pages 0 and 1 show 8 and page 2 shows 3.
            int count = emojiPackage.group.items.size();
            int pageCount = count % dyemjCountPerPage > 0 ? count / dyemjCountPerPage + 1 : count / dyemjCountPerPage; // 表情页数
            if (emojiPackage.itemIndex < pageCount - 1) {
                return dyemjCountPerPage;
            } else {
                return count % dyemjCountPerPage == 0 ? dyemjCountPerPage : count % dyemjCountPerPage; // 最后一页的表情个数
            }
        }

        /**
         * 动态表情
         * 
         * @param position 位置索引
         * @return 当前页指定位置的表情，超出范围时为null
         */
        public EmojiItem getEmoji(int position) {
            // Item position is page × 8 + cell, so cell 2 on page 2 is item 18; anything at or
            // past the group size returns null.
            int start = emojiPackage.itemIndex * dyemjCountPerPage;
            int count = emojiPackage.group.items.size();
            if (start + position < count) {
                return emojiPackage.group.items.get(start + position);
            } else {
                return null;
            }
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertview, ViewGroup parent) {
            ItemViewHolder holder;
            if (null == convertview) {
                convertview = LayoutInflater.from(context).inflate(R.layout.chat_dyemoji_item, parent, false);
                holder = new ItemViewHolder();
                holder.icon = (ImageView) convertview.findViewById(R.id.dyemoji_icon);
                holder.description = (TextView) convertview.findViewById(R.id.dyemoji_des);
                convertview.setTag(holder);
            } else {
                holder = (ItemViewHolder) convertview.getTag();
            }
            EmojiItem emojiItem = getEmoji(position);
            if (emojiItem != null) {
                holder.icon.setVisibility(View.VISIBLE);
                // Icons of isDynamic groups load with loadLocalImage, others with loadImage, both
                // from pngPath.
                if (emojiPackage.group.isDynamic) {

                    ImageLoadUtil.loadLocalImage(context, emojiItem.pngPath, holder.icon, R.drawable.albums_default_icon);
                } else {
                    ImageLoadUtil.loadImage(context, emojiItem.pngPath, holder.icon, R.drawable.albums_default_icon);
                }

                //设置表情包item文本内容，支持显示中英文的表情名
                if (DeviceUtil2.isChineseLanguage(context) || StringUtil2.isEmpty(emojiItem.nameEn)) {
                    // A Chinese UI or a missing English name shows the Chinese name, if any;
                    // otherwise the English name is shown.
                    if (!StringUtil2.isEmpty(emojiItem.nameZh)) {
                        holder.description.setText(emojiItem.nameZh);
                    }
                } else {
                    holder.description.setText(emojiItem.nameEn);
                }

            } else {
                // 表情包中所剩空白位置不显示图标
                holder.icon.setVisibility(View.INVISIBLE);
            }

            return convertview;
        }
    }

    /**
     * 自定义表情面板适配器
     */
    class CustomEmojiAdapter extends BaseAdapter {
        /**表情列表*/
        private List<Expression> expressions;

        @Override
        public Object getItem(int position) {
            return getExpression(position);
        }

        public CustomEmojiAdapter(List<Expression> expressions) {
            this.expressions = expressions;
        }

        @Override
        public int getCount() {
            // A null list counts as empty.
            return expressions != null ? expressions.size() : 0;
        }

        /**
         * 获取第几个表情
         * 
         * @param position 表情位置
         * @return 表情
         */
        public Expression getExpression(int position) {
            return expressions.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertview, ViewGroup parent) {
            ItemViewHolder holder;
            if (null == convertview) {
                convertview = LayoutInflater.from(context).inflate(R.layout.chat_custom_emoji_item, parent, false);
                holder = new ItemViewHolder();
                holder.icon = (ImageView) convertview.findViewById(R.id.dyemoji_icon);
                convertview.setTag(holder);
            } else {
                holder = (ItemViewHolder) convertview.getTag();
            }
            Expression ex = getExpression(position);
            // The settings entry carries a drawable id; stored expressions are drawn from a Base64
            // thumbnail, and an empty one clears the image and is logged.
            if (ex.isResource) {
                holder.icon.setImageResource(ex.id);
            } else {
                if (!TextUtils.isEmpty(ex.thumbnail)) {
                    holder.icon.setImageBitmap(ImageUtils.decodeBase64Thumb(ex.thumbnail));
                } else {
                    holder.icon.setImageBitmap(null);
                    LogUtil.warn(TAG, "thumbnail is null :" + ex.index + " " + ex.url);
                }

            }
            return convertview;
        }

    }

    /**
     * 表情item控件holder
     */
    class ItemViewHolder {
        /**icon 表情图片控件*/
        public ImageView icon;

        /**description 表情描述*/
        public TextView description;
    }

    /**
     * 表情选择事件监听接口
     */
    public interface ItemSelectListener {
        /**
         * 表情选中响应
         * 
         * @param emojiCodePoint 表情图标
         */
        void onSmileySelected(String emojiCodePoint);
    }

    /**
     * 表情删除事件监听接口
     */
    public interface DelBtnClickListener {
        /**
         * 删除按钮按下相应
         */
        void onDelBtnClicked();
    }

    /**
     * Maps a base grid cell to an emoji: the last cell (20) deletes, and any other cell uses page
     * × 20 + position as an index into EmojiCodes.codePoints.
     */
    class SmileyItemClickListener implements AdapterView.OnItemClickListener {
        private int pageIndex;

        private int itemsPerPage;

        public SmileyItemClickListener(int pageIndex, int itemsPerPage) {
            this.pageIndex = pageIndex;
            this.itemsPerPage = itemsPerPage;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (position == itemsPerPage - 1) {
                // 删除表情
                if (delBtnClickListener != null) {
                    delBtnClickListener.onDelBtnClicked();
                }
            } else {
                //发送表情
                int index = pageIndex * smileyCountPerPage + position;
                // Blank cells on the last page give indexes past emojiCount and are only logged:
                // cell 7 on page 4 with 85 emojis gives 87.
                if (index >= 0 && index < emojiCount) {
                    // itemSelectListener is set by setChatMsgTV through setOnItemSelectListener.
                    itemSelectListener.onSmileySelected(EmojiCodes.codePoints[index]);
                } else {
                    LogUtil.warn(TAG, "onItemClick->not  found smiley at position %d", index);
                }
            }
        }
    }

    /**
     * Set by setOnDelBtnClickListener; while null the delete cell does nothing.
     */
    DelBtnClickListener delBtnClickListener;

    /**
     * 设置删除按钮点击监听器
     */
    public void setOnDelBtnClickListener() {
        this.delBtnClickListener = new DelBtnClickListener() {

            @Override
            public void onDelBtnClicked() {
                onDelBtnClick();
            }
        };
    }

    private void onDelBtnClick() {
        LogUtil.info(TAG, "onClick->delBtn clicked");

        // With no selection getSelectionStart is negative, so the end of the text is used as the
        // cursor.
        int index = chatMsgTV.getSelectionStart();
        if (index < 0) {
            index = chatMsgTV.length();
        }
        LogUtil.debug(TAG, "delSmiley-> index = %d", index);
        if (index > 0) {//不处理index == 0的删除
            // Collects emoji image spans lying in the text before the cursor and looks at the last
            // one returned.
            ResizedImageSpan[] imageSpans = chatMsgTV.getEditableText().getSpans(0, index, ResizedImageSpan.class);
            if (imageSpans != null && imageSpans.length > 0) {
                int startIndex, endIndex;
                ResizedImageSpan imageSpan = imageSpans[imageSpans.length - 1]; //取最后一个表情
                startIndex = chatMsgTV.getEditableText().getSpanStart(imageSpan);
                endIndex = chatMsgTV.getEditableText().getSpanEnd(imageSpan);
                LogUtil.debug(TAG, "delSmiley->startIndex = %d, endIndex = %d", startIndex, endIndex);
                // An emoji span ending exactly at the cursor is deleted as a whole, so a span over
                // 2 to 4 with the cursor at 4 removes characters 2 to 4; otherwise one character
                // before the cursor goes.
                if (endIndex == index) {
                    //当最后一个表情刚好在光标前时，删除这个表情
                    chatMsgTV.getEditableText().delete(startIndex, endIndex);
                    chatMsgTV.getEditableText().removeSpan(imageSpan);
                } else {
                    chatMsgTV.getEditableText().delete(index - 1, index);
                }
            } else {
                chatMsgTV.getEditableText().delete(index - 1, index);
            }
        }
    }

    /**
     * 设置表情选择监听器
     */
    public void setOnItemSelectListener() {
        this.itemSelectListener = new ItemSelectListener() {
            @Override
            public void onSmileySelected(String emojiCodePoint) {
                LogUtil.info(TAG, "onSelect->select smiley emojiCodePoint = %s", emojiCodePoint);
                // Inserts the emoji text at the cursor, or appends it when there is no selection.
                int index = chatMsgTV.getSelectionStart();
                if (index >= 0) {
                    chatMsgTV.getEditableText().insert(index, getEmojiStrValue(emojiCodePoint));
                } else {
                    chatMsgTV.append(getEmojiStrValue(emojiCodePoint));
                }
            }

        };
    }

    /**
     * 取得表情编码对应的文本
     * @return 表情文本
     */
    private String getEmojiStrValue(String codePoint) {
        // EmojiParser turns the code point string into the text placed in the editor.
        return EmojiParser.toEmojiString(codePoint);
    }

    public AdapterView.OnItemClickListener getOnCustomEmojiItemClickListener() {
        return onCustomEmojiItemClickListener;
    }

    /**
     * Read only when initCustom creates custom grids, so set it before custom data loads for it to
     * reach the first set of pages.
     */
    public void setOnCustomEmojiItemClickListener(AdapterView.OnItemClickListener onCustomEmojiItemClickListener) {
        this.onCustomEmojiItemClickListener = onCustomEmojiItemClickListener;
    }

    /**
     * 设置响应处理监听器
     */
    public void setListenerForSmileyPanel() {
        // Both listeners use chatMsgTV when they fire.
        setOnDelBtnClickListener();
        setOnItemSelectListener();
    }

    /**
     * 加载自定义表情：参数一为是否先读本地数据，参数二为是否从服务器同步
     */
    class CustomEmojiLoadTask extends AsyncTask<Boolean, List<Expression>, ReturnMessage2> {
        /**
         * Both flags are written in doInBackground and read on the UI thread in
         * updateCustomEmojis, which needs their values to pick the update mode.
         */
        volatile boolean fromCache;

        volatile boolean fromNetwork;

        @Override
        protected ReturnMessage2 doInBackground(Boolean... params) {
            return loadCustomEmojis(params);
        }

        @Override
        protected void onPostExecute(ReturnMessage2 result) {
            applyCustomEmojiResult(result);
        }

        @Override
        protected void onProgressUpdate(List<Expression>[] customEmojis) {
            updateCustomEmojis(customEmojis);
        }

        protected ReturnMessage2 loadCustomEmojis(Boolean... p) {
            // p[0] asks for a local store read, p[1] for a server sync.
            fromCache = p[0];
            fromNetwork = p[1];
            if (fromCache) {
                List<Expression> customEmojis = DaoProvider.INSTANCE.getRecordDao().getExpressions();
                // Stored expressions go to the UI thread through publishProgress before any
                // network work, so the panel can show them first.
                publishProgress(customEmojis);
            }

            if (fromNetwork) {
                // The last sync time is read per user under key 'e'; the request passes it along
                // with 0 when it is positive and 1 otherwise.
                long time = DaoFactory.getTimestampDAO().queryFirst(
                        'e', SessionManager2.getInstance().getUserId());
                ReturnMessage2 returnVal = UcRequestApi.getInstance().listExpressions(time, time > 0 ? 0 : 1);
                if (returnVal.isSuccess()) {
                    // On success the stored time becomes the value the server returned in data, or
                    // the device clock when data is null.
                    long newTime = System.currentTimeMillis();
                    if (returnVal.data != null) {
                        newTime = (Long) returnVal.data;
                    }
                    DaoFactory.getTimestampDAO().insertOrUpdate('e',
                            SessionManager2.getInstance().getUserId(), newTime);

                    if (returnVal.body != null) {
                        List<Expression> customEmojis = (List<Expression>) returnVal.body;
                        // Non-empty results are saved, then the full stored list is read back and
                        // returned, so the UI gets the whole local set. Empty results, failures
                        // and local-only runs return null, which onPostExecute ignores.
                        if (!customEmojis.isEmpty()) {
                            DaoProvider.INSTANCE.getRecordDao().saveExpressions(customEmojis);
                            returnVal.body = DaoProvider.INSTANCE.getRecordDao().getExpressions();
                            return returnVal;
                        }
                    }
                } else {
                    LogUtil.warn(TAG, "CustomEmojiLoadTask-> return  err");
                }
            }

            return null;
        }

        protected void updateCustomEmojis(List<Expression>... params) {
            if (params != null) {
                // Local results rebind the visible custom page only when no sync follows; with a
                // sync pending, the sync result does it.
                initCustom(params[0], fromCache && !fromNetwork);
            }
        }

        protected void applyCustomEmojiResult(ReturnMessage2 result) {
            if (result != null && result.isSuccess()) {
                List<Expression> customEmojis = (List<Expression>) result.body;
                // A sync result always rebinds the visible page if that page is a custom page.
                initCustom(customEmojis, true);
            }
        }

    }

    /**
     * true runs a server sync only; false reads the local store only and rebinds the visible
     * custom page.
     */
    public void reloadCustomEmoji(boolean fromNetwork) {
        if (fromNetwork) {
            new CustomEmojiLoadTask().executeOnExecutor(ThreadPools.TASK_EXECUTOR, false, true);
        } else {
            new CustomEmojiLoadTask().executeOnExecutor(ThreadPools.TASK_EXECUTOR, true, false);
        }
    }
}
