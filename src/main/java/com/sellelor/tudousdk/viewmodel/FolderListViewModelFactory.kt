/*
 * Builds FolderListViewModel with a TaskRepository, which the no-argument NewInstanceFactory
 * cannot pass in.
 */
package com.sellelor.tudousdk.viewmodel

import android.arch.lifecycle.ViewModel
import android.arch.lifecycle.ViewModelProvider
import com.sellelor.tudousdk.repository.TaskRepository
import com.sellelor.tudousdk.ui.folderList.FolderListViewModel

class FolderListViewModelFactory(private val repository: TaskRepository) : ViewModelProvider.NewInstanceFactory() {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // modelClass is not read. Each call returns a new FolderListViewModel, and the cast only
        // tells the compiler it is T.
        return FolderListViewModel(repository) as T
    }
}
