/*
 * Shows a group session avatar as up to four member avatars in fixed slots of a 40dp layout,
 * chosen by how many members are given. Both load overloads first hide every slot, then reveal
 * slots according to the count, so reusing the view for a smaller group never leaves stale avatars
 * visible. Null input, a count of zero or a count above four leaves every slot hidden.
 */
package com.sellelor.uc.view

import android.content.Context
import android.util.AttributeSet
import android.util.SparseArray
import android.view.View
import android.widget.LinearLayout
import com.sellelor.uc.R
import com.sellelor.uc.base.util.AvatarUtil

open class SessionGroupAvatar @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
    var avatar0: HybridAvatarView
    var avatar1: HybridAvatarView
    var avatar2: HybridAvatarView
    var avatar3: HybridAvatarView
    var avatar4: HybridAvatarView

    init {
        inflate(context, R.layout.uc_40dp_group_avatar_bg, this)
        avatar0 = findViewById(R.id.avatar0)
        avatar1 = findViewById(R.id.avatar1)
        avatar2 = findViewById(R.id.avatar2)
        avatar3 = findViewById(R.id.avatar3)
        avatar4 = findViewById(R.id.avatar4)
    }

    fun load(list: List<String>?) {
        hideAllChildren()
        if (list == null) return

        // Three members use avatar1, avatar3 and avatar4, skipping avatar2. One or two members
        // fill avatar1 first.
        when (list.size) {
            1 -> {
                setAvatar(avatar1)
            }

            2 -> {
                setAvatar(avatar1)
                setAvatar(avatar2)
            }

            3 -> {
                setAvatar(avatar1)
                setAvatar(avatar3)
                setAvatar(avatar4)
            }

            4 -> {
                setAvatar(avatar1)
                setAvatar(avatar2)
                setAvatar(avatar3)
                setAvatar(avatar4)
            }
        }
    }

    /**
     * Each value is read as [avatarUrl, userName], so every array must hold at least two entries.
     * A key whose value is null passes nulls to setAvatar. Entries are taken in the SparseArray's
     * ascending key order.
     */
    fun load(array: SparseArray<Array<String>>?) {
        hideAllChildren()
        if (array == null) return
        when (array.size()) {
            // A single member goes to avatar0 here, not avatar1.
            1 -> {
                setAvatar(avatar0, array[array.keyAt(0)]?.get(0), array[array.keyAt(0)]?.get(1))
            }

            2 -> {
                setAvatar(avatar1, array[array.keyAt(0)]?.get(0), array[array.keyAt(0)]?.get(1))
                setAvatar(avatar2, array[array.keyAt(1)]?.get(0), array[array.keyAt(1)]?.get(1))
            }

            3 -> {
                setAvatar(avatar1, array[array.keyAt(0)]?.get(0), array[array.keyAt(0)]?.get(1))
                setAvatar(avatar3, array[array.keyAt(1)]?.get(0), array[array.keyAt(1)]?.get(1))
                setAvatar(avatar4, array[array.keyAt(2)]?.get(0), array[array.keyAt(2)]?.get(1))
            }

            4 -> {
                setAvatar(avatar1, array[array.keyAt(0)]?.get(0), array[array.keyAt(0)]?.get(1))
                setAvatar(avatar2, array[array.keyAt(1)]?.get(0), array[array.keyAt(1)]?.get(1))
                setAvatar(avatar3, array[array.keyAt(2)]?.get(0), array[array.keyAt(2)]?.get(1))
                setAvatar(avatar4, array[array.keyAt(3)]?.get(0), array[array.keyAt(3)]?.get(1))
            }
        }
    }

    private fun hideAllChildren() {
        avatar0.visibility = View.GONE
        avatar1.visibility = View.GONE
        avatar2.visibility = View.GONE
        avatar3.visibility = View.GONE
        avatar4.visibility = View.GONE
    }

    /**
     * Makes the slot visible and hands its image and text views to AvatarUtil, which receives
     * empty strings when no values are passed.
     */
    private fun setAvatar(view: HybridAvatarView, avatarUrl: String? = "", userName: String? = "") {
        view.visibility = View.VISIBLE
        AvatarUtil.showAvatarWithText(view.ivAvatar, avatarUrl, view.tvAvatar, userName)
    }
}
