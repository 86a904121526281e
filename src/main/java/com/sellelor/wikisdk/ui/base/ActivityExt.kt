/*
 * Extension functions on FragmentActivity, BaseActivity and NoteDetailActivity that show the
 * dialogs and popup menus for folder and note actions, then pass the user's choice on to
 * FolderManager, NoteManager, IntentUtil or the host router. Creating a note takes two steps.
 * showCreateNoteDialog checks the note limit and loads recommended conferences on a background
 * thread. Back on the UI thread, it either opens the create screen directly or hands the
 * conference titles, plus a trailing "other note" item, to showRecommendToNoteDialog. On the note
 * detail screen, renderTitleBarActionButtons wires the title bar's more button to showMorePop,
 * whose delete entry leads to deleteNote. Choices are matched by comparing the selected text
 * against string resources, so the item labels must stay distinct.
 */
package com.sellelor.wikisdk.ui.base

import android.Manifest
import android.support.v4.app.FragmentActivity
import android.view.View
import com.sellelor.common.baselib.router.conference.bean.ConferenceBean
import com.sellelor.common.baselib.util.LogUtil
import com.sellelor.common.baselib.widget.DialogHelper
import com.sellelor.common.baselib.widget.Menu
import com.sellelor.common.baselib.widget.PopupWindowHelper
import com.sellelor.wikisdk.R
import com.sellelor.wikisdk.SensorsTracker
import com.sellelor.wikisdk.core.ExtManager
import com.sellelor.wikisdk.core.FolderManager
import com.sellelor.wikisdk.core.NoteManager
import com.sellelor.wikisdk.core.local.db.entity.Folder
import com.sellelor.wikisdk.core.local.db.entity.Note
import com.sellelor.wikisdk.ui.note.NoteConfig
import com.sellelor.wikisdk.ui.note.NoteDetailActivity
import com.sellelor.wikisdk.ui.view.NoteDetailTitleBar
import com.sellelor.wikisdk.util.DialogUtil
import com.sellelor.wikisdk.util.Injection
import com.sellelor.wikisdk.util.IntentUtil
import com.sellelor.wikisdk.util.PermissionUtil
import com.sellelor.wikisdk.util.ThreadPool
import com.sellelor.wikiservice.bean.MinutesCreatedSource
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

/**Folder长按弹窗 */
internal fun <T : FragmentActivity> T.showFolderLongClickDialog(folder: Folder) {
    // The ungrouped folder offers only delete, while other folders offer rename and then delete,
    // so handlers below match on label text rather than position.
    val contents = if (folder.isUnGroupedFolder()) listOf(DialogHelper.Item(text = getString(R.string.wk_item_del), color = R.color.bl_strawberry))
    else listOf(DialogHelper.Item(text = getString(R.string.wk_item_rename)),
            DialogHelper.Item(text = getString(R.string.wk_item_del), color = R.color.bl_strawberry))

    DialogHelper.showItemsDialog(fragmentManager, contents, "", false, object : DialogHelper.OnItemConfirmListener {
        override fun onConfirm(position: Int, content: String) {
            when (content) {
                getString(R.string.wk_item_rename) -> showRenameFolderDialog(folder)
                // Folder deletion runs as soon as the item is picked, with no confirmation step,
                // unlike deleteNote.
                getString(R.string.wk_item_del) -> FolderManager.delete(1, folder.folder_id)
            }
        }
    })
}

/**Folder重命名弹窗 */
internal fun <T : FragmentActivity> T.showRenameFolderDialog(folder: Folder) {
    // The field is prefilled with the current folder_name, or is empty when that is null.
    DialogHelper.showInputTextDialog(fragmentManager,
            getString(R.string.wk_rename_zone),
            getString(R.string.wk_create_zone_hint),
            folder.folder_name ?: "",
            20,
            true, object : DialogHelper.OnInputTextConfirmListener {
                override fun onConfirm(inputText: String) {
                    // Blank input and a name equal to folder.name are ignored; otherwise the
                    // update runs on ThreadPool rather than the UI thread.
                    if (inputText.isNotEmpty() && folder.name != inputText) {
                        ThreadPool.execute {
                            FolderManager.updateFolder(folder.folder_id, folder.sort_num, inputText)
                        }
                    }
                }
            }, object : DialogHelper.OnDialogCancelListener {
                override fun onCancel() {}
            })
}

/**新建Folder弹窗 */
internal fun <T : FragmentActivity> T.showCreateFolderDialog() {
    DialogHelper.showInputTextDialog(fragmentManager,
            getString(R.string.wk_create_zone_title),
            getString(R.string.wk_create_zone_hint),
            "",
            20,
            true, object : DialogHelper.OnInputTextConfirmListener {
                override fun onConfirm(inputText: String) {
                    // A blank field falls back to the dialog title string as the name, so
                    // confirming an empty input still creates a folder.
                    val folderName = if (inputText.isEmpty()) getString(R.string.wk_create_zone_title) else inputText
                    FolderManager.createFolder(folderName)
                }
            }, object : DialogHelper.OnDialogCancelListener {
                override fun onCancel() {}
            })
}

