/*
 * Builds SearchViewModel from the given repository for whatever class is requested, using an
 * unchecked cast.
 */
package com.sellelor.wikisdk.ui.search

import android.arch.lifecycle.ViewModel
import android.arch.lifecycle.ViewModelProvider

class SearchViewModelFactory(
    private val repository: SearchRepository
) : ViewModelProvider.NewInstanceFactory() {

    override fun <T : ViewModel> create(modelClass: Class<T>): T =
        SearchViewModel(repository) as T
}
