/*
 * Hosts the folder list screen, which the ARouter path "/tudou/folder/list" opens. It fetches the
 * fragment registered under "/tudou/folder_list_fragment" and places it in the blank layout's
 * container.
 */
package com.sellelor.tudousdk.ui.folderList

import android.content.Context
import android.os.Bundle
import android.support.v4.app.Fragment
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.sellelor.tudousdk.R
import com.sellelor.tudousdk.ui.common.BaseActivity

@Route(path = "/tudou/folder/list")
class FolderListActivity : BaseActivity() {

    companion object {
        fun launch(context: Context) {
            ARouter.getInstance().build("/tudou/folder/list").navigation(context)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.td_blank_activity)
        // If the route yields nothing or a non-Fragment, the container stays empty.
        val fragment = ARouter.getInstance().build("/tudou/folder_list_fragment").navigation() as? Fragment
        fragment?.let {
            supportFragmentManager.beginTransaction()
                .replace(R.id.container, it)
                .commitAllowingStateLoss()
        }
    }

    override fun onBackPressed() {
        // When this activity runs inside a parent activity, back is handled by the parent instead.
        parent?.onBackPressed() ?: super.onBackPressed()
    }
}
