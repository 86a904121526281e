/*
 * Shows one note in a web editor and handles loading it, creating it from a template, recording
 * audio, locking, publishing to a conference and saving on exit. onCreate only reads extras, wires
 * the views and registers a broadcast receiver; loading starts when the JS side calls jsOnInit,
 * and results come back through handleNoteDetailResp or handleTemplateResp. Network and database
 * work is handed to helper objects run on background threads with doAsync. Leaving the page is a
 * two-step exchange: onBackPressed asks JS for the content with ktGetContent, and jsOnGetContent
 * decides whether to update, create, unlock or just leave, using flags shared across these
 * callbacks.
 */
package com.sellelor.wikisdk.ui.note

import android.content.BroadcastReceiver
import android.content.IntentFilter
import android.os.Bundle
import android.view.View

import com.sellelor.common.baselib.ui.jsbridge.CallBackFunction
import com.sellelor.common.baselib.util.LogUtil
import com.sellelor.wikisdk.R
import com.sellelor.wikisdk.core.base.rd
import com.sellelor.wikisdk.core.base.toErrorJSResp
import com.sellelor.wikisdk.core.base.toJSResp
import com.sellelor.wikisdk.core.base.ReturnData
import com.sellelor.wikisdk.core.local.db.entity.Note
import com.sellelor.wikisdk.core.local.db.entity.Template
import com.sellelor.wikisdk.core.local.js.IInitCreate
import com.sellelor.wikisdk.core.local.js.INote
import com.sellelor.wikisdk.core.local.js.INoteWithDirty
import com.sellelor.wikisdk.core.local.js.INoteWithId
import com.sellelor.wikisdk.core.sync.SyncProxy
import com.sellelor.wikisdk.ui.base.renderTitleBarActionButtons
import com.sellelor.wikisdk.ui.view.AudioBar
import com.sellelor.wikisdk.util.BroadcastUtil
import com.sellelor.wikisdk.util.Injection
import org.jetbrains.anko.doAsync

/**
 * 笔记详情页
 */
class NoteDetailActivity : EditorActivity() {

    /**
     * getLongExtra defaults to 0, so a missing extra yields 0 rather than null; null appears only
     * when intent itself is null, which is why initData also requires a value above 0.
     */
    internal val exNoteId: Long? by lazy {
        intent?.getLongExtra("EXTRA_NOTE_ID", 0)
    }

    /**
     * When true, the Note passed in the intent is rendered as is instead of being fetched again by
     * its id.
     */
    private val fromOutside: Boolean? by lazy {
        intent?.getBooleanExtra("EXTRA_NOTE_FROM_OUTSIDE", false)
    }

    /**
     * The receiver holds this activity; it is registered in onCreate and unregistered in
     * onDestroy, so it never outlives the page.
     */
    private val receiver: BroadcastReceiver = NoteDetailActivityReceiver(
        this
    )

    /**
     * 是否已经触发js的onGetContent回调
     */
    private var jsOnGetContentExecuted = false

    /**
     * 是否已经触发js的onUpdateNote回调
     */
    private var jsCallUpdateNoteExecuted = false

    /**
     * 是否在录音结束后 销毁NoteDetailActivity，一般是用户按返回键时触发
     */
    internal var willFinishAfterRec = false

    /**
     * 是否需要显示ToConfBar，为 true 时表示尚未发布到会议
     */
    internal var shouldShowToConfBar = false

    /**
     * 是否被锁定
     */
    internal var isLocked = false

    /**
     * 笔记实体
     */
    internal var note: Note? = null

    /**
     * 创建笔记的相关配置信息，如果是创建笔记模式，会使用到
     */
    internal var config: NoteConfig? = null

    /**
     * setContentView must come before initView because the view getters at the end of the file
     * call findViewById. Data is not loaded here but in jsOnInit, once the editor bridge is ready.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.wk_activity_note_detail)
        initExtras()
        initView()
        registerReceiver()
    }

    /**
     * The as? casts turn a missing extra, or one of the wrong type, into null instead of throwing.
     */
    private fun initExtras() {
        note = intent.getSerializableExtra("EXTRA_NOTE") as? Note
        config = intent.getSerializableExtra("EXTRA_NOTE_CREATE_CONFIG") as? NoteConfig
    }

    private fun initView() {
        initWebView()
        initListener()
    }

