/*
 * Selection source with code 19, a SelectScope allowing select-all, a target class, and a required
 * confirm step. applySelection puts the selected items and the store's phone contacts into the
 * result intent as serializable extras. It then sets RESULT_OK and finishes the caller when that
 * is an Activity.
 */
package com.sellelor.uc.activity.select;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.io.Serializable;
import java.util.ArrayList;

public class SelectFromBusyFree extends SelectFromWhere {

    @SuppressWarnings("deprecation")
    public SelectFromBusyFree(Class cls) {
        super(19, new SelectScope(false, true, true, true, true, true));
        targetClass = cls;
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T> void applySelection(Context context, ArrayList<T> selectedContacts) {
		Bundle data = new Bundle();
		data.putSerializable("extra_contacter_list", selectedContacts);
		// The cast requires the store's phone contacter collection to be Serializable.
		data.putSerializable("extra_phone_contacter_list",
				(Serializable)SelectedDataStore.getInstance().getPhoneContacters());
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
