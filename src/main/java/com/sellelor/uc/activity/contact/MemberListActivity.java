/*
 * Shows the members of a discussion as a swipeable list and lets its owner add or remove members.
 * The Discussion comes from the intent, or later through onFinish and setDiscussion. Each load
 * runs LoadMembersTask on ThreadPools.executor, which splits members into owner, tagged and
 * regular lists off the UI thread and builds the mixed adapterItems list; showResult then stores
 * those lists in fields and calls setupAdapter. When the discussion notice holds a tag JSON array,
 * loadTags fetches the tags afterwards into a placeholder slot. openSelectContacter and
 * removeMember read the stored lists, so they depend on a finished load.
 */
package com.sellelor.uc.activity.contact;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.sellelor.uc.R;
import com.sellelor.uc.activity.BaseActivity2;
import com.sellelor.uc.activity.OnFinishListener;
import com.sellelor.uc.activity.msgmgr.GroupKickMemberTask;
import com.sellelor.uc.activity.select.DataLoadTask;
import com.sellelor.uc.activity.select.SelectContacterActivity;
import com.sellelor.uc.activity.select.SelectFromGrpAddMember;
import com.sellelor.uc.adapter.MemberListAdapter;
import com.sellelor.uc.adapter.PositionCallback;
import com.sellelor.uc.base.common.Constants;
import com.sellelor.uc.base.common.DaoFactory;
import com.sellelor.uc.base.common.ErrorDialogHelper;
import com.sellelor.uc.base.common.ReturnMessage2;
import com.sellelor.uc.base.common.SessionManager2;
import com.sellelor.uc.base.log.LogUtil;
import com.sellelor.uc.base.util.CollectionUtil;
import com.sellelor.uc.base.util.DialogUtil2;
import com.sellelor.uc.base.util.DiscussionMenuCreator;
import com.sellelor.uc.base.util.ThreadPools;
import com.sellelor.uc.biz.contact.Contacter;
import com.sellelor.uc.biz.contact.Discussion;
import com.sellelor.uc.biz.contact.DiscussionManager;
import com.sellelor.uc.biz.contact.HighLevelTag;
import com.sellelor.uc.biz.contact.MemberInfo;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import external.swipe.listview.SwipeMenu;
import external.swipe.listview.SwipeMenuListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang.ArrayUtils;
import org.json.JSONArray;
import org.json.JSONException;

public class MemberListActivity extends BaseActivity2 implements View.OnClickListener, OnFinishListener
{
    ImageView backButton;      //返回按钮
    TextView titleView;         //标题
    List<Object> adapterItems; //适配器用到的数据，只存Object对象，adapterItems包括无组件
    MemberListAdapter memberAdapter;    //成员列表适配器
    SwipeMenuListView memberListView;	//成员列表
    /**
     * Members passed in the intent or taken from setDiscussion; here only their userIds are used,
     * for ContacterListTask.
     */
    List<MemberInfo> members;
	Discussion discussion;      //讨论组对象
    private ImageView optionButton;

    /**
     * Read from extra_show_invite_icon, default true; when false the add-member button is neither
     * made visible nor given a click listener.
     */
    private boolean showInviteIcon = true;
    /**
     * True only when the current user owns the discussion and it has not ended; decided anew in
     * each setupAdapter call.
     */
    private boolean editable = false;
	/**
	 * Number of tagged members passed to the adapter through setMemberCount; updated only when a
	 * load finds tags.
	 */
	private int tagMemberCount = 0;
    private List<HighLevelTag> tags;    //高级标签
    /**
     * tagsLoading is true while a loadTags task runs; tagsLoaded becomes true once any result,
     * success or failure, has arrived. openSelectContacter uses both to decide whether to wait.
     */
    private boolean tagsLoading;      // 是否正在加载高级标签
    private boolean tagsLoaded;       // 高级标签是否加载完成
    /**
     * Tag JSON kept from the last load so that openSelectContacter can start loadTags again.
     */
    private String tagsJson;
	private List<MemberInfo> tagMembers; //讨论组里所有的带高级标签的成员
	/**
	 * Untagged non-owner members with role 0, current user first; their ids, with the owner's, are
	 * passed as existing members when adding.
	 */
	private List<MemberInfo> regularMembers;
	private MemberInfo owner;

