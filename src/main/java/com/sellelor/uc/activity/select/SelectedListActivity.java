/*
 * Shows, as a swipeable list, what the shared SelectedDataStore holds: newly chosen objects, whole
 * phone groups and single phone contacts, then an old-members section of given ids, external
 * members and phone contacts already present, with a high-level tag block on top when any tag has
 * members. onCreate reads the intent, builds the views and then the list. Swipe menu item 0
 * removes an entry from both the store and the shown list, after which updateButtons recounts.
 * Confirm hands a copy of the flat selection to the SelectFromWhere source; adapter.collapseFrom
 * and tailCount, kept in step with each insertion and removal, mark the old-members section.
 */
package com.sellelor.uc.activity.select;

import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.TextView;

import com.sellelor.uc.R;
import com.sellelor.uc.activity.BaseActivity2;
import com.sellelor.uc.activity.OnFinishListener;
import com.sellelor.uc.activity.contact.ContacterListTask;
import com.sellelor.uc.adapter.SelectedListAdapter;
import com.sellelor.uc.base.common.ReturnMessage2;
import com.sellelor.uc.base.common.SessionManager2;
import com.sellelor.uc.base.util.BroadcastUtil2;
import com.sellelor.uc.base.util.CollectionUtil;
import com.sellelor.uc.base.util.DialogUtil2;
import com.sellelor.uc.base.util.DiscussionMenuCreator;
import com.sellelor.uc.base.util.ThreadPools;
import com.sellelor.uc.biz.contact.Contacter;
import com.sellelor.uc.biz.contact.ExternalContact;
import com.sellelor.uc.biz.contact.HighLevelTag;
import com.sellelor.uc.biz.contact.PhoneBookManager;
import com.sellelor.uc.biz.contact.NameSortKey;
import com.sellelor.uc.biz.contact.PhoneContacter;
import com.sellelor.uc.biz.settings.UserInfo;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import external.swipe.listview.SwipeMenu;
import external.swipe.listview.SwipeMenuListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SelectedListActivity extends BaseActivity2 implements View.OnClickListener, AdapterView.OnItemClickListener,
        OnFinishListener {
    private SelectedListAdapter adapter;
    private SwipeMenuListView listView;
    private TextView selectedCountView, confirmButton;
    private View bottomMenu, spaceView, actionBar;
    /**
     * Shown as the denominator of the count label; from the intent, else the user's configured
     * maximum, else 200.
     */
    private int memberCountLimit;
    private String newMembersLabel;
    /**
     * True when opened from the selector, which shows the bottom menu; false shows an action bar
     * and broadcasts each removal.
     */
    private boolean startFromSelect = true, wikiNormal;
    private SelectFromWhere source;
    /**
     * Ids already in the target; listed under the old-members header and left out of the confirm
     * threshold.
     */
    private int[] oldMemberIds;
    /**
     * Mixed list given to the adapter: String headers, chosen objects, NameSortKey groups, Integer
     * ids and the tag entry set.
     */
    private List<Object> listItems;
    private UserInfo currentUser;

    @Override
    public void onFinish(Object o) {
        // Expects a ReturnMessage2 and passes it on to onDataLoaded.
        ReturnMessage2 msg = (ReturnMessage2) o;
        onDataLoaded(msg);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Orientation is locked to portrait on every API level except O.
        if(android.os.Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        setFinishOnTouchOutside(true);
        setContentView(R.layout.selected_list);
        WindowManager.LayoutParams p = getWindow().getAttributes();
        p.width = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(p);
        // Extras come first because initViews reads startFromSelect and buildList reads source and
        // oldMemberIds; buildList comes last since it fills listView and calls updateButtons,
        // which use the views set up before it.
        readIntentExtras();
        initViews();
        bindListeners();
        buildList();
    }

    private void readIntentExtras() {
        startFromSelect = getIntent().getBooleanExtra("extra_is_start_from_select", true);
        source = (SelectFromWhere) getIntent().getSerializableExtra("extra_select_from");
        oldMemberIds = getIntent().getIntArrayExtra("extra_userid_list");
        wikiNormal = getIntent().getBooleanExtra("extra_wiki_normal", false);
        memberCountLimit = getIntent().getIntExtra("extra_member_count_limit", 0);
        currentUser = SessionManager2.getInstance().getCurrentUser();
        // A missing or non-positive extra falls back to the user's configured maximum, then to
        // 200.
        if (memberCountLimit <= 0) {
            if (currentUser != null && currentUser.getUserConfig() != null) {
                memberCountLimit = currentUser.getUserConfig().getMaxMemberCount();
            } else {
                memberCountLimit = 200;
            }
        }
    }

    private void initViews() {
        actionBar = findViewById(R.id.action_bar);
        bottomMenu = findViewById(R.id.bottom_menu);
        listView = (SwipeMenuListView) findViewById(R.id.selected_list_view);
        listView.setDefaultAllSwipeAble(true);
        DiscussionMenuCreator creator = new DiscussionMenuCreator(this);
        listView.setMenuCreator(creator);
        listView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                // Only the first menu item removes a row; every click is reported as handled.
                switch (index) {
                    case 0:
                        removeItem(position);
                        break;
                    default:
                        break;
                }
                return true;
            }
        });
        selectedCountView = (TextView) findViewById(R.id.selected_contact_btn);
        confirmButton = (TextView) findViewById(R.id.confirm_btn);
        // Stays disabled until updateButtons finds something to confirm.
        confirmButton.setEnabled(false);
        spaceView = findViewById(R.id.space);
        spaceView.setOnClickListener(this);
        if (startFromSelect) {
            // Started from the selector, show the bottom menu.
            bottomMenu.setVisibility(View.VISIBLE);
        } else {
            // Started independently, show the action bar instead of the bottom menu.
            bottomMenu.setVisibility(View.GONE);
            spaceView.setVisibility(View.GONE);
            actionBar.setVisibility(View.VISIBLE);
            findViewById(R.id.shadow).setVisibility(View.VISIBLE);
            View view = findViewById(R.id.common_back_btn);
            view.setVisibility(View.VISIBLE);
            view.setOnClickListener(this);
            TextView titleView = (TextView) findViewById(R.id.common_title_tv);
            titleView.setText(getIntent().getStringExtra("extra_title"));
        }
    }

    private void bindListeners() {
        selectedCountView.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        listView.setOnItemClickListener(this);
    }

    @SuppressWarnings("unchecked")
    private void buildList() {
        // A clone, so changes to the shown list leave the store's selectedObjects alone; removals
        // reach the store through removeItem.
        listItems = (List<Object>) SelectedDataStore.getInstance().getSelectedObjects().clone();
        List<NameSortKey> groupTags = SelectedDataStore.getInstance().getTags();
        if (groupTags != null && !groupTags.isEmpty()) {
            for (NameSortKey tag : groupTags) {
                listItems.add(tag);
            }
        }
        List<PhoneContacter> pcs = SelectedDataStore.getInstance().getPhoneContacters();
        if (pcs != null && !pcs.isEmpty()) {
            listItems.addAll(pcs);
        }
        // Only a non-empty list opened from the selector gets the new-members label, at index 0.
        if (!listItems.isEmpty() && startFromSelect) {
            newMembersLabel = getString(R.string.contact_selected_new_members);
            listItems.add(0, newMembersLabel);
        }
        int collapseFrom = -1, tailCount = 0;
        boolean showedOldMembers = false;
        // collapseFrom records the index of the old-members header and tailCount the entries after
        // it. Example: label plus three objects, then old ids {4, 5}: header at index 4,
        // collapseFrom 4, tailCount 2.
        if (oldMemberIds != null && oldMemberIds.length > 0) {
            // There's old members
            listItems.add(getString(R.string.contact_selected_old_members));
            collapseFrom = listItems.size() - 1;
            for (int id : oldMemberIds) {
                listItems.add(id);
            }
            tailCount = oldMemberIds.length;
            showedOldMembers = true;
        }
        List<ExternalContact> givenExternalMembers = SelectedDataStore.getInstance().getExternalMembers();
        List<PhoneContacter> phoneMembers = SelectedDataStore.getInstance().getPhoneContactList();
        // Only add-participant and forward sources show external and phone members as already
        // present.
        if (source instanceof SelectFromAddConfPart || source instanceof SelectFromConfForward) {
            // Special handling for external members.
            if (givenExternalMembers != null) {
                if (!showedOldMembers) {
                    listItems.add(getString(R.string.contact_selected_old_members));
                    collapseFrom = listItems.size() - 1;
                    showedOldMembers = true;
                }
                for (ExternalContact external : givenExternalMembers) {
                    // An external already shown among the new items is moved to the tail; if it
                    // sat before the header, the header moves up one. Example: external at index 2
                    // and header at 5 give collapseFrom 4 after the move.
                    int at = listItems.indexOf(external);
                    if (at >= 0 && at < collapseFrom) {
                        collapseFrom--;
                    }
                    listItems.remove(external);
                    listItems.add(external);
                    tailCount++;
                }
            }
            // Special handling for phone contact.
            if (phoneMembers != null) {
                if (!showedOldMembers) {
                    listItems.add(getString(R.string.contact_selected_old_members));
                    collapseFrom = listItems.size() - 1;
                }
                for (PhoneContacter member : phoneMembers) {
                    listItems.add(member);
                    tailCount++;
                }
            }
        }
        // Special handling for high level tags.
        boolean hasTagMember = false;
        // The tag block appears only if at least one tag has a non-empty member list.
        Set<Map.Entry<HighLevelTag, List<Object>>> set = SelectedDataStore.getInstance().getTagMap().entrySet();
        Iterator<Map.Entry<HighLevelTag, List<Object>>> itor = set.iterator();

        while (itor.hasNext()) {
            Map.Entry<HighLevelTag, List<Object>> entry = itor.next();
            List<Object> members = entry.getValue();
            if (members != null && !members.isEmpty()) {
                hasTagMember = true;
                break;
            }
        }
        if (hasTagMember) {
            // The header and the whole entry set take indexes 0 and 1, so an existing old-members
            // header moves down by two.
            listItems.add(0, getString(R.string.uc_high_level));
            listItems.add(1, set);
            if (collapseFrom >= 0) {
                collapseFrom += 2;
            }
            // Query contacter info.
            List<Contacter> contacters = SelectedDataStore.getInstance().getContacterList();
            // Fetches details for the high-level contacters in the background; on success the
            // adapter is only redrawn, the list itself stays as built.
            if (contacters != null && !contacters.isEmpty()) {
                List<Integer> uids = new ArrayList<Integer>(contacters.size());
                for (Contacter c : contacters) {
                    uids.add(c.userId);
                }
                ContacterListTask task = new ContacterListTask(uids, new OnFinishListener() {
                    @Override
                    public void onFinish(Object o) {
                        ReturnMessage2 msg = (ReturnMessage2) o;
                        refreshAdapter(msg);
                    }

                    public void refreshAdapter(ReturnMessage2 msg) {
                        if (msg.isSuccess()) {
                            if (adapter != null) {
                                adapter.notifyDataSetChanged();
                            }
                        }
                    }
                });
                task.executeOnExecutor(ThreadPools.taskExecutor, new Void[0]);
            }
        }
        // collapseFrom stays at -1 when no old-members section was added.
        adapter = new SelectedListAdapter(this, 0, listItems, source);
        adapter.collapseFrom = collapseFrom;
        adapter.tailCount = tailCount;
        adapter.setListener(new SelectedListAdapter.OnItemRemoveListener() {
            @Override
            public void onItemRemove(int pos) {
                // A remove tap inside a row opens that row's swipe menu instead of removing at
                // once.
                listView.smoothOpenMenu(pos);
            }
        });
        listView.setAdapter(adapter);
        // Called after the adapter exists so the count and buttons match the built list.
        updateButtons();
    }

    @SuppressWarnings("unchecked")
    public void onDataLoaded(ReturnMessage2 msg) {
        if (msg.isSuccess()) {
            List<Contacter> contacters = (List<Contacter>) msg.body;
            SelectedDataStore.getInstance().setContacterList(contacters);
            updateButtons();
            adapter.reloadSelected();
            adapter.notifyDataSetChanged();
        } else {
            DialogUtil2.showToast(getString(R.string.common_query_fail), false);
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        final int id = v.getId();
        if (id == R.id.confirm_btn) {
            // Only new members count toward the threshold. Example: countSelected gives 35 with 3
            // old ids, so 32 exceeds 30 and a dialog asks first; wiki-task sources submit without
            // asking.
            int count = getMemberCount() - (oldMemberIds != null ? oldMemberIds.length : 0);
            if (count > 30) {
                if (source instanceof SelectFromWikiTask) {
                    submitSelection();
                } else {
                    DialogUtil2.showCustomDialog(getString(R.string.common_prompt_dialog_title),
                            String.format(getString(R.string.uc_contact_confirm_member_count_msg), count),
                            getString(R.string.common_confirm_btn_title), getString(R.string.common_cancel_btn_title),
                            this, new DialogInterface.OnClickListener() {
                                @Override
                                @SensorsDataInstrumented
                                public void onClick(DialogInterface dialog, int which) {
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
                }
            } else {
                submitSelection();
            }
        } else if (id == R.id.space) {
            onBackPressed();
        } else if (id == R.id.common_back_btn) {
            onBackPressed();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Appends the phone contacters and every contact of the selected phone groups to a copy of the
     * store's selectedContacts list before handing it on. Nothing happens when there is
     * no selection, no title, no phone contacter and no group.
     */
    private void submitSelection() {
        ArrayList<Object> selectedObjects = new ArrayList<Object>(SelectedDataStore.getInstance().getSelectedContacts());
        List<NameSortKey> tags = SelectedDataStore.getInstance().getTags();
        // getTitle falls back to the serialized tag selection, so a non-empty title can allow
        // submission even with no contacts.
        if (!CollectionUtil.isEmpty(selectedObjects) || !TextUtils.isEmpty(SelectedDataStore.getInstance().getTitle()) ||
                !SelectedDataStore.getInstance().getPhoneContacters().isEmpty() || !tags.isEmpty()) {
            if (!SelectedDataStore.getInstance().getPhoneContacters().isEmpty()) {
                selectedObjects.addAll(SelectedDataStore.getInstance().getPhoneContacters());
            }
            if (!tags.isEmpty() && PhoneBookManager.getInstance().getGroupedContacts() != null) {
                for (NameSortKey tag : tags) {
                    List<PhoneContacter> tmpPhoneList = PhoneBookManager.getInstance().getGroupedContacts().get(tag);
                    if (tmpPhoneList != null) {
                        selectedObjects.addAll(tmpPhoneList);
                    }
                }
            }
            // wikiNormal picks finishSelectActivities with false; otherwise
            // confirmAndBackToContacter receives the list.
            if (wikiNormal) {
                source.finishSelectActivities(this, selectedObjects, false);
            } else {
                source.confirmAndBackToContacter(this, selectedObjects);
            }
        }
    }

    protected int getMemberCount() {
        // Counts the store's selection together with oldMemberIds, with the current user counted
        // once.
        return SelectedDataStore.countSelected(oldMemberIds);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The space view and the back button both end here, so each close uses the slide-down exit
        // animation.
        overridePendingTransition(0, R.anim.push_bottom_out);
    }

    @Override
    @SensorsDataInstrumented
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        SensorsDataAutoTrackHelper.trackListView(parent, view, position);
    }


    private void removeItem(int pos) {
        final Object toRemove = adapter.getItem(pos);
        // Only a list opened on its own broadcasts the removal, sending the item as a
        // Serializable.
        if (!startFromSelect) {
            // Not started from the selector: broadcast the removal.
            BroadcastUtil2.sendSelectedItemDeleteBroadcast((Serializable) toRemove);
        }
        // Remove from store.
        if (toRemove instanceof NameSortKey) {
            // Phone groups live only in the tags list, so taking the key out of it is enough.
            SelectedDataStore.getInstance().getTags().remove(toRemove);
        } else {
            // removeObject also drops contacts that no remaining choice covers.
            SelectedDataStore.getInstance().removeObject(toRemove);
        }
        // Remove from the shown list.
        if (listItems != null) {
            int removedAt = listItems.indexOf(toRemove);
            listItems.remove(toRemove);
            // collapseFrom drops by one when the removed entry sat before the old-members header,
            // or the section would start one row too late.
            if (removedAt >= 0 && removedAt < adapter.collapseFrom) {
                adapter.collapseFrom--;
            }
            // When index 1 also holds a String, no new item remains under the new-members label,
            // so the label goes too. Example: [label, o1, header, id] minus o1 takes collapseFrom
            // from 2 to 1; the header is now at 1, so the label is removed and collapseFrom
            // becomes 0.
            if (newMembersLabel != null && listItems.size() > 2 && listItems.get(1) instanceof String) {
                if (listItems.remove(newMembersLabel) && adapter.collapseFrom > 0) {
                    adapter.collapseFrom--;
                }
            }
        }
        updateButtons();
        adapter.notifyDataSetChanged();
    }

    /**
     * Both buttons are enabled only when the count exceeds the baseline from getSelectableCount,
     * or the subtitle differs from the title; the label reads the count plus the limit suffix,
     * such as 12/200.
     */
    public void updateButtons() {
        int count = getMemberCount();
        int selectCount = getSelectableCount();
        String subtitle = SelectedDataStore.getInstance().getSubtitle();
        String title = SelectedDataStore.getInstance().getTitle();
        if (count > selectCount || (subtitle != null && !subtitle.equals(title))) {
            selectedCountView.setEnabled(true);
            confirmButton.setEnabled(true);
            confirmButton.setAlpha(1);
        } else {
            selectedCountView.setEnabled(false);
            confirmButton.setEnabled(false);
            confirmButton.setAlpha(0.4f);
        }
        selectedCountView.setText(count + getLimitSuffix());
    }

    /**
     * Baseline of members already present: old ids, the preset phone contact list and external
     * contacts, plus high-level contacters that are neither selected nor among the old ids.
     */
    private int getSelectableCount() {
        int sum = oldMemberIds == null ? 0 : oldMemberIds.length;
        List<PhoneContacter> pcs = SelectedDataStore.getInstance().getPhoneContactList();
        if (pcs != null) {
            sum += pcs.size();
        }
        List<ExternalContact> externals = SelectedDataStore.getInstance().getExternalContacts();
        if (externals != null) {
            sum += externals.size();
        }
        sum = SelectedDataStore.subtractExcluded(oldMemberIds, sum);
        return sum;
    }

    private String getLimitSuffix() {
        // A limit of Integer.MAX_VALUE means no limit and shows no suffix.
        if (memberCountLimit < Integer.MAX_VALUE) {
            return "/" + memberCountLimit;
        } else {
            return "";
        }
    }
}
