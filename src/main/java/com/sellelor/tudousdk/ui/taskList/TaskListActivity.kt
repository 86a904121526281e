/*
 * Shows one folder's tasks as a draggable list of open tasks above a collapsible list of completed
 * ones, both filled from TaskListViewModel LiveData. onCreate reads the folder id and refresh flag
 * from the intent and sets isTodo and refresh on the view model before the init calls, because
 * initMenu branches on isTodo; setId runs only after every observer is attached. Menu choices
 * (sort order, rename, delete) go to the view model, and their effects return through observed
 * LiveData such as tasks, completeTasks, folder, orderType and deleteFolderResult. Scrolling to
 * the bottom pages the open list until the view model reports its end, then pages the completed
 * list, each keyed by the last shown item's orderNum. The first folder emission may also start
 * folder-count loading through FolderListViewModel.
 */
package com.sellelor.tudousdk.ui.taskList

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.content.Context
import android.databinding.DataBindingUtil
import android.os.Bundle
import android.support.v4.widget.NestedScrollView
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.helper.ItemTouchHelper
import android.view.View
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.sellelor.common.baselib.widget.DialogHelper
import com.sellelor.common.baselib.widget.Menu
import com.sellelor.common.baselib.widget.PopupWindowHelper
import com.sellelor.tudousdk.AppExecutors
import com.sellelor.tudousdk.Injector
import com.sellelor.tudousdk.R
import com.sellelor.tudousdk.api.TasksOrderType
import com.sellelor.tudousdk.api.TudouConstant
import com.sellelor.tudousdk.databinding.TdTaskListActivityBinding
import com.sellelor.tudousdk.ui.common.BaseActivity
import com.sellelor.tudousdk.ui.common.ItemTouchHelperCallback
import com.sellelor.tudousdk.ui.folderList.FolderListViewModel
import com.sellelor.tudousdk.ui.searchTask.SearchTaskActivity
import com.sellelor.tudousdk.ui.taskDetail.TaskDetailActivity
import com.sellelor.tudousdk.util.FolderNameConvert
import com.sellelor.tudousdk.vo.Folder
import com.sellelor.tudousdk.vo.Resource
import com.sellelor.tudousdk.util.lifecycleOwner

/**
 * 任务列表页面
 */
@Route(path = "/tudou/task/list")
class TaskListActivity : BaseActivity() {

    lateinit var viewModel: TaskListViewModel
    lateinit var binding: TdTaskListActivityBinding
    /**
     * Created in initTaskList; the switch methods use safe calls, so calling them before that
     * point does nothing to the list.
     */
    private var adapter: TaskListAdapter? = null
    /**
     * Guards loadFolders so it runs at most once per activity instance, whatever the number of
     * later folder emissions.
     */
    private var foldersLoaded = false

