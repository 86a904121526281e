/*
 * Shows the participants of a conference passed in the launching intent, ordered so the host comes
 * first, then other online participants, then invited internal and external ones, then offline
 * ones. onCreate reads the extras, builds the views and list, binds listeners, then registers a
 * receiver keyed on this conference's event id. A reject, accept, update or forward broadcast
 * reloads the conference on a background executor and rebuilds the list. The add button opens a
 * contact picker seeded with the current internal participants, and the picked contacts return
 * through onActivityResult or onNewIntent and go to ConferenceExcludeTask.
 */
package com.sellelor.uc.activity.conf;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.sellelor.uc.R;
import com.sellelor.uc.activity.BaseActivity2;
import com.sellelor.uc.activity.contact.ContacterBatchTask;
import com.sellelor.uc.activity.select.SelectContacterActivity;
import com.sellelor.uc.activity.select.SelectFromConfMsg;
import com.sellelor.uc.adapter.ConferencePartAdapter;
import com.sellelor.uc.adapter.PositionCallback;
import com.sellelor.uc.base.common.Constants;
import com.sellelor.uc.base.common.ContactListHolder;
import com.sellelor.uc.base.common.DaoFactory;
import com.sellelor.uc.base.common.ReturnMessage2;
import com.sellelor.uc.base.common.SessionManager2;
import com.sellelor.uc.base.log.LogUtil;
import com.sellelor.uc.base.util.BroadcastUtil2;
import com.sellelor.uc.base.util.CollectionUtil;
import com.sellelor.uc.base.util.StringUtil2;
import com.sellelor.uc.base.util.ThreadPools;
import com.sellelor.uc.biz.conf.Conference;
import com.sellelor.uc.biz.conf.ConferenceManager2;
import com.sellelor.uc.biz.conf.ConferencePart;
import com.sellelor.uc.biz.contact.ContacterManager;
import com.sellelor.uc.biz.contact.Contacter;
import com.sellelor.uc.biz.contact.ExternalContact;
import com.sellelor.uc.biz.contact.PhoneContacter;
import com.sellelor.uc.biz.msgmgr.Message;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import external.swipe.listview.SwipeMenuListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PartStatusActivity extends BaseActivity2 implements OnClickListener, OnItemClickListener {
    public static final String TAG = "PartStatusActivity";
    ImageView backButton;
    TextView titleView;
    SwipeMenuListView listView;
    ConferencePartAdapter adapter;
    /**
     * Ordered list backing the adapter; refreshParts clears and refills this same instance instead
     * of replacing it.
     */
    List<ConferencePart> parts = new ArrayList<>();
    Conference conference;
    BroadcastReceiver receiver;
    private ImageView optionButton;
    /**
     * Read from the intent and given to the adapter only when the adapter is first built.
     */
    private boolean isHost = false;
    /**
     * Passed unchanged to ConferenceExcludeTask when picked contacts are added; 0 if the intent
     * lacks it.
     */
    private int shareId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.part_conf_status);
        // Extras must be read before initViews, because initViews calls refreshParts, which needs
        // conference and isHost.
        readIntentExtras();
        initViews();
        bindListeners();
        // Registered last; when no conference was passed it returns at once and receiver stays
        // null.
        registerReceiver();
    }

    private void readIntentExtras() {
        Intent data = getIntent();
        conference = (Conference) data.getSerializableExtra("extra_conference");
        isHost = data.getBooleanExtra("extra_is_host_in_conference", false);
        shareId = data.getIntExtra("extra_share_id", 0);
        if (conference != null)
            LogUtil.info(TAG, "processExtraData -> show image = %b", !conference.isLargeGroup);
    }

    private void registerReceiver() {
        if (conference == null)
            return;

        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if (action == null)
                    return;

                // Any of these four actions may change who is in the conference or their states,
                // so the stored copy is reloaded as a whole rather than patched.
                if (action.equals("com.sellelor.uc.action.confReject") || action.equals("com.sellelor.uc.action.confAccept")
                        || action.equals("com.sellelor.uc.action.confUpdate") || action.equals("com.sellelor.uc.action.confForward")) {

                    new LoadConferenceTask().executeOnExecutor(ThreadPools.defaultExecutor);
                    LogUtil.info(TAG, "Broadcast notify: " + action);
                }
            }
        };
        String eventIdStr = conference.eventId + "";
        BroadcastUtil2.registerConfReceivers(receiver, eventIdStr);
    }

    /**
     * Builds the message key for this conference from the meeting app id and the event id narrowed
     * to int; used after a reload to update message states.
     */
    private long queryMessageId(long eventId) {
        return Message.makeKey(Constants.meetingAppId, (int) eventId);
    }

    private void bindListeners() {
        backButton.setOnClickListener(this);
        listView.setOnItemClickListener(this);
        optionButton.setOnClickListener(this);
    }

    private void initViews() {
        backButton = (ImageView) findViewById(R.id.common_back_btn);
        backButton.setVisibility(View.VISIBLE);
        titleView = (TextView) findViewById(R.id.common_title_tv);
        listView = (SwipeMenuListView) findViewById(R.id.conf_party_list_lv);
        optionButton = (ImageView) findViewById(R.id.common_option_btn);
        optionButton.setVisibility(View.VISIBLE);
        optionButton.setImageResource(R.drawable.add_conf_new_member_icon);
        // Fills the list right away from the intent's copy of the conference; a later
        // broadcast-driven reload replaces it.
        refreshParts();
    }

    /**
     * Sorts conference.partList into buckets and rebuilds parts as online, invited (internal then
     * external), offline. Returns with the list untouched if there is no conference or no part
     * list.
     */
    private void refreshParts() {
        if (conference == null || conference.partList == null)
            return;

        titleView.setText(getString(R.string.conf_part_detail, conference.partList.size()));
        List<ConferencePart> confParts = conference.partList;
        List<ConferencePart> onlineParts = new ArrayList<>();
        List<ConferencePart> offlineParts = new ArrayList<>();
        List<ConferencePart> outsideParts = new ArrayList<>();
        List<ConferencePart> inviteParts = new ArrayList<>();
        Map<Integer, Integer> indexCounts = new HashMap<>();
        // Sized to the whole part list so it cannot overflow; i counts the used slots, and only
        // those are sent for batch lookup.
        int[] noInfoUsers = new int[confParts.size()];
        int i = 0;// first index for No infomation user
        for (ConferencePart part : confParts) {
            // The host is forced to joinState 1 and put at the head of the online bucket, whatever
            // state it was stored with.
            if (ConferenceManager2.getInstance().isSameId(part.userId, conference.hosterId)) {
                part.joinState = 1;
                onlineParts.add(0, part);
                continue;
            }
            // partType 2 participants go straight to the external bucket and skip both the contact
            // lookup and the joinState sort.
            if (part.partType == 2) {
                outsideParts.add(part);
                continue;
            }
            // Lookup tries the in-memory contacts first, then the local database; users found in
            // neither are queued for a batch fetch. Parts with userId 0 are never looked up.
            if (part.userId != 0 && (part.displayName == null || part.email == null)) {
                Contacter contacter = ContacterManager.getInstance().getContacterFromLocal(part.userId);
                if (contacter != null) {
                    part.displayName = contacter.realName;
                    part.jobTitle = contacter.title;
                    part.email = contacter.title;
                } else {
                    ReturnMessage2 rm2 = DaoFactory.getContacterDAO().queryContacter(part.userId);
                    if (rm2.isSuccess()) {
                        Contacter contacterFromDao = (Contacter) rm2.body;
                        part.displayName = contacterFromDao.realName;
                        part.jobTitle = contacterFromDao.title;
                        part.email = contacterFromDao.title;
                    } else {
                        noInfoUsers[i] = part.userId;
                        i++;
                    }

                }
            }
            // A joinState other than 0, 1 or 2 puts the part in no bucket, so it is left out of
            // the list although the title still counts it.
            if (part.joinState == 0) {
                if (part.partType != 2) {
                    inviteParts.add(part);
                } else {
                    outsideParts.add(part);
                }
            } else if (part.joinState == 1) {
                onlineParts.add(part);
            } else if (part.joinState == 2) {
                offlineParts.add(part);
            }
        }

        // External participants are shown after the invited internal ones, inside the same invited
        // group.
        inviteParts.addAll(outsideParts);
        parts.clear();
        parts.addAll(onlineParts);
        parts.addAll(inviteParts);
        parts.addAll(offlineParts);
        // Counts are keyed by joinState with the invited count including external parts; e.g. host
        // plus 2 online, 3 invited, 1 external and 2 offline gives {1:3, 0:4, 2:2}.
        indexCounts.put(1, onlineParts.size());
        indexCounts.put(0, inviteParts.size());
        indexCounts.put(2, offlineParts.size());
        // The adapter is built once; later refreshes only hand it the new counts and the list.
        if (adapter == null) {
            adapter = new ConferencePartAdapter(this, conference.hosterId, isHost, parts, R.layout.chat_member_item, !conference.isLargeGroup);
            adapter.setPartListener(new PositionCallback() {

                @Override
                public void onPositionSelected(int position) {
                    // The adapter reports a row position, and the list slides that row's swipe
                    // menu open.
                    listView.smoothOpenMenu(position);
                }
            });
            adapter.setIndexCounts(indexCounts);
            listView.setAdapter(adapter);
        } else {
            adapter.setIndexCounts(indexCounts);
            adapter.setParts(parts);
        }

        // Only the first i entries hold real ids; when none are missing an empty array is still
        // sent.
        refreshContacters(Arrays.copyOf(noInfoUsers, i));
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.common_back_btn) {
            super.onBackPressed();
        } else if (id == R.id.common_option_btn) {
            Intent intent = new Intent(this, SelectContacterActivity.class);
            SelectFromConfMsg from = new SelectFromConfMsg(getClass());
            intent.putExtra("extra_select_from", from);

            ArrayList<Integer> userIdList = new ArrayList<>();
            ConferencePart part;
            // Only partType 1 participants other than the signed-in user are passed as preselected
            // ids; phone and email contacts travel separately below.
            for (int i = 0; i < parts.size(); i++) {
                part = parts.get(i);
                if (part == null)
                    continue;
                if (part.partType == 1
                        && part.userId != SessionManager2.getInstance().getUserId())
                    userIdList.add(part.userId);

            }

            // send selected user to SelectContacterActivity
            int[] userids = StringUtil2.toIntArray(userIdList);
            // The extra is left out when there are no ids to preselect.
            if (userids.length > 0)
                intent.putExtra("extra_userid_list", userids);

            if (conference != null) {
                // Large groups cap the number of members the picker allows at
                // Constants.defaultThumbSize.
                if (conference.isLargeGroup) {
                    int maxcount = Constants.defaultThumbSize;
                    LogUtil.info(
                            TAG,
                            "startSelectContacter -> conference.isLargeGroup, maxcount = "
                                    + maxcount);
                    intent.putExtra("extra_member_count_limit", maxcount);
                }

                // Phone participants are handed over through the shared ContactListHolder, while
                // email contacts go into the intent as a Serializable list.
                List<PhoneContacter> phones = ConferenceManager2.getInstance().getPhoneContacters(conference.partList);
                if (!CollectionUtil.isEmpty(phones)) {
                    ContactListHolder.getInstance().setPhoneContacts(phones);
                }

                List<ExternalContact> emails = ConferenceManager2.getInstance().getExternalContactsNonNull(conference.partList);
                if (!CollectionUtil.isEmpty(emails)) {
                    intent.putExtra("extra_email_phone_list", (Serializable) emails);
                }
            }

            // Request code 0 is the one onActivityResult routes to addForwardList.
            startActivityForResult(intent, 0);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent == null) {
            return;
        }
        // A new intent carrying picked contacts is handled the same way as a picker result.
        addForwardList(intent);
    }

    /**
     * Takes the picked contacts from the list extra or, when that is empty, from ContactListHolder
     * by the version in extra_large_data_sync_count (0 if absent), then starts
     * ConferenceExcludeTask. Nothing is sent without a conference or contacts.
     */
    private void addForwardList(Intent intent) {
        ArrayList contacters = (ArrayList) intent
                .getSerializableExtra("extra_contacter_list");
        // get from holder
        if (CollectionUtil.isEmpty(contacters)) {
            int versionCode = intent.getIntExtra("extra_large_data_sync_count", 0);
            List list = ContactListHolder.getInstance().getItemsForVersion(versionCode);
            contacters = new ArrayList<>(list);
        }

        if (conference != null && !CollectionUtil.isEmpty(contacters)) {
            // This local flag shadows the field; the task gets 1 only for a recurrent conference,
            // whatever the intent said about hosting.
            boolean isHost = false;
            if (conference.isRecurrent)
                isHost = true;
            new ConferenceExcludeTask(PartStatusActivity.this, isHost ? 1 : 0,
                    conference, shareId, contacters, false, false,
                    null).executeOnExecutor(ThreadPools.defaultExecutor, new Void[0]);
        } else {
            LogUtil.error(TAG, "addForwardList failed");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled results and results without data are ignored; only request code 0 is acted on.
        if (data != null && resultCode == Activity.RESULT_OK) {

            switch (requestCode) {
                case 0:
                    addForwardList(data);
                    break;
                default:
                    break;
            }

        } else {
            return;
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes the adapter's rows, which follow the order refreshParts built.
        ConferencePart part = (ConferencePart) adapter.getItem(position);
        viewContacterCard(part);
        SensorsDataAutoTrackHelper.trackListView(parent, view, position);
    }

    private void viewContacterCard(ConferencePart part) {
        // Participants with a userId of 0 or less have no contact card to open.
        if (part == null || part.userId <= 0)
            return;

        Intent intent = new Intent(Constants.viewContacterAction);
        // SINGLE_TOP reuses the card activity if it is already on top instead of stacking another
        // copy.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("extra_contacter_id", part.userId);
        // A missing handler for the view action is logged instead of crashing the screen.
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            LogUtil.error(TAG, "viewContacterCard->contacter activity not found, exception: %s", e.getMessage());
        }
    }

    /**
     * Runs on the contact executor; the callback ignores the result and only redraws the rows so
     * the adapter re-reads its data.
     */
    private void refreshContacters(int[] noInfoUsers) {
        new ContacterBatchTask(result -> {
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }).executeOnExecutor(ThreadPools.contactExecutor, new Object[]{noInfoUsers});
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();

        // Pairs with registerReceiver so reload broadcasts stop once the screen is gone.
        BroadcastUtil2.unregisterLocalReceiver(receiver);
    }

    /**
     * Reloads the conference from the local DAO off the main thread and, on success, swaps it in
     * and rebuilds the list on the main thread.
     */
    class LoadConferenceTask extends AsyncTask<Void, Void, ReturnMessage2> {

        @Override
        protected ReturnMessage2 doInBackground(Void... params) {
            return fetchConference(params);
        }

        @Override
        protected void onPostExecute(ReturnMessage2 result) {
            applyConference(result);
        }

        protected ReturnMessage2 fetchConference(Void... params) {
            ReturnMessage2 rm2 = new ReturnMessage2();

            // Without a conference the default ReturnMessage2 is returned, and applyConference
            // refreshes only if it reports success.
            if (conference == null)
                return rm2;

            rm2 = ConferenceManager2.getInstance().getConfFromDao(conference.eventId, 0L, null);
            // One retry on failure, with no delay between the two attempts.
            if (!rm2.isSuccess()) {
                LogUtil.debug(TAG, "EventTask->getConf failed, will try again");
                rm2 = ConferenceManager2.getInstance().getConfFromDao(conference.eventId, 0L, null);
            }

            // After a successful load, asks the message DAO to set state 4 for this conference's
            // message key and the invite-reply message ids.
            if (rm2.isSuccess()) {
                long messageId = queryMessageId((int) conference.eventId);
                DaoFactory.getMessageDAO().updateStateBySession(messageId, Constants.confInviteReplyMsgIds, 4);
            }
            return rm2;
        }

        protected void applyConference(ReturnMessage2 result) {
            super.onPostExecute(result);
            if (result.isSuccess()) {// update view
                // The reloaded conference replaces the field, so the picker and later adds use the
                // fresh participant list.
                conference = (Conference) result.body;
                refreshParts();
            }
        }
    }
}