    /**
     * The conference bar and the title bar's conference text both start the same share request.
     */
    private fun initListener() {
        iv_rec_big.setOnClickListener {
            startRecordViewAnim()
        }
        audio_bar.setListener(recorderListener())
        ll_root.addOnKeyboardChangeListener(
            onKeyboardOpen = {
                onKeyboardOpen()
            },
            onKeyboardClose = {
                onKeyboardClose()
            }
        )
        to_conf_bar.setOnClickListener {
            reqShareToConf()
        }
        title_bar.tvConf.setOnClickListener {
            reqShareToConf()
        }
    }

    /**
     * The sources are tried in a fixed priority: a passed note, then a positive id, then config.
     * For example, with no note, exNoteId 0 and config.createMode true, a template is requested.
     * If config is neither in create mode nor from a conference, nothing is loaded and
     * jsOnInitCallback is not answered here.
     */
    private fun initData() {
        if (note != null) {
            if (fromOutside == true) {
                handleNoteDetailResp(note.rd())
            } else {
                // Even when a note was passed in, it is fetched again by its id unless it came
                // from outside.
                reqNoteDetailById(note!!.note_id)
            }

        } else if (exNoteId != null && exNoteId!! > 0) {
            reqNoteDetailById(exNoteId!!)
        } else if (config != null) {
            if (config!!.createMode) {
                reqTemplate()
            } else if (config!!.fromConf()) {
                // A null fromId is sent as an empty string.
                reqNoteDetailByFrom(config!!.fromId ?: "")
            }
        }
    }

    /**
     * 通过笔记ID获取笔记详情
     *
     * @param noteId 笔记ID
     */
    private fun reqNoteDetailById(noteId: Long) {
        LogUtil.i(TAG, "reqNoteDetailById -> enter, params: noteId = $noteId")
        // doAsync runs the helper on a background thread and passes it the Anko async context.
        doAsync { ReqNoteDetailByIdAsync(this@NoteDetailActivity, noteId)(this) }
    }

    private fun reqNoteDetailByFrom(fromId: String) {
        LogUtil.i(TAG, "reqNoteDetailByFrom -> enter, params:  fromId = $fromId")
        doAsync {
            NoteDetailReqNoteByFrom(this@NoteDetailActivity, fromId)(this)
        }
    }

    internal fun reqTemplate() {
        doAsync {
            ReqTemplateAsync(this@NoteDetailActivity)(this)
        }
    }

    /**
     * On success the page is set up as a new, empty note and JS receives the initial title. On
     * failure JS receives the error code instead, so its init callback is answered in both cases.
     */
    internal fun handleTemplateResp(data: ReturnData<out Template?>) {
        if (data.isOK()) {
            renderView(null)
            if (config?.fromConf() == true) {
                showToConfBar()
                shouldShowToConfBar = true
                // The bar is shown but not clickable; setting shouldShowToConfBar makes
                // hasPublishedToConf return false and lets onKeyboardOpen show the bar again.
                to_conf_bar.isEnabled = false
                LogUtil.i(
                    TAG,
                    "handleTemplateResp -> config from conf, show to conf bar (disabled state)"
                )
            }
            val iInitCreateJSON = IInitCreate(config?.newNoteTitle ?: "", "").toJSResp()
            LogUtil.i(TAG, "handleTemplateResp -> jsOnInitCallback: data = $iInitCreateJSON")
            jsOnInitCallback?.onCallBack(iInitCreateJSON)
            jsInited = true

            // Forcing createMode makes onKeyboardClose and jsOnGetContent treat the page as a new
            // note from now on.
            config?.createMode = true
        } else {
            LogUtil.w(TAG, "handleTemplateResp -> failed, code = %d", data.code)
            handleErr(data.code)
            jsOnInitCallback?.onCallBack(data.code.toErrorJSResp())
        }
    }

    internal fun handleNoteDetailResp(data: ReturnData<out Note?>) {
        if (data.isOK()) {
            val r: Note? = data.data
            // renderView works from r, and note is assigned right after it, so later callbacks
            // such as jsOnEditorReady see the loaded note.
            renderView(r)
            note = r

            // The follow-up work for the loaded note runs off the main thread.
            doAsync {
                HandleNoteDetailRespLambda(this@NoteDetailActivity, r!!)(this)
            }

        } else {
            LogUtil.w(TAG, "handleNoteDetailResp -> failed, code = %d", data.code)
            handleErr(data.code)
            jsOnInitCallback?.onCallBack(data.code.toErrorJSResp())
            // 针对笔记被删除的异常，关闭当前页面
            if (data.code == 15106) {
                LogUtil.w(TAG, "handleNoteDetailResp -> note is deleted, finish activity")
                finish()
            }
        }
    }

