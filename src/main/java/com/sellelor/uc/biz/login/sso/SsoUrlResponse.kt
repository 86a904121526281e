/*
 * Serializable SSO URL reply: the URL text, empty by default, plus optional cluster info.
 */
package com.sellelor.uc.biz.login.sso

import android.support.annotation.Keep

import java.io.Serializable

@Keep
class SsoUrlResponse : Serializable{
	var ssourl: String = ""
	var cluster_info: ClusterInfo? = null
}
