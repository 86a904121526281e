/*
 * Displays one meeting summary recording together with its viewing password. onCreate reads a
 * ConfSummary and an event id from the intent, then setupViews builds the title bar and the
 * password line. The title bar's overflow menu offers sharing and deletion, and tapping the
 * password line copies the password to the clipboard. Deletion runs a network call off the main
 * thread, then either finishes the activity or shows a failure toast.
 */
package com.sellelor.uc.activity.conf

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.TextView
import android.widget.Toast
import com.sellelor.common.baselib.ui.TitleBar
import com.sellelor.common.baselib.widget.Menu
import com.sellelor.common.baselib.widget.PopupWindowHelper
import com.sellelor.uc.R
import com.sellelor.uc.activity.BaseActivity2
import com.sellelor.uc.base.log.LogUtil
import com.sellelor.uc.base.util.DialogUtil2
import com.sellelor.uc.biz.conf.ConfSummary
import com.sellelor.uc.biz.msgmgr.ConfVideoInfo
import com.sellelor.uc.conf.json.ConferenceHttpApi
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

class MeetingEncryptActivity: BaseActivity2() {

    companion object

    private lateinit var confVideoInfo: ConfVideoInfo
    private var eventId: Long = 0
    private lateinit var confSummaryInfo: ConfSummary

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        LogUtil.info("MeetingEncryptActivity", "init")
        setContentView(R.layout.meeting_encrypt_layout)
        // The summary extra must be present, because casting a missing (null) extra to the
        // non-null ConfSummary type throws in onCreate.
        confSummaryInfo = intent.getSerializableExtra("extra_conf_video_info") as ConfSummary
        // Falls back to 0 when the caller passes no event id.
        eventId = intent.getLongExtra("extra_event_id", 0L)
        confVideoInfo = confSummaryInfo.videoInfo
        setupViews()
    }

    fun setupViews() {

        // The title is the summary-title format string filled with the recording's file name.
        val title = String.format(getString(R.string.chatoption_summary_title), confVideoInfo.fileName)
        // Menu entries are later matched by their displayed text, so the two labels must differ
        // for the click handler to tell them apart.
        val menus: ArrayList<Menu> = ArrayList()
        val bean1 = getString(R.string.uc_conf_share_recording)
        menus.add(Menu(bean1, R.color.bl_black_88))
        val bean2 = getString(R.string.common_del_btn_title)
        menus.add(Menu(bean2, R.color.bl_black_88))

        findViewById<TitleBar>(R.id.title_bar).setTitle(title).setLeftClickListener { onBackPressed() }
        findViewById<TitleBar>(R.id.title_bar).setRightIcon(R.drawable.title_more_icon)
            .setRightClickListener {

                // it is the clicked title-bar view, used as the popup's anchor and passed on to
                // the share window.
                PopupWindowHelper.showCustomMenu(this, menus, object : PopupWindowHelper.IDialogResultListener<String> {
                    override fun onDataResult(result: String) {

                        if (result == getString(R.string.uc_conf_share_recording)) {
                            val shareAppDialog: ConfRecordingShareWindow = ConfRecordingShareWindow()
                            shareAppDialog.setup(this@MeetingEncryptActivity, it, findViewById<View>(R.id.bg_shadow_view), true)
                            shareAppDialog.show()
                            // The video info is handed to the share window only after setup and
                            // show have run.
                            shareAppDialog.setVideoInfo(this@MeetingEncryptActivity.confVideoInfo)

                        }else if(result == getString(R.string.common_del_btn_title)){
                            // The delete request runs on a background thread, and uiThread brings
                            // its result back to the main thread for the toast and finish.
                            doAsync {
                                val deleteResult = ConferenceHttpApi.getInstance()
                                    .deleteSummaryFile(eventId, confSummaryInfo.summaryId, 0)
                                uiThread {
                                    if(deleteResult.isSuccess){
                                        Toast.makeText(this@MeetingEncryptActivity, getString(R.string.meeting_record_delete_succes), Toast.LENGTH_SHORT).show()
                                        finish()
                                    }else{
                                        Toast.makeText(this@MeetingEncryptActivity, getString(R.string.meeting_record_delete_failure), Toast.LENGTH_SHORT).show()
                                    }
                                }
                            }
                        }
                    }
                }, it)
            }

        findViewById<TextView>(R.id.recording_pwd_tv).text = String.format(getString(R.string.uc_conf_recording_watch_password), confVideoInfo.password)
        // Tapping copies only the raw password, not the formatted text, under the clip label
        // video_share_info. If the clipboard service cannot be obtained, the safe cast leaves the
        // clipboard unchanged.
        findViewById<TextView>(R.id.recording_pwd_tv).setOnClickListener(object: View.OnClickListener {
            override fun onClick(v: View) {
                val OaUrl = confVideoInfo.password
                val cmb = applicationContext.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager
                val clip = ClipData.newPlainText("video_share_info", OaUrl)
                cmb?.primaryClip = clip
                DialogUtil2.showToast(getString(R.string.uc_conf_webcasting_copy_succ), true)
            }

        })
    }
}
