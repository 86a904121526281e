package com.sellelor.uc.base.util;

import android.content.Context;

import com.sellelor.uc.R;

import external.swipe.listview.SwipeMenu;
import external.swipe.listview.SwipeMenuCreator;

/**
 * The swipe menu of a list row with one action, delete (menu index 0).
 */
public class DiscussionMenuCreator implements SwipeMenuCreator {

    private final Context context;

    public DiscussionMenuCreator(Context context) {
        this.context = context;
    }

    @Override
    public void create(SwipeMenu menu, Object item) {
        menu.addMenuItem(SwipeMenuHelper.createItem(context, 0, R.string.common_del_btn_title, R.color.swipe_delete_bg));
    }
}
