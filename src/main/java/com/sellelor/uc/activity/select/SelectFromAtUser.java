/*
 * Selection source with code 0 and an all-false SelectScope that holds a discussion and a
 * contacter list. It reports no navigation and no select-all, so SelectDiscussionActivity returns
 * a single tapped discussion. applySelection returns the selected items as a parcelable list under
 * extra_contacter_list, sets RESULT_OK and finishes the calling Activity.
 */
package com.sellelor.uc.activity.select;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.sellelor.uc.biz.contact.Contacter;
import com.sellelor.uc.biz.contact.Discussion;

import java.util.ArrayList;
import java.util.List;

public class SelectFromAtUser extends SelectFromWhere {

    private Discussion discussion;

    private List<Contacter> contacterList;

    @SuppressWarnings("deprecation")
    public SelectFromAtUser(Discussion discussion, List<Contacter> contacterList) {
	super(0, new SelectScope(false, false, false, false, false, false));
	this.discussion = discussion;
	this.contacterList = contacterList;
    }

    @Override
    public <T> void applySelection(Context context, ArrayList<T> selectedContacts) {
	Bundle data = new Bundle();

	// The raw cast means each selected item must be Parcelable for the bundle to store it.
	data.putParcelableArrayList("extra_contacter_list",
	    (ArrayList) selectedContacts);

	Intent intent = new Intent();
	intent.putExtras(data);
	if (context instanceof Activity) {
	    Activity act = (Activity) context;
	    act.setResult(Activity.RESULT_OK, intent);
	    act.finish();
	}
    }

    @Override
    public boolean isNavigable() {
	return false;
    }

    @Override
    public boolean isSelectAllAllowed() {
	return false;
    }
}
