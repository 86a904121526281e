/*
 * Maps each CharSequence from an Rx text stream to a String by calling toString.
 */
package com.sellelor.uc.activity.login

import rx.functions.Func1

internal object CharSequenceToString : Func1<CharSequence, String> {
    override fun call(t: CharSequence): String? {
        return asString(t)
    }

    fun asString(text: CharSequence): String? {
        return text.toString()
    }
}
