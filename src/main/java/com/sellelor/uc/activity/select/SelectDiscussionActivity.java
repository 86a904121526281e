/*
 * Shows the user's discussions in a list with a search header and a letter side bar. Depending on
 * the SelectFromWhere passed in, a tap either returns one discussion or checks it into the shared
 * SelectedDataStore. onCreate reads the intent, builds the views, binds the listeners and starts a
 * ContactLoadTask that fills the DiscussionListAdapter from a pool thread. In selectable mode each
 * tap adds or removes a discussion in the store, first loading its members when selectFrom enables
 * selection. updateButtons then rebuilds counts, button state and adapter checks from the store.
 * Confirm merges the store's contacts, phone contacts and tagged phonebook groups and hands them
 * to selectFrom.
 */
package com.sellelor.uc.activity.select;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.os.AsyncTask;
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
import com.sellelor.uc.activity.search.SearchFromSelectDiscussion;
import com.sellelor.uc.adapter.DiscussionListAdapter;
import com.sellelor.uc.base.common.DaoFactory;
import com.sellelor.uc.base.common.ReturnMessage2;
import com.sellelor.uc.base.common.SessionManager2;
import com.sellelor.uc.base.db.DiscussionDAO;
import com.sellelor.uc.base.log.LogUtil;
import com.sellelor.uc.base.util.CollectionUtil;
import com.sellelor.uc.base.util.DialogUtil2;
import com.sellelor.uc.base.util.IntentUtil2;
import com.sellelor.uc.base.util.ThreadPools;
import com.sellelor.uc.biz.contact.Contacter;
import com.sellelor.uc.biz.contact.DiscussionManager;
import com.sellelor.uc.biz.contact.Discussion;
import com.sellelor.uc.biz.contact.NameSortKey;
import com.sellelor.uc.biz.contact.PhoneBookManager;
import com.sellelor.uc.biz.contact.PhoneContacter;
import com.sellelor.uc.biz.settings.UserInfo;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

/**
 * activity which allows user to select discussions
 */
@SuppressWarnings("deprecation")
public class SelectDiscussionActivity extends BaseActivity2 implements View.OnClickListener, AdapterView.OnItemClickListener {
    private final static String LOGTAG = "SelectDiscussionActivity";

    /**
     * Set to null in onDestroy; the background tasks check for null so they skip their results
     * once the activity is gone.
     */
    private DiscussionListAdapter adapter;
    private ListView listView;
    /**
     * Row around the selected-count button; it is enabled and disabled together with the buttons
     * in updateButtons and also opens SelectedListActivity.
     */
    private View selectedRl;
    TextView selectedContactBtn;
    TextView confirmBtn;
    SideBar sideBar;
    TextView sideBarDialog;
    private TextView titleTv;
    private ImageView backBtn;
    LinearLayout subgroupBar;
    TextView subgroupHeadTv;

    private Context context;
    private LinearLayout searchBar;
    private LinearLayout hiddenBar;
    private EditText searchEdit;

    /**
     * Read from extra_select_from in parseIntent. It decides select-all mode, whether members are
     * loaded before selecting, and who receives the final result.
     */
    private SelectFromWhere selectFrom;
    /**
     * True means multi-check mode, where taps toggle discussions in the store; false means a tap
     * returns a single discussion at once.
     */
    private boolean selectable = false;

    private int[] groupIdList;
    /**
     * Upper bound on the selected count, checked before every add; parseIntent always resolves it
     * to a positive value unless user config says otherwise.
     */
    private int memberCountLimit;
    /**
     * When true, limits are checked against SelectedDataStore.countSelected alone, without
     * expanding a discussion into its members.
     */
    private boolean isSelectSession;
    /**
     * Passed to every SelectedDataStore count call and forwarded to SelectedListActivity.
     */
    private int[] userIdList;

