/*
 * Sets up the picker for adding people to an existing group and, once the selection is confirmed,
 * picks one of two background tasks. If SelectedDataStore holds a title or subtitle and the
 * current user id equals currentType, a CreateDiscussionTask creates a discussion named from the
 * stored title. Otherwise a GroupAddMemberTask adds the people to groupId. Both listeners cast the
 * finished data to Discussion and open that group chat through ChatSessionHelper.
 */
package com.sellelor.uc.activity.select;

import android.content.Context;
import android.text.TextUtils;

import com.sellelor.uc.MyApplication;
import com.sellelor.uc.R;
import com.sellelor.uc.activity.OnFinishListener;
import com.sellelor.uc.activity.msgmgr.GroupAddMemberTask;
import com.sellelor.uc.base.common.SessionManager2;
import com.sellelor.uc.base.util.CollectionUtil;
import com.sellelor.uc.base.util.DialogUtil2;
import com.sellelor.uc.base.util.ThreadPools;
import com.sellelor.uc.biz.contact.Contacter;
import com.sellelor.uc.biz.contact.Discussion;
import com.sellelor.uc.biz.msgmgr.ChatSessionHelper;

import java.util.ArrayList;
import java.util.List;

public class SelectFromGrpAddMember extends SelectFromWhere {
    private static final long serialVersionUID = -7547834717485329717L;

    /**
     * Set only by the two-argument constructor; the no-argument constructor leaves groupId at 0
     * and memberIds null.
     */
    private int groupId;
    private int[] memberIds;
    /**
     * Holds the list from the most recent applySelection call.
     */
    private ArrayList<Contacter> selectedContacts;
    /**
     * Public and never assigned in this class. applySelection compares it with the current user id
     * to decide whether a discussion is created.
     */
    public int currentType;
    private boolean pending = false;

    public SelectFromGrpAddMember() {
        super(4, new SelectScope(false, true, true, true, false, true));
    }

    public SelectFromGrpAddMember(int groupId, int[] memberIds) {
        super(4, new SelectScope(false, true, true, true, false, true));
        this.groupId = groupId;
        this.memberIds = memberIds;
    }

    @Override
    public <T> void applySelection(final Context context, ArrayList<T> selectedList) {
        // A null list returns with no feedback, whereas an empty list with no stored title or
        // subtitle shows a toast.
        if (selectedList == null) {
            return;
        }
        selectedContacts = (ArrayList<Contacter>) selectedList;
        final String subtitle = SelectedDataStore.getInstance().getSubtitle();
        final String title = SelectedDataStore.getInstance().getTitle();
        // The store is read fresh on each call. An empty selection reaches a task only when a
        // title or subtitle is present.
        if (CollectionUtil.isEmpty(selectedList)&&subtitle==null&&title==null){
            DialogUtil2.showToast(MyApplication.getAppContext().getString(R.string.choose_dept_staff_already_exist), true);
            return;
        }
        // Example: title "Design", user id 1001 and currentType 1001 take the discussion path. The
        // same title with currentType 0 adds members to the group instead.
        if ((!TextUtils.isEmpty(SelectedDataStore.getInstance().getSubtitle()) || !TextUtils.isEmpty(SelectedDataStore.getInstance().getTitle())) && SessionManager2.getInstance().getUserId() == currentType) {
            // The discussion is named from the store's title, even when only the subtitle was
            // non-empty.
            CreateDiscussionTask topicCreateTask = new CreateDiscussionTask(context, groupId, SelectedDataStore.getInstance()
                    .getTitle(), (List<Contacter>) selectedList, new OnFinishListener() {
                @Override
                public void onFinish(Object data) {
                    handleDiscussion((Discussion) data);
                }

                public void handleDiscussion(Discussion discussion) {
                    ChatSessionHelper.startGroupChat(context, discussion, null);
                }
            });
            // Both tasks run on the shared background executor, so applySelection returns at once
            // and the chat opens later from the listener.
            topicCreateTask.executeOnExecutor(ThreadPools.BACKGROUND_EXECUTOR);
        } else {
            GroupAddMemberTask groupAddMemberTask = new GroupAddMemberTask(context, groupId, (List<Contacter>) selectedList, new OnFinishListener<Object>() {
                @Override
                public void onFinish(Object data) {
                    Discussion d = (Discussion) data;
                    ChatSessionHelper.startGroupChat(context, d, null);
                }
            });
            groupAddMemberTask.executeOnExecutor(ThreadPools.BACKGROUND_EXECUTOR);
        }
    }


}
