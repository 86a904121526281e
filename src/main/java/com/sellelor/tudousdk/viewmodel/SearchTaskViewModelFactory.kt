/*
 * Builds SearchTaskViewModel with a TaskRepository, which the no-argument NewInstanceFactory
 * cannot pass in.
 */
package com.sellelor.tudousdk.viewmodel

import android.arch.lifecycle.ViewModel
import android.arch.lifecycle.ViewModelProvider
import com.sellelor.tudousdk.repository.TaskRepository
import com.sellelor.tudousdk.ui.searchTask.SearchTaskViewModel

class SearchTaskViewModelFactory(private val repository: TaskRepository) : ViewModelProvider.NewInstanceFactory() {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // modelClass is not read. Each call returns a new SearchTaskViewModel, and the cast only
        // tells the compiler it is T.
        return SearchTaskViewModel(repository) as T
    }
}
