/*
 * Starts NewGuideActivity, passing the caller's origin code and the image and text resource ids as
 * int extras.
 */
package com.sellelor.common.baselib.util

import android.content.Context
import android.content.Intent

import com.sellelor.common.baselib.widget.NewGuideActivity

object CustomActivityHelper {

    private var TAG_HEAD = "CustomActivityHelper"


    /**
     * 显示新手引导
     * @param fromWhere 引导来自哪里
     * @param image 图片资源
     * @param content 内容
     */
    fun showNewGuide(context: Context, fromWhere: Int, image: Int, content: Int) {
        val intent = Intent(context, NewGuideActivity::class.java)
        // This flag is needed because the context may not be an Activity, such as the application
        // context; starting an activity from a non-Activity context without it throws.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.putExtra("extra_new_guide_fromwhere", fromWhere)
        intent.putExtra("extra_new_guide_image", image)
        intent.putExtra("extra_new_guide_content", content)
        context.startActivity(intent)
    }
}
