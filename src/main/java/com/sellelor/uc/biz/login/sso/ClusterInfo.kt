/*
 * Serializable holder for one cluster's addresses, site id and customer code, with every field
 * nullable and starting as null.
 */
package com.sellelor.uc.biz.login.sso

import android.support.annotation.Keep

import java.io.Serializable

@Keep
class ClusterInfo : Serializable {
	var customer_code: String? = null
	var site_id: Int? = null
	var cluster_internal_url: String? = null
	var uc_cluster_url:String? = null
	var meeting_manager_url: String? = null
	var site_url: String? = null
	var ip: String? = null
}
