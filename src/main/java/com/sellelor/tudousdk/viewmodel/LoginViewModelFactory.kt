/*
 * Builds LoginViewModel with a SessionRepository, which the no-argument NewInstanceFactory cannot
 * pass in.
 */
package com.sellelor.tudousdk.viewmodel

import android.arch.lifecycle.ViewModel
import android.arch.lifecycle.ViewModelProvider
import com.sellelor.tudousdk.repository.SessionRepository
import com.sellelor.tudousdk.ui.login.LoginViewModel

class LoginViewModelFactory(private val repository: SessionRepository) : ViewModelProvider.NewInstanceFactory() {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // modelClass is not read. Each call returns a new LoginViewModel, and the cast only tells
        // the compiler it is T.
        return LoginViewModel(repository) as T
    }
}
