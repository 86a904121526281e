/*
 * Shows one task by id and lets the user edit its name, completion, executor, deadline and remark,
 * move it to another folder or delete it. onCreate reads the extras, builds the view model and
 * binding, and registers every LiveData observer and the broadcast receiver; setId runs only after
 * all of that. Each task emission flows through initTaskDetail into setEditable, which rebinds
 * click listeners and visibility, so the same update* methods run again on every refresh. User
 * edits go to the view model's update methods, and their results come back through the observers,
 * which restore the display views, show errors or close the screen. The receiver registered in
 * onCreate is unregistered in onDestroy.
 */
package com.sellelor.tudousdk.ui.taskDetail

import android.app.Activity
import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.databinding.DataBindingUtil
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.EditorInfo

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.ToastUtils
import com.sellelor.common.baselib.util.LogBaseUtil
import com.sellelor.common.baselib.util.NameLengthFilter
import com.sellelor.common.baselib.widget.DialogHelper
import com.sellelor.common.baselib.widget.Menu
import com.sellelor.common.baselib.widget.PopupWindowHelper
import com.sellelor.tudousdk.Injector
import com.sellelor.tudousdk.R
import com.sellelor.tudousdk.UCExapi
import com.sellelor.tudousdk.api.TudouConstant
import com.sellelor.tudousdk.databinding.TdTaskDetailActivityBinding
import com.sellelor.tudousdk.ui.common.BaseActivity
import com.sellelor.tudousdk.ui.common.CalendarDialog
import com.sellelor.tudousdk.ui.folderList.FolderSelectListActivity
import com.sellelor.tudousdk.util.BroadcastUtil
import com.sellelor.tudousdk.util.EditTextUtils
import com.sellelor.tudousdk.util.loadAvatar
import com.sellelor.tudousdk.vo.Task
import com.sellelor.workspaceservice.HostRouter
import com.sellelor.tudousdk.util.lifecycleOwner

