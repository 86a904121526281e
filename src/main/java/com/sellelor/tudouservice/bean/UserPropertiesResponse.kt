/*
 * Holds a user's account properties as integer flags, a login-name suffix and a visible list, plus
 * two mutable type fields that start at 0.
 */
package com.sellelor.tudouservice.bean

data class UserPropertiesResponse(val beeVersion: Int,
		val cloud_disk_type: Int, val dialout_status: Int,
		val isSeegle: Int,
		val is_allow_change_pwd: Int,
		val is_use_suffix: Int,
		val login_name_suffix: String,
		val pbx_status: Int,
		val remote_assistant: Int,
		val siteResetPwd: Int,
		val visable: List<String>) {

	var deploymentType: Int = 0
		get() {
			// Either branch yields the stored value, so a read returns exactly what was last
			// assigned.
			return if (field == 0) {
				0
			} else field
		}

	var conferenceType: Int = 0
		get() {
			return if (field == 0) {
				0
			} else field
		}
}