    /**
     * Expects a Discussion, or the cast throws; reloads the list through setDiscussion.
     */
    @Override
    public void onFinish(Object object)
    {
        setDiscussion((Discussion)object);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.addressbook_group_member_list);
        // Order matters: initViews reads showInviteIcon, and loadData needs titleView for
        // updateTitle.
        readIntentExtras();
        initViews();
        loadData();
    }

    private void readIntentExtras()
    {
        showInviteIcon = getIntent().getBooleanExtra("extra_show_invite_icon", true);
    }

    private void initViews()
    {
        backButton = (ImageView)findViewById(R.id.common_back_btn);
        backButton.setVisibility(View.VISIBLE);

        titleView = (TextView)findViewById(R.id.common_title_tv);
		memberListView = (SwipeMenuListView)findViewById(R.id.member_gv);
		memberListView.setDefaultAllSwipeAble(true);

        optionButton = (ImageView)findViewById(R.id.common_option_btn);
        optionButton.setImageResource(R.drawable.add_member);

        if(showInviteIcon)
        {
            optionButton.setVisibility(View.VISIBLE);
            optionButton.setOnClickListener(this);
        }

        backButton.setOnClickListener(this);

        DiscussionMenuCreator creator = new DiscussionMenuCreator(this);
		memberListView.setMenuCreator(creator);

        memberListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener()
        {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index)
            {
                // Index 0 is the only handled menu item and removes the member at that position;
                // every index returns true.
                switch (index)
                {
                    case 0:
                        removeMember(position);
                        break;

                    default:
                        break;
                }
                return true;
            }
        });
    }

    private void loadData()
    {
		// members may be null; discussion is read by LoadMembersTask through
		// discussion.discussionId, so this screen expects extra_discussion to be set.
		members = getIntent().getParcelableArrayListExtra("extra_contacter_list");
		discussion = (Discussion) getIntent().getSerializableExtra("extra_discussion");

		if (discussion != null)
		{
			updateTitle();
		}

        new LoadMembersTask().executeOnExecutor(ThreadPools.executor);

		if (members != null)
		{
			// Collects the userIds of the passed members for ContacterListTask; when it finishes
			// only a redraw is requested, the adapter is not rebuilt.
			List<Integer> userIds = new ArrayList<>(members.size());
			for (MemberInfo memberInfo : members)
			{
				userIds.add(memberInfo.userId);
			}

			ContacterListTask task = new ContacterListTask(userIds, new OnFinishListener()
			{
				@Override
				public void onFinish(Object object)
				{
					if (memberAdapter != null)
					{
						memberAdapter.notifyDataSetChanged();
					}
				}
			});

			task.executeOnExecutor(ThreadPools.executor);
		}
    }

    private void setupAdapter()
    {
        // Editable only for the owner, and not once the discussion is recorded as ended. Example:
        // the owner of an ended discussion gets editable false, so no swipe delete.
        editable = false;
        if(SessionManager2.getInstance().getUserId() == discussion.ownerId)
        {
            editable = true;
            if(DaoFactory.getDiscussionDAO().queryDiscussionEndState(discussion.discussionId))
            {
                editable = false;
            }
        }
        else
        {
            // A non-owner in a discussion whose onlineCount is 1 loses the add-member button.
            if(discussion.onlineCount == 1)
            {
                optionButton.setVisibility(View.GONE);
            }
        }

        if(!editable)
        {
            // Clears the swipe menu creator set in initViews, so non-editable lists offer no
            // delete menu.
            memberListView.setMenuCreator(null);
        }

        // The adapter is rebuilt only when the edit right changes; other reloads from setDiscussion
        // only swap its items.
        if(memberAdapter == null || memberAdapter.isEditable() != editable)
        {
			memberAdapter = new MemberListAdapter(this, R.layout.chat_member_item, discussion.discussionId, editable, discussion.ownerId);
			memberAdapter.setItems(adapterItems);
            memberAdapter.setItemListener(this);
			memberAdapter.setMemberCount(tagMemberCount);
			memberAdapter.setDeleteListener(new PositionCallback()
			{
				@Override
				public void onPositionSelected(int position)
				{
					// Adapter positions exclude list header views while ListView positions count
					// them, hence the header count is added before opening the menu.
					memberListView.smoothOpenMenu(position + memberListView.getHeaderViewsCount());
				}
			});
            memberListView.setAdapter(memberAdapter);
            memberListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
            {
                @Override
                @SensorsDataInstrumented
                public void onItemClick(AdapterView<?> parent, View view, int position, long id)
                {
                    // Only MemberInfo rows open a contact card; the Integer marker, tag
                    // placeholder and String separator rows are ignored.
                    Object object = memberAdapter.getItem(position);
                    if (object != null && object instanceof MemberInfo) {
                        viewContacterCard((MemberInfo) object);
                    }
                    SensorsDataAutoTrackHelper.trackListView(parent, view, position);
                }
            });
        }
        else
        {
			memberAdapter.setItems(adapterItems);
			memberAdapter.setMemberCount(tagMemberCount);
			memberAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Loads members of the current discussion. doInBackground returns a ReturnMessage2 whose body
     * becomes the adapter item list and whose data carries the tag JSON; onPostExecute publishes
     * it on the UI thread. The loaded* fields hand the split lists from the worker thread to
     * showResult.
     */
    public class LoadMembersTask extends AsyncTask<Void, Void, ReturnMessage2>
    {
        private List<MemberInfo> loadedTagMembers;
        private List<MemberInfo> loadedRegularMembers;
        private MemberInfo loadedOwner;
        @Override
        protected ReturnMessage2 doInBackground(Void... params)
        {
            return loadMembers(params);
        }

        @Override
        protected void onPostExecute(ReturnMessage2 result)
        {
            showResult(result);
        }

        protected ReturnMessage2 loadMembers(Void... args)
        {
            ReturnMessage2 rtMsg = DiscussionManager.getInstance().getMembers(discussion.discussionId);
            if (rtMsg != null && rtMsg.isSuccess() && rtMsg.body != null)
            {
                List<MemberInfo> disDetails = (List<MemberInfo>) rtMsg.body;
                if (!CollectionUtil.isEmpty(disDetails))
                {
                    // These lists are built on the worker thread and handed to the UI thread
                    // in onPostExecute. Resulting order: owner, Integer marker, then, if tags
                    // exist, tag-list placeholder, tag members, empty-String separator, then
                    // regular members.
                    List<Object> items = new ArrayList<>(disDetails.size() + 2);
					List<MemberInfo> tagMembers = new ArrayList<>(disDetails.size() / 2);
					List<MemberInfo> regularMembers = new ArrayList<>(disDetails.size());
					MemberInfo owner = null;

					Iterator<MemberInfo> iterator = disDetails.iterator();
					// Used to put the current user first among the regular members.
					int currUserId = SessionManager2.getInstance().getUserId();

					while (iterator.hasNext())
					{
						MemberInfo currMemberInfo = iterator.next();
						// A member is taken as owner when its userId equals discussion.ownerId;
						// setupAdapter and openSelectContacter rely on the same rule.
						if (currMemberInfo.userId == discussion.ownerId)
						{
							owner = currMemberInfo;
						}
						else if (currMemberInfo.sortOrder == 2)//sortOrder为2的成员带有高级标签
						{
							//包含高级标签的成员和非高级标签的成员分别添加进两个集合中
							tagMembers.add(currMemberInfo);
						}
						else
						{
							// The current user with role 0 goes to the front, other role 0 members
							// keep their order, and members with any other role are left out of
							// all lists. Example: ids 4, 9 (current), 6, all role 0, give 9, 4, 6.
							if (currMemberInfo.userId == currUserId && currMemberInfo.role == 0)
							{
								regularMembers.add(0, currMemberInfo);
							}
							else if (currMemberInfo.role == 0)
							{
								regularMembers.add(currMemberInfo);
							}
						}
					}

                    // The Integer marker follows the owner only; when no member matches ownerId
                    // the list starts with the tag section or the regular members.
                    if (owner != null)
                    {
						items.add(owner);
                        items.add(new Integer(1));
                    }

                    // for taglist
					if (!TextUtils.isEmpty(discussion.notice))
					{
						try
						{
							// Only a notice that parses as a non-empty JSON array sets rtMsg.data;
							// a parse failure is printed and counts as no tags.
							JSONArray jsonArray = new JSONArray(discussion.notice);//获取高级标签列表的json
							if (jsonArray.length() > 0)
							{
								rtMsg.data = jsonArray.toString();
							}
						}
						catch (JSONException e)
						{
							e.printStackTrace();
						}
                    }

					if (rtMsg.data != null)//存在高级标签时，插入标签列表占位、带高级标签的成员及一个分隔项
					{
						adapterItems_addPlaceholder(items);
						items.addAll(tagMembers);
						items.add(new String());
					}

					items.addAll(regularMembers);
                    // body is replaced by the item list; showResult casts it back to List<Object>.
                    rtMsg.body = items;
                    loadedTagMembers = tagMembers;
                    loadedRegularMembers = regularMembers;
                    loadedOwner = owner;

                    return rtMsg;
                }
            }

            // Failure responses are returned so showResult can show the error; a null response, a
            // success without body or an empty member list gives null, which showResult only logs.
            return (rtMsg != null && !rtMsg.isSuccess()) ? rtMsg : null;
        }

        private void adapterItems_addPlaceholder(List<Object> items)
        {
            // An empty ArrayList marks the slot that loadTags later replaces with the tag list.
            items.add(new ArrayList<Integer>());//存放一个列表
        }

        protected void showResult(ReturnMessage2 rtMsg)
        {
            if(rtMsg == null)
            {
                LogUtil.warn("MemberListActivity", "result is null");
                return;
            }

            if (rtMsg.isSuccess())
            {
                // Fields are replaced only on success, so a failed reload keeps the previous lists
                // and adapter.
                adapterItems = (List<Object>) rtMsg.body;
                tagMembers = loadedTagMembers;
                regularMembers = loadedRegularMembers;
                owner = loadedOwner;
                if (rtMsg.data != null)
                {
                    // Set before setupAdapter so the adapter receives it; without tags the
                    // previous value is kept.
                    tagMemberCount = tagMembers.size();
                }
                setupAdapter();
				if (rtMsg.data == null)//没有高级标签
                {
                    int i = 0;
                    for (Object adapterItem : adapterItems)
                    {
                        if (adapterItem instanceof List)
                        {
                            adapterItems.set(i, new ArrayList<HighLevelTag>());
                            memberAdapter.notifyDataSetChanged();
                            break;
                        }

                        i++;
                    }
                }
                else
                {
					// Tags load in a second step; until it ends the placeholder row stays an empty
					// list.
					tagsJson = (String) rtMsg.data;//拿出保存高级标签的json串，显示对应的高级标签及其对应的所有成员
					loadTags(tagsJson);
				}
            }
            else
            {
                ErrorDialogHelper.showErrorMessage(MemberListActivity.this, rtMsg.errorCode, null);
            }
        }
    }

	/**
	 * Replaces the discussion and its members, updates the title at once, then reloads; the
	 * adapter is rebuilt only if the edit right changed.
	 */
	public void setDiscussion(Discussion disc)
	{
		this.discussion = disc;
		this.members = disc.members;
		updateTitle();

		new LoadMembersTask().executeOnExecutor(ThreadPools.executor);
	}

    /**
     * Copies src into a boxed list, drops one occurrence of id and unboxes the rest. Example: {3,
     * 7, 9} with id 7 gives {3, 9}.
     */
    private int[] removeId(int[] src, int id)
    {
        List<Integer> tmpList = new ArrayList<Integer>();
        int size = src.length;

        for(int i = 0; i < size; i++)
        {
            tmpList.add(src[i]);
        }

		// remove(Object) drops the first matching value; passing a plain int would remove by index
		// instead.
		tmpList.remove(Integer.valueOf(id));

        // The Integer array is sized for exactly one removed element before ArrayUtils unboxes it.
        return ArrayUtils.toPrimitive(tmpList.toArray(new Integer[size - 1]));
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v)
    {
        int id = v.getId();

        if (id == R.id.common_back_btn)
        {
            onBackPressed();
        }
        else if (id == R.id.common_option_btn)
        {
            openSelectContacter();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Opens the contact card through the implicit viewContacterAction with only the user id;
     * SINGLE_TOP reuses the target if it is already on top, and a missing handler is only logged.
     */
    private void viewContacterCard(MemberInfo memberInfo)
    {
        if(memberInfo == null)
        {
            return;
        }

        Intent intent = new Intent(Constants.viewContacterAction);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("extra_contacter_id", memberInfo.userId);

        try
        {
            startActivity(intent);
        }
        catch (ActivityNotFoundException e)
        {
            LogUtil.error("MemberListActivity", "viewContacterCard->contacter activity not found, exception: %s", e.getMessage());
        }
    }

    /**
     * Shows a prompt and returns true when the discussion has ended or this user no longer has it;
     * ended is checked first, and the texts depend on whether type is 1.
     */
    public boolean isGroupUnavailable()
    {
        if (DaoFactory.getDiscussionDAO().queryDiscussionEndState(discussion.discussionId))
        {
            String title = getString(R.string.common_prompt_dialog_title);
            String msg = discussion.type == 1 ? getString(R.string.chatoption_group_end_msg) : getString(R.string.chat_multichat_already_end);
            DialogUtil2.showMessage(title, msg, this);
            return true;
        }

        if (!DiscussionManager.getInstance().hasDiscussion(discussion.discussionId))
        {
            String title = getString(R.string.common_prompt_dialog_title);
            String msg = discussion.type == 1 ? getString(R.string.chatoption_group_quit_msg) : getString(R.string.chatoption_multichat_quit_msg);
            DialogUtil2.showMessage(title, msg, this);
            return true;
        }

        return false;
    }


	private void openSelectContacter()
	{
		if (isGroupUnavailable())
		{
			return;
		}
		Intent intent = new Intent(this, SelectContacterActivity.class);
		// memberIds stays null when no load has succeeded, and SelectFromGrpAddMember then
		// receives null.
		int[] memberIds = null;
		if (regularMembers != null)
		{
			int i = 0;
			// Owner id first, then regular members in list order. Example: owner 10 and regular
			// members 5 and 8 give {10, 5, 8}; tagged members are not in this array.
			if (owner != null)
			{
				memberIds = new int[regularMembers.size() + 1];
				memberIds[i++] = owner.userId;
			}
			else
			{
				memberIds = new int[regularMembers.size()];
			}

			Iterator<MemberInfo> iterator = regularMembers.iterator();
			while (iterator.hasNext())
			{
				MemberInfo memberInfo = iterator.next();
				memberIds[i++] = memberInfo.userId;
			}
			intent.putExtra("extra_userid_list", memberIds);
		}

		if (tagMembers != null)
		{
			List<Contacter> contacterList = new ArrayList<>(tagMembers.size());
			for (MemberInfo memberInfo : tagMembers)
			{
				// Tagged members with role 1 are skipped; the rest are passed as Contacter objects
				// marked isTagMember.
				if (memberInfo.role == 1)
				{
					continue;
				}
				Contacter newContacter = new Contacter();
				newContacter.userId = memberInfo.userId;
				newContacter.email = memberInfo.email;
				newContacter.nickname = memberInfo.nickname;
				newContacter.realName = memberInfo.realName;
				newContacter.mobile = memberInfo.phone;
				newContacter.isTagMember = true;
				contacterList.add(newContacter);
			}
			intent.putExtra("extra_tag_member_list", (Serializable) contacterList);
		}

		SelectFromGrpAddMember selectFromGrpInfo = new SelectFromGrpAddMember(discussion.discussionId, memberIds);
		// currentType carries the owner id to the selector.
		selectFromGrpInfo.currentType = discussion.ownerId;
		intent.putExtra("extra_select_from", selectFromGrpInfo);

		if (discussion.isPinned())
		{
			// Pinned discussions allow up to 1000 members in the selector.
			intent.putExtra("extra_member_count_limit", 1000);
		}

		//包含高级标签的成员
		if (!TextUtils.isEmpty(discussion.notice))
		{
			// With a non-empty notice the selector needs the tag list: it waits while loading,
			// starts a load if none has finished, and opens without tags only after a load ended
			// without tags.
			if (tags != null)
			{
				intent.putExtra("extra_tag_list", (Serializable) tags);
			}
			else if (tagsLoading)
			{
				DialogUtil2.showToast(this.getString(R.string.uc_member_tag_loading), false);
				return;
			}
			else if (!tagsLoaded)
			{
				DialogUtil2.showToast(this.getString(R.string.uc_member_tag_loading), false);
				loadTags(tagsJson);
				return;
			}
		}

		startActivity(intent);
	}

	@Override
    protected void onDestroy()
    {
        LogUtil.info("MemberListActivity", "onDestroy");
        super.onDestroy();
    }

    public interface OnMemberRemovedListener
    {
        /**
         * Member removed
         *
         * @param memberId
         */
        void onRemoved(int memberId);
    }

    /**
     * Marks tags as loading and parses json in a DataLoadTask. The handler clears tagsLoading and
     * sets tagsLoaded even on failure; on success it stores the tags and puts them into the first
     * ArrayList in adapterItems, the empty placeholder from LoadMembersTask, then redraws.
     */
    private void loadTags(String json)
    {
        tagsLoading = true;
        DataLoadTask tagsLoadTask = new DataLoadTask(this, new OnFinishListener()
        {
            @Override
            public void onFinish(Object object)
            {
                handleTagsResult((ReturnMessage2)object);
            }

            public void handleTagsResult(ReturnMessage2 result)
            {
                tagsLoading = false;
                tagsLoaded = true;
                if (result.isSuccess())
                {
                    tags = (List<HighLevelTag>)result.body;
                    int position = 0;
                    for (Object item : adapterItems)
                    {
                        if (item instanceof ArrayList)
                        {
                            adapterItems.set(position, tags);
                            memberAdapter.notifyDataSetChanged();
                            return;
                        }
                        position++;
                    }
                }
            }
        });
        tagsLoadTask.executeOnExecutor(ThreadPools.executor, json);
    }


    /**
     * Kicks the member at a list position through GroupKickMemberTask, after checking the
     * discussion is still usable.
     */
    private void removeMember(final int position)
    {
		if (isGroupUnavailable())
		{
			return;
		}
        MemberInfo memberInfo = (MemberInfo)memberAdapter.getItem(position);
        // Only an editable adapter may kick, and never the current user; otherwise the swipe menu
        // is just closed.
        if(memberAdapter.isEditable() && memberInfo.userId != SessionManager2.getInstance().getUserId())
        {
            final MemberInfo _tmpInfo = memberInfo;
            List<Integer> removedMembers = new ArrayList<>(0);
            removedMembers.add(memberInfo.userId);
            new GroupKickMemberTask(this, discussion.discussionId, removedMembers, new OnMemberRemovedListener()
            {
                @Override
                public void onRemoved(int memberId)
                {
                    // Only a positive memberId means the removal succeeded; local ids, adapter,
                    // count, regular and tag members are then updated so the title matches.
                    if (memberId > 0)
                    {
                        if (discussion.memberIds != null) {
                            discussion.memberIds = removeId(discussion.memberIds, memberId);
                        }
						memberAdapter.removeMember(memberId);
                        discussion.count -= 1;
                        if (regularMembers != null)
                        {
                            regularMembers.remove(_tmpInfo);
                        }
                        if (tagMembers != null)
                        {
                            tagMembers.remove(_tmpInfo);
                        }

						updateTitle();
                    }
                }
            }).executeOnExecutor(ThreadPools.executor);

        }
        else
        {
            memberListView.smoothCloseMenu(position);
        }
    }

    /**
     * Shows the member count from discussion.memberIds, 0 when null; types other than 1 and 2
     * leave the title unchanged.
     */
    private void updateTitle()
    {
        if (discussion.type == 1)//多人讨论组
        {
            titleView.setText(getString(R.string.project_team_memeber, discussion.memberIds != null ? discussion.memberIds.length : 0));
        }
        else if (discussion.type == 2)//多人聊天
        {
            titleView.setText(getString(R.string.project_multichat_memeber, discussion.memberIds != null ? discussion.memberIds.length : 0));
        }
    }
}
