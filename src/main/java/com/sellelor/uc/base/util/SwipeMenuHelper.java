package com.sellelor.uc.base.util;

import android.content.Context;
import android.graphics.Color;

import com.sellelor.uc.R;

import external.swipe.listview.SwipeMenu;
import external.swipe.listview.SwipeMenuItem;

/**
 * The swipe menus of the session list: pin or unpin (index 0), then delete (index 1).
 */
public class SwipeMenuHelper {

    static SwipeMenuItem createItem(Context context, int titleRes, int colorRes) {
        SwipeMenuItem item = new SwipeMenuItem(context);
        item.setTitle(titleRes);
        item.setTitleColor(Color.WHITE);
        item.setTitleSize(16);
        item.setBackgroundColor(context.getResources().getColor(colorRes));
        item.setWidth(DeviceUtil2.dp2px(context, 80));
        return item;
    }

    public static void createSessionMenu(Context context, SwipeMenu menu) {
        menu.addMenuItem(createItem(context, R.string.swipe_menu_top, R.color.swipe_top_bg));
        menu.addMenuItem(createItem(context, R.string.common_del_btn_title, R.color.swipe_delete_bg));
    }

    public static void createTopSessionMenu(Context context, SwipeMenu menu) {
        menu.addMenuItem(createItem(context, R.string.swipe_menu_untop, R.color.swipe_top_bg));
        menu.addMenuItem(createItem(context, R.string.common_del_btn_title, R.color.swipe_delete_bg));
    }
}
