/*
 * An EditText that takes the back key before the soft keyboard does and turns its release into the
 * host Activity's back press.
 */
package com.sellelor.tudousdk.ui.common

import android.app.Activity
import android.content.Context
import android.support.v7.widget.AppCompatEditText
import android.util.AttributeSet
import android.view.KeyEvent

class KeyBackEditText : AppCompatEditText {
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    override fun dispatchKeyEventPreIme(event: KeyEvent): Boolean {
        // Both the down and up events are consumed here, so the IME never gets to just close
        // itself; the context must be an Activity or the cast throws.
        if (event.keyCode == KeyEvent.KEYCODE_BACK) {
            //back key pressed
            if (event.action == KeyEvent.ACTION_UP) (context as Activity).onBackPressed()
            return true
        }
        return super.dispatchKeyEventPreIme(event)
    }
}
