/*
 * Exposes conference data to other modules as an ARouter service at "/business/conf/service". The
 * today list comes from ConferenceManager, and each entry is converted to the shared
 * ConferenceBean. Single states are read from the conference DAO.
 */
package com.sellelor.uc.biz.conf

import android.content.Context
import com.alibaba.android.arouter.facade.annotation.Route
import com.sellelor.common.baselib.router.conference.ConfRouter
import com.sellelor.common.baselib.router.conference.bean.ConferenceBean
import com.sellelor.common.baselib.util.LogBaseUtil
import com.sellelor.uc.base.common.DaoFactory

@Route(path = "/business/conf/service", name = "会议服务")
class ConferenceRouterService : ConfRouter {

    /**
     * Needs no setup, so init is left empty.
     */
    override fun init(context: Context) {

    }

    override fun getTodayConfList(currentTime: Long, userId: Int): List<ConferenceBean> {
        LogBaseUtil.i("currentTime: $currentTime")
        val list = ConferenceManager.getInstance().getTodayConfList(userId, currentTime)
        // A null list from the manager becomes an empty list. Each conference is copied into a
        // bean with five fields.
        return list?.map { ConferenceBean(it.eventId, it.startTime, it.endTime, it.confName, it.isRecurrent) } ?: emptyList()
    }

    override fun queryConfState(eventId: Long, startTime: Long): Int {
        LogBaseUtil.i("eventId: $eventId, startTime: $startTime")
        val conference = DaoFactory.getConferenceDAO().queryConference(eventId, startTime).body
        // A body that is null or of another type falls through to -1, which callers must treat as
        // "not found".
        if (conference is Conference) {
            return conference.confState
        }
        return -1
    }
}