@Route(path = "/tudou/task/detail")
class TaskDetailActivity : BaseActivity() {
    /**
     * Shared with the binding through binding.viewModel; isAll and vmTask are also written onto it
     * from this activity.
     */
    lateinit var viewModel: TaskDetailViewModel
    lateinit var binding: TdTaskDetailActivityBinding
    private lateinit var receiver: BroadcastReceiver
    /**
     * Request code for the folder picker; onActivityResult checks it before asking UCExapi whether
     * the result came from the executor picker.
     */
    val REQUEST_SELECT_FOLDER = 16
    /**
     * When true, the menu is hidden, the completion tap does nothing, every field stays locked,
     * and an executor who is not the current user no longer closes the screen.
     */
    var isOnlyRead: Boolean = false
    /**
     * When true, the current user is moved to the front of the executors and the executor list
     * area opens TaskExecutorListActivity.
     */
    var isAll: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val arg = intent.extras
        // launch always puts all three extras; a key that is absent reads as 0 or false.
        val taskId: Long = arg.getLong(TASK_ID_ARG)
        isOnlyRead = arg.getBoolean(IS_ONLY_READ_ARG)
        isAll = arg.getBoolean(IS_ALL_ARG)
        val factory = Injector.provideTaskDetailViewModelFactory(this)
        viewModel = ViewModelProviders.of(this, factory).get(TaskDetailViewModel::class.java)
        binding = DataBindingUtil.setContentView<TdTaskDetailActivityBinding>(this, R.layout.td_task_detail_activity)
        binding.viewModel = viewModel
        binding.lifecycleOwner = this
        initTaskDetail()
        initComplete()
        initName()
        initExecutor()
        initRemark()
        initFromInfo()
        initDeadline()
        initMoveTask()
        initDeleteTask()
        binding.back.setOnClickListener { finish() }
        registerReceiver()
        // setId comes last, after every observer and the receiver are in place, and isAll is set
        // on the view model just before it.
        viewModel.isAll = isAll
        viewModel.setId(taskId)

    }

    override fun onPause() {
        // Only the name field's keyboard is hidden here; the remark field is handled by its own
        // observers.
        KeyboardUtils.hideSoftInput(binding.inputName)
        super.onPause()

    }


    override fun onDestroy() {
        // receiver is always assigned, because registerReceiver runs in onCreate.
        unregisterReceiver()
        super.onDestroy()
    }

    private fun unregisterReceiver() {
        BroadcastUtil.unregisterReceiver(context, receiver)
    }

    private fun registerReceiver() {
        receiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                val action = intent?.action
                if (action == TudouConstant.ACTION_NOTIFY_TASK_DELETE || action == TudouConstant.ACTION_NOTIFY_TASK_REMOVE) {
                    // A missing extra gives 0. The id is compared with the task currently bound,
                    // so broadcasts for other tasks are ignored, and so is every broadcast that
                    // arrives before the first task is bound.
                    val taskId = intent!!.getLongExtra(TudouConstant.DATA_NOTIFY_TASK_TASK_ID, 0)
                    val task = binding.task
                    if (task != null && taskId == task.id) {
                        showTaskDeleteToast()
                    }
                } else if (action == TudouConstant.ACTION_NOTIFY_TASK_SELECT_CONTACTER) {
                    // The user id is read as an Int and widened to Long; a missing extra passes 0
                    // on unchanged.
                    val executor = intent!!.getIntExtra(TudouConstant.DATA_NOTIFY_TASK_SELECT_CONTACTER_USER_ID, 0)
                    viewModel.updateExecutor(executor.toLong())
                }

            }

        }
        // The filter lists exactly the three actions that onReceive branches on.
        var filter = IntentFilter(TudouConstant.ACTION_NOTIFY_TASK_DELETE)
        filter.addAction(TudouConstant.ACTION_NOTIFY_TASK_REMOVE)
        filter.addAction(TudouConstant.ACTION_NOTIFY_TASK_SELECT_CONTACTER)
        BroadcastUtil.registerReceiver(context, receiver, filter)
    }

    private fun showTaskDeleteToast() {
        // Both the cancel and the confirm callbacks finish, so any way of closing the dialog
        // leaves the screen of the task that is gone.
        DialogHelper.alert(getFragmentManager(), null, getString(R.string.td_task_delete_notify), object : DialogHelper.OnDialogCancelListener {
            override fun onCancel() {
                finish()
            }
        }, null, DialogHelper.Styles(getString(R.string.td_known), R.color.td_clear_blue), null, object : DialogHelper.OnDialogConfirmListener {
            override fun onConfirm() {
                finish()
            }
        })
    }


    private fun initTaskDetail() {
        viewModel.getTask().observe(this, Observer {
            // Emissions without data, such as loading or failed states, leave the bound task as it
            // was.
            if (it?.data == null) return@Observer
            var task = it!!.data!!
            // Example: executorIds [5, 9, 3], with 9 as the current user, come back as [9, 5, 3]
            // if processMeFirst does as its comment says, and executorId becomes 9. first() throws
            // if the list is empty.
            if (isAll) {
                // Put the current user first among the executors
                val executorIds = viewModel.processMeFirst(task.executorIds)
                task = task.copy(executorId = executorIds.first(), executorIds = executorIds)
            }
            binding.task = task
            binding.isOnlyRead = isOnlyRead
            // The view model gets the same copy, so its later updates see the reordered executors.
            viewModel.vmTask = task
            // The result arrives in initExecutor's getContacterResult observer, which may close
            // this screen.
            viewModel.getContacter(task!!.executorId)
            // The creator is looked up only for successful emissions of from-wiki tasks; a null
            // fromCreatorId skips the lookup.
            if (it.isSuccess && task.isFromWiki) {
                val fromUserContacter = task.fromCreatorId
                fromUserContacter?.let { creatorId -> viewModel.getFromUserContacter(creatorId) }
            }
            setEditable(task)
        })
    }

    /**
     * These setters run again on every task emission, so each update* branch must undo what the
     * other branch set. Name and deadline are editable only when the view is not read-only, the
     * task is open and it is not from wiki, and so is the executor.
     * Completion is not gated on isCompleted.
     */
    private fun setEditable(task: Task) {
        val editable = !task.isCompleted
        val hideMenu = task.isFromWiki
        // isOnlyRead is passed as the third argument, which updateMenu calls hideMenu. Example: a
        // completed from-wiki task outside read-only mode gives editable false and isNotFromWiki
        // false, so the menu is hidden.
        updateMenu(editable, !hideMenu, isOnlyRead)
        updateComplete(!isOnlyRead)
        updateName(!isOnlyRead && editable && !hideMenu)
        updateExecutor(!isOnlyRead && editable && !hideMenu)
        updateExecutorList(task)
        updateDeadline(!isOnlyRead && editable && !hideMenu)
        updateRemark(if (isOnlyRead) false else editable)

    }

    /**
     * Four outcomes: read-only hides the menu; an open task offers move, plus delete unless it
     * came from wiki; a completed task not from wiki offers delete only; a completed wiki task
     * hides the menu.
     */
    private fun updateMenu(editable: Boolean, isNotFromWiki: Boolean, hideMenu: Boolean) {
        if (hideMenu) {
            binding.menu.visibility = View.GONE
        } else if (editable) {
            binding.menu.visibility = View.VISIBLE
            // The menu list is rebuilt on each tap from the flags captured in this emission.
            binding.menu.setOnClickListener {
                val menus = java.util.ArrayList<Menu>()
                menus.add(Menu(getString(R.string.td_move_to)))
                if (isNotFromWiki) {
                    menus.add(Menu(getString(R.string.td_item_delete), R.color.bl_strawberry))
                }
                showPopupWindow(menus)
            }
        } else if (isNotFromWiki) {
            binding.menu.visibility = View.VISIBLE
            binding.menu.setOnClickListener {
                val menus = java.util.ArrayList<Menu>()
                menus.add(Menu(getString(R.string.td_item_delete)))
                showPopupWindow(menus)
            }
        } else {
            binding.menu.visibility = View.GONE
        }

    }

    private fun showPopupWindow(menus: List<Menu>) {
        PopupWindowHelper.showCustomMenu(context, menus, object : PopupWindowHelper.IDialogResultListener<String> {
            override fun onDataResult(result: String) {
                // The chosen entry is matched by comparing its localized label, so the labels
                // double as identifiers.
                if (result == getString(R.string.td_move_to)) {
                    val task = binding.task
                    if (task != null) {
                        val folderId = task.folderId
                        // The current folder is passed to the picker, and its answer returns to
                        // onActivityResult under REQUEST_SELECT_FOLDER.
                        FolderSelectListActivity.launch(context as Activity, folderId, REQUEST_SELECT_FOLDER)
                    }
                } else if (result == getString(R.string.td_item_delete)) {
                    showDeleteConfirm()
                }
            }
        }, binding.menu, 0, 0)
    }

    private fun showDeleteConfirm() {
        DialogHelper.alert(getFragmentManager(), null, getString(R.string.td_task_delete_confirm), true, DialogHelper.Styles(getString(R.string.td_cancel), R.color.td_clear_blue), DialogHelper.Styles(getString(R.string.td_task_delete), R.color.td_strawberry), null, object : DialogHelper.OnDialogConfirmListener {
            override fun onConfirm() {
                // Success is handled in initDeleteTask, which finishes the screen.
                viewModel.deleteTask()
            }
        })
    }

    private fun initComplete() {
        viewModel.updateTaskCompleteResult.observe(this, Observer {
        })
    }

    private fun initName() {
        binding.inputName.apply {
            imeOptions = EditorInfo.IME_ACTION_DONE
            setRawInputType(InputType.TYPE_CLASS_TEXT)
            // Pressing Done sends the whole text to the view model; the field is swapped back only
            // when updateNameResult reports success.
            setOnEditorActionListener { textView, i, keyEvent ->
                if (i == EditorInfo.IME_ACTION_DONE) {
                    val name = textView.text.toString()
                    viewModel.updateName(name)
                    true
                } else false
            }
            addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

                }

                override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                }

                override fun afterTextChanged(text: Editable?) {
                    if (text == null) return
                    // Re-highlight tags without re-triggering this watcher
                    binding.inputName.removeTextChangedListener(this)
                    // setText moves the caret, so its position is saved first. Example: typing at
                    // index 4 leaves the caret at 4 after the text is re-highlighted.
                    val cursorStart = binding.inputName.selectionStart
                    binding.inputName.setText(EditTextUtils.getTagHighLightSpan(this@TaskDetailActivity.context, text.toString()))
                    binding.inputName.setSelection(cursorStart)
                    binding.inputName.addTextChangedListener(this)
                }

            })
            // A single-element array replaces any filters set on the view, leaving only the name
            // length limit.
            val filters = arrayOfNulls<InputFilter>(1)
            filters[0] = NameLengthFilter(TudouConstant.TASK_NAME_MAX_ENG_NUM)
            setFilters(filters)
        }
        viewModel.updateNameResult.observe(this, Observer {
            // On success the input is swapped back to the label; on error a dialog shows the
            // message; other states change nothing.
            if (it != null) {
                if (it.isSuccess) {
                    binding.inputName.visibility = View.INVISIBLE
                    binding.name.visibility = View.VISIBLE
                    KeyboardUtils.hideSoftInput(binding.inputName)
                } else if (it.isError) {
                    showErrorDialog(it.message)
                }

            }
        })
    }

    private fun updateComplete(editable: Boolean) {
        if (editable) {
            binding.completeTaskIcon.setOnClickListener {
                val task = binding.task
                // The task is read at tap time, so the tap uses the latest emission rather than
                // the one current when the listener was bound.
                if (task != null) {
                    viewModel.updateComplete(task!!)
                }
            }
        } else {
            // The empty listener replaces the one bound by an earlier emission, because
            // setEditable runs again on every refresh.
            binding.completeTaskIcon.setOnClickListener { }
        }
    }

    private fun updateName(editable: Boolean) {
        if (editable) {
            // Opens the editor pre-filled with the highlighted current name, or an empty string if
            // no task is bound, with the caret at the end.
            binding.name.setOnClickListener {
                binding.name.visibility = View.INVISIBLE
                binding.inputName.visibility = View.VISIBLE
                binding.inputName.setText(EditTextUtils.getTagHighLightSpan(context, binding.task?.name ?: ""))
                binding.inputName.setSelection(binding.inputName.text.toString().length)
                KeyboardUtils.showSoftInput(binding.inputName)
            }
        } else {
            binding.name.isClickable = false
            // An edit that is open when the task becomes locked, for example after it is
            // completed, is closed and its keyboard hidden.
            if (binding.inputName.visibility == View.VISIBLE) {
                binding.inputName.visibility = View.INVISIBLE
                binding.name.visibility = View.VISIBLE
                KeyboardUtils.hideSoftInput(binding.inputName)
            }
        }
    }

    private fun initExecutor() {
        viewModel.updateExecutorResult.observe(this, Observer {
            if (it?.data != null) {
                // The result's data is read as an id; reloading its contact refreshes the executor
                // name and avatar through the observer below.
                viewModel.getContacter(it.data.toLong())
            }
        })
        viewModel.getContacterResult.observe(this, Observer {
            if (it?.data != null) {
                binding.executorName.text = if (it.data.isMySelf) getString(R.string.td_me) else it.data.contacter.name
                binding.executorAvatar.loadAvatar(it.data.contacter.avatarUrl, binding.executorAvatarTxt, it.data.contacter.name)
                // This also runs for the contact requested on first load, so opening a task that
                // is not read-only and whose executor is someone else shows the toast and closes
                // the screen.
                if (!isOnlyRead && !it.data.isMySelf) {
                    showTaskToOtherToast(binding.executorName.text.toString())
                }
            }
        })
    }

    private fun showTaskToOtherToast(executorName: String) {
        ToastUtils.showLong(getString(R.string.td_toast_remove_task, executorName))
        // removeTask is called before finish, while the view model is still in use.
        viewModel.removeTask()
        finish()
    }

    private fun updateExecutor(editable: Boolean) {
        if (editable) {
            binding.executorName.setOnClickListener {
                // The chosen executor can return through onActivityResult or through the
                // SELECT_CONTACTER broadcast; both paths call viewModel.updateExecutor.
                UCExapi.selectExecutor(this)
            }
            binding.executorFlag.visibility = View.VISIBLE
            binding.executorFlag.setOnClickListener {
                UCExapi.selectExecutor(this)
            }
        } else {
            // When locked, the executor name stops taking taps and the edit flag is hidden.
            binding.executorName.isClickable = false
            binding.executorFlag.visibility = View.GONE
        }
    }

    private fun updateExecutorList(task: Task) {
        if (isAll) {
            binding.executorNameMoreArea.setOnClickListener {
                // The listener captures the executor ids of this emission, which were already
                // reordered when isAll is set.
                TaskExecutorListActivity.launch(context as Activity, task.executorIds)
            }
        } else {
            // Outside isAll the area is both made unclickable and hidden.
            binding.executorNameMoreArea.isClickable = false

            binding.executorNameMoreArea.visibility = View.GONE
        }
    }

    private fun initFromInfo() {
        viewModel.getFromUserContacterResult.observe(this, Observer {
            if (it?.data != null) {
                binding.fromUserName.text = if (it.data.isMySelf) getString(R.string.td_me) else it.data.contacter.name
                binding.fromUserAvatar.loadAvatar(it.data.contacter.avatarUrl, binding.fromUserAvatarTxt, it.data.contacter.name)
            }
        })
        binding.fromName.setOnClickListener {
            // The host module's HostRouter is looked up through ARouter. When it is present and
            // the task has a fromId, the wiki screen opens with the task id, or 0 if no task is
            // bound; otherwise only an error is logged.
            val router = ARouter.getInstance().navigation(HostRouter::class.java)
            if (null != router) {
                binding.task?.fromId?.let { fromId ->
                    router.showWikiUI(context as Activity, fromId, binding.task?.id ?: 0)
                }
            } else {
                LogBaseUtil.e("宿主模块不存在，setAvatar加载失败")
            }
        }
    }

    private fun initDeadline() {
        viewModel.updateDeadlineResult.observe(this, Observer {})
    }

    private fun updateDeadline(editable: Boolean) {
        if (editable) {
            binding.deadlineValue.setOnClickListener {
                showCalendar()
            }
            binding.deadlineFlag.visibility = View.VISIBLE
            binding.deadlineFlag.setOnClickListener {
                showCalendar()
            }
        } else {
            binding.deadlineValue.isClickable = false
            binding.deadlineFlag.visibility = View.GONE
        }
    }

    private fun showCalendar() {
        // 0 is used when no task is bound; onDateClear below also sends 0.
        val deadline = binding.task?.endTime ?: 0L
        CalendarDialog(context, deadline, false, object : CalendarDialog.OnDateSelectListener {
            override fun onDateSelect(time: Long) {
                viewModel.updateDeadline(time)
            }

            override fun onDateClear() {
                viewModel.updateDeadline(0)
            }

        }).show()
    }


    private fun initRemark() {
        binding.inputRemark.apply {
            imeOptions = EditorInfo.IME_ACTION_DONE
            setRawInputType(InputType.TYPE_CLASS_TEXT)
            setOnEditorActionListener { textView, i, keyEvent ->
                if (i == EditorInfo.IME_ACTION_DONE) {
                    val content = textView.text.toString()
                    viewModel.updateRemark(content)
                    true
                } else false
            }
        }
        // The new remark is written into the bound task, so the remark editor later opens
        // pre-filled with it.
        viewModel.remark.observe(this, Observer {
            if (it?.data != null) {
                val remark = it.data.remark
                binding.task?.let {
                    it.remark = remark
                }
                if (remark.isBlank()) {
                    // A blank remark shows a placeholder: the empty text when the task is
                    // completed or not bound, and the default prompt when the task is open, both
                    // in the lighter color.
                    binding.remark.text = getString(if (binding.task?.isCompleted ?: true) R.string.td_task_remark_empty else R.string.td_task_remark_default)
                    binding.remark.setTextColor(ContextCompat.getColor(this, R.color.td_black_30))
                } else {
                    binding.remark.setText(remark)
                    binding.remark.setTextColor(ContextCompat.getColor(this, R.color.td_black_88))
                }
            }
        })
        // Mirrors updateNameResult: success swaps the input back to the label, and an error shows
        // a dialog.
        viewModel.updateRemarkResult.observe(this, Observer {
            if (it != null) {
                if (it.isSuccess) {
                    binding.inputRemark.visibility = View.INVISIBLE
                    binding.remark.visibility = View.VISIBLE
                    KeyboardUtils.hideSoftInput(binding.inputRemark)
                } else if (it.isError) {
                    showErrorDialog(it.message)
                }
            }
        })
    }

    private fun updateRemark(editable: Boolean) {
        if (editable) {
            binding.remark.setOnClickListener {
                binding.remark.visibility = View.GONE
                binding.inputRemark.visibility = View.VISIBLE
                // This reads the bound task's remark, which the remark observer keeps current.
                binding.inputRemark.setText(binding.task?.remark)
                binding.inputRemark.setSelection(binding.inputRemark.text.toString().length)
                KeyboardUtils.showSoftInput(binding.inputRemark)
            }
        } else {
            // Runs on every locked emission, so an open remark edit is closed whether or not the
            // user was typing.
            binding.inputRemark.visibility = View.INVISIBLE
            binding.remark.visibility = View.VISIBLE
            binding.remark.isClickable = false
            KeyboardUtils.hideSoftInput(binding.inputRemark)
        }

    }

    fun initMoveTask() {
        viewModel.updateFolderIdResult.observe(this, Observer {
            // A successful move only shows a toast naming the folder; the screen stays open.
            if (it?.data != null) {
                val folderName = it.data?.folderName
                if (folderName != null) {
                    showTaskMoveToast(folderName)
                }
            }
        })
    }

    fun showTaskMoveToast(folderName: String) {
        ToastUtils.showLong(getString(R.string.td_toast_move_task, folderName))
    }

    fun initDeleteTask() {
        viewModel.deleteTaskResult.observe(this, Observer {
            // A null or unsuccessful result leaves the screen open.
            if (it?.isSuccess ?: false) {
                finish()
            }
        })
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == REQUEST_SELECT_FOLDER) {
            // The folder result is used only with RESULT_OK and data; a missing folder id extra
            // reads as 0.
            if (resultCode == RESULT_OK && data != null) {
                val folderId = data!!.getLongExtra("EXTRA_DATA_SELECT_FOLDER_ID", 0)
                viewModel.updateFolder(folderId)
            }
        } else if (UCExapi.isToSelectExecutor(requestCode)) {
            // The executor result is not checked against resultCode, only for data; a null
            // selection changes nothing.
            if (data != null) {
                UCExapi.getSelectExecutor(data!!)?.let { viewModel.updateExecutor(it.toLong()) }
            }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    companion object {
        const val TASK_ID_ARG = "TASK_ID_ARG"
        const val IS_ONLY_READ_ARG = "IS_ONLY_READ_ARG"
        const val IS_ALL_ARG = "IS_ALL_ARG"

        fun launch(context: Context, taskId: Long, isOnlyRead: Boolean = false, isAll: Boolean = false) {
            val postcard = ARouter.getInstance().build("/tudou/task/detail")
            postcard.withLong(TASK_ID_ARG, taskId)
            postcard.withBoolean(IS_ONLY_READ_ARG, isOnlyRead)
            postcard.withBoolean(IS_ALL_ARG, isAll)
            postcard.navigation(context)
        }

    }

    private fun isMyself(): Boolean {
        return binding.task?.isFromMyself ?: false
    }

}
