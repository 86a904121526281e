package com.sellelor.uc.base.util;

import android.content.Context;
import android.graphics.Color;

import com.sellelor.uc.R;

import external.swipe.listview.SwipeMenu;
import external.swipe.listview.SwipeMenuItem;

/**
 * The swipe menus of the session list: pin or unpin (index 0), then delete (index 1). The pin item shows its icon
 * above its title, as the list's updateMenu sets the icon on the item's first child.
 */
public class SwipeMenuHelper {

    static SwipeMenuItem createItem(Context context, int iconRes, int titleRes, int colorRes) {
        SwipeMenuItem item = new SwipeMenuItem(context);
        if (iconRes != 0) {
            item.setIcon(iconRes);
        }
        item.setTitle(titleRes);
        item.setTitleColor(Color.WHITE);
        item.setTitleSize(16);
        item.setBackgroundColor(context.getResources().getColor(colorRes));
        item.setWidth(DeviceUtil2.dp2px(context, 80));
        return item;
    }

    public static void createSessionMenu(Context context, SwipeMenu menu) {
        menu.addMenuItem(createItem(context, R.drawable.session_swipe_top, R.string.swipe_menu_top, R.color.swipe_top_bg));
        menu.addMenuItem(createItem(context, 0, R.string.common_del_btn_title, R.color.swipe_delete_bg));
    }

    public static void createTopSessionMenu(Context context, SwipeMenu menu) {
        menu.addMenuItem(createItem(context, R.drawable.session_swipe_cancle_top, R.string.swipe_menu_untop, R.color.swipe_top_bg));
        menu.addMenuItem(createItem(context, 0, R.string.common_del_btn_title, R.color.swipe_delete_bg));
    }
}