/**新建笔记询问弹窗 */
internal fun <T : FragmentActivity> T.showCreateNoteDialog(folder: Folder, fromMainPage: Boolean = false) {
    // The limit check and the conference query run on an Anko background thread, and every UI
    // action is switched back through uiThread.
    doAsync {
        if (NoteManager.canCreateNote()) {
            // 查询可关联的会议
            val confList = ExtManager.queryRecommendedConferences()

            uiThread {
                LogUtil.i(javaClass.simpleName, "showCreateNoteDialog -> confList = $confList")

                // With no conferences to recommend, the choice dialog is skipped. From the main
                // page, the folder's note list is opened before the create screen, and tracking
                // records the creation as not linked to a conference.
                if (confList.isEmpty()) {
                    if (fromMainPage) IntentUtil.showNoteListUI(this@showCreateNoteDialog, folder)
                    IntentUtil.showNoteCreateUI(this@showCreateNoteDialog, folder)
                    val source = if (fromMainPage) MinutesCreatedSource.TITLE_BAR else MinutesCreatedSource.CREATE_BUTTON
                    SensorsTracker.trackCreateMinutes(source, false, folder.isUnGroupedFolder())
                    return@uiThread
                }
                // Items are added in confList order, so dialog position i maps to confList[i], and
                // the extra "other note" item lands at index confList.size.
                val contents = mutableListOf<DialogHelper.Item>()
                confList.forEach {
                    contents.add(DialogHelper.Item(text = it.eventTitle
                            ?: ""))
                }
                contents.add(DialogHelper.Item(text = getString(R.string.wk_other_note)))

                showRecommendToNoteDialog(folder, contents, confList, fromMainPage)
            }
        } else {
            uiThread {
                LogUtil.i(javaClass.simpleName, "showCreateNoteDialog -> failed, show limit alert dialog")
                // When the note limit is reached, only the limit alert is shown and no conferences
                // are queried.
                DialogUtil.showNoteLimitAlertDialog(fragmentManager)
            }
        }
    }
}

/**推荐关联会议弹窗 */
internal fun <T : FragmentActivity> T.showRecommendToNoteDialog(folder: Folder, items: MutableList<DialogHelper.Item>, list: List<ConferenceBean>, fromMainPage: Boolean = false) {
    DialogHelper.showItemsDialog(fragmentManager, items, getString(R.string.wk_recommand_to_note), false, object : DialogHelper.OnItemConfirmListener {
        override fun onConfirm(position: Int, content: String) {
            if (fromMainPage) IntentUtil.showNoteListUI(this@showRecommendToNoteDialog, folder)

            var isWithConf = false
            // Positions inside list.indices are conferences. For example, with two conferences,
            // positions 0 and 1 link a conference, and position 2 ("other note") falls through to
            // the text comparison.
            if (position in list.indices) {
                val conference = list[position]
                LogUtil.i(javaClass.simpleName, "showRecommendToNoteDialog -> mConference =  $conference")

                // Recurrent conferences put their startTime after the id and others put 0. Event
                // 42 recurring at start time 1700 gives "42|1700"; a one-off event 42 gives
                // "42|0".
                val confIdAndStartTime = if (conference.isRecurrent) conference.startTime else 0L
                val config = NoteConfig().apply {
                    folderId = folder.folder_id
                    setConf("${conference.eventId}|$confIdAndStartTime", conference.eventTitle)
                }

                IntentUtil.showNoteDetailUI(this@showRecommendToNoteDialog, config)
                isWithConf = true
            } else if (content == getString(R.string.wk_other_note)) {
                LogUtil.i(javaClass.simpleName, "showRecommendToNoteDialog -> create other note")
                IntentUtil.showNoteCreateUI(this@showRecommendToNoteDialog, folder)
            }

            // Tracking fires for every confirmed choice, with isWithConf true only when a
            // conference branch ran.
            val source = if (fromMainPage) MinutesCreatedSource.TITLE_BAR else MinutesCreatedSource.CREATE_BUTTON
            SensorsTracker.trackCreateMinutes(source, isWithConf, folder.isUnGroupedFolder())
        }
    })
}

