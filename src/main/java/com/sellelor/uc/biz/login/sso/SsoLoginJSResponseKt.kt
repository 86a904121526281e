/*
 * Parses JSON into SsoLoginJSResponse, or null on bad input; an absent code becomes 0, absent
 * strings become empty, and non-object data becomes null.
 */
package com.sellelor.uc.biz.login.sso

import org.json.JSONObject

fun String.toSsoLoginJSResponse(): SsoLoginJSResponse? {
	return try {
		val json = JSONObject(this)
		SsoLoginJSResponse(
				code = json.optInt("code"),
				ssoType = json.optString("sso_type"),
				data = json.optJSONObject("data")?.toString(),
				msg = json.optString("msg")
		)
	} catch (e: Throwable) {
		null
	}
}
