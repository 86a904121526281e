/*
 * Sets up the picker used when creating a project team. It returns the chosen contacts to the
 * calling activity as a parcelable list under extra_contacter_list and finishes it.
 */
package com.sellelor.uc.activity.select;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;

import java.util.ArrayList;

public class SelectFromCreateProjectTeam extends SelectFromWhere {
    private static final long serialVersionUID = -6612423277289162837L;
    private String teamName;
    public SelectFromCreateProjectTeam(Class target, String teamName) {
        super(2, new SelectScope(false, true, true, true, false, true));
        this.teamName = teamName;
        this.targetClass = target;
    }

    @Override
    public <T> void applySelection(Context context, ArrayList<T> selectedList) {
        Bundle extras = new Bundle();
        // The cast is unchecked, so the element type is not verified here; every selected item
        // must be Parcelable for the bundle to be written.
        extras.putParcelableArrayList("extra_contacter_list", (ArrayList<? extends Parcelable>) selectedList);
        Intent data = new Intent();
        data.putExtras(extras);
        // Without an Activity context no result is set and the picker stays open.
        if (context instanceof Activity) {
            Activity parentActivity = (Activity) context;
            parentActivity.setResult(Activity.RESULT_OK, data);
            parentActivity.finish();
        }
    }

    @Override
    public boolean isConfirmRequired() {
        return true;
    }

}