    private ViewGroup parentView;
    /**
     * Top of the visible display frame, cached on first use; 0 means it has not been measured yet.
     */
    private int windowTop;
    private DisplayMetrics displayMetrics;
    /**
     * Child of the search header whose measured height sets the side bar's top edge.
     */
    private LinearLayout calculateView;
    /**
     * Kept so onDestroy can dismiss its progress dialog.
     */
    private ContactLoadTask loadTask;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.addressbook_select_discussion);

        context = this;

        // parseIntent must run first because initData builds the adapter from selectable and
        // groupIdList. bindListeners needs the views that initViews looks up.
        parseIntent();
        initViews();
        bindListeners();
        initData();

        // initialize display metrics
        displayMetrics = new DisplayMetrics();
        // Only showSelectAnimation reads these metrics, and it runs after a user tap, so filling
        // them after the load starts is enough.
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
    }

    private void parseIntent() {
        Intent intent = getIntent();
        // The next line dereferences this value, so callers must always pass extra_select_from.
        selectFrom = (SelectFromWhere) intent.getSerializableExtra("extra_select_from");
        selectable = selectFrom.isSelectAllAllowed();
        groupIdList = intent.getIntArrayExtra("extra_groupid_list");
        // 0 means no limit was passed; it is resolved below.
        memberCountLimit = intent.getIntExtra("extra_member_count_limit", 0);

        isSelectSession = intent.getBooleanExtra("extra_is_select_session", false);
        userIdList = intent.getIntArrayExtra("extra_userid_list");

        // Any value of 0 or less is replaced. For example, if the extra is missing and no user or
        // user config exists, the limit becomes 200; otherwise it comes from the config's maximum
        // member count.
        if (memberCountLimit <= 0) {
            UserInfo user = SessionManager2.getInstance().getCurrentUser();
            if (user != null && user.getUserConfig() != null) {
                memberCountLimit = user.getUserConfig().getMaxMemberCount();
            } else {
                memberCountLimit = 200;
            }
        }
    }

    private void initViews() {
        parentView = (ViewGroup) findViewById(R.id.parent);

        titleTv = (TextView) findViewById(R.id.common_title_tv);
        backBtn = (ImageView) findViewById(R.id.common_back_btn);
        backBtn.setVisibility(View.VISIBLE);

        listView = (ListView) findViewById(R.id.addressbook_select_discussion_list_view);

        // search bar
        searchBar = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.common_search_bar, null);
        hiddenBar = (LinearLayout) searchBar.findViewById(R.id.hidden_bar);

        calculateView = (LinearLayout) searchBar.findViewById(R.id.calculate_view_height);
        // put a sidebar
        sideBar = (SideBar) findViewById(R.id.common_sidebar);
        sideBarDialog = (TextView) findViewById(R.id.common_sidebar_dialog);
        sideBar.setTextView(sideBarDialog);

        sideBar.setVisibility(View.GONE);

        // Make side bar's height correct at the beginning
        calculateView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                sideBar.setTop(calculateView.getMeasuredHeight());
                return true;
            }
        });

        sideBar.setOnTouchingLetterChangedListener(new StringCallback() {
            @Override
            public void onResult(String keyword) {
                if (keyword.length() > 0) {
                    // Adapter section positions exclude the list headers, so the header count is
                    // added. With the search bar and subgroup bar as headers, a section at adapter
                    // position 5 becomes list position 7. -1 means no section for that letter, and
                    // nothing moves.
                    int position = adapter.getPositionForSection(keyword.charAt(0));
                    if (position != -1) {
                        listView.setSelection(position + listView.getHeaderViewsCount());
                    }
                } else {
                    listView.setSelection(0);
                }
            }
        });

        searchEdit = (EditText) searchBar.findViewById(R.id.common_search_btn);
        // TYPE_NULL keeps the soft keyboard closed; a tap on the field opens the search activity
        // instead of editing text.
        searchEdit.setInputType(InputType.TYPE_NULL);

        selectedRl = findViewById(R.id.selected_rl);
        selectedRl.setOnClickListener(this);

        selectedContactBtn = (TextView) findViewById(R.id.selected_contact_btn);
        confirmBtn = (TextView) findViewById(R.id.confirm_btn);

        subgroupBar = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.contact_subgroup_bar, null);
        subgroupHeadTv = (TextView) subgroupBar.findViewById(R.id.swipe_item_head);

        // Both buttons start disabled; updateButtons enables them once there is something to
        // submit.
        selectedContactBtn.setEnabled(false);
        confirmBtn.setEnabled(false);

        // The search bar is added first and the subgroup bar second; onItemClick and the side bar
        // both subtract or add this header count.
        listView.addHeaderView(searchBar);

        listView.addHeaderView(subgroupBar);
    }

    protected void initData() {
        titleTv.setText(R.string.contact_select_members_title);

        subgroupHeadTv.setText(R.string.multi_chat);
        // Built after parseIntent so selectable and groupIdList are already set.
        adapter = new DiscussionListAdapter(this, R.layout.addressbook_discussion_items, selectable, groupIdList);
        listView.setAdapter(adapter);

        // load the data
        loadTask = new ContactLoadTask(3);
        loadTask.executeOnExecutor(ThreadPools.executor);
    }

    protected void bindListeners() {
        backBtn.setOnClickListener(this);

        selectedContactBtn.setOnClickListener(this);
        confirmBtn.setOnClickListener(this);

        listView.setOnItemClickListener(this);

        // Shared by the search bar and its edit field. Request code 1 is handled in
        // onActivityResult.
        View.OnClickListener searchListener = new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.common_search_btn:
                    case R.id.common_search_bar:
                        // While hiddenBar is GONE, onItemClick ignores taps; onResume shows it
                        // again.
                        hiddenBar.setVisibility(View.GONE);
                        IntentUtil2.startActivityForResult((Activity) context, new SearchFromSelectDiscussion(), 1);
                        break;
                    default:
                        break;
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        };

        searchBar.setOnClickListener(searchListener);
        searchEdit.setOnClickListener(searchListener);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // show the hidden search bar again
        hiddenBar.setVisibility(View.VISIBLE);

        // The selection may have changed in SelectedListActivity or in search, so the buttons and
        // checks are rebuilt from the store. false makes updateButtons set the count label text
        // itself.
        updateButtons(false);
    }

    @Override
    @SensorsDataInstrumented
    public void onItemClick(AdapterView<?> l, View v, final int position, long id) {

        // Taps made while the search activity is being launched are only tracked, not acted on.
        if (hiddenBar.getVisibility() == View.GONE) {
            SensorsDataAutoTrackHelper.trackListView(l, v, position);
            return;
        }

        if (selectable) {
            // Positions include the two headers. For example, position 2 gives pos 0, the first
            // discussion; a negative pos means a header row was tapped.
            int offset = listView.getHeaderViewsCount();
            int pos = position - offset;
            if (pos < 0) {
                SensorsDataAutoTrackHelper.trackListView(l, v, position);
                return;
            }

            // Depends on the row layout: the row's second child is a RelativeLayout whose first
            // child is the check box.
            View iconLayout = ((LinearLayout) v).getChildAt(1);
            CheckBox checkBox = (CheckBox) ((RelativeLayout) iconLayout).getChildAt(0);
            Discussion selectDiscussion = adapter.getDiscussion(pos);

            // Rows for which adapter.isSelectedId is true are left unchanged. Otherwise a checked
            // row is removed from the store, and an unchecked row goes through selectDiscussion.
            if (!adapter.isSelectedId(selectDiscussion.discussionId)) {
                if (checkBox.isChecked()) {
                    SelectedDataStore.getInstance().removeObject(selectDiscussion);
                    adapter.setUnchecked(selectDiscussion);
                    updateButtons(false);
                } else {
                    selectDiscussion(selectDiscussion, v.findViewById(R.id.common_portrait_iv));
                }
            }
        } else {
            // Looks the discussion up by the row id rather than by position; a null result is only
            // logged.
            Discussion selectDiscussion = adapter.getDiscussion((int) id);
            if (selectDiscussion != null) {
                returnDiscussion(selectDiscussion);
            } else {
                LogUtil.d(LOGTAG, "onItemClick->selected discussion is null ");
            }
        }

        SensorsDataAutoTrackHelper.trackListView(l, v, position);
    }

    private void selectDiscussion(Discussion discussion, View icon) {
        // When selection is not enabled, the discussion itself is stored; otherwise loadAndSelect
        // stores it with its members after they load.
        if (!selectFrom.isSelectionEnabled()) {
            // icon is null for discussions picked in search, so no animation runs and
            // updateButtons writes the count label directly.
            boolean needAnimation = (icon != null);
            if (isSelectSession) {
                // The count is taken before adding. For example, with a limit of 200, 200 selected
                // shows the dialog, while 199 allows the add and reaches 200.
                int finalSelectCount = SelectedDataStore.countSelected(userIdList);
                // Blocks once the count reaches the limit, as the member path in loadAndSelect
                // does.
                if (finalSelectCount >= memberCountLimit) {
                    // 超过人数限制
                    DialogUtil2.showCustomDialog(null,
                            String.format(getString(R.string.uc_contact_sessions_limit_count_msg), memberCountLimit),
                            getString(R.string.call_iknow_text), null, SelectDiscussionActivity.this,
                            new DialogInterface.OnClickListener() {
                                @Override
                                @SensorsDataInstrumented
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                                }
                            }, null, false);
                } else {
                    // The store is updated before the animation, because showSelectAnimation reads
                    // the new count from it.
                    SelectedDataStore.getInstance().addDiscussion(discussion);
                    adapter.setChecked(discussion);
                    if (needAnimation) {
                        showSelectAnimation(icon, discussion);
                    }
                    updateButtons(needAnimation);
                }
            } else {
                SelectedDataStore.getInstance().addDiscussion(discussion);
                adapter.setChecked(discussion);
                if (needAnimation) {
                    showSelectAnimation(icon, discussion);
                }
                updateButtons(needAnimation);
            }
        } else {
            // Should load members of this group first
            loadAndSelect(discussion, icon);
        }
    }

    private void showSelectAnimation(View icon, Discussion discussion) {
        // Measured once and cached. Subtracting it from the icon's window y gives a start y
        // relative to the visible frame.
        if (windowTop == 0) {
            Rect frame = new Rect();
            getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
            windowTop = frame.top;
        }
        int[] startLocation = new int[2];
        icon.getLocationInWindow(startLocation);
        // The count text has the same form as the label, for example "3/200" for 3 selected with a
        // limit of 200. The last argument is the screen height minus the icon height.
        DialogUtil2.showDiscussionAnimation(parentView, icon, selectedContactBtn,
                SelectedDataStore.countSelected(userIdList) + getLimitSuffix(), discussion, startLocation[0],
                startLocation[1] - windowTop, displayMetrics.heightPixels - icon.getHeight());
    }

    private String getLimitSuffix() {
        String suffix = "";
        // Integer.MAX_VALUE counts as no limit and gives an empty suffix; any other limit gives
        // "/limit", such as "/200".
        if (memberCountLimit < Integer.MAX_VALUE) {
            suffix = "/" + memberCountLimit;
        }
        return suffix;
    }

    private void loadAndSelect(final Discussion discussion, final View icon) {
        // The member query runs on the shared pool; onPostExecute applies the result on the main
        // thread.
        new AsyncTask<Discussion, Void, ReturnMessage2>() {
            @Override
            protected ReturnMessage2 doInBackground(Discussion... params) {
                return loadGroupMembers(params);
            }

            @Override
            protected void onPostExecute(ReturnMessage2 result) {
                // The activity may be destroyed before the query finishes; a null adapter means
                // its results are dropped.
                if (adapter == null) {
                    return;
                }
                onMembersLoaded(result);
            }

            protected ReturnMessage2 loadGroupMembers(Discussion... group) {
                DiscussionDAO discussionDao = DaoFactory.getDao(DiscussionDAO.class);
                // Only the first parameter is used, which is the discussion passed to
                // executeOnExecutor below.
                int groupId = group[0].discussionId;
                return discussionDao.queryGroupMemberList(groupId, false);
            }

            protected void onMembersLoaded(ReturnMessage2 result) {
                super.onPostExecute(result);
                // A non-zero error code only shows a failure toast, and nothing is selected.
                if (result.errorCode != 0) {
                    DialogUtil2.showToast(getString(R.string.common_operate_failure_msg), false);
                } else {
                    ArrayList<Contacter> contacters = (ArrayList<Contacter>) result.body;
                    int finalSelectCount = 0;
                    // In session mode, the discussion counts as one more entry on top of the
                    // current selection.
                    if (isSelectSession) {
                        finalSelectCount = SelectedDataStore.countSelected(userIdList) + 1;
                    } else {
                        // Works on a copy so the store is untouched if the limit is exceeded.
                        // Members that are already selected or excluded are not added, so overlaps
                        // are counted once. For example, 150 selected plus a group of 60 with 20
                        // overlaps gives 190.
                        ArrayList<Contacter> finalSelectItems = (ArrayList<Contacter>) SelectedDataStore.getInstance()
                                .getSelectedContacts().clone();
                        for (Contacter item : contacters) {
                            if (!finalSelectItems.contains(item) && !SelectedDataStore.getInstance().isExcluded(item)) {
                                finalSelectItems.add(item);
                            }
                        }
                        finalSelectCount = SelectedDataStore.countAllSelected(finalSelectItems, userIdList);
                    }

                    // Strictly greater, so reaching the limit exactly is allowed. The message text
                    // depends on whether selectFrom is a SelectFromAddConfPart.
                    if (finalSelectCount > memberCountLimit) {
                        // 超过人数限制
                        DialogUtil2.showCustomDialog(
                                null,
                                String.format(
                                        getString(selectFrom instanceof SelectFromAddConfPart ? R.string.uc_conf_contact_member_limit_count_msg
                                                : R.string.uc_contact_member_limit_count_msg), memberCountLimit),
                                getString(R.string.call_iknow_text), null, SelectDiscussionActivity.this,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    @SensorsDataInstrumented
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                                    }
                                }, null, false);
                    } else {
                        // The adapter's check state is not set here; updateButtons rebuilds it
                        // from the store through refreshSelectedList.
                        SelectedDataStore.getInstance().addDiscussionWithMembers(discussion, contacters);
                        if (icon != null) {
                            showSelectAnimation(icon, discussion);
                            updateButtons(true);
                        } else {
                            updateButtons(false);
                        }
                    }
                }
            }
        }.executeOnExecutor(ThreadPools.executor, discussion);
    }

    protected void updateButtons(boolean needAnimation) {
        int finalSelectCount = SelectedDataStore.countSelected(userIdList);
        int currentCount = SelectedDataStore.countMembers(userIdList);
        String currentInputName = SelectedDataStore.getInstance().getSubtitle();
        String localCurrentName = SelectedDataStore.getInstance().getTitle();
        // Both buttons are disabled when nothing new would be submitted: the selected count does
        // not exceed countMembers, and the subtitle is null or equals the title. For example, 5
        // selected against 5 members with no subtitle is disabled, while 6 selected is enabled.
        if (finalSelectCount <= currentCount && (currentInputName == null || currentInputName.equals(localCurrentName))) {
            selectedContactBtn.setEnabled(false);
            confirmBtn.setEnabled(false);
            confirmBtn.setAlpha(0.4f);
            selectedRl.setEnabled(false);
        } else {
            selectedContactBtn.setEnabled(true);
            confirmBtn.setEnabled(true);
            confirmBtn.setAlpha(1.0f);
            selectedRl.setEnabled(true);
        }

        // When an animation runs, the label is left alone because the animation already received
        // the count text.
        if (!needAnimation) {
            selectedContactBtn.setText(finalSelectCount + getLimitSuffix());
        }
        refreshSelectedList();
        adapter.notifyDataSetChanged();
    }

    private void refreshSelectedList() {
        List<Discussion> selectedDiscussions = getSelectedDiscussions();
        // Clears every check and re-checks each Discussion in the store, so the adapter matches
        // the store even after removals made elsewhere.
        adapter.refreshCheckStates();
        for (Discussion item : selectedDiscussions) {
            adapter.setChecked(item);
        }
    }

    private List<Discussion> getSelectedDiscussions() {
        // Keeps only Discussion instances from the store's mixed list; a null store list gives an
        // empty list.
        List<Discussion> selectedDiscussions = new ArrayList<Discussion>(0);
        List<?> selectedObjs = SelectedDataStore.getInstance().getSelectedObjects();
        if (null != selectedObjs) {
            for (Object obj : selectedObjs) {
                if (obj instanceof Discussion) {
                    selectedDiscussions.add((Discussion) obj);
                }
            }
        }
        return selectedDiscussions;
    }

    private void returnDiscussion(Discussion discussion) {
        selectFrom.onDiscussionSelected(context, discussion);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.common_back_btn) {
            onBackPressed();
        } else if (id == R.id.confirm_btn) {
            // Counts only what would be newly added: the selected count minus
            // countMembersIncludingSelf and minus pending contacters. For example, 40 − 5 − 3 =
            // 32, which is over 30, so the confirm dialog appears.
            int toAddCount = SelectedDataStore.countMembersIncludingSelf(userIdList, false);
            int finalSelectCount = SelectedDataStore.countSelected(userIdList) - toAddCount;

            // exclude pending contacters from the count
            if (SelectedDataStore.getInstance().getPendingContacters() != null) {
                finalSelectCount -= SelectedDataStore.getInstance().getPendingContacters().size();
            }

            if (finalSelectCount > 30) { // 当总数超过30个时，才提醒
                DialogUtil2.showCustomDialog(getString(R.string.common_prompt_dialog_title),
						String.format(getString(R.string.uc_contact_confirm_member_count_msg), finalSelectCount),
                        getString(R.string.common_confirm_btn_title), getString(R.string.common_cancel_btn_title),
                        context, new DialogInterface.OnClickListener() {

                            @Override
                            @SensorsDataInstrumented
                            public void onClick(DialogInterface dialog, int which) {
                                // Only the positive button submits; the negative button just
                                // dismisses, and the dialog can be cancelled.
                                submitSelection();
                                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                            }
                        }, new DialogInterface.OnClickListener() {

                            @Override
                            @SensorsDataInstrumented
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                            }
                        }, true);
            } else {
                submitSelection();
            }
        } else if (id == R.id.selected_contact_btn || id == R.id.selected_rl) {
            // Opens the selected-items list with the same source, user ids and limit, sliding up
            // from the bottom.
            Intent intent = new Intent(context, SelectedListActivity.class);
            intent.putExtra("extra_select_from", selectFrom);
            intent.putExtra("extra_userid_list", userIdList);
            intent.putExtra("extra_member_count_limit", memberCountLimit);
            startActivity(intent);
            overridePendingTransition(R.anim.push_bottom_in, 0);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    private void submitSelection() {
        ArrayList<Object> result = SelectedDataStore.getInstance().getSelectedContacts();
        if (result != null) {
            // Copied so that adding phone contacts below does not change the store's own list.
            result = new ArrayList<Object>(result);
        }

        List<NameSortKey> tags = SelectedDataStore.getInstance().getTags();

        // Returns silently when there are no contacts, title, phone contacts or tags.
        if (CollectionUtil.isEmpty(result) && TextUtils.isEmpty(SelectedDataStore.getInstance().getTitle())
                && SelectedDataStore.getInstance().getPhoneContacters().isEmpty() && tags.isEmpty()) {
            return;
        }
        if (!SelectedDataStore.getInstance().getPhoneContacters().isEmpty()) {
            result.addAll(SelectedDataStore.getInstance().getPhoneContacters());
        }

        // Each tag expands to the phonebook contacts grouped under that key; keys with no group
        // are skipped.
        if (!tags.isEmpty()) {
            if (null != PhoneBookManager.getInstance().getGroupedContacts()) {
                for (NameSortKey key : tags) {
                    List<PhoneContacter> contacters = (List) PhoneBookManager.getInstance().getGroupedContacts().get(key);
                    if (null != contacters) {
                        result.addAll(contacters);
                    }
                }
            }
        }
        selectFrom.confirmSelection(context, result);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results and results without data are only logged.
        if ((null == data) || (resultCode != RESULT_OK)) {
            LogUtil.d(LOGTAG, "invalid resultCode or empty data from activity result.resultCode= %d", resultCode);
            return;
        }
        switch (requestCode) {
            // Code 1 is the search started from the search bar. A non-selectable list returns the
            // found discussion at once. Otherwise it is selected without animation, unless the
            // adapter reports it as already in the store.
            case 1:
                Discussion discussion = (Discussion) data.getSerializableExtra("extra_return_discussion");
                if (!selectable) {
                    if (discussion != null) {
                        returnDiscussion(discussion);
                    }
                } else {
                    if (discussion != null && !adapter.isInSelectedStore(discussion.discussionId)) {
                        selectDiscussion(discussion, null);
                    } else {
                        LogUtil.d(LOGTAG, "the group selected from search result is null");
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        LogUtil.i(LOGTAG, "onDestroy");
        // Dismisses the wait dialog so it does not outlive the window. Nulling the adapter makes
        // pending onPostExecute calls return early.
        if (loadTask != null && loadTask.waitDialog != null) {
            loadTask.waitDialog.dismiss();
            loadTask.waitDialog = null;
        }
        if (adapter != null) {
            adapter.clear();
            adapter = null;
        }
        super.onDestroy();
    }

    void refreshList() {
        adapter.notifyDataSetChanged();
    }

    /**
     * taskType picks the work: 3 reads all discussions, 4 syncs them, 5 asks for a placeholder.
     * The wait dialog is shown in onPreExecute and closed in onContactsLoaded or onDestroy.
     */
    class ContactLoadTask extends AsyncTask<Void, Void, ReturnMessage2> {
        int taskType;
        Dialog waitDialog = null;

        public ContactLoadTask(int type) {
            this.taskType = type;
        }

        @Override
        protected ReturnMessage2 doInBackground(Void... params) {
            return loadContacts(params);
        }

        @Override
        protected void onPostExecute(ReturnMessage2 result) {
            onContactsLoaded(result);
        }

        protected ReturnMessage2 loadContacts(Void... params) {
            // Any other taskType returns this freshly built ReturnMessage2 unchanged.
            ReturnMessage2 result = new ReturnMessage2();

            switch (taskType) {
                case 3:
                    // Wraps the list from getAllDiscussions in a ReturnMessage2 with code 0.
                    result = new ReturnMessage2(0, null, DiscussionManager.getInstance().getAllDiscussions());
                    break;
                case 4:
                    result = DiscussionManager.getInstance().syncDiscussions();
                    break;
                case 5:
                    result = loadSelectedContacts();
                    break;
                default:
                    break;
            }

            return result;
        }

        public ReturnMessage2 loadSelectedContacts() {
            ReturnMessage2 result = new ReturnMessage2();
            // Runs on the pool thread and reads the adapter; a null or empty adapter returns the
            // default message.
            if (adapter != null && adapter.getCount() > 0) {
                result = DiscussionManager.getInstance().getDiscussionPlaceholder();
            }
            return result;
        }

        protected void onContactsLoaded(ReturnMessage2 result) {
            super.onPostExecute(result);
            // The dialog is dismissed before the adapter check, so it closes even when the
            // activity has been destroyed.
            if (waitDialog != null) {
                waitDialog.dismiss();
                waitDialog = null;
            }
            if (adapter == null) {
                return;
            }
            // On success, the rows are appended, checks are reapplied from the store and the list
            // is redrawn. The side bar shows only when rows exist, and any failure hides it.
            if (result.isSuccess()) {
                List<Discussion> list = (List<Discussion>) result.body;
                adapter.appendDiscussions(list);

                refreshSelectedList();
                refreshList();

                if (adapter.getCount() <= 0) {
                    sideBar.setVisibility(View.GONE);
                } else {
                    sideBar.setVisibility(View.VISIBLE);
                }
            } else {
                sideBar.setVisibility(View.GONE);
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shown on the main thread before doInBackground starts.
            waitDialog = DialogUtil2.showProgressMessage(SelectDiscussionActivity.this.context
                    .getString(R.string.common_waiting_msg), SelectDiscussionActivity.this.context, null);
        }
    }
}
