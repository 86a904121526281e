/*
 * Selection source with code 8, a SelectScope built from selectAll, a target class, and a required
 * confirm step. applySelection hands the items to the ContactListHolder singleton and puts only
 * the returned size, plus the store's phone contacts, into the result. It then finishes the caller
 * when that is an Activity. SelectDiscussionActivity checks for this type to choose its conference
 * limit message.
 */
package com.sellelor.uc.activity.select;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.sellelor.uc.base.common.ContactListHolder;

import java.io.Serializable;
import java.util.ArrayList;

public class SelectFromAddConfPart extends SelectFromWhere {

    private static final long serialVersionUID = -6612423277289162837L;

    public SelectFromAddConfPart(Class cls, boolean selectAll) {
        super(8, new SelectScope(false, true, true, true, selectAll, true));
        targetClass = cls;
    }

    @Override
    public <T> void applySelection(Context context, ArrayList<T> selectedContacts) {
        Bundle data = new Bundle();
        // The bundle gets only the size returned by ContactListHolder; the selected list itself is
        // not put into the intent.
        int size = ContactListHolder.getInstance().updateItems(selectedContacts);
        data.putInt("extra_large_data_sync_count", size);
        data.putSerializable("extra_phone_contacter_list",
                (Serializable) SelectedDataStore.getInstance().getPhoneContacters());
        Intent intent = new Intent();
        intent.putExtras(data);
        if (context instanceof Activity) {
            Activity act = (Activity) context;
            act.setResult(Activity.RESULT_OK, intent);
            act.finish();
        }
    }

    @Override
    public boolean isConfirmRequired() {
        return true;
    }
}
