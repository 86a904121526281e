package com.sellelor.uc.activity.select;

import android.content.Context;

import java.util.ArrayList;

/**
 * 选择结果回调: an activity on the stack that takes the picker's confirmed selection
 * (SelectFromWhere looks for the topmost one).
 */
public interface SelectCallbackListener {

    <T> void applySelection(Context context, ArrayList<T> selectedList);
}
