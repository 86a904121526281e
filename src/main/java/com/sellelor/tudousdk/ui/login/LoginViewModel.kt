/*
 * Keeps login state for LoginActivity. login() runs the repository login on the IO scheduler and
 * publishes the Session on the main thread, and setup() republishes a stored session.
 * Subscriptions are held in one CompositeDisposable that is cleared with the ViewModel, and login
 * errors are only printed.
 */
package com.sellelor.tudousdk.ui.login

import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.ViewModel
import com.sellelor.tudousdk.repository.Session
import com.sellelor.tudousdk.repository.SessionRepository
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import me.jessyan.retrofiturlmanager.RetrofitUrlManager

class LoginViewModel(private val sessionRepository: SessionRepository) : ViewModel() {

    private val compositeDisposable = CompositeDisposable()

    val _session = MutableLiveData<Session>()

    fun login(userName: String, password: String) {
        compositeDisposable.add(sessionRepository.doLogin(userName, password)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    println(it)
                    _session.value = it
                }, {
                    println(it)
                }))
    }

    fun setup() {
        val session = sessionRepository.getSession()
        // A userId of 0 means no stored login. Otherwise the global Retrofit domain is set to the
        // saved server IP before the session is published, so later requests use that server.
        if (session.userId != 0L) {
            RetrofitUrlManager.getInstance().setGlobalDomain(session.serverIp)
            _session.value = session
        }
    }

    fun clear() {
        sessionRepository.clear()
    }

    override fun onCleared() {
        compositeDisposable.clear()
        super.onCleared()
    }

}
