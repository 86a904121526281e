/*
 * A screen for typing a new task's name and attaching tags, a deadline and a folder to it. A
 * single ViewStatus field decides which bottom panel is shown. switchToStatus sets the tag list,
 * calendar, folder list, keyboard and edit-text focus together, and every click handler and list
 * callback goes through it. Typing passes through a TextWatcher that re-highlights tags, searches
 * for a tag keyword in the text before the cursor and enables or disables submit. LiveData
 * observers registered in onCreate feed folders and tags into the binding and the adapters. A
 * successful create result broadcasts the folder name and closes the screen.
 */
package com.sellelor.tudousdk.ui.taskCreate

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.databinding.DataBindingUtil
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.View
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.SizeUtils
import com.sellelor.common.baselib.util.BaseListItemDecoration
import com.sellelor.common.baselib.util.LogBaseUtil
import com.sellelor.common.baselib.util.NameLengthFilter
import com.sellelor.tudousdk.AppExecutors
import com.sellelor.tudousdk.Injector
import com.sellelor.tudousdk.R
import com.sellelor.tudousdk.api.TudouConstant
import com.sellelor.tudousdk.databinding.TdTaskCreateActivityBinding
import com.sellelor.tudousdk.ui.common.BaseActivity
import com.sellelor.tudousdk.ui.common.CalendarWidget
import com.sellelor.tudousdk.util.BroadcastUtil
import com.sellelor.tudousdk.util.EditTextUtils
import com.sellelor.tudousdk.util.FolderNameConvert
import com.sellelor.tudousdk.vo.Folder
import com.sellelor.tudousdk.vo.FolderSelect
import com.sellelor.tudousdk.vo.Resource
import com.sellelor.tudousdk.vo.Status
import com.sellelor.tudousdk.vo.Tag
import com.sellelor.tudousdk.vo.Task
import com.sellelor.tudousdk.util.lifecycleOwner

@Route(path = "/tudou/task/create")
class TaskCreateActivity : BaseActivity() {

    companion object {
        fun launch(context: Context) {
            val postcard: Postcard = ARouter.getInstance().build("/tudou/task/create")
            postcard.withTransition(R.anim.abc_fade_in, R.anim.abc_fade_in).navigation(context)
        }
    }

    lateinit var viewModel: TaskCreateViewModel

    lateinit var binding: TdTaskCreateActivityBinding

    enum class ViewStatus {
        INPUT, TAG, CALENDAR, FOLDER,
    }

