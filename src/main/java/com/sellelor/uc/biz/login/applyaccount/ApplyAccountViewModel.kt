package com.sellelor.uc.biz.login.applyaccount

import android.arch.lifecycle.LiveData
import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.ViewModel
import com.sellelor.uc.activity.OnFinishListener

/**
 * The account-apply page's model: the apply URL from the server (null when it could not be had) and
 * the accounts applied for on this device.
 */
class ApplyAccountViewModel : ViewModel() {

    private val applyUrl = MutableLiveData<String?>()

    fun getApplyUrl(): LiveData<String?> {
        ApplyAccountRepository.queryAccountsAsync(OnFinishListener { message ->
            applyUrl.postValue(if (message.isSuccess) message.body as? String else null)
        })
        return applyUrl
    }

    fun applyAccount(account: ApplyAccount) {
        ApplyAccountRepository.saveAccount(account)
    }
}