    companion object {
        const val FOLDER_ID_ARG = "FOLDER_ID_ARG"
        const val REFRESH_ARG = "REFRESH_ARG"
        fun launch(context: Context, folderId: Long, refresh: Boolean) {
            ARouter.getInstance().build("/tudou/task/list")
                .withLong(FOLDER_ID_ARG, folderId)
                .withBoolean(REFRESH_ARG, refresh)
                .navigation(context)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val folderId = intent.getLongExtra(FOLDER_ID_ARG, 0L)
        val refresh = intent.getBooleanExtra(REFRESH_ARG, false)
        val factory = Injector.provideTodoTaskListViewModelFactory(this)
        viewModel = ViewModelProviders.of(this, factory).get(TaskListViewModel::class.java)
        binding = DataBindingUtil.setContentView(this, R.layout.td_task_list_activity)
        binding.viewModel = viewModel
        binding.lifecycleOwner = this
        if (folderId == TudouConstant.TODO_FOLDER_ID) {
            viewModel.isTodo = true
        }
        // Set before setId so the view model has the flag when the id arrives.
        viewModel.refresh = refresh
        initBack()
        initMenu()
        initTaskList()
        initFolder()
        initSwitchComplete()
        initSwitchOrder()
        initRenameFolder()
        initDeleteFolder()
        // Called last so the observers registered by the init methods above are in place when the
        // id is set.
        viewModel.setId(folderId)
    }

    override fun onPause() {
        if (viewModel.isTodo) {
            viewModel.clearTaskNew()
        }
        super.onPause()
    }

    private fun initBack() {
        binding.back.setOnClickListener {
            finish()
        }
    }

    private fun initMenu() {
        if (viewModel.isTodo) {
            initTodoMenu()
        } else {
            initCustomMenu()
        }
    }

    private fun initTodoMenu() {
        binding.menu.setImageResource(R.drawable.tu_biao_biao_ti_lan_shai_xuan_hei_30_pu_tong_zhuang_tai)
        binding.menu.setOnClickListener {
            val menus = ArrayList<String>()
            menus.add(getString(R.string.td_sort_by_create_time))
            menus.add(getString(R.string.td_sort_by_deadline))
            PopupWindowHelper.showMenu(
                getContext(),
                menus,
                object : PopupWindowHelper.IDialogResultListener<String> {
                    override fun onDataResult(data: String) {
                        if (data == getString(R.string.td_sort_by_create_time)) {
                            switchToOrderByCreateTime()
                        } else if (data == getString(R.string.td_sort_by_deadline)) {
                            switchToOrderByDeadline()
                        }
                    }
                },
                binding.menu
            )
        }
    }

    internal fun switchToOrderByCreateTime() {
        // Empties the visible list first, so rows in the previous order are not shown while the
        // view model switches order type.
        adapter?.submitList(emptyList())
        viewModel.switchOrderType(TasksOrderType.CREATE_TIME)
    }

    internal fun switchToOrderByDeadline() {
        adapter?.submitList(emptyList())
        viewModel.switchOrderType(TasksOrderType.DEADLINE)
    }

    private fun initCustomMenu() {
        binding.menu.setImageResource(R.drawable.tu_biao_biao_ti_lan_geng_duo_hei_30)
        binding.menu.setOnClickListener {
            val menus = ArrayList<Menu>()
            menus.add(Menu(getString(R.string.td_sort_by_create_time)))
            menus.add(Menu(getString(R.string.td_sort_by_deadline)))
            menus.add(Menu(getString(R.string.td_rename)))
            menus.add(Menu(getString(R.string.td_item_delete), R.color.bl_strawberry))
            PopupWindowHelper.showCustomMenu(
                getContext(),
                menus,
                object : PopupWindowHelper.IDialogResultListener<String> {
                    override fun onDataResult(data: String) {
                        if (data == getString(R.string.td_sort_by_create_time)) {
                            switchToOrderByCreateTime()
                        } else if (data == getString(R.string.td_sort_by_deadline)) {
                            switchToOrderByDeadline()
                        } else if (data == getString(R.string.td_rename)) {
                            showRenameFolder()
                        } else if (data == getString(R.string.td_item_delete)) {
                            showDeleteConfirm()
                        }
                    }
                },
                binding.menu
            )
        }
    }

    /**
     * Pre-fills the dialog with the bound folder's name, or an empty string when no folder is
     * bound yet, and limits input to TudouConstant.FOLDER_NAME_MAX_ENG_NUM.
     */
    internal fun showRenameFolder() {
        DialogHelper.showInputTextDialog(
            fragmentManager,
            getString(R.string.td_rename_folder),
            "",
            binding.folder?.name ?: "",
            TudouConstant.FOLDER_NAME_MAX_ENG_NUM,
            true,
            object : DialogHelper.OnInputTextConfirmListener{
                override fun onConfirm(inputText: String) {
                    viewModel.renameFolder(inputText)
                }
            },
            null
        )
    }

    /**
     * Only the confirm button calls deleteFolder. Closing the page is left to initDeleteFolder,
     * which waits for a successful result.
     */
    internal fun showDeleteConfirm() {
        DialogHelper.alert(
            fragmentManager,
            null,
            getString(R.string.td_folder_delete_confirm),
            true,
            DialogHelper.Styles(getString(R.string.td_cancel), R.color.td_clear_blue),
            DialogHelper.Styles(getString(R.string.td_folder_delete), R.color.td_strawberry),
            null,
            object : DialogHelper.OnDialogConfirmListener{
                override fun onConfirm() {
                    viewModel.deleteFolder()
                }
            }
        )
    }

    private fun initTaskList() {
        // The callbacks in order: open detail, toggle completion, reorder, open search, and fill a
        // "from" label with the sender's name.
        adapter = TaskListAdapter(
            AppExecutors.getInstance(),
            { TaskDetailActivity.launch(this, it.id) },
            { viewModel.updateTaskComplete(it) },
            { if (it != null) {
                viewModel.updateTaskOrder(it)
            } },
            { SearchTaskActivity.launch(getContext(), it) },
            { view, fromId ->
                viewModel.getFromUserName(fromId) {
                    // The label is filled only when the lookup returns data: "me" when isMySelf is
                    // set, otherwise the contact's name.
                    if (it.data != null) {
                        view.text = if (it.data.isMySelf) getString(R.string.td_from, getString(R.string.td_me)) else getString(R.string.td_from, it.data.contacter.name)
                    }
                }
            }
        )
        binding.taskList.adapter = adapter
        val layoutManager = LinearLayoutManager(this)
        layoutManager.isSmoothScrollbarEnabled = true
        layoutManager.isAutoMeasureEnabled = true
        layoutManager.orientation = RecyclerView.VERTICAL
        binding.taskList.layoutManager = layoutManager
        // Nested scrolling is off on both lists, so they scroll with the enclosing
        // NestedScrollView, whose listener below drives paging.
        binding.taskList.isNestedScrollingEnabled = false
        // The adapter was assigned just above, so this always attaches drag support and the tasks
        // observer.
        adapter?.let {
            initTaskList(it)
        }

        val completeAdapter = CompleteTaskListAdapter(
            AppExecutors.getInstance(),
            { TaskDetailActivity.launch(this, it.id) },
            { viewModel.updateTaskComplete(it) }
        )
        binding.completeTaskList.adapter = completeAdapter
        val completeLayoutManager = LinearLayoutManager(this)
        completeLayoutManager.isSmoothScrollbarEnabled = true
        completeLayoutManager.isAutoMeasureEnabled = true
        completeLayoutManager.orientation = RecyclerView.VERTICAL
        binding.completeTaskList.layoutManager = completeLayoutManager
        binding.completeTaskList.isNestedScrollingEnabled = false
        initCompleteTaskList(completeAdapter)

        // Load the next page once the scroll view reaches its bottom
        binding.scrollView.setOnScrollChangeListener(object : NestedScrollView.OnScrollChangeListener{
            override fun onScrollChange(v: NestedScrollView?, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
                val child = v?.getChildAt(0)
                // The child's height minus the viewport height is the largest possible scrollY.
                // For example, content of 3000 px in an 1800 px view reaches the bottom at scrollY
                // 1200.
                val diff = child?.measuredHeight?.minus((v?.measuredHeight ?: 0))
                // Exact equality means paging is requested only at the very bottom, not while
                // approaching it.
                if (diff != null && scrollY == diff) {
                    // The open list is paged first; the completed list is paged only once the view
                    // model reports the open list has ended.
                    if (viewModel.isTaskListEnd()) {
                        val lastVisibleItem = completeLayoutManager.findLastVisibleItemPosition()
                        // Requests the next page only when the last adapter row is the last
                        // visible row, using that row's orderNum as the cursor.
                        if (completeAdapter.itemCount > 0 && lastVisibleItem == completeAdapter.itemCount - 1) {
                            val orderNum = completeAdapter.getItem(lastVisibleItem).orderNum
                            viewModel.loadCompleteNextPage(orderNum)
                        }
                    } else {
                        val lastVisibleItem = layoutManager.findLastVisibleItemPosition()
                        if (adapter != null && adapter?.itemCount!! > 0 && lastVisibleItem == adapter?.itemCount!! - 1) {
                            val orderNum = adapter?.getItem(lastVisibleItem)!!.orderNum
                            // The default order and other orders use separate next-page loaders
                            // from the same cursor.
                            if (viewModel.isOrderDefault()) {
                                viewModel.loadNextPage(orderNum)
                            } else {
                                viewModel.loadOrderNextPage(orderNum)
                            }
                        }
                    }
                }
            }
        })
    }

    private fun initTaskList(adapter: TaskListAdapter) {
        // The touch helper works through the adapter, so drags it supports are reported back to
        // it.
        val callback = ItemTouchHelperCallback(adapter)
        val touchHelper = ItemTouchHelper(callback)
        touchHelper.attachToRecyclerView(binding.taskList)
        viewModel.tasks.observe(this, android.arch.lifecycle.Observer {
            // A resource with no data clears the list instead of keeping stale rows.
            if (it?.data != null) {
                adapter.submitList(it.data)
            } else {
                adapter.submitList(emptyList())
            }
        })
        viewModel.updateTaskCompleteResult.observe(this, android.arch.lifecycle.Observer {
        })
        viewModel.updateTaskOrderResult.observe(this, android.arch.lifecycle.Observer {
        })
    }

    private fun initCompleteTaskList(adapter: CompleteTaskListAdapter) {
        // Same rule as the open list: missing data empties the completed adapter.
        viewModel.completeTasks.observe(this,android.arch.lifecycle.Observer {
            if (it?.data != null) {
                adapter.submitList(it.data)
            } else {
                adapter.submitList(emptyList())
            }
        })
    }

    private fun initFolder() {
        viewModel.folder.observe(this, android.arch.lifecycle.Observer { resource ->
            resource?.data?.let {
                val folder = FolderNameConvert.convertTodoAndExpireFolder(getContext(), it)
                binding.folder = folder
                updateCountUI(folder)
            }
            // The first non-null emission triggers loadFolders once. No data means the folder row
            // is missing, which selects the full folder load.
            if (resource != null && !foldersLoaded) loadFolders(resource.data == null)
        })
    }

    /**
     * The list reads its folder's stored row (name, counts), which the tasks tab keeps current as it loads the folders
     * and their counts. Opened without the tab (the SDK host's Tasks), the row may be missing or out of date: the counts
     * load here as the tab loads them, after the folders when the row is missing, and then the list again, whose load
     * gives the new row its completed count.
     */
    private fun loadFolders(missing: Boolean) {
        // Set first, so folder emissions caused by the loading below cannot start it again.
        foldersLoaded = true
        val folders = ViewModelProviders.of(this, Injector.provideFolderListViewModelFactory(this)).get(FolderListViewModel::class.java)
        // A missing row waits on folderCount, started by setActive. An existing row waits on
        // requestFolderCountResult, started by requestFolderCount.
        val counts = if (missing) folders.folderCount else folders.requestFolderCountResult
        // The observer is registered before the load is triggered at the end of this method.
        counts.observe(this, object : Observer<Resource<Unit>> {
            override fun onChanged(loaded: Resource<Unit>?) {
                // Loading and failed emissions are skipped, and the observer stays registered
                // until a success arrives.
                if (loaded?.isSuccess != true) return
                // The observer removes itself on the first success, so reset runs at most once.
                counts.removeObserver(this)
                if (missing) viewModel.reset()
            }
        })
        // Starts the chosen load after the observer is in place.
        if (missing) folders.setActive(true) else folders.requestFolderCount(true)
    }

    /**
     * Example: count 0 and completeCount 3 hides allTaskEmpty and the open list, shows taskEmpty,
     * and shows the completed-count label with "3" unless completed tasks are currently expanded.
     */
    private fun updateCountUI(folder: Folder) {
        // 未完成和已完成任务都为空
        if (folder.count == 0 && folder.completeCount == 0) {
            binding.allTaskEmpty.visibility = View.VISIBLE
        } else {
            binding.allTaskEmpty.visibility = View.GONE
        }
        // 未完成事项是否为空
        if (folder.count == 0) {
            binding.taskList.visibility = View.GONE
            binding.taskEmpty.visibility = View.VISIBLE
        } else {
            binding.taskList.visibility = View.VISIBLE
            binding.taskEmpty.visibility = View.GONE
        }
        // 已完成事项是否为空
        if (folder.completeCount == 0) {
            binding.completeTaskCount.visibility = View.GONE
            // With no completed tasks, the completed list is also collapsed in the view model.
            viewModel.showCompleteTaskList(false)
        } else {
            binding.completeTaskCount.visibility = View.VISIBLE
            // Uses the current toggle value; later toggles are handled by initSwitchComplete.
            if (viewModel.isShowCompleteTask.value == true) {
                binding.completeTaskCount.text = getString(R.string.td_task_complete_hide)
            } else {
                binding.completeTaskCount.text = getString(R.string.td_task_complete_show, folder.completeCount.toString())
            }
        }
    }

    private fun initSwitchComplete() {
        viewModel.isShowCompleteTask.observe(this, android.arch.lifecycle.Observer {
            // Nothing happens until a folder is bound, because the show text needs its
            // completeCount.
            val folder = binding.folder
            if (folder != null) {
                if (it == true) {
                    binding.completeTaskCount.text = getString(R.string.td_task_complete_hide)
                } else {
                    binding.completeTaskCount.text = getString(R.string.td_task_complete_show, folder.completeCount.toString())
                }
            }
        })
    }

    private fun initSwitchOrder() {
        viewModel.orderType.observe(this, android.arch.lifecycle.Observer {
            // Every order-type emission collapses the completed list, including the first one
            // delivered on observe.
            viewModel.showCompleteTaskList(false)
        })
    }

    private fun initRenameFolder() {
        viewModel.renameFolderResult.observe(this, Observer {
        })
    }

    private fun initDeleteFolder() {
        viewModel.deleteFolderResult.observe(this, Observer {
            // Only a successful delete closes the page; a failure leaves it open.
            if (it?.isSuccess == true) {
                finish()
            }
        })
    }

}
