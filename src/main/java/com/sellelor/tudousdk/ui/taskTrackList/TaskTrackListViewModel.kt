/*
 * Drives the task-track list: a non-null value set through setActive or retry starts a repository
 * load, and each successful non-empty result then starts an unread load. Unread loads can also be
 * requested directly, while paging goes to the page handler and marking a track read goes to the
 * repository.
 */
package com.sellelor.tudousdk.ui.taskTrackList

import android.arch.lifecycle.LiveData
import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.Transformations
import android.arch.lifecycle.ViewModel
import com.sellelor.tudousdk.repository.TaskTrackRepository
import com.sellelor.tudousdk.util.AbsentLiveData
import com.sellelor.tudousdk.vo.Resource
import com.sellelor.tudousdk.vo.TaskTrack

class TaskTrackListViewModel(private val repository: TaskTrackRepository) : ViewModel() {

    private val _active = MutableLiveData<Boolean>()

    // A new switchMap is built on every access
    val taskTracks: LiveData<Resource<List<TaskTrack>>>
        get() = Transformations.switchMap(_active) {
            // A null _active yields AbsentLiveData, so nothing loads until setActive receives a
            // non-null value.
            if(it == null){
                AbsentLiveData.create()
            }else{
                repository.loadTaskTracks()
            }
        }

    private val nextPageHandler = TaskTrackNextPageHandler(repository)

    fun loadNextPage(id: Long) {
        nextPageHandler.queryNextPage(id)
    }

    fun setActive(active: Boolean?) {
        // Equal values are skipped so that repeated calls don't restart the load.
        if(_active.value != active) {
            _active.value = active
        }
    }

    fun retry() {
        // Reassigning the current value re-fires the switchMap and reloads; retry does nothing
        // while _active is unset.
        _active.value?.let {
            _active.value = it
        }
    }

    private val _requestTracksUnread = MutableLiveData<Boolean>()

    /**
     * Evaluated once, so this chains to the taskTracks instance created at construction.
     */
    val tracksUnread: LiveData<Resource<Unit>> = Transformations.switchMap(taskTracks) {
        if(it.isSuccess && it.data != null && it.data.isNotEmpty()) {
            repository.loadTaskTrackUnread()
        }else {
            AbsentLiveData.create()
        }
    }

    fun requestTracksUnread(requested: Boolean?){
        _requestTracksUnread.value = requested
    }

    val requestTaskTracksUnreadResult: LiveData<Resource<Unit>> = Transformations.switchMap(_requestTracksUnread) {
        repository.loadTaskTrackUnread()
    }

    fun markRead(trackId: Long) {
        repository.clearTrackUnread(trackId)
    }
}