    /**
     * 渲染界面，显示编辑器还是隐藏编辑器并显示录音按钮
     *
     * @param r 笔记实体类
     */
    private fun renderView(r: Note?, keyboardOpen: Boolean = false) {
        // There are three layouts: no note shows the big record button and tip; an editable note
        // hides them and, with the keyboard open, shows the audio bar in place of the title bar
        // buttons; a read-only note only refreshes the title bar.
        if (r == null) { // 创建笔记
            tv_rec_tip.visibility = View.VISIBLE
            iv_rec_big.visibility = View.VISIBLE
            audio_bar.visibility = View.GONE
        } else if (r.isEditable) { // 可编辑笔记
            tv_rec_tip.visibility = View.GONE
            iv_rec_big.visibility = View.GONE
            if (keyboardOpen) {
                audio_bar.visibility = View.VISIBLE
                title_bar.hideAllRightButtons()
                title_bar.hideTvConf()
            } else {
                renderTitleBar(r)
            }
        } else {
            renderTitleBar(r)
        }
    }

    /**
     * True once the conference bar no longer needs to be shown.
     */
    fun hasPublishedToConf(): Boolean {
        return !shouldShowToConfBar
    }

    /**
     * 渲染TitleBar
     */
    private fun renderTitleBar(note: Note) {
        renderTitleBarActionButtons(title_bar, note)
    }

    /**
     * 请求笔记的ToConf状态
     */
    private fun reqToConfStatus(note: Note) {
        doAsync {
            ReqToConfStatusAsync(this@NoteDetailActivity, note)(this)
        }
    }

    /**
     * Moves the big record button to the top and hides the tip on the way. onKeyboardOpen passes
     * false, so only the layout moves and StartRecordViewAnimAction is told not to start
     * recording.
     */
    private fun startRecordViewAnim(startRecord: Boolean = true) {
        LogUtil.i(TAG, "startRecordViewAnim -> enter, startRecord = $startRecord")
        iv_rec_big.animateToTop(
            {
                tv_rec_tip.visibility = View.GONE
            }, StartRecordViewAnimAction(
                this@NoteDetailActivity,
                startRecord
            )
        )
    }

    /**
     * While recording, only the recording is stopped and willFinishAfterRec is set, so the page is
     * not finished in this call. With neither a note nor a config there is nothing to save.
     * Otherwise exit is deferred until JS answers in jsOnGetContent.
     */
    override fun onBackPressed() {
        if (audio_bar.isRecording()) {
            LogUtil.i(TAG, "onBackPressed -> audio is recording, stop rec and ready to finish")
            willFinishAfterRec = true
            audio_bar.stopRec()
        } else if (note == null && config == null) {
            LogUtil.i(TAG, "onBackPressed -> just finish")

            super.onBackPressed()
        } else {
            LogUtil.i(TAG, "onBackPressed -> hooked by ktGetContent...")
            ktGetContent()
        }
    }

    /**
     * 请求锁定状态
     */
    internal fun reqLockStatus(noteId: Long, isGetContent: Boolean = false) {
        // isGetContent is passed on to NoteDetailReqLockStatus unchanged.
        doAsync {
            NoteDetailReqLockStatus(this@NoteDetailActivity, noteId, isGetContent)(this)
        }
    }

    /**
     * 请求锁定当前笔记
     */
    internal fun reqLockNote(noteId: Long) {
        doAsync {
            NoteDetailReqLockNote(noteId)(this)
        }
    }

    /**
     * 请求解锁当前笔记
     */
    private fun reqUnlockNote(noteId: Long) {
        doAsync {
            ReqUnlockNoteAsync(noteId)(this)
        }
    }

    /**
     * Clearing isLocked also matters to onNetworkDisconnected, which only acts while it is true.
     */
    internal fun renderUnlockedUI() {
        isLocked = false
        locked_alert_bar.visibility = View.GONE
        ktChangeStage("edit")
    }

    /**
     * The editor is switched to its preview stage while the note is locked.
     */
    internal fun renderLockedUI() {
        isLocked = true
        locked_alert_bar.visibility = View.VISIBLE
        ktChangeStage("preview")
    }

    /**
     * The note's eventId is preferred, then the config's, then 0.
     */
    override val eventId: Long get() {
        return note?.eventId ?: config?.eventId ?: 0
    }

    override fun jsOnInit(data: String?, jsCallback: CallBackFunction?) {
        super.jsOnInit(data, jsCallback)
        // Loading is started only here, so it always follows the bridge's init.
        initData()
    }

    override fun jsOnEditorReady(data: String?, jsCallback: CallBackFunction?) {
        LogUtil.i(TAG, "jsOnEditorReady ->")
        // Nothing happens until a loaded note is editable; a note with id 0 or less gets no lock
        // or conference status request.
        if (note?.isEditable == true) {
            jsInited = true
            if (note!!.note_id > 0) {
                reqLockStatus(note!!.note_id)

                if (note!!.fromConf()) {
                    reqToConfStatus(note!!)
                }
            }
        }
    }

