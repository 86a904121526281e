/*
 * Builds TaskTrackListViewModel with a TaskTrackRepository, which the no-argument
 * NewInstanceFactory cannot pass in.
 */
package com.sellelor.tudousdk.viewmodel

import android.arch.lifecycle.ViewModel
import android.arch.lifecycle.ViewModelProvider
import com.sellelor.tudousdk.repository.TaskTrackRepository
import com.sellelor.tudousdk.ui.taskTrackList.TaskTrackListViewModel

class TaskTrackListViewModelFactory(private val repository: TaskTrackRepository) : ViewModelProvider.NewInstanceFactory() {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // modelClass is not read. Each call returns a new TaskTrackListViewModel, and the cast
        // only tells the compiler it is T.
        return TaskTrackListViewModel(repository) as T
    }
}
