/*
 * Opens an organization contact picker through an implicit intent and reads the chosen user back
 * from the activity result. selectExecutor starts it with request code 8. When a result arrives,
 * isToSelectExecutor recognises that code, and getSelectExecutor extracts the user id.
 */
package com.sellelor.tudousdk

import android.app.Activity
import android.content.Intent
import com.blankj.utilcode.util.Utils

object UCExapi {

    val EXTRA_ORGANIZATION_ISFIRST = "is_first_page"


    /**
     * 默认限制选人数量
     */
    val UC_EXTRA_SELECT_MEMBER_COUNT_LIMIT = "extra_member_count_limit"
    /**
     * 要选择的人员
     */
    val UC_EXTRA_SELECT_USERID_LIST = "extra_userid_list"
    /**
     * 来自哪里去选人的,利用此来区分
     */
    val UC_EXTRA_SELECT_FROM_TYPE = "extra_select_from_type"

    /**
     * Built from the running app's package name through Utils.getApp(), evaluated once when
     * UCExapi is first accessed.
     */
    val UC_ACTION_SELECT_CONTACTER_IN_ORG = Utils.getApp().packageName + ".action.selectContacterInOrganization"


    val REQUEST_CHOOSE_ORGANIZATION_MEMBER = 8

    /**
     * 邀请到公司组织通讯录的选人方式, 任务负责人
     */
    val SELECT_TYPE_TASK_SELECT_EXECUTOR = 21

    val EXTRA_IS_SELECT_ORG = "is_select_org"

    val EXTRA_WIKI_NORMAL = "extra_wiki_normal"

    /**
     * 选择负责人
     */
    fun selectExecutor(activity: Activity) {
        val intent = Intent(UC_ACTION_SELECT_CONTACTER_IN_ORG)
        intent.putExtra(UC_EXTRA_SELECT_FROM_TYPE, SELECT_TYPE_TASK_SELECT_EXECUTOR)
        intent.putExtra(EXTRA_ORGANIZATION_ISFIRST, true)
        intent.putExtra(EXTRA_IS_SELECT_ORG, true)
        intent.putExtra(EXTRA_WIKI_NORMAL, true)
        intent.putExtra("extra_filter_product_id_flag", true)
        activity.startActivityForResult(intent, REQUEST_CHOOSE_ORGANIZATION_MEMBER)
    }

    fun isToSelectExecutor(requestCode: Int): Boolean {
        return REQUEST_CHOOSE_ORGANIZATION_MEMBER == requestCode
    }

    /**
     * Only the first entry of the int array is used, widened to Long. For example, [42, 7] yields
     * 42L, and a missing or empty array yields null.
     */
    fun getSelectExecutor(data: Intent): Long? {
        val userIdList = data.getIntArrayExtra(UC_EXTRA_SELECT_USERID_LIST)
        if (userIdList != null && userIdList.isNotEmpty()) {
            val userId = userIdList.first()
            return userId.toLong()
        }
        return null
    }
}
