/*
 * Shows the folder list screen, with a pop-up menu, a notification badge and a search area that a
 * vertical swipe reveals or hides. onCreateView inflates the binding, and onViewCreated then
 * builds the ViewModel, wires the scroll-view touch handler, badge, menu and list observers, and
 * calls setActive(true) last. A broadcast receiver is registered in onStart and unregistered in
 * onStop, so the task broadcasts are handled only while the fragment is started. The four position
 * fields carry one gesture from ACTION_DOWN to ACTION_UP inside onScrollViewTouched.
 */
package com.sellelor.tudousdk.ui.folderList

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.databinding.DataBindingUtil
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.helper.ItemTouchHelper
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import com.alibaba.android.arouter.facade.annotation.Route
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.Utils
import com.sellelor.common.baselib.util.LogBaseUtil
import com.sellelor.common.baselib.widget.DialogHelper
import com.sellelor.common.baselib.widget.PopupWindowHelper
import com.sellelor.tudousdk.AppExecutors
import com.sellelor.tudousdk.Injector
import com.sellelor.tudousdk.R
import com.sellelor.tudousdk.api.TudouConstant
import com.sellelor.tudousdk.databinding.TdFolderListFragmentBinding
import com.sellelor.tudousdk.ui.common.BaseFragment
import com.sellelor.tudousdk.ui.common.ItemTouchHelperCallback
import com.sellelor.tudousdk.ui.common.ListItemDecoration
import com.sellelor.tudousdk.ui.notification.NotificationActivity
import com.sellelor.tudousdk.ui.searchTask.SearchTaskActivity
import com.sellelor.tudousdk.ui.taskCreate.TaskCreateActivity
import com.sellelor.tudousdk.ui.taskList.ExpireTaskListActivity
import com.sellelor.tudousdk.ui.taskList.TaskListActivity
import com.sellelor.tudousdk.util.BroadcastUtil
import com.sellelor.tudousdk.util.FolderNameConvert
import com.sellelor.tudousdk.vo.Folder
import com.sellelor.tudousdk.vo.FolderType
import com.sellelor.tudousdk.vo.Resource
import com.sellelor.tudousdk.util.lifecycleOwner

/**
 * Tudou文件夹列表页面
 */
@Route(path = "/tudou/folder_list_fragment")
class FolderListFragment : BaseFragment() {

    /**
     * Created in onViewCreated, so any member that reads it must run after that call.
     */
    internal lateinit var viewModel: FolderListViewModel
    lateinit var binding: TdFolderListFragmentBinding
    /**
     * Latest pointer position of the current gesture, updated on down and move and reset to zero
     * on up.
     */
    private var mCurPosX: Float = 0f
    private var mCurPosY: Float = 0f
    /**
     * Pointer position at ACTION_DOWN, the start point that swipe deltas are measured from.
     */
    private var mPosX: Float = 0f
    private var mPosY: Float = 0f
    /**
     * Swipe threshold is three times the system touch slop, computed once from the application
     * context; with a slop of 8 px the threshold is 24 px.
     */
    private val mScaleTouchSlop = ViewConfiguration.get(Utils.getApp()).scaledTouchSlop * 3
    /**
     * A new instance is assigned on every onStart, and onStop unregisters that same instance.
     */
    private lateinit var receiver: BroadcastReceiver

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment returns the root view and the framework
        // attaches it.
        binding = DataBindingUtil.inflate(
                inflater, R.layout.td_folder_list_fragment, container, false
        )
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        viewModel = ViewModelProviders.of(this, Injector
                .provideFolderListViewModelFactory(requireContext()))
                .get(FolderListViewModel::class.java)
        binding.lifecycleOwner = this
        // The handler's result is returned, and it is false on every path, so the scroll view
        // still scrolls normally.
        binding.scrollView.setOnTouchListener { v, event ->
            onScrollViewTouched(event)
        }

        initNotifyNum()
        initMenu()

        // The folder list is set up only while a context is available.
        context?.let { initFolderList(it) }

