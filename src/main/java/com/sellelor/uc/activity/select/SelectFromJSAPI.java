/*
 * Sets up the picker when a JavaScript API call asks for a selection. It returns the result to the
 * calling activity in two forms: an int array of user ids and the full contact list. The inherited
 * isOverMaximumMemberCount is checked first. The public jsParams, jsCallback and isMultiSelect
 * fields are not read in this class.
 */
package com.sellelor.uc.activity.select;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.sellelor.uc.base.log.LogUtil;
import com.sellelor.uc.base.util.StringUtil2;
import com.sellelor.uc.biz.contact.Contacter;

import java.io.Serializable;
import java.util.ArrayList;

public class SelectFromJSAPI extends SelectFromWhere {
    private static final String TAG = SelectFromJSAPI.class.getSimpleName();

    public String jsParams;
    public String jsCallback;
    public boolean isMultiSelect;

    @Override
    public boolean isConfirmRequired() {
        // 是否提供确定按钮,提供确定按钮
        return true;
    }

    public SelectFromJSAPI() {
        // Calls the base no-argument constructor, so no type code or SelectScope is supplied from
        // here.
        super();
    }

    @Override
    public <T> void applySelection(Context context, ArrayList<T> selectedList) {
        if (isOverMaximumMemberCount(context, selectedList)) {
            return;
        }
        int size = selectedList.size();
        // A null entry leaves 0 at its index, so the array keeps the list's length and order.
        int[] userIdArray = new int[size];
        Contacter contacter;
        for (int i = 0; i < size; i++) {
            contacter = (Contacter) selectedList.get(i);
            if (contacter != null) {
                userIdArray[i] = contacter.userId;
            }
        }

        Bundle bundle = new Bundle();
        bundle.putIntArray("extra_userid_list", userIdArray);
        // The same list is also stored as Serializable under extra_contacter_list, so every
        // element must be serializable for the intent to be delivered.
        bundle.putSerializable("extra_contacter_list", (ArrayList<? extends Serializable>) selectedList);
        Intent intent = new Intent();
        intent.putExtras(bundle);

        // With a non-Activity context the ids are neither returned nor is anything finished; the
        // case is only logged.
        if (context instanceof Activity) {
            LogUtil.info(TAG, "doneSelect->result %s", StringUtil2.arrayToString(userIdArray));
            Activity parentActivity = (Activity) context;
            parentActivity.setResult(Activity.RESULT_OK, intent);
            parentActivity.finish();
        } else {
            LogUtil.info(TAG, "doneSelect->invalid context type: %s", context);
        }
    }
}