/**删除笔记 */
internal fun <T : BaseActivity> T.deleteNote(note: Note) {
    // Shared notes use module type 3 and a shared-specific warning, while other notes use type 2.
    val moduleType = if (note.isTypeShare) 3 else 2
    val deleteHint = if (note.isTypeShare) R.string.wk_share_note_del_hint else R.string.wk_note_del_hint

    // NoteManager.delete runs only after the user presses the delete button; cancelling does
    // nothing.
    DialogHelper.alert(fragmentManager, null, getString(deleteHint), true,
            DialogHelper.Styles(getString(R.string.wk_cancel), R.color.bl_clear_blue),
            DialogHelper.Styles(getString(R.string.wk_del), R.color.bl_strawberry),
            object : DialogHelper.OnDialogCancelListener {
                override fun onCancel() {}
            }, object : DialogHelper.OnDialogConfirmListener {
                override fun onConfirm() {
                    NoteManager.delete(moduleType, note.note_id)
                }
            })
}

/**音频录制前置权限请求 */
internal fun <T : NoteDetailActivity> T.attemptAudioRecord(action: () -> Unit) {
    // Audio and storage permissions are requested together; RxPermissions emits true only when
    // every requested permission is granted, and only then does action run.
    com.tbruyelle.rxpermissions2.RxPermissions(this).request(Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE)
            .subscribe({
                if (it) {
                    LogUtil.i(TAG, "attemptAudioRecord -> req permissions success, start record")
                    action()

                } else {
                    // Audio is checked before storage, so when both are denied, only the audio
                    // toast is shown.
                    when {
                        !PermissionUtil.checkRecordAudio() -> {
                            LogUtil.w(TAG, "attemptAudioRecord -> req audio rec permission failed")
                            PermissionUtil.showDeniedToast(3)
                        }
                        !PermissionUtil.checkStorage() -> {
                            LogUtil.w(TAG, "attemptAudioRecord -> req sd permission failed")
                            PermissionUtil.showDeniedToast(7)
                        }
                    }
                }
            }, { LogUtil.w(TAG, "attemptAudioRecord -> req permission -> $it") })
}

/**titleBar右侧显示操作按钮 */
internal fun <T : NoteDetailActivity> T.renderTitleBarActionButtons(titleBar: NoteDetailTitleBar, note: Note) {
    // The conference label is hidden once the note has been published to a conference.
    if (hasPublishedToConf()) titleBar.hideTvConf() else titleBar.showTvConf()
    // A shared note gets only the more button, added only after a background check confirms the
    // note is stored locally; otherwise the right side stays empty. An over-limit shared note
    // shows the limit alert instead of the menu.
    if (note.isTypeShare) {
        doAsync {
            if (NoteManager.isExistInDB(note)) {
                uiThread {
                    titleBar.setRightIcon(R.drawable.wk_title_bar_more_ic)
                            .setRightClickListener(View.OnClickListener {
                                if (note.isOverLimit) {
                                    LogUtil.w(TAG, "showMorePop -> failed, limit alert")
                                    DialogUtil.showNoteLimitAlertDialog(fragmentManager)
                                } else showMorePop(note, titleBar.popAnchor)
                            })
                }
            } else LogUtil.w(TAG, "renderTitleBarActionButtons -> no buttons, note is not in DB")
        }
    } else {
        // Own notes get both a more button and a share button. The share click goes through the
        // host router and does nothing when no router is provided.
        titleBar.setRightIcon(R.drawable.wk_title_bar_more_ic, R.drawable.wk_title_bar_share_ic)
                .setRightClickListener(View.OnClickListener {
                    showMorePop(note, titleBar.popAnchor)
                }, View.OnClickListener {
                    Injection.provideHostRouter()?.showShareNoteUI(this, note.note_id, note.eventId)
                })
    }
}

/**笔记详情更多按钮弹窗 */
internal fun <T : NoteDetailActivity> T.showMorePop(note: Note, popAnchor: View) {
    val morePopMenuList = mutableListOf<Menu>()
    // The chat item is added only for a positive eventId, and only when either the note is shared
    // and the host router reports that its conference contains the current user, or the note is
    // the user's own and already published to a conference.
    if (note.eventId > 0 && ((note.isTypeShare && Injection.provideHostRouter()?.confIfContainsMe(note.eventId)!!)
            || (!note.isTypeShare && hasPublishedToConf())))
        morePopMenuList.add(Menu(getString(R.string.wk_item_chat)))

    morePopMenuList.add(Menu(getString(R.string.wk_item_move)))
    morePopMenuList.add(Menu(getString(R.string.wk_item_del), R.color.bl_strawberry))

    // The menu returns the chosen label text, which is matched against the same string resources
    // used to build the items.
    PopupWindowHelper.showCustomMenu(this@showMorePop, morePopMenuList, object : PopupWindowHelper.IDialogResultListener<String> {
        override fun onDataResult(result: String) {
            when (result) {
                getString(R.string.wk_item_move) -> IntentUtil.showNoteMoveUI(this@showMorePop, note.folder_id, note.note_id)
                getString(R.string.wk_item_del) -> deleteNote(note)
                getString(R.string.wk_item_chat) -> Injection.provideHostRouter()?.openConfChatRoom(this@showMorePop, note.eventId)
            }
        }
    }, popAnchor)
}
