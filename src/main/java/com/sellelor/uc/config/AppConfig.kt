package com.sellelor.uc.config

import android.content.Context
import com.sellelor.uc.R

/**
 * What this build of the client offers: the features a customer's client may switch off, the site its
 * users sign in to, and the meeting hosts of a custom client. The standard client offers everything and
 * takes its hosts from the sign-in.
 */
object AppConfig {
    var isCustom = false
    var siteUrl = ""
    var feedbackEnabled = true
    var qrCardEnable = true
    var emailEnable = true
    var aboutEnable = true
    var moreAppEnable = true
    var phoneContacterEnable = true
    var externalContacterEnable = true
    var otherMeetingTypeEnable = true
    var marketingEnable = true
    var contactsEnable = true
    var csEnabled = true
    var registerEnabled = true
    var host: Config.Host? = null

    fun init(context: Context) {
        isCustom = context.resources.getBoolean(R.bool.custom_client)
    }

    fun get(): AppConfig = this

    class Config {
        /** The meeting hosts of a custom client. */
        class Host(
            var uniformHostUrl: String? = null,
            var meetnowHostUrl: String? = null,
            var meetServiceHostUrl: String? = null,
            var qsHostUrl: String? = null,
            var statisticHostUrl: String? = null,
            var usHostUrl: String? = null,
            var casServer: String? = null
        )
    }
}
