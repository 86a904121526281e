/*
 * Notification scope choices, each carrying its integer code in value.
 */
package com.sellelor.tudousdk.api

enum class NotificationGetScopeType(val value: Int) {
	HISTORY(0),
	NEW_TASK(1),
	UPDATE_TASK(2)
}