    override fun jsOnCreateNote(iNote: INote, data: CallBackFunction?) {
        super.jsOnCreateNote(iNote, data)
        // Once content has been requested for exit, a late create call from JS is dropped so that
        // jsOnGetContent alone decides what gets saved.
        if (jsOnGetContentExecuted) {
            // 说明js在触发onGetContent之后，延迟调用了onCreateNote，做忽略处理
            LogUtil.w(
                TAG,
                "jsOnCreateNote -> js onGetContent executed, ignore"
            )
            return
        }
        doAsync {
            JsOnCreateNoteLambda(this@NoteDetailActivity, iNote)(this)
        }
    }

    override fun jsOnUpdateNote(iNoteWithId: INoteWithId, data: CallBackFunction?) {
        super.jsOnUpdateNote(iNoteWithId, data)
        // Marks that JS sent an update, so that exit saves the note even if JS reports it as
        // unmodified.
        jsCallUpdateNoteExecuted = true
        // The timestamp is taken on the calling thread, before the background work starts.
        val now = System.currentTimeMillis()
        doAsync {
            JsOnUpdateNoteLambda(this@NoteDetailActivity, iNoteWithId, now)(this)
        }
    }

    /**
     * The checks run in order and each exit path ends in super.onBackPressed. For an existing
     * editable note with id 42 that is not dirty and was never updated, the note is unlocked and
     * the page closes; if it is dirty, it is updated and synced in the background while the page
     * closes at once.
     */
    override fun jsOnGetContent(iNote: INoteWithDirty?, data: CallBackFunction?) {
        super.jsOnGetContent(iNote, data)
        jsOnGetContentExecuted = true
        if (iNote == null) {
            LogUtil.w(
                TAG,
                "jsOnGetContent -> unexpected iNote = null, onBackPressed()"
            )
            super.onBackPressed()
            return
        }

        if (note == null && config != null && config!!.createMode && !iNote.dirty) {
            // 创建笔记时，用户点了返回并且js中没有修改数据，直接回退
            LogUtil.w(
                TAG,
                "jsOnGetContent -> create note cancelled, no modify data, onBackPressed()"
            )
            super.onBackPressed()
            return
        }

        // A read-only note outside create mode is left without saving or unlocking.
        if (note?.isEditable != true && config?.createMode != true) {
            LogUtil.i(TAG, "jsOnGetContent -> onBackPressed()")
            super.onBackPressed()
            return
        }
        LogUtil.i(
            TAG,
            "jsOnGetContent -> note?.isEditable = ${note?.isEditable}, config?.createMode = ${config?.createMode}"
        )

        if (!iNote.dirty && !jsCallUpdateNoteExecuted) {
            // 未修改且js没调用过onUpdateNote，请求解锁后直接返回
            reqUnlockNote(note?.note_id ?: 0)
            super.onBackPressed()
            return
        }

        // This branch and the next one exclude each other: a nonzero id updates the note, while a
        // missing note or id 0 creates one.
        if (note != null && note!!.note_id != 0L) {
            // 更新笔记
            val noteId = note!!.note_id
            // The update is stamped with the current time, not the time of the last JS edit.
            val noteWithId=INoteWithId(noteId,System.currentTimeMillis(),1,iNote.note)
            doAsync {
                val ret = SyncProxy.updateNote(noteWithId)
                if (ret.isOK()) {
                    LogUtil.i(
                        TAG,
                        "jsOnGetContent -> note $noteId update success, SyncProxy.sync"
                    )
                    SyncProxy.sync()
                } else {
                    LogUtil.w(
                        TAG,
                        "jsOnGetContent -> note $noteId update failed"
                    )
                }
            }
        }

        if (note == null || note!!.note_id == 0L) {
            // 创建笔记（没生成ID的笔记也按创建处理），异步创建并触发同步

            doAsync {
                // A sync runs only if the create call succeeds.
                val ret = SyncProxy.createNote(iNote, config, true)
                if (ret.isOK()) {
                    LogUtil.i(
                        TAG,
                        "jsOnGetContent -> SyncProxy.sync"
                    )
                    SyncProxy.sync()
                }
            }

        }
        LogUtil.i(TAG, "jsOnGetContent -> onBackPressed()")
        // The page closes without waiting for the background save or create to finish.
        super.onBackPressed()
    }

