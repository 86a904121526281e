/*
 * Lets the user pick a task folder and returns its id to the caller as an activity result. launch
 * opens the screen through ARouter, passing the currently chosen folder id. onCreate reads that
 * id, connects the list adapter to the view model's folders LiveData, and then passes the id to
 * setActive, which starts the folder load. Tapping a folder finishes with RESULT_OK and
 * EXTRA_DATA_SELECT_FOLDER_ID, while the back button and system back both finish with
 * RESULT_CANCELED.
 */
package com.sellelor.tudousdk.ui.folderList

import android.app.Activity
import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.content.Intent
import android.databinding.DataBindingUtil
import android.os.Bundle
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.SizeUtils
import com.sellelor.tudousdk.AppExecutors
import com.sellelor.tudousdk.Injector
import com.sellelor.tudousdk.R
import com.sellelor.tudousdk.databinding.TdFolderSelectListActivityBinding
import com.sellelor.tudousdk.ui.common.BaseActivity
import com.sellelor.tudousdk.ui.common.ListItemDecoration
import com.sellelor.tudousdk.ui.taskCreate.FolderSelectListAdapter
import com.sellelor.tudousdk.util.FolderNameConvert

@Route(path = "/tudou/folderselect/list")
class FolderSelectListActivity : BaseActivity() {
    lateinit var viewModel: FolderSelectListViewModel
    lateinit var binding: TdFolderSelectListActivityBinding

    companion object {
        const val EXTRA_DATA_SELECT_FOLDER_ID = "EXTRA_DATA_SELECT_FOLDER_ID"

        const val LAST_FOLDER_ID_ARG = "LAST_FOLDER_ID_ARG"

        /**
         * requestCode is passed to navigation so the calling activity can match the returned
         * folder id in its result handling.
         */
        fun launch(activity: Activity, lastFolderId: Long, requestCode: Int = 0) {
            ARouter.getInstance()
                    .build("/tudou/folderselect/list")
                    .withLong(LAST_FOLDER_ID_ARG, lastFolderId)
                    .navigation(activity, requestCode)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Throws if the activity is started without extras; launch always supplies them. getLong
        // returns 0 when the key is absent.
        val extras = intent.extras!!
        val lastFolderId = extras.getLong(LAST_FOLDER_ID_ARG)

        val modelFactory = Injector.provideFolderSelectListViewModelFactory(this)
        viewModel = ViewModelProviders.of(this, modelFactory).get(FolderSelectListViewModel::class.java)
        binding = DataBindingUtil.setContentView(this, R.layout.td_folder_select_list_activity)

        binding.back.setOnClickListener {
            setResult(Activity.RESULT_CANCELED)
            finish()
        }

        // Each click returns the clicked item's folder.folder.id and closes the screen at once, so
        // one folder is chosen per launch.
        val adapter = FolderSelectListAdapter(AppExecutors.getInstance()) { folder ->
            setResult(
                    Activity.RESULT_OK,
                    Intent().putExtra(EXTRA_DATA_SELECT_FOLDER_ID, folder.folder.id)
            )
            finish()
        }
        binding.folderList.adapter = adapter
        initFolderList(adapter)

        viewModel.setActive(lastFolderId)
    }

    private fun initFolderList(adapter: FolderSelectListAdapter) {
        viewModel.folders.observe(this, Observer {
            // A null Resource, or one without data, clears the list instead of leaving stale rows.
            // Data is passed through FolderNameConvert before it is shown.
            if (it?.data != null) {
                val data = FolderNameConvert.convertTodoAndExpireFolderSelect(context, it.data!!)
                adapter.submitList(data)
            } else {
                adapter.submitList(emptyList())
            }
        })

        // Separator lines are 0.5dp, converted to pixels for the current screen density.
        val decoration = ListItemDecoration(true, SizeUtils.dp2px(0.5f))
        binding.folderList.addItemDecoration(decoration)

    }

    override fun onBackPressed() {
        setResult(Activity.RESULT_CANCELED)
        finish()
    }

}
