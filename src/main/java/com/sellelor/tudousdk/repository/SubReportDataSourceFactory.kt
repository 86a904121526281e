/*
 * Creates a fresh ItemKeyedReportDataSource for one track, set by trackId and isTimeTrack, each
 * time the paging library asks for one. Every created source is also published through
 * sourceLiveData, so observers can reach the one currently in use.
 */
package com.sellelor.tudousdk.repository

import android.arch.lifecycle.MutableLiveData
import android.arch.paging.DataSource
import com.sellelor.tudousdk.api.TaskTrackService
import com.sellelor.tudousdk.vo.TaskTrackReport
import java.util.concurrent.Executor

class SubReportDataSourceFactory(private val sessionRepository: SessionRepository,
                                 private val service: TaskTrackService,
                                 private val trackId: Long,
                                 private val retryExecutor: Executor, private val isTimeTrack: Boolean) : DataSource.Factory<Long, TaskTrackReport>() {
    val sourceLiveData = MutableLiveData<ItemKeyedReportDataSource>()

    override fun create(): DataSource<Long, TaskTrackReport> {
        val source = ItemKeyedReportDataSource(sessionRepository, service, trackId, retryExecutor, isTimeTrack)
        // postValue allows create to run off the main thread; observers receive the source later
        // on the main thread.
        sourceLiveData.postValue(source)
        return source
    }
}
