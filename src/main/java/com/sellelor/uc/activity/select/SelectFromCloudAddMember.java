/*
 * Sets up the contact picker for adding cloud members under a per-user member limit and hands the
 * picked user ids back to the calling activity. The limit is read from the current user's config
 * when the object is built. getMaximumCount subtracts the already-selected default ids from that
 * limit. applySelection first asks the inherited isOverMaximumMemberCount and stops if it reports
 * true; otherwise it builds an id array, puts it in a result intent and finishes the activity.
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

public class SelectFromCloudAddMember extends SelectFromWhere implements Serializable {
    private final int memberLimit;
    public SelectFromCloudAddMember() {
        super(9, new SelectScope(false, true, true, true, false, true));
        // The limit is captured once at construction and never re-read, so later changes to the
        // user config are not seen by this instance.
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
        // Ids are copied by position, and a null entry leaves 0 at its index. The array therefore
        // always has the same length and order as the selected list.
        int[] userIdArray = new int[size];
        Contacter contacter;
        for (int i = 0; i < size; i++) {
            contacter = (Contacter) selectedList.get(i);
            if (contacter != null) {
                userIdArray[i] = contacter.userId;
            }
        }

        Bundle bundle = new Bundle();
        // The caller reads the picked ids from the extra_userid_list key of the result intent.
        bundle.putIntArray("extra_userid_list", userIdArray);
        Intent intent = new Intent();
        intent.putExtras(bundle);

        // Only an Activity can receive a result. With any other context the outcome is just
        // logged, and nothing is returned or finished.
        if (context instanceof Activity) {
            LogUtil.info("SelectFromCloudAddMember", "doneSelect->result %s", StringUtil2.arrayToString(userIdArray));
            Activity parentActivity = (Activity) context;
            parentActivity.setResult(Activity.RESULT_OK, intent);
            parentActivity.finish();
        } else {
            LogUtil.info("SelectFromCloudAddMember", "doneSelect->invalid context type: %s", context);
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
        // Example: a limit of 50 with 3 default-selected ids leaves room for 47. With no default
        // ids the full limit applies, and the result drops to zero or below once the defaults
        // reach the limit.
        return memberLimit - count;
    }

    @Override
    public String getOverLimitMessage() {
        // The message shows the full limit, not the remaining count.
        return MyApplication.getAppContext().getResources().getString(R.string.yunku_member_limit_msg, memberLimit);
    }
}
