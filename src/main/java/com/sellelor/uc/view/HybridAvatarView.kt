/*
 * Inflates the group_avatar_common_portrait layout into this LinearLayout and exposes its image
 * view and text view as ivAvatar and tvAvatar, so callers or subclasses can fill either one.
 */
package com.sellelor.uc.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.sellelor.uc.R

open class HybridAvatarView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : LinearLayout(context, attrs, defStyle) {

    var ivAvatar: ImageView
    var tvAvatar: TextView

    init {
        View.inflate(context, R.layout.group_avatar_common_portrait, this)
        // These lookups need the ids to be present in the layout inflated just above.
        ivAvatar = findViewById(R.id.common_portrait_iv)
        tvAvatar = findViewById(R.id.common_portrait_tv)
    }
}
