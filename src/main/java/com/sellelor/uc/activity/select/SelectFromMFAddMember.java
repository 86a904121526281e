/*
 * Sets up the picker for adding members under the user's configured member limit and returns the
 * picked user ids to the calling activity. memberLimit comes from the current user's config at
 * construction. getMaximumCount takes the default-selected ids off that limit. applySelection
 * stops when the inherited isOverMaximumMemberCount reports true, and otherwise sends back an id
 * array and finishes the activity.
 */
package com.sellelor.uc.activity.select;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.sellelor.uc.MyApplication;
import com.sellelor.uc.R;
import com.sellelor.uc.base.common.SessionManager2;
import com.sellelor.uc.base.log.LogUtil;
import com.sellelor.uc.base.util.StringUtil2;
import com.sellelor.uc.biz.contact.Contacter;

import java.io.Serializable;
import java.util.ArrayList;

public class SelectFromMFAddMember extends SelectFromWhere implements Serializable {
    private final int memberLimit;
    public SelectFromMFAddMember() {
        super(12, new SelectScope(false, true, true, true, false, true));
        // Read once here and kept final, so the limit stays fixed for this object's life.
        memberLimit = SessionManager2.getInstance().getCurrentUser().getUserConfig().getMemberLimit();
    }

    @Override
    public void loadExtraData(Intent extras) {
        super.loadExtraData(extras);
    }

    @Override
    public <T> void applySelection(Context context, ArrayList<T> selectedList) {
        if (isOverMaximumMemberCount(context, selectedList)) {
            return;
        }
        int size = selectedList.size();
        // A null entry leaves 0 in its slot, so index i of the array always matches index i of the
        // list.
        int[] userIdArray = new int[size];
        Contacter contacter;
        for (int i = 0; i < size; i++) {
            contacter = (Contacter) selectedList.get(i);
            if (contacter != null) {
                userIdArray[i] = contacter.userId;
            }
        }

        Bundle bundle = new Bundle();
        // Only ids are returned here, under extra_userid_list; the contact objects themselves are
        // not passed back.
        bundle.putIntArray("extra_userid_list", userIdArray);
        Intent intent = new Intent();
        intent.putExtras(bundle);

        // Results can only be set on an Activity. Any other context just logs and leaves the
        // selection unreturned.
        if (context instanceof Activity) {
            LogUtil.info("SelectFromMFAddMember", "doneSelect->result %s", StringUtil2.arrayToString(userIdArray));
            Activity parentActivity = (Activity) context;
            parentActivity.setResult(Activity.RESULT_OK, intent);
            parentActivity.finish();
        } else {
            LogUtil.info("SelectFromMFAddMember", "doneSelect->invalid context type: %s", context);
        }
    }
    @Override
    public boolean isConfirmRequired() {
        return true;
    }

    @Override
    public int getMaximumCount() {
        int count = 0;
        if(defaultSelectedUserIds != null) {
            count = defaultSelectedUserIds.length;
        }
        // Example: a limit of 20 with 5 default ids allows 15 more. A null default array subtracts
        // nothing, and defaults at or above the limit give zero or a negative count.
        return memberLimit - count;
    }

    @Override
    public String getOverLimitMessage() {
        // Formats the message with memberLimit itself, not with the reduced count from
        // getMaximumCount.
        return MyApplication.getAppContext().getResources().getString(R.string.mf_member_limit_msg, memberLimit);
    }
}
