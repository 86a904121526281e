/*
 * Lets a Fragment declare a property that is cleared on destroy.
 */
@file:JvmName("AutoClearedValueKt")

package com.sellelor.tudousdk.util

import android.support.v4.app.Fragment

fun <T : Any> Fragment.autoCleared(): AutoClearedValue<T> {
    return AutoClearedValue<T>(this)
}