        // Called after all observers above are registered.
        viewModel.setActive(true)
    }

    override fun onStart() {
        super.onStart()

        registerReceiver()
    }

    private fun registerReceiver() {
        receiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                val action = intent?.action
                // Actions other than the two in the filter are ignored.
                when (action) {
                    TudouConstant.ACTION_NOTIFY_TASK_CREATE_WITH_DATA -> {
                        val folderName = intent.getStringExtra(
                                TudouConstant.DATA_NOTIFY_TASK_CREATE_FOLDER_NAME
                        )
                        showTaskCreateToast(folderName)
                    }
                    TudouConstant.ACTION_NOTIFY_TASK_CHANGE -> {
                        // A task change makes the ViewModel request the folder counts again.
                        viewModel.requestFolderCount(true)
                    }
                }
            }
        }

        // The filter holds exactly the two actions that onReceive handles.
        val filter = IntentFilter(TudouConstant.ACTION_NOTIFY_TASK_CREATE_WITH_DATA)
        filter.addAction(TudouConstant.ACTION_NOTIFY_TASK_CHANGE)

        BroadcastUtil.registerReceiver(requireContext(), receiver, filter)
    }

    private fun showTaskCreateToast(folderName: String) {
        // The folder name is put into the formatted toast string resource.
        val toast = getString(R.string.td_toast_create_task, folderName)
        ToastUtils.showLong(toast)
    }

    override fun onStop() {
        // Unregistering before super.onStop mirrors registration after super.onStart.
        unregisterReceiver()

        super.onStop()
    }

    private fun unregisterReceiver() {
        context?.let { context -> BroadcastUtil.unregisterReceiver(context, receiver) }
    }

    private fun initNotifyNum() {
        viewModel.notifyNum.observe(this, Observer { notify ->
            if (notify != null) {
                // The badge is shown only for a non-zero count, and a null value hides it.
                binding.notifyNum.visibility = if (notify.count != 0) View.VISIBLE else View.GONE
                binding.notifyNum.text = notify.count.toString()
            } else {
                binding.notifyNum.visibility = View.GONE
            }
        })
    }

    private fun initMenu() {
        binding.menu.setOnClickListener {
            // The labels are rebuilt from resources on each click, and the click callback compares
            // against the same resources.
            val menus = mutableListOf<String>()
            menus.add(getString(R.string.td_menu_create_task))
            menus.add(getString(R.string.td_menu_create_folder))

            context?.let { context ->
                PopupWindowHelper.showMenu(context, menus, object :
                        PopupWindowHelper.IDialogResultListener<String> {
                    override fun onDataResult(result: String) {
                        // The branch is chosen by matching the selected label text, so each label
                        // must differ from the other, and a new item needs both a list entry and a
                        // branch here.
                        when (result) {
                            getString(R.string.td_menu_create_task) -> {
                                TaskCreateActivity.launch(context)
                            }
                            getString(R.string.td_menu_create_folder) -> {
                                showCreateFolder()
                            }
                        }
                    }
                }, binding.menu, 0, 0
                )
            }
        }

        binding.search.setOnClickListener {
            context?.let { context ->
                SearchTaskActivity.launch(context, null)
            }
        }

        binding.notify.setOnClickListener {
            context?.let { context ->
                NotificationActivity.launch(context)
            }
        }
    }

    /**
     * Opens a text-input dialog with empty initial text, capped at
     * TudouConstant.FOLDER_NAME_MAX_ENG_NUM, and sends the confirmed text to
     * viewModel.createFolder.
     */
    fun showCreateFolder() {
        DialogHelper.showInputTextV4Dialog(requireFragmentManager(),
                getString(R.string.td_new_folder),
                getString(R.string.td_new_folder_hint),
                "", TudouConstant.FOLDER_NAME_MAX_ENG_NUM, true, object :
                        DialogHelper.OnInputTextConfirmListener {
                    override fun onConfirm(inputText: String) {
                        // The empty observer keeps the returned LiveData active for the fragment's
                        // lifecycle, and the result is not handled here.
                        viewModel.createFolder(inputText).observe(this@FolderListFragment,
                                Observer<Resource<Folder>> {
                                })
                    }
                }, null, true
        )
    }

    private fun initFolderList(context: Context) {
        val layoutManager = LinearLayoutManager(context)
        layoutManager.isSmoothScrollbarEnabled = true
        // The list sits inside a scroll view, so it measures its full content height and leaves
        // scrolling to the outer scroll view.
        layoutManager.isAutoMeasureEnabled = true
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        binding.folderList.layoutManager = layoutManager
        binding.folderList.isNestedScrollingEnabled = false
        // This only logs when the scroll view reaches the top.
        binding.scrollView.setOnScrollChangeListener { v, scrollX, scrollY, oldScrollX, oldScrollY ->
            if (scrollY == 0) {
                LogBaseUtil.d("TOP SCROLL")
            }
        }

        // When the adapter passes a folder, its new order is sent to the ViewModel, and a null
        // folder is ignored.
        val dragStartListener: ((Folder?) -> Unit) = { folder ->
            folder?.let {
                viewModel.updateFolderOrder(it)
            }
        }
        // Gives the first two laid-out rows and the list white backgrounds when the flag is true
        // and grey ones otherwise; rows not laid out are skipped.
        val isExistTopFolder = { isExist: Boolean ->
            val firstItemView = layoutManager.findViewByPosition(0)
            val secondItemView = layoutManager.findViewByPosition(1)
            firstItemView?.let {
                it.setBackgroundResource(if (isExist) R.color.td_white else R.color.td_grey_bg)
            }
            secondItemView?.let {
                it.setBackgroundResource(if (isExist) R.color.td_white else R.color.td_grey_bg)
            }
            binding.folderList.setBackgroundResource(if (isExist) R.color.td_white else R.color.td_grey_bg)

        }
        val adapter = FolderListAdapter(AppExecutors.getInstance(), { onClickFolder: Folder ->
            when (onClickFolder.type) {
                FolderType.NORMAL -> {
                    TaskListActivity.launch(context, onClickFolder.id, true)
                }
                FolderType.TODO -> {
                    TaskListActivity.launch(context, onClickFolder.id, true)
                }
                FolderType.EXPIRE -> {
                    ExpireTaskListActivity.launch(context)
                }
                else -> {
                }
            }
        }, dragStartListener, isExistTopFolder)

        binding.folderList.adapter = adapter
        // The callback wraps the adapter, so drag gestures on rows reach the adapter.
        val itemTouchHelper = ItemTouchHelper(ItemTouchHelperCallback(adapter))
        itemTouchHelper.attachToRecyclerView(binding.folderList)
        // The 0.5 dp divider is converted to pixels, giving 1 px at density 2.
        val itemDecoration = ListItemDecoration(true, SizeUtils.dp2px(.5f))
        binding.folderList.addItemDecoration(itemDecoration)

        // Folders are passed through FolderNameConvert before submitting; a null resource or null
        // data clears the list, and without a context no update happens.
        viewModel.getFolders().observe(viewLifecycleOwner, Observer { resource ->
            if (resource?.data != null) {
                context?.let { context ->
                    val folders = FolderNameConvert.convertTodoAndExpireFolderList(context,
                            resource.data
                    )
                    adapter.submitList(folders)
                }
            } else {
                adapter.submitList(emptyList())
            }
        })
        // The empty observers keep these LiveData values active, and their results are ignored.
        viewModel.updateFolderOrderResult.observe(this, Observer<Resource<Boolean>> { })
        viewModel.folderCount.observe(this, Observer<Resource<Unit>> { })
        viewModel.requestFolderCountResult.observe(this, Observer<Resource<Unit>> { })
    }

    /**
     * Turns a down–move–up sequence into a show or hide of the search area, and always returns
     * false so the touch is not consumed.
     */
    fun onScrollViewTouched(event: MotionEvent?): Boolean {
        when (event?.action) {
            MotionEvent.ACTION_DOWN -> {
                mPosX = event.x
                mPosY = event.y
                mCurPosX = event.x
                mCurPosY = event.y
            }
            MotionEvent.ACTION_MOVE -> {
                mCurPosX = event.x
                mCurPosY = event.y
            }
            MotionEvent.ACTION_UP -> {
                // For example, a down at y=100 and an up at y=160 with 10 px of horizontal drift
                // gives deltaY=60 and deltaX=10, a vertical swipe past a 24 px threshold that
                // shows the search area.
                val deltaY = mCurPosY - mPosY
                val deltaX = mCurPosX - mPosX
                // Gestures that are horizontal, or diagonal with equal deltas, are ignored.
                if (Math.abs(deltaY) <= Math.abs(deltaX)) {
                    return false
                }
                // A gesture inside the threshold on both axes counts as a tap and changes nothing.
                if (Math.abs(deltaY) < mScaleTouchSlop && Math.abs(
                                deltaX
                        ) < mScaleTouchSlop
                ) {
                    return false
                }
                // A downward swipe reveals the search area only when the scroll view cannot scroll
                // further up, so it appears only at the top.
                if (deltaY > 0 && Math.abs(deltaY) > mScaleTouchSlop) {
                    if (!binding.scrollView.canScrollVertically(-1)) {
                        binding.searchArea.visibility = View.VISIBLE
                    }
                } else if (deltaY < 0 && Math.abs(deltaY) > mScaleTouchSlop) {
                    // An upward swipe hides the search area at any scroll position, and a delta
                    // exactly equal to the threshold matches neither branch.
                    binding.searchArea.visibility = View.GONE
                }
                // Only the current position is reset, and the next ACTION_DOWN overwrites the
                // start position.
                mCurPosX = 0F
                mCurPosY = 0F
            }
        }
        return false
    }
}
