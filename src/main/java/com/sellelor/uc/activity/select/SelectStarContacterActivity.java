/*
 * Shows a contact-picking screen: a list of contacts from ContacterManager with a search header,
 * an alphabet side bar, a bar of picked items and a bottom bar that shows a count and confirms.
 * The SelectFromWhere strategy read from the intent drives most choices: single or multi pick,
 * default-selected user ids, which search screen opens, and what happens on confirm. Picks are
 * kept in the shared SelectedDataStore singleton, which the selected-list screen this activity
 * starts also receives. Both list taps and search results pass through checkLimitThenAdd, which
 * compares the would-be total with memberCountLimit before anything is added.
 */
package com.sellelor.uc.activity.select;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sellelor.uc.R;
import com.sellelor.uc.activity.BaseActivity2;
import com.sellelor.uc.activity.contact.SideBar;
import com.sellelor.uc.activity.contact.StringCallback;
import com.sellelor.uc.activity.search.SearchFromSelectContactAndDiscussion;
import com.sellelor.uc.activity.search.SearchFromSelectContacter;
import com.sellelor.uc.adapter.SelectBarAdapter;
import com.sellelor.uc.adapter.SelectContacterAdapter;
import com.sellelor.uc.base.common.SessionManager2;
import com.sellelor.uc.base.log.LogUtil;
import com.sellelor.uc.base.util.AvatarUtil;
import com.sellelor.uc.base.util.CollectionUtil;
import com.sellelor.uc.base.util.DialogUtil2;
import com.sellelor.uc.base.util.IntentUtil2;
import com.sellelor.uc.base.widget.HorizontalListView;
import com.sellelor.uc.biz.contact.ContacterManager;
import com.sellelor.uc.biz.contact.Contacter;
import com.sellelor.uc.biz.contact.Discussion;
import com.sellelor.uc.biz.settings.UserInfo;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 选择通讯录打星联系人
 */

