package com.sellelor.uc.biz.conf.artificialsupport

import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.ViewModel

/**
 * The first-conference support page: the survey page built by the first-conference check, and the
 * close button's event.
 */
class ArtificialSupportViewModel : ViewModel() {

    val pageUrl: String? = ArtificialSupportPrefs.supportUrl

    val closeEvent = MutableLiveData<Boolean>()

    fun onCloseClick() {
        closeEvent.value = true
    }
}
