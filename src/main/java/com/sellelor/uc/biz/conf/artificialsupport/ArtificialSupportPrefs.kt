/*
 * Derives the support page and first-conference URLs from Constants.cachedUrl on each read, so
 * they follow any change to that base. The built page URL sits in a volatile field, because it is
 * written from a worker thread. Whether the page was already handled is a persisted local
 * preference.
 */
package com.sellelor.uc.biz.conf.artificialsupport

import com.sellelor.uc.base.common.Constants
import com.sellelor.uc.base.util.PreferenceDelegateFactory

object ArtificialSupportPrefs {

    @Volatile
    var supportUrl: String? = null

    val supportPageUrl: String
        get() = Constants.cachedUrl + "/survey/apply.html"

    val firstConferenceUrl: String
        get() = Constants.cachedUrl + "/confservice/account/firstConference"

    private val hasShownSupportPagePref = PreferenceDelegateFactory
            .createLocal("PREF_KEY_HAS_SHOWN_SUPPORT_PAGE", false)

    var hasShownSupportPage: Boolean by hasShownSupportPagePref
}
