/*
 * Sets up the picker for choosing conference message members and returns the choice through a
 * shared holder rather than in the intent. The selected items are handed to the ContactListHolder
 * singleton, and only the count from updateItems travels back in the result intent.
 */
package com.sellelor.uc.activity.select;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.sellelor.uc.base.common.ContactListHolder;
import com.sellelor.uc.base.log.LogUtil;

import java.util.ArrayList;

public class SelectFromConfMsg extends SelectFromWhere {

    public SelectFromConfMsg(Class conferenceMemberListClz) {
        super(20, new SelectScope(false, false, true, false, true, true));
        // Stores the caller-supplied class in the inherited targetClass field.
        this.targetClass = conferenceMemberListClz;
        LogUtil.info("SelectFromConfMsg", "init");
    }

    @Override
    public boolean isConfirmRequired() {
        return true;
    }

    @Override
    public <T> void applySelection(Context context, ArrayList<T> selectedList) {
        Bundle extras = new Bundle();
        // The list itself never goes into the Bundle. Only the number returned by updateItems is
        // sent, under extra_large_data_sync_count.
        int updateSize = ContactListHolder.getInstance().updateItems(selectedList);
        extras.putInt("extra_large_data_sync_count", updateSize);
        Intent data = new Intent();
        data.putExtras(extras);
        // With a non-Activity context the holder has already been updated, but no result is set
        // and nothing is finished.
        if (context instanceof Activity) {
            Activity parentActivity = (Activity) context;
            parentActivity.setResult(Activity.RESULT_OK, data);
            parentActivity.finish();
        }
    }

}
