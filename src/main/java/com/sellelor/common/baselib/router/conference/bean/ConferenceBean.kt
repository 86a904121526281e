package com.sellelor.common.baselib.router.conference.bean

/**
 * A conference as other modules see it; conferences sort by their start time.
 */
data class ConferenceBean(
    val eventId: Long,
    val startTime: Long = 0,
    val endTime: Long = 0,
    val eventTitle: String? = null,
    val isRecurrent: Boolean = false
) : Comparable<ConferenceBean> {
    override fun compareTo(other: ConferenceBean): Int = startTime.compareTo(other.startTime)
}
