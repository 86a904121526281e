/*
 * Immutable title, description and Intent, compared by all three as a data class.
 */
package com.sellelor.wikisdk.core.entity

import android.content.Intent

data class Notification(val title: String, val desc: String, val intent: Intent)
