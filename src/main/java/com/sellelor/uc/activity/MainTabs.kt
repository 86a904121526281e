/*
 * Supplies the five bottom-tab descriptors for the main screen. Each one is built by copying a
 * shared base tab that holds the common normal and selected colours, then filling in its own title
 * and icon pair.
 */
package com.sellelor.uc.activity

import com.sellelor.uc.R
import com.sellelor.uc.view.MainTabView

object MainTabs {
    /**
     * Template holding the colours every tab shares, while its zero fields are always replaced
     * through copy. copy returns a new Tab and leaves this one unchanged, so each factory call can
     * hand out its result freely.
     */
    private val baseTab = MainTabView.Tab(0, R.color.ws_greyish_brown, R.color.ws_orange_yellow, 0, 0)

    fun msgTab(): MainTabView.Tab {
        return baseTab.copy(
                titleRes = R.string.home_conf_message_label,
                iconNormalRes = R.drawable.ws_main_tab_msg_ic_normal,
                iconSelectedRes = R.drawable.ws_main_tab_msg_ic_selected
        )
    }

    fun conferenceTab(): MainTabView.Tab {
        return baseTab.copy(
                titleRes = R.string.home_conference_label,
                iconNormalRes = R.drawable.ws_main_tab_conf_ic_normal,
                iconSelectedRes = R.drawable.ws_main_tab_conf_ic_selected
        )
    }

    fun wikiTab(): MainTabView.Tab {
        return baseTab.copy(
                titleRes = R.string.home_wiki_label,
                iconNormalRes = R.drawable.ws_main_tab_wiki_ic_normal,
                iconSelectedRes = R.drawable.ws_main_tab_wiki_ic_selected
        )
    }

    fun taskTab(): MainTabView.Tab {
        return baseTab.copy(
                titleRes = R.string.uc_app_tudou_title,
                iconNormalRes = R.drawable.ws_main_tab_task_ic_normal,
                iconSelectedRes = R.drawable.ws_main_tab_task_ic_selected
        )
    }

    fun moreTab(): MainTabView.Tab {
        return baseTab.copy(
                titleRes = R.string.home_more_label,
                iconNormalRes = R.drawable.zi_ding_yi_dao_hang_tu_biao_geng_duo_pu_tong_zhuang_tai,
                iconSelectedRes = R.drawable.zi_ding_yi_dao_hang_tu_biao_geng_duo_xuan_zhong_zhuang_tai
        )

    }

}