    override fun onNetworkDisconnected() {
        // Losing the network unlocks the editor in the local UI only; no unlock request is sent.
        if (note?.isEditable == true && isLocked) {
            LogUtil.i(
                TAG,
                "onNetworkDisconnected -> change lock status to unlocked"
            )
            renderUnlockedUI()
        }
    }

    internal fun hideToConfBar() {
        to_conf_bar.visibility = View.GONE
        title_bar.hideTvConf()
    }

    internal fun showToConfBar() {
        to_conf_bar.visibility = View.VISIBLE
        adjustToConfBarMargin()
    }

    internal fun adjustToConfBarMargin() {
        // The margin depends on whether the audio bar is visible, so this must run after that
        // visibility has changed.
        to_conf_bar.adjustMarginParam(audio_bar.visibility == View.VISIBLE)
    }

    private fun registerReceiver() {
        val filter = IntentFilter()
        // The actions the receiver listens to come from Injection, not from this class.
        for (action in Injection.provideNoteDetailReceiverActions()) {
            filter.addAction(action)
        }
        BroadcastUtil.registerReceiver(receiver, filter)
    }

    private fun unregisterReceiver() {
        BroadcastUtil.unregisterReceiver(receiver)
    }

    private fun reqShareToConf() {
        doAsync {
            ReqShareToConfAsync(this@NoteDetailActivity)(this)
        }
    }

    /**
     * Returns early in create mode or while recording. Otherwise it resets the conference bar and
     * audio bar and lays out the page again for the current note.
     */
    private fun onKeyboardClose() {
        LogUtil.i(TAG, "onKeyboardClose")
        ktHideAllCaret()

        if (config?.createMode == true) {
            // 新增笔记模式，收起键盘的时候，不需要重置UI
            LogUtil.i(
                TAG,
                "onKeyboardClose -> is create mode, not change UI"
            )
            return
        }

        if (audio_bar.isRecording()) {
            // 在录音状态下收起软键盘，不需要修改界面为初始界面，否则点停止按钮时，录音按钮不可见
            LogUtil.i(
                TAG,
                "onKeyboardClose -> audio_bar is recording, not change UI"
            )
            return
        }

        hideToConfBar()
        audio_bar.visibility = View.GONE
        // Without a loaded note the layout is left as it is.
        note?.let { renderView(it) }
    }

    /**
     * If the big record button is still showing, it is only moved up; otherwise an existing note
     * is laid out in keyboard mode.
     */
    private fun onKeyboardOpen() {
        LogUtil.i(TAG, "onKeyboardOpen")
        if (iv_rec_big.visibility == View.VISIBLE) {
            // 录音按钮可见时，将其移动到顶部
            LogUtil.i(
                TAG,
                "initListener -> keyboard open and move rec btn to top"
            )
            startRecordViewAnim(false)
        } else {
            note?.let { renderView(it, keyboardOpen = true) }
        }

        // 需要显示ToConfBar且未在录音时，重新显示
        if (shouldShowToConfBar) {
            // The bar stays hidden during recording, so it does not cover the recording controls.
            if (audio_bar.isRecording()) {
                LogUtil.i(
                    TAG,
                    "onKeyboardOpen -> audio_bar is recording, not show to_conf_bar"
                )
            } else {
                showToConfBar()
            }
        }
    }

    /**
     * A new listener object is created on each call; initListener calls it once.
     */
    private fun recorderListener(): AudioBar.RecorderListener = NoteDetailActivityRecorderListener(this)

    override fun onDestroy() {
        // The receiver is removed before the activity is torn down.
        unregisterReceiver()
        super.onDestroy()
    }
}

/**
 * These getters call findViewById on every access without caching and return valid views only
 * after setContentView.
 */
private val NoteDetailActivity.title_bar: com.sellelor.wikisdk.ui.view.NoteDetailTitleBar get() = findViewById(R.id.title_bar)
private val NoteDetailActivity.audio_bar: AudioBar get() = findViewById(R.id.audio_bar)
private val NoteDetailActivity.iv_rec_big: android.widget.ImageView get() = findViewById(R.id.iv_rec_big)
private val NoteDetailActivity.ll_root: android.view.View get() = findViewById(R.id.ll_root)
private val NoteDetailActivity.locked_alert_bar: com.sellelor.wikisdk.ui.view.LockedAlertBar get() = findViewById(R.id.locked_alert_bar)
private val NoteDetailActivity.to_conf_bar: com.sellelor.wikisdk.ui.view.ToConfBar get() = findViewById(R.id.to_conf_bar)
private val NoteDetailActivity.tv_rec_tip: View get() = findViewById(R.id.tv_rec_tip)
