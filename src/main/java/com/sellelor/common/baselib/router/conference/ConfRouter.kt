package com.sellelor.common.baselib.router.conference

import com.alibaba.android.arouter.facade.template.IProvider
import com.sellelor.common.baselib.router.conference.bean.ConferenceBean

/**
 * The conference module's service, as other modules reach it through ARouter.
 */
interface ConfRouter : IProvider {

    /** Today's conferences of the user; currentTime in seconds. */
    fun getTodayConfList(currentTime: Long, userId: Int): List<ConferenceBean>

    /** The state of the conference (of this occurrence, for a recurring one), or -1 when it is not known. */
    fun queryConfState(eventId: Long, startTime: Long): Int
}