public class SelectStarContacterActivity extends BaseActivity2 implements View.OnClickListener,
    AdapterView.OnItemClickListener
{
    private static final String TAG = "SelectStarContacterActivity";
    /**
     * Request code for the search screen; onActivityResult acts only on results that carry this
     * code.
     */
    private static final int REQUEST_CODE = 1;
    private Context context;

    private LinearLayout searchBar;
    private HorizontalListView selectedBar;
    private RelativeLayout selectedArea;
    private ListView contacterListView;
    private TextView sideBarDialog;// center show selected
    private SideBar sideBar;// right bar
    TextView selectedContactBtn;// bottom select bar contact count
    TextView confirmBtn;// bottom select bar confirm
    private View selectedAreaClickView;// whole bottom select bar incl select contact btn and confirm btn
    private int groupId;
    private UserInfo userInfo;
    /**
     * Read from the intent and passed only to the contact adapter's constructor.
     */
    int shareId;
    private LinearLayout hiddenBar;
    private LinearLayout calculateViewHeight;
    private EditText searchEdit;

    public SelectContacterAdapter contacterAdapter;
    public SelectBarAdapter<Object> selectedBarAdapter;
    public TextView titleText;
    private ImageView backBtn;

    /**
     * Strategy object chosen by the caller; it supplies default ids, the single/multi flag and the
     * final confirm or apply action.
     */
    private SelectFromWhere selectFrom;
    /**
     * Overwritten in initData from selectFrom.isNavigable(); when false, a tap applies that one
     * contact at once.
     */
    private boolean multiSelect = true;
    /**
     * User ids selected by default. They are counted toward totals both here in countSelected and
     * in SelectedDataStore.countSelected.
     */
    int[] userIdList;
    int[] excludedIds;
    private ViewGroup parentView;
    private DisplayMetrics displayMetrics;
    /**
     * Top of the window's visible frame; 0 means not measured yet, so addContactersWithAnim
     * computes it on first use and caches it.
     */
    int windowTop;
    /**
     * Resolved in initData; a pick is refused when the counted total would go above this value.
     */
    private int memberCountLimit;
    /**
     * When true, checkLimitThenAdd counts with SelectedDataStore.countSelected plus one and shows
     * the sessions-limit message.
     */
    private boolean msgForwardMode;
    private boolean msgForwardActive;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.addbressbook_contacter_select);
        context = this;
        // initData runs first because initAdapters reads selectFrom. initViews must precede
        // bindListeners and initAdapters, which use the views it looks up.
        initData();
        initViews();
        bindListeners();
        initAdapters();


        // Metrics are only read in addContactersWithAnim, after a tap, so filling them last is
        // enough.
        displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
    }

    /**
     * 初始化界面数据
     */
    protected void initData()
    {
        // May be null; the limit fallback below checks for that.
        userInfo = SessionManager2.getInstance().getCurrentUser();
        Intent intent = getIntent();
        // The caller must supply this extra, since the next line calls into it directly.
        selectFrom = (SelectFromWhere) intent.getSerializableExtra("extra_select_from");
        // Lets the strategy read its own extras from the same intent.
        selectFrom.loadExtraData(intent);
        shareId = intent.getIntExtra("extra_share_id", 0);
        if (selectFrom instanceof SelectFromAtUser)
        {
            groupId = intent.getIntExtra("extra_group_id", 0);
        }
        else if (selectFrom instanceof SelectFromMsgForward)
        {
            msgForwardActive = true;
            msgForwardMode = true;
        }
        multiSelect = selectFrom.isNavigable();
        memberCountLimit = intent.getIntExtra("extra_member_count_limit", 0);
        // A missing or non-positive extra falls back in order: 9 for message forwarding, then the
        // user's configured limit, then 200. Example: no extra and a forward strategy gives 9.
        if (memberCountLimit <= 0)
        {
            if (selectFrom instanceof SelectFromMsgForward)
            {
                memberCountLimit = 9;
            }
            else if (userInfo != null && userInfo.getUserConfig() != null)
            {
                memberCountLimit = userInfo.getUserConfig().getMemberCountLimit();
            }
            else
            {
                memberCountLimit = 200;
            }
        }

    }

    @Override
    protected void onResume()
    {
        // Runs on first show and again on return from the search or selected-list screens, so the
        // adapter's checks, the buttons and the count text are rebuilt from the shared store each
        // time.
        super.onResume();
        contacterAdapter.refreshSelection();
        contacterAdapter.notifyDataSetChanged();
        updateConfirmState(false);
        // The search tap hides this bar and onItemClick ignores taps while it is GONE; showing it
        // again here makes list taps work again after returning.
        hiddenBar.setVisibility(View.VISIBLE);
    }

    /**
     * 初始化界面视图
     */
    protected void initViews()
    {
        // Container passed to the pick animation in addContactersWithAnim.
        parentView = (ViewGroup) findViewById(R.id.parent);
        this.titleText = (TextView) findViewById(R.id.common_title_tv);
        this.backBtn = (ImageView) findViewById(R.id.common_back_btn);
        this.backBtn.setVisibility(View.VISIBLE);
        this.contacterListView = (ListView) findViewById(R.id.addressbook_contacter_select_list_view);
        this.selectedAreaClickView = findViewById(R.id.selected_rl);
        this.selectedAreaClickView.setOnClickListener(this);
        this.selectedContactBtn = (TextView) findViewById(R.id.selected_contact_btn);
        this.confirmBtn = (TextView) findViewById(R.id.confirm_btn);
        // Both buttons start disabled until updateConfirmState decides from the store.
        this.selectedContactBtn.setEnabled(false);
        this.confirmBtn.setEnabled(false);

        // Inflated without a parent because it becomes a list header at the end of this method, so
        // it scrolls with the list.
        searchBar = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.common_search_bar, null);
        hiddenBar = (LinearLayout) searchBar.findViewById(R.id.hidden_bar);
        calculateViewHeight = (LinearLayout) searchBar.findViewById(R.id.calculate_view_height);
        searchEdit = (EditText) searchBar.findViewById(R.id.common_search_btn);
        selectedArea = (RelativeLayout) findViewById(R.id.selected_area_ly);
        View.OnClickListener onClickListener = new View.OnClickListener()
        {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v)
            {
                switch (v.getId())
                {
                    case R.id.common_search_bar:
                    case R.id.common_search_btn:
                        hiddenBar.setVisibility(View.GONE);
                        // These four strategies open SearchFromSelectContactAndDiscussion and all
                        // others open SearchFromSelectContacter; both use REQUEST_CODE so the
                        // result lands in onActivityResult.
                        if (selectFrom instanceof SelectFromStartChat ||
                            selectFrom instanceof SelectFromGrpAddMember ||
                            selectFrom instanceof SelectFromConfForward ||
                            selectFrom instanceof SelectFromMsgForward)
                        {
                            IntentUtil2.startSearchForResult(SelectStarContacterActivity.this, new SearchFromSelectContactAndDiscussion(), REQUEST_CODE);
                        }
                        else
                        {
                            IntentUtil2.startSearchForResult(SelectStarContacterActivity.this, new SearchFromSelectContacter(), REQUEST_CODE);
                        }
                        break;
                    default:
                        break;
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        };
        searchBar.setOnClickListener(onClickListener);
        searchEdit.setOnClickListener(onClickListener);
        // With no input type the box takes no typing; a tap only opens the search screen.
        searchEdit.setInputType(InputType.TYPE_NULL);
        // The header is added before initAdapters calls setAdapter. Because of it, list positions
        // in callbacks are offset by getHeaderViewsCount().
        contacterListView.addHeaderView(searchBar);

        this.selectedBar = (HorizontalListView) findViewById(R.id.common_select_bar);
    }

    /**
     * 初始化设置数据列表Adapter
     */
    protected void initAdapters()
    {
        this.titleText.setText(R.string.contact_select_star_title);
        // Default ids feed the adapter's initial checks and every count this class makes.
        userIdList = selectFrom.getDefaultSelectedUserIds();
        excludedIds = selectFrom.getDefaultSelectedGroupIds();

        this.sideBar = (SideBar) findViewById(R.id.common_side_bar);
        this.sideBarDialog = (TextView) findViewById(R.id.common_sidebar_dialog);
        this.sideBar.setTextView(sideBarDialog);
        // contact adapter
        this.contacterAdapter = new SelectContacterAdapter(context, R.layout.addressbook_contacter_select_item, userIdList,
            this.shareId, this.multiSelect, false);
        this.contacterAdapter.setContacters(ContacterManager.getInstance().getContacterList());

        // Items already in the store are passed to deselectItem, the same call
        // addContactersWithAnim makes right after adding to the store. This keeps the adapter in
        // step with picks made before this screen opened.
        for (Object item : SelectedDataStore.getInstance().getSelectedContacts())
        {
            if (item instanceof Contacter)
            {
                contacterAdapter.deselectItem((Contacter) item);
            }
        }

        this.contacterListView.setAdapter(contacterAdapter);
        // An empty list hides the letter bar. Strangers appended at the end of this method are not
        // counted here.
        if(contacterAdapter.getCount() <= 0)
        {
            sideBar.setVisibility(View.GONE);
        }

        // selected bar adapter
        List<Object> selectedList = new ArrayList<Object>(0);
        selectedBarAdapter = new SelectBarAdapter<Object>(context, selectedList, new SelectBarAdapter.OnBindListener<Object>()
        {
            @Override
            public void onBind(View view, TextView name, Object item)
            {
                // The view handed to onBind is the avatar image itself.
                ImageView avatar = (ImageView) view;
                if (item instanceof Contacter)
                {
                    Contacter contacter = (Contacter) item;
                    AvatarUtil.showAvatar(avatar, (String) null, contacter.avatarUrl);
                    name.setText(contacter.realName);
                }
                else if (item instanceof Discussion)
                {
                    Discussion disc = (Discussion) item;
                    name.setText(disc.name);
                    // Discussion-type items get a project avatar from their URL; other discussions
                    // get the fixed group icon and are forced visible.
                    if (disc.isDiscussionType())
                    {
                        AvatarUtil.setProjectAvatar(avatar, disc.avatarUrl);
                    }
                    else
                    {
                        avatar.setImageResource(R.drawable.group_default_icon);
                        avatar.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        selectedBar.setAdapter(selectedBarAdapter);

        //sideBar下沉搜索栏高度;
        ViewTreeObserver vto = calculateViewHeight.getViewTreeObserver();
        // On every pre-draw the letter bar's top is set to the measured height of
        // calculateViewHeight, so it starts below the search area. Returning true lets the frame
        // draw. The listener is never removed.
        vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener()
        {
            @Override
            public boolean onPreDraw()
            {
                sideBar.setTop(calculateViewHeight.getMeasuredHeight());
                return true;
            }
        });

        // bind events
        this.sideBar.setOnTouchingLetterChangedListener(new StringCallback()
        {

            @Override
            public void onResult(String s)
            {
                // An empty letter scrolls to position 0, the search header.
                if (s.length() > 0)
                {
                    // -1 means no contact under that letter, and the list is left where it is.
                    int position = contacterAdapter.getPositionForSection(s.charAt(0));//根据key获取该联系人的首次出现位置
                    LogUtil.info(TAG, "view.count = %d ", contacterListView.getHeaderViewsCount());
                    if (position != -1)
                    {
                        // The adapter position excludes headers. Example: the first 'M' contact at
                        // adapter position 12 with one header is list position 13.
                        contacterListView.setSelection(position + contacterListView
                            .getHeaderViewsCount());//设置list的选择到position的位置
                    }
                }
                else
                {
                    contacterListView.setSelection(0);
                }
            }
        });

        // Keyed by userId, so duplicate entries in the incoming list collapse to one, with the
        // last one kept.
        Map<Integer, Contacter> strangers = new HashMap<Integer, Contacter>();
        String curDeptName = getIntent().getStringExtra("extra_cur_deptname");
        List<Contacter> chooseFromOrgStaffs = getIntent().getParcelableArrayListExtra("extra_contacter_list");
        // No incoming org list means nothing more to add. This is the final step, so returning
        // skips nothing else.
        if (chooseFromOrgStaffs == null || chooseFromOrgStaffs.size() == 0)
        {
            LogUtil.debug(TAG, "chooseFromOrgStaffs is null");
            return;
        }
        else
        {
            int size = chooseFromOrgStaffs.size();
            int i = 0;
            Contacter contacter;
            while (i < size)
            {
                contacter = chooseFromOrgStaffs.get(i);
                // Only contacts unknown to ContacterManager are added. Their pinyin is overwritten
                // with the department name from extra_cur_deptname and hidden is set before they
                // are appended.
                if (ContacterManager.getInstance().getContacter(contacter.userId) == null)
                {
                    contacter.pinyin = curDeptName;
                    contacter.hidden = true;
                    strangers.put(contacter.userId, contacter);
                }
                i++;
            }
            contacterAdapter.addAll(strangers.values());
        }
    }

    /**
     * 绑定界面事件监听处理
     */
    protected void bindListeners()
    {
        this.backBtn.setOnClickListener(this);
        this.selectedContactBtn.setOnClickListener(this);
        this.confirmBtn.setOnClickListener(this);
        this.contacterListView.setOnItemClickListener(this);
        this.selectedBar.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            @SensorsDataInstrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // Tapping a picked item removes it from the bar. A contact is also passed to
                // deselectContacter so its row refreshes; a discussion only refreshes the buttons
                // and count.
                Object item = selectedBarAdapter.removeAt(position);
                if (item != null)
                {
                    if (item instanceof Contacter)
                    {
                        Contacter contacter = (Contacter) item;
                        contacterAdapter.deselectContacter(contacter);
                        contacterAdapter.notifyDataSetChanged();
                        updateConfirmState(false);
                    }
                    else if (item instanceof Discussion)
                    {
                        updateConfirmState(false);
                    }
                }

                SensorsDataAutoTrackHelper.trackListView(parent, view, position);
            }
        });
    }

    @Override
    @SensorsDataInstrumented
    public void onItemClick(AdapterView<?> adpView, View view, int pos, long arg3)
    {
        // While the search screen is being opened the bar is GONE and taps are ignored, though
        // still tracked.
        if (hiddenBar.getVisibility() == View.GONE)
        {
            SensorsDataAutoTrackHelper.trackListView(adpView, view, pos);
            return;
        }
        List<Integer> sections = contacterAdapter.getPositions();
        // Subtracts the header count; a tap on the search header gives a negative index and
        // returns.
        int itemPos = pos - contacterListView.getHeaderViewsCount();
        if (itemPos < 0)
        {
            SensorsDataAutoTrackHelper.trackListView(adpView, view, pos);
            return;
        }
        // Rows whose entry in getPositions() is 2 cannot be toggled here. Unchecking writes 0 back
        // into the same entry.
        int section = sections.get(itemPos);
        if (section != 2)
        {
            // Relies on the row layout being a LinearLayout whose second child is a RelativeLayout
            // with the CheckBox first. Changing the item layout breaks these casts.
            LinearLayout parentLayout = (LinearLayout) view;
            RelativeLayout rl = (RelativeLayout) parentLayout.getChildAt(1);
            CheckBox checkbox = (CheckBox) rl.getChildAt(0);
            Comparable<?> item = contacterAdapter.getItemAt(itemPos);
            if (item instanceof Contacter)
            {
                Contacter contacter = (Contacter) item;
                // Single pick skips the limit check and the store, and hands this one contact
                // straight to the strategy.
                if (!multiSelect)
                {
                    ArrayList<Contacter> selectedList = new ArrayList<Contacter>();
                    selectedList.add(contacter);
                    selectFrom.applySelection(context, selectedList);
                }
                else
                {
                    // The current user's own row cannot be toggled.
                    if (!contacterAdapter.isCurrentUser(contacter.userId))
                    {
                        // The row's CheckBox state decides whether this tap removes or adds.
                        if (checkbox.isChecked())
                        {// uncheck the item
                            sections.set(itemPos, 0);
                            SelectedDataStore.getInstance().removeObject(contacter);
                            updateConfirmState(false);
                            contacterAdapter.notifyDataSetChanged();
                        }
                        else
                        {// check the item
                            ArrayList<Contacter> selectedList = new ArrayList<Contacter>(1);
                            selectedList.add(contacter);
                            // Adding goes through the limit check, with the row's portrait as the
                            // animation source.
                            checkLimitThenAdd(null, selectedList, view.findViewById(R.id.common_portrait_iv), contacter.title);
                        }
                    }
                }
            }
        }

        SensorsDataAutoTrackHelper.trackListView(adpView, view, pos);
    }

    private void checkLimitThenAdd(Discussion disc, ArrayList<Contacter> selectedList, View targetView, String targetName)
    {
        int queryCount;
        // Message forwarding counts current picks and one more for this contact. Otherwise it
        // counts a copy of the store list plus new contacts that are neither present nor excluded,
        // then countSelected adds the default ids.
        if (msgForwardMode)
        {
            queryCount = SelectedDataStore.countSelected(userIdList);
            queryCount ++;
        }
        else
        {
            // A copy, so the check itself never changes the store list. Example: 195 stored, 5
            // default ids, one new contact gives 201, which is above a limit of 200, so the dialog
            // shows.
            ArrayList<Object> alreadySelected = (ArrayList<Object>) SelectedDataStore.getInstance().getSelectedContacts().clone();
            for (Contacter contacter : selectedList)
            {
                if (!alreadySelected.contains(contacter) && !SelectedDataStore.getInstance().isExcluded(contacter))
                {
                    alreadySelected.add(contacter);
                }
            }
            queryCount = countSelected(alreadySelected);
        }
        // Strictly greater, so reaching exactly the limit is allowed.
        if (queryCount > memberCountLimit)
        {
            // Forwarding uses the sessions text, SelectFromAddConfPart the conference text and the
            // rest the member text; each is formatted with the limit.
            String contents = msgForwardMode ? String.format(getString(R.string.uc_contact_sessions_limit_count_msg),
                memberCountLimit) : String.format(
                getString(selectFrom instanceof SelectFromAddConfPart ? R.string.uc_conf_contact_member_limit_count_msg
                    : R.string.uc_contact_member_limit_count_msg), memberCountLimit);
            // The dialog only dismisses; nothing from this request is added.
            DialogUtil2.showCustomDialog(null, contents, getString(R.string.call_iknow_text), null,
                SelectStarContacterActivity.this, new DialogInterface.OnClickListener()
                {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(DialogInterface dialog, int which)
                    {
                        dialog.dismiss();
                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                    }
                }, null, false);
        }
        else
        {
            // disc is null for list taps and for search results that carry no discussion.
            if (disc == null)
            {
                addContactersWithAnim(targetView, selectedList);
            }
            else
            {
                addToDiscussion(disc, selectedList);
            }
        }
    }

    private void addContactersWithAnim(View targetView, List<Contacter> selectedList)
    {
        // A list tap passes its portrait view and gets the animation; search results pass null and
        // are added without one.
        if (targetView != null)
        {
            int[] location = new int[2];
            targetView.getLocationInWindow(location);
            // Measured once and reused. The y passed to the animation subtracts it, so the
            // position is taken from the top of the visible frame.
            if(windowTop == 0){
                //Rect 即当前Activity中main com.sellelor.uc.R.id.content。
                //该view的顶边相对于整个window的顶部有一段距离，即windowTop的值。该值会随着界面的不同而不同。
                Rect rect = new Rect();
                this.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
                //计算这段距离windowTop
                windowTop = rect.top;
            }
            // Each contact is written to the store twice, by addObject and by addSelectedContact,
            // then passed to deselectItem for the adapter.
            for (Contacter contacter : selectedList)
            {
                SelectedDataStore.getInstance().addObject(contacter);
                SelectedDataStore.getInstance().addSelectedContact(contacter);
                contacterAdapter.deselectItem(contacter);
            }
            // The count text looks like "12/200". selectedList.get(0) needs a non-empty list,
            // which the single-contact list from onItemClick always gives.
            DialogUtil2.showContactAnimation(parentView, targetView, SelectStarContacterActivity.this.selectedContactBtn,
                SelectedDataStore.countSelected(userIdList) + getLimitSuffix(), selectedList.get(0), false, location[0], 
                                        location[1] - windowTop, displayMetrics.heightPixels - targetView.getHeight());
            // true leaves the count text alone, since the animation call above was given the new
            // text.
            updateConfirmState(true);
        }
        else
        {
            for (Contacter contacter : selectedList)
            {
                SelectedDataStore.getInstance().addObject(contacter);
                SelectedDataStore.getInstance().addSelectedContact(contacter);
                contacterAdapter.deselectItem(contacter);
            }
            updateConfirmState(false);
        }
        contacterAdapter.notifyDataSetChanged();
    }

    private String getLimitSuffix()
    {
        // A limit of Integer.MAX_VALUE shows a bare count; 200 gives "/200".
        if (this.memberCountLimit < Integer.MAX_VALUE)
        {
            return "/" + this.memberCountLimit;
        }
        return "";
    }

    private void addToDiscussion(Discussion disc, ArrayList<Contacter> selectedList)
    {
        // The store records the discussion together with the chosen members; no animation is
        // shown.
        SelectedDataStore.getInstance().addDiscussionWithMembers(disc, selectedList);
        updateConfirmState(false);
        contacterAdapter.notifyDataSetChanged();
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View arg0)
    {
        LogUtil.debug(TAG, "onClick->v.id = %d", arg0.getId());
        switch (arg0.getId())
        {
            case R.id.common_back_btn:
                onBackPressed();
                break;
            case R.id.selected_contact_btn:
            case R.id.selected_rl:
                // Opens the selected-list screen with the same strategy, limit and default ids,
                // sliding up from the bottom.
                Intent intent = new Intent(context, SelectedListActivity.class);
                intent.putExtra("extra_select_from", selectFrom);
                intent.putExtra("extra_member_count_limit", memberCountLimit);
                intent.putExtra("extra_userid_list", userIdList);
                startActivity(intent);
                overridePendingTransition(R.anim.push_bottom_in, 0);
                break;
            case R.id.confirm_btn:
                // Confirm is debounced for 3 seconds through the static timestamp in isFastClick.
                if(isFastClick(3000))
                {
                    SensorsDataAutoTrackHelper.trackViewOnClick(arg0);
                    return;
                }
                // Counts only new picks: the total minus default ids minus pending contacters.
                // Example: 40 total, 5 default and 3 pending gives 32.
                int count = SelectedDataStore.countSelected(userIdList);
                if (null != userIdList)
                {
                    count -= userIdList.length;
                }
                if (null != SelectedDataStore.getInstance().getPendingContacters())
                {
                    count -= SelectedDataStore.getInstance().getPendingContacters().size();
                }
                // Above 30 new picks a confirmation dialog comes first. Its confirm calls
                // applySelection, while the direct path calls confirmSelection.
                if (count > 30)
                {
                    String promptText = String.format(getString(R.string.uc_contact_confirm_member_count_msg), count);
                    DialogUtil2.showCustomDialog(getString(R.string.common_prompt_dialog_title), promptText,
                        getString(R.string.common_confirm_btn_title), getString(R.string.common_cancel_btn_title), context,
                        new DialogInterface.OnClickListener()
                        {

                            @Override
                            @SensorsDataInstrumented
                            public void onClick(DialogInterface dialog, int which)
                            {
                                ArrayList<Object> selectedList = SelectedDataStore.getInstance().getSelectedContacts();
                                // Proceeds if there are picked items, a non-empty title or phone
                                // contacters.
                                if (!CollectionUtil.isEmpty(selectedList) || !TextUtils.isEmpty(SelectedDataStore.getInstance().getTitle())
                                    || !SelectedDataStore.getInstance().getPhoneContacters().isEmpty())
                                {
                                    selectFrom.applySelection(context, selectedList);
                                }
                                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                            }
                        }, new DialogInterface.OnClickListener()
                        {
                            @Override
                            @SensorsDataInstrumented
                            public void onClick(DialogInterface dialog, int which)
                            {
                                dialog.dismiss();
                                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                            }
                        }, true);
                }
                else
                {
                    ArrayList<Object> selectedList = SelectedDataStore.getInstance().getSelectedContacts();
                    if (!CollectionUtil.isEmpty(selectedList) || !TextUtils.isEmpty(SelectedDataStore.getInstance().getTitle())
                        || !SelectedDataStore.getInstance().getPhoneContacters().isEmpty())
                    {
                        selectFrom.confirmSelection(context, selectedList);
                    }
                }
                break;
            default:
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(arg0);
    }

    protected int countSelected(List<Object> currentSelected)
    {
        // Size of the given list plus the default ids. Example: 7 items and 3 default ids give 10.
        int count = currentSelected.size();
        if (null != userIdList)
        {
            count += userIdList.length;
        }
        return count;
    }

    protected void updateConfirmState(boolean saveContactCount)
    {
        // Buttons are enabled only when the total exceeds SelectedDataStore.countMembers or a
        // title is set.
        int curCount = SelectedDataStore.countSelected(userIdList);
        if (curCount <= SelectedDataStore.countMembers(userIdList)
            && TextUtils.isEmpty(SelectedDataStore.getInstance().getTitle()))
        {
            this.selectedContactBtn.setEnabled(false);
            this.confirmBtn.setEnabled(false);
            this.confirmBtn.setAlpha(0.4f);
            this.selectedAreaClickView.setEnabled(false);
        }
        else
        {
            this.selectedContactBtn.setEnabled(true);
            this.confirmBtn.setEnabled(true);
            this.confirmBtn.setAlpha(1.0f);
            this.selectedAreaClickView.setEnabled(true);
        }
        // false rewrites the count text, for example "7/200"; true keeps the text that the
        // animation set.
        if (!saveContactCount)
        {
            selectedContactBtn.setText(curCount + getLimitSuffix());
        }
        selectedBarAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled screens or results with no data are ignored.
        if (data == null || resultCode != Activity.RESULT_OK)
        {
            LogUtil.warn(TAG, "invalid resultCode or empty data from activity result");
            return;
        }

        if (requestCode == REQUEST_CODE)
        {
            ArrayList<Contacter> selectedList = data.getParcelableArrayListExtra("extra_return_contacter");

            if (selectedList == null || selectedList.isEmpty())
            {
                LogUtil.warn(TAG, "select contacter is null");
                return;
            }

            Discussion disc = null;
            // With a discussion in the result, the contacts are added to it through
            // addToDiscussion instead of singly.
            Serializable discObj = data.getSerializableExtra("extra_discussion");
            if (discObj != null)
            {
                disc = (Discussion) discObj;
            }
            // No target view, so the added contacts are not animated.
            checkLimitThenAdd(disc, selectedList, null, null);
        }
    }

    /**
     * Static, so one timestamp is shared by every instance of this activity.
     */
    private static long lastClickTime;

    /**
     * Class-level lock. It returns true inside the interval after the last accepted click, and
     * only an accepted click moves the timestamp. Example with 3000: accepted at 0, a tap at 2500
     * is true, and a tap at 3100 is false and becomes the new baseline.
     */
    public static synchronized boolean isFastClick(int interval)
    {
        boolean isFastClick;
        long curr = System.currentTimeMillis();
        if (curr - lastClickTime < interval)
        {
            isFastClick = true;
        }
        else
        {
            isFastClick = false;
            lastClickTime = curr;
        }
        return isFastClick;
    }
}