    /**
     * Starts as INPUT and is written only by switchToStatus; the folder and deadline toggles read
     * it to decide whether to close their panel or open it.
     */
    private var viewStatus: ViewStatus = ViewStatus.INPUT

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The portrait lock is skipped only when the device runs API 26 exactly.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            //API 26特别处理
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }

        viewModel =
            ViewModelProviders.of(this, Injector.provideTaskCreateViewModelFactory(this))
                .get(TaskCreateViewModel::class.java)
        binding = DataBindingUtil.setContentView(this, R.layout.td_task_create_activity)
        binding.viewModel = viewModel
        binding.lifecycleOwner = this
        // editTask starts with folder id 0 and no end time; the folder picker and calendar
        // callbacks change this same object later.
        binding.editTask = EditTask(_folderId = 0L)
        binding.folders = Folders(emptyList())

        initView()

        //分组选择列表
        val folderSelectAdapter = FolderSelectListAdapter(AppExecutors.getInstance()) {
            // The folder pick updates both the bound editTask and the view model's selection, then
            // returns to input mode, which also hides the folder list.
            binding.editTask?.folderId = it.folder.id
            viewModel.selectFolder(it.folder.id)
            switchToStatus(ViewStatus.INPUT)
        }
        binding.folderList.adapter = folderSelectAdapter

        //标签列表
        val tagListAdapter = TagListAdapter(AppExecutors.getInstance()) {
            // A picked tag is written into the text around the cursor rather than stored in a
            // separate field.
            updateEditTextTagUI(it.name)
            switchToStatus(ViewStatus.INPUT)
        }
        binding.tagList.adapter = tagListAdapter

        //标签列表添加分割线
        val divider = BaseListItemDecoration(false, SizeUtils.dp2px(7f))
        binding.tagList.addItemDecoration(divider)

        // Each observer below submits into an adapter passed in, so the adapters must be created
        // first.
        initFolderName()
        initFolderSelectList(folderSelectAdapter)
        initCreateTask()
        initTagList(tagListAdapter)

        // Called only after all observers are attached.
        viewModel.setActive(true)
    }

    override fun onPause() {
        KeyboardUtils.hideSoftInput(binding.inputName)
        binding.inputName.clearFocus()
        // Passing 0 for both animations removes the transition when the screen is left.
        overridePendingTransition(0, 0)
        super.onPause()
    }

    override fun onBackPressed() {
        // Calls finish directly instead of the inherited back handling.
        finish()
    }

    private fun initFolderName() {
        viewModel.folders.observe(this, Observer<Resource<List<Folder>>> {
            // A Resource with null data is ignored, so the folders shown last stay in place.
            if (it?.data != null) {
                val list = FolderNameConvert.convertTodoAndExpireFolderList(context, it.data)
                binding.folders = Folders(list)
            }
        })
    }

    private fun initFolderSelectList(folderSelectAdapter: FolderSelectListAdapter) {
        viewModel.folderSelectList.observe(this, Observer<Resource<List<FolderSelect>>> {
            if (it?.data != null) {
                val list = FolderNameConvert.convertTodoAndExpireFolderSelect(context, it.data)
                folderSelectAdapter.submitList(list)
            }
        })
    }

    private fun initCreateTask() {
        viewModel.result.observe(this, Observer<Resource<Task>> {
            // Only a SUCCESS with data closes the screen; any other status leaves it open. With a
            // null folderName, a folder id of 5 is sent as "5".
            if (it?.status == Status.SUCCESS && it.data != null) {
                val intent = Intent(TudouConstant.ACTION_NOTIFY_TASK_CREATE_WITH_DATA)
                intent.putExtra(
                    TudouConstant.DATA_NOTIFY_TASK_CREATE_FOLDER_NAME,
                    it.data.folderName ?: it.data.folderId.toString()
                )
                BroadcastUtil.sendBroadcast(context, intent)
                KeyboardUtils.hideSoftInput(binding.inputName)
                finish()
            }
        })
    }

    private fun initTagList(tagListAdapter: TagListAdapter) {
        // The full tag list and the keyword search results both go to the same adapter, so
        // whichever emits last is what the list shows.
        viewModel.tags.observe(this, Observer<Resource<List<Tag>>> {
            if (it?.data != null) {
                tagListAdapter.submitList(it.data)
            }
        })
        //根据关键词搜索标签
        viewModel.searchTags.observe(this, Observer<Resource<List<Tag>>> {
            if (it?.data != null) {
                tagListAdapter.submitList(it.data)
            }
        })
    }

    private fun initView() {
        //点击空白区域退出页面
        binding.empty.setOnClickListener {
            finish()
        }

        //编辑任务
        binding.inputName.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(c: CharSequence?, start: Int, count: Int, after: Int) {
                // Fires when exactly one character is removed with nothing inserted and that
                // character is '#', as when backspacing over the '#' of a tag; the tag panel then
                // closes.
                if (after == 0 && count == 1 && c != null && c[start] == '#') {
                    switchToStatus(ViewStatus.INPUT)
                }
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                if (s != null) {
                    // The watcher is detached while setText swaps in the highlighted text;
                    // otherwise setText would call afterTextChanged again without end.
                    binding.inputName.removeTextChangedListener(this)
                    // The cursor is read before setText, which moves it, and is put back only if
                    // it still fits in the new text.
                    val selection = binding.inputName.selectionStart
                    binding.inputName.setText(EditTextUtils.getTagHighLightSpan(context, s.toString()))
                    if (selection <= binding.inputName.length()) {
                        binding.inputName.setSelection(selection)
                    }
                    binding.inputName.addTextChangedListener(this)

                    //analyze tags
                    searchTag(s.toString().substring(0, selection))
                    // Whitespace-only text such as "   " keeps submit disabled.
                    enableSubmit(s.toString().isNotBlank())
                }
            }
        })

        binding.inputName.setOnClickListener {
            // The calendar and folder modes make the field unfocusable, so tapping it then goes
            // back to input mode.
            if (!binding.inputName.isFocusable) {
                switchToStatus(ViewStatus.INPUT)
            }
        }

        //限制名称长度
        val filters = arrayOfNulls<InputFilter>(1)
        filters[0] = NameLengthFilter(TudouConstant.TASK_NAME_MAX_ENG_NUM)
        binding.inputName.filters = filters

        binding.tag.setOnClickListener {
            switchToStatus(ViewStatus.TAG)
            viewModel.loadTags(true)
        }

        binding.tagBack.setOnClickListener {
            switchToStatus(ViewStatus.INPUT)
        }

        // The folder button toggles: a second tap while the folder list is open returns to input.
        binding.folder.setOnClickListener {
            if (viewStatus == ViewStatus.FOLDER) {
                switchToStatus(ViewStatus.INPUT)
            } else {
                switchToStatus(ViewStatus.FOLDER)
            }
        }

        binding.deadlineIcon.setOnClickListener {
            if (viewStatus == ViewStatus.CALENDAR) {
                switchToStatus(ViewStatus.INPUT)
            } else {
                switchToStatus(ViewStatus.CALENDAR)
            }
        }

        // The deadline text toggles the calendar the same way the icon does.
        binding.deadlineText.setOnClickListener {
            if (viewStatus == ViewStatus.CALENDAR) {
                switchToStatus(ViewStatus.INPUT)
            } else {
                switchToStatus(ViewStatus.CALENDAR)
            }
        }

        binding.calendarWidget.initData(0L)
        binding.calendarWidget.setSelectListener(object : CalendarWidget.OnDateSelectListener {
            override fun onDateSelect(dateMills: Long) {
                // The chosen date is kept in milliseconds; clearing sets it back to null.
                binding.editTask?.endTime = dateMills
                switchToStatus(ViewStatus.INPUT)
            }

            override fun onDateClear() {
                binding.editTask?.endTime = null
                switchToStatus(ViewStatus.INPUT)
            }
        })
    }

    private fun searchTag(inputName: String) {
        val tagInfo = EditTextUtils.getTagKeyword(inputName)
        // When getTagKeyword returns null, nothing is searched and the current mode is kept.
        tagInfo?.let {
            viewModel.searchTag(it)
            switchToStatus(ViewStatus.TAG)
        }
    }

    /**
     * Every branch sets all three panels, so at most one is visible. INPUT and TAG keep the
     * keyboard and focus. CALENDAR and FOLDER hide the keyboard, make the field unfocusable and
     * show the divider.
     */
    private fun switchToStatus(status: ViewStatus) {
        when (status) {
            ViewStatus.INPUT -> {
                LogBaseUtil.i("视图状态切换为输入")
                viewStatus = ViewStatus.INPUT
                KeyboardUtils.showSoftInput(binding.inputName)
                setEditTextFocus(true)
                binding.divider.visibility = View.INVISIBLE
                showTag(false)
                showCalendar(false)
                showFolderList(false)
            }
            ViewStatus.TAG -> {
                LogBaseUtil.i("编辑状态切换为标签")
                viewStatus = ViewStatus.TAG
                KeyboardUtils.showSoftInput(binding.inputName)
                setEditTextFocus(true)
                binding.divider.visibility = View.INVISIBLE
                showTag(true)
                showCalendar(false)
                showFolderList(false)
            }
            ViewStatus.CALENDAR -> {
                LogBaseUtil.i("视图状态切换为日历")
                viewStatus = ViewStatus.CALENDAR
                KeyboardUtils.hideSoftInput(binding.inputName)
                setEditTextFocus(false)
                binding.divider.visibility = View.VISIBLE
                showTag(false)
                showCalendar(true)
                showFolderList(false)
            }
            ViewStatus.FOLDER -> {
                LogBaseUtil.i("视图状态切换为分组")
                viewStatus = ViewStatus.FOLDER
                KeyboardUtils.hideSoftInput(binding.inputName)
                setEditTextFocus(false)
                binding.divider.visibility = View.VISIBLE
                showTag(false)
                showCalendar(false)
                showFolderList(true)
            }
        }
    }

    private fun showTag(show: Boolean) {
        if (show) {
            binding.tags.visibility = View.VISIBLE
            // The tag list and the action row take the same place, so one is always hidden when
            // the other shows.
            binding.action.visibility = View.GONE
        } else {
            binding.tags.visibility = View.GONE
            binding.action.visibility = View.VISIBLE
        }
    }

    private fun showFolderList(show: Boolean) {
        if (show) {
            binding.folderList.visibility = View.VISIBLE
        } else {
            binding.folderList.visibility = View.GONE
        }
    }

    private fun showCalendar(show: Boolean) {
        if (show) {
            binding.calendarWidget.visibility = View.VISIBLE
            // The icon's checked state follows whether the calendar is visible.
            binding.deadlineIcon.isChecked = true
        } else {
            binding.calendarWidget.visibility = View.GONE
            binding.deadlineIcon.isChecked = false
        }
    }

    private fun setEditTextFocus(focus: Boolean) {
        if (focus) {
            // Both flags are set because in Android setting focusable to false also clears
            // focusable-in-touch-mode.
            binding.inputName.isFocusable = true
            binding.inputName.isFocusableInTouchMode = true
            binding.inputName.requestFocus()
            binding.inputName.findFocus()
        } else {
            binding.inputName.isFocusable = false
        }
    }

    private fun enableSubmit(enable: Boolean) {
        binding.complete.isEnabled = enable
    }

    /**
     * The text is split at the cursor. The part before it goes through removeTagDraft, the draft
     * for the chosen tag is appended, then the text after the cursor is added back. The cursor is
     * placed right after the inserted tag, not at the end of the text.
     */
    private fun updateEditTextTagUI(inputName: String) {
        val selection = binding.inputName.selectionStart
        val text = binding.inputName.text.toString()
        val before = text.substring(0, selection)
        val after = text.substring(selection, text.length)
        val editTextTag = EditTextUtils.removeTagDraft(before)
        val tagDraft = EditTextUtils.getTagDraft(inputName, editTextTag)

        val inputResult = editTextTag + tagDraft + after
        binding.inputName.setText(EditTextUtils.getTagHighLightSpan(context, inputResult))
        binding.inputName.setSelection((editTextTag + tagDraft).length)
    }

}
